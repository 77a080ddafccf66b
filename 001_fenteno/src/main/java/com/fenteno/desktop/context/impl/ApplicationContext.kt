/*
 * Builds the desktop client's process-wide settings when constructed, merging command-line values
 * parsed by ContextParser with defaults, OS and hardware facts read through OSHI, JNA and system
 * properties, and per-user folder paths. Construction runs the property initializers top to bottom
 * and then the init block. The init block creates the folders, loads or creates a stored UUID,
 * derives machineId, builds the SSL context, loads a native library, switches GSS-API to native
 * mode and installs a JVM-wide cookie manager. A logger is attached only afterwards through
 * enableLogger. Callers then read the values and use helpers for auto-login, CLI proxy settings, a
 * saved-password file and Kerberos tokens.
 */
package com.fenteno.desktop.context.impl

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.context.enums.AppType
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.enums.XdgCurrentDesktop
import com.fenteno.desktop.context.enums.XdgSessionType
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.context.ssl.ISSLContext
import com.fenteno.desktop.context.ssl.SSLContext
import com.fenteno.desktop.context.ssl.OS as CertOS
import com.fenteno.desktop.context.utils.platform.linux.getDownloadsPath
import com.fenteno.desktop.logger.ILogService
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.ptr.IntByReference
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.Proxy
import java.util.Base64
import java.util.Locale
import java.util.Properties
import java.util.UUID
import net.harawata.appdirs.AppDirsFactory
import org.apache.log4j.Level
import org.ietf.jgss.GSSContext
import org.ietf.jgss.GSSException
import org.ietf.jgss.GSSManager
import org.ietf.jgss.Oid
import org.joda.time.DateTime
import oshi.SystemInfo

/**
 * Kotlin runs property initializers and the init block in declaration order. Any initializer that
 * reads another property must therefore sit below it, and the init block below every value it uses
 * (dataDir, os, homeDir, sslCertCheck).
 */
class ApplicationContext(cliOptions: Array<String>) : IApplicationContext {

    override val rawCliArgs = cliOptions

    private val parsedContext = ContextParser(rawCliArgs)

    /**
     * Stays null for the whole constructor and is set only by enableLogger. Every logService?.
     * call made from init therefore logs nothing, and all later calls are skipped until a logger
     * is attached.
     */
    var logService: ILogService? = null

    override fun enableLogger(logService: ILogService) {
        this.logService = logService
        // The parser gets the same logger so that logParsedContext can report through it.
        parsedContext.enableLogger(logService)
    }

    private val si: SystemInfo = SystemInfo()

    val hal = si.hardware

    override val pid = ProcessHandle.current().pid()

    override val appVersionName = "5.4.1"
    override val appVersionCode = 1570
    /**
     * Joins name and code, giving "5.4.1.1570".
     */
    override val appVersion = "$appVersionName.$appVersionCode"
    override var buildFromIDE = false
        private set
    override var buildEnableScenicview = false
        private set
    override val getDownloadMobileLabelWrapWidth = 288.0f
    override val startTime = DateTime()
    override val workingDir = System.getProperty("user.dir")
    override val parentWorkingDir = File(System.getProperty("user.dir")).parent
    override val homeDir = System.getProperty("user.home")
    override var widthScreens: Int = 0
    override var heightScreens: Int = 0
    override val os = detectOS()
    /**
     * If versionInfo throws, falls back to the family and bitness with "unknown version" in the
     * middle.
     */
    override val osFullInfo = try {
        si.operatingSystem.family + " " + si.operatingSystem.versionInfo + " x" + si.operatingSystem.bitness + " bit"
    } catch (e: Exception) {
        si.operatingSystem.family + " unknown version x" + si.operatingSystem.bitness + " bit"
    }
    override val osVersion = try {
        si.operatingSystem.versionInfo.version
    } catch (e: Exception) {
        ""
    }
    override val osDistributive = ""
    override val arch = "x64"
    override var machineId = ""
    /**
     * A plain substring test on the launch directory: any working directory containing "Program
     * Files" counts as an all-users install.
     */
    override var isInstallForAllUsers: Boolean = workingDir.contains("Program Files")
    override var appType: AppType = when (os) {
        OS.WINDOWS -> AppType.WINDOWS
        OS.MAC -> AppType.MAC
        OS.LINUX -> AppType.LINUX
        OS.UNKNOWN -> AppType.UNKNOWN
    }
    /**
     * Computed eagerly from os, which is declared above; see getTerminalSessionId for the
     * fallback.
     */
    override var terminalSessionId = getTerminalSessionId(os)

