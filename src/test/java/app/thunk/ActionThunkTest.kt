package app.thunk

import android.app.Activity
import android.content.ContextWrapper
import android.os.CountDownTimer
import android.widget.FrameLayout
import androidx.compose.runtime.*
import androidx.fragment.app.FragmentActivity
import async.AwaiterImpl
import channel.*
import host.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.*
import share.*
import testing.Engine
import timer.*
import update.*
import vectors.ItemVector
import java.util.concurrent.CancellationException
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class ActionThunkTest {
    private fun run(kind: Int, target: Any?) = ActionThunk(kind, target)()

    @Test fun notifiesChangedScopes() {
        val seen = ArrayList<Any?>()
        val map = ScopeMap(mapOf("a" to (1..20).toList(), "b" to listOf(99))) { seen += it }
        val batch = TaskBatch(ItemVector(arrayOf(map)).apply { size = 1 })
        batch.changes += "a"
        run(0, batch)
        // Every one of the 20 scopes under "a" is notified; only the set is compared, so order is
        // not checked.
        assertEquals((1..20).toSet(), seen.toSet())
        batch.isNotifying = true
        batch.changes += "b"
        run(0, batch)
        // While isNotifying is set, a run notifies nothing, though the change to "b" stays
        // pending.
        assertEquals(20, seen.size)
        batch.isNotifying = false
        run(0, batch)
        // Once the flag clears, the kept "b" change is delivered.
        assertEquals(99, seen.last())
    }

    @Test fun newSessionId() {
        val source = object : SessionIdSource {}
        // Each run on the same source yields a new id.
        assertNotEquals(run(1, source), run(1, source))
    }

    @Test fun restartsActiveTimer() {
        val timer = object : CountDownTimer(9, 1) {
            override fun onTick(left: Long) {}
            override fun onFinish() {}
        }
        // Kind 2 starts the timer only when the controller's flag is true.
        val started = listOf(false, true).map { run(2, TimerController(it, timer)); shadowOf(timer).hasStarted() }
        assertEquals(listOf(false, true), started)
    }

    @Test fun relaunchesApp() {
        val activity = buildActivity(Activity::class.java).get()
        run(3, activity)
        val intent = shadowOf(activity).nextStartedActivity
        // The started intent targets the activity's own class and carries the flags value shown.
        assertEquals(listOf(0x4000000, "android.app.Activity"), listOf(intent.flags, intent.component?.className))
    }

    @Test fun wakesFrameAwaiter() {
        var woke = 0
        val recomposer = o0_2().apply { awaiter = AwaiterImpl(Continuation(EmptyCoroutineContext) { woke++ }); hasWork = true }
        run(4, recomposer)
        run(4, recomposer)
        // The second run does not wake the awaiter again, since o0_2.e hands it out once and then
        // clears it.
        assertEquals(listOf(1, i0_2.PendingWork), listOf(woke, recomposer.t.value))
        recomposer.t.value = i0_2.ShuttingDown
        recomposer.d = Exception()
        // Once the state is ShuttingDown or below, the run throws CancellationException carrying
        // the close cause d.
        assertSame(recomposer.d, assertThrows(CancellationException::class.java) { run(4, recomposer) }.cause)
    }

    @Test fun storePerOwner() {
        val (owner, other) = List(2) { object : androidx.lifecycle.i0_2 {} }
        val store = run(5, owner)
        assertNotNull(store)
        assertSame(store, run(5, owner))
        // The same owner gets the same store back, and another owner gets a different one.
        assertNotSame(store, run(5, other))
    }

    @Test fun wrapsChannel() {
        val source = object : ChannelSource {}
        assertSame(source, (run(6, source) as ChannelWrapper).source)
    }

    @Test fun completesUpdate() {
        val manager = UpdateManager("DOWNLOADED")
        listOf(manager, null).forEach { run(7, UpdateHolder(it)) }
        // A holder with no manager is passed over without throwing.
        assertEquals("INSTALLED", manager.status)
    }

    @Test fun shareAuthority() {
        val activities = listOf(buildActivity(FragmentActivity::class.java).get(), null)
        val context = object : ContextWrapper(Engine.context) { override fun getPackageName() = "other" }
        // The authority is a package name plus ".flutter.share_provider", taken from the activity
        // when there is one and from the context otherwise.
        assertEquals(listOf("app.plugins.flutter.share_provider", "other.flutter.share_provider"), activities.map { run(8, ShareContext(it, context)) })
    }

    @Test fun observesHostLifecycle() {
        val events = ArrayList<String>()
        val host = object : LifecycleHost {
            override val lifecycle = Lifecycle()
            override fun onLifecycleEvent(event: String) { events += event }
        }
        run(9, host)
        host.lifecycle.dispatch("ON_START")
        // Kind 9 subscribes the host to its own lifecycle, so events dispatched later reach
        // onLifecycleEvent.
        assertEquals(listOf("ON_START"), events)
    }

    @Test fun viewParent() {
        // Given a view, kind 10 returns that same view.
        FrameLayout(Engine.context).let { assertSame(it, run(10, it)) }
    }
}
