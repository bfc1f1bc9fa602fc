package privaza.android.baselib.customView;

import android.view.ViewGroup;

//Layout parameters of the children of a FlowLayout
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * All four margins start at zero; the size may also be MATCH_PARENT or WRAP_CONTENT.
     */
    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }
}
