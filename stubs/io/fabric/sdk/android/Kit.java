// Stand-in for Fabric's Kit (io.fabric.sdk.android): the base of the kits, such as Crashlytics,
// that Fabric.with is given. The crash reporting service can't be reached here, so kits do nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
