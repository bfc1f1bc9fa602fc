// Stand-in for CrashlyticsCore (com.crashlytics.sdk.android:crashlytics-core, a crash-report
// service not served here): a kit that reports nothing, enabled or not.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    public static class Builder {
        /**
         * The flag is dropped; the real builder keeps it.
         */
        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
