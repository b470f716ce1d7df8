/*
 * Packs many small zero-argument actions into one Function0: the kind picks a branch, and the
 * target is cast to the type that branch needs. Side-effect branches return Unit, and the others
 * return a value. A target of the wrong type fails with ClassCastException only when invoke runs,
 * not at construction.
 */
package app.thunk

import session.SessionIdSource
import async.AwaiterImpl
import async.Cancellations
import timer.TimerController
import channel.ChannelWrapper
import channel.ChannelSource
import update.UpdateHolder
import share.ShareContext
import host.LifecycleObserverAdapter
import host.LifecycleHost
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewParent
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.o0_2
import androidx.lifecycle.X_2
import java.util.UUID

class ActionThunk(val kind: Int, val target: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Drains the invalidated scopes, then repeats while processChanges, which runs
                // outside the lock, reports more work.
                val observer = target as TaskBatch
                do {
                    synchronized(observer.lock) {
                        // The lock is reentrant, so a same-thread callback that reaches this
                        // branch sees the flag set and skips a nested pass.
                        if (!observer.isNotifying) {
                            observer.isNotifying = true
                            try {
                                val scopeMaps = observer.scopeMaps
                                val content = scopeMaps.content
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ScopeMap
                                    val set = scopeMap.invalidated
                                    val elements = set.elements
                                    val metadata = set.metadata
                                    val lastIndex = metadata.size - 2
                                    // 遍历集合中已占用的槽位，逐个回调
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var word = metadata[group]
                                            // Groups that fail this mask test are skipped without
                                            // reading their slots.
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Every group before the last reads eight slots and
                                                // the last reads seven. With lastIndex 2, group 0
                                                // gives (0-2).inv() = 1, shifted to 0, so 8. Group 2
                                                // gives (0).inv() = -1, shifted to 1, so 7.
                                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    // Bytes are read low byte first, and only those
                                                    // below 128 pass their element to onChanged.
                                                    if ((word and 0xffL) < 128L) {
                                                        val element = elements[(group shl 3) + slot]
                                                        scopeMap.onChanged.invoke(element)
                                                    }
                                                    word = word shr 8
                                                }
                                                // A count below eight means the last group was just
                                                // read.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    set.clear()
                                }
                            } finally {
                                // Reset in finally so that a throwing onChanged does not block
                                // every later pass.
                                observer.isNotifying = false
                            }
                        }
                    }
                } while (observer.processChanges())
                Unit
            }
            1 -> {
                target as SessionIdSource
                UUID.randomUUID().toString()
            }
            2 -> {
                val controller = target as TimerController
                // An inactive controller or a missing timer does nothing.
                if (controller.isActive) {
                    controller.timer?.start()
                }
                Unit
            }
            3 -> {
                // 以启动 Intent 重新打开本应用
                val activity = target as Activity
                val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                launchIntent?.setPackage(null)
                // CLEAR_TOP closes the activities above an existing instance of the launch
                // activity in the task.
                launchIntent?.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(launchIntent)
                Unit
            }
            4 -> {
                val recomposer = target as o0_2
                // The awaiter is fetched and the state checked under recomposer.b. At ShuttingDown
                // or earlier, a cancellation carrying recomposer.d is thrown instead.
                val awaiter = synchronized(recomposer.b) {
                    recomposer.e().also {
                        // 重组器已关闭，帧时钟等待者不会再被恢复
                        if ((recomposer.t.value as i0_2).compareTo(i0_2.ShuttingDown) <= 0) {
                            throw Cancellations.create("Recomposer shutdown; frame clock awaiter will never resume", recomposer.d)
                        }
                    }
                }
                // Resuming after the lock is released keeps the resumed code from running while
                // the lock is held.
                if (awaiter != null) {
                    (awaiter as AwaiterImpl).resumeWith(Result.success(Unit))
                }
                Unit
            }
            5 -> {
                X_2.f(target as androidx.lifecycle.i0_2)
            }
            6 -> {
                // A new wrapper is built on every call.
                ChannelWrapper(target as ChannelSource)
            }
            7 -> {
                (target as UpdateHolder).updateManager?.completeUpdate()
                Unit
            }
            8 -> {
                val share = target as ShareContext
                // The activity is preferred, and when it is null the context's package name is
                // used.
                val activity: Context? = share.activity as androidx.fragment.app.I_2?
                com.tencent.liteav.videobase.common.e_2.l(
                    (activity ?: share.context as Context).packageName,
                    ".flutter.share_provider"
                )
            }
            9 -> {
                val host = target as LifecycleHost
                // Each call adds another adapter, so repeated calls register duplicate observers.
                host.lifecycle.addObserver(LifecycleObserverAdapter(host))
                Unit
            }
            else -> {
                // Any kind outside 0 to 9, negatives included, lands here.
                target as ViewParent
            }
        }
    }
}