    override val xdgSessionType = getXdgSessionType(os).toString()

    override val xdgCurrentDesktop = getXdgCurrentDesktop(os)

    /**
     * Builds the model string from a separate SystemInfo instance, then appends osFullInfo and
     * appVersion.
     */
    override val machineName = SystemInfo().hardware.computerSystem.model + " $osFullInfo v$appVersion"
    override val netName = si.operatingSystem.networkParams.hostName

    override val rdaActualVersion = "0.6.0.0"
    override val rmsVersion = "6.6.0.0.3"
    override val rdaPermissibleVersions = arrayListOf("65008", "63018")
    override val rdaServicePath = getRdaServicePath(os)

    override lateinit var localDirPath: String
    override lateinit var logsDirPath: String
    override lateinit var sharedDirPath: String
    override lateinit var downloadsPath: String
    override lateinit var profilesDirPath: String
    override lateinit var updateDirPath: String
    override lateinit var cacheDirPath: String
    private var applicationUUID: String = ""

    /**
     * CLI values arrive nullable from ContextParser; each property below supplies its own default
     * when the option was absent.
     */
    override val mode = parsedContext.mode ?: Mode.Work
    override val dataDir = parsedContext.dataDir
    /**
     * Level.toLevel("Debug") is used when no level was given on the command line.
     */
    override val logLevel: Level = parsedContext.logLevel ?: Level.toLevel("Debug")
    override val noLogUI = !parsedContext.logUI
    override val noLogNetwork = parsedContext.disableLogNetwork
    override val noLogWebRTC = !parsedContext.logWebRTC
    override val noLogDB = !parsedContext.logDB
    override val logEncryption = parsedContext.logEncryption ?: true
    override val logTitleInfo = parsedContext.logTitleInfo
    override var availableAnonRda = true
    /**
     * availableAnonRda is initialized just above to true, so at construction this is simply the
     * inverse of the CLI disable flag.
     */
    override var enableAnonRDA =
        if (availableAnonRda) !parsedContext.disableAnonRDA else false
    override var useAuthExternalBrowser = parsedContext.useAuthExternalBrowser
    /**
     * The CLI flag is a nullable Boolean, so null and false both give false.
     */
    override var withOsStarted = parsedContext.withOsStarted == true
    override var downloadMobileAppAvailable = true

    // Drop a trailing backslash and make sure the URL ends with a slash
    override val routerUrl =
        (parsedContext.routerUrl?.toString() ?: "https://router.vendor.example/")
                .run { if (isNotEmpty() && last() == '\\') dropLast(1) else this }
                .run { if (isNotEmpty() && last() != '/') plus('/') else this }
    /**
     * The comparison treats an absent flag (null) as enabled: only an explicit false turns update
     * checks off.
     */
    override val updatesCheck = parsedContext.updatesCheck != false
    override val updatesInterval =
        parsedContext.updatesInterval?.run { if (this < 300) 300 else this } ?: 3600
    override val updatesUrl = parsedContext.updatesUrl?.toString() ?: "https://updates.vendor.example/desktop"
    /**
     * Declared without an initializer; it is assigned in init once localDirPath exists.
     */
    override val sslContext: ISSLContext
    override val sslCertCheck: Boolean = parsedContext.sslCertCheck
    override val sslCertRevCheck: Boolean = parsedContext.sslCertRevCheck
    override val enableLocalDbEncryption = parsedContext.enableLocalDbEncryption ?: true

