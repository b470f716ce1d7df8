package app.util

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.cardview.widget.CardView

import com.android.billingclient.api.z_2

import com.google.android.gms.internal.measurement.A1_2
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.c2_2
import com.google.android.gms.internal.measurement.f2_2
import com.google.android.gms.internal.measurement.h1_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.android.gms.internal.measurement.s2_2

import com.google.firebase.messaging.r_2

import io.flutter.plugin.editing.g_2

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Enumeration
import java.util.concurrent.Executors
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import bytes.ByteString

import hex.HexDigits

import session.HistoryWindow

import settings.ConfigCreator
import settings.FlagSettings
import settings.RateConfig

import config.ConfigSource

import profile.ResultListener

import card.CardBackground
import card.PaddingCalculator

import diagnostics.DiagnosticListener

import billing.DeveloperBillingLaunchMode
import billing.ExternalLinkLaunchMode
import billing.SubscriptionReplacementMode

import shared.SharedInstance

import stacktrace.StackTraceTrimmer

import org.json.JSONObject

/**
 * Bundles several small implementations; [id] selects the behaviour of [flagValue].
 */
class MultiUtilDispatcher(@JvmField val id: Int) : ValueSupplier<Any>,ConfigCreator,ResultListener,DiagnosticListener,StackTraceTrimmer{
    /**
     * The secondary constructor ignores both arguments and always builds the instance with id 29.
     * That id matches no numbered branch of flagValue, so it takes the last one.
     */
    constructor(values: IntArray, animator: ValueAnimator) : this(29)

    @Suppress("NOTHING_TO_INLINE")
    companion object {
        // These shared instances differ only in id, and the id picks the branch of flagValue that
        // answers. Ids 0 to 10 each match one numbered branch, while 11, like any other id, falls
        // through to the last branch.
        @JvmField val SERVICE_FLAG = MultiUtilDispatcher(0)
        @JvmField val INT_LIMIT_FLAG = MultiUtilDispatcher(1)
        @JvmField val PROVIDER_FLAG = MultiUtilDispatcher(2)
        @JvmField val MAX_EVENTS_PER_BUNDLE = MultiUtilDispatcher(3)
        @JvmField val ATTRIBUTION_SERVICE = MultiUtilDispatcher(4)
        @JvmField val ATTRIBUTION_UUID_GENERATION = MultiUtilDispatcher(5)
        @JvmField val MAX_TRIGGER_URIS_QUERIED_AT_ONCE = MultiUtilDispatcher(6)
        @JvmField val TRIGGER_URIS_HIGH_PRIORITY = MultiUtilDispatcher(7)
        @JvmField val TRIGGER_FLAG = MultiUtilDispatcher(8)
        @JvmField val AD_ID_CACHE_TIME = MultiUtilDispatcher(9)
        @JvmField val ID_FLAG = MultiUtilDispatcher(10)
        @JvmField val FALLBACK_FLAG = MultiUtilDispatcher(11)

        // Closes the receiver when it is non-null and swallows only IOException, so any other
        // exception thrown by close still propagates to the caller.
        inline fun Closeable?.closeQuietly() {
            try {
                this?.close()
            } catch (ignored: IOException) {
            }
        }

        /**
         * Decodes standard or URL-safe Base64; returns null on malformed input.
         */
        fun decodeBase64(s:String): ByteString? {
            // Ignore trailing padding and whitespace
            var limit = s.length
            // Only trailing '=' and whitespace are trimmed. An '=' before the last significant
            // character reaches the final else branch, so the method returns null. An empty or
            // all-padding string leaves limit at 0 and decodes to an empty ByteString.
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // Every 4 characters carry 24 bits, so limit*6/8 bytes is enough; it is computed in
            // Long so limit*6 cannot overflow Int. For example, "TWE=" trims to 3 characters,
            // giving 3*6/8 = 2 bytes. Skipped interior whitespace makes this larger than needed.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0
            for (pos in 0 until limit) {
                val c = s[pos]
                val bits: Int
                // Maps each character to its 6-bit value. 'A'..'Z' become 0..25, 'a' minus 71
                // gives 26, and '0' (code 48) plus 4 gives 52, which follows the standard Base64
                // alphabet order.
                if (c in 'A'..'Z') {
                    bits = c.code - 65
                } else if (c in 'a'..'z') {
                    bits = c.code - 71
                } else if (c in '0'..'9') {
                    bits = c.code + 4
                } else if (c == '+' || c == '-') {
                    // '+' and '-' both mean 62 and '/' and '_' both mean 63. Standard and URL-safe
                    // alphabets are therefore both accepted, even when mixed in one string.
                    bits = 62
                } else if (c == '/' || c == '_') {
                    bits = 63
                } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                    // Interior whitespace is skipped without incrementing inCount, so it does not
                    // break the grouping of characters into fours.
                    continue
                } else {
                    return null
                }
                // word gains 6 bits per character. Only its low 24 bits matter, because each full
                // group of four emits bits 16..23, 8..15 and 0..7, and toByte drops anything
                // higher.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }
            // Handles the characters left after the last full group. One leftover holds only 6
            // bits, not a whole byte, so the input is rejected. Two leftovers (12 bits) are
            // shifted up by 12 to fill 24 bits and yield one byte. Three leftovers (18 bits) are
            // shifted by 6 and yield two bytes, as with "TWE".
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    word = word shl 12
                    out[outCount++] = (word shr 16).toByte()
                }
                3 -> {
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }
            // If no whitespace was skipped, the array is exactly full and is wrapped directly;
            // otherwise only the written prefix is copied.
            if (outCount == out.size) {
                return ByteString(out)
            }
            return ByteString(out.copyOf(outCount))
        }

