package privaza.android.uncaughtexception;

// Fatal Exception Activity Ids
public final class ExceptionLayoutIds {
    /**
     * Must equal the generated id of the exception layout; if resource ids shift, setContentView
     * gets the wrong layout.
     */
    public static final int exception_handle = 2130903143;
}