    override var linkForgot = "https://vendor.example/ru/partners/forgot/"

    override var uriLink: String = parsedContext.uriLink

    override var tryCount: Int = parsedContext.tryCount ?: 3

    private var autoLogin: String = parsedContext.autoLogin ?: ""

    private var autoPassword: String = parsedContext.autoPassword ?: ""

    var startedFrom1C = parsedContext.startedFrom1C

    private var proxyAddress = parsedContext.proxyAddress ?: ""

    /**
     * Fixed once from the address text: an empty address gives DIRECT, an address containing the
     * lowercase substring "socks" gives SOCKS, and anything else gives HTTP. Later changes to
     * proxyAddress do not update it.
     */
    private var proxyType = if (proxyAddress.isEmpty()) Proxy.Type.DIRECT else if (proxyAddress.contains("socks")) Proxy.Type.SOCKS else Proxy.Type.HTTP

    private var proxyPort = parsedContext.proxyPort ?: 0


    private var proxyLogin = parsedContext.proxyLogin ?: ""

    private var proxyPassword = parsedContext.proxyPassword ?: ""

    override var rdaAccessPassword = parsedContext.rdaAccessPassword ?: ""

    private var rdaSavedPasswordsFile = parsedContext.rdaSavedPasswordsFile

    override val themeAvailable: Boolean = true

    override val showTerms: Boolean = true

    override var isColleaguesOptionsDisable: Boolean = false
        private set

    /**
     * Installed as the JVM default handler in init, so URL connections that use CookieHandler
     * share this store.
     */
    override val cookieManager = CookieManager()

    override val downloadLink: String = "https://vendor.example/download/"

    /**
     * Assigned only in initNativeGSSManager, which init always calls. Reading it before that point
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var gssManager: GSSManager

    override val infoToTitle = createInfoToTitle()

    /**
     * Yields "[]" when isDebug is false. Otherwise it yields the mode, log level and data
     * directory joined by spaces inside brackets.
     */
    private fun createInfoToTitle(): String {
        val values = ArrayList<String>()

        if (isDebug) {
            values.add("Mode: $mode")
            values.add("LogLevel: $logLevel")
            values.add("Data: $dataDir")
        }

        return "[" + values.joinToString(" ") + "]"
    }

    override val createDumpAfterOomError = parsedContext.createDumpAfterOomError

    override val enableCpuMonitor = parsedContext.enableCpuMonitor

    init {
        // Must run first, because getLocalUUID, getComputerIdentifier and SSLContext all read the
        // lateinit folder paths it sets.
        checkAndCreateAppFolders()

        // Must precede getComputerIdentifier, which hashes applicationUUID into machineId.
        applicationUUID = getLocalUUID()
        machineId = getComputerIdentifier()

        val sslOs = when (os) {
            OS.WINDOWS -> CertOS.WINDOWS
            OS.MAC -> CertOS.MAC
            OS.LINUX -> CertOS.LINUX
            OS.UNKNOWN -> CertOS.UNKNOWN
        }
        sslContext  = SSLContext(sslCertCheck, sslCertRevCheck, sslOs, localDirPath)

        // Runtime.loadLibrary looks up the platform-specific file for "app" on java.library.path.
        // It throws UnsatisfiedLinkError if the library is not found, which aborts construction.
        initNativeInterface()

        setUsingJFXproperty()

        // Sets the native JGSS property before GSSManager.getInstance is called, so the manager is
        // created with that property in place.
        initNativeGSSManager()

        initCookieManager()

        // A non-empty static uriString from IApplicationContext overrides the link taken from the
        // command line.
        if (IApplicationContext.uriString.isNotEmpty()) uriLink = IApplicationContext.uriString
    }

