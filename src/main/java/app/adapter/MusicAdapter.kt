/*
 * Shows track names and sends taps on registered child views to one callback, with this adapter,
 * the tapped view and the row's position.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import com.ultimateghostdetector.emfghostdetector.R

class MusicAdapter(list: List<ScaryMusicModel>) :
    BaseRecyclerAdapter<ScaryMusicModel>(list, R.layout.item_music) {

    private val childClickIds = LinkedHashSet<Int>()
    private var childClickListener: ((MusicAdapter, View, Int) -> Unit)? = null

    /** Taps on the row's child view with this id go to the item child click listener. */
    fun addChildClickViewId(viewId: Int) {
        childClickIds.add(viewId)
    }

    fun setOnItemChildClickListener(listener: (MusicAdapter, View, Int) -> Unit) {
        childClickListener = listener
    }

    override fun bind(holder: Holder, item: ScaryMusicModel) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.name
        for (id in childClickIds) {
            // Ids must be added before rows bind, and ids absent from the row are skipped; the
            // position is read at tap time and is -1 once the row is gone.
            holder.itemView.findViewById<View>(id)?.setOnClickListener {
                childClickListener?.invoke(this, it, holder.bindingAdapterPosition)
            }
        }
    }
}
