/*
 * Finds an offer in a product's getImages() list by an exact, case-sensitive label. getInstance
 * creates the shared instance on first call and keeps the first context it is given. Both lookups
 * scan from the start and stop at the first match.
 */
package privaza.android.baselib.tasks;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;

//Instance of this class helps in finding the index or existence
//of an item from a list of offers.


public class ItemFinder {

    private static ItemFinder instance;
    private static Context context;

    public ItemFinder() {

    }

    public static ItemFinder getInstance(Context context) {
        if(instance == null) {
            ItemFinder.context = context;
            instance = new ItemFinder();
        }
        return instance;
    }

    //Returns item from a product by offer label
    public Offer findItem(Product product, String label) {
        Offer result = null;
        ArrayList<Offer> offers = product.getImages();
        Offer offer;

        for(int i = 0; i < offers.size(); i++) {
            offer = offers.get(i);
            if(offer.getLabel().equals(label)) {
                result = offer;
                break;
            }
        }

        return result;
    }

    /**
     * For example, with labels ["a","b"], "b" gives 1 and "B" gives -1, because equals compares
     * case.
     */
    public int indexOfItem(Product product, String label) {
        int result = -1;

        ArrayList<Offer> offers = product.getImages();
        Offer item;

        for(int i = 0; i < offers.size(); i++) {
            item = offers.get(i);
            if(item.getLabel().equals(label)) {
                result = i;
                break;
            }
        }

        return result;
    }
}
