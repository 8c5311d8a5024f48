/*
 * Application class whose onCreate readies PrefsUtils, so preference reads work before any screen
 * is created.
 */
package androidx.core.base

import android.app.Application
import androidx.core.utils.PrefsUtils

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PrefsUtils.init(this)
    }

    companion object {
        /**
         * Key for the app's hidden content. None is held here, so CryptUtils decodes nothing.
         */
        const val decryptKey = ""
    }
}
