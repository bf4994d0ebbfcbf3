/*
 * Builds a two-button alert: cancel only closes it, and the other button opens the system details
 * page for this app, because the package: URI names the activity's own package.
 */
package com.calmeza.pinesource.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

object DialogUtil {
    /**
     * Tells why a denied permission is needed and offers the app's settings page.
     */
    fun showPerDialog(activity: Activity, what: String) {
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage("需要${what}权限才能使用该功能，请在设置中开启")
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
                )
            }
            .show()
    }
}
