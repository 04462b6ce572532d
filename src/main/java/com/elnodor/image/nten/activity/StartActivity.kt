/*
 * Entry screen that leads to LauncherActivity, either at once or after the privacy dialog is
 * accepted.
 */
package com.elnodor.image.nten.activity

import com.elnodor.image.nten.R
import com.elnodor.image.nten.base.BaseActivity
import com.elnodor.image.nten.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {
        // When showPrivacy returns false the launcher opens straight away; when it returns true
        // the listener decides, and declining closes the app without launching.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }
                override fun onNegativeClick() {
                    finish()
                }
            })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
