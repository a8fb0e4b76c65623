package com.example.yihuankuan.beibeiyouxuan;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the loopback stand-in servers of stubs/server once, reads their log, waits for answers; the set-up calls and view look-ups the tests share. */
public final class StandIn {

    public static final File LOG = new File(System.getProperty("user.dir"), "target/standin.log");

    private static Process process;

    public static synchronized void start() throws Exception {
        if (listening(18080)) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/server/run.py")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(LOG)).start(); // a second start that finds the ports taken keeps the running server's log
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
    public static String signUp(String password) throws Exception {
        return signUp(password, "");
    }

    /** The same, typing the given referral code at sign-up. */
    public static synchronized String signUp(String password, String referral) throws Exception {
        String phone = String.format("13%09d", (System.currentTimeMillis() * 10 + serial++) % 1000000000L);
        String captcha = call("GET", "/captcha?size=112x45&inline=true&key=", null, null);
        String key = new org.json.JSONObject(captcha).getJSONObject("data").getString("key");
        String sms = call("POST", "/messenger/send", "mobile=" + phone + "&captchaKey=" + key + "&captcha=" + logged("CAPTCHA", key), null);
        String smskey = new org.json.JSONObject(sms).getJSONObject("data").getString("key");
        call("POST", "/passport/signup", "u=" + phone + "&p=" + password + "&referral=" + referral + "&smskey=" + smskey
                + "&smscode=" + logged("SMS", phone), null);
        return phone;
    }

    /** Logs `phone` (password 123456) in and keeps the token in the app's preferences, as the app's login does; returns the token. */
    public static String loggedIn(String phone) throws Exception {
        String token = login(phone, "123456");
        SPUtils.putString(RuntimeEnvironment.getApplication(), Tools.token, token);
        return token;
    }

    /** A fresh member (password 123456), logged in as above; returns the token. */
    public static String member() throws Exception {
        start();
        return loggedIn(signUp("123456"));
    }

    /** Logs in through the stand-in backend and returns the token. */
    public static String login(String phone, String password) throws Exception {
        String answer = call("POST", "/passport/login", "u=" + phone + "&p=" + password + "&t=password", null);
        return new org.json.JSONObject(answer).getJSONObject("data").getString("token");
    }

    /** One request to the stand-in backend; the body is form-encoded; returns the answer text. */
    public static String call(String method, String path, String form, String token) throws Exception {
        return send(method, path, "application/x-www-form-urlencoded", form == null ? null : form.getBytes(StandardCharsets.UTF_8), token);
    }

    /** A multipart POST like the app's uploads: the fields, then each named file as a small JPEG; returns the answer text. */
    public static String multipart(String path, String token, String[][] fields, String... files) throws Exception {
        String boundary = "----standin" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] f : fields) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        for (String part : files) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + part
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, '\r', '\n'});
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send("POST", path, "multipart/form-data; boundary=" + boundary, body.toByteArray(), token);
    }

    private static String send(String method, String path, String type, byte[] body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Api-Key", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body);
        }
        return text(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
    }

    /** Reads a stream to its end as UTF-8 text. */
    public static String text(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static long ids = System.currentTimeMillis();

    /** An 18-digit ID number with a valid birth date, distinct per call. */
    public static synchronized String idno() {
        long v = ids++;
        return String.format("110101%d%02d%02d%03dX", 1950 + v % 50, 1 + v / 50 % 12, 1 + v / 600 % 28, v / 16800 % 1000);
    }

    /** Submits a real-name verification with its three photos (multipart, like the app); returns the answer text. */
    public static String authenticate(String token, String name, String idno) throws Exception {
        return multipart("/member/authentication", token, new String[][]{{"name", name}, {"idno", idno}, {"partner_order_id", "1"}},
                "idimgface", "idimgverso", "idimgwithme");
    }

    /** Robolectric runs no started service: the chat's socket service works here on its own thread (one connection for all tests). */
    public static void runChatService() throws Exception {
        if (cn.ixmevan.kf.service.TcpClient.channel != null && cn.ixmevan.kf.service.TcpClient.channel.isActive()) {
            return;
        }
        final cn.ixmevan.kf.service.SocketIntentService service = new cn.ixmevan.kf.service.SocketIntentService();
        final java.lang.reflect.Method handle = service.getClass().getDeclaredMethod("onHandleIntent", android.content.Intent.class);
        handle.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                handle.invoke(service, new android.content.Intent());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Forgets what SPUtils, ToastUtils, the bill-import SDK and the support library's FileProvider keep in statics from an earlier test's app (run by FreshStartApplication for every test). */
    public static void reset() throws Exception {
        clear(SPUtils.class, "sp", null);
        clear(com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils.class, "toast", null);
        clear(com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils.class, "oldMsg", null);
        clear(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        clear(com.ralvetec.client.manager.MoxieSDK.class, "instance", null);
        // ButterKnife's click guard is re-armed by a runnable that an earlier test's looper may have dropped
        clear(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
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

    /** Waits, without running it, until a message (a network answer) is queued on the main looper. */
    public static void awaitQueued() throws Exception {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }

    /** The views of the given type under root, root first, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first text view under root that shows the text, or null. */
    public static TextView withText(View root, String text) {
        return views(root, TextView.class).stream().filter(t -> text.contentEquals(t.getText())).findFirst().orElse(null);
    }

    private StandIn() {
    }
}
