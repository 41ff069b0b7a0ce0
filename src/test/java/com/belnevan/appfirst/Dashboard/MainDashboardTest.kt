/*
 * Robolectric tests of MainDashboard, the launcher activity, run against a ServerStandIn bound to
 * the local port that ApiClient targets by default. Each test seeds the session keys in the
 * "appfirst" preferences, launches the dashboard from the package's launch intent, and then clicks
 * views while watching the preferences, the started intents and the server's data. The server
 * answers on its own thread, so loaded state is reached only through waitFor, which alternates
 * idling the main looper with real sleeps. Tests edit server.data directly to shape later answers,
 * and stopServer frees the port after each test.
 */
package com.belnevan.appfirst.Dashboard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belnevan.appfirst.GaliDesawar.GaliDesawar
import com.belnevan.appfirst.Game.AllBidWinHistoryActivity
import com.belnevan.appfirst.Game.MainBazar
import com.belnevan.appfirst.Game.MainBidHistory
import com.belnevan.appfirst.Game.MainWinHistory
import com.belnevan.appfirst.Login.LoginActivity
import com.belnevan.appfirst.R
import com.belnevan.appfirst.SideBarActivity.Chang_Password
import com.belnevan.appfirst.SideBarActivity.ContactUs
import com.belnevan.appfirst.SideBarActivity.Enquiry
import com.belnevan.appfirst.SideBarActivity.GameRates
import com.belnevan.appfirst.SideBarActivity.HowToPlay
import com.belnevan.appfirst.SideBarActivity.MyProfile
import com.belnevan.appfirst.SideBarActivity.Notice
import com.belnevan.appfirst.Starline.Starline
import com.belnevan.appfirst.Wallet.Add_Cash
import com.belnevan.appfirst.Wallet.Wallet
import com.belnevan.appfirst.Wallet.Wallet_History
import com.belnevan.appfirst.Wallet.Withdraw_Cash
import com.google.android.material.navigation.NavigationView
import com.smarteist.autoimageslider.SliderView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import server.ServerStandIn

