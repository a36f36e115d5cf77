/*
 * Declares one no-argument callback, onUserProfileUpdated, for implementers to receive.
 */
package com.syvetor.catalog.android_sarmayeweb95.interfaces;

public interface MyProfileListeners {

    void onUserProfileUpdated();

}
