/*
 * Wraps a single Product so it can be passed around as one Serializable object.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class ProductHolder implements Serializable {
    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
