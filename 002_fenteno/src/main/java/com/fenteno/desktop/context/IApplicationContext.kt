/*
 * Declares the application-wide context contract: build and runtime settings, data and log
 * directories, OS and hardware details, current user and session state, SSL and cookie handling,
 * and credentials and proxy settings taken from the command line. Most members are abstract, but a
 * few have default bodies computed from other members: isDebug, xmppResource and userAgentValue
 * re-read their inputs on every access, so they always reflect the latest values of mutable
 * properties such as currentUserSessionId. detectOS maps the running platform to OS, and
 * isUnattendedAccessAvailable depends only on xdgSessionType.
 */
package com.fenteno.desktop.context

import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.enums.XdgCurrentDesktop
import com.fenteno.desktop.context.enums.XdgSessionType
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.Platform

import java.net.CookieManager
import java.util.ArrayList

import org.apache.log4j.Level
import org.joda.time.DateTime

interface IApplicationContext {
    val pid: Long
    val startTime: DateTime
    val infoToTitle: String
    val mode: Mode
    val dataDir: String
    val buildFromIDE: Boolean
    var appType: AppType
    var useAuthExternalBrowser: Boolean
    /**
     * True only when logTitleInfo is set and the level is DEBUG or TRACE; for example,
     * logTitleInfo false with level DEBUG gives false.
     */
    val isDebug: Boolean
        get() = logTitleInfo && (logLevel == Level.DEBUG || logLevel == Level.TRACE)

    val workingDir: String
    val parentWorkingDir: String
    val rdaServicePath: String
    val homeDir: String

    var currentUserId: String
    var currentUserSessionId: String
    var availableAnonRda: Boolean
    var enableAnonRDA: Boolean
    var rdaAccessPassword: String

    var widthScreens: Int
    var heightScreens: Int
    var isInstallForAllUsers: Boolean
    val isColleaguesOptionsDisable: Boolean
    val downloadLink: String
    val showTerms: Boolean
    val defaultProxyType: Int
    var localDirPath: String
    val sharedDirPath: String
    val profilesDirPath: String
    var logsDirPath: String
    var downloadsPath: String
    val updateDirPath: String
    val cacheDirPath: String
    val getDownloadMobileLabelWrapWidth: Float
    val noLogUI: Boolean
    val noLogNetwork: Boolean
    val noLogWebRTC: Boolean
    val noLogDB: Boolean
    val logEncryption: Boolean
    val logLevel: Level
    val logTitleInfo: Boolean
    val createDumpAfterOomError: Boolean

    val enableCpuMonitor: Boolean

    val osFullInfo: String
    val osDistributive: String
    val arch: String
    val cpuModel: String
    val ramSize: Long
    val machineName: String
    var machineId: String
    val os: OS
    val osVersion: String
    val xdgCurrentDesktop: XdgCurrentDesktop
    val xdgSessionType: String
    val terminalSessionId: String
    val netName: String
    val rdaActualVersion: String
    val rdaPermissibleVersions: ArrayList<String>
    val appVersionName: String
    val appVersionCode: Int
    val appVersion: String
    val rmsVersion: String
    var timeDelta: Long?
    val sslContext: ISSLContext
    val sslCertCheck: Boolean
    val sslCertRevCheck: Boolean
    val routerUrl: String
    val cookieManager: CookieManager
    val updatesCheck: Boolean
    val tryCount: Int
    val updatesUrl: String
    val updatesInterval: Int
    val themeAvailable: Boolean
    val buildEnableScenicview: Boolean
    val enableLocalDbEncryption: Boolean
    var downloadMobileAppAvailable: Boolean

    var linkForgot: String
    var uriLink: String
    var withOsStarted: Boolean
    var xmppJid: String
    /**
     * Recomputed on each read, so a session id of "abc" gives "desktop-abc", and changing
     * currentUserSessionId changes the resource at once.
     */
    val xmppResource: String
        get() = "desktop-$currentUserSessionId"

    /**
     * Checks Windows, then Mac, then Linux, and the first match wins; anything else maps to
     * UNKNOWN. It reads the platform of the running JVM, not any build-time OS name.
     */
    fun detectOS() =
        when {
            Platform.isWindows() -> {
                OS.WINDOWS
            }
            Platform.isMac() -> {
                OS.MAC
            }
            Platform.isLinux() -> {
                OS.LINUX
            }
            else -> {
                OS.UNKNOWN
            }
        }

    /**
     * Returns false only when the session type string equals the string form of
     * XdgSessionType.WAYLAND exactly; every other value returns true.
     */
    fun isUnattendedAccessAvailable(): Boolean {
        return xdgSessionType != XdgSessionType.WAYLAND.toString()
    }

    /**
     * OS has no toString override, so the enum constant name appears here and not its value. For
     * example, LINUX on x64 gives "Connect V (LINUX x64) " followed by the version and
     * distribution.
     */
    val userAgentValue: String
        get() = "Connect V (${os} ${arch}) $appVersion $osDistributive"

    fun initHardwareInfo()
    fun logParsedContext()
    fun logApplicationContext()
    fun getKerberosSpnegoToken(host: String): String?

    fun clearAutoLoginAndPassword()

    fun existCliSavedPasswords(): Boolean

    fun getCliSavedPasswords(): Map<String, String>

    fun removeCliSavedPasswords()

    fun enableLogger(logService: ILogService)

    fun setUserForSentryLog(id: String, fullName: String, email: String, login: String, sessionID: String)

    fun autoLoginParams(): Pair<String, String>

    fun clearCurrentUserData()

    fun needAutoLogin(): Boolean

    fun existCliProxyParams(): Boolean
    fun cliProxyParams(): ProxyInfo

    fun getRawCliArgs(): Array<String>

    /**
     * Mutable global shared by every implementation through the interface; it starts as an empty
     * string.
     */
    companion object {
        var uriString = ""
    }

    /**
     * value holds the display name, which can differ from the constant name; for example, MAC
     * displays as "macOS".
     */
    enum class OS(val value: String) {
        UNKNOWN("Unknown"),
        WINDOWS("Windows"),
        LINUX("Linux"),
        MAC("macOS")
    }

}
