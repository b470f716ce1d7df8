// Stand-in for the VOD upload SDK's queued file (com.alibaba.sdk.android.vod.upload.model.UploadFileInfo); the client sets
// where it goes when the upload starts.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    private final String filePath;
    private final VodInfo vodInfo;
    private String endpoint, bucket, object;

    public UploadFileInfo(String filePath, VodInfo vodInfo) { this.filePath = filePath; this.vodInfo = vodInfo; }

    public String getFilePath() { return filePath; }
    public VodInfo getVodInfo() { return vodInfo; }
    public String getEndpoint() { return endpoint; }
    public String getBucket() { return bucket; }
    public String getObject() { return object; }

    public void setTarget(String endpoint, String bucket, String object) {
        this.endpoint = endpoint; this.bucket = bucket; this.object = object;
    }
}
