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

    public static final File LOG = new File("target/standin.log");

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

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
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
