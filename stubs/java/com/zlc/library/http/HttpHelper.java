// Stand-in for the com.zlc.library HTTP helper, which no registry serves: a form POST on a background
// thread, answered on the main thread. The system property "wawaji.server" (e.g. http://127.0.0.1:8080),
// when set, replaces the scheme and host of every URL. Cookies are kept, as the server's session needs.
package com.zlc.library.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

public class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private HttpHelper() {
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    public static HttpHelper obtian() {
        return INSTANCE;
    }

    public static String serverUrl(String url) {
        String server = System.getProperty("wawaji.server");
        return server == null ? url : url.replaceFirst("^[^:/?#]+://[^/?#]*", Matcher.quoteReplacement(server));
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        return conn;
    }

    public static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
    }

    public void post(final String url, final Map<String, String> params, final IHttpCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(() -> {
            try {
                String body = request(url, params);
                handler.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                handler.post(() -> callback.onFailure(e));
            }
        });
    }

    private String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            check(conn);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
