/*
 * Runs the app once for viewing, with no assertions. It starts a ServerStandIn, seeds the session
 * for the first user in data.json plus WhatsApp and Telegram values, and launches the package's
 * launch activity under Robolectric. Native graphics run on a 360x640 dp xhdpi screen. It polls
 * until six calls are answered and the slider's first page has a drawable. It then prints the
 * wallet, the notice, each game row's texts and the banner count, and writes the decor view to
 * target/dashboard.png.
 */
package com.belnevan.appfirst

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnevan.appfirst.Dashboard.MainDashboard
import com.smarteist.autoimageslider.SliderView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ServerStandIn
import java.io.File

/**
 * The app's start, as the README runs it: the server stand-in, then the launcher activity for the
 * data file's first user, with what a login leaves stored. Prints what the dashboard shows once
 * its loads are back and saves target/dashboard.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = ServerStandIn()
        val app = RuntimeEnvironment.getApplication()
        val user = server.data.getAsJsonArray("users")[0].asJsonObject
        app.getSharedPreferences("appfirst", Context.MODE_PRIVATE).edit()
            .putString("apikey", server.data["apikey"].asString).putString("mid", server.data["mid"].asString)
            .putString("userid", user["userid"].asString).putString("appkey", user["appkey"].asString)
            .putString("whatsapp", "919800000001").putString("telegram", "appfirst_help").commit()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val dashboard = Robolectric.buildActivity(MainDashboard::class.java, launcher).setup().get()
        val games = dashboard.findViewById<RecyclerView>(R.id.GameRV)
        val slider = dashboard.findViewById<SliderView>(R.id.image_slider)
        val deadline = System.currentTimeMillis() + 20_000
        // Unlike the tests, this loop stops at the 20-second deadline instead of failing, so the
        // output may show unloaded views. The drawable check waits for Glide to load the banner
        // image served by the server.
        while (System.currentTimeMillis() < deadline &&
            (server.calls < 6 || (slider.getChildAt(0) as ImageView?)?.drawable == null)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("Wallet balance: " + dashboard.findViewById<TextView>(R.id.wallet_amount).text)
        println("Notice line: " + dashboard.findViewById<TextView>(R.id.bannertext).text)
        val adapter = games.adapter!!
        for (position in 0 until adapter.itemCount) {
            // Rows are built fresh from the adapter rather than taken from the RecyclerView, so
            // every position prints even if it is not laid out. Each child is cast to TextView, so
            // any other view in the row layout would throw here.
            val row = adapter.createViewHolder(games, 0).also { adapter.bindViewHolder(it, position) }.itemView as ViewGroup
            println("Game: " + (0 until row.childCount).joinToString(" | ") { (row.getChildAt(it) as TextView).text })
        }
        println("Banners: " + slider.sliderAdapter!!.getCount())

        val screen = dashboard.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/dashboard.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/dashboard.png")
        server.stop()
    }
}
