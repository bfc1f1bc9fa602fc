/*
 * Scroll view that passes each scroll position change to one optional listener after the base
 * class has handled it.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

//A ScrollView that reports its scrolling to a ScrollViewListener
public class PlobalScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public PlobalScrollView(Context context) {
        super(context);
    }

    public PlobalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll before the listener runs.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, nothing is reported. A new setter call replaces the previous
        // listener.
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(l, t, oldl, oldt);
    }
}
