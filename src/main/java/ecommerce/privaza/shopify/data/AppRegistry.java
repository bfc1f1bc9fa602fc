/*
 * Holds three static references, each null at start and read through getters, plus three
 * package-visible static lists. The constructor ignores its Context, and getCurrentCollection is
 * an instance method even though the field it returns is static.
 */
package ecommerce.privaza.shopify.data;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;

public class AppRegistry {

    private static OrderTotals currentCollection=null;
    private static CustomerInfo shopConfig=null;
    private static ShippingAddress shopClient=null;
    public AppRegistry(Context context) {

    }

    public OrderTotals getCurrentCollection() {
        return currentCollection;
    }

    public static CustomerInfo getShopConfig() {
        return shopConfig;
    }

    public static ShippingAddress getShopClient(){
        return shopClient;
    }

    static ArrayList<Object> pendingObjects = new ArrayList<Object>();
    static ArrayList<Category> collectionFilters = new ArrayList<Category>();
    static ArrayList<Object> retainedObjects = new ArrayList<Object>();
}
