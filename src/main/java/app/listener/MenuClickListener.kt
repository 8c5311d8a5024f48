/*
 * Turns a tapped menu row's id into an Intent and starts it from the given activity: 1 opens the
 * EMF screen, 2 stories, 3 settings, 4 music, and any other id returns before anything starts.
 */
package app.listener

import android.app.Activity
import android.content.Intent
import androidx.activity.EMFDetectorActivity
import androidx.activity.ScaryMusicActivity
import androidx.activity.SettingActivity
import androidx.activity.StoriesActivity
import app.menu.MenuItem
import app.model.StoryModel
import app.model.TopicModel
import com.ultimateghostdetector.emfghostdetector.R

/** Opens the screen of a tapped main menu row, chosen by the row's id. */
class MenuClickListener(private val activity: Activity) {

    fun onClick(item: MenuItem) {
        val intent = when (item.id) {
            1 -> Intent(activity, EMFDetectorActivity::class.java)
            // The stories screen gets its whole topic as one Parcelable extra: the stories title
            // and one StoryModel per story_titles entry, in array order.
            2 -> Intent(activity, StoriesActivity::class.java).putExtra(
                "EXTRA_TOPIC_MODEL",
                TopicModel(
                    activity.getString(R.string.stories),
                    activity.resources.getStringArray(R.array.story_titles).mapTo(ArrayList()) { StoryModel(it) }
                )
            )
            3 -> Intent(activity, SettingActivity::class.java)
            4 -> Intent(activity, ScaryMusicActivity::class.java)
            else -> return
        }
        activity.startActivity(intent)
    }
}
