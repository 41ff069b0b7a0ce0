// Stand-in for the adapter of the com.smarteist.autoimageslider library, which no registry serves:
// only the members that this project's ImageSliderAdapter and the SliderView stand-in use.
package com.smarteist.autoimageslider

import android.view.View
import android.view.ViewGroup

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {
    open class ViewHolder(val itemView: View)

    abstract fun getCount(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(viewHolder: VH, position: Int)

    /** The bound page at position, for SliderView to show. */
    internal fun pageView(parent: ViewGroup, position: Int): View {
        val holder = onCreateViewHolder(parent)
        onBindViewHolder(holder, position)
        return holder.itemView
    }
}
