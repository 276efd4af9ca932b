// Stand-in for the OneSignal push SDK, which needs its server and Google Play services: it keeps
// the settings it is given and delivers nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    static Builder initialised;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        OSInFocusDisplayOption displayOption;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        /**
         * Only records this builder; the real SDK's init starts OneSignal with these settings.
         */
        public void init() {
            initialised = this;
        }
    }
}
