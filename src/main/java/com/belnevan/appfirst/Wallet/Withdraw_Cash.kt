/*
 * The screen started by the drawer's withdrawpoint_cl row; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Wallet

import com.belnevan.appfirst.Utils.BaseActivity

class Withdraw_Cash : BaseActivity()
