package com.belnevan.appfirst.Utils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /**
     * The app's server, built once: its address is the setting api.base.url (a system property),
     * by default the server stand-in on this machine.
     */
    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", "http://127.0.0.1:8089/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** A service for the app's server, sharing one Retrofit and its HTTP client. */
    fun <T> buildService(service: Class<T>): T = retrofit.create(service)
}
