/*
 * View group that places its visible children in rows from left to right, wrapping to a new row
 * when the next child would pass the right padding edge. onMeasure and onLayout repeat the same
 * wrapping walk, so placement matches measurement. onMeasure measures each child and adds up row
 * heights; onLayout then positions the children from those measured sizes. Children must carry
 * margin layout params, which the three overrides at the end supply and check.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

//Lays its children out left to right, starting a new row when a child does not fit
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        int right = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and are skipped in both passes.
            if (child.getVisibility() == GONE) continue;
            // The used width and height are zero, so each child is measured against the whole
            // spec, not against the space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = params.leftMargin + child.getMeasuredWidth() + params.rightMargin;
            // The x > left-padding test keeps a child wider than the row alone on its own row
            // rather than leaving an empty row before it. Example: right 300, no padding, children
            // 120 wide: the third sees x = 240, and 240 + 120 > 300, so it starts row two at x =
            // 0.
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                // The next row starts below the tallest child of the row just closed.
                y += rowHeight;
                rowHeight = 0;
            }
            x += childWidth;
            // The widest row end, not the last one, sets the wanted width.
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, params.topMargin + child.getMeasuredHeight() + params.bottomMargin);
        }
        // The last row's height is added here because the loop only adds rows that it closes.
        // resolveSize then fits the wanted size to the parent's spec.
        setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row limit comes from the final width given to layout, which is the size that
        // onMeasure resolved if the parent accepted it.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = params.leftMargin + child.getMeasuredWidth() + params.rightMargin;
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The child's frame starts inside its left and top margins and uses its measured size
            // unchanged.
            child.layout(x + params.leftMargin, y + params.topMargin,
                    x + params.leftMargin + child.getMeasuredWidth(), y + params.topMargin + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, params.topMargin + child.getMeasuredHeight() + params.bottomMargin);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only FlowLayoutParams pass this check. ViewGroup converts other params handed to addView
        // with generateLayoutParams.
        return params instanceof FlowLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Only width and height are copied, so the new params start with zero margins.
        return new FlowLayoutParams(params.width, params.height);
    }
}
