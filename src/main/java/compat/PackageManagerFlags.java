/*
 * Holds a single factory for the zero-flags value used in package lookups; the class cannot be
 * instantiated.
 */
package compat;

import android.content.pm.PackageManager;

public final class PackageManagerFlags {
    private PackageManagerFlags() {
    }

    /** ApplicationInfoFlags with no flag set; the type exists from API 33. */
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }
}
