// Stand-in for the support library's CustomTabsIntent (com.android.support:customtabs 25.3.1, not
// served here). launchUrl opens the URL with a plain ACTION_VIEW intent; the builder's toolbar
// options only style a Chrome custom tab and are not kept.
package android.support.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public final class CustomTabsIntent {
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Activity context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {
        public Builder setToolbarColor(int color) {
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            return this;
        }

        public Builder setCloseButtonIcon(Bitmap icon) {
            return this;
        }

        public Builder enableUrlBarHiding() {
            return this;
        }

        public CustomTabsIntent build() {
            // Unlike the real builder, the intent carries no custom-tab extras.
            return new CustomTabsIntent(new Intent(Intent.ACTION_VIEW));
        }
    }
}