    override fun logParsedContext() {
        parsedContext.logContextSetup()
    }

    private fun initCookieManager() {
        CookieHandler.setDefault(cookieManager)
    }

    /**
     * Builds an identifier of seven parts joined by "-". Five are String.hashCode values printed
     * as eight hex digits in two's complement, so -1 prints as ffffffff. The logical processor
     * count is printed in decimal. The sharedDirPath hash comes last in signed decimal and can
     * carry a leading minus sign. Because applicationUUID and sharedDirPath are included, a new
     * data directory or a rewritten uuid file produces a different machineId on the same hardware.
     */
    private fun getComputerIdentifier(): String {
        val nonUniqueUuids = listOf(
            "03000200-0400-0500-0006-000700080009",
            "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF",
            "00000000-0000-0000-0000-000000000000",
        )

        val systemInfo = SystemInfo()

        val operatingSystem = systemInfo.operatingSystem
        val halSystemInfo = systemInfo.hardware
        val processor = halSystemInfo.processor
        val computerSystem = halSystemInfo.computerSystem

        val vendor = operatingSystem.manufacturer
        val processorSerialNumber = computerSystem.serialNumber
        // A reported UUID is compared in upper case against the nonUniqueUuids placeholders, and
        // in lower case against "unknown", so the checks ignore case. Any match is replaced by the
        // fixed text "unknown" before hashing.
        val hardwareUUID =
            if (nonUniqueUuids.contains(computerSystem.hardwareUUID.uppercase()) ||
                computerSystem.hardwareUUID.lowercase() == "unknown") {
                logService?.debug(TAG,"Computer system hardware UUID could not be found.")
                "unknown"
            } else computerSystem.hardwareUUID
        val processorIdentifierId = processor.processorIdentifier.identifier
        val processors = processor.logicalProcessorCount
        val separator = "-"

        val vendorByte = vendor.hashCode()
        val serialNumberByte = processorSerialNumber.hashCode()
        val hardwareUUIDByte = hardwareUUID.hashCode()
        val processorIdentifierIdBite = processorIdentifierId.hashCode()
        val localUUIDByte = applicationUUID.hashCode()
        val sharedDirPathByte = sharedDirPath.hashCode()

        val baseUUID = String.format(Locale.ROOT, "%08x", vendorByte) + separator +
                String.format(Locale.ROOT, "%08x", serialNumberByte) + separator +
                String.format(Locale.ROOT, "%08x", hardwareUUIDByte) + separator +
                String.format(Locale.ROOT, "%08x", processorIdentifierIdBite) + separator +
                processors + separator +
                String.format(Locale.ROOT, "%08x", localUUIDByte) + separator +
                sharedDirPathByte

        return baseUUID
    }

    /**
     * Keeps a per-install UUID in the "application-uuid" file inside the shared folder. A missing
     * file is created and filled, and unparseable content is overwritten with a fresh UUID. If the
     * file cannot be created, a random UUID is returned without being saved, so the value changes
     * on every start.
     */
    private fun getLocalUUID(): String {
        val uuid: UUID

        val localUUIDFile = File("$sharedDirPath${CommonConstants.PATH_SEPARATOR}application-uuid")

        if (!localUUIDFile.exists()) {
            if (!localUUIDFile.createNewFile()) {
                logService?.error(TAG,"Can not create uuid file: ${localUUIDFile.absolutePath}")
                return UUID.randomUUID().toString()
            }

            uuid = UUID.randomUUID()

            localUUIDFile.writeText(uuid.toString())

            return uuid.toString()
        } else {
            val uuidStr = localUUIDFile.readText()

            return if (isValidUUID(uuidStr)) {
                uuidStr
            } else {
                uuid = UUID.randomUUID()
                localUUIDFile.writeText(uuid.toString())
                uuid.toString()
            }
        }
    }

