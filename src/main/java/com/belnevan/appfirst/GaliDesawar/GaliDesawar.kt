/*
 * The screen started by the dashboard's ll_galidesawar view; it has no code of its own.
 */
package com.belnevan.appfirst.GaliDesawar

import com.belnevan.appfirst.Utils.BaseActivity

class GaliDesawar : BaseActivity()
