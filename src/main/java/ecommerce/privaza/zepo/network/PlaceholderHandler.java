/*
 * Declares an empty package-private class with no members or behavior.
 */
package ecommerce.privaza.zepo.network;

class PlaceholderHandler {
}
