/*
 * Builds the desktop client's runtime context in one constructor pass. It reads command-line
 * options through ContextParser, probes hardware, OS and desktop session through OSHI, JNA and
 * environment variables, and exposes the results as IApplicationContext properties. Kotlin runs
 * property initializers and the init block in textual order, so per-OS values derive from os
 * first, while folder paths, the persisted application UUID, the machine id and the SSL context
 * are filled in only by init. Init also changes the whole JVM: it loads a native library, sets
 * system properties, installs a default cookie handler and prepares the GSS manager used for
 * Kerberos SPNEGO tokens. After construction, callers read CLI-derived auto-login, proxy and saved
 * RDA password data through small accessors, some of which can be cleared or deleted once used.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.data.enums.XdgCurrentDesktop
import com.fenteno.desktop.base.data.enums.XdgSessionType
import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.Constants.PATH_SEPARATOR
import com.fenteno.desktop.base.ui.utils.Mode
import com.fenteno.desktop.base.ui.utils.OSContext.OS
import com.fenteno.desktop.base.ui.utils.OSContext.OS.LINUX
import com.fenteno.desktop.base.ui.utils.OSContext.OS.WINDOWS
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.SSLContext
import com.fenteno.desktop.utils.platform.linux.getDownloadsPath
import com.sun.jna.platform.win32.Kernel32
import com.sun.jna.ptr.IntByReference
import java.io.File
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Base64
import java.util.Locale
import java.util.Properties
import java.util.UUID
import javafx.stage.Screen
import kotlin.math.max
import net.harawata.appdirs.AppDirsFactory
import org.apache.log4j.Level
import org.ietf.jgss.GSSContext
import org.ietf.jgss.GSSException
import org.ietf.jgss.GSSManager
import org.ietf.jgss.GSSName
import org.ietf.jgss.Oid
import org.joda.time.DateTime
import oshi.SystemInfo
import oshi.hardware.CentralProcessor
import oshi.hardware.ComputerSystem
import oshi.hardware.HardwareAbstractionLayer
import oshi.software.os.OperatingSystem

/**
 * cliOptions is kept raw in rawCliArgs and parsed once into parsedContext. Every CLI-backed
 * property below reads that parsed result and falls back to a default where the parser yields
 * null.
 */
class ApplicationContext(cliOptions: Array<String>) : IApplicationContext {

    val rawCliArgs = cliOptions
    private val parsedContext = ContextParser(rawCliArgs)

    /**
     * This one SystemInfo instance serves hal, osFullInfo, osVersion and netName, while
     * machineName and getComputerIdentifier each create their own instance.
     */
    private val si = SystemInfo()
    val hal: HardwareAbstractionLayer = si.hardware
    override val pid = ProcessHandle.current().pid()
    override val appVersionName = "5.3.7"
    override val appVersionCode = 1390
    /**
     * For the values above this is 5.3.7.1390.
     */
    override val appVersion = "${appVersionName}.${appVersionCode}"
    override val buildFromIDE = false
    override val buildEnableScenicview = false

    override val startTime = DateTime()
    override val workingDir = System.getProperty("user.dir")
    /**
     * File.parent returns null when the working directory is a filesystem root.
     */
    override val parentWorkingDir = File(System.getProperty("user.dir")).parent
    val homeDir = System.getProperty("user.home")

    override var widthScreens: Int = 0
    override var heightScreens: Int = 0
    /**
     * Must stay after the two counters it updates: widthScreens becomes the sum of all screen
     * widths and heightScreens the tallest height, e.g. 1920x1080 plus 1280x1024 gives 3200 by
     * 1080.
     */
    private val screens = Screen.getScreens().forEach {
        widthScreens += it.bounds.width.toInt()
        heightScreens = max(heightScreens, it.bounds.height.toInt())
    }

    /**
     * Declared before appType, terminalSessionId, the XDG values and rdaServicePath, whose
     * initializers all branch on it; placed below them, they would read it before it is set.
     */
    override val os = detectOS()
        get() = field

