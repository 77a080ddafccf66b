/*
 * Builds the application's startup settings by merging a properties file with command-line
 * arguments through picocli. The constructor first parses only the --dataDir option, which decides
 * the per-user folder that context.properties is read from, and each file entry becomes a
 * --key=value argument. File arguments and CLI arguments are each parsed alone to record their
 * errors and unmatched arguments. They are then parsed together with overwriting allowed, so CLI
 * values, placed last, win. Logging is deferred: enableLogger must come before logContextSetup,
 * otherwise every log call is skipped by the null-safe calls.
 */
package com.fenteno.desktop.context.impl

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.enums.Mode
import com.fenteno.desktop.context.impl.utils.LogLevelCliOptionConverter
import com.fenteno.desktop.context.impl.utils.ModeOptionCapitalizeConverter
import com.fenteno.desktop.context.impl.utils.SavedPasswordsFilePathConverter
import com.fenteno.desktop.logger.ILogService
import net.harawata.appdirs.AppDirsFactory
import org.apache.log4j.Level
import picocli.CommandLine
import picocli.CommandLine.Option
import picocli.CommandLine.OverwrittenOptionException
import picocli.CommandLine.Unmatched
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.Properties

class ContextParser(private val cliOptions: Array<String>) {
    private val fileName = "context.properties"
    /**
     * Binding to this makes every parseArgs call below write straight into the annotated fields of
     * this instance.
     */
    private val commandLine = CommandLine(this)
    /**
     * Assigned in init before the properties file is read; it always ends with a path separator,
     * so a file name can be appended directly.
     */
    lateinit var localDirPath: String

    @CommandLine.Parameters
    var appParam: Array<String> = emptyArray()
        private set

    @Option(names = ["--mode"], converter = [ModeOptionCapitalizeConverter::class])
    var mode: Mode? = null

    @Option(names = ["--dataDir"])
    var dataDir: String = "default"

    @Option(names = ["--logLevel"], converter = [LogLevelCliOptionConverter::class])
    var logLevel: Level? = null

    @Option(names = ["--logUI"])
    var logUI: Boolean = false

    @Option(names = ["--disableLogNetwork"])
    var disableLogNetwork: Boolean = false

    @Option(names = ["--logWebRTC"])
    var logWebRTC: Boolean = false

    @Option(names = ["--logDB"])
    var logDB: Boolean = false

    @Option(names = ["--logEncryption"])
    var logEncryption: Boolean? = null

    @Option(names = ["--logInfo"])
    var logTitleInfo: Boolean = false

    @Option(names = ["--routerUrl"])
    var routerUrl: URL? = null

    @Option(names = ["--updatesCheck"])
    var updatesCheck: Boolean? = null

    @Option(names = ["--updatesCheckInterval"])
    var updatesInterval: Int? = null

    @Option(names = ["--updatesCheckUrl"])
    var updatesUrl: URL? = null

    @Option(names = ["--dbEncryption"])
    var enableLocalDbEncryption: Boolean? = null

    @Option(names = ["--withOsStarted"])
    var withOsStarted: Boolean? = null

    @Option(names = ["--login", "/login"])
    var autoLogin: String? = null

    @Option(names = ["--password", "/password"])
    var autoPassword: String? = null

    @Option(names = ["/startedfrom1cconf"])
    var startedFrom1C: Boolean = false

    @Option(names = ["--proxyAddress"])
    var proxyAddress: String? = null

    @Option(names = ["--proxyPort"])
    var proxyPort: Int? = null

    @Option(names = ["--proxyLogin"])
    var proxyLogin: String? = null

    @Option(names = ["--proxyPassword"])
    var proxyPassword: String? = null

    @Option(names = ["--rdaAccessPassword"])
    var rdaAccessPassword: String? = null

    @Option(
        names = ["--rdaSavedPasswordsFile"],
        converter = [SavedPasswordsFilePathConverter::class]
    )
    var rdaSavedPasswordsFile: File? = null

    @Option(names = ["--tryCount"])
    var tryCount: Int? = null

    @Option(names = ["--sslCertCheck"])
    var sslCertCheck: Boolean = true

    @Option(names = ["--sslCertRevCheck"])
    var sslCertRevCheck: Boolean = false

    @Option(names = ["--disableAnonRDA"])
    var disableAnonRDA: Boolean = false

    @Option(names = ["--useAuthExternalBrowser"])
    var useAuthExternalBrowser: Boolean = true

    @Option(names = ["--oomDump"])
    var createDumpAfterOomError: Boolean = false

    @Option(names = ["--enableCpuMonitor"])
    var enableCpuMonitor: Boolean = false

    @Unmatched
    private var unmatchedArguments: Array<String>? = arrayOf()

    /**
     * Results of the file-only and CLI-only parses, held until logContextSetup reports them.
     */
    private var fileParsingResult : List<Exception> = emptyList<Exception>()
    private var fileUnmatchedArgs : Array<String> = arrayOf()
    private var cliParsingResult : List<Exception> = emptyList<Exception>()
    private var cliUnmatchedArgs : Array<String> = arrayOf()
    /**
     * Set when reading the properties file fails; in that case the file contributes no arguments.
     */
    private var fileException : Exception? = null
    var uriLink = ""

