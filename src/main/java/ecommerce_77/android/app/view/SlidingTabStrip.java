/*
 * Draws on top of its laid-out tabs in onDraw. A bar three dp tall runs along the bottom under the
 * selected tab, or part way to the next tab by the scroll offset. One-dp dividers sit between tabs
 * across the middle half of the height. SlidingTabLayout supplies positions and colours, and each
 * setter invalidates so the change is redrawn.
 */
package ecommerce_77.android.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

//The row of tab views inside a SlidingTabLayout: draws the dividers between the tabs and a line
//under the selected one, following the pager as it scrolls
public class SlidingTabStrip extends LinearLayout {
    private final Paint paint = new Paint();
    private final float density;
    private int[] dividerColors = {0x20000000};
    private int indicatorColor = 0xff000000;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this call neither the indicator nor the
        // dividers would be drawn.
        setWillNotDraw(false);
        // Converts dp to pixels for the 3 dp bar and the 1 dp divider stroke.
        density = getResources().getDisplayMetrics().density;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int count = getChildCount();
        if (count == 0) return;
        // Clamps a stale position past the last tab to the last tab.
        View selected = getChildAt(Math.min(selectedPosition, count - 1));
        float left = selected.getLeft();
        float right = selected.getRight();
        // Example: offset 0.25, tab 0 spanning 0–100 and tab 1 spanning 100–250 gives left 25 and
        // right 137.5.
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - 3 * density, right, height, paint);
        paint.setStrokeWidth(density);
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            // With two colours the dividers alternate between them; with one colour they all
            // match.
            paint.setColor(dividerColors[i % dividerColors.length]);
            canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, paint);
        }
    }
}
