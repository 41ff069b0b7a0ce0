/*
 * The home screen shown after login. It links a side drawer, shortcut icons and contact links to
 * other screens, and fills itself from four asynchronous POST calls that each send credentials
 * read through SharedPrefUtils. getDashboardData builds the game list in GameRV, CheckUserAccount
 * loads the wallet balance, deposit limits and share and rate texts, getBannerText fills a
 * one-line title, and getBanner feeds the image slider. Each callback writes straight into the
 * activity's views. A tap on a game row comes back through Dashdata, which saves the game's times
 * and result flags in preferences before opening MainBazar, and onStart repeats the account and
 * game calls on every return.
 */
package com.belnevan.appfirst.Dashboard

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.belnevan.appfirst.Dashboard.Adapter.DashboardAdapter
import com.belnevan.appfirst.Dashboard.Model.DashboardModel
import com.belnevan.appfirst.GaliDesawar.GaliDesawar
import com.belnevan.appfirst.Game.Adapter.ImageSliderAdapter
import com.belnevan.appfirst.Game.AllBidWinHistoryActivity
import com.belnevan.appfirst.Game.MainBazar
import com.belnevan.appfirst.Game.MainBidHistory
import com.belnevan.appfirst.Game.MainWinHistory
import com.belnevan.appfirst.Game.Model.ImageSliderModel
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
import com.belnevan.appfirst.Utils.ApiClient
import com.belnevan.appfirst.Utils.ApiPlaceHolder
import com.belnevan.appfirst.Utils.BaseActivity
import com.belnevan.appfirst.Utils.SharedPrefUtils.getApikey
import com.belnevan.appfirst.Utils.SharedPrefUtils.getAppKey
import com.belnevan.appfirst.Utils.SharedPrefUtils.getMid
import com.belnevan.appfirst.Utils.SharedPrefUtils.getTelegram
import com.belnevan.appfirst.Utils.SharedPrefUtils.getUserid
import com.belnevan.appfirst.Utils.SharedPrefUtils.getWhatsapp
import com.belnevan.appfirst.Utils.SharedPrefUtils.setAppKey
import com.belnevan.appfirst.Utils.SharedPrefUtils.setClose_Result_Status
import com.belnevan.appfirst.Utils.SharedPrefUtils.setGameId
import com.belnevan.appfirst.Utils.SharedPrefUtils.setMaxDeposite
import com.belnevan.appfirst.Utils.SharedPrefUtils.setMinDeposite
import com.belnevan.appfirst.Utils.SharedPrefUtils.setOpenTime
import com.belnevan.appfirst.Utils.SharedPrefUtils.setOpen_Result_Status
import com.belnevan.appfirst.Utils.SharedPrefUtils.setUserid
import com.belnevan.appfirst.Utils.SharedPrefUtils.setWalletAMount
import com.belnevan.appfirst.Wallet.Add_Cash
import com.belnevan.appfirst.Wallet.Wallet
import com.belnevan.appfirst.Wallet.Wallet_History
import com.belnevan.appfirst.Wallet.Withdraw_Cash
import com.smarteist.autoimageslider.SliderView

import java.io.IOException
import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

/**
 * Implements DashboardAdapter.senddata so that the adapter built in getDashboardData can hand the
 * tapped game row back to Dashdata.
 */
class MainDashboard : BaseActivity(),DashboardAdapter.senddata {
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var wallet_amount: TextView
    private lateinit var open_header: ImageView
    private lateinit var dashboardAdapter: DashboardAdapter
    private lateinit var navigationView: NavigationView
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Replaced by a new list on each successful game response, so the adapter always gets the list
     * from the latest load.
     */
    private lateinit var dashboardlist: ArrayList<DashboardModel>
    private lateinit var GameRV:RecyclerView
    private lateinit var whatsapp:TextView
    private lateinit var telegram:TextView
    private lateinit var telegramimg:ImageView
    private lateinit var image_slider:SliderView
    /**
     * Created once in onCreate; getBanner adds every banner of a successful response to it and
     * then wraps it in a new ImageSliderAdapter.
     */
    private lateinit var sliderimglist: ArrayList<ImageSliderModel>
    private lateinit var imageSliderAdapter: ImageSliderAdapter
    private lateinit var notificationimg: ImageView
    private lateinit var bannertext: TextView
    private lateinit var iv_mybids: ImageView
    private lateinit var iv_passbook: ImageView
    private lateinit var iv_fund: ImageView
    private lateinit var iv_support: ImageView
    private lateinit var walletimg:ImageView
    private lateinit var ll_starline:LinearLayout
    private lateinit var ll_galidesawar:LinearLayout
    private lateinit var share_msg: String
    private lateinit var applink: String

