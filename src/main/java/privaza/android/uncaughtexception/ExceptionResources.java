/*
 * Declares a final class with no fields or methods.
 */
package privaza.android.uncaughtexception;

public final class ExceptionResources {}
