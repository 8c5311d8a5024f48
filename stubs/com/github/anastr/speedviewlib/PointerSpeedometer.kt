/*
 * Stand-in for the gauge of the speedviewlib library, which no registry here serves: a plain
 * arc over the scale 0..1000 and a needle that animates to the given speed, with only the
 * members that the EMF screen calls.
 */
package com.github.anastr.speedviewlib

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class PointerSpeedometer(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 12f }
    private var animator: ValueAnimator? = null

    var speedometerColor = Color.GRAY
        private set
    var pointerColor = Color.WHITE
        private set
    /** Where the needle stands now, on the scale 0..[MAX_SPEED]. */
    var currentSpeed = 0f
        private set

    fun setSpeedometerColor(color: Int) {
        speedometerColor = color
        invalidate()
    }

    fun setPointerColor(color: Int) {
        pointerColor = color
        invalidate()
    }

    /** Moves the needle from where it stands to the speed, clamped to the scale, over duration ms. */
    fun speedTo(speed: Float, duration: Long) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(currentSpeed, speed.coerceIn(0f, MAX_SPEED)).apply {
            this.duration = duration
            addUpdateListener {
                currentSpeed = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Draws just an arc and a needle, unlike the library's gauge, which also draws the speed text
     * with its unit.
     */
    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f - paint.strokeWidth
        val cx = width / 2f
        val cy = height / 2f
        paint.style = Paint.Style.STROKE
        paint.color = speedometerColor
        canvas.drawArc(RectF(cx - radius, cy - radius, cx + radius, cy + radius), START_ANGLE, SWEEP, false, paint)
        val angle = Math.toRadians((START_ANGLE + SWEEP * currentSpeed / MAX_SPEED).toDouble())
        paint.color = pointerColor
        canvas.drawLine(cx, cy, cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), paint)
    }

    companion object {
        /**
         * The scale is fixed here at 0..1000, while the library's gauge lets its minimum and
         * maximum speed be set.
         */
        const val MAX_SPEED = 1000f
        private const val START_ANGLE = 135f
        private const val SWEEP = 270f
    }
}