    var logService: ILogService? = null

    fun enableLogger(logService: ILogService) {
        this.logService = logService
    }

    init {
        // With errors collected, parseArgs stores bad input in its result instead of throwing, so
        // malformed options cannot abort construction.
        commandLine.commandSpec.parser().collectErrors(true)
        // --dataDir is parsed first because it determines where the properties file is read from
        val dataDirIndex =
            cliOptions.indexOfFirst { element -> element.substringBefore('=') == "--dataDir" }
        // For ["--mode", "x", "--dataDir", "work"] the index is 2 with no '=', so elements 2..3
        // are copied; minOf stops a trailing "--dataDir" from reading past the array.
        val dataDirCommand = if (dataDirIndex < 0) arrayOf("") else cliOptions.copyOfRange(
            dataDirIndex,
            minOf(dataDirIndex + if ('=' in cliOptions[dataDirIndex]) 1 else 2, cliOptions.size)
        )
        commandLine.parseArgs(*dataDirCommand)
        constructLocalDirPath()
        initializeContext(fileName)
        // substringBefore with "" as the fallback makes arguments without a colon yield "", so
        // only values such as "connect:abc" match.
        uriLink = appParam.find { element -> element.substringBefore(":", "") == "connect" } ?: ""
    }

    fun logContextSetup() {
        val error = fileException
        when (error) {
            null -> {
                if (fileParsingResult.isNotEmpty() || fileUnmatchedArgs.isNotEmpty()) {
                    logParsingResult(fileParsingResult, fileUnmatchedArgs, fileName)
                }
            }
            is IllegalArgumentException -> {
                logService?.debug(TAG, "$fileName error: ${error.message}")
            }
            else -> Unit
        }
        if (cliParsingResult.isNotEmpty() || cliUnmatchedArgs.isNotEmpty()) {
            logParsingResult(cliParsingResult, cliUnmatchedArgs, "CLI")
        }
    }

    private fun logParsingResult(
        result: List<Exception>,
        unmatchedArgs: Array<String>,
        context: String
    ) {
        if (result.isNotEmpty()) {
            result.forEach { error ->
                when (error) {
                    is OverwrittenOptionException -> Unit
                    else -> logService?.debug(
                        TAG,
                        "$context: ${error.toString().substringAfter('$')}"
                    )
                }
            }
        }
        if (unmatchedArgs.isNotEmpty()) {
            unmatchedArgs.forEach { error ->
                logService?.debug(
                    TAG,
                    "Unmatched parameters in $context: ${error.substringAfter('$')}"
                )
            }
        }
    }

    private fun getPropertiesFromFile(fileName: String): Array<String> {
        return try {
            val configFile = File("$localDirPath$fileName")
            val props = InputStreamReader(configFile.inputStream(), Charsets.UTF_8).use { reader ->
                Properties().apply { load(reader) }
            }
            // Each entry is turned into the same --key=value form used on the command line, so the
            // file can only set options declared above.
            props.map { prop -> "--${prop.key}=${prop.value}" }.toTypedArray()
        } catch (e: Exception) {
            fileException = e
            emptyArray()
        }
    }

    private fun initializePropertiesFromFile(fileName: String): Array<String> {
        val properties = getPropertiesFromFile(fileName)
        if (properties.isNotEmpty()) {
            // The file is parsed alone here, so its errors can be reported apart from CLI errors.
            fileParsingResult = commandLine.parseArgs(*properties).errors()
            unmatchedArguments?.let {
                fileUnmatchedArgs = it
            }
        }
        return properties
    }

    private fun initializePropertiesFromCLI() {
        if (cliOptions.isNotEmpty()) {
            cliParsingResult = commandLine.parseArgs(*cliOptions).errors()
            unmatchedArguments?.let {
                cliUnmatchedArgs = it
            }
        }
    }

    private fun initializeContext(fileName: String) {
        // File arguments come first and CLI arguments last, so in the combined parse a CLI value
        // replaces the file value for the same option.
        val properties = initializePropertiesFromFile(fileName) + cliOptions
        initializePropertiesFromCLI()
        if (properties.isNotEmpty()) {
            // Overwriting is allowed only now, after the separate parses have run under the
            // default rule, so that the combined parse accepts options given in both sources.
            commandLine.setOverwrittenOptionsAllowed(true)
            commandLine.parseArgs(*properties)
        }
    }

    private fun constructLocalDirPath() {
        // The data folder is the platform's user data directory for the application with dataDir
        // appended, for example ".../default/" when no --dataDir is given.
        val dir = AppDirsFactory.getInstance()
            .getUserDataDir("1C-Connect", "", "Sample Software Ltd") +
                dataDir + CommonConstants.PATH_SEPARATOR
        localDirPath = dir
    }

    companion object {
        private const val TAG = "ContextParser"
    }
}
