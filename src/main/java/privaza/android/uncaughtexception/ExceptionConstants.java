package privaza.android.uncaughtexception;

// Action of the report broadcast that ExceptionReceiver takes (see the manifest)
public final class ExceptionConstants {
    /**
     * Renaming this needs the same change in the manifest's intent filter.
     */
    public static final String EXCEPTION_ACTION = "privaza.android.uncaughtexception.EXCEPTION_REPORT";
}
