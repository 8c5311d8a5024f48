/*
 * Inflates the settings layout and holds its RecyclerView; a missing id fails at construction, not
 * at first use.
 */
package com.ultimateghostdetector.emfghostdetector.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ultimateghostdetector.emfghostdetector.R

class SettingBinding(val root: View) {

    val rvSetting: RecyclerView = root.findViewById(R.id.rvSetting)

    companion object {
        fun inflate(inflater: LayoutInflater) = SettingBinding(inflater.inflate(R.layout.activity_setting, null))
    }
}
