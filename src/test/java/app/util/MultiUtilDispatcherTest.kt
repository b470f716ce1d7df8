/*
 * Exercises MultiUtilDispatcher, whose int constructor picks the role an instance plays, and the
 * static helpers on its companion. Most tests share the kind-0 dispatcher. The APK tests write
 * real zip files and point the Robolectric app's ApplicationInfo at them, so each one sets
 * sourceDir and splitSourceDirs itself.
 */
package app.util

import android.animation.ValueAnimator
import androidx.cardview.widget.CardView
import card.CardBackground
import com.google.firebase.messaging.r_2
import config.ConfigSource
import io.flutter.plugin.editing.g_2
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import settings.FlagSettings
import testing.Engine
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MultiUtilDispatcherTest {
    private val utils = MultiUtilDispatcher.Companion
    private val dispatcher = MultiUtilDispatcher(0)
    private val context = Engine.context
    private val app = context.applicationInfo

    /**
     * Writes a zip whose entries are empty, since only their names matter to the lookups.
     */
    private fun apk(vararg entries: String) = File.createTempFile("apk", ".zip").apply {
        ZipOutputStream(outputStream()).use { zip -> entries.forEach { zip.putNextEntry(ZipEntry(it)) } }
    }.path

    private fun fails(block: () -> Unit) = assertThrows(IllegalArgumentException::class.java, block).message

    @Test fun flagValues() {
        assertEquals(listOf(true, 3600, true, 1000, true, true, true, true, true, 10000L, true, false),
            (0..11).map { MultiUtilDispatcher(it).flagValue() })
        // The ValueAnimator form built with an empty int array gives false.
        assertEquals(false, MultiUtilDispatcher(intArrayOf(), ValueAnimator()).flagValue())
        FlagRegistry.flags["measurement.upload.max_events_per_bundle"] = 5L
        try {
            // The registry holds 5L, yet the flag comes back as the Int 5, since a Long would not
            // equal it here.
            assertEquals(5, MultiUtilDispatcher.MAX_EVENTS_PER_BUNDLE.flagValue())
        } finally {
            // The registry is global, so it is emptied even when the assertion fails, which keeps
            // other tests on defaults.
            FlagRegistry.flags.clear()
        }
    }

    @Test fun serialExecutor() {
        val executor = dispatcher.get() as Executor
        assertNotSame(executor, dispatcher.get())
        val order = LinkedBlockingQueue<Int>()
        repeat(3) { executor.execute { order.add(it) } }
        // Tasks run in submission order; the five-second poll turns a hang into a failure.
        assertEquals(listOf(0, 1, 2), List(3) { order.poll(5, TimeUnit.SECONDS) })
    }

    @Test fun defaultConfig() {
        val config = dispatcher.createConfig(object : ConfigSource {}, JSONObject())
        assertEquals(listOf(8, FlagSettings(true, false, false), 10.0, 1.2, 60),
            listOf(config.history.size, config.features, config.ratePerMinute, config.backoffBase, config.backoffStepSeconds))
        // The expiry lies at most 3,600,000 ms ahead and at least 3,500,000 ms, which leaves 100 s
        // for the test's own run time.
        assertTrue(config.expiresAtMillis - System.currentTimeMillis() in 3_500_000..3_600_000)
    }

    @Test fun profileLogging() {
        with(dispatcher) {
            listOf(7, 1, 9).forEach { onResultCode(it, IOException("disk")) }
            onDiagnosticCompressed()
        }
        // Only code 7 logs at error level (6) with its exception. Codes 1 and 9 log at debug level
        // (3) and drop the exception, and 9 logs an empty message.
        assertEquals(listOf("6 RESULT_IO_EXCEPTION disk", "3 RESULT_INSTALL_SUCCESS null", "3  null",
            "3 DIAGNOSTIC_PROFILE_IS_COMPRESSED null"),
            ShadowLog.getLogsForTag("ProfileInstaller").map { "${it.type} ${it.msg} ${it.throwable?.message}" })
    }

    private fun trace(size: Int) = Array(size) { StackTraceElement("C", "m", null, it) }

    @Test fun trimStackTrace() {
        val short = trace(1024)
        assertSame(short, dispatcher.trimStackTrace(short))
        val trimmed = dispatcher.trimStackTrace(trace(3000))
        // 3000 frames are cut to 1024: the first 512 and the last 512, which start at 3000 − 512 =
        // 2488. A trace of 1024 or fewer comes back as the same array.
        assertEquals(listOf(1024, 511, 2488, 2999), listOf(trimmed.size) + listOf(511, 512, 1023).map { trimmed[it].lineNumber })
    }

    @Test fun sharedInstance() {
        val instance = dispatcher.getInstance()
        assertSame(instance, MultiUtilDispatcher(5).getInstance())
    }

    @Test fun cardRadiusAndPadding() {
        val card = CardView(context).apply { setUseCompatPadding(true) }
        val background = CardBackground(0, 0f, 4f)
        val holder = g_2(0).apply { b = background; c = card }
        dispatcher.setRadius(holder, 10f)
        // With the 4f value and radius 10, the paddings match CardView's compat formula. At the
        // sides that is 4 + (1 − cos 45°) × 10 ≈ 6.9, rounded up to 7; at top and bottom, 4 × 1.5
        // + 2.9 ≈ 8.9, rounded up to 9.
        assertEquals(listOf(10f, true, 7, 9, 7, 9), listOf(background.cornerRadius, background.addPaddingForCorners,
            card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))
        card.setUseCompatPadding(false)
        dispatcher.setRadius(holder, 10f)
        // Turning compat padding off clears the corner flag and the card's padding.
        assertEquals(listOf(false, 0, 0), listOf(background.addPaddingForCorners, card.paddingLeft, card.paddingTop))
    }

    @Test fun decodeBase64() {
        // Both alphabets are accepted ("/" and "_" each give "?"), and whitespace and end padding
        // are skipped. A bad character, "=" before the end or one leftover character gives null.
        assertEquals(listOf("hi?", "hi?", "hi", null, null, null),
            listOf("aGk/", "aG k_\n", "aGk=", "aGk*", "a=Gk", "aGk/a").map { utils.decodeBase64(it)?.data?.let(::String) })
    }

    @Test fun decodeHex() {
        assertArrayEquals(byteArrayOf(0x1f, -1, 0), utils.decodeHex("1fFf00").data)
        // Case does not matter; odd length and non-hex digits are rejected with these messages.
        assertEquals("Unexpected hex string: abc", fails { utils.decodeHex("abc") })
        assertEquals("Unexpected hex digit: z", fails { utils.decodeHex("0z") })
    }

    @Test fun byteStrings() {
        val text = utils.toByteString("héllo")
        assertEquals(listOf("héllo", "héllo"), listOf(String(text.data), text.utf8))
        val buf = byteArrayOf(1, 2)
        val copy = utils.copyToByteString(buf)
        buf[0] = 9
        // copyToByteString copies, so changing the source array afterwards leaves the result
        // alone.
        assertArrayEquals(byteArrayOf(1, 2), copy.data)
    }

    @Test fun findNativeLib() {
        app.sourceDir = apk("lib/arm64-v8a/libfoo.so")
        app.splitSourceDirs = arrayOf("/no.apk")
        val log = r_2("test")
        // x86 is tried first but is missing, so the arm64-v8a entry is found. The split "/no.apk"
        // does not exist and is skipped without error. The holder's ZipFile is left open for the
        // caller to close.
        val holder = utils.findNativeLib(context, arrayOf("x86", "arm64-v8a"), "libfoo.so", log)!!
        assertEquals("lib/arm64-v8a/libfoo.so", (holder.c as ZipEntry).name)
        (holder.b as ZipFile).close()
        assertNull(utils.findNativeLib(context, arrayOf("x86"), "libfoo.so", log))
    }

    @Test fun apkPathsAndAbis() {
        app.sourceDir = apk("lib/x86/libfoo.so", "lib/armeabi/libbar.so")
        app.splitSourceDirs = arrayOf(apk("lib/arm64-v8a/libfoo.so", "lib/x86/libfoo.so"), "/no.apk")
        // The base APK comes first, then the splits, including the path that does not exist.
        assertEquals(listOf(app.sourceDir, *app.splitSourceDirs!!), utils.getApkPaths(context).toList())
        assertEquals(setOf("x86", "arm64-v8a"), utils.listAbisWithLib(context, "libfoo.so").toSet())
        val openFiles = File("/proc/self/fd").listFiles()!!.map { runCatching { it.canonicalPath }.getOrNull() }
        // Reads this process's open descriptors (Linux only) to check that listing ABIs left the
        // base APK closed.
        assertFalse(File(app.sourceDir).canonicalPath in openFiles)
    }

    @Test fun billingModes() {
        // Kebab case, upper snake case and the constant's own name all parse.
        assertEquals(listOf("CallerWillLaunchLink", "LaunchInExternalBrowserOrApp", "KeepExisting"), listOf(
            utils.parseDeveloperBillingLaunchMode("caller-will-launch-link"),
            utils.parseExternalLinkLaunchMode("LAUNCH_IN_EXTERNAL_BROWSER_OR_APP"),
            utils.parseSubscriptionReplacementMode("KeepExisting")).map { it.name })
        // Both parsers tested here refuse "Unspecified" with IllegalArgumentException.
        assertEquals("Unknown ExternalLinkLaunchModeAndroid value: Unspecified", fails { utils.parseExternalLinkLaunchMode("Unspecified") })
        fails { utils.parseSubscriptionReplacementMode("Unspecified") }
    }

    @Test fun closeQuietly() = with(utils) {
        var closed = false
        (null as Closeable?).closeQuietly()
        // An IOException from close is swallowed after close has run, while the
        // IllegalStateException below is rethrown.
        Closeable { closed = true; throw IOException() }.closeQuietly()
        assertTrue(closed)
        assertThrows(IllegalStateException::class.java) { Closeable { error("x") }.closeQuietly() }
        // Makes the test return Unit, as JUnit needs, instead of the throwable that assertThrows
        // returns.
        Unit
    }
}
