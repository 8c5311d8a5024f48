/*
 * Stand-in for the line chart of MPAndroidChart, which no registry here serves: it draws each data
 * set as a line, its entries spread across the width and placed between the left axis' minimum and
 * maximum, with only the members that the EMF screen and ChartHolder call.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 3f }
    private var drawBorders = false

    var data: LineData? = null
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()

    // This stand-in takes no touch and draws no grid background: these settings change nothing.
    fun setDragEnabled(enabled: Boolean) {}

    fun setTouchEnabled(enabled: Boolean) {}

    fun setScaleEnabled(enabled: Boolean) {}

    fun setPinchZoom(enabled: Boolean) {}

    fun setDrawGridBackground(enabled: Boolean) {}

    fun setDrawBorders(enabled: Boolean) {
        drawBorders = enabled
    }

    /** The data is read at each draw, so the next draw shows the change. */
    fun notifyDataSetChanged() {}

    /**
     * Unlike MPAndroidChart, which also draws axis labels, legend, description and values, and
     * shows a no-data text when data is null, this draws only the border, grid lines and each
     * set's line on the left axis' fixed range.
     */
    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = axisLeft.gridColor
        if (drawBorders) canvas.drawRect(0f, 0f, w, h, paint)
        if (axisLeft.drawGridLines) for (i in 1..4) canvas.drawLine(0f, h * i / 5, w, h * i / 5, paint)
        val range = axisLeft.axisMaximum - axisLeft.axisMinimum
        for (set in data?.dataSets.orEmpty()) {
            paint.color = set.color
            val step = w / maxOf(set.entryCount - 1, 1)
            for (i in 1 until set.entryCount) {
                val a = set.getEntryForIndex(i - 1)
                val b = set.getEntryForIndex(i)
                canvas.drawLine(
                    (i - 1) * step, h - h * (a.y - axisLeft.axisMinimum) / range,
                    i * step, h - h * (b.y - axisLeft.axisMinimum) / range, paint
                )
            }
        }
    }
}
