package com.galmera.cloud.ui.wheel.datapicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

/**
 * Scroll wheel of strings. The selected item sits in the middle row; dragging or flinging moves
 * the list and it always comes to rest on one item. It loops unless setNotLoop() is called.
 */
class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface LoopListener {
        fun onItemSelect(item: Int)
    }

    private var items: List<String> = emptyList()
    private var isLoop = true
    private var listener: LoopListener? = null
    private var lastSelected = 0
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private val visibleCount = 5
    // Scroll offset in px: item n is centred at offsetY = n * itemHeight.
    private var offsetY = 0
    private val scroller = OverScroller(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 17 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    // Moves the wheel one animation frame along the fling or snap, and settles at its end.
    private val stepper = object : Runnable {
        override fun run() {
            if (!scroller.computeScrollOffset()) return
            offsetY = clamp(scroller.currY)
            invalidate()
            if (scroller.isFinished) settle() else postOnAnimation(this)
        }
    }
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            offsetY = clamp(offsetY + distanceY.toInt())
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val max = if (isLoop) Int.MAX_VALUE / 2 else maxOffset()
            scroller.fling(0, offsetY, 0, -velocityY.toInt(), 0, 0, if (isLoop) -max else 0, max)
            postOnAnimation(stepper)
            return true
        }
    })

    /** Index of the item in the middle row. */
    val currentItem: Int
        get() {
            if (items.isEmpty()) return 0
            val position = Math.round(offsetY.toFloat() / itemHeight)
            return if (isLoop) Math.floorMod(position, items.size) else position.coerceIn(0, items.size - 1)
        }

    /** Text of the item in the middle row; empty when there are no items. */
    val currentItemValue: String
        get() = items.getOrElse(currentItem) { "" }

    /** Keeps the selected index, or the last one when the new list is shorter. */
    fun setArrayList(list: List<String>?) {
        val old = currentItem
        items = list ?: emptyList()
        setCurrentItem(Math.min(old, Math.max(items.size - 1, 0)))
    }

    fun setCurrentItem(position: Int) {
        scroller.forceFinished(true)
        offsetY = clamp(position * itemHeight)
        lastSelected = currentItem
        invalidate()
    }

    fun setNotLoop() {
        isLoop = false
        setCurrentItem(currentItem)
    }

    fun setListener(listener: LoopListener) {
        this.listener = listener
    }

    private fun maxOffset() = Math.max(items.size - 1, 0) * itemHeight

    private fun clamp(y: Int) = if (isLoop) y else y.coerceIn(0, maxOffset())

    /** Snaps to the nearest item, then reports it if it changed. */
    private fun settle() {
        val target = Math.round(offsetY.toFloat() / itemHeight) * itemHeight
        if (target != offsetY) {
            scroller.startScroll(0, offsetY, 0, target - offsetY, 200)
            postOnAnimation(stepper)
        } else if (currentItem != lastSelected) {
            lastSelected = currentItem
            listener?.onItemSelect(lastSelected)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        val action = event.actionMasked
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished) settle()
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(itemHeight * visibleCount, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val centerY = height / 2f
        val base = Math.floorDiv(offsetY, itemHeight)
        val shift = offsetY - base * itemHeight
        val textOffset = (paint.ascent() + paint.descent()) / 2
        for (k in -(visibleCount / 2 + 1)..(visibleCount / 2 + 1)) {
            val index = if (isLoop) Math.floorMod(base + k, items.size) else base + k
            if (index < 0 || index >= items.size) continue
            val y = centerY + k * itemHeight - shift
            paint.color = if (Math.abs(y - centerY) < itemHeight / 2f) Color.BLACK else Color.GRAY
            canvas.drawText(items[index], width / 2f, y - textOffset, paint)
        }
        paint.color = Color.LTGRAY
        canvas.drawLine(0f, centerY - itemHeight / 2f, width.toFloat(), centerY - itemHeight / 2f, paint)
        canvas.drawLine(0f, centerY + itemHeight / 2f, width.toFloat(), centerY + itemHeight / 2f, paint)
    }
}
