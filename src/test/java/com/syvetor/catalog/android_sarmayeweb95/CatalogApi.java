package com.syvetor.catalog.android_sarmayeweb95;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The catalog API stand-in for the tests. The app reads its base URL once (Config), so the server
 * keeps one port for the whole run and is started anew, from its seed, for each test.
 */
public final class CatalogApi {

    private static CatalogApiServer sServer;
    private static int sPort;

    private CatalogApi() {
    }

    public static CatalogApiServer fresh() {
        stop();
        try {
            sServer = CatalogApiServer.start(sPort);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sPort = sServer.port();
        System.setProperty("catalog.api.base_url", sServer.baseUrl());
        return sServer;
    }

    /** Leaves the API unreachable until the next fresh(). */
    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
