// Stand-in for the VOD upload SDK's client (com.alibaba.sdk.android.vod.upload.VODUploadClientImpl), with no network: start()
// copies each queued file, one part per main-looper turn, into the folder that the system property "vod.upload.dir" names
// (default: vod-upload under java.io.tmpdir), and reports started, progress, success (ids from a SHA-256 of the content)
// or failure (the file is gone; or the STS token has expired, which halts the queue until resumeWithToken).
package com.alibaba.sdk.android.vod.upload

import android.content.Context
import android.os.Handler
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.time.Instant

class VODUploadClientImpl(context: Context) : VODUploadClient {
    private val handler = Handler(context.mainLooper)
    private val files = ArrayList<UploadFileInfo>()
    private val done = HashSet<UploadFileInfo>()
    private var partSize = 1048576L
    private var region = ""
    private var credentials = emptyList<String>()
    private var callback: VODUploadCallback? = null
    private var running = false
    private var expired = false
    private var sent = 0L

    fun setPartSize(partSize: Long) { this.partSize = partSize }
    /**
     * The region only names a subfolder of the target folder and, when a cover is set, the image
     * bucket in the result; the real client uses it to pick the service it uploads to.
     */
    fun setRegion(region: String) { this.region = region }

    /**
     * Of these credentials only the expiry time is ever read, in step; the key id, secret and
     * token are kept but never checked, whereas the real client signs its uploads with them.
     */
    fun init(accessKeyId: String, accessKeySecret: String, securityToken: String, expireTime: String, callback: VODUploadCallback) {
        credentials = listOf(accessKeyId, accessKeySecret, securityToken, expireTime)
        this.callback = callback
    }

    fun resumeWithToken(accessKeyId: String, accessKeySecret: String, securityToken: String, expireTime: String) {
        credentials = listOf(accessKeyId, accessKeySecret, securityToken, expireTime)
        if (expired) { expired = false; start() }
    }

    fun addFile(filePath: String, vodInfo: VodInfo) { files += UploadFileInfo(filePath, vodInfo) }
    fun listFiles(): List<UploadFileInfo> = files
    fun clearFiles() { files.clear(); done.clear(); sent = 0 }
    fun stop() { running = false; handler.removeCallbacksAndMessages(null) }

    fun start() {
        if (!running) { running = true; handler.post(::step) }
    }

    /** Sends one part of the first file not yet done, then schedules the next step. */
    private fun step() {
        if (!running) return
        val info = files.firstOrNull { it !in done } ?: return stop()
        val source = File(info.filePath)
        val expiry = runCatching { Instant.parse(credentials[3]) }.getOrNull()
        val root = File(System.getProperty("vod.upload.dir") ?: File(System.getProperty("java.io.tmpdir"), "vod-upload").path)
        val target = File(root, "$region/${source.name}")
        if (expiry != null && expiry < Instant.now()) {
            stop(); expired = true
            callback?.onUploadFailed(info, "SecurityTokenExpired", "STS token expired at $expiry")
            return
        }
        if (!source.isFile) {
            done += info; sent = 0
            callback?.onUploadFailed(info, "FileNotExist", "file not found: ${info.filePath}")
        } else {
            if (sent == 0L) {
                target.parentFile!!.mkdirs(); target.delete()
                info.setTarget(root.toURI().toString(), region, target.name)
                callback?.onUploadStarted(info)
            }
            val part = RandomAccessFile(source, "r").use { ByteArray(minOf(partSize, it.length() - sent).toInt()).also { b -> it.seek(sent); it.readFully(b) } }
            target.appendBytes(part)
            sent += part.size
            val length = source.length()
            callback?.onUploadProgress(info, sent, length)
            if (sent >= length) {
                done += info; sent = 0
                val id = MessageDigest.getInstance("SHA-256").digest(target.readBytes()).joinToString("") { "%02x".format(it) }.take(32)
                val cover = info.vodInfo.coverUrl
                callback?.onUploadSucceed(info, VodUploadResult(id, info.`object`, null, cover,
                    cover?.substringAfterLast('/'), cover?.let { region }))
            }
        }
        handler.post(::step)
    }
}
