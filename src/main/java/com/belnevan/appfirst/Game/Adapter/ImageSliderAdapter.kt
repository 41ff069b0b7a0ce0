/*
 * Feeds ImageSliderModel banners to a SliderView. Each page inflates slider_item and has Glide
 * load the banner URL into its image. A tap starts an ACTION_VIEW intent for redirect_link, using
 * the tapped view's context. getCount sets how many pages the slider cycles through, and with zero
 * the SliderView adds no page at all.
 */
package com.belnevan.appfirst.Game.Adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belnevan.appfirst.Game.Model.ImageSliderModel
import com.belnevan.appfirst.R
import com.bumptech.glide.Glide
import com.smarteist.autoimageslider.SliderViewAdapter

/** The dashboard's banners: each loads its image with Glide and opens its link when tapped. */
class ImageSliderAdapter(private val list: ArrayList<ImageSliderModel>) :
    SliderViewAdapter<ImageSliderAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.slider_image)
    }

    override fun getCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.slider_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = list[position]
        Glide.with(viewHolder.image).load(item.banner).into(viewHolder.image)
        viewHolder.itemView.setOnClickListener {
            it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.redirect_link)))
        }
    }
}
