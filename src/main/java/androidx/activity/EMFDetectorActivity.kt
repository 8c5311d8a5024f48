/*
 * Reads the device magnetometer and turns each accepted reading into a field magnitude. It shows
 * that value on a gauge, on min/max labels and on a shared chart, plays looping audio and vibrates
 * on strong readings. onSensorChanged lets through at most one event per 100 ms, computes the
 * magnitude and hands it to teslaListener. teslaListener updates the views and pushes a chart
 * point only when ChartHolder's dataReady flag is set. onCreate wires up the singleton holders for
 * the vibrator, music player and chart. onResume registers the sensor, restarts the chart thread
 * and starts the audio, and onPause and onDestroy stop these again.
 */
package androidx.activity

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast

import androidx.core.base.BaseAdActivity
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.ultimateghostdetector.emfghostdetector.R

import app.chart.ChartHolder
import app.music.MusicPlayer
import app.sensor.TeslaListener
import app.vibration.VibratorHolder
import ui.view.layout.binding.EMFDetectorBinding

import java.io.IOException
import kotlin.math.sqrt

class EMFDetectorActivity : BaseAdActivity(), SensorEventListener {

    lateinit var binding: EMFDetectorBinding

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Wall-clock time in ms of the last reading that got past the throttle in onSensorChanged;
     * starting at 0 means the first event is always accepted.
     */
    private var lastSensorTime: Long = 0

    /**
     * Running minimum and maximum, never reset while the activity lives; minTesla starts at 1000,
     * above the 999 clamp, so the first reading always replaces it, while maxTesla starts at 0.
     */
    private var minTesla = 1000.0
    /**
     * Set on every reading to a value from 0 to 5, so it always indexes inside the six-entry
     * progressColors array.
     */
    private var rangeLevel = 0
    private var maxTesla = 0.0
    private val progressColors = intArrayOf(
        R.color.colorProgress01,
        R.color.colorProgress02,
        R.color.colorProgress03,
        R.color.colorProgress04,
        R.color.colorProgress05,
        R.color.colorProgress06
    )

    private val teslaListener = object : TeslaListener {
        override fun onTeslaValue(x: Int, y: Int, z: Int, tesla: Double) {
            if (tesla < minTesla)
                minTesla = tesla
            if (tesla > maxTesla)
                maxTesla = tesla
            binding.tvTeslaMin.text =
                getString(R.string.tesla_value, String.format("%.2f", minTesla))
            binding.tvTeslaMax.text =
                getString(R.string.tesla_value, String.format("%.2f", maxTesla))

            // Buckets the magnitude in 180-unit steps after the first 120; for example 500 is
            // above 480 and not above 660, so it gives level 3 and the fourth colour.
            when {
                tesla <= 120.0 -> rangeLevel = 0
                tesla <= 300.0 -> rangeLevel = 1
                tesla <= 480.0 -> rangeLevel = 2
                tesla <= 660.0 -> rangeLevel = 3
                tesla <= 840.0 -> rangeLevel = 4
                else -> rangeLevel = 5
            }

            with(binding.speedView) {
                setSpeedometerColor(
                    ContextCompat.getColor(
                        context,
                        progressColors[rangeLevel]
                    )
                )
                setPointerColor(
                    ContextCompat.getColor(
                        context,
                        progressColors[rangeLevel]
                    )
                )
                // Moves the gauge to the new reading over 2000 ms, while readings can arrive every
                // 100 ms.
                speedTo(tesla.toFloat(), 2000)
            }

            // The threshold 750 lies inside level 4 (660 to 840), so level 4 readings up to 750
            // change colour without vibrating; above it, each accepted reading triggers a 350 ms
            // pulse.
            if (tesla > 750) {
                VibratorHolder.getInstance()?.vibrator?.let { vibrator ->
                    if (vibrator.hasVibrator()) {
                        // VibrationEffect needs API 26. Older devices use the duration overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(
                                VibrationEffect.createOneShot(350, VibrationEffect.DEFAULT_AMPLITUDE)
                            )
                        } else {
                            vibrator.vibrate(350)
                        }
                    }
                }
            }

            // Add Entry to Chart.
            if (ChartHolder.getInstance()?.dataReady == true) {
                // Adds a point only while ChartHolder has dataReady set, then clears the flag so
                // later readings are skipped until it is set again; the value is truncated, so
                // 42.9 is added as 42.
                ChartHolder.getInstance()?.addEntryToChart(tesla.toInt())
                ChartHolder.getInstance()?.dataReady = false
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EMFDetectorBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Init services
        VibratorHolder.getInstance()?.vibrator =
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The player singleton keeps this activity as its context, which onResume uses to open the
        // audio asset; a MediaPlayer is created only when none is held yet.
        MusicPlayer.getInstance()?.apply {
            context = this@EMFDetectorActivity
            if (mediaPlayer == null)
                mediaPlayer = MediaPlayer()
        }
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Null on devices without a magnetometer; onResume checks this and shows a toast instead
        // of registering.
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)


