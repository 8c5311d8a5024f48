/*
 * Hand-written binding for the reading screen: it inflates the layout with no parent and finds the
 * back, title and text views by id, throwing at construction if one is missing.
 */
package com.ultimateghostdetector.emfghostdetector.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ultimateghostdetector.emfghostdetector.R

class ReadingBinding(val root: View) {

    val ivBack: View = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvReading: TextView = root.findViewById(R.id.tvReading)

    companion object {
        fun inflate(inflater: LayoutInflater) = ReadingBinding(inflater.inflate(R.layout.activity_reading, null))
    }
}
