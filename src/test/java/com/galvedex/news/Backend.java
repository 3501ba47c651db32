package com.galvedex.news;

import android.os.Looper;

import com.galvedex.news.httpclient.HttpAPI;
import com.galvedex.news.retrofit.RetrofitManager;
import com.galvedex.news.server.NewsServer;

import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per test JVM and points the app at it through news.server, and
 * waits for answers that arrive on the main looper.
 */
public final class Backend {

    private static NewsServer server;

    public static synchronized NewsServer server() {
        if (server == null) {
            server = NewsServer.start(0);
            System.setProperty("news.server", server.url());
        }
        return server;
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs step with both HTTP clients pointed at a port where nothing listens, so that every
     * request fails to connect, then puts the clients back.
     */
    public static void unreachable(Step step) throws Exception {
        String url = server().url();
        Object http = ReflectionHelpers.getStaticField(HttpAPI.class, "ahc");
        Object retrofit = ReflectionHelpers.getStaticField(RetrofitManager.class, "instance");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("news.server", "http://127.0.0.1:" + closed.getLocalPort());
        ReflectionHelpers.setStaticField(HttpAPI.class, "ahc", null);
        ReflectionHelpers.setStaticField(RetrofitManager.class, "instance", null);
        try {
            step.run();
        } finally {
            System.setProperty("news.server", url);
            ReflectionHelpers.setStaticField(HttpAPI.class, "ahc", http);
            ReflectionHelpers.setStaticField(RetrofitManager.class, "instance", retrofit);
        }
    }

    /**
     * Idles the main looper until done holds, for ten seconds at most.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
