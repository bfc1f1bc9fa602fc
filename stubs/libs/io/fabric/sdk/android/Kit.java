// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric, a crash-report service not served
// here): the type of what Fabric.with() is handed.
package io.fabric.sdk.android;

/**
 * Declares no abstract methods, unlike the real Kit.
 */
public abstract class Kit {
}