    /**
     * The first header view of the NavigationView. All drawer entries below live inside it, so
     * they are looked up through this view and not through the activity layout.
     */
    private lateinit var navView: View
    /**
     * The drawer entries are plain ConstraintLayouts used as buttons, each given its own click
     * listener in onCreate.
     */
    private lateinit var profile_cl: ConstraintLayout
    private lateinit var wallet_cl: ConstraintLayout
    private lateinit var addpoint_cl: ConstraintLayout
    private lateinit var withdrawpoint_cl: ConstraintLayout
    private lateinit var winhistory_cl: ConstraintLayout
    private lateinit var bidhistory_cl: ConstraintLayout
    private lateinit var gamerate_cl: ConstraintLayout
    private lateinit var notice_cl: ConstraintLayout
    private lateinit var howtoplay_cl: ConstraintLayout
    private lateinit var contacctus_cl: ConstraintLayout
    private lateinit var enquiry_cl: ConstraintLayout
    private lateinit var sharefriends_cl: ConstraintLayout
    private lateinit var rateapp_cl: ConstraintLayout
    private lateinit var changepass_cl: ConstraintLayout
    private lateinit var deleteacc_cl: ConstraintLayout
    private lateinit var logout_cl: ConstraintLayout

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before any findViewById call below, or every lookup would return
        // null and the lateinit assignments would fail.
        setContentView(R.layout.activity_main_dashboard)
        wallet_amount=findViewById(R.id.wallet_amount)
        dashboardlist= ArrayList<DashboardModel>()
        sliderimglist= ArrayList<ImageSliderModel>()
        GameRV=findViewById(R.id.GameRV)
        navigationView=findViewById(R.id.nav_view)
        // Index 0 is the header inflated with the NavigationView; the drawer entries are found
        // inside it from here on.
        navView= navigationView.getHeaderView(0)
        drawerLayout=findViewById(R.id.drawer_layout)
        open_header=findViewById(R.id.open_header)
        ll_starline=findViewById(R.id.ll_starline)
        ll_galidesawar=findViewById(R.id.ll_galidesawar)
        walletimg=findViewById(R.id.walletimg)
        swipeRefresh=findViewById(R.id.swipeRefresh)
        image_slider=findViewById(R.id.image_slider)
        notificationimg=findViewById(R.id.notificationimg)
        whatsapp=findViewById(R.id.whatsapp)
        bannertext=findViewById(R.id.bannertext)
        telegram=findViewById(R.id.telegram)
        telegramimg=findViewById(R.id.telegramimg)
        iv_mybids=findViewById(R.id.iv_mybids)
        iv_passbook=findViewById(R.id.iv_passbook)
        iv_fund=findViewById(R.id.iv_fund)
        iv_support=findViewById(R.id.iv_support)
        profile_cl= navView.findViewById(R.id.profile_cl)
        wallet_cl= navView.findViewById(R.id.wallet_cl)
        addpoint_cl= navView.findViewById(R.id.addpoint_cl)
        withdrawpoint_cl= navView.findViewById(R.id.withdrawpoint_cl)
        winhistory_cl= navView.findViewById(R.id.winhistory_cl)
        bidhistory_cl= navView.findViewById(R.id.bidhistory_cl)
        gamerate_cl= navView.findViewById(R.id.gamerate_cl)
        notice_cl= navView.findViewById(R.id.notice_cl)
        howtoplay_cl= navView.findViewById(R.id.howtoplay_cl)
        contacctus_cl= navView.findViewById(R.id.contacctus_cl)
        enquiry_cl= navView.findViewById(R.id.enquiry_cl)
        sharefriends_cl= navView.findViewById(R.id.sharefriends_cl)
        rateapp_cl= navView.findViewById(R.id.rateapp_cl)
        changepass_cl= navView.findViewById(R.id.changepass_cl)
        deleteacc_cl= navView.findViewById(R.id.deleteacc_cl)
        logout_cl= navView.findViewById(R.id.logout_cl)

