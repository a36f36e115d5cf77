// Stand-in for the support library's customtabs CustomTabsIntent (no version of it is served
// here): the Builder keeps the toolbar colour as the Custom Tabs extra of an ACTION_VIEW intent, and
// launchUrl starts that intent for the URL, which a browser opens.
package android.support.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {

    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    private final Intent mIntent;

    private CustomTabsIntent(Intent intent) {
        mIntent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        mIntent.setData(url);
        context.startActivity(mIntent);
    }

    public static final class Builder {

        /**
         * Adds no EXTRA_SESSION extra; the support Builder always adds one.
         */
        private final Intent mIntent = new Intent(Intent.ACTION_VIEW);

        public Builder setToolbarColor(int color) {
            mIntent.putExtra(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(mIntent);
        }
    }
}
