// Stand-in for OneSignal (com.onesignal.OneSignal), the push notification service's SDK: the
// startInit builder that AppController calls. The service can't be reached here, so init() does
// nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    private OneSignal() {
    }

    /**
     * Ignores the context, which the real SDK keeps for init.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
