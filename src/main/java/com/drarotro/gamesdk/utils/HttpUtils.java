/*
 * Blocking HTTP helpers built on HttpURLConnection: open sets 15-second connect and read timeouts,
 * encode builds a form string, and read drains and closes a response stream. The GET and POST
 * helpers return the body as UTF-8 text, or "" on any exception. downloadFile returns the saved
 * path, or null, so callers see a failed request only as an empty result. Android refuses network
 * access on the main thread, which here also ends in that empty result.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
    private static final int TIMEOUT = 15000;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The params as k=v pairs joined by &, URL-encoded in UTF-8.
     */
    public static String encode(HashMap<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Pairs come out in HashMap iteration order, not insertion order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // A null value encodes as empty and a space as +: {n=a b, t=null} gives n=a+b&t=
                // in either order.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /**
     * Returns the body, or "" when the request fails.
     */
    public static String doGetRequest(String url, HashMap<String, String> params) {
        try {
            String query = encode(params);
            if (query.length() > 0) {
                // Appends to an existing query: /api?x=1 with a=2 becomes /api?x=1&a=2, while /api
                // becomes /api?a=2.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = open(url);
            // getInputStream throws for HTTP error statuses, which ends in the "" result.
            return new String(read(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts the params form-encoded. Returns the body, or "" when the request fails.
     */
    public static String doPostRequest(String url, HashMap<String, String> params) {
        try {
            HttpURLConnection connection = open(url);
            // The method and output flag must be set before getOutputStream starts the request.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return new String(read(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the file under dir by the last part of its url. Returns its path, or null on failure.
     */
    public static String downloadFile(String url, String dir) {
        try {
            HttpURLConnection connection = open(url);
            // Only status 200 is saved; other statuses return null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] bytes = read(connection.getInputStream());
            File folder = new File(dir);
            folder.mkdirs();
            // The name is the text after the last slash, with characters outside A-Za-z0-9._-
            // turned into _. So icon%201.png becomes icon_201.png and a.png?v=2 becomes a.png_v_2,
            // and a file of the same name is overwritten.
            File file = new File(folder, url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_"));
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * All bytes of the stream; the stream is closed.
     */
    public static byte[] read(InputStream in) throws IOException {
        // The finally closes the stream even when a read throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