@RunWith(RobolectricTestRunner::class)
class MainDashboardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("appfirst", Context.MODE_PRIVATE)
    /**
     * JUnit makes a new instance for each test, so every test starts a fresh server holding its
     * own copy of data.json, and the port is bound here, at construction.
     */
    private val server = ServerStandIn()

    /**
     * The server is stopped after every test so that the next test's server can bind the same
     * port.
     */
    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until check holds, while the stand-in answers on its own thread. */
    private fun waitFor(check: () -> Boolean) {
        // The deadline is ten seconds of real wall-clock time, because the answers come from
        // another thread that idling the looper does not advance.
        val deadline = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // Idling the paused main looper runs whatever has been posted to the main thread. The
            // sleep then gives the server thread time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Launches and waits for the answers to the six calls of onCreate and onStart. */
    private fun launchLoaded(vararg stored: Pair<String, String>): MainDashboard {
        // The count is taken before launching because earlier launches in the same test also add
        // to server.calls. The wait needs exactly six new answers, not a total of six.
        val calls = server.calls
        val dashboard = launch(*stored)
        // Three rows match the three games in data.json; the refresh test removes index 2 and then
        // expects 2 rows.
        waitFor { server.calls == calls + 6 && dashboard.findViewById<RecyclerView>(R.id.GameRV).adapter?.itemCount == 3 }
        return dashboard
    }

    private fun MainDashboard.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Starts the launcher activity that the manifest names, as a login left the session. */
    private fun launch(vararg stored: Pair<String, String>): MainDashboard {
        // This is the baseline session a login would leave. On a duplicate key the later map wins,
        // so launch("userid" to "99") replaces "7" and keeps the other three keys.
        val session = mapOf("apikey" to "demo-api-key", "mid" to "1", "userid" to "7", "appkey" to "key-7")
        // commit writes synchronously, so nothing is still pending when the activity reads the
        // keys.
        prefs.edit().apply { (session + stored).forEach { putString(it.key, it.value) } }.commit()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // This fails as soon as the manifest's launcher stops being MainDashboard, because every
        // test relies on that entry point.
        assertEquals(MainDashboard::class.java.name, intent.component!!.className)
        // setup runs the lifecycle through create, start, resume and visible, so the loads that
        // onCreate and onStart send are already under way when the activity returns.
        return Robolectric.buildActivity(MainDashboard::class.java, intent).setup().get()
    }

    /** A view of the activity's layout or of the drawer's header. */
    private fun MainDashboard.view(id: Int): View = findViewById(id)
        ?: findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById(id)

    /**
     * Returns the next intent the activity started, or null when the click started none.
     * Robolectric removes that intent from its queue, so each click is judged on its own.
     */
    private fun MainDashboard.click(id: Int): Intent? {
        view(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun openHeaderOpensAndClosesTheDrawer() {
        val dashboard = launch()
        val drawer = dashboard.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Each step advances 20 ms of looper time and calls computeScroll, because the drawer's
        // slide settles through computeScroll, which nothing draws here to trigger. Sixty steps
        // give 1.2 s for the open or close to finish.
        fun settle() = repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            drawer.computeScroll()
        }
        dashboard.view(R.id.open_header).performClick()
        settle()
        assertTrue(drawer.isOpen)
        dashboard.view(R.id.open_header).performClick()
        settle()
        assertFalse(drawer.isOpen)
    }

    @Test
    fun eachIconAndDrawerRowOpensItsTitledScreen() {
        // Each entry gives the view to click, the screen it must start and the string resource
        // that screen's title must equal.
        val map = listOf(
            Triple(R.id.iv_mybids, AllBidWinHistoryActivity::class.java, R.string.my_bids),
            Triple(R.id.iv_passbook, Wallet_History::class.java, R.string.passbook),
            Triple(R.id.iv_fund, Wallet::class.java, R.string.wallet),
            Triple(R.id.iv_support, Enquiry::class.java, R.string.enquiry),
            Triple(R.id.notificationimg, Notice::class.java, R.string.notice),
            Triple(R.id.walletimg, Wallet::class.java, R.string.wallet),
            Triple(R.id.wallet_amount, Wallet::class.java, R.string.wallet),
            Triple(R.id.ll_starline, Starline::class.java, R.string.starline),
            Triple(R.id.ll_galidesawar, GaliDesawar::class.java, R.string.gali_desawar),
            Triple(R.id.profile_cl, MyProfile::class.java, R.string.my_profile),
            Triple(R.id.wallet_cl, Wallet::class.java, R.string.wallet),
            Triple(R.id.addpoint_cl, Add_Cash::class.java, R.string.add_points),
            Triple(R.id.withdrawpoint_cl, Withdraw_Cash::class.java, R.string.withdraw_points),
            Triple(R.id.winhistory_cl, MainWinHistory::class.java, R.string.win_history),
            Triple(R.id.bidhistory_cl, MainBidHistory::class.java, R.string.bid_history),
            Triple(R.id.gamerate_cl, GameRates::class.java, R.string.game_rates),
            Triple(R.id.notice_cl, Notice::class.java, R.string.notice),
            Triple(R.id.howtoplay_cl, HowToPlay::class.java, R.string.how_to_play),
            Triple(R.id.contacctus_cl, ContactUs::class.java, R.string.contact_us),
            Triple(R.id.enquiry_cl, Enquiry::class.java, R.string.enquiry),
            Triple(R.id.changepass_cl, Chang_Password::class.java, R.string.change_password)
        )
        // One dashboard serves every entry because click consumes each started intent, so no entry
        // sees the intent of the one before.
        val dashboard = launch()
        for ((id, screen, title) in map) {
            val intent = dashboard.click(id)!!
            assertEquals(screen.name, intent.component!!.className)
            // The started screen is built from the intent itself, and its title is then compared
            // with the expected string.
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            assertEquals(app.getString(title), opened.title)
        }
    }

    @Test
    fun whatsappShowsTheStoredNumberAndOpensItsLink() {
        val dashboard = launch("whatsapp" to "919800000001")
        assertEquals("919800000001", dashboard.text(R.id.whatsapp))
        val intent = dashboard.click(R.id.whatsapp)!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The stored number goes into the phone parameter of the send URL unchanged, so
        // "919800000001" yields phone=919800000001.
        assertEquals("http://api.whatsapp.com/send?phone=919800000001", intent.dataString)
    }

    @Test
    fun telegramIsHiddenWhenEmptyAndOpensTheAppWhenInstalled() {
        // With no telegram key stored, SharedPrefUtils returns "", and the dashboard hides both
        // the label and its icon.
        val empty = launch()
        assertEquals(View.GONE, empty.view(R.id.telegram).visibility)
        assertEquals(View.GONE, empty.view(R.id.telegramimg).visibility)

        val dashboard = launch("telegram" to "appfirst_help")
        assertEquals("appfirst_help", dashboard.text(R.id.telegram))
        val web = dashboard.click(R.id.telegram)!!
        assertEquals("https://t.me/appfirst_help", web.dataString)
        // While no installed app claims https VIEW intents for the Telegram package, the link
        // stays unpinned, so any browser can handle it.
        assertEquals(null, web.`package`)

        // This registers a Telegram activity that accepts https VIEW intents. From then on the
        // dashboard pins the same link to that package.
        val telegramApp = ComponentName("org.telegram.messenger", "org.telegram.messenger.LinkActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(telegramApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(telegramApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val pinned = dashboard.click(R.id.telegram)!!
        assertEquals("https://t.me/appfirst_help", pinned.dataString)
        assertEquals("org.telegram.messenger", pinned.`package`)
    }

    @Test
    fun logoutAsksFirstThenClearsTheSessionAndOpensLogin() {
        val dashboard = launch()
        // The first click only shows a confirmation dialog, so no activity starts. Choosing no
        // dismisses it and leaves appkey as "key-7".
        assertEquals(null, dashboard.click(R.id.logout_cl))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.noButton).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("key-7", prefs.getString("appkey", null))

        dashboard.click(R.id.logout_cl)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        // Yes sets appkey and userid to "" rather than removing them, starts LoginActivity and
        // finishes the dashboard.
        assertEquals("", prefs.getString("appkey", null))
        assertEquals("", prefs.getString("userid", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun gameListShowsTheServersGamesRefreshesAndSendsAnUnknownUserToLogin() {
        val dashboard = launchLoaded()
        val games = dashboard.findViewById<RecyclerView>(R.id.GameRV)
        val row = games.getChildAt(0)
        // Row 0 is the first game in data.json, and its name, result and open label reach the row
        // through DashboardAdapter.
        assertEquals("Morning Star", row.findViewById<TextView>(R.id.gamename).text.toString())
        assertEquals("123-6", row.findViewById<TextView>(R.id.result).text.toString())
        assertEquals("Open: 10:00 AM", row.findViewById<TextView>(R.id.open_time).text.toString())

        // Editing the server's data changes only later GameList answers, so the list on screen
        // keeps three rows until the refresh.
        server.data.getAsJsonArray("games").remove(2)
        val swipeRefresh = dashboard.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // SwipeRefreshLayout has no public way to fire its listener. The test therefore sets the
        // refreshing state itself and calls the private mListener through reflection, which
        // depends on that field's name in the library.
        swipeRefresh.isRefreshing = true
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        waitFor { games.adapter!!.itemCount == 2 }
        // Once the two-game answer is shown, the dashboard must also have cleared the refresh
        // spinner.
        assertFalse(swipeRefresh.isRefreshing)

        // userid "99" matches no user in data.json, so the server answers failure. The dashboard
        // then clears appkey and userid, starts LoginActivity and finishes.
        val stranger = launch("userid" to "99")
        waitFor { stranger.isFinishing }
        assertEquals("", prefs.getString("appkey", null))
        assertEquals("", prefs.getString("userid", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(stranger).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingAGameStoresItAndOpensItsBazar() {
        val dashboard = launchLoaded()
        dashboard.findViewById<RecyclerView>(R.id.GameRV).getChildAt(0).performClick()
        // Tapping row 0 stores that game's fields before MainBazar starts: open_time "10:00", the
        // result statuses "1" and "0", and gameid "11".
        assertEquals("10:00", prefs.getString("open_time", null))
        assertEquals("1", prefs.getString("open_result_status", null))
        assertEquals("0", prefs.getString("close_result_status", null))
        assertEquals("11", prefs.getString("gameid", null))
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(MainBazar::class.java.name, intent.component!!.className)
        // MainBazar sets its title from the "GameName" extra, so the intent has to carry the
        // game's name.
        assertEquals("Morning Star", Robolectric.buildActivity(MainBazar::class.java, intent).setup().get().title)
    }

    @Test
    fun accountCheckShowsAndStoresTheWalletAndSwitchesADemoUser() {
        val dashboard = launchLoaded()
        // The user and appsetting objects in the checkUserAccount answer supply the wallet label,
        // the stored balance and the deposit limits.
        assertEquals("1250", dashboard.text(R.id.wallet_amount))
        assertEquals("1250", prefs.getString("walletbalance", null))
        assertEquals("50000", prefs.getString("max_deposit", null))
        assertEquals("100", prefs.getString("min_deposit", null))
        assertFalse(dashboard.isFinishing)

        // User "8" with "key-8" is the second user in data.json. Its account answer makes the
        // dashboard finish and start DemoDashboard.
        val demo = launch("userid" to "8", "appkey" to "key-8")
        waitFor { demo.isFinishing }
        assertEquals(DemoDashboard::class.java.name, shadowOf(demo).nextStartedActivity.component!!.className)
    }

    @Test
    fun noticeLineScrollsTheTitleOrHidesWhenEmpty() {
        val dashboard = launchLoaded()
        assertEquals("Results are declared at each market's close time.", dashboard.text(R.id.bannertext))
        // A single-line marquee TextView scrolls only while it is selected, so isSelected stands
        // for scrolling here.
        assertTrue(dashboard.findViewById<TextView>(R.id.bannertext).isSelected)

        // An empty notice makes the server send "" instead of an object as bannertext's data, and
        // the dashboard then hides the line.
        server.data.addProperty("notice", "")
        val empty = launchLoaded()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.bannertext).visibility)
    }

    @Test
    fun bannerSliderCyclesTheServersBannersAndOpensTheTappedLink() {
        val slider = launchLoaded().findViewById<SliderView>(R.id.image_slider)
        assertEquals(2, slider.sliderAdapter!!.getCount())
        // The value 3 differs from SliderView's default scrollTimeInSec of 2, so it shows that the
        // dashboard applied the server's setting.
        assertEquals(3, slider.scrollTimeInSec)
        assertTrue(slider.isAutoCycle)
        // Child 0 is the page that SliderView currently shows, and tapping it opens that banner's
        // redirect_link.
        slider.getChildAt(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/offers", intent.dataString)
    }

    @Test
    fun shareAndRateSendTheServersMessageAndLinkOnceTheyArrive() {
        val dashboard = launchLoaded()
        val share = dashboard.click(R.id.sharefriends_cl)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Share sends plain text that joins the server's message and app link, and rate opens the
        // same link.
        assertEquals("Join me on AppFirst: https://example.com/appfirst", share.getStringExtra(Intent.EXTRA_TEXT))
        val rate = dashboard.click(R.id.rateapp_cl)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://example.com/appfirst", rate.dataString)

        // With the server stopped, no share data ever arrives, so both rows start nothing instead
        // of sending empty text.
        server.stop()
        val offline = launch()
        assertEquals(null, offline.click(R.id.sharefriends_cl))
        assertEquals(null, offline.click(R.id.rateapp_cl))
    }

    @Test
    fun deleteAccountAsksFirstShowsAFailureAndDeletesOnTheServer() {
        val dashboard = launchLoaded()
        val users = server.data.getAsJsonArray("users")
        dashboard.click(R.id.deleteacc_cl)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.noButton).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Choosing no sends nothing, so both users in data.json remain.
        assertEquals(2, users.size())

        dashboard.click(R.id.deleteacc_cl)
        // User "7" is removed from the server's data before confirming, so the delete call fails.
        // The dashboard then shows "User not Register" in a snackbar, not the server's "User not
        // found", and stays open.
        val account = users.remove(0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        // The id of the Material snackbar's text view. It can be found through the activity
        // because BaseActivity attaches snackbars to android.R.id.content.
        val snackbar = com.google.android.material.R.id.snackbar_text
        waitFor { dashboard.findViewById<TextView>(snackbar)?.text?.toString() == "User not Register" }
        assertFalse(dashboard.isFinishing)

        // Appending user "7" gives the order ["8", "7"]. A confirmed delete removes "7" on the
        // server, leaving ["8"], and then the local userid is cleared and LoginActivity opens.
        users.add(account)
        dashboard.click(R.id.deleteacc_cl)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yesButton).performClick()
        waitFor { dashboard.isFinishing }
        assertEquals(listOf("8"), users.map { it.asJsonObject["userid"].asString })
        assertEquals("", prefs.getString("userid", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }
}
