/*
 * Callback for consumers of magnetic sensor readings.
 */
package app.sensor

/** Receives each accepted magnetic field reading: its axes and its magnitude. */
interface TeslaListener {
    fun onTeslaValue(x: Int, y: Int, z: Int, tesla: Double)
}
