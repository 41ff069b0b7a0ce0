/*
 * The screen started by the dashboard's ll_starline view; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Starline

import com.belnevan.appfirst.Utils.BaseActivity

class Starline : BaseActivity()
