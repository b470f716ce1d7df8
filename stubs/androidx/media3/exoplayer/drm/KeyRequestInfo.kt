// Stand-in for Media3's DRM key request details.
package androidx.media3.exoplayer.drm

class KeyRequestInfo
