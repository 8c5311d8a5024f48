/*
 * Launches the stories screen with a two-story TopicModel extra, checks its title and rows, and
 * taps the second story. It then starts the reading screen from the intent that tap produced and
 * checks its title, its empty text and that Back finishes both screens.
 */
package androidx.activity

import android.content.Intent
import android.widget.TextView
import app.model.StoryModel
import app.model.TopicModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoriesActivityTest {

    @Test
    fun storyRowOpensReadingScreenWhichShowsTheStory() {
        val topic = TopicModel("Stories", arrayListOf(StoryModel("The Cellar Door"), StoryModel("Night Shift")))
        val stories = Robolectric.buildActivity(
            StoriesActivity::class.java,
            Intent().putExtra("EXTRA_TOPIC_MODEL", topic)
        ).setup().get()
        assertEquals("Stories", stories.binding.tvTitle.text.toString())
        val rows = rows(stories, stories.binding.rvStories)
        // Each row is itself a TextView, as StoriesAdapter casts itemView.
        assertEquals(listOf("The Cellar Door", "Night Shift"), rows.map { (it as TextView).text.toString() })

        rows[1].performClick()
        val intent = shadowOf(stories).nextStartedActivity
        assertEquals(ReadingActivity::class.java.name, intent.component!!.className)
        assertEquals("Night Shift", intent.getParcelableExtra<StoryModel>("EXTRA_STORY_MODEL")!!.title)

        // The story's asset opens; with nothing decoded the layout's text stays.
        val reading = Robolectric.buildActivity(ReadingActivity::class.java, intent).setup().get()
        assertEquals("Night Shift", reading.binding.tvTitle.text.toString())
        assertEquals("", reading.binding.tvReading.text.toString())
        reading.binding.ivBack.performClick()
        assertTrue(reading.isFinishing)
        stories.binding.ivBack.performClick()
        assertTrue(stories.isFinishing)
    }
}
