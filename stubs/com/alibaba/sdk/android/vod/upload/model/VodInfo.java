// Stand-in for the VOD upload SDK's video description (com.alibaba.sdk.android.vod.upload.model.VodInfo).
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    public String title, desc, userData, coverUrl;
    public List<String> tags;
    public Integer cateId;
}
