package com.dalrotor

import android.app.Activity
import android.os.Looper

import com.dalrotor.core.data.dao.ConfigurationDao
import com.dalrotor.core.data.entities.ConfigurationModel
import com.dalrotor.core.utils.DataProcessor
import com.google.gson.Gson

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.net.URL
import java.time.Duration

// Each test runs under the app's Application, which starts Koin
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val cms = Cms.base

    @After
    fun stopApp() = stopKoin()

    // Run the main looper while io threads work, until the condition holds
    fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out")
    }

    fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity?.run { component?.className ?: dataString }

    // Store the server's configuration of that type, its menu cut to `size` items
    fun store(type: String, size: Int = 4) {
        val configuration = Gson().fromJson(URL("$cms/config/$type").readText(), ConfigurationModel::class.java)
        configuration.menu!!.subList(size, 4).clear()
        ConfigurationDao().insertOrUpdate(configuration)
        DataProcessor(app).setStr(DataProcessor.CONFIG_ENDPOINT, "$cms/config/$type")
    }

    // The content server, started once on a free port
    object Cms {
        val base by lazy {
            val process = ProcessBuilder("python3", "stubs/cms.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start()
            Runtime.getRuntime().addShutdownHook(Thread(process::destroy))
            "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine()
        }
    }
}