    /**
     * If versionInfo throws, only the version part is replaced by the words unknown version, and
     * family and bitness are still reported.
     */
    override val osFullInfo = try {
        "${si.operatingSystem.family} " +
                "${si.operatingSystem.versionInfo} " +
                "x${si.operatingSystem.bitness} bit"
    } catch (e: Exception) {
        "${si.operatingSystem.family} unknown version " +
                "x${si.operatingSystem.bitness} bit"
    }

    override val osVersion =
        try {
            // Falls back to an empty string when OSHI cannot report the version.
            si.operatingSystem.versionInfo.version
        } catch (e: Exception) {
            ""
        }
    override val osDistributive = ""
    override val arch = "x64"

    override var machineId = ""
    /**
     * True only when the working directory path contains the text Program Files anywhere, so it
     * depends on the install location and not on any permission check.
     */
    override var isInstallForAllUsers: Boolean = workingDir.contains("Program Files")
    /**
     * Any os value other than the three listed maps to AppType.UNKNOWN.
     */
    override var appType =
        when (os) {
            OS.WINDOWS -> AppType.WINDOWS
            OS.MAC -> AppType.MAC
            OS.LINUX -> AppType.LINUX
            else -> AppType.UNKNOWN
        }

    var terminalSessionId = getTerminalSessionId(os)
    override val xdgSessionType = getXdgSessionType(os).toString()
    override val xdgCurrentDesktop = getXdgCurrentDesktop(os)

    /**
     * Combines the hardware model, osFullInfo and appVersion, so the text ends in v5.3.7.1390.
     */
    override val machineName = SystemInfo().let {
         "${it.hardware.computerSystem.model} $osFullInfo v$appVersion"
    }
    val netName =  si.operatingSystem.networkParams.hostName//Host name

    override val rdaActualVersion = "0.5.1.0"
    override val rmsVersion = "6.6.0.0.3"
    override val rdaPermissibleVersions = arrayListOf("65008", "63018")
    /**
     * Empty on every OS except Windows.
     */
    override val rdaServicePath = getRdaServicePath(os)

    /**
     * These lateinit paths are all assigned by checkAndCreateAppFolders in init, so reading any of
     * them from a property initializer above init would throw
     * UninitializedPropertyAccessException.
     */
    override lateinit var localDirPath: String

    override lateinit var logsDirPath: String

    lateinit var sharedDirPath: String

    lateinit var downloadsPath: String

    lateinit var profilesDirPath: String

    lateinit var updateDirPath: String

    lateinit var cacheDirPath: String

    /**
     * Empty until init loads it through getLocalUUID. getComputerIdentifier hashes it, so those
     * two calls must stay in that order.
     */
    private var applicationUUID: String = ""

