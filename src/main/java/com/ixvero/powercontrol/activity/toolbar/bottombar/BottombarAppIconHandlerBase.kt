/*
 * Finds a sibling app from a base package name and feeds the bottom bar's app tile with its icon,
 * label and launch. Icon and label are read through PackageManager from the sibling's own
 * resources. The package is chosen once, when the object is built, but getShowIcon checks
 * installation again on every call.
 */
package com.ixvero.powercontrol.activity.toolbar.bottombar

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build

import com.go.away.nothing.interesing.here.AppLogger

abstract class BottombarAppIconHandlerBase(var context: Context, packageName: String) : BottomBar.AppIconHandler {

    /**
     * The order sets preference. For example, "x" gives ["x", "x.qa", "x.debug"].
     */
    private val supportedPackages = arrayOf(packageName, "$packageName.qa", "$packageName.debug")

    /**
     * Evaluated once. If none of the packages is installed, it falls back to the base name, so
     * getShowIcon returns false.
     */
    private val siblingAppPackageName = supportedPackages.firstOrNull { checkIfAppExists(it) } ?: supportedPackages[0]


    /**
     * A package counts as installed when getPackageInfo succeeds. NameNotFoundException becomes
     * -1, which gives false.
     */
    private fun checkIfAppExists(packageName: String): Boolean {
        val packageManager = context.packageManager
        val versionCode = try {
            // longVersionCode exists from API level P. Older versions use the int versionCode,
            // widened to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, 0).longVersionCode
            } else {
                packageManager.getPackageInfo(packageName, 0).versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
        return versionCode != -1L
    }

    override fun getIcon(): Drawable {
        val siblingResources = context.packageManager.getResourcesForApplication(siblingAppPackageName)
        var id = siblingResources.getIdentifier("shared_app_icon", "drawable", siblingAppPackageName)
        // getIdentifier returns 0 when the name is not found, so the code falls back to the
        // bottombar_power drawable.
        if (id == 0) id = siblingResources.getIdentifier("bottombar_power", "drawable", siblingAppPackageName)
        return siblingResources.getDrawable(id, null)
    }

    override fun getShowIcon(): Boolean {
        return checkIfAppExists(siblingAppPackageName) //return false if app is not installed
    }

    override fun getText(): String {
        val siblingResources = context.packageManager.getResourcesForApplication(siblingAppPackageName)

        // A missing shared_app_name gives identifier 0, and getString then throws, so runCatching
        // falls back to app_name.
        return runCatching {
            siblingResources.getString(siblingResources.getIdentifier("shared_app_name", "string", siblingAppPackageName))
        }.getOrElse {
            siblingResources.getString(siblingResources.getIdentifier("app_name", "string", siblingAppPackageName))
        }
    }

    /**
     * Any exception from the launch, for example after the app is uninstalled, is logged and not
     * rethrown.
     */
    override fun onClick(context: Context) {
        try {
            context.startActivity(context.packageManager.getLaunchIntentForPackage(siblingAppPackageName))
        } catch (e: Exception) {
            AppLogger.debug(e, "App uninstalled?")
        }
    }
}
