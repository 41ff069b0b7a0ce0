/*
 * The screen started by the dashboard's iv_passbook icon; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Wallet

import com.belnevan.appfirst.Utils.BaseActivity

class Wallet_History : BaseActivity()
