// Stand-in for the maker's utility library (not served by any registry): package name and version name.
package com.dotools.utils;

import android.app.Application;
import android.content.Context;

public class PackageUtils {
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The running app's own package name (callers pass no context). */
    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }
}
