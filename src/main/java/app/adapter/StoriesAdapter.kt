/*
 * Lists story titles, and a row tap sends its StoryModel to the optional listener; the row
 * layout's root must be a TextView, since bind casts itemView and would throw otherwise.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import app.model.StoryModel
import com.ultimateghostdetector.emfghostdetector.R

class StoriesAdapter(list: List<StoryModel>) : BaseRecyclerAdapter<StoryModel>(list, R.layout.item_story) {

    interface StoriesRecyclerViewListener {
        fun selectItem(view: View, story: StoryModel)
    }

    var listener: StoriesRecyclerViewListener? = null

    override fun bind(holder: Holder, item: StoryModel) {
        (holder.itemView as TextView).text = item.title
        holder.itemView.setOnClickListener { listener?.selectItem(it, item) }
    }
}
