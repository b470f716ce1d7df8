/*
 * Bridges a Flutter app to the Alibaba VOD upload SDK: calls on the "vod_upload" channel create,
 * configure and drive one upload client, and upload activity flows back as maps on the
 * "vod_upload_events" stream. initWithSTS must run first, because every other command goes through
 * the nullable client, does nothing while it is absent, and still reports success. Both the SDK
 * callbacks in UploadCallback and the argument checks report through sendEvent, which tags each
 * map with an event name and an optional file path. Events are dropped whenever Flutter is not
 * listening on the stream.
 */
package app.tasks

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClient
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class VodUploadPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

  /**
   * Set in onListen and cleared in onCancel; while it is null, sendEvent discards every event.
   */
  private var eventSink: EventChannel.EventSink? = null
  private lateinit var context: Context
  /**
   * Null until initWithSTS runs, and replaced on each later initWithSTS call.
   */
  private var uploadClient: VODUploadClientImpl? = null
  private lateinit var methodChannel: MethodChannel
  private val mainHandler = Handler(Looper.getMainLooper())

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // MethodChannel (用于接收来自 Flutter 的方法调用)
    methodChannel = MethodChannel(binding.binaryMessenger, "vod_upload")
    methodChannel.setMethodCallHandler(this)

    // EventChannel (用于向 Flutter 发送上传事件)
    val eventChannel = EventChannel(binding.binaryMessenger, "vod_upload_events")
    eventChannel.setStreamHandler(this)

    // The client constructor in initWithSTS reads this context, so attachment must complete before
    // any upload call.
    context = binding.applicationContext
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    methodChannel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "initWithSTS" -> {
        // The safe cast turns a non-map argument into null, which then takes the invalid-parameter
        // branch.
        val args = call.arguments as? Map<String, Any>
        if (args?.get("stsKeyId") != null && args["stsKeySecret"] != null &&
          args["stsSecretToken"] != null && args["expireTime"] != null && args["region"] != null) {
          // Defaults to 1048576 bytes when uploadPartSize is missing or is not a Long.
          val part = args["uploadPartSize"] as? Long ?: 1048576L
          // The null checks above prove only that the keys are present; a value that is not a
          // String throws ClassCastException here.
          val stsKeyId = args["stsKeyId"] as String
          val stsKeySecret = args["stsKeySecret"] as String
          val stsSecretToken = args["stsSecretToken"] as String
          val expireTime = args["expireTime"] as String
          val region = args["region"] as String

          // Each init builds a fresh client, so files queued on an earlier client are not listed
          // or started through the new one.
          uploadClient = VODUploadClientImpl(context).apply { setPartSize(part) }
          uploadClient?.setRegion(region)
          // Registering UploadCallback here is the only way SDK upload events reach Flutter.
          uploadClient?.init(stsKeyId, stsKeySecret, stsSecretToken, expireTime, UploadCallback())
          result.success(true)
        } else {
          // Invalid arguments are reported twice: as an onFailure event with code 1001, and as a
          // false result.
          sendEvent("onFailure", null, "1001", "initWithSTS接口参数无效")
          result.success(false)
        }
      }

      "addVideoFile" -> {
        val args = call.arguments as? Map<String, Any>
        if (args?.get("title") != null && args["desc"] != null && args["filePath"] != null &&
          args["cateId"] != null && args["userData"] != null) {
          val title = args["title"] as String
          val desc = args["desc"] as String
          val filePath = args["filePath"] as String
          val userData = args["userData"] as String

          val vodInfo = VodInfo().apply {
            this.title = title
            this.desc = desc
            this.userData = userData
            // Casting to Number accepts cateId whether it arrives as an Integer or a Long.
            this.cateId = (args["cateId"] as Number).toInt()
          }

          val file = File(filePath)
          var res: Boolean = true;
          // A missing file yields code 1010 and a false result, and nothing is queued.
          if (!file.exists()) {
            sendEvent("onFailure", null, "1010", "文件不存在")
            res = false;
          } else {
            // Only queues the file; uploading begins on "start".
            uploadClient?.addFile(filePath, vodInfo);
          }

          result.success(res)
        } else {
          sendEvent("onFailure", null, "1001", "addVideoFile接口参数无效")
          result.success(false)
        }
      }

      "resumeWithSTST" -> {
        val args = call.arguments as? Map<String, Any>
        if (args?.get("stsKeyId") != null && args["stsKeySecret"] != null &&
          args["stsSecretToken"] != null && args["expireTime"] != null && args["region"] != null) {
          val stsKeyId = args["stsKeyId"] as String
          val stsKeySecret = args["stsKeySecret"] as String
          val stsSecretToken = args["stsSecretToken"] as String
          val expireTime = args["expireTime"] as String
          val region = args["region"] as String

          // Refreshes credentials on the existing client rather than building a new one, and
          // uploadPartSize is not read here.
          uploadClient?.setRegion(region)
          uploadClient?.resumeWithToken(stsKeyId, stsKeySecret, stsSecretToken, expireTime)
          result.success(true)
        } else {
          sendEvent("onFailure", null, "1001", "resumeWithSTST接口参数无效")
          result.success(false)
        }
      }

      "start" -> {
        uploadClient?.start()
        result.success(true)
      }

      "stop" -> {
        uploadClient?.stop()
        result.success(true)
      }

      "clearFiles" -> {
        uploadClient?.clearFiles()
        result.success(true)
      }

      "listFiles" -> {
        var list = uploadClient?.listFiles();

        var returnList: List<Map<String, Any>> = emptyList()

        if (list != null && list.isNotEmpty()) {
          // Each queued file becomes a map in which null strings become "". cateId is sent as a
          // string, or "0" when it is absent.
          returnList +=
            list.map { file ->
              // 提取各个字段，确保它们没有 null 值
              val filePath = file.filePath ?: ""
              val endpoint = file.endpoint ?: ""
              val bucket = file.bucket ?: ""
              val obj = file.`object` ?: ""
              val vod = file.vodInfo
              val vodMap = mapOf(
                "title" to (vod.title ?: ""),
                "tags" to (vod.tags ?: ""),
                "desc" to (vod.desc ?: ""),
                "cateId" to (vod.cateId?.toString() ?: "0"),
                "coverUrl" to (vod.coverUrl ?: "")
              )

              mapOf(
                "filePath" to filePath,
                "endpoint" to endpoint,
                "bucket" to bucket,
                "object" to obj,
                "vodInfo" to vodMap
              )
            }

          Log.i("------", "returnList${returnList}");
        } else {
          Log.i("------", "returnList is empty");
        }

        // Flutter receives an empty list both when no client exists and when its queue is empty.
        result.success(returnList)
      }

      else -> result.notImplemented()
    }
  }

  override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
    eventSink = events
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null
  }

  /**
   * Always sets "event", and adds "videoId" only when a path is given (it holds the file path). It
   * then reads the varargs by position: code and message for onFailure, the two sizes for
   * onProgress, and the result for onFinish. Any other event, such as onRetry, ignores its args.
   * For example, sendEvent("onProgress", "/a.mp4", 512L, 1024L) emits {event: onProgress, videoId:
   * /a.mp4, uploadedSize: 512, totalSize: 1024}.
   */
  internal fun sendEvent(event: String, videoId: String?, vararg args: Any?) {
    val map = mutableMapOf<String, Any?>("event" to event)
    if (videoId != null) map["videoId"] = videoId
    when (event) {
      "onFailure" -> {
        map["code"] = args[0]
        map["message"] = args[1]
      }
      "onProgress" -> {
        map["uploadedSize"] = args[0]
        map["totalSize"] = args[1]
      }
      "onFinish" -> {
        map["result"] = args[0]
      }
    }
    eventSink?.success(map)
  }

  /**
   * Translates each SDK callback into a sendEvent call and passes the file path as the event's
   * videoId.
   */
  inner class UploadCallback : VODUploadCallback() {
    override fun onUploadStarted(info: UploadFileInfo) {
      sendEvent("onUploadStarted", info.filePath)
    }

    override fun onUploadSucceed(info: UploadFileInfo, result: VodUploadResult) {
      // The SDK result is nested under "result", so the real VOD videoId sits inside that map.
      sendEvent("onFinish", info.filePath, mapOf(
        "videoId" to result.videoId,
        "imageId" to result.imageId,
        "imageUrl" to result.imageUrl,
        "videoKey" to result.videoKey,
        "imageKey" to result.imageKey,
        "imageBucket" to result.imageBucket
      ))
    }

    override fun onUploadFailed(info: UploadFileInfo, code: String?, message: String?) {
      sendEvent("onFailure", info.filePath, code, message)
    }

    override fun onUploadProgress(info: UploadFileInfo, uploadedSize: Long, totalSize: Long) {
      sendEvent("onProgress", info.filePath, uploadedSize, totalSize)
    }

    /**
     * Retry events carry no file path, and because sendEvent ignores args for onRetry, this code
     * and message never reach Flutter.
     */
    override fun onUploadRetry(code: String?, message: String?) {
      sendEvent("onRetry", null, code, message)
    }

    override fun onUploadRetryResume() {
      sendEvent("onRetryResume", null)
    }
  }
}
