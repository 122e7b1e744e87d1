/*
 * Send builds the form from the command and params, adds the auth text from DevInfo, and has Load
 * perform the request. Send never throws: the body goes to OnHttpDone, and any exception's text
 * goes to OnHttpError, both on the calling thread.
 */
package com.prinera.yovoplugin.channels;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.common.EWwwCommand;
import com.prinera.yovoplugin.core.DevInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One blocking HTTP request: call it off the main thread. The answer goes to the listener on the
 * calling thread.
 */
public class AChannelHttp {

    public void SendInstallCommit(String url, boolean isPost, EWwwCommand command, String params, IChannelHttp listener){
        Send(url, isPost, EWwwCommand.GetString(command), params, listener);
    }

    // the command is sent as a parameter, so one host can serve several commands
    public void Send(String url, boolean isPost, String command, String params, IChannelHttp listener){
        // Params "a=1" give "Command=X&a=1", params "&a=1" give "Command=X&a=1", and empty params
        // give "Command=X".
        String data = EKeys.GetString(EKeys._COMMAND) + "=" + command + (params.isEmpty() || params.startsWith("&") ? "" : "&") + params;
        // Empty until DevInfo exists.
        String auth = DevInfo.getInstance() == null ? "" : DevInfo.getInstance().m_auth;
        try {
            // POST sends url+auth with the form as body; GET puts it in the query, as url+"?"+data
            // without auth or url+auth+"&"+data with it.
            byte[] answer = Load(isPost ? url + auth : url + (auth.isEmpty() ? "?" : auth + "&") + data, isPost ? data : null);
            listener.OnHttpDone(new String(answer, StandardCharsets.UTF_8));
        } catch (Exception e){
            listener.OnHttpError(e.toString());
        }
    }

    // GET when body is null, else a POST of the form body; throws on any answer but 200
    public static byte[] Load(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(BuildConfig._HTTP_CONNECT_TIMEOUT);
            connection.setReadTimeout(BuildConfig._HTTP_READ_TIMEOUT);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status but 200 throws with the code and url; Send turns that into OnHttpError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until the stream ends, holding the whole answer in memory.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } finally {
            // Runs on success and on every throw.
            connection.disconnect();
        }
    }
}
