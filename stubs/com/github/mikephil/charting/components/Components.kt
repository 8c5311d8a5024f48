/*
 * Stand-in for the chart components of MPAndroidChart, which no registry here serves: the
 * description, legend and axes with only the settings that the EMF screen makes. LineChart reads
 * them when it draws.
 */
package com.github.mikephil.charting.components

import android.graphics.Color

open class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

class Description : ComponentBase() {
    var text = ""
}

class Legend : ComponentBase() {
    enum class LegendForm { SQUARE, CIRCLE, LINE }

    var form = LegendForm.SQUARE
}

open class AxisBase : ComponentBase() {
    var gridColor = Color.GRAY
    var drawGridLines = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    // This stand-in draws no axis labels, so there is nothing to clip.
    fun setAvoidFirstLastClipping(enabled: Boolean) {}
}

class YAxis : AxisBase() {
    /**
     * The library's axis takes its range from the data until set; here it starts fixed at 0 to
     * 100.
     */
    var axisMinimum = 0f
    var axisMaximum = 100f
}
