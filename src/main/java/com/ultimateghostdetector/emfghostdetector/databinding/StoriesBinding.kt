/*
 * Inflates the stories layout without a parent and keeps its back view, title text and stories
 * RecyclerView, each looked up once by id.
 */
package com.ultimateghostdetector.emfghostdetector.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ultimateghostdetector.emfghostdetector.R

class StoriesBinding(val root: View) {

    val ivBack: View = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val rvStories: RecyclerView = root.findViewById(R.id.rvStories)

    companion object {
        fun inflate(inflater: LayoutInflater) = StoriesBinding(inflater.inflate(R.layout.activity_stories, null))
    }
}
