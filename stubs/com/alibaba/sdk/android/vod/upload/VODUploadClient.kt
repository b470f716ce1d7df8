// Stand-in for the VOD upload SDK's client interface (com.alibaba.sdk.android.vod.upload.VODUploadClient).
package com.alibaba.sdk.android.vod.upload

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo

interface VODUploadClient {
    fun setPartSize(partSize: Long)
    fun setRegion(region: String)
    fun init(accessKeyId: String, accessKeySecret: String, securityToken: String, expireTime: String, callback: VODUploadCallback)
    fun resumeWithToken(accessKeyId: String, accessKeySecret: String, securityToken: String, expireTime: String)
    fun addFile(filePath: String, vodInfo: VodInfo)
    fun start()
    fun stop()
    fun clearFiles()
    fun listFiles(): List<UploadFileInfo>
}
