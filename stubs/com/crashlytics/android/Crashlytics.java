// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash reporting kit handed
// to Fabric.with. The service can't be reached here, so the kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