        binding.speedView.apply {
            setSpeedometerColor(ContextCompat.getColor(context, R.color.red))
            setPointerColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorProgress01
                )
            )
        }


        //Init chart here.
        binding.chart.apply {
            ChartHolder.getInstance()?.apply {
                // Stores this layout's chart in the shared ChartHolder, and every setting below
                // goes through that stored reference.
                this.chart = binding.chart
                // configure chart
                chart?.description?.isEnabled = true
                chart?.description?.text = ""
                chart?.description?.textColor = Color.WHITE

                chart?.setDragEnabled(true)
                chart?.setTouchEnabled(true)
                chart?.setScaleEnabled(true)
                chart?.setPinchZoom(true)
                chart?.setDrawGridBackground(false)

                // set data
                val data: LineData = LineData()
                for (set in data.dataSets) set.setValueTextColor(Color.WHITE)
                // set data
                chart?.data = data
                // get the legend
                chart?.legend?.let {
                    it.form = Legend.LegendForm.LINE
                    it.textColor = Color.WHITE
                }

                chart?.xAxis?.apply {
                    position = XAxis.XAxisPosition.BOTTOM
                    textColor = Color.WHITE
                    setDrawGridLines(true)
                    setAvoidFirstLastClipping(true)
                    isEnabled = true
                }
                chart?.axisLeft?.apply {
                    textColor = Color.WHITE
                    // A fixed 0 to 1000 range covers every value, because onSensorChanged clamps
                    // magnitudes to 999.
                    axisMaximum = 1000f
                    axisMinimum = 0f
                    setDrawGridLines(true)
                }
                chart?.axisRight?.isEnabled = false

                chart?.axisLeft?.setDrawGridLines(true)

                chart?.axisLeft?.gridColor = Color.WHITE
                chart?.xAxis?.setDrawGridLines(true)

                chart?.setDrawBorders(true)

                // The thread started here is interrupted in onPause and onDestroy; onResume starts it again.
                this.startBackgroundThread()
            }


        }



    }

    override fun onDestroy() {
        super.onDestroy()
        MusicPlayer.getInstance()?.release()
        // Stops any pulse still running from teslaListener.
        VibratorHolder.getInstance()?.vibrator?.cancel()
        ChartHolder.getInstance()?.loaderThread?.interrupt()
    }

    override fun onPause() {
        super.onPause()
        // No readings arrive while paused; onResume registers the listener again.
        sensorManager?.unregisterListener(this)


        MusicPlayer.getInstance()?.pause()
        VibratorHolder.getInstance()?.vibrator?.cancel()
        ChartHolder.getInstance()?.loaderThread?.interrupt()
    }

    override fun onResume() {
        super.onResume()
        if (sensor != null) {
            // registerListener returns a Boolean, so the toast after the elvis operator only runs
            // when sensorManager itself is null.
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                ?: Toast.makeText(this, getString(R.string.sensor_not_found), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.sensor_not_found), Toast.LENGTH_SHORT).show()
        }
        // onPause interrupted the chart's thread; this one takes its place.
        ChartHolder.getInstance()?.startBackgroundThread()

        //play default scary music.
        val mp3: AssetFileDescriptor? = try {
            // Opens the asset through the context stored on the player in onCreate; an IOException
            // is printed and gives null, which skips playback.
            MusicPlayer.getInstance()?.context?.resources?.assets?.openFd("audio/scary_01.mp3")
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        if (mp3 != null) {
            MusicPlayer.getInstance()?.apply {
                if (mediaPlayer != null) {
                    if (isPlaying())
                        pause()
                    try {
                        mediaPlayer?.setDataSource(
                            mp3.fileDescriptor,
                            mp3.startOffset,
                            mp3.length
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Failures in setDataSource and prepare are only printed, and start is still
                    // called afterwards.
                    try {
                        mediaPlayer?.prepare()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    mediaPlayer?.start()
                    // Looping keeps the track repeating until onPause pauses the player.
                    mediaPlayer?.isLooping = true
                }
            }
            // The player holds its own copy of the descriptor.
            mp3.close()
        }
    }


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        // only allow one update every 100ms.
        val currentTime = System.currentTimeMillis()
        // Example: an event at 1000 ms is accepted, one at 1050 ms is dropped, and one at 1100 ms
        // passes because the difference of 100 is not below 100.
        if (currentTime - lastSensorTime < 100) {
            return
        }
        lastSensorTime = currentTime

        if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            // Magnitude of the three-axis field vector, which Android reports in microtesla; for
            // (30, 40, 0) it is 50.
            var tesla = sqrt((x * x + y * y + z * z).toDouble())
            if (tesla > 999) tesla = 999.0

            teslaListener.onTeslaValue(z.toInt(), y.toInt(), z.toInt(), tesla)
        }
    }


}
