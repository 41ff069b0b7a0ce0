package com.belnevan.appfirst.Game.Model

/** One banner of the dashboard's slider: its image URL and the link a tap opens. */
data class ImageSliderModel(val banner: String, val redirect_link: String)
