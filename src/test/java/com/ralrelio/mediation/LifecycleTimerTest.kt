/*
 * Tests timing tied to whether the process is in the foreground. LifecycleTimedTask runs its task
 * when the app returns to the foreground, first passing how long it spent in the background.
 * RefreshTimer counts down only in the foreground, pausing on ON_STOP and resuming on ON_START,
 * and stop cancels it. The @Before step starts the process, so each test begins in the foreground.
 */
package com.ralrelio.mediation

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.ecruosnori.lifecycle.LifecycleProvider
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifecycleTimerTest {

    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @Before
    fun startInForeground() = process.handleLifecycleEvent(Lifecycle.Event.ON_START)

    @Test
    fun theTaskIsToldHowLongTheAppWasInTheBackground() {
        val elapsed = ArrayList<Long>()
        LifecycleTimedTask(object : ElapsedTimeTask {
            private var time = 0L
            override fun setElapsedTime(elapsedTime: Long) { time = elapsedTime }
            override fun run() { elapsed.add(time) }
        })
        // Runs whatever the constructor posted to the main looper before any lifecycle event is
        // sent.
        shadowOf(Looper.getMainLooper()).idle()

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // The app spends about 200 ms in the background, so the elapsed time handed to the task
        // must fall between 200 and 2000 ms.
        Thread.sleep(200)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)

        assertEquals(1, elapsed.size)
        assertTrue(elapsed[0] in 200..2000)
    }

    @Test
    fun theRefreshTimerCountsOnlyForegroundTime() {
        val fired = LinkedBlockingQueue<Long>()
        val timer = RefreshTimer({ fired.add(System.currentTimeMillis()) }, LifecycleProvider.getInstance(), ThreadPool())
        shadowOf(Looper.getMainLooper()).idle()

        // The process stops almost at once, so nearly the whole 1000 ms remains. No firing during
        // 1500 ms in the background shows that background time is not counted, and back in the
        // foreground at least 500 ms passes before it fires.
        timer.start(1000)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(timer.isPaused())
        assertNull(fired.poll(1500, TimeUnit.MILLISECONDS))
        val foreground = System.currentTimeMillis()
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(fired.poll(5, TimeUnit.SECONDS)!! - foreground >= 500)

        // Stopping right after starting cancels the pending run, so nothing fires within 500 ms.
        timer.start(100)
        timer.stop()
        assertNull(fired.poll(500, TimeUnit.MILLISECONDS))
    }
}