        // Each pair of characters becomes one byte: the first digit's value is shifted left by
        // four and the second's is added. For example, digit values 10 and 5 give 165, stored as
        // the signed byte -91. An odd length fails the require with IllegalArgumentException.
        fun decodeHex(s:String): ByteString {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }
            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val high = HexDigits.decodeHexDigit(s[i * 2]) shl 4
                result[i] = (HexDigits.decodeHexDigit(s[i * 2 + 1]) + high).toByte()
            }
            return ByteString(result)
        }

        // Ignores flags and builds a new RateConfig on every call. The first value is the current
        // time plus 3,600,000 ms, one hour ahead; the other literals are passed through unchanged.
        fun createDefaultConfig(flags: ConfigSource) = RateConfig(
            System.currentTimeMillis()+3600000,
            HistoryWindow(8),
            FlagSettings(true, false, false),
            10.0,
            1.2,
            60
        )

        // String.toByteArray encodes as UTF-8 by default. The original string is also stored in
        // utf8, so the returned object holds both forms.
        @Suppress("NOTHING_TO_INLINE")
        inline fun toByteString(data:String) = ByteString(data.toByteArray()).also { it.utf8 = data }


        // Walks the base APK and then each split from getApkPaths. For every APK it opens, it
        // tries each ABI in soArray order. The first entry found at lib/<abi>/<soName> is returned
        // in a new g_2, with the still-open ZipFile in b and the entry in c. An APK with no match
        // is closed before moving on, and null means no match anywhere.
        fun findNativeLib(
            context: Context, soArray: Array<String>, soName: String?, log: r_2
        ): g_2? {
            // Check all APK source directories
            val apkSourceDirs = getApkPaths(context)
            val dirCount = apkSourceDirs.size

            for (dirIndex in 0 until dirCount) {
                val apkSourceDir = apkSourceDirs[dirIndex]

                // Try opening the APK up to five times
                var apk: ZipFile? = null
                var tries = 0
                // The condition tries++ < 5 runs the body for tries 0 through 4, so up to five
                // opens are attempted. If all five throw IOException, apk stays null and that path
                // is skipped.
                while (tries++ < 5) {
                    try {
                        apk = ZipFile(File(apkSourceDir), ZipFile.OPEN_READ)
                        break
                    } catch (ignored: IOException) {
                    }
                }
                if (apk != null) {
                    for (idx in 0..4) {
                        // Check each supported ABIs
                        for (abi in soArray) {
                            // On Android, File.separatorChar is '/', which matches the separator
                            // used inside zip entry names.
                            val soPath =
                                "lib" + File.separatorChar + abi + File.separatorChar + soName
                            log.q("Looking for %s in APK %s...", soPath, apkSourceDir)
                            val soEntry = apk.getEntry(soPath)
                            if (soEntry != null) {
                                val holder = g_2(8)
                                holder.b = apk
                                holder.c = soEntry
                                return holder
                            }
                        }
                    }

                    // Close APK
                    apk.closeQuietly()
                }
            }

            return null
        }

        // Reads every entry of every APK and collects the ABI folder names that contain soName,
        // with the set removing duplicates. APKs that fail to open are skipped. For example,
        // lib/arm64-v8a/libfoo.so and lib/x86/libfoo.so give arm64-v8a and x86, in set order.
        fun listAbisWithLib(context: Context, soName: String): Array<String> {
            // The group captures a single path segment between "lib" and soName. soName is
            // inserted into the regex as-is, so it is read as a pattern rather than a literal.
            val pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + soName)
            val foundABIs: MutableSet<String> = HashSet<String>()

            // Check all APK source directories
            val apkSourceDirs: Array<String> = getApkPaths(context)
            val dirCount = apkSourceDirs.size


            for (dirIndex in 0 until dirCount) {
                val apkSourceDir = apkSourceDirs[dirIndex]

                val apk = try {
                    ZipFile(File(apkSourceDir), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                    continue
                }

                val entries: Enumeration<out ZipEntry?> = apk.entries()
                while (entries.hasMoreElements()) {
                    val entry: ZipEntry? = entries.nextElement()
                    // matches() requires the whole entry name to fit the pattern, so entries with
                    // deeper paths or other prefixes are not collected.
                    val matcher: Matcher = pattern.matcher(entry!!.getName())
                    if (matcher.matches()) {
                        foundABIs.add(matcher.group(1))
                    }
                }
                apk.closeQuietly()
            }
            return foundABIs.toTypedArray()
        }

        // Copies the whole array, so later writes to buf do not change the result. Before copying,
        // z_2.d is passed the size, 0 and the length.
        fun copyToByteString(buf:ByteArray): ByteString {
            val length = buf.size
            z_2.d(buf.size, 0, length)
            return ByteString(buf.copyOfRange(0, length))
        }



        // Returns the base APK path first, followed by the split paths in the order
        // ApplicationInfo lists them. With a null or empty split list, the result holds only
        // sourceDir.
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo = context.getApplicationInfo()

            val sourceDir = applicationInfo.sourceDir

            val splitsSourceDirs: Array<String?>? = applicationInfo.splitSourceDirs

            if (splitsSourceDirs != null && splitsSourceDirs.isNotEmpty()) {
                val apkPaths = Array<String?>(1 + splitsSourceDirs.size) {
                    when(it)
                    {
                        0->sourceDir
                        else->splitsSourceDirs[it-1]
                    }
                }
                return apkPaths as Array<String>
            } else {
                return arrayOf(sourceDir)
            }
        }

        // Accepts both the kebab-case and the PascalCase spelling of each mode. Any other string,
        // including a different casing, throws IllegalArgumentException.
        fun parseDeveloperBillingLaunchMode(value: String): DeveloperBillingLaunchMode {
            return when (value) {

                "unspecified", "Unspecified" -> DeveloperBillingLaunchMode.Unspecified

                "launch-in-external-browser-or-app", "LaunchInExternalBrowserOrApp" ->
                    DeveloperBillingLaunchMode.LaunchInExternalBrowserOrApp

                "caller-will-launch-link", "CallerWillLaunchLink" ->
                    DeveloperBillingLaunchMode.CallerWillLaunchLink

                else ->
                    throw IllegalArgumentException("Unknown DeveloperBillingLaunchModeAndroid value: $value")
            }
        }

        // Same shape as the parser above, but the alternate spellings are upper snake case.
        // "LaunchInExternalBrowserOrApp" would therefore throw here.
        fun parseExternalLinkLaunchMode(value: String): ExternalLinkLaunchMode {
            return when (value) {

                "unspecified", "UNSPECIFIED" -> ExternalLinkLaunchMode.Unspecified

                "launch-in-external-browser-or-app", "LAUNCH_IN_EXTERNAL_BROWSER_OR_APP" ->
                    ExternalLinkLaunchMode.LaunchInExternalBrowserOrApp

                "caller-will-launch-link", "CALLER_WILL_LAUNCH_LINK" ->
                    ExternalLinkLaunchMode.CallerWillLaunchLink

                else ->
                    throw IllegalArgumentException("Unknown ExternalLinkLaunchModeAndroid value: $value")
            }
        }

        // Covers seven modes, each accepted in kebab-case and PascalCase; any unmatched string
        // throws IllegalArgumentException.
        fun parseSubscriptionReplacementMode(value: String): SubscriptionReplacementMode {
            return when (value) {

                "unknown-replacement-mode", "UnknownReplacementMode" ->
                    SubscriptionReplacementMode.UnknownReplacementMode

                "with-time-proration", "WithTimeProration" ->
                    SubscriptionReplacementMode.WithTimeProration

                "charge-prorated-price", "ChargeProratedPrice" ->
                    SubscriptionReplacementMode.ChargeProratedPrice

                "without-proration", "WithoutProration" ->
                    SubscriptionReplacementMode.WithoutProration

                "charge-full-price", "ChargeFullPrice" ->
                    SubscriptionReplacementMode.ChargeFullPrice

                "deferred", "Deferred" ->
                    SubscriptionReplacementMode.Deferred

                "keep-existing", "KeepExisting" ->
                    SubscriptionReplacementMode.KeepExisting

                else ->
                    throw IllegalArgumentException("Unknown SubscriptionReplacementModeAndroid value: $value")
            }
        }

    }

    /**
     * Discards the JSON and delegates to createDefaultConfig, so every call yields the same
     * settings apart from the timestamp.
     */
    override fun createConfig(
        flags: ConfigSource,
        json: JSONObject
    ) = createDefaultConfig(flags)

    /**
     * Turns a result code into a name for logging. Code 9 and any unlisted code produce an empty
     * message.
     */
    override fun onResultCode(resultCode: Int, processResult: Serializable?) {
        val result = when(resultCode)
        {
            1->"RESULT_INSTALL_SUCCESS"
            2->"RESULT_ALREADY_INSTALLED"
            3->"RESULT_UNSUPPORTED_ART_VERSION"
            4->"RESULT_NOT_WRITABLE"
            5->"RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6->"RESULT_BASELINE_PROFILE_NOT_FOUND"
            7->"RESULT_IO_EXCEPTION"
            8->"RESULT_PARSE_EXCEPTION"
            10->"RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11->"RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when(resultCode)
        {
            // Codes 6, 7 and 8 log at error level, with processResult cast to a nullable
            // Throwable; a null passes the cast, but a non-Throwable Serializable throws
            // ClassCastException. All other codes log at debug level and ignore processResult.
            6,7,8->{
                Log.e("ProfileInstaller",result,processResult as Throwable?)
            }
            else ->{
                Log.d("ProfileInstaller", result)
            }
        }
    }

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Traces of 1024 elements or fewer are returned as the same array. Longer traces keep the
     * first 512 and the last 512 frames and drop the middle. For example, 3000 frames keep indices
     * 0..511 and 2488..2999 (since 3000 - 512 = 2488).
     */
    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= 1024) {
            return stackTrace
        }

        val newSize = 1024
        val newStackTrace = arrayOfNulls<StackTraceElement>(newSize)
        System.arraycopy(stackTrace, 0, newStackTrace, 0, newSize / 2)
        System.arraycopy(
            /* src= */ stackTrace,
            /* srcPos= */ stackTrace.size - newSize / 2,
            /* dest= */ newStackTrace,
            /* destPos= */ newSize / 2,
            /* length= */ newSize / 2)
        return newStackTrace as Array<StackTraceElement>
    }

    /**
     * Each call wraps a new single-thread executor in a new SerialExecutor. Nothing is cached, so
     * separate calls never share a thread.
     */
    override fun get(): Any? {
        return SerialExecutor(Executors.newSingleThreadExecutor())
    }
    /**
     * The unlocked read returns an existing instance directly. When it is null, the value is read
     * again inside synchronized(this), so callers locking the same dispatcher create at most one
     * SharedInstance.
     */
    fun getInstance(): SharedInstance {
        val instance = SharedInstance.instance
        if (instance == null)
        {
            synchronized(this)
            {
                return SharedInstance.instance?: SharedInstance().apply {
                    SharedInstance.instance=this
                }
            }
        }
        return instance
    }

    /**
     * Casts holder.b to CardBackground and holder.c to CardView, throwing ClassCastException if
     * either fails. The background is changed, its shadow rebuilt and the drawable invalidated
     * only when the radius or either CardView padding setting differs from what it holds. Padding
     * is recomputed on every call.
     */
    fun setRadius(holder: g_2,radius: Float) {
        val background = holder.b as CardBackground
        val useCompatPadding = (holder.c as CardView).getUseCompatPadding()
        val preventCornerOverlap = (holder.c as CardView).getPreventCornerOverlap()
        if (radius != background.cornerRadius || background.addPaddingForCorners != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.cornerRadius = radius
            background.addPaddingForCorners = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            background.rebuildShadow(null)
            background.invalidateSelf()
        }
        updatePadding(holder)
    }
    /**
     * Without compat padding, holder.x is called with four zeros and the method returns before
     * touching the background.
     */
    fun updatePadding(holder: g_2) {
        if (!(holder.c as CardView).getUseCompatPadding()) {
            holder.x(0, 0, 0, 0)
            return
        }
        val background = holder.b as Drawable
        val radius = (background as CardBackground).cornerRadius
        val maxShadowSize = background.shadowSize
        // Math.ceil rounds up, so a calculated 4.2 becomes 5 and the padding never falls below the
        // calculated value.
        val hPadding = Math.ceil(
            PaddingCalculator.calculateHorizontalPadding(
                radius, maxShadowSize,
                (holder.c as CardView).getPreventCornerOverlap()
            ).toDouble()
        ).toInt()
        val vPadding = Math.ceil(
            PaddingCalculator.calculateVerticalPadding(
                radius, maxShadowSize,
                (holder.c as CardView).getPreventCornerOverlap()
            ).toDouble()
        ).toInt()
        // The horizontal value goes to the first and third arguments and the vertical value to the
        // second and fourth.
        holder.x(hPadding, vPadding, hPadding, vPadding)
    }

    /**
     * Each branch reads one measurement flag object and casts its value. Ids 1 and 3 narrow a Long
     * to Int, keeping only its low 32 bits, and id 9 returns the Long unchanged.
     */
    override fun flagValue(): Any? {
        when(id)
        {
            0->{
                return s2_2.a.get() as Boolean
            }
            1->{
                return (k1_2.a.get() as Long).toInt()
            }
            2->{
                return A1_2.b.get() as Boolean
            }
            3->{
                // The flag object is built from the literal arguments on each call, read, and the
                // value narrowed to Int.
                return (h1_2.a.f(1000L, 70, "measurement.upload.max_events_per_bundle").get() as Long).toInt()
            }
            4->{
                // Ids 4 to 7 differ only in the number and name passed to W1_2.a.b with true. Each
                // builds its object on every call and casts the value read from it to Boolean.
                return W1_2.a.b(6, "measurement.rb.attribution.service", true).get() as Boolean
            }
            5->{
                return W1_2.a.b(8, "measurement.rb.attribution.uuid_generation", true).get() as Boolean
            }
            6->{
                return W1_2.a.b(4, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get() as Boolean
            }
            7->{
                return W1_2.a.b(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get() as Boolean
            }
            8->{
                return c2_2.a.get() as Boolean
            }
            9->{
                return h1_2.a.f(10000L, 0, "measurement.ad_id_cache_time").get() as Long
            }
            10->{
                return J1_2.b.get() as Boolean
            }
            else->{
                // Reached by id 11 and by every other unmatched id, including 29 from the
                // secondary constructor.
                return f2_2.a.get() as Boolean
            }
        }
    }
}
