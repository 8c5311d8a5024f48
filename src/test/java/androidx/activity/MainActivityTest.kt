/*
 * Opens the main screen, lays out its menu and checks the four row titles in order. Then it clicks
 * each row and checks which activity started, and for Stories it checks the TopicModel extra built
 * from the story titles resource.
 */
package androidx.activity

import android.widget.TextView
import androidx.core.base.BaseApplication
import app.model.TopicModel
import com.ultimateghostdetector.emfghostdetector.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun menuShowsFourRowsInOrderAndEachOpensItsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // BaseApplication must be the app's class here, since its onCreate is what initialises
        // PrefsUtils.
        assertTrue(activity.application is BaseApplication)
        val rows = rows(activity, activity.binding.menuList)

        assertEquals(
            listOf("EMF scanner", "Stories", "Scary music", "Settings"),
            rows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }
        )
        val screens = listOf(
            EMFDetectorActivity::class.java,
            StoriesActivity::class.java,
            ScaryMusicActivity::class.java,
            SettingActivity::class.java
        )
        for ((row, screen) in rows.zip(screens)) {
            row.performClick()
            // nextStartedActivity takes the oldest unread started intent, so each click is matched
            // to its own.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            if (screen == StoriesActivity::class.java) {
                val topic = intent.getParcelableExtra<TopicModel>("EXTRA_TOPIC_MODEL")!!
                assertEquals("Stories", topic.title)
                assertEquals(listOf("The Cellar Door", "Night Shift"), topic.stories.map { it.title })
            }
        }
    }
}
