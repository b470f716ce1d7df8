// Stand-in for a string helper of the Tencent video SDK (com.tencent.liteav.videobase.common.e_2): joins two strings.
package com.tencent.liteav.videobase.common

object e_2 {
    @JvmStatic
    fun l(a: String, b: String) = a + b
}
