/*
 * Stand-in for the Weibo SDK (the SDK that registries serve has no such call): one asynchronous
 * GET of a Weibo API url (here the backend stand-in's Weibo user JSON), answered to the listener
 * on its own thread.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class WeiboRequest {

    private WeiboRequest() {
    }

    public static void request(final String url, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    listener.onWeiboException(new WeiboException("request failed: " + url, e));
                    return;
                }
                listener.onComplete(body);
            }
        }, "weibo-request").start();
    }
}
