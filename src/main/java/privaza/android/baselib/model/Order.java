/*
 * One cart line: a product with the ordered count, a chosen variant index, an optional note and a
 * gift flag, kept Serializable so it travels with its whole Product.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * status is the quantity ordered, quantity the index of the chosen variant
 * (getVariantIndex, getSelectedOfferIndex) in the product's images.
 */
public class Order implements Serializable {
    /**
     * Serializing the order writes this whole Product too, with all its variant and image lists.
     */
    private Product product;
    private int status;
    private int quantity;
    private String note;
    private boolean gift;
    private boolean local;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Same field as getQuantity; for example, setQuantity(2) makes this return 2, which picks the
     * third Offer in product.getImages().
     */
    public int getVariantIndex() {
        return quantity;
    }

    public int getSelectedOfferIndex() {
        return quantity;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isLocal() {
        return local;
    }
}
