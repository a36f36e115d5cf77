package com.syvetor.catalog.android_sarmayeweb95;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvetor.catalog.android_sarmayeweb95.models.AppModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserSessionModel;

import com.syvetor.catalog.stubs.api.CatalogApiServer;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The catalog API stand-in for the tests. The app reads its base URL once (Config), so the server
 * keeps one port for the whole run and is started anew, from its seed, for each test.
 */
public final class CatalogApi {

    /**
     * sPort stays 0 until the first start; later starts ask for the port that the first server
     * got.
     */
    private static CatalogApiServer sServer;
    private static int sPort;

    private CatalogApi() {
    }

    public static CatalogApiServer fresh() {
        // The old server must stop before the new one can take the same port.
        stop();
        try {
            sServer = CatalogApiServer.start(sPort);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sPort = sServer.port();
        // Set on every start; the app's Config reads it once, and the unchanged port keeps that
        // value valid.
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
        // 15-second limit; the looper is idled once before the first check so that work already
        // posted is run.
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The pause gives the Volley threads time to post their answers to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app as SplashActivity leaves it: the app model from GET app, and the language stored. */
    public static AppController startedApp(String language) {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        try {
            // A blocking read on the test thread, so the model is in place before any activity is
            // built.
            app.setAppModel(app.getObjectMapper().readValue(new URL(sServer.baseUrl() + "/app"), AppModel.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // apply() updates the in-memory preferences at once, so activities built right after see
        // the language.
        app.getSharedPreferences().edit().putString("language", language).apply();
        return app;
    }

    /** Stores a session as login does, with a token that the stand-in issued for the user. */
    public static void logIn(AppController app, String username) {
        UserSessionModel session = new UserSessionModel();
        session.setToken(sServer.issueToken(username));
        session.setUser(app.getObjectMapper().convertValue(sServer.getUser(username), UserModel.class));
        app.setUserSession(session);
    }

    /** The item view at the position, after a layout pass on a phone-sized screen. */
    public static View itemAt(RecyclerView recyclerView, int position) {
        // Without a layout pass no view holders exist; a position that does not fit on 1080x1920
        // px gives no holder and fails here.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
