/*
 * Drives the EMF screen under Robolectric, pushing fake magnetic readings through the shadow
 * SensorManager and checking the min and max texts, gauge colours, vibration, chart entries and
 * looping music. Each reading must follow a fresh chart flag, and readings must come 100 ms apart
 * unless one is meant to be dropped. ChartHolder is process-wide, so its thread is stopped after
 * each test.
 */
package androidx.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Vibrator
import androidx.core.content.ContextCompat
import app.chart.ChartHolder
import app.music.MusicPlayer
import com.ultimateghostdetector.emfghostdetector.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EMFDetectorActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * ShadowMediaPlayer rejects data sources it has no media info for; this makes every one 1000
     * ms long with no preparation delay.
     */
    @Before
    fun knowEveryTrack() = ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(1000, 0) }

    @After
    fun stopChartThread() {
        ChartHolder.loaderThread?.interrupt()
    }

    /**
     * Builds one event with the three axis values and delivers it to the listeners registered with
     * the shadow manager.
     */
    private fun send(sensor: Sensor, x: Float, y: Float, z: Float) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(x, y, z)).build()
    )

    private fun color(id: Int) = ContextCompat.getColor(context, id)

    @Test
    fun readingsUpdateTextsGaugeVibrationAndChart() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensorManager).addSensor(sensor)
        val controller = Robolectric.buildActivity(EMFDetectorActivity::class.java).setup()
        val activity = controller.get()
        // Read anew on each call, so every check sees the player the singleton holds at that
        // moment.
        val player = { MusicPlayer.getInstance()!!.mediaPlayer!! }
        assertTrue(player().isPlaying && player().isLooping)
        val vibrator = shadowOf(context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        val chartEntries = { activity.binding.chart.data!!.dataSets.firstOrNull()?.entryCount ?: 0 }
        // The chart's background thread reports dataReady at its own pace.
        val awaitChart = {
            ChartHolder.dataReady = false
            val deadline = System.nanoTime() + 5_000_000_000
            while (!ChartHolder.dataReady && System.nanoTime() < deadline) Thread.sleep(20)
        }
        // awaitChart clears the flag and polls every 20 ms, for up to 5 s, until the thread sets
        // it again.
        awaitChart()

        // 30 and 40 give √(900 + 1600) = 50.
        send(sensor, 30f, 40f, 0f) // 50: the lowest band
        assertEquals("50.00 µT", activity.binding.tvTeslaMax.text.toString())
        assertEquals(color(R.color.colorProgress01), activity.binding.speedView.speedometerColor)
        // One entry, added because the flag was set; the screen clears the flag once it has used
        // it.
        assertEquals(1, chartEntries())
        assertFalse(ChartHolder.dataReady)

        Thread.sleep(100)
        send(sensor, 300f, 400f, 0f) // 500
        send(sensor, 3000f, 4000f, 0f) // within 100 ms of the last reading: dropped
        assertEquals("500.00 µT", activity.binding.tvTeslaMax.text.toString())
        assertEquals(color(R.color.colorProgress04), activity.binding.speedView.pointerColor)
        assertFalse(vibrator.isVibrating)
        // Still one entry: the flag comes every 250 ms, and little over 100 ms have passed since
        // it was consumed.
        assertEquals(1, chartEntries())

        Thread.sleep(100)
        send(sensor, 3000f, 4000f, 0f) // 5000, clamped at 999
        assertEquals("999.00 µT", activity.binding.tvTeslaMax.text.toString())
        // Min stays at the first reading, 50, the lowest of 50, 500 and 999.
        assertEquals("50.00 µT", activity.binding.tvTeslaMin.text.toString())
        assertEquals(color(R.color.colorProgress06), activity.binding.speedView.speedometerColor)
        assertEquals(350L, vibrator.milliseconds)

        // Leaving the screen stops the sound, vibration and chart; coming back starts them again.
        controller.pause()
        assertFalse(player().isPlaying || vibrator.isVibrating)
        controller.resume()
        assertTrue(player().isPlaying)
        val entries = chartEntries()
        awaitChart()
        send(sensor, 30f, 40f, 0f)
        // One more entry shows that resume started a thread that sets the flag again.
        assertEquals(entries + 1, chartEntries())
    }

    @Test
    fun withoutMagneticSensorShowsToast() {
        // No sensor is added here, so the screen finds no magnetic sensor.
        Robolectric.buildActivity(EMFDetectorActivity::class.java).setup()
        assertEquals(context.getString(R.string.sensor_not_found), ShadowToast.getTextOfLatestToast())
    }
}
