/*
 * The screen started by the drawer's addpoint_cl row; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Wallet

import com.belnevan.appfirst.Utils.BaseActivity

class Add_Cash : BaseActivity()
