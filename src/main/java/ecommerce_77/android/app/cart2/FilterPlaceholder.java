/*
 * Declares an empty package-private class with no members.
 */
package ecommerce_77.android.app.cart2;

class FilterPlaceholder {

}
