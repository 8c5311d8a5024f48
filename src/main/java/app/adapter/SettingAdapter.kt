/*
 * Shows setting rows as icon and title; only the icon is clickable, and a tap sends the icon view
 * and the row's SettingItem to the optional listener, so a tap elsewhere on the row does nothing.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.model.SettingItem
import app.model.SettingListItem
import com.ultimateghostdetector.emfghostdetector.R

class SettingAdapter(list: List<SettingListItem>) :
    BaseRecyclerAdapter<SettingListItem>(list, R.layout.item_icon_title) {

    interface SettingRecyclerViewListener {
        fun selectItem(view: View, settingItem: SettingItem)
    }

    var listener: SettingRecyclerViewListener? = null

    override fun bind(holder: Holder, item: SettingListItem) {
        holder.itemView.findViewById<ImageView>(R.id.ivSetting).apply {
            setImageResource(item.item.icon)
            setOnClickListener { listener?.selectItem(it, item.item) }
        }
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.item.title
    }
}
