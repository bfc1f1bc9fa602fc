package ecommerce.privaza.shopify.data;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;

public class AppRegistry {

    private static CollectionInfo currentCollection=null;
    private static ShopConfig shopConfig=null;
    private static ShopClient shopClient=null;
    public AppRegistry(Context context) {

    }

    public CollectionInfo getCurrentCollection() {
        return currentCollection;
    }

    public static ShopConfig getShopConfig() {
        return shopConfig;
    }

    public static ShopClient getShopClient(){
        return shopClient;
    }

    static ArrayList<Object> pendingObjects = new ArrayList<Object>();
    static ArrayList<Category> collectionFilters = new ArrayList<Category>();
    static ArrayList<Object> retainedObjects = new ArrayList<Object>();
}
