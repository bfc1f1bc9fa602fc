/*
 * Declares a final class with no members beyond the implicit default constructor.
 */
package ecommerce.privaza.zepo;

public final class EmptyResourceHolder {
}
