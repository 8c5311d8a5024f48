/*
 * Keeps the chart, a ready flag and its pacing thread in one process-wide object; chart must be
 * set, with data, before addEntryToChart adds anything.
 */
package app.chart

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/**
 * Holds the EMF chart. Its background thread sets dataReady at a steady pace, and the screen adds
 * one entry each time it finds the flag set.
 */
object ChartHolder {

    private const val PACE_MS = 250L

    var chart: LineChart? = null
    @Volatile
    var dataReady = false
    var loaderThread: Thread? = null

    fun getInstance(): ChartHolder? = this

    /** Starts the thread, in place of any earlier one. */
    fun startBackgroundThread() {
        // The interrupt wakes the old thread from sleep into the catch, leaving one thread setting
        // the flag.
        loaderThread?.interrupt()
        loaderThread = Thread {
            try {
                while (!Thread.currentThread().isInterrupted) {
                    Thread.sleep(PACE_MS)
                    // Only the reader clears it, so beats it misses merge into one.
                    dataReady = true
                }
            } catch (e: InterruptedException) {
                // Interrupted by the screen: stop.
            }
        }.apply { start() }
    }

    /** Appends the value as the next entry of the chart's line and redraws. */
    fun addEntryToChart(value: Int) {
        val data = chart?.data ?: return
        // x is the set's entry count, so points go 0, 1, 2 and so on; with three entries, the next
        // lands at x = 3.
        val set = data.dataSets.firstOrNull() ?: LineDataSet(ArrayList(), "EMF").also { data.addDataSet(it) }
        set.addEntry(Entry(set.entryCount.toFloat(), value.toFloat()))
        chart?.notifyDataSetChanged()
        chart?.invalidate()
    }
}
