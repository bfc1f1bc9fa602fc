package privaza.android.baselib.tasks;

import android.util.Log;

public class Logger {

    //Use this function to debug logs
    public static void logDebug(String tag, String message) {
        // "plobal" is appended to the tag, so "Home" logs as "Homeplobal".
        Log.d(tag + "plobal", message);
    }

}
