/*
 * Lists the stories of one topic and opens ReadingActivity for the story the user taps. The topic
 * arrives as a TopicModel in the intent extras. Its stories are copied into the list that the
 * adapter was built with, and its title becomes the screen heading.
 */
package androidx.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.base.BaseAdActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StoriesAdapter
import app.model.StoryModel
import app.model.TopicModel
import com.ultimateghostdetector.emfghostdetector.databinding.StoriesBinding

class StoriesActivity : BaseAdActivity() {

    lateinit var binding: StoriesBinding
    var stories: ArrayList<StoryModel> = ArrayList()
    /**
     * The adapter is created with this same list object, which is filled later in onCreate and
     * then passed again through setList.
     */
    val adapter = StoriesAdapter(stories)
    lateinit var topicModel: TopicModel

    companion object {
        const val UNSET = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.extras?.apply {
            // The !! requires the caller to supply this extra. topicModel is lateinit, so it must
            // be set here before the title is read below.
            topicModel = getParcelable("EXTRA_TOPIC_MODEL")!!
            stories.addAll(topicModel.stories)
            adapter.setList(stories)
        }

        adapter.listener = object : StoriesAdapter.StoriesRecyclerViewListener {
            override fun selectItem(view: View, story: StoryModel) {
                //Open Story Reading Activity
                startActivity(Intent(this@StoriesActivity, ReadingActivity::class.java).apply {
                    // The key must match the one ReadingActivity reads, or that screen's !! lookup
                    // fails.
                    putExtra("EXTRA_STORY_MODEL", story)
                })
            }
        }

        //Back Button
        binding.ivBack.setOnClickListener {
            //remove activity from back stack and move to previous one
            finish()
        }

        binding.apply {
            tvTitle.text = topicModel.title
            rvStories.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                // The activity's adapter is named explicitly because inside apply, adapter refers
                // to the RecyclerView's own property.
                adapter = this@StoriesActivity.adapter
            }
        }
    }
}
