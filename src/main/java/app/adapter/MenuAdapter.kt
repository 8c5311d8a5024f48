/*
 * Fills main menu rows with an icon resource and a title, and sends each row tap, with its
 * MenuItem, to the optional clickListener.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import app.listener.MenuClickListener
import app.menu.MenuItem
import com.ultimateghostdetector.emfghostdetector.R

class MenuAdapter(list: List<MenuItem>) : BaseRecyclerAdapter<MenuItem>(list, R.layout.item_icon_title) {

    var clickListener: MenuClickListener? = null

    override fun bind(holder: Holder, item: MenuItem) {
        holder.itemView.findViewById<ImageView>(R.id.ivSetting).setImageResource(item.icon)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        // Read at tap time, so a listener set after binding still works; while it is null the tap
        // is dropped.
        holder.itemView.setOnClickListener { clickListener?.onClick(item) }
    }
}
