/*
 * Holds integer view ids; ExceptionActivity looks up button to attach the report listener.
 */
package privaza.android.uncaughtexception;

public final class ExceptionViewIds {
    public static final int error = 2131755619;
    public static final int button = 2131755620;
}
