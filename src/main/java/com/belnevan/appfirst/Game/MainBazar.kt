package com.belnevan.appfirst.Game

import android.os.Bundle
import com.belnevan.appfirst.Utils.BaseActivity

/** A game's screen, titled with the "GameName" extra that the dashboard sends. */
class MainBazar : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("GameName")
    }
}
