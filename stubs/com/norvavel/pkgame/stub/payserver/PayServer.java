/*
 * Stand-in for the pay server (a billing service that can't be had here): the op.jsp account
 * pages (checkbalance, login, register, getwelcomev06, clientcmdrecorder) and the pay pages
 * productinfo, consoleproductinfo, payRecharge, rechargecheck and newlog that the pay module
 * reaches through the pay_server setting in assets/tompay.properties. It serves HTTPS on
 * 127.0.0.1 with the self-signed certificate in stubs/tls and keeps its accounts, balances and
 * orders in memory. Billing answers unpaid: a prepaid card ends failed unless a test calls
 * setPaid(true).
 *
 * The certificate (CN and IP SAN 127.0.0.1) was made once with
 *   keytool -genkeypair -alias payserver -keyalg RSA -keysize 2048 -startdate "2000/01/01 00:00:00"
 *     -validity 60000 -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1 -keystore payserver.p12
 *     -storetype PKCS12 -storepass pkgame-stub
 * and its exported certificate imported into truststore.p12 (same password).
 */
package com.norvavel.pkgame.stub.payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
    static final String ASSETS = "src/main/assets/";
    static final String KEYSTORE = "stubs/tls/payserver.p12";
    static final char[] KEYSTORE_PASSWORD = "pkgame-stub".toCharArray();
    static final String[] OPERATOR_FILES = {"cmcc.properties", "cucc.properties", "ctcc.properties"};
    static final int[] CARD_VALUES = {10, 20, 30, 50, 100, 300, 500};

    private HttpsServer server;
    private String md5Key = "0";
    private final Map<Integer, JSONObject> smsCatalogs = new HashMap<Integer, JSONObject>();
    private final Map<String, Integer> prices = new HashMap<String, Integer>();

    private final Map<String, String> passwords = new HashMap<String, String>(); // ssoid -> md5
    private final Map<String, Integer> balances = new HashMap<String, Integer>(); // holder -> yuan
    private final Map<String, String> deviceAccounts = new HashMap<String, String>(); // userId -> ssoid
    private final Map<String, Integer> gameTypes = new HashMap<String, Integer>(); // userId -> gameType
    private final Map<String, List<String>> actionLogs = new HashMap<String, List<String>>();
    private final Map<String, List<String>> billingReports = new HashMap<String, List<String>>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private int lastUid = 0;
    private int lastOrder = 0;
    private boolean paid = false;
    private boolean down = false;

    static class Order {
        String holder;
        int rechargeType;
        int cardMoney; // fen
        int payMoney; // fen
        int gameType;
        int checks;
        String returnCode;
        Date finished;
    }

    /** Starts on the port of the pay_server setting. */
    public void start() throws IOException {
        start(URI.create(readProperties(ASSETS + "tompay.properties").getProperty("pay_server")).getPort());
    }

    public void start(int port) throws IOException {
        loadCatalog();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(KEYSTORE);
            try {
                keyStore.load(in, KEYSTORE_PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- test side ----

    /** An account that can log in with the plain password, holding balance yuan. */
    public synchronized void addAccount(String ssoid, String password, int balance) {
        passwords.put(ssoid, md5(password));
        balances.put(ssoid, balance);
    }

    /** The balance in yuan of an account name, or of a device's userId while it has no account. */
    public synchronized int getBalance(String holder) {
        Integer balance = balances.get(holder);
        return balance == null ? 0 : balance;
    }

    /** The action codes a device has reported through newlog, in order. */
    public synchronized List<String> getActionLog(String userId) {
        List<String> log = actionLogs.get(userId);
        return log == null ? new ArrayList<String>() : new ArrayList<String>(log);
    }

    /** The China Mobile billing reports (cmdinfo) a uid has sent through v04, in order. */
    public synchronized List<String> getBillingReports(String uid) {
        List<String> reports = billingReports.get(uid);
        return reports == null ? new ArrayList<String>() : new ArrayList<String>(reports);
    }

    /** Whether prepaid cards checked from now on end paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Whether every request from now on is answered 503, as a server down for maintenance. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                if (down) {
                    status = 503;
                    reply = "service unavailable";
                } else if (path.equals("/cogame/payment/op.jsp")) {
                    reply = account(new JSONObject(body));
                } else if (path.equals("/cogame/v06/op.jsp")) {
                    reply = welcome(body);
                } else if (path.equals("/cogame/v04/op.jsp")) {
                    reply = billingReport(body);
                } else if (path.equals("/pay/productinfo.jsp")) {
                    reply = productInfo(query);
                } else if (path.equals("/pay/consoleproductinfo.jsp")) {
                    reply = consoleProductInfo(query);
                } else if (path.equals("/pay/payRecharge.jsp")) {
                    reply = recharge(query);
                } else if (path.equals("/pay/rechargecheck.jsp")) {
                    reply = rechargeCheck(query);
                } else if (path.equals("/pay/newlog.jsp")) {
                    reply = newLog(query);
                } else {
                    status = 404;
                    reply = "not found";
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = "bad request";
        }
        byte[] data = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** op.jsp: checkbalance, login and register, keyed by the ssoid; uid is the device's userId. */
    private String account(JSONObject request) throws JSONException {
        String action = request.optString("a");
        String ssoid = request.optString("ssoid");
        String pwd = request.optString("pwd");
        String userId = request.optString("uid");
        JSONObject reply = new JSONObject();
        if (action.equals("checkbalance")) {
            String holder = userId;
            if (!ssoid.equals("")) {
                if (!pwd.equals(passwords.get(ssoid))) {
                    return reply.put("st", 1).put("message", "用户名或密码错误").toString();
                }
                holder = ssoid;
                deviceAccounts.put(userId, ssoid);
            } else {
                deviceAccounts.remove(userId);
            }
            int balance = getBalance(holder);
            return reply.put("st", 0).put("balance", balance).put("totalpage", balance > 0 ? 1 : 0).toString();
        } else if (action.equals("login")) {
            if (ssoid.equals("") || !pwd.equals(passwords.get(ssoid))) {
                return reply.put("st", 1).put("message", "用户名或密码错误").toString();
            }
            deviceAccounts.put(userId, ssoid);
            return reply.put("st", 0).put("ssoid", ssoid).toString();
        } else if (action.equals("register")) {
            if (passwords.containsKey(ssoid)) {
                return reply.put("st", 1).put("message", "该帐号已被注册").toString();
            }
            passwords.put(ssoid, pwd);
            // the device's balance moves to the new account
            Integer deviceBalance = balances.remove(userId);
            balances.put(ssoid, deviceBalance == null ? 0 : deviceBalance);
            deviceAccounts.put(userId, ssoid);
            return reply.put("st", 0).put("ssoid", ssoid).toString();
        }
        return reply.put("st", 9).put("message", "未知请求").toString();
    }

    /** v06 getwelcomev06: hands out a uid to a client that has none or one this server never gave. */
    private String welcome(String body) {
        String uid = xmlTag(body, "uid");
        if (!uid.startsWith("U") || !uid.substring(1).matches("\\d+")
                || Integer.parseInt(uid.substring(1)) > lastUid) {
            uid = "U" + (++lastUid);
        }
        return "<xml><st>0</st><uid>" + uid + "</uid></xml>";
    }

    /** The pay types, amounts and card values for a pay id and operator (type=1/2/3). */
    private String productInfo(Map<String, String> q) throws JSONException {
        JSONObject reply = new JSONObject();
        if (!signed(q, "businessId", "payId", "versionId")) {
            return reply.put("returnCode", "00101").toString();
        }
        String payId = q.get("payId");
        Integer price = prices.get(payId);
        if (price == null) {
            return reply.put("returnCode", "00102").toString();
        }
        String userId = value(q, "userId");
        int operator = parseInt(value(q, "type"), 1);
        gameTypes.put(userId, parseInt(value(q, "gameType"), 2));
        String ssoid = deviceAccounts.get(userId);

        JSONArray types = new JSONArray();
        if (smsEntry(operator, payId) != null) {
            types.put(10);
        }
        types.put(12).put(18);
        if (ssoid == null) {
            types.put(50);
        }
        types.put(1).put(2).put(3);
        JSONArray cards = new JSONArray();
        for (int value : CARD_VALUES) {
            if (value >= price) {
                cards.put(String.valueOf(value));
            }
        }
        if (cards.length() == 0) {
            cards.put(String.valueOf(price));
        }
        reply.put("returnCode", "00000");
        reply.put("payTypes", types);
        reply.put("balancePay", getBalance(ssoid == null ? userId : ssoid) >= price ? 1 : 0);
        reply.put("alipayAmount", price);
        reply.put("tenpayAmount", price);
        reply.put("cmcc", cards);
        reply.put("cucc", cards);
        reply.put("ctcc", cards);
        reply.put("cancelNotify", 1);
        reply.put("smsEnabled", operator == 1 ? 1 : 0);
        return reply.toString();
    }

    /** The operator's SMS pay points for the listed pay ids, each with its enabled flag. */
    private String consoleProductInfo(Map<String, String> q) throws JSONException {
        int operator = parseInt(value(q, "type"), 1);
        JSONObject catalog = smsCatalogs.get(operator);
        JSONObject reply = new JSONObject();
        JSONArray entries = new JSONArray();
        reply.put("returnCode", "00000");
        reply.put("keyWords", catalog == null ? "" : catalog.optString("keyWords"));
        List<String> payIds = new ArrayList<String>();
        for (String id : value(q, "stageId").split(",")) {
            payIds.add(id.trim());
        }
        JSONArray points = catalog == null ? null : catalog.optJSONArray("smsInfo");
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            if (payIds.contains(point.optString("propayid"))) {
                JSONObject entry = new JSONObject(point.toString());
                entry.put("enabled", operator == 1 ? 1 : 0);
                entries.put(entry);
            }
        }
        reply.put("smsInfo", entries);
        return reply.toString();
    }

    /** payRecharge: 47 pays from the balance, 12/18 open an order, 1-3 take a prepaid card. */
    private String recharge(Map<String, String> q) throws JSONException {
        JSONObject reply = new JSONObject();
        if (!signed(q, "businessId", "payId", "userId", "rechargeType", "cardNo", "cardPwd", "cardMoney",
                "callbackUrl", "orderId", "versionId")) {
            return reply.put("returnCode", "00101").toString();
        }
        String userId = value(q, "userId");
        String ssoid = value(q, "ssoId");
        int type = parseInt(value(q, "rechargeType"), 0);
        int cardMoney = parseInt(value(q, "cardMoney"), 0);
        int payMoney = parseInt(value(q, "payMoney"), 0);
        String holder = passwords.containsKey(ssoid) ? ssoid : userId;

        if (type == 47) {
            if (!ssoid.equals("") && !value(q, "pwd").equals(passwords.get(ssoid))) {
                return reply.put("returnCode", "00202").toString();
            }
            Integer price = prices.get(value(q, "payId"));
            int balance = getBalance(holder);
            if (price == null || balance < price) {
                return reply.put("returnCode", price == null ? "00102" : "00201").toString();
            }
            balances.put(holder, balance - price);
            return reply.put("returnCode", "00000").toString();
        }
        Order order = new Order();
        order.holder = holder;
        order.rechargeType = type;
        order.cardMoney = cardMoney;
        order.payMoney = payMoney;
        Integer gameType = gameTypes.get(userId);
        order.gameType = gameType == null ? 2 : gameType;
        String id;
        if (type == 12) {
            id = "A" + (++lastOrder);
            reply.put("alipaystr", "out_trade_no=\"" + value(q, "orderId") + "\"&subject=\"" + value(q, "payId")
                    + "\"&total_fee=\"" + cardMoney / 100 + "\"&token=\"" + id + "\"");
        } else if (type == 18) {
            id = "T" + (++lastOrder) + md5(value(q, "orderId")).substring(0, 8);
            reply.put("alipaystr", id);
        } else if (type >= 1 && type <= 3) {
            id = "S" + (++lastOrder);
            reply.put("serialNo", id);
        } else {
            return reply.put("returnCode", "00301").toString();
        }
        orders.put(id, order);
        return reply.put("returnCode", "00000").toString();
    }

    /** rechargecheck: a card is pending at the first check and then ends paid or failed. */
    private String rechargeCheck(Map<String, String> q) throws JSONException {
        JSONObject reply = new JSONObject();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
        if (!signed(q, "businessId", "rechargeId", "versionId")) {
            return reply.put("returnCode", "00101").put("payDatetime", format.format(new Date()))
                    .put("rechargeMoney", "0").toString();
        }
        Order order = orders.get(value(q, "rechargeId"));
        if (order == null || order.rechargeType < 1 || order.rechargeType > 3) {
            return reply.put("returnCode", "00207").put("payDatetime", format.format(new Date()))
                    .put("rechargeMoney", "0").toString();
        }
        if (order.returnCode == null) {
            if (order.checks++ == 0) {
                return reply.put("returnCode", "00205").toString();
            }
            order.finished = new Date();
            if (paid) {
                order.returnCode = "00000";
                int credit = order.cardMoney / 100 - (order.gameType == 1 ? order.payMoney / 100 : 0);
                balances.put(order.holder, getBalance(order.holder) + credit);
            } else {
                order.returnCode = "00206";
            }
        }
        reply.put("returnCode", order.returnCode).put("payDatetime", format.format(order.finished));
        if (order.returnCode.equals("00000")) {
            reply.put("payMoney", String.valueOf(order.cardMoney / 100));
        } else {
            reply.put("rechargeMoney", String.valueOf(order.cardMoney));
        }
        return reply.toString();
    }

    /** v04 clientcmdrecorder: keeps the billing reports (cmdinfo) a uid sends. */
    private String billingReport(String body) {
        if (xmlTag(body, "cmdcode").equals("")) {
            return "<xml><st>1</st></xml>";
        }
        String info = xmlTag(body, "cmdinfo").replace("<![CDATA[", "").replace("]]>", "");
        billingReports.computeIfAbsent(xmlTag(body, "uid"), k -> new ArrayList<String>()).add(info);
        return "<xml><st>0</st></xml>";
    }

    /** newlog: keeps the action codes a device reports. */
    private String newLog(Map<String, String> q) throws JSONException {
        String codes = value(q, "type");
        List<String> log = actionLogs.get(value(q, "userId"));
        if (log == null) {
            log = new ArrayList<String>();
            actionLogs.put(value(q, "userId"), log);
        }
        for (String code : codes.split(",")) {
            if (!code.equals("")) {
                log.add(code);
            }
        }
        return new JSONObject().put("returnCode", "00000").put("count", log.size()).toString();
    }

    // ---- helpers ----

    /**
     * Recomputes payKey = md5(name=value&...&key) over the named query values as the client signs
     * them: decoded, except callbackUrl, which it signs URL-encoded.
     */
    private boolean signed(Map<String, String> q, String... names) {
        StringBuilder original = new StringBuilder();
        for (String name : names) {
            String value = value(q, name);
            original.append(name).append('=')
                    .append(name.equals("callbackUrl") ? URLEncoder.encode(value, StandardCharsets.UTF_8) : value)
                    .append('&');
        }
        original.append(md5Key);
        return md5(original.toString()).equals(q.get("payKey"));
    }

    private JSONObject smsEntry(int operator, String payId) throws JSONException {
        JSONObject catalog = smsCatalogs.get(operator);
        JSONArray points = catalog == null ? null : catalog.optJSONArray("smsInfo");
        for (int i = 0; points != null && i < points.length(); i++) {
            if (payId.equals(points.getJSONObject(i).optString("propayid"))) {
                return points.getJSONObject(i);
            }
        }
        return null;
    }

    /** The game's key, pay ids and prices, as this game is registered with the server. */
    private synchronized void loadCatalog() throws IOException {
        Properties config = readProperties(ASSETS + "tompay.properties");
        md5Key = config.getProperty("tompaymd5key", "0");
        for (int operator = 1; operator <= 3; operator++) {
            File file = new File(ASSETS + OPERATOR_FILES[operator - 1]);
            if (!file.exists()) {
                continue;
            }
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            try {
                JSONObject catalog = new JSONObject(json.substring(json.indexOf('{'), json.lastIndexOf('}') + 1));
                smsCatalogs.put(operator, catalog);
                JSONArray points = catalog.optJSONArray("smsInfo");
                for (int i = 0; points != null && i < points.length(); i++) {
                    JSONObject point = points.getJSONObject(i);
                    prices.put(point.getString("propayid"), parseInt(point.getString("propprice"), 0));
                }
            } catch (JSONException e) {
                throw new IOException(file + ": " + e.getMessage());
            }
        }
    }

    static Properties readProperties(String path) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    /** name=value pairs, each value URL-decoded. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                } else if (!pair.equals("")) {
                    map.put(pair, "");
                }
            }
        }
        return map;
    }

    static String value(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null ? "" : value;
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String xmlTag(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        return start < 0 || end < start ? "" : xml.substring(start + tag.length() + 2, end);
    }

    /** Lowercase hex md5 of the text, one byte per char, as the client signs. */
    static String md5(String text) {
        byte[] data = new byte[text.length()];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) text.charAt(i);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
