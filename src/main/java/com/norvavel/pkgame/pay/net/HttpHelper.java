/*
 * Sends form-encoded POSTs over HTTP or HTTPS, plain GETs and text downloads, and returns a status
 * flag or the response text. postHttpsTrusted and isReachable replace the process-wide default SSL
 * socket factory and hostname verifier of HttpsURLConnection. That change affects every later
 * HTTPS connection in the process, including those postHttps opens. sendRequest probes
 * PRODUCT_INFO_URL with isReachable and then picks postHttps or postHttpsTrusted. Failures come
 * back in several forms: an IOException, the status code as text, an empty string, or null.
 */
package com.norvavel.pkgame.pay.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    
    /**
     * 产品接口 URL正式环境
     */
    public static final String PRODUCT_INFO_URL = "https://mpay.example/pay/productinfo.jsp";

    /**
     * The hostname verifier becomes the process-wide default whenever postHttpsTrusted or
     * isReachable runs.
     */
    private PlatformTrustManager trustManager;
    private PlatformHostnameVerifier hostnameVerifier;

    public HttpHelper() {
        this.trustManager = new PlatformTrustManager();
        this.hostnameVerifier = new PlatformHostnameVerifier();
    }

    /**
     * Returns true only for status 200, and the response body is never read. The map is treated as
     * String to String, and decode names the charset used to URL-encode the values.
     */
    public boolean postForm(String url, Map params, String decode)
            throws IOException {
        StringBuilder builder = new StringBuilder("");
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : ((Map<String, String>) params)
                    .entrySet()) {
                String value = entry.getValue();
                // Keys are appended as given and only values are URL-encoded, in map iteration
                // order. For example, {a="1 2", b="x"} with UTF-8 builds a=1+2&b=x& before the
                // last ampersand is removed.
                builder.append(entry.getKey())
                        .append('=')
                        .append(URLEncoder.encode(value, decode))
                        .append('&');
            }
            // This runs only after at least one entry was appended, so a null or empty map sends
            // an empty body.
            builder.deleteCharAt(builder.length() - 1);
        }
        // getBytes uses the platform default charset, and Content-Length is this byte count, not
        // the character count.
        final byte[] data = builder.toString().getBytes();
        HttpURLConnection connection = (HttpURLConnection) new URL(url)
                .openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5 * 1000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length",
                String.valueOf(data.length));

        OutputStream outStream = connection.getOutputStream();
        outStream.write(data);
        outStream.flush();
        outStream.close();

        int code = connection.getResponseCode();
        connection.disconnect();
        if (code == 200) {
            return true;
        }

        return false;
    }

    /**
     * isReachable answers true for any HTTP status, so postHttps is used whenever the probe host
     * replies at all. postHttpsTrusted is used only when the probe throws.
     */
    public String sendRequest(String reuestUrl, String content)
            throws IOException {

        String data;
        if (this.isReachable(PRODUCT_INFO_URL)) {
            data = this.postHttps(reuestUrl, content);
        } else {
            data = this.postHttpsTrusted(reuestUrl, content);
            // getResponseCode gives -1 when the reply is not valid HTTP, and non-200 codes come
            // back as text, so exactly one retry is made for that case.
            if ("-1".equals(data))
                data = this.postHttpsTrusted(reuestUrl, content);
        }
        return data;
    }

    /**
     * Uses whatever default socket factory and hostname verifier are installed on
     * HttpsURLConnection at the time of the call. An http URL fails at the cast. On 200 the lines
     * are joined with no separator, because readLine drops line breaks. Any other status returns
     * its number as text, such as "404".
     */
    public String postHttps(String url, String content) throws IOException {
        final byte[] data = content.getBytes();
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(5 * 1000);
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length",
                String.valueOf(data.length));
        connection.setUseCaches(false);
        connection.setDoInput(true);

        OutputStream outStream = connection.getOutputStream();
        outStream.write(data);
        outStream.flush();
        outStream.close();

        int responseCode = connection.getResponseCode();
        if (200 == responseCode) {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String result_temp = "";
            while ((result_temp = bufferedReader.readLine()) != null) {
                result.append(result_temp);
            }
            connection.disconnect();
            return result.toString();
        } else {
            connection.disconnect();
            return ("" + responseCode);
        }
    }

    // 客户端使用系统默认的证书校验
    public String postHttpsTrusted(String url, String content)
            throws IOException {

        // An SSLContext initialized with null key and trust managers uses the platform's default
        // trust store. If creating it fails, the socket factory installed before stays in effect.
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
        } catch (GeneralSecurityException e) {
        }
        if (context != null) {
            // setDefaultSSLSocketFactory and setDefaultHostnameVerifier are static, so they change
            // every HttpsURLConnection opened afterwards in the process, not only this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        }
        HttpsURLConnection.setDefaultHostnameVerifier(this.hostnameVerifier);

        final byte[] data = content.getBytes();
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The connect timeout is 30 seconds here, against 5 seconds in postHttps and postForm. No
        // read timeout is set.
        connection.setConnectTimeout(30 * 1000);
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Content-Length",
                String.valueOf(data.length));
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.connect();

        OutputStream outStream = connection.getOutputStream();
        outStream.write(data);
        outStream.flush();
        outStream.close();

        int responseCode = connection.getResponseCode();
        // The result follows the same rule as postHttps: the joined body on 200, otherwise the
        // status number as text.
        if (200 == responseCode) {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String result_temp = "";
            while ((result_temp = bufferedReader.readLine()) != null) {
                result.append(result_temp);
            }
            connection.disconnect();
            return result.toString();
        } else {
            connection.disconnect();
            return ("" + responseCode);
        }
    }

    /**
     * url and param are joined with no separator, so param must carry its own "?" or "&". Returns
     * the trimmed body on 200, or an empty string for any other status or a swallowed protocol or
     * I/O error.
     */
    public String httpGet(String url, String param) {
        String result = "";
        HttpGet get = new HttpGet(url + param);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = (httpClient).execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
                return result.trim();
            }
        }catch (ClientProtocolException e) {
        }catch (IOException e) {
        } finally {
            // Each call creates its own client, so shutting down its connection manager in finally
            // releases that client's connections on every path.
            httpClient.getConnectionManager().shutdown();
        }
        return result.trim();
    }

    /**
     * Installs this helper's hostname verifier as the process-wide default before probing. Returns
     * false only when opening the URL or reading the status throws; any status code counts as
     * reachable.
     */
    public boolean isReachable(String httpsUrl) {

        boolean result = false;
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("");
            context.init(null, new X509TrustManager[0], new SecureRandom());
        } catch (GeneralSecurityException e) {
        }
        if (context != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(context
                    .getSocketFactory());
        }
        // hostnameVerifier 按平台默认规则校验域名
        HttpsURLConnection.setDefaultHostnameVerifier(this.hostnameVerifier);
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(
                    httpsUrl).openConnection();
            connection.setRequestMethod("GET");
            // Only a read timeout is set, so connecting uses the platform default timeout.
            connection.setReadTimeout(5000);

            int responseCode;
            if (200 == (responseCode = connection.getResponseCode())) {
                result = true;
            } else {
                result = true;
            }
        } catch (MalformedURLException e) {
            result = false;
        } catch (ProtocolException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        }

        return result;
    }

    /**
     * Returns null for a null or empty URL, a status other than 200, or any exception, which is
     * printed and swallowed. Otherwise each line is followed by the system line separator, so the
     * text ends with one.
     */
    public String fetchText(String url) {
        HttpURLConnection urlConnection = null;
        try {
            if (url != null && !url.equals("")) {
                URL httpUrl = new URL(url);
                urlConnection = (HttpURLConnection) httpUrl.openConnection();
            } else {
                urlConnection = null;
            }
            if (urlConnection != null) {
                urlConnection.setRequestProperty("Charset", "utf-8");
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setUseCaches(false);
                urlConnection.connect();
                if (urlConnection.getResponseCode() == 200) {
                    InputStream inputStream = null;
                    BufferedReader bufferedReader = null;
                    try {
                        inputStream = urlConnection.getInputStream();
                        bufferedReader = new BufferedReader(
                                new InputStreamReader(inputStream));
                        StringBuffer buffer = new StringBuffer();

                        String str = "";
                        while ((str = bufferedReader.readLine()) != null) {
                            buffer.append(str
                                    + System.getProperty("line.separator"));
                        }
                        return buffer.toString();
                    } finally {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

}
