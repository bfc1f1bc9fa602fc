/*
 * Declares an empty package-private class with no fields or methods.
 */
package ecommerce.privaza.zepo.network;

class UnusedStubOne {}
