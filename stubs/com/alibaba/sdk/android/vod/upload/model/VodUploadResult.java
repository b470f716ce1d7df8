// Stand-in for the VOD upload SDK's upload result (com.alibaba.sdk.android.vod.upload.model.VodUploadResult).
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final String videoId, videoKey, imageId, imageUrl, imageKey, imageBucket;

    public VodUploadResult(String videoId, String videoKey, String imageId, String imageUrl, String imageKey, String imageBucket) {
        this.videoId = videoId; this.videoKey = videoKey; this.imageId = imageId;
        this.imageUrl = imageUrl; this.imageKey = imageKey; this.imageBucket = imageBucket;
    }

    public String getVideoId() { return videoId; }
    /** The same id under the name that other callers use. */
    public String getVideoid() { return videoId; }
    public String getVideoKey() { return videoKey; }
    public String getImageId() { return imageId; }
    public String getImageUrl() { return imageUrl; }
    public String getImageKey() { return imageKey; }
    public String getImageBucket() { return imageBucket; }
}
