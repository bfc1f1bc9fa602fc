package ecommerce_77.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

//FilterActivity's tab bar over its filter pages: a SlidingTabLayout whose tabs show the page titles
public class FilterSlidingTabLayout extends SlidingTabLayout {

    /**
     * Needed for inflation from XML; adds nothing to SlidingTabLayout.
     */
    public FilterSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