        // The WhatsApp number and Telegram handle come from preferences and are read again when a
        // link is tapped, so the shown text and the opened link use the same stored values.
        whatsapp.setText(getWhatsapp(this@MainDashboard))
        telegram.setText(getTelegram(this@MainDashboard))
        // An empty Telegram handle hides both its label and its icon; the WhatsApp link has no
        // such check and stays visible.
        if (getTelegram(this@MainDashboard) == "") {
            telegram.visibility = View.GONE
            telegramimg.visibility = View.GONE
        }
        open_header.setOnClickListener {

            // The menu icon toggles the drawer, so a second tap closes a drawer it has just
            // opened.
            if (drawerLayout.isOpen) {
                drawerLayout.close();
            } else {
                drawerLayout.open();
            }
        }
        // The bottom shortcut icons open bid history, the wallet passbook, the wallet and the
        // enquiry screen; each starts a new activity and leaves this one on the back stack.
        iv_mybids.setOnClickListener {
            val intent = Intent(this@MainDashboard, AllBidWinHistoryActivity::class.java)
            startActivity(intent)
        }

        iv_passbook.setOnClickListener {
            val intent = Intent(this@MainDashboard, Wallet_History::class.java)
            startActivity(intent)
        }

        iv_fund.setOnClickListener {
            val intent = Intent(this@MainDashboard, Wallet::class.java)
            startActivity(intent)
        }
        iv_support.setOnClickListener {
            val intent = Intent(this@MainDashboard, Enquiry::class.java)
            startActivity(intent)
        }
        // Drawer entries start their screens without closing the drawer first, so it is still open
        // when the user comes back.
        profile_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, MyProfile::class.java)
            startActivity(intent)
        }
        wallet_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Wallet::class.java)
            startActivity(intent)
        }
        addpoint_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Add_Cash::class.java)
            startActivity(intent)
        }
        withdrawpoint_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Withdraw_Cash::class.java)
            startActivity(intent)
        }
        whatsapp.setOnClickListener{
            val intent = Intent(Intent.ACTION_VIEW)
            // The stored number is placed as the phone query parameter of a WhatsApp send link;
            // ACTION_VIEW lets the system pick the WhatsApp app or a browser to handle it.
            intent.data= Uri.parse("http://api.whatsapp.com/send?phone=${getWhatsapp(this@MainDashboard)}")
            startActivity(intent)
        }



        telegram.setOnClickListener {
            // The first intent is pinned to the Telegram app package so that the link opens there
            // when the app is installed.
            val telegramIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://t.me/${getTelegram(this@MainDashboard)}")
                setPackage("org.telegram.messenger")
            }

            // resolveActivity returns null when no activity matches the pinned package, which
            // happens when Telegram is absent; the same t.me link is then opened without a package
            // so a browser can take it.
            if (telegramIntent.resolveActivity(packageManager) != null) {
                startActivity(telegramIntent)
            } else {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/${getTelegram(this@MainDashboard)}"))
                startActivity(webIntent)
            }
        }

        winhistory_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, MainWinHistory::class.java)
            startActivity(intent)
        }
        bidhistory_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, MainBidHistory::class.java)
            startActivity(intent)
        }
        gamerate_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, GameRates::class.java)
            startActivity(intent)
        }
        notice_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Notice::class.java)
            startActivity(intent)
        }
        howtoplay_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, HowToPlay::class.java)
            startActivity(intent)
        }
        contacctus_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, ContactUs::class.java)
            startActivity(intent)
        }
        enquiry_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Enquiry::class.java)
            startActivity(intent)
        }
        sharefriends_cl.setOnClickListener {
            // Uses the plain ACTION_SEND intent without a chooser, so the system's own share
            // handling decides which app receives the text.
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            // share_msg is a lateinit that is assigned only when CheckUserAccount gets a success
            // response; until then a tap does nothing.
            if (!::share_msg.isInitialized) return@setOnClickListener
            sendIntent.putExtra(Intent.EXTRA_TEXT,share_msg )
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        rateapp_cl.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            // applink is assigned only in CheckUserAccount's success path, together with
            // share_msg; until then a tap does nothing.
            if (!::applink.isInitialized) return@setOnClickListener
            i.data = Uri.parse(applink)
            startActivity(i)
        }
        changepass_cl.setOnClickListener {
            val intent = Intent(this@MainDashboard, Chang_Password::class.java)
            startActivity(intent)
        }
        deleteacc_cl.setOnClickListener {
            // Deletion is only requested after the user confirms in DeleteAccPopup.
            DeleteAccPopup()
        }
        logout_cl.setOnClickListener {
            // Logout also goes through a confirmation popup; only its Yes button clears the
            // session.
            showLogoutPopup()
        }

        notificationimg.setOnClickListener {
            val intent = Intent(this@MainDashboard, Notice::class.java)
            startActivity(intent)
        }
        walletimg.setOnClickListener {
            val intent = Intent(this@MainDashboard, Wallet::class.java)
            startActivity(intent)
        }
        wallet_amount.setOnClickListener {
            val intent = Intent(this@MainDashboard, Wallet::class.java)
            startActivity(intent)
        }

        ll_starline.setOnClickListener {
           val intent=Intent(this@MainDashboard,Starline::class.java)
            startActivity(intent)
        }
        ll_galidesawar.setOnClickListener {
            val intent=Intent(this@MainDashboard, GaliDesawar::class.java)
            startActivity(intent)
        }
        // A pull-to-refresh reloads only the game list. getDashboardData turns the spinner off in
        // every branch, so it never stays spinning after a response or failure.
        swipeRefresh.setOnRefreshListener {
            getDashboardData()
        }
        // The four requests are sent at once and run independently, so their callbacks can arrive
        // in any order; each one fills only its own views.
        getDashboardData()
        CheckUserAccount()
        getBannerText()
        getBanner()
    }

    /**
     * Confirms account deletion. Yes closes the popup and sends the delete request; the activity
     * finishes only if the server answers with success.
     */
    private fun DeleteAccPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        // The view is inflated with no parent because the dialog supplies its own container once
        // setView is applied.
        val dialogView = inflater.inflate(R.layout.popup_delete_acc, null)
        dialogBuilder.setView(dialogView)

        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)

        // The dialog is created before the listeners are set so that both button lambdas can refer
        // to it and dismiss it.
        val alertDialog = dialogBuilder.create()
        yesButton.setOnClickListener {
            // The popup is dismissed before the request starts, so the result appears only as a
            // snackbar from DeleteAccount.
            alertDialog.dismiss()
            DeleteAccount()
        }

        noButton.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    // Function to show logout popup
    private fun showLogoutPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.popup_logout, null)
        dialogBuilder.setView(dialogView)

        val yesButton = dialogView.findViewById<TextView>(R.id.yesButton)
        val noButton = dialogView.findViewById<TextView>(R.id.noButton)

        val alertDialog = dialogBuilder.create()
        yesButton.setOnClickListener {
            // Clears the same two stored values, app key and user id, that getDashboardData clears
            // when the server rejects the session; the request methods read them from preferences
            // on every call.
            setAppKey(this@MainDashboard,"")
            setUserid(this@MainDashboard,"")
            alertDialog.dismiss()
            val intent = Intent(this@MainDashboard, LoginActivity::class.java)
            startActivity(intent)
            // finish removes the dashboard from the back stack, so pressing Back on the login
            // screen does not return here.
            finish()
        }

        noButton.setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }



    /**
     * Loads the game list and rebuilds the RecyclerView from it. Any status other than "success"
     * is treated as an invalid session and sends the user to login. Called from onCreate, onStart
     * and the swipe refresh.
     */
    fun getDashboardData(){
        // A new service proxy is built on each call through ApiClient.buildService; all four
        // request methods in this class do the same.
        var retrofitAPI: ApiPlaceHolder = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        // The body carries four credentials read from preferences at the moment of the call, so
        // values cleared by logout are sent empty on the next request.
        jsonObject.addProperty("apikey", getApikey(this@MainDashboard))
        jsonObject.addProperty("appkey", getAppKey(this@MainDashboard))
        jsonObject.addProperty("mid", getMid(this@MainDashboard))
        jsonObject.addProperty("userid", getUserid(this@MainDashboard))
       val call = retrofitAPI.GameList(jsonObject)
        call.enqueue(object : retrofit2.Callback<ResponseBody?> {
            @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Only HTTP 200 is handled as a response; every other code shows a red "fail"
                // snackbar and stops the spinner.
                if (response.code()==200){
                   if (response.body() != null) {
                      try {
                          // string() consumes the response body, so it is read exactly once and
                          // parsed from the saved copy.
                          val s = response.body()!!.string()
                          val json = JSONObject(s)
                          val status = json.getString("status")
                           if (status == "success") {
                              val mainjsonArray = json.getJSONArray("data")
                              // A new list is started only after status and the data array have
                              // been read, and the adapter keeps the old one until the loop
                              // ends, so a failed or malformed response leaves the previous
                              // games on screen.
                              dashboardlist= ArrayList<DashboardModel>()
                               val length = mainjsonArray.length()
                               for (j in 0 until length) {
                                  val json1 = mainjsonArray.getJSONObject(j)
                                  // Concatenating with "" turns any JSON value into a String: a
                                  // number 5 becomes "5" and a JSON null becomes "null". get
                                  // throws JSONException when a key is absent, which drops the
                                  // whole response into the catch block below.
                                  val gameid: String = "" + json1.get("gameid")
                                  val gamename: String = "" + json1.get("name")
                                  val name_hindi: String = "" + json1.get("name_hindi")
                                  val open_time: String = "" + json1.get("open_time")
                                  val opentime_label: String = "" + json1.get("opentime_label")
                                  val close_time: String = "" + json1.get("close_time")
                                  val closetime_label: String = "" + json1.get("closetime_label")
                                  val game_status: String = "" + json1.get("game_status")
                                  val market_status: String = "" + json1.get("market_status")
                                  val result: String = "" + json1.get("result")
                                  val open_result_status: String =
                                      "" + json1.get("open_result_status")
                                  val close_result_status: String =
                                      "" + json1.get("close_result_status")
                                  val chart_url: String = "" + json1.get("chart_url")
                                      // Rows are added in the order of the data array, and the
                                      // adapter shows them in that order.
                                      dashboardlist.add(
                                          DashboardModel(
                                              gameid,
                                              gamename,
                                              name_hindi,
                                              open_time,
                                              opentime_label,
                                              close_time,
                                              closetime_label,
                                              game_status,
                                              market_status,
                                              result,
                                              open_result_status,
                                              close_result_status,
                                              chart_url
                                          )
                                      )
                              }
                               // A fresh layout manager and adapter are set on each successful
                               // load instead of updating the old adapter, so the list is fully
                               // redrawn from the new data.
                               GameRV.layoutManager = LinearLayoutManager(this@MainDashboard)
                               dashboardAdapter =
                                  DashboardAdapter(
                                      this@MainDashboard,
                                      this@MainDashboard,
                                      dashboardlist
                                  )
                               GameRV.adapter=dashboardAdapter
                               swipeRefresh.isRefreshing=false
                            } else {
                               // A non-success status clears the stored app key and user id,
                               // exactly as logout does, and replaces this screen with the login
                               // screen.
                               setAppKey(this@MainDashboard, "")
                               setUserid(this@MainDashboard, "")
                               val intent = Intent(this@MainDashboard, LoginActivity::class.java)
                               startActivity(intent)
                               finish()
                               swipeRefresh.isRefreshing=false
                            }
                      } catch (e: IOException) {
                          showSnackBarRed("fail")
                          swipeRefresh.isRefreshing=false
                      }catch (e: JSONException) {
                          showSnackBarRed("fail")
                          swipeRefresh.isRefreshing=false
                      }
                    }else{
                       showSnackBarRed("fail")
                       swipeRefresh.isRefreshing=false
                   }
                 }else{
                     showSnackBarRed("fail")
                     swipeRefresh.isRefreshing=false
                 }
              }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("fail")
                swipeRefresh.isRefreshing=false
            }
        })
    }
    /**
     * Loads the slider banners and the auto-scroll delay, then starts the slider cycling. On a
     * non-success status the server's own message is shown instead of a fixed text.
     */
    fun getBanner(){
        var retrofitAPI: ApiPlaceHolder = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", getApikey(this@MainDashboard))
        jsonObject.addProperty("appkey", getAppKey(this@MainDashboard))
        jsonObject.addProperty("mid", getMid(this@MainDashboard))
        jsonObject.addProperty("userid", getUserid(this@MainDashboard))
        val call = retrofitAPI.marketBanners(jsonObject)
        call.enqueue(object : retrofit2.Callback<ResponseBody?> {
            @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {

                if (response.code()==200){

                    if (response.body() != null) {
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                val mainjsonArray = json.getJSONArray("data")
                                val length = mainjsonArray.length()
                                for (j in 0 until length) {
                                    val json1 = mainjsonArray.getJSONObject(j)
                                    // Each banner entry becomes an ImageSliderModel holding the
                                    // image value and its redirect link, both converted to strings
                                    // the same way as the game fields.
                                    val banner: String = "" + json1.get("banner")
                                    val redirect_link: String = "" + json1.get("redirect_link")
                                    sliderimglist.add(ImageSliderModel(
                                        banner,redirect_link))
                                }
                                // display_time is read from the top level of the response, not
                                // from each banner, and is converted to whole seconds; for example
                                // "3" makes the slider move every 3 seconds.
                                val delaytime = json.getString("display_time")
                                val displaytime = delaytime.toInt()
                                // The adapter is given the whole sliderimglist, including anything
                                // already in it before this response.
                                imageSliderAdapter = ImageSliderAdapter(sliderimglist)
                                image_slider.autoCycleDirection = SliderView.LAYOUT_DIRECTION_LTR
                                image_slider.sliderAdapter = imageSliderAdapter

                                image_slider.autoCycleDirection = 2
                                image_slider.setIndicatorVisibility(false)
                                image_slider.scrollTimeInSec = displaytime //set scroll delay in seconds
                                // Auto-cycle must be enabled before startAutoCycle for the slider
                                // to advance by itself at the interval set above.
                                image_slider.isAutoCycle = true
                                image_slider.startAutoCycle()

                            } else {
                                // Unlike the other requests, this branch shows the message text
                                // sent by the server.
                                val message = json.getString("message")
                                showSnackBarRed(message)
                            }
                        } catch (e: IOException) {
                            showSnackBarRed("fail")
                        }catch (e: JSONException) {
                            showSnackBarRed("fail")
                        }
                    }else{
                        showSnackBarRed("fail")
                    }
                }else{
                    showSnackBarRed("fail")
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("fail")
            }
        })
    }
    /**
     * Sends the delete request with the same four credentials. On success it shows the server's
     * message in green, clears the stored user id and replaces this screen with the login screen;
     * every other outcome shows a red snackbar and leaves the user here.
     */
    fun DeleteAccount(){
        var retrofitAPI: ApiPlaceHolder = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", getApikey(this@MainDashboard))
        jsonObject.addProperty("appkey", getAppKey(this@MainDashboard))
        jsonObject.addProperty("mid", getMid(this@MainDashboard))
        jsonObject.addProperty("userid", getUserid(this@MainDashboard))
        val call = retrofitAPI.deleteUserAccount(jsonObject)
        call.enqueue(object : retrofit2.Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code()==200){
                      if (response.body() != null) {
                        try {
                          val s = response.body()!!.string()
                          val json = JSONObject(s)
                          val status = json.getString("status")
                           if (status == "success") {
                              val message = json.getString("message")
                              showSnackBarGreen(message)
                              // Only the user id is cleared here, while logout clears both the app
                              // key and the user id.
                              setUserid(this@MainDashboard, "")
                              val intent = Intent(this@MainDashboard, LoginActivity::class.java)
                              startActivity(intent)
                              finish()
                            } else {
                              // Every non-success status shows the same fixed text, whatever the
                              // server sent.
                              showSnackBarRed("User not Register")
                          }
                      } catch (e: JSONException) {
                          showSnackBarRed("Catch")
                        }
                    }else{
                          showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    /**
     * Loads the account and app settings. data is an object whose key "0" holds the user fields
     * such as walletbalance and user_demo, and whose key "appsetting" is another object whose key
     * "0" holds max_deposit, min_deposit, share_message and app_link. The limits and balance are
     * saved to preferences, and a demo user is moved to DemoDashboard.
     */
    fun CheckUserAccount(){
        var retrofitAPI: ApiPlaceHolder = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", getApikey(this@MainDashboard))
        jsonObject.addProperty("appkey", getAppKey(this@MainDashboard))
        jsonObject.addProperty("mid", getMid(this@MainDashboard))
        jsonObject.addProperty("userid", getUserid(this@MainDashboard))
        val call = retrofitAPI.checkUserAccount(jsonObject)
        call.enqueue(object : retrofit2.Callback<ResponseBody?> {
            @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code()==200){

                    if (response.body() != null) {
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                // Each level is converted with toString and parsed again with
                                // JSONObject, which works whether the server sends the nested
                                // value as an object or as a string containing JSON text.
                                val str1 = json.get("data").toString()
                                val json1 = JSONObject(str1)
                                val strdata1 = json1.get("0").toString()
                                val jsondata = JSONObject(strdata1)
                                val str2 = json1.get("appsetting").toString()
                                val json_settings = JSONObject(str2)
                                val strdata2 = json_settings.get("0").toString()
                                val jsondata2 = JSONObject(strdata2)
                                // Both deposit limits are kept as the raw strings from the server
                                // and stored without any numeric check.
                                val max_deposit: String = jsondata2.getString("max_deposit")
                                setMaxDeposite(this@MainDashboard, max_deposit)
                                val min_deposit: String = jsondata2.getString("min_deposit")
                                setMinDeposite(this@MainDashboard, min_deposit)
                                // The balance is shown exactly as received and also stored, so
                                // other screens reading the stored value see the same figure as
                                // this header.
                                wallet_amount.text=jsondata.getString("walletbalance")
                                val walletamount: String =jsondata.getString("walletbalance")
                                setWalletAMount(this@MainDashboard,walletamount)
                                // These two assignments enable the share and rate-app drawer
                                // entries, which do nothing until they have run.
                                share_msg = jsondata2.getString("share_message")
                                applink = jsondata2.getString("app_link")
                               // A user_demo value of "1" opens DemoDashboard and finishes this
                               // screen. The check runs after all values have been stored, so the
                               // demo screen can read them.
                               if (jsondata.getString("user_demo") == "1") {
                                   val intent = Intent(this@MainDashboard, DemoDashboard::class.java)
                                   startActivity(intent)
                                   finish()
                               }
                            } else {
                                // Any non-success status shows this fixed text, and the balance
                                // shown before stays as it was.
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    }else{
                        showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }
    /**
     * Fetches the one-line banner title. Only the api key and user id are sent, without the app
     * key or mid used by the other requests.
     */
    fun getBannerText(){
        var retrofitAPI: ApiPlaceHolder = ApiClient.buildService(ApiPlaceHolder::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apikey", getApikey(this@MainDashboard))
        jsonObject.addProperty("userid", getUserid(this@MainDashboard))
        val call = retrofitAPI.bannertext(jsonObject)
        call.enqueue(object : retrofit2.Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code()==200){
                    if (response.body() != null) {
                        try {
                            val s = response.body()!!.string()
                            val json = JSONObject(s)
                            val status = json.getString("status")
                            if (status == "success") {
                                // An empty data value means there is no banner, and the text view
                                // is hidden instead of being parsed.
                                val check: Boolean = json.get("data").toString().equals("")
                                if (check){
                                    bannertext.visibility= View.GONE
                                }else{
                                    // A non-empty data value is parsed like the account data: the
                                    // object under key "0" holds the title.
                                    val str1 = json.get("data").toString()
                                    val json1 = JSONObject(str1)
                                    val strdata1 = json1.get("0").toString()
                                    val jsondata = JSONObject(strdata1)
                                    bannertext.text=jsondata.getString("title")
                                    // Setting the view as selected lets a TextView that uses
                                    // marquee ellipsizing start scrolling the title without
                                    // needing focus.
                                    bannertext.isSelected=true
                                }
                            } else {
                                showSnackBarRed("User not Register")
                            }
                        } catch (e: JSONException) {
                            showSnackBarRed("Catch")
                        }
                    }else{
                        showSnackBarRed("Response Body Error")
                    }
                }else{
                    showSnackBarRed("Response 200 Error")
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                showSnackBarRed("Fail")
            }
        })
    }

    /**
     * Called by DashboardAdapter when a game row is tapped. The open time, both result flags and
     * the game id go into preferences, while the game name travels as the "GameName" extra of the
     * MainBazar intent.
     */
    override fun Dashdata(itemviewmodel: DashboardModel, pos: Int) {
     setOpenTime(this@MainDashboard,itemviewmodel.open_time)
     setOpen_Result_Status(this@MainDashboard,itemviewmodel.open_result_status)
     setClose_Result_Status(this@MainDashboard,itemviewmodel.close_result_status)
     setGameId(this@MainDashboard,itemviewmodel.gameid)
      val intent=Intent(this@MainDashboard,MainBazar::class.java)
        intent.putExtra("GameName",itemviewmodel.gamename)
        startActivity(intent)
    }

    /**
     * Runs each time the screen becomes visible again, so the balance and game list are reloaded
     * after returning from another screen. On first launch onCreate has already started both
     * calls, so each request is sent twice.
     */
    override fun onStart() {
        super.onStart()
        // CheckUserAccount is started before getDashboardData, but both are asynchronous, so
        // either response may arrive first.
        CheckUserAccount()
        getDashboardData()
    }

}
