/*
 * Shows a settings list with two entries, rate and share. Both point at this app's Play Store
 * page, built from packageName. The items are created in onCreate and given to SettingAdapter. Its
 * listener callback picks the action from the tapped view's id and the item's type.
 */
package androidx.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.base.BaseAdActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SettingAdapter
import app.model.SettingItem
import app.model.SettingListItem
import com.ultimateghostdetector.emfghostdetector.R
import com.ultimateghostdetector.emfghostdetector.databinding.SettingBinding

class SettingActivity : BaseAdActivity() {

    lateinit var binding: SettingBinding
    lateinit var adapter: SettingAdapter
    val items: ArrayList<SettingListItem> = ArrayList()

    companion object {
        const val UNSET = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        items.apply {
            // The first value in each SettingItem (1 or 2) is the type that selectItem switches
            // on. Adding an entry or changing a value here needs a matching branch below.
            add(SettingListItem(2, SettingItem(1, R.drawable.ic_rate, getString(R.string.rate))))
            add(SettingListItem(2, SettingItem(2, R.drawable.ic_share, getString(R.string.share_via))))
        }

        adapter = SettingAdapter(items)
        adapter.listener = object : SettingAdapter.SettingRecyclerViewListener{
            override fun selectItem(view: View, settingItem: SettingItem) {
                // Only taps reported for the ivSetting view act; taps on any other view id are
                // ignored.
                when(view.id) {
                    R.id.ivSetting -> {
                        when(settingItem.type) {
                            1 -> {
                                //Rate App
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                    )
                                )
                            }

                            2 -> {
                                //Share App
                                ShareCompat.IntentBuilder(this@SettingActivity)
                                    .setType("text/plain")
                                    .setChooserTitle(R.string.share_via)
                                    .setText("https://play.google.com/store/apps/details?id=$packageName")
                                    .startChooser()
                            }
                        }
                    }
                }
            }
        }

        binding.apply {
            rvSetting.apply {
                val linearLayoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                layoutManager = linearLayoutManager
                setHasFixedSize(true)
                // The activity's adapter is named explicitly because inside apply, adapter refers
                // to the RecyclerView's own property.
                adapter = this@SettingActivity.adapter
            }
        }

    }
}
