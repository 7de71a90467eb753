/*
 * Fetches an HTTP body into memory and reads any stream to its end. getByteArrayData opens the
 * connection, rejects any status other than 200, and hands the body stream to readAll.
 */
package com.bellatro.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class IOUtils {

    private IOUtils() {
    }

    /** Downloads the body at the url; an answer other than 200 is an IOException. */
    public static byte[] getByteArrayData(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The status is read a second time here; HttpURLConnection keeps the first answer,
                // so both reads give the same code.
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs on success and on failure, so the connection is released even when the status
            // check throws.
            connection.disconnect();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream; each pass copies only the n bytes actually
            // read.
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The caller's stream is closed here even if reading fails, so callers must not use it
            // afterwards.
            in.close();
        }
    }
}
