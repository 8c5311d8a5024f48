/*
 * Stand-in for the line data of MPAndroidChart, which no registry here serves: entries kept in
 * data sets, with only the members that the EMF screen and ChartHolder call.
 */
package com.github.mikephil.charting.data

import android.graphics.Color

class Entry(val x: Float, val y: Float)

class LineDataSet(private val entries: MutableList<Entry>, val label: String) {
    var color = Color.RED
    var valueTextColor = Color.BLACK
        private set

    val entryCount get() = entries.size

    fun getEntryForIndex(index: Int) = entries[index]

    /**
     * Unlike the library's data set, adding an entry here recomputes no minimum or maximum.
     */
    fun addEntry(entry: Entry) = entries.add(entry)

    fun setValueTextColor(color: Int) {
        valueTextColor = color
    }
}

class LineData {
    val dataSets = ArrayList<LineDataSet>()

    fun addDataSet(set: LineDataSet) = dataSets.add(set)
}
