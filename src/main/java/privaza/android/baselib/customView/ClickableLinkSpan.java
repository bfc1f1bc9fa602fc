/*
 * Clickable text span that, when tapped, sends a view intent for its stored url. The system then
 * picks an app to open the url.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

//A link in a text that opens its url when clicked
public class ClickableLinkSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public ClickableLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity, such as an application
        // context, needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
