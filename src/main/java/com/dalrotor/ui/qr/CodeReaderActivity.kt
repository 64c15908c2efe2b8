/*
 * Starts the app's flow. It reports a notification tap to the manager, then loads the
 * configuration from the stored endpoint, or scans a code for one when none is stored. A loaded
 * configuration is stored and opens the drawer or bottom screen, as its menu type names, and this
 * activity finishes. A failed load shows a message.
 */
package com.dalrotor.ui.qr

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dalrotor.R
import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.core.utils.NavigationType
import com.dalrotor.core.utils.Navigator
import com.dalrotor.core.utils.showMessage
import com.dalrotor.notifications.NotificationsCenter
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.google.zxing.integration.android.IntentIntegrator

class CodeReaderActivity : AppCompatActivity() {

    private val mConfigurationDao = ConfigurationDao()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A tap on a notification starts this activity
        NotificationsCenter.getManager()?.notificationClicked(this, intent.extras)
        // Scan only when no endpoint is stored
        val endpoint = DataProcessor(this).getStr(DataProcessor.CONFIG_ENDPOINT)
        if (endpoint != null) loadConfiguration(endpoint) else IntentIntegrator(this).initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that do not come from the scanner go to the base class.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data) ?: return super.onActivityResult(requestCode, resultCode, data)
        val endpoint = result.contents
        // A cancelled or empty scan stores nothing.
        if (endpoint.isNullOrBlank()) return showMessage(R.string.scan_failed)
        DataProcessor(this).setStr(DataProcessor.CONFIG_ENDPOINT, endpoint)
        loadConfiguration(endpoint)
    }

    private fun loadConfiguration(endpoint: String) {
        mConfigurationDao.configurationRequest(endpoint).subscribe(
            {
                mConfigurationDao.insertOrUpdate(it)
                // Any menu type other than drawer, null included, opens the bottom screen.
                Navigator.activity(this, if (it.menuType == NavigationType.DRAWER.type) MainDrawerActivity::class.java else MainBottomActivity::class.java)
                finish()
            },
            { showMessage(R.string.configuration_failed) }
        )
    }
}
