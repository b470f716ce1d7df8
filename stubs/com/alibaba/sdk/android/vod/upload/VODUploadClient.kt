// Stand-in for the VOD upload SDK's client interface (com.alibaba.sdk.android.vod.upload.VODUploadClient).
package com.alibaba.sdk.android.vod.upload

interface VODUploadClient
