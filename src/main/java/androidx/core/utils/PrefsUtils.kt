/*
 * Reads the app's private preferences file, named after the package; init must run first, or
 * getString throws on the unset lateinit field.
 */
package androidx.core.utils

import android.content.Context
import android.content.SharedPreferences

object PrefsUtils {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)
}
