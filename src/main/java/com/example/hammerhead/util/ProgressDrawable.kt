/*
 * Draws a spinner of spokes that fade from faint to full. An infinite ValueAnimator runs from 0 to
 * 360 once a second, and each update snaps the angle to whole steps and redraws. setNumber sets
 * how many spokes there are and the degrees between them, and setColor sets their colour. start
 * and stop only drive the animator.
 */
package com.example.hammerhead.util

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * A loading spinner: spokes round the centre, one step of the angle at a time.
 */
class ProgressDrawable : Drawable(), Animatable {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private var count = 12
    private var angleStep = 30
    private var rotation = 0
    private val animator = ValueAnimator.ofInt(0, 360).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            // Integer division snaps the angle down to a multiple of angleStep: 47 with a step of
            // 30 gives 30, so the spokes jump instead of gliding.
            rotation = (it.animatedValue as Int) / angleStep * angleStep
            invalidateSelf()
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    /**
     * count spokes, angleStep degrees apart.
     */
    fun setNumber(count: Int, angleStep: Int) {
        this.count = count
        this.angleStep = angleStep
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val radius = minOf(b.width(), b.height()) / 2f
        if (radius <= 0f) return
        // The stroke scales with the box: a 64-pixel box gives radius 32 and a stroke width of
        // 6.4.
        paint.strokeWidth = radius / 5
        canvas.save()
        canvas.rotate(rotation.toFloat(), b.exactCenterX(), b.exactCenterY())
        for (i in 0 until count) {
            // Alpha rises spoke by spoke; with 12 spokes it goes from 21 up to 255, which draws
            // the fading tail.
            paint.alpha = 255 * (i + 1) / count
            canvas.drawLine(b.exactCenterX(), b.exactCenterY() - radius / 2,
                b.exactCenterX(), b.exactCenterY() - radius + paint.strokeWidth / 2, paint)
            canvas.rotate(angleStep.toFloat(), b.exactCenterX(), b.exactCenterY())
        }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = 64

    override fun getIntrinsicHeight(): Int = 64

    override fun start() {
        // An already started animator is left alone, so repeated calls do not restart the spin.
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning
}
