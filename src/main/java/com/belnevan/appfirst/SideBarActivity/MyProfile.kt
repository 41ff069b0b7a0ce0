/*
 * The screen started by the drawer's profile_cl row; it adds nothing to BaseActivity.
 */
package com.belnevan.appfirst.SideBarActivity

import com.belnevan.appfirst.Utils.BaseActivity

class MyProfile : BaseActivity()
