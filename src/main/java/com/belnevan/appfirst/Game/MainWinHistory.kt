/*
 * The screen started by the drawer's winhistory_cl row; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Game

import com.belnevan.appfirst.Utils.BaseActivity

class MainWinHistory : BaseActivity()
