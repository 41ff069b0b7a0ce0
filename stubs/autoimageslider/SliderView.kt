// Stand-in for the com.smarteist.autoimageslider library's SliderView, which no registry serves:
// it shows the adapter's current page and, while auto cycling, moves to the next page every
// scrollTimeInSec seconds, wrapping at the end. It draws no indicator.
package com.smarteist.autoimageslider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class SliderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        const val LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR
    }

    var autoCycleDirection = LAYOUT_DIRECTION_LTR
    var scrollTimeInSec = 2
    var isAutoCycle = false
    private var position = 0
    var sliderAdapter: SliderViewAdapter<*>? = null
        set(value) {
            field = value
            position = 0
            showPage()
        }

    private val cycle = object : Runnable {
        override fun run() {
            val count = sliderAdapter?.getCount() ?: 0
            if (!isAutoCycle || count == 0) return
            position = (position + 1) % count
            showPage()
            postDelayed(this, scrollTimeInSec * 1000L)
        }
    }

    fun setIndicatorVisibility(visible: Boolean) {}

    fun startAutoCycle() {
        removeCallbacks(cycle)
        postDelayed(cycle, scrollTimeInSec * 1000L)
    }

    private fun showPage() {
        removeAllViews()
        val adapter = sliderAdapter ?: return
        if (adapter.getCount() > 0) addView(adapter.pageView(this, position))
    }
}
