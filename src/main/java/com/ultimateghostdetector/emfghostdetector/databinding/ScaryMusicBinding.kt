/*
 * Binds the music list layout: the back view and the track RecyclerView are looked up once, right
 * after inflating with no parent.
 */
package com.ultimateghostdetector.emfghostdetector.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ultimateghostdetector.emfghostdetector.R

class ScaryMusicBinding(val root: View) {

    val ivBack: View = root.findViewById(R.id.ivBack)
    val rvMusic: RecyclerView = root.findViewById(R.id.rvMusic)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ScaryMusicBinding(inflater.inflate(R.layout.activity_scary_music, null))
    }
}
