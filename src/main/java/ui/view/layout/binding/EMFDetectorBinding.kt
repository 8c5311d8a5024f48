/*
 * Holds the EMF screen's views after inflating its layout with no parent: the speedometer gauge,
 * the line chart and the min and max texts. Each field fails at construction if its id is missing.
 */
package ui.view.layout.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.github.anastr.speedviewlib.PointerSpeedometer
import com.github.mikephil.charting.charts.LineChart
import com.ultimateghostdetector.emfghostdetector.R

class EMFDetectorBinding(val root: View) {

    val speedView: PointerSpeedometer = root.findViewById(R.id.speedView)
    val chart: LineChart = root.findViewById(R.id.chart)
    val tvTeslaMin: TextView = root.findViewById(R.id.tvTeslaMin)
    val tvTeslaMax: TextView = root.findViewById(R.id.tvTeslaMax)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            EMFDetectorBinding(inflater.inflate(R.layout.activity_emf_detector, null))
    }
}
