/*
 * The screen a demo user is switched to; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.Dashboard

import com.belnevan.appfirst.Utils.BaseActivity

class DemoDashboard : BaseActivity()
