// Stand-in for the minified com.dexterous.flutterlocalnotifications.a_2: builds a task description (API 28 form).
package com.dexterous.flutterlocalnotifications

import android.app.ActivityManager

object a_2 {
    @JvmStatic
    fun b(color: Int, label: String?) = ActivityManager.TaskDescription(label, 0, color)
}
