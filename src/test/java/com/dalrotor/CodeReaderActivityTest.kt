package com.dalrotor

import android.app.Activity
import android.content.Intent

import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.utils.DataProcessor
import com.dalrotor.ui.main.bottom.MainBottomActivity
import com.dalrotor.ui.main.drawer.MainDrawerActivity
import com.dalrotor.ui.qr.CodeReaderActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CodeReaderActivityTest : AppTest() {

    // Start the launcher and answer its scan like the scanner would
    private fun scan(text: String?): CodeReaderActivity {
        val activity = Robolectric.setupActivity(CodeReaderActivity::class.java)
        val scanner = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).clearNextStartedActivities()
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        return activity
    }

    @Test
    fun scannedEndpointOpensBottomScreenWithConfigurationStored() {
        val activity = scan(Cms.base + "/config/bottom")
        waitFor { activity.isFinishing }
        assertEquals(MainBottomActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(Cms.base + "/config/bottom", DataProcessor(app).getStr(DataProcessor.CONFIG_ENDPOINT))
        assertEquals(4, ConfigurationDao().fetchSingle()?.menu?.size)
    }

    @Test
    fun storedDrawerEndpointOpensDrawerScreenWithoutScanning() {
        DataProcessor(app).setStr(DataProcessor.CONFIG_ENDPOINT, Cms.base + "/config/drawer")
        val activity = Robolectric.setupActivity(CodeReaderActivity::class.java)
        waitFor { activity.isFinishing }
        assertEquals(MainDrawerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun emptyScanOrFailedRequestShowsMessageAndOpensNothing() {
        val empty = scan(null)
        assertEquals(app.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(empty).nextStartedActivity)
        val failed = scan(Cms.base + "/config/unknown")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.configuration_failed) }
        assertNull(shadowOf(failed).nextStartedActivity)
    }
}
