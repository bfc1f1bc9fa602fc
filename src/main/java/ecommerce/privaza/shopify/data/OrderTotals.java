package ecommerce.privaza.shopify.data;

/**
 * The current Shopify checkout (AppRegistry.getCurrentCollection()): the price strings OrderSubmitter
 * puts into the order JSON, and the order id it gets back for TransactionTask.
 */
public class OrderTotals {
    /**
     * Prices stay strings as received, so nothing here parses or rounds them.
     */
    private String subtotal;
    private String total;
    private String totalDiscounts;
    private String orderId;

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalDiscounts() {
        return totalDiscounts;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The only field with a setter: it takes the order id that comes back after submitting.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
