package com.belnevan.appfirst.Utils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * Builds a Retrofit service for the app's server. Its address is the setting api.base.url (a
     * system property), by default the server stand-in on this machine.
     */
    fun <T> buildService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url", "http://127.0.0.1:8089/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
