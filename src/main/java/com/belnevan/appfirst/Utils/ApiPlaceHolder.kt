/*
 * A Retrofit interface whose five calls each POST a JSON object to the endpoint named in the
 * annotation, relative to ApiClient's base URL. Each call returns the body unparsed, so callers
 * must decode the JSON themselves.
 */
package com.belnevan.appfirst.Utils

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's calls; each posts the JSON body and returns the raw answer. */
interface ApiPlaceHolder {
    @POST("GameList")
    fun GameList(@Body body: JsonObject): Call<ResponseBody?>

    @POST("marketBanners")
    fun marketBanners(@Body body: JsonObject): Call<ResponseBody?>

    @POST("deleteUserAccount")
    fun deleteUserAccount(@Body body: JsonObject): Call<ResponseBody?>

    @POST("checkUserAccount")
    fun checkUserAccount(@Body body: JsonObject): Call<ResponseBody?>

    @POST("bannertext")
    fun bannertext(@Body body: JsonObject): Call<ResponseBody?>
}
