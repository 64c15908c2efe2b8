package com.dalrotor

import android.os.Looper

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

// Each test runs under the app's own Application, which starts Koin
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication() as MainApplication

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

    // The content server stand-in, started once on a free port
    object Cms {
        val base: String by lazy {
            val process = ProcessBuilder("python3", "stubs/cms.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine()
        }
    }
}
