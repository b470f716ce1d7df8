// Stand-in for the VOD upload SDK's callback (com.alibaba.sdk.android.vod.upload.VODUploadCallback): every event is a no-op
// until overridden.
package com.alibaba.sdk.android.vod.upload

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult

abstract class VODUploadCallback {
    open fun onUploadStarted(info: UploadFileInfo) {}
    open fun onUploadSucceed(info: UploadFileInfo, result: VodUploadResult) {}
    open fun onUploadFailed(info: UploadFileInfo, code: String?, message: String?) {}
    open fun onUploadProgress(info: UploadFileInfo, uploadedSize: Long, totalSize: Long) {}
    open fun onUploadRetry(code: String?, message: String?) {}
    open fun onUploadRetryResume() {}
}
