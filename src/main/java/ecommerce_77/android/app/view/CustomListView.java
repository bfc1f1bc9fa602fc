package ecommerce_77.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//A ListView that is as tall as all its rows (the payment options list), so that every row is shown
//without scrolling the list itself
public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds lets every row be measured; the shift
        // keeps the mode bits clear.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