    /**
     * Validity means only that UUID.fromString accepts the text; no version or variant is checked.
     */
    private fun isValidUUID(uuid: String): Boolean {
        return try {
            UUID.fromString(uuid)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun setUserForSentryLog(id: String, fullName: String, email: String, login: String, sessionID: String) {
        // Does nothing while no logger is attached.
        logService?.setSentryUser(id, fullName, email, login, sessionID)
    }

    fun isDefaultDataDir(): Boolean {
        // Compares against the literal "default"; this is whatever text ContextParser stored for
        // dataDir.
        return dataDir == "default"
    }

    override fun needAutoLogin(): Boolean {
        // Both values must be non-empty. After clearAutoLoginAndPassword this returns false for
        // the rest of the process.
        return autoLogin != "" && autoPassword != ""
    }

    override fun autoLoginParams(): Pair<String, String> {
        return Pair(autoLogin, autoPassword)
    }

    override fun clearAutoLoginAndPassword() {
        autoLogin = ""
        autoPassword = ""
    }

    override fun existCliProxyParams(): Boolean {
        // Both parts are required: an address with port 0, or a port with no address, counts as no
        // CLI proxy.
        return proxyAddress != "" && proxyPort != 0
    }

    override fun cliProxyParams(): ProxyInfo {
        return ProxyInfo(proxyAddress, proxyPort, proxyLogin, proxyPassword, proxyType)
    }

    override fun existCliSavedPasswords(): Boolean {
        // Checks only that a path was given, not that the file exists. getCliSavedPasswords
        // handles a missing file by returning an empty map.
        return rdaSavedPasswordsFile != null
    }

    /**
     * Reads the file as java.util.Properties and returns each key as a login mapped to its value
     * as a password. The stream is closed by use even when load throws.
     */
    override fun getCliSavedPasswords(): Map<String, String> {
        val propFile = this.rdaSavedPasswordsFile
        return if (propFile != null && propFile.exists()) {
            FileInputStream(propFile).use {
                val propPasswords = Properties()
                propPasswords.load(it)
                val resultPasswords = HashMap<String, String>()
                propPasswords.forEach { login, pass ->
                    resultPasswords[login.toString()] = pass.toString()
                }
                resultPasswords
            }
        } else {
            mapOf()
        }
    }

    override fun removeCliSavedPasswords() {
        // Does nothing if no path was given or the file is already gone. A false result from
        // delete is logged as a warning.
        this.rdaSavedPasswordsFile?.run {
            if (this.exists()) {
                try {
                    if (!this.delete()) logService?.warning(TAG,"CLI old RDA passwords can't deleted!")
                } catch (e: IOException) {
                    logService?.warning(TAG,"CLI old RDA passwords can't deleted!")
                }
            }
        }
    }

    /**
     * Asks GSS-API for an initial SPNEGO/Kerberos token for the service principal "HTTP/<host>".
     * The first loop only logs every mechanism and its name types. The second loop tries each
     * mechanism in order with an empty input token and mutual authentication. The first non-empty
     * output is returned Base64-encoded. Returns null when no mechanism yields a token or when
     * setup fails.
     */
    override fun getKerberosSpnegoToken(host: String): String? {
        val serverPrincipalName = "HTTP/$host"
        var inToken = ByteArray(0)
        var outToken: ByteArray?
        val outputToken = StringBuffer()

        try {
            val mechanisms = gssManager.mechs
            for (mechanism in mechanisms) {
                logService?.debug("KERBEROS", "Supported mechanism: $mechanism")
                val nameTypes = gssManager.getNamesForMech(mechanism)
                for (nameType in nameTypes) {
                    logService?.debug("KERBEROS", "Names for mechanism: $nameType")
                }
            }

            for (mechanism in mechanisms) {
                var context: GSSContext? = null
                try {
                    // The principal is created with the name type held in krb5PrincipalNameType.
                    val krb5PrincipalNameType = Oid("1.2.840.113554.1.2.2.1")
                    val serverName = gssManager.createName(serverPrincipalName, krb5PrincipalNameType)
                    context = gssManager.createContext(serverName, mechanism, null, GSSContext.DEFAULT_LIFETIME)
                    context.requestMutualAuth(true)
                    outToken = context.initSecContext(inToken, 0, inToken.size)
                    if (outToken != null && outToken.isNotEmpty()) {
                        outputToken.append(Base64.getEncoder().encode(outToken).toString(Charsets.UTF_8))
                        context.dispose()
                        logService?.debug("KERBEROS", "Successfully obtained token using mechanism: $mechanism")
                        return outputToken.toString()
                    }
                    // Reached when initSecContext returns null or an empty token; the context is
                    // released and the next mechanism is tried.
                    context.dispose()
                } catch (ex: GSSException) {
                    logService?.error("KERBEROS", "Failed to obtain token using mechanism: $mechanism \n$ex")
                    // A failing mechanism is logged and skipped. runCatching keeps a failure in
                    // dispose from stopping the loop.
                    runCatching { context?.dispose() }
                }
            }
        } catch (ex: NegativeArraySizeException) {
            logService?.error("GSS-API", "Cant init context. Negative array found.")
        } catch (ex: Exception) {
            logService?.error("GSS-API", ex)
        }

        return null
    }

    private fun initNativeInterface() {
        logService?.info(TAG,"Load native interface...")
        Runtime.getRuntime().loadLibrary("app")
    }

    override fun initHardwareInfo() {
        logService?.debug(TAG,"Getting system info...")
        logService?.debug(TAG,"-- CPU: ${hal.processor.processorIdentifier} (Max freq. ${hal.processor.maxFreq}Hz)")
        logService?.debug(TAG,"-- CPU Logical Cores: ${hal.processor.logicalProcessorCount}")
        logService?.debug(TAG,"-- Memory: ${hal.memory.physicalMemory}")
        logService?.debug(TAG,"-- Board: ${hal.computerSystem.baseboard.manufacturer} ${hal.computerSystem.baseboard.model}")
    }

    private fun checkAndCreateAppFolders() {
        val sharedDir: File
        val databasesDir: File
        val logsDir: File
        val cacheDir: File
        val updateDir: File
        val pathSeparator = CommonConstants.PATH_SEPARATOR

        // Both base folders end with dataDir plus a separator, so the subfolder paths below can be
        // appended directly. The shared path uses the roaming config directory from AppDirs, and
        // the local path uses the user data directory.
        sharedDirPath = AppDirsFactory.getInstance()
            .getUserConfigDir("1C-Connect", "", "Example Vendor", true) + "$dataDir$pathSeparator"
        localDirPath = AppDirsFactory.getInstance()
            .getUserDataDir("1C-Connect", "", "Example Vendor") + "$dataDir$pathSeparator"
        // On Linux the platform downloads folder is used when getDownloadsPath returns non-empty
        // text. Otherwise a "downloads" folder under the home directory is used. This folder is
        // not created here.
        downloadsPath = if (os == OS.LINUX) {
            val tempDownloadsPath = getDownloadsPath()
            if (tempDownloadsPath.isNotEmpty()) "$tempDownloadsPath${pathSeparator}1C-Connect" else "$homeDir${pathSeparator}downloads${pathSeparator}1C-Connect"
        } else {
            "$homeDir${pathSeparator}downloads${pathSeparator}1C-Connect"
        }

        profilesDirPath = "${localDirPath}profiles$pathSeparator"
        logsDirPath = "${localDirPath}logs$pathSeparator"
        cacheDirPath = "${localDirPath}cache$pathSeparator"
        updateDirPath = "${localDirPath}update$pathSeparator"

        sharedDir = File(sharedDirPath)
        databasesDir = File(profilesDirPath)
        logsDir = File(logsDirPath)
        cacheDir = File(cacheDirPath)
        updateDir = File(updateDirPath)

        // The result of mkdirs is ignored, so a folder that cannot be created only shows up when
        // it is later used.
        if (!sharedDir.exists()) sharedDir.mkdirs()
        if (!databasesDir.exists()) databasesDir.mkdirs()
        if (!logsDir.exists()) logsDir.mkdirs()
        if (!cacheDir.exists()) cacheDir.mkdirs()
        if (!updateDir.exists()) updateDir.mkdirs()
    }

    override fun logApplicationContext() {
        logService?.info(TAG,"Platform is: $os")
        logService?.info(TAG,"OS version: $osFullInfo")
        logService?.info(TAG,"App version: $appVersionName")
        logService?.info(TAG,"App version code: $appVersionCode")
        logService?.info(TAG,"App mode: $mode")
        logService?.debug(TAG,"App working folder: $workingDir")
        logService?.debug(TAG,"App shared folder: $sharedDirPath")
        logService?.debug(TAG,"App local folder: $localDirPath")
        logService?.debug(TAG,"App local databases folder: $profilesDirPath")
        logService?.debug(TAG,"App cache folder: $cacheDirPath")
        logService?.debug(TAG,"App update folder: $updateDirPath")
        logService?.debug(TAG,"App installed fot all users: $isInstallForAllUsers")
        logService?.debug(TAG,"JVM encoding: ${System.getProperty("file.encoding")}")
        if (os == OS.LINUX) {
            logService?.debug(TAG,"XDG session type $xdgSessionType")
            logService?.debug(TAG,"XDG current desktop $xdgCurrentDesktop")
        }
    }

    private fun setUsingJFXproperty() {
        System.setProperty("usingJavaFx", "true")
    }

    private fun initNativeGSSManager() {
        // Sets the native JGSS property before the manager is obtained; getKerberosSpnegoToken
        // uses this manager.
        System.setProperty("sun.security.jgss.native", "true")
        gssManager = GSSManager.getInstance()
    }

    private fun getTerminalSessionId(os: OS): String {
        return when (os) {
            OS.WINDOWS -> {
                val kernel32 = Kernel32.INSTANCE
                val pSessionId = IntByReference()
                val dwCurrentProcessId = kernel32.GetCurrentProcessId()
                // The Windows session id comes from ProcessIdToSessionId on the current process.
                // If that call fails, or on any other OS, "1" is used.
                if (kernel32.ProcessIdToSessionId(dwCurrentProcessId, pSessionId)) pSessionId.value.toString() else "1"
            }
            else -> "1"
        }
    }

    private fun getXdgSessionType(os: OS): XdgSessionType {
        return if (os == OS.LINUX) {
            // An unset or blank variable becomes "" before parsing; non-Linux systems get NULL
            // without reading the environment.
            val rawXdgSessionType = System.getenv("XDG_SESSION_TYPE")?.run {
                if (isNotBlank()) System.getenv("XDG_SESSION_TYPE") else ""
            } ?: ""
            XdgSessionType.createFromString(rawXdgSessionType)
        } else {
            XdgSessionType.NULL
        }
    }

    private fun getXdgCurrentDesktop(os: OS): XdgCurrentDesktop {
        return if (os == OS.LINUX) {
            val rawXdgCurrentDesktop = System.getenv("XDG_CURRENT_DESKTOP")?.run {
                if (isNotBlank()) System.getenv("XDG_CURRENT_DESKTOP") else ""
            }?.lowercase() ?: ""
            XdgCurrentDesktop.createFromString(rawXdgCurrentDesktop)
        } else {
            XdgCurrentDesktop.NULL
        }
    }

    private fun getRdaServicePath(os: OS): String {
        // Only Windows gets a path, built from the ProgramFiles environment variable; on every
        // other OS the value is empty.
        return if (os == OS.WINDOWS) {
            System.getenv("ProgramFiles") + "\\1C-Connect\\Services\\Remote\\"
        } else {
            ""
        }
    }

    companion object {
        private const val TAG = "ApplicationContext"
    }
}
