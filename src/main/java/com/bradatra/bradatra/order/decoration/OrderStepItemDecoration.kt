/*
 * Draws a vertical step timeline in a left gutter beside each RecyclerView row except adapter
 * position 0, which getItemOffsets leaves unindented. onDraw walks the visible children, fills the
 * gutter, draws a line segment and places an icon at the vertical center of the row's first
 * status-text line. That center depends on paddingTopContent and mContentFirstLineHieht, which
 * calculateContentFirstLineTop overwrites for each child, so the call must come before y is
 * computed. Position 1 gets the progress icon, with an orange line that starts at the icon.
 * Position 2 switches from orange to grey at its icon, and later positions are grey with the
 * history icon.
 */
package com.bradatra.bradatra.order.decoration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.View
import android.widget.TextView

import com.bradatra.bradatra.order.R

class OrderStepItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One paint serves the gutter fill and every line, so its color and stroke width are set again
     * before each use inside the loop.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val leftRect = Rect()

    private var  leftMargin = 0
    private var  dividerHeight = 0
    private var  bitmapSize = 0
    private var bitmap: Bitmap
    private var bitmapHistory: Bitmap

    private var verticalLineWidth=0F

    init {
        leftMargin = context.resources.getDimensionPixelSize(R.dimen.size_40dp)
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.size_1dp)
        bitmapSize = context.resources.getDimensionPixelSize(R.dimen.size_21dp)
        verticalLineWidth = context.resources.getDimensionPixelSize(R.dimen.size_0_5dp).toFloat()

        // The drawables must be BitmapDrawable or the cast throws. Each bitmap is then cropped to
        // its top-left bitmapSize square, so the source must be at least that large on both sides.
        bitmap = (context.resources.getDrawable(R.drawable.order_ic_details_progress) as BitmapDrawable).bitmap

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapSize, bitmapSize)
        bitmapHistory = (context.resources.getDrawable(R.drawable.order_ic_details_history) as BitmapDrawable).bitmap
        bitmapHistory = Bitmap.createBitmap(bitmapHistory, 0, 0, bitmapSize, bitmapSize)
    }

    override fun onDraw(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.onDraw(c, parent, state)

        if (c == null || parent == null) return

        for (i in 0..(parent.childCount - 1)) {
            val child = parent.getChildAt(i)
            val index = parent.getChildAdapterPosition(child)

            leftRect.left = 0
            leftRect.top = child.top
            leftRect.right = leftMargin
            // Extending the rect by dividerHeight also covers the gap below the row.
            leftRect.bottom = child.bottom + dividerHeight

            if (index > 0) {
                paint.color = Color.WHITE
                c.drawRect(leftRect, paint)
            }

            paint.setStrokeWidth(verticalLineWidth)

            paint.color = Color.parseColor("#fa9330")

            var startX = (leftMargin / 2 ).toFloat()
            var startY = child.top.toFloat()

            var stopX = (leftMargin / 2).toFloat()
            var stopY = child.bottom.toFloat()

            calculateContentFirstLineTop(child)
            // vertical center of the first text line, where the step icon sits
            var y = (paddingTopContent + child.top + mContentFirstLineHieht / 2).toFloat()

            if (index == 1) {
                startY = y
            }

            if (index > 0) {
                var bmp: Bitmap? = bitmap
                if (index > 1)
                    bmp = bitmapHistory

                if (index == 1) {
                    c.drawLine(startX, startY, stopX, stopY, paint)
                } else if (index == 2) {
                    paint.color = Color.parseColor("#fa9330")
                    c.drawLine(startX, startY, stopX, y, paint)
                    paint.color = Color.parseColor("#bcbdbf")
                    c.drawLine(startX, y, stopX, stopY, paint)
                } else {
                    paint.color = Color.parseColor("#bcbdbf")
                    c.drawLine(startX, startY, stopX, stopY, paint)
                }

                // The left edge centers the icon on the line. For example, leftMargin 80 and
                // bitmapSize 42 give 40 - 21 - verticalLineWidth. Both halves use integer
                // division.
                c.drawBitmap(bmp, (leftMargin/2 - bitmapSize/2 - verticalLineWidth), (y - bitmapSize / 2), null)
            }
        }
    }

    private var itemTopY = 0F
    private var mContentFirstLineHieht = 0.0
    private var paddingTopContent = 0F
    /**
     * Reads the container's top padding and measures one text line as the ceiling of font-metrics
     * bottom minus top. The measuring paint is a fresh TextPaint that copies only the status
     * TextView's text size. If the row has no view_container, both fields keep the previous
     * child's values.
     */
    private fun calculateContentFirstLineTop(view: View?) {

        var container = view?.findViewById<View>(R.id.view_container)

        if (container != null) {
            paddingTopContent = container.paddingTop.toFloat()
            val tv = container.findViewById<View>(R.id.txt_status_text) as TextView
            val paint = tv.paint

            val textSize = paint.textSize
            val fontSpacing = paint.fontSpacing

            TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                setTextSize(textSize)

                val fontMetrics = getFontMetrics()
                val height = Math.ceil((fontMetrics.bottom - fontMetrics.top).toDouble())

                mContentFirstLineHieht = height
            }
        }

    }


    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent?.getChildAdapterPosition(view)

        // Adapter position 0 gets no gutter. A null parent yields a null position, so that row
        // still gets leftMargin.
        if (position == 0) {
            outRect?.left = 0
            return
        }

        outRect?.left = leftMargin
    }
}
