/*
 * Static helpers: a progress dialog whose cancel acts as a back press, a stream reader, a
 * one-button alert, a chmod shell command and a query-string parser. The reader, chmod and parser
 * print their errors instead of throwing them.
 */
package com.norvavel.pkgame.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AlipayUtils {
    public static ProgressDialog showProgressDialog(Context ctx, CharSequence title, CharSequence msg,
                                                    boolean indeterminate, boolean cancelable) {

        ProgressDialog pd = new ProgressDialog(ctx);

        pd.setTitle(title);
        pd.setMessage(msg);
        pd.setIndeterminate(indeterminate);
        pd.setCancelable(cancelable);
        // The cast requires ctx to be an Activity. Any other Context throws ClassCastException
        // before the dialog is shown.
        pd.setOnCancelListener(new ActivityCancelListener((Activity) ctx));
        pd.show();
        return pd;
    }


    /**
     * Lines are joined without their line breaks, so "a\nb" becomes "ab". On a read error the text
     * read so far is returned. The stream is closed in every case, and the platform default
     * charset is used.
     */
    public static String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        try {
            // 逐行读取
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    public static void showAlertDialog(Activity activity, String title, String content, int rId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setIcon(rId);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("确定", null);
        builder.show();
    }


    public static void doNothing(String content, String url) {

    }

    public static void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            // exec splits this single command string on whitespace, so a path containing spaces
            // becomes separate arguments. The started process is not waited for.
            runtime.exec(command);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: "a=1&b=x=y" split on "&" gives {"a":"1","b":"x=y"}, because each value is
     * everything after the first "=". strSplit is a regular expression. A part with no "=" throws
     * inside the loop, and the catch keeps the earlier keys but drops the later ones.
     */
    public static JSONObject parseQuery(String strQuery, String strSplit) {
        JSONObject jsonQuery = new JSONObject();
        try {
            String[] arrQuery = strQuery.split(strSplit);
            for (int i = 0; i < arrQuery.length; i++) {
                String[] arrTemp = arrQuery[i].split("=");
                jsonQuery.put(arrTemp[0], arrQuery[i].substring(arrTemp[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonQuery;
    }
}
