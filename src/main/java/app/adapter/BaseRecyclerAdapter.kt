/*
 * RecyclerView adapter that inflates one layout for every row and leaves filling it to subclasses,
 * whose bind gets the item at the row's position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows come from one layout; each subclass binds its item to the row.
 */
abstract class BaseRecyclerAdapter<T>(private var list: List<T>, private val layout: Int) :
    RecyclerView.Adapter<BaseRecyclerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** Replaces the data with the given list and redraws. */
    fun setList(list: List<T>) {
        this.list = list
        /**
         * The whole list is swapped without diffing, so every visible row rebinds.
         */
        notifyDataSetChanged()
    }

    abstract fun bind(holder: Holder, item: T)

    override fun getItemCount() = list.size

    /**
     * attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder, list[position])
}
