/*
 * Sends one HTTP or HTTPS request per execute call and copies the response body into a stream or
 * string, with helpers that wrap JSON payloads. execute opens a new connection, applies the method
 * and headers, writes form parameters for POST and then streams any extra body. A 200 response is
 * copied out and other statuses become IOExceptions. The connection is released in a finally
 * block, while the URL, method and header maps persist between calls.
 */
package com.lorritor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpClient {

    public static enum AuthType {
        NONE, BASIC
    }

    String url;
    SSLContext sslContext;
    HttpURLConnection connection;
    Map<String, String> requestHeaders = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();
    Map<String, String> extraHeaders = new HashMap<String, String>();
    boolean useHttps;
    AuthType authType = AuthType.NONE;
    String method = "GET";

    public SimpleHttpClient() {
    }

    public SimpleHttpClient(String url) {
        setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
        this.useHttps = url.toLowerCase().startsWith("https:");
    }

    public AuthType getAuthType() {
        return authType;
    }

    protected void setupSsl() throws IOException {
        try {
            // The checked security exceptions from getting or initialising the TLS context are
            // rethrown as IOException, so callers deal with one exception type.
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are checked against the system store
            sslContext.init(null, null, null);
            ((HttpsURLConnection) connection)
                    .setSSLSocketFactory(sslContext.getSocketFactory());
            if (getAuthType().equals(AuthType.BASIC)) {
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } catch (KeyManagementException e) {
            throw new IOException(e);
        }
    }

    protected void applyRequestHeaders() throws ProtocolException {
        connection.setRequestMethod(this.method.toUpperCase());
        // The form-encoded Content-Type is set only when the caller supplied none, so a
        // Content-Type placed in requestHeaders, such as the JSON one from sendJson, takes
        // precedence.
        if (this.requestHeaders == null || !this.requestHeaders.containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
        }
        if (this.requestHeaders != null) {
            for (String key : requestHeaders.keySet()) {
                connection.setRequestProperty(key, requestHeaders.get(key));
            }

        }
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
    }

    protected void writeFormBody() throws IOException {
        if (method.equalsIgnoreCase("post")) {
            StringBuffer buffer = new StringBuffer();
            // Parameters are joined as key=value pairs separated by & in the map's iteration
            // order; for example, a=1 and b=2 give a=1&b=2 or b=2&a=1.
            for (Iterator<String> iterator = formParams.keySet().iterator(); iterator.hasNext(); ) {
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                Object key = iterator.next();
                buffer.append(key + "=" + formParams.get(key));
            }
            // Nothing is written when there are no form parameters, so the body then comes only
            // from execute's input stream.
            if (buffer.length() > 0) {
                DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
                connection.getOutputStream().write(buffer.toString().getBytes("UTF-8"));
                ds.flush();
                ds.close();
            }
        }
    }

    public void connect() throws IOException {
        if (isConnected()) {
            throw new IOException("\u8fde\u63a5\u5df2\u7ecf\u6253\u5f00");
        }
        URL url = new URL(this.url);
        connection = (HttpURLConnection) url.openConnection();

        if (useHttps) {
            setupSsl();
        }
        applyRequestHeaders();
    }

    public void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
            } finally {
                connection = null;
            }
        }
    }

    public boolean isConnected() {
        return connection != null;
    }

    public void execute(InputStream input, OutputStream output) throws IOException {
        try {
            connect();
            applyRequestHeaders();
            writeFormBody();

            if (input != null) {
                byte[] buff = new byte[10240];
                int len;
                while ((len = input.read(buff)) > 0) {
                    connection.getOutputStream().write(buff, 0, len);
                }
            }

            int code = connection.getResponseCode();
            // Only status 200 counts as success. Other 2xx and 3xx codes raise an IOException
            // carrying the code, and 400 or above raises one whose message is the error body
            // decoded as UTF-8.
            if (code == 200) {
                InputStream ins = connection.getInputStream();
                int ch;
                while ((ch = ins.read()) != -1) {
                    output.write(ch);
                }
            } else if (code >= 400) {
                InputStream ins = connection.getErrorStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int ch;
                while ((ch = ins.read()) != -1) {
                    bos.write(ch);
                }
                String response = new String(bos.toByteArray(), "UTF-8");
                throw new IOException(response);
            } else {
                throw new IOException("error response[" + code + "]");
            }
        } finally {
            // This resets the connection to null even when an exception escapes, which lets a
            // later execute pass the isConnected check in connect.
            disconnect();
        }
    }

    public String executeToString(InputStream reqBody) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        execute(reqBody, bos);
        // The response bytes are decoded as UTF-8; a null reqBody sends no extra body.
        return new String(bos.toByteArray(), "utf-8");
    }

    public String executeWithBody(String reqBody) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(reqBody.getBytes("utf-8"));
        return executeToString(bis);
    }

    public JSONObject sendJson(JSONObject reqJson) throws IOException, JSONException {
        // The JSON Content-Type is added only if the caller has not set one, and it stays in
        // requestHeaders for later requests on this client.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
        }
        if (!requestHeaders.containsKey("Content-Type")) {
            requestHeaders.put("Content-Type", "application/json; charset=UTF-8");
        }
        // A null JSON object sends the request with no extra body. Either way, the response text
        // must parse as a JSON object or a JSONException is thrown.
        if (reqJson == null) {
            return new JSONObject(executeToString(null));
        } else {
            return new JSONObject(executeWithBody(reqJson.toString()));
        }
    }

    public JSONObject postJsonObject(JSONObject reqJson) throws IOException, JSONException {
        // The switch to POST also stays in effect for later calls on the same client.
        this.method = "POST";
        return sendJson(reqJson);
    }

}
