/*
 * Holds two view ids as fixed integer literals for this package.
 */
package privaza.android.baselib;

public final class IdRes {
    public static final int checkbox = 2131755105;
    public static final int main_menu_1_toolbar = 2131756078;
}
