// Stand-in for the SDK runtime's request (outside code): a GET run on an executor; onSuccess gets
// the connection of an HTTP 200 answer, anything else is logged.
package com.android.network;

import com.android.common.SdkLog;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request implements Runnable {
    public final String url;
    private int timeOut = 30000;

    public Request(String url) {
        this.url = url;
    }

    public Request setTimeOut(int millis) {
        timeOut = millis;
        return this;
    }

    public abstract void onSuccess(HttpURLConnection connection);

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                onSuccess(connection);
            } else {
                SdkLog.log("Request#" + url + " answered " + code);
            }
        } catch (Exception e) {
            SdkLog.log("Request#" + url + " failed");
            SdkLog.logT(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
