package com.example.yihuankuan.beibeiyouxuan;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the loopback stand-in servers of stubs/server once, reads their log, waits for answers. */
public final class StandIn {

    public static final File LOG = new File(System.getProperty("user.dir"), "target/standin.log");

    private static Process process;

    public static synchronized void start() throws Exception {
        if (listening(18080)) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/server/run.py")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 15000;
        while (!listening(18080)) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("stand-in servers did not start: " + read());
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String read() throws Exception {
        return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The last value the log printed as "WHAT KEY VALUE" (SMS codes, captcha texts). */
    public static String logged(String what, String key) throws Exception {
        String found = null;
        List<String> lines = Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 3 && parts[0].equals(what) && parts[1].equals(key)) {
                found = parts[2];
            }
        }
        return found;
    }

    private static int serial;

    /** A fresh member registered through the stand-in backend (captcha and SMS code from its log); returns the phone. */
    public static synchronized String signUp(String password) throws Exception {
        String phone = String.format("13%09d", (System.currentTimeMillis() * 10 + serial++) % 1000000000L);
        String captcha = call("GET", "/captcha?size=112x45&inline=true&key=", null, null);
        String key = new org.json.JSONObject(captcha).getJSONObject("data").getString("key");
        String sms = call("POST", "/messenger/send", "mobile=" + phone + "&captchaKey=" + key + "&captcha=" + logged("CAPTCHA", key), null);
        String smskey = new org.json.JSONObject(sms).getJSONObject("data").getString("key");
        call("POST", "/passport/signup", "u=" + phone + "&p=" + password + "&referral=&smskey=" + smskey
                + "&smscode=" + logged("SMS", phone), null);
        return phone;
    }

    /** Logs in through the stand-in backend and returns the token. */
    public static String login(String phone, String password) throws Exception {
        String answer = call("POST", "/passport/login", "u=" + phone + "&p=" + password + "&t=password", null);
        return new org.json.JSONObject(answer).getJSONObject("data").getString("token");
    }

    /** One request to the stand-in backend; the body is form-encoded; returns the answer text. */
    public static String call(String method, String path, String form, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Api-Key", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StandIn() {
    }
}
