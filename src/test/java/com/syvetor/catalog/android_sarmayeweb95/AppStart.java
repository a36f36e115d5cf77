/*
 * Drives the app from its launcher activity through each activity it starts, the way a user would,
 * and saves a picture of every screen. A fresh local catalog API server is started first so
 * network loads succeed. Each activity is then built and set up, and the looper runs until the
 * activity either finishes or shows a list with items; then its screen is drawn to a PNG. On the
 * language screen the first language button is clicked. The loop follows the next started activity
 * only while the current one is finishing, and stops at the first screen that stays open.
 */
package com.syvetor.catalog.android_sarmayeweb95;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.syvetor.catalog.android_sarmayeweb95.activities.SelectLanguageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a person would here: the catalog API stand-in, then the manifest's launcher
 * activity through AppController, following each started activity (the first language is tapped
 * on the language screen) to the start page. Each screen is printed and saved as a PNG under
 * target/screens/. Not part of the test suite: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("catalog API stand-in at " + CatalogApi.fresh().baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        for (int screen = 1; intent != null; screen++) {
            // The class named in the intent's component is loaded by reflection, so whatever
            // activity the app chose can be built. A class that is not an Activity fails the
            // asSubclass cast.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Either condition ends the wait: a pass-through screen finishes after starting the
            // next one, and a list screen is ready once any RecyclerView under the decor view has
            // items. If neither holds within 15 seconds, waitFor throws.
            CatalogApi.waitFor(() -> activity.isFinishing() || hasItems(activity.getWindow().getDecorView()));
            save(activity, screen);

            if (activity instanceof SelectLanguageActivity) {
                RecyclerView languages = activity.findViewById(R.id.languagesRecyclerView);
                CatalogApi.itemAt(languages, 0).findViewById(R.id.btn).performClick();
            }
            // getNextStartedActivity gives null when nothing was started, which also ends the
            // loop.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }

    /**
     * Depth-first search that returns true at the first RecyclerView whose adapter has at least
     * one item. A RecyclerView without an adapter counts as empty, and its own children are not
     * searched.
     */
    private static boolean hasItems(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasItems(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void save(Activity activity, int screen) throws IOException {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at the display size from the qualifiers before
        // drawing, so the bitmap and the views agree. 360x640 dp at xhdpi, twice the dp size,
        // gives 720x1280 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        // Names start with the screen number, so the files sort in visiting order; screen 2 of an
        // activity Foo is saved as 2-Foo.png.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screen + ": " + activity.getClass().getSimpleName() + " (" + file + ")");
    }
}
