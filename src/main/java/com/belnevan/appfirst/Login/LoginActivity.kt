/*
 * Where logout, account deletion and an unknown user all lead; it has no code.
 */
package com.belnevan.appfirst.Login

import com.belnevan.appfirst.Utils.BaseActivity

class LoginActivity : BaseActivity()
