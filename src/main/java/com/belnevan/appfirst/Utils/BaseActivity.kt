package com.belnevan.appfirst.Utils

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar

/** The app's activities share this base for their red (error) and green (success) messages. */
open class BaseActivity : AppCompatActivity() {
    fun showSnackBarRed(message: String) = showSnackBar(message, Color.parseColor("#C62828"))

    fun showSnackBarGreen(message: String) = showSnackBar(message, Color.parseColor("#2E7D32"))

    private fun showSnackBar(message: String, color: Int) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(color)
            .show()
    }
}
