package com.galvedex.news;

import android.os.Looper;

import com.galvedex.news.server.NewsServer;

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
