/*
 * Returns the app's version name from the package manager, or an empty string when none is set.
 */
package com.welrerel.shici.utils

import android.content.Context

object UIUtil {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
