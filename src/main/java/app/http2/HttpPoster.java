/*
 * Sends an HTTPS POST off the calling thread: post wraps the request in a TimedEntry handed to the
 * EarlyTier singleton, whose execute runs sendRequest. sendRequest reports the outcome through the
 * callback: status 200 goes to onSuccess with the body, any other status to onFailure with the
 * error body, and an exception to onError with its message.
 */
package app.http2;

import config.AppConfig;
import app.task.EarlyTier;
import app.task.TimedEntry;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Android HTTP POST client.
 * <p>
 * Sends POST requests as a task handed to {@code EarlyTier}.
 */
public abstract class HttpPoster {
    /**
     * Returns after submitting, so the callback methods are called from within execute, wherever
     * EarlyTier runs it.
     */
    public static void post(String url, String body,
                                           Map<String, String> headers, HttpCallback callback) {
        EarlyTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                sendRequest(url, body, headers, callback);
            }
        });
    }

    private static void sendRequest(String url, String body,
                                    Map<String, String> headers, HttpCallback callback) {
        if(AppConfig.getInstance().isDebug()){
            Log.e("WarriorHttpTools", body);
        }
        try {
            // The cast means a plain http URL throws ClassCastException, which the catch turns
            // into onError.
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each time out after 10 seconds, and a timeout reaches the caller as
            // onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);

            // Set headers
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // Write body
            connection.getOutputStream().write(body.getBytes());

            // Read response
            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success, so other 2xx codes such as 204 go to onFailure.
            if (responseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer responseBuf = new StringBuffer();
                String line;
                // readLine drops line terminators, so a body of two lines "a" and "b" is delivered
                // as "ab".
                while ((line = reader.readLine()) != null) {
                    responseBuf.append(line);
                }
                callback.onSuccess(responseBuf.toString());
            } else {
                InputStream errorStream = connection.getErrorStream();
                StringBuffer errorBuf = new StringBuffer();
                // Responses without a body have no error stream
                if (errorStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        errorBuf.append(line);
                    }
                }
                callback.onFailure(connection.getResponseCode(), errorBuf.toString());
            }
        } catch (Exception e) {
            // Exceptions thrown from onSuccess or onFailure are caught here too, and getMessage
            // may be null.
            callback.onError(e.getMessage());
        }
    }
}
