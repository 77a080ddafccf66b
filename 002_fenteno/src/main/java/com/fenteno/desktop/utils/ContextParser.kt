/*
 * Builds the app's startup settings with picocli from two sources: key=value pairs in a properties
 * file inside a per-user data folder, and the process arguments. The folder depends on --dataDir,
 * so init parses that option alone first, then builds localDirPath, then parses the file, the CLI
 * and finally both together. Errors and unmatched arguments from the file and CLI passes are kept
 * in private fields and are written out only when logContextSetup is called.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.Mode
import com.fenteno.desktop.base.utils.LogUtils

import java.io.File
import java.net.URL
import java.util.Properties

import net.harawata.appdirs.AppDirsFactory

import org.apache.log4j.Level

import picocli.CommandLine

internal class ContextParser(private val cliOptions: Array<String>) {

    companion object {
        private const val TAG = "ContextParser"
    }

    private val fileName = "context.properties"

    /**
     * collectErrors(true) makes parseArgs record bad input in the ParseResult instead of throwing,
     * so a broken file or argument does not stop construction.
     */
    private val commandLine = CommandLine(this).apply {
        this.commandSpec.parser().collectErrors(true)
    }

    lateinit var localDirPath: String

    @CommandLine.Parameters
    var appParam: Array<String> = arrayOf()
        private set

    @CommandLine.Option(names = ["--mode"], converter = [ModeOptionCapitalizeConverter::class])
    var mode: Mode? = null

    @CommandLine.Option(names = ["--dataDir"])
    var dataDir: String = ContextDefaults.defaultDataDir()

    @CommandLine.Option(names = ["--logLevel"], converter = [LogLevelCliOptionConverter::class])
    var logLevel: Level? = null

    @CommandLine.Option(names = ["--logUI"])
    var logUI: Boolean = false

    @CommandLine.Option(names = ["--disableLogNetwork"])
    var disableLogNetwork: Boolean = false

    @CommandLine.Option(names = ["--logWebRTC"])
    var logWebRTC: Boolean = false

    @CommandLine.Option(names = ["--logDB"])
    var logDB: Boolean = false

    @CommandLine.Option(names = ["--logEncryption"])
    var logEncryption: Boolean? = null

    @CommandLine.Option(names = ["--logInfo"])
    var logTitleInfo: Boolean = false

    @CommandLine.Option(names = ["--routerUrl"])
    var routerUrl : URL? = null

    @CommandLine.Option(names = ["--updatesCheck"])
    var updatesCheck : Boolean? = null

    @CommandLine.Option(names = ["--updatesCheckInterval"])
    var updatesInterval : Int? = null

    @CommandLine.Option(names = ["--updatesCheckUrl"])
    var updatesUrl : URL? = null

    @CommandLine.Option(names = ["--dbEncryption"])
    var enableLocalDbEncryption: Boolean? = null

    @CommandLine.Option(names = ["--withOsStarted"])
    var withOsStarted: Boolean? = null

    @CommandLine.Option(names = ["--login", "/login"])
    var autoLogin: String? = null

    @CommandLine.Option(names = ["--password", "/password"])
    var autoPassword: String? = null

    @CommandLine.Option(names = ["/startedfrom1cconf"])
    var startedFrom1C: Boolean = false

    @CommandLine.Option(names = ["--proxyAddress"])
    var proxyAddress: String? = null

    @CommandLine.Option(names = ["--proxyPort"])
    var proxyPort: Int? = null

    @CommandLine.Option(names = ["--proxyLogin"])
    var proxyLogin: String? = null

    @CommandLine.Option(names = ["--proxyPassword"])
    var proxyPassword: String? = null

    @CommandLine.Option(names = ["--rdaAccessPassword"])
    var rdaAccessPassword: String? = null

    @CommandLine.Option(names = ["--rdaSavedPasswordsFile"], converter = [SavedPasswordsFilePathConverter::class])
    var rdaSavedPasswordsFile: File? = null

    @CommandLine.Option(names = ["--tryCount"])
    var tryCount: Int? = null

    @CommandLine.Option(names = ["--sslCertCheck"])
    var sslCertCheck: Boolean = true

    @CommandLine.Option(names = ["--useOldRda"])
    var useOldRda: Boolean = false

    @CommandLine.Option(names = ["--disableAnonRDA"])
    var disableAnonRDA: Boolean = false

    @CommandLine.Option(names = ["--useAuthExternalBrowser"])
    var useAuthExternalBrowser: Boolean = true

    /**
     * picocli fills this with leftovers from the latest parseArgs call, so it is copied right
     * after each pass to keep file and CLI leftovers apart.
     */
    @CommandLine.Unmatched
    private var unmatchedArguments: Array<String>? = arrayOf()

    private var fileParsingResult: List<Exception> = emptyList()
    private var fileUnmatchedArgs: Array<String> = arrayOf()

    private var cliParsingResult: List<Exception> = emptyList()
    private var cliUnmatchedArgs: Array<String> = arrayOf()

    private var fileException: Exception? = null

    var uriLink = ""

    init {
        // Only --dataDir is parsed first because the properties file location depends on it; it is
        // found only in the --dataDir=value form.
        commandLine.parseArgs(cliOptions.find { it.substringBefore('=') == "--dataDir" } ?: "")

        constructLocalDirPath()
        initializeContext(fileName)

        // Keeps the first positional argument whose text before the first colon is exactly
        // connect, e.g. connect:abc; an argument without a colon gives an empty prefix and is
        // skipped.
        appParam.find {
            it.substringBefore(":", "") == "connect"
        }?.let {
            uriLink = it
        }
    }

    fun logContextSetup() {
        // Parse errors are logged only when the file was read; a read failure is logged only if it
        // is an IllegalArgumentException, so a missing file stays silent.
        if (fileException == null) {
            if (fileParsingResult.isNotEmpty() || fileUnmatchedArgs.isNotEmpty())
                logParsingResult(fileParsingResult, fileUnmatchedArgs, "context.properties")
        } else if (fileException is IllegalArgumentException)
            LogUtils.debug(TAG, "${fileName} error: ${fileException?.message}")

        if (cliParsingResult.isNotEmpty() || cliUnmatchedArgs.isNotEmpty()) logParsingResult(cliParsingResult, cliUnmatchedArgs, "CLI")
    }

    private fun logParsingResult(result: List<Exception>, unmatched: Array<String>, context: String) {
        if (result.isNotEmpty()) {
            for (error in result) {
                if (error is CommandLine.OverwrittenOptionException)
                    continue
                // Drops text up to the first $, so picocli.CommandLine$MissingParameterException:
                // msg is logged as MissingParameterException: msg.
                LogUtils.debug(TAG, "$context: ${error.toString().substringAfter("$")}")
            }
        }

        if (unmatched.isNotEmpty()) {
            for (error in unmatched) {
                LogUtils.debug(TAG, "Unmatched parameters in $context: ${error.substringAfter("$")}")
            }
        }
    }

    // the `try` block is local to the function so an exception on the call site does not cancel other app initialization code
    private fun getPropertiesFromFile(fileName: String): Array<String> {
        try {
            File(localDirPath + fileName).reader().use { reader ->
                val properties = Properties().let {
                    it.load(reader)
                    it
                }
                // Each entry becomes a --key=value argument so the file goes through the same
                // options as the command line; order follows the Properties table, not the file.
                return properties.entries.map { "--${it.key}=${it.value}" }.toTypedArray()
            }
        } catch (e: Exception) {
            // Any failure leaves the file contributing no arguments and is kept for
            // logContextSetup.
            fileException = e
        }
        return arrayOf()
    }

    private fun initializePropertiesFromFile(fileName: String): Array<String> {
        return getPropertiesFromFile(fileName).also {
            if (it.isNotEmpty()) {
                fileParsingResult = commandLine.parseArgs(*it).errors()
                unmatchedArguments?.also { fileUnmatchedArgs = it }
            }
        }
    }

    private fun initializePropertiesFromCLI() {
        if (cliOptions.isNotEmpty()) {
            cliParsingResult = commandLine.parseArgs(*cliOptions).errors()
            unmatchedArguments?.also { cliUnmatchedArgs = it }
        }
    }

    private fun initializeContext(fileName: String) {
        // The separate file and CLI passes only gather errors per source; the combined parse below
        // sets the final values.
        val argumentsFromFile = initializePropertiesFromFile(fileName)
        initializePropertiesFromCLI()

        // File arguments come first so a CLI value replaces the file's, e.g. proxyPort=8080 in the
        // file and --proxyPort=3128 on the command line gives 3128.
        val args = argumentsFromFile + cliOptions

        if (args.isNotEmpty()) {
            commandLine.apply {
                // Lets an option present in both sources be replaced instead of raising an
                // overwritten-option error.
                setOverwrittenOptionsAllowed(true)
                parseArgs(*args)
            }
        }
    }

    private fun constructLocalDirPath() {
        // Appends dataDir and a trailing separator to the user data folder from AppDirs, so file
        // names can be appended directly.
        localDirPath = "" + AppDirsFactory.getInstance()
            .getUserDataDir("1C-Connect", "", "Fenteno LLC") + dataDir + Constants.PATH_SEPARATOR
    }
}
