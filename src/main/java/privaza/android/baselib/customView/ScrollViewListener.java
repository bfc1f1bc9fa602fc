package privaza.android.baselib.customView;

//Told by a PlobalScrollView each time it scrolls
public interface ScrollViewListener {
    /**
     * The new x and y scroll origins come first, then the previous ones, in pixels.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
