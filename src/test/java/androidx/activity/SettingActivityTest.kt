/*
 * Checks the first two setting rows: tapping the first opens the store listing in a VIEW intent,
 * and tapping the second wraps a SEND of the same link in a chooser titled Share via.
 */
package androidx.activity

import android.content.Intent
import android.view.View
import com.ultimateghostdetector.emfghostdetector.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun rateOpensStoreListingAndShareSendsItsLink() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val rows = rows(activity, activity.binding.rvSetting)
        val link = "https://play.google.com/store/apps/details?id=com.ultimateghostdetector.emfghostdetector"

        // The click goes to the icon, not the row, because SettingAdapter puts the listener only
        // on ivSetting.
        rows[0].findViewById<View>(R.id.ivSetting).performClick()
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(link, rate.dataString)

        rows[1].findViewById<View>(R.id.ivSetting).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
