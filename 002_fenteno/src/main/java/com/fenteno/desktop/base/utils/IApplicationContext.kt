/*
 * Defines the contract for the application-wide context. It covers process and build facts,
 * logging switches, OS and display details, TLS and cookie handling, and mutable settings such as
 * paths, screen sizes and feature flags. Two members carry default logic that every implementer
 * inherits: OS detection through JNA and an unattended-access check based on the session type.
 */
package com.fenteno.desktop.base.utils

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.XdgCurrentDesktop
import com.fenteno.desktop.context.enums.XdgSessionType
import com.fenteno.desktop.base.ui.utils.Mode
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.context.ssl.SSLContext
import com.sun.jna.Platform

import java.net.CookieManager
import java.util.ArrayList

import org.joda.time.DateTime

interface IApplicationContext : StageContext {
    val pid: Long
    val mode: Mode
    val dataDir: String
    val noLogUI: Boolean
    val noLogNetwork: Boolean
    val noLogWebRTC: Boolean
    val noLogDB: Boolean
    val logEncryption: Boolean
    val appVersionName: String
    val appVersionCode: Int
    val appVersion: String
    val buildFromIDE: Boolean
    val osFullInfo: String
    val rdaActualVersion: String
    val rmsVersion: String
    val rdaPermissibleVersions: ArrayList<String>
    var localDirPath: String
    var logsDirPath: String
    val workingDir: String
    val parentWorkingDir: String
    var widthScreens: Int
    var heightScreens: Int
    val rdaServicePath: String
    var useOldRda: Boolean
    var enableAnonRDA: Boolean
    var useAuthExternalBrowser: Boolean
    val sslContext: SSLContext
    val osDistributive: String
    val arch: String
    val machineName: String
    var machineId: String
    var isInstallForAllUsers: Boolean
    var appType: AppType
    var downloadMobileAppAvailable: Boolean
    var linkForgot: String
    val startTime: DateTime
    val themeAvailable: Boolean
    val showTerms: Boolean
    val cookieManager: CookieManager
    val xdgCurrentDesktop: XdgCurrentDesktop
    val downloadLink: String

    /**
     * Checks Windows, then macOS, then Linux, and the first match wins; any other platform JNA
     * reports maps to UNKNOWN.
     */
    fun detectOS(): OSContext.OS {
        return when {
            Platform.isWindows() -> OSContext.OS.WINDOWS
            Platform.isMac() -> OSContext.OS.MAC
            Platform.isLinux() -> OSContext.OS.LINUX
            else -> OSContext.OS.UNKNOWN
        }
    }

    /**
     * This computed property is true unless the session type string equals the WAYLAND constant's
     * toString form, so any other value counts as available.
     */
    val isUnattendedAccessAvailable: Boolean
        get() = xdgSessionType != XdgSessionType.WAYLAND.toString()
}
