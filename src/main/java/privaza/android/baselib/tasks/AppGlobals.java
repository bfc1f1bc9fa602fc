/*
 * Holds process-wide mutable state in public static fields: the app settings, a stack of
 * fragments, and lists of tabs and menus.
 */
package privaza.android.baselib.tasks;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Stack;

import privaza.android.baselib.model.AppInfo;
import privaza.android.baselib.model.Link;
import privaza.android.baselib.model.TrackerHolder;

public class AppGlobals {
    public static AppInfo settings = new AppInfo();
    public static Stack<Fragment> fragmentStack = new Stack<>();
    public static ArrayList<TrackerHolder> tabs = new ArrayList<>();
    public static ArrayList<Link> menus = new ArrayList<>();

    //the tag error reports are filed under
    public static String getErrorContext() {
        // Reads the app id from whatever AppInfo is assigned to settings at the time of the call.
        return settings.getAppId();
    }
}