    // command line arguments
    override val mode = parsedContext.mode
        ?: Mode.valueOf("Work".replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() })

    override val dataDir = parsedContext.dataDir
    /**
     * Level.toLevel matches names case-insensitively, so the fallback is the DEBUG level when no
     * log level was given.
     */
    override val logLevel = parsedContext.logLevel ?: Level.toLevel("Debug")
    /**
     * The parser holds positive switches for UI, WebRTC and DB logging, which are negated into the
     * no flags here. Network logging already arrives as a disable switch and is copied as is.
     */
    override val noLogUI = !parsedContext.logUI
    override val noLogNetwork = parsedContext.disableLogNetwork
    override val noLogWebRTC = !parsedContext.logWebRTC
    override val noLogDB = !parsedContext.logDB
    override val logEncryption = parsedContext.logEncryption ?: true
    override val logTitleInfo = parsedContext.logTitleInfo
    override var useOldRda = parsedContext.useOldRda
    override var enableAnonRDA = !parsedContext.disableAnonRDA
    override var useAuthExternalBrowser = parsedContext.useAuthExternalBrowser
    override var withOsStarted = parsedContext.withOsStarted ?: false

    override var downloadMobileAppAvailable = true

    val routerUrl: String =
        parsedContext.routerUrl?.toString()?.let {
            if (it.isNotEmpty()) {
                var tmpString = if (it.last() == '\\') it.dropLast(1) else it
                if (tmpString.last() != '/') tmpString = "$tmpString/"
                tmpString
            } else {
                it
            }
        } ?: "https://router.acme-desk.example/"

    val updatesCheck = parsedContext.updatesCheck ?: true

    // intervals below 300 are raised to 300
    val updatesInterval =
        parsedContext.updatesInterval?.let {
            // For example 120 becomes 300 and 600 stays 600, and with no value the interval is
            // 3600.
            if (it >= 300) it else 300
        } ?: 3600

    val updatesUrl = parsedContext.updatesUrl?.toString() ?: "https://updates.acme-desk.example/desktop"

    /**
     * Assigned by initNativeGSSManager during init, so it is ready before any caller can reach
     * getKerberosSpnegoToken.
     */
    private lateinit var gssManager: GSSManager

    /**
     * Assigned in init only after checkAndCreateAppFolders, because it is built with localDirPath.
     */
    override val sslContext: SSLContext
    val sslCertCheck = parsedContext.sslCertCheck

    val enableLocalDbEncryption = parsedContext.enableLocalDbEncryption ?: true
    override var linkForgot: String = "https://acme-desk.example/ru/partners/forgot/"
    /**
     * Replaced in init when the companion uriString is non-empty.
     */
    var uriLink: String = parsedContext.uriLink
    var tryCount: Int = parsedContext.tryCount ?: 3

    /**
     * Auto-login and proxy fields default to empty strings or port 0, and the needAutoLogin and
     * existCliProxyParams checks test for exactly those values instead of null.
     */
    private var autoLogin: String = parsedContext.autoLogin ?: ""
    private var autoPassword: String = parsedContext.autoPassword ?: ""
    var startedFrom1C: Boolean = parsedContext.startedFrom1C

    private var proxyAddress: String = parsedContext.proxyAddress ?: ""
    private var proxyPort: Int = parsedContext.proxyPort ?: 0
    private var proxyLogin: String = parsedContext.proxyLogin ?: ""
    private var proxyPassword: String = parsedContext.proxyPassword ?: ""

    val rdaAccessPassword: String = parsedContext.rdaAccessPassword ?: ""
    /**
     * Stays null when no saved-passwords file was passed; existCliSavedPasswords and the readers
     * below treat null as no file.
     */
    private var rdaSavedPasswordsFile = parsedContext.rdaSavedPasswordsFile

    // feature availability
    override val themeAvailable = true
    override val showTerms = true

    val isColleaguesOptionsDisable = false
    /**
     * initCookieManager installs this instance as the JVM-wide default CookieHandler, so cookies
     * from any java.net connection in the process are kept here.
     */
    override val cookieManager = CookieManager()

    override val downloadLink = ContextDefaults.linkDownload()

    /**
     * Computed during property initialization, which is valid because mode, logLevel and dataDir
     * are declared above it.
     */
    override val infoToTitle = createInfoToTitle()

    /**
     * Order matters. Folders come first to set sharedDirPath and localDirPath, then the UUID read
     * from the shared folder, then the machine id that hashes both, then SSLContext built with
     * localDirPath. The companion uriString must be set before construction to take effect.
     */
    init {
        checkAndCreateAppFolders()
        applicationUUID = getLocalUUID()
        machineId = getComputerIdentifier()
        sslContext = SSLContext(parsedContext.sslCertCheck, os, localDirPath)
        // Runtime.loadLibrary throws UnsatisfiedLinkError when the library cannot be found, which
        // aborts construction.
        initNativeInterface()
        setUsingJFXproperty()
        initNativeGSSManager()
        initCookieManager()
        if (uriString.isNotEmpty()) {
            uriLink = uriString
        }
    }

    private fun initCookieManager() {
        CookieHandler.setDefault(cookieManager)
    }

    /**
     * Joins seven fields with dashes: 8-digit hex hash codes of OS manufacturer, system serial
     * number, hardware UUID and processor identifier, then the decimal logical processor count,
     * the hex hash of applicationUUID and the decimal hash of sharedDirPath. %08x prints a
     * negative Int as unsigned 32-bit, e.g. -1 gives ffffffff and 255 gives 000000ff. The id
     * changes when the UUID file is recreated or another data dir is used.
     */
    private fun getComputerIdentifier(): String {
        // Hardware UUIDs in this list are compared upper-cased and treated as not identifying the
        // machine.
        val nonUniqueUuids = listOf(
            "03000200-0400-0500-0006-000700080009",
            "FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF",
            "00000000-0000-0000-0000-000000000000"
        )
        val systemInfo = SystemInfo()
        val operatingSystem: OperatingSystem = systemInfo.operatingSystem
        val hardwareAbstractionLayer: HardwareAbstractionLayer = systemInfo.hardware
        val centralProcessor: CentralProcessor = hardwareAbstractionLayer.processor
        val computerSystem: ComputerSystem = hardwareAbstractionLayer.computerSystem

        val vendor: String = operatingSystem.manufacturer
        val processorSerialNumber: String = computerSystem.serialNumber

        var uuid: String = computerSystem.hardwareUUID
        // These UUIDs, and any spelling of unknown, are all replaced by the same word, so machines
        // without a usable UUID get an identical value for this field.
        if ((uuid.uppercase() in nonUniqueUuids) || (uuid.lowercase() == "unknown")) {
            uuid = "unknown"
            LogUtils.debug(TAG, "Computer system hardware UUID could not be found.")
        }

        val processorIdentifier: String = centralProcessor.processorIdentifier.identifier
        val processors: Int = centralProcessor.logicalProcessorCount

        val delimiter = "-"

        return String.format(Locale.ROOT, "%08x", vendor.hashCode()) +
                delimiter +
                String.format(
                    Locale.ROOT,
                    "%08x",
                    processorSerialNumber.hashCode()
                ) +
                delimiter +
                String.format(Locale.ROOT, "%08x", uuid.hashCode()) +
                delimiter +
                String.format(
                    Locale.ROOT,
                    "%08x",
                    processorIdentifier.hashCode()
                ) +
                delimiter +
                processors +
                delimiter +
                String.format(
                    Locale.ROOT,
                    "%08x",
                    applicationUUID.hashCode()
                ) +
                delimiter +
                sharedDirPath.hashCode()
    }

    /**
     * Keeps one UUID per data dir in an application-uuid file under sharedDirPath. A missing file
     * is created and given a fresh random UUID, and a file whose text does not parse as a UUID is
     * overwritten with a fresh one. If creation fails, a random UUID is returned unsaved, so the
     * next start gets another. Read and write exceptions are not caught here.
     */
    private fun getLocalUUID(): String {
        val uuidFile = File(sharedDirPath + PATH_SEPARATOR + "application-uuid")
        return if (!uuidFile.exists()) {
            if(!uuidFile.createNewFile()){
                LogUtils.error(TAG, "Can not create uuid file: ${uuidFile.absolutePath}")
                return UUID.randomUUID().toString()
            }
            val uuid = UUID.randomUUID().toString()
            uuidFile.writeText(uuid)
            uuid
        } else {
            val uuidStr = uuidFile.readText()
            if (isValidUUID(uuidStr)) {
                return uuidStr
            } else {
                val uuid = UUID.randomUUID().toString()
                uuidFile.writeText(uuid)
                return uuid
            }
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException on malformed text, which is turned into
     * false.
     */
    private fun isValidUUID(uuid: String): Boolean {
        return try {
            UUID.fromString(uuid)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    fun setUserForSentryLog(id: String, fullName: String, email: String, login: String, sessionID: String) {
        LogUtils.setSentryUser(id, fullName, email, login, sessionID)
    }

    fun isDefaultDataDir() = dataDir == ContextDefaults.defaultDataDir()

    /**
     * True only when both login and password are non-empty. After clearAutoLoginAndPassword it
     * returns false.
     */
    fun needAutoLogin() = autoLogin != "" && autoPassword != ""

    fun autoLoginParams(): Pair<String, String> = Pair(autoLogin, autoPassword)

    fun clearAutoLoginAndPassword() {
        autoLogin = ""
        autoPassword = ""
    }

    /**
     * Needs both a non-empty address and a non-zero port, while login and password may stay empty.
     */
    fun existCliProxyParams() = proxyAddress != "" && proxyPort != 0

    fun cliProxyParams(): ProxyInfo = ProxyInfo(proxyAddress, proxyPort, proxyLogin, proxyPassword)

    fun existCliSavedPasswords() = rdaSavedPasswordsFile != null

    /**
     * Loads the file as Java Properties and copies each key and value as strings into an agent id
     * to password map. The stream is closed by use even though the result is returned from inside
     * the lambda. Returns an empty map when no file was given or it no longer exists; open and
     * parse exceptions propagate.
     */
    fun getCliSavedPasswords(): Map<String, String> {
        rdaSavedPasswordsFile?.let { file ->
            if (file.exists()) {
                return file.inputStream().use { stream ->
                    return Properties()
                        .apply { load(stream) }
                        .let { props ->
                            HashMap<String, String>().apply {
                                props.forEach { agentId, pass ->
                                    put(agentId.toString(), pass.toString())
                                }
                            }
                        }
                }
            }
        }

        return emptyMap()
    }

    /**
     * Deletes the saved-passwords file if present, and a failed delete is only logged. The path
     * stays set, so existCliSavedPasswords still returns true while getCliSavedPasswords returns
     * an empty map.
     */
    fun removeCliSavedPasswords() {
        rdaSavedPasswordsFile?.let {
            if(it.exists()){
                try {
                    if (!it.delete()) {
                        LogUtils.warning(TAG, "CLI old RDA passwords can't deleted!")
                    }
                } catch (e: IOException) {
                    LogUtils.warning(TAG, "CLI old RDA passwords can't deleted!")
                }
            }
        }
    }

    /**
     * Requests an initial token for the service principal HTTP/host. It first logs every mechanism
     * the GSS manager offers with its name types, then tries each in that order with a new
     * context. The first non-empty output token is returned Base64-encoded, and a GSSException
     * only moves on to the next mechanism. Returns null when no mechanism yields a token or
     * another exception ends the search.
     */
    fun getKerberosSpnegoToken(host: String): String? {
        val serverPrincipalName = "HTTP/$host"
        val outputToken = StringBuffer()

        try {
            val mechanisms = gssManager.mechs
            mechanisms.forEach { mechanism ->
                LogUtils.debug("KERBEROS", "Supported mechanism: $mechanism")
                val nameTypes = gssManager.getNamesForMech(mechanism)
                nameTypes.forEach { name ->
                    LogUtils.debug("KERBEROS", "Names for mechanism: $name")
                }
            }

            mechanisms.forEach { mechanism ->
                var context: GSSContext? = null
                try {
                    val krb5PrincipalNameType = Oid("1.2.840.113554.1.2.2.1")
                    val serverName: GSSName =
                        gssManager.createName(serverPrincipalName, krb5PrincipalNameType)
                    context =
                        gssManager.createContext(serverName, mechanism, null, GSSContext.DEFAULT_LIFETIME)
                    // GSS-API context requests must be made before the first initSecContext call,
                    // so this line has to stay above it.
                    context.requestMutualAuth(true)

                    // An empty input token starts the exchange, so only the client's opening token
                    // is produced and no server reply is processed here.
                    val inToken = byteArrayOf()
                    val outToken = context.initSecContext(inToken, 0, inToken.size)

                    if (outToken != null && outToken.isNotEmpty()) {
                        val bs = Base64.getEncoder().encode(outToken)
                        outputToken.append(String(bs))
                        LogUtils.debug("KERBEROS", "Successfully obtained token using mechanism: $mechanism")
                        return outputToken.toString()
                    }
                } catch (exception: GSSException) {
                    LogUtils.error("KERBEROS", "Failed to obtain token using mechanism: $mechanism \n$exception")
                } finally {
                    // Also runs when the token is returned from inside the loop, so every context
                    // created is disposed.
                    context?.dispose()
                }
            }
        } catch (exception: NegativeArraySizeException) {
            LogUtils.error("GSS-API", "Cant init context. Negative array found.")
        } catch (exception: Exception) {
            LogUtils.error("GSS-API", exception)
        }

        return null
    }

    private fun initNativeInterface() {
        LogUtils.info(TAG, "Load native interface...")
        Runtime.getRuntime().loadLibrary("app")
    }

    /**
     * Only logs hardware details from hal at debug level and changes no state; init does not call
     * it.
     */
    fun initHardwareInfo() {
        LogUtils.debug(TAG, "Getting system info...")
        LogUtils.debug(TAG, "-- CPU: ${hal.processor.processorIdentifier} (Max freq. ${hal.processor.maxFreq}Hz)")
        LogUtils.debug(TAG, "-- CPU Logical Cores: ${hal.processor.logicalProcessorCount}")
        LogUtils.debug(TAG, "-- Memory: ${hal.memory.physicalMemory}")
        LogUtils.debug(TAG, "-- Board: ${hal.computerSystem.baseboard.manufacturer} ${hal.computerSystem.baseboard.model}")
    }

    /**
     * dataDir is appended directly to the per-user config and data directories from AppDirs, and
     * each path ends with PATH_SEPARATOR so subfolder names can be concatenated. On Linux
     * downloads go under getDownloadsPath when it is non-empty, otherwise under a downloads folder
     * in the home directory. Missing directories are made with unchecked mkdirs, and downloadsPath
     * is not created here.
     */
    private fun checkAndCreateAppFolders() {
        val appDirs = AppDirsFactory.getInstance()
        // The final true asks AppDirs for the roaming variant of the user config directory.
        sharedDirPath = appDirs.getUserConfigDir("1C-Connect", "", "Acme Desk Ltd", true)+ dataDir + PATH_SEPARATOR
        localDirPath = appDirs.getUserDataDir("1C-Connect", "", "Acme Desk Ltd")+ dataDir + PATH_SEPARATOR
        downloadsPath = if(os == OS.LINUX) {
            val path = getDownloadsPath()
            if (path.isNotEmpty()) {
                "$path${PATH_SEPARATOR}1C-Connect"
            } else {
                "$homeDir${PATH_SEPARATOR}downloads${PATH_SEPARATOR}1C-Connect"
            }
        } else {
            "$homeDir${PATH_SEPARATOR}downloads${PATH_SEPARATOR}1C-Connect"
        }

        profilesDirPath = localDirPath + "profiles" + PATH_SEPARATOR
        logsDirPath = localDirPath + "logs" + PATH_SEPARATOR
        cacheDirPath = localDirPath + "cache" + PATH_SEPARATOR
        updateDirPath = localDirPath + "update" + PATH_SEPARATOR

        val sharedDir = File(sharedDirPath)
        val databasesDir = File(profilesDirPath)
        val logsDir = File(logsDirPath)
        val cacheDir = File(cacheDirPath)
        val updateDir = File(updateDirPath)

        if (!sharedDir.exists()) {
            sharedDir.mkdirs()
        }
        if (!databasesDir.exists()) {
            databasesDir.mkdirs()
        }
        if (!logsDir.exists()) {
            logsDir.mkdirs()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        if (!updateDir.exists()) {
            updateDir.mkdirs()
        }
    }

    /**
     * The XDG values are only logged on Linux, the only OS where they are read from the
     * environment.
     */
    fun logApplicationContext() {
        LogUtils.info(TAG, "Platform is: $os")
        LogUtils.info(TAG, "OS version: $osFullInfo")
        LogUtils.info(TAG, "App version: $appVersionName")
        LogUtils.info(TAG, "App version code: $appVersionCode")
        LogUtils.info(TAG, "App mode: $mode")
        LogUtils.debug(TAG, "App working folder: $workingDir")
        LogUtils.debug(TAG, "App shared folder: $sharedDirPath")
        LogUtils.debug(TAG, "App local folder: $localDirPath")
        LogUtils.debug(TAG, "App local databases folder: $profilesDirPath")
        LogUtils.debug(TAG, "App cache folder: $cacheDirPath")
        LogUtils.debug(TAG, "App update folder: $updateDirPath")
        LogUtils.debug(TAG, "App installed fot all users: $isInstallForAllUsers")
        LogUtils.debug(TAG, "JVM encoding: ${System.getProperty("file.encoding")}")
        if(os == OS.LINUX) {
            LogUtils.debug(TAG, "XDG session type $xdgSessionType")
            LogUtils.debug(TAG, "XDG current desktop $xdgCurrentDesktop")
        }
    }

    private fun setUsingJFXproperty() {
        System.setProperty("usingJavaFx", "true")
    }

    /**
     * The native property is set before GSSManager.getInstance so it is in place when the manager
     * is created.
     */
    private fun initNativeGSSManager() {
        System.setProperty("sun.security.jgss.native", "true")
        gssManager = GSSManager.getInstance()
    }

    /**
     * On Windows asks Kernel32 for the session id of the current process. If that call fails, and
     * on any other OS, the result is the string 1.
     */
    private fun getTerminalSessionId(os: OS): String {
        return if (os == WINDOWS) {
            val kernel32: Kernel32 = Kernel32.INSTANCE
            val pSessionId = IntByReference()
            if(kernel32.ProcessIdToSessionId(kernel32.GetCurrentProcessId(), pSessionId)) {
                pSessionId.value.toString()
            } else {
                "1"
            }
        } else {
            "1"
        }
    }

    /**
     * Unset and whitespace-only XDG_SESSION_TYPE values both become an empty string before
     * parsing, and non-Linux systems get XdgSessionType.NULL.
     */
    private fun getXdgSessionType(os: OS): XdgSessionType {
        if (os == LINUX) {
            val type: String = System.getenv("XDG_SESSION_TYPE")?.let { it.ifBlank { "" } } ?: ""
            return XdgSessionType.createFromString(type)
        } else {
            return XdgSessionType.NULL
        }
    }

    private fun getXdgCurrentDesktop(os: OS): XdgCurrentDesktop {
        if (os == LINUX) {
            // Same pattern as the session type, but the value is lower-cased before
            // XdgCurrentDesktop parses it.
            val xdgDesktop: String = System.getenv("XDG_CURRENT_DESKTOP")?.let { it.ifBlank { "" } } ?: ""
            return XdgCurrentDesktop.createFromString(xdgDesktop.lowercase())
        } else {
            return XdgCurrentDesktop.NULL
        }
    }

    /**
     * Only Windows gets a path, built from the ProgramFiles environment variable plus a
     * backslash-terminated services subfolder.
     */
    private fun getRdaServicePath(os: OS): String {
        return if (os == WINDOWS) {
            "${System.getenv("ProgramFiles")}\\1C-Connect\\Services\\Remote\\"
        } else {
            ""
        }
    }

    /**
     * Returns [] when isDebug is false; otherwise, e.g., [Mode: Work LogLevel: DEBUG Data:
     * followed by dataDir and a closing bracket, with the parts joined by spaces.
     */
    private fun createInfoToTitle(): String{
        val values: MutableList<String> = mutableListOf()
        if(isDebug){
            values.add("Mode: $mode")
            values.add("LogLevel: $logLevel")
            values.add("Data: $dataDir")
        }
        return "[${values.joinToString(separator = " ")}]"
    }

    fun logParsedContext() = parsedContext.logContextSetup()

    companion object {
        private const val TAG = "ApplicationContext"
        // Read once in init, where a non-empty value replaces uriLink; changes made after
        // construction do not reach an existing instance.
        var uriString = ""
    }
}
