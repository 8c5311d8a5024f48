/*
 * Inflates the main layout and holds the menu RecyclerView, looked up once by id.
 */
package ui.view.layout.binding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ultimateghostdetector.emfghostdetector.R

class MainBinding(val root: View) {

    val menuList: RecyclerView = root.findViewById(R.id.menuList)

    companion object {
        fun inflate(inflater: LayoutInflater) = MainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
