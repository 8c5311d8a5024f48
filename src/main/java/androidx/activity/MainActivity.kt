/*
 * Builds the home menu by filling a list with four MenuItem entries, each with an id, an icon and
 * a string label. The list is given to a MenuAdapter, whose clicks go to a MenuClickListener built
 * with this activity. The adapter is then shown in a vertical RecyclerView.
 */
package androidx.activity

import android.os.Bundle

import androidx.core.base.BaseActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ultimateghostdetector.emfghostdetector.R

import app.adapter.MenuAdapter
import app.listener.MenuClickListener
import app.menu.MenuItem
import ui.view.layout.binding.MainBinding

class MainActivity : BaseActivity() {

    lateinit var binding: MainBinding

    /**
     * Every item is added to this list in onCreate before the adapter is attached to the
     * RecyclerView.
     */
    private val menuItems = ArrayList<MenuItem>()
    private val adapter = MenuAdapter(menuItems)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        menuItems.add(MenuItem(1, R.drawable.ic_detector, getString(R.string.emf_scanner)))
        menuItems.add(MenuItem(2, R.drawable.ic_stories, getString(R.string.stories)))
        // Ids do not follow display order: scary music has id 4 but is shown third, and settings
        // has id 3 but is last, so code keyed on id must not assume position.
        menuItems.add(MenuItem(4, R.drawable.ic_dj, getString(R.string.scary_music)))
        menuItems.add(MenuItem(3, R.drawable.ic_setting, getString(R.string.settings)))

        adapter.clickListener = MenuClickListener(this)

        binding.menuList.apply {
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@MainActivity.adapter
        }
    }

    companion object {
        const val defaultItem = 0
    }
}
