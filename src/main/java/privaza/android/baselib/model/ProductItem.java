package privaza.android.baselib.model;

/**
 * An item whose image ProductImageCallback2 reloads (Coupon).
 */
public interface ProductItem {
    /**
     * This is the one value a Coupon or other item must expose for its image to be reloaded.
     */
    String getShortDescription();
}
