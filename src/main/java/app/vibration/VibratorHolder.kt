/*
 * Process-wide holder; vibrator stays null until a screen assigns it.
 */
package app.vibration

import android.os.Vibrator

/** Holds the vibrator service for the screens that vibrate. */
object VibratorHolder {

    var vibrator: Vibrator? = null

    fun getInstance(): VibratorHolder? = this
}
