/*
 * Draws a light gray full ring as the track, then a white arc over it whose sweep is progress
 * divided by max, times 360 degrees. Each setter stores its value and asks for a redraw.
 */
package com.solterix.brother.provider.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top as progress nears max.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var max = 100
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setMax(max: Int) {
        this.max = max
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The oval is inset by half the stroke width so that the stroke stays inside the view
        // bounds.
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        // For example, progress 25 of max 100 sweeps 90 degrees, from -90 (the top) to the right
        // side. A max of 0 or less draws only the track.
        if (max > 0) canvas.drawArc(oval, -90f, 360f * progress / max, false, paint)
    }
}
