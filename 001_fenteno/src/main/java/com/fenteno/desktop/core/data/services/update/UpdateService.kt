/*
 * Drives an external updater executable to check for, download, install and clear application
 * updates, and to restart the app. Each public operation builds an argument list, with paths
 * Base64-encoded and proxy settings appended when set, and passes it to runUpdater. runUpdater
 * starts the process, streams its merged output line by line to an IOutputProcessor and returns
 * the exit code. The service holds shared mutable state that this loop reads: the current
 * UpdaterState, a pending stop request, the proxy settings and the last attempt number. A daemon
 * Timer runs a self-rescheduling task that periodically checks, downloads and notifies the
 * background listeners.
 */
package com.fenteno.desktop.core.data.services.update

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.enums.UpdateDownloadingToken
import com.fenteno.desktop.data.services.update.IBackgroundCheckUpdate
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.processors.BackgroundInstallUpdateProcessor
import com.fenteno.desktop.core.data.services.update.processors.BaseInstallUpdateProcessor
import com.fenteno.desktop.core.data.services.update.processors.CheckUpdateProcessor
import com.fenteno.desktop.core.data.services.update.processors.DownloadUpdateProcessor
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstallListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IInstallUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IOutputProcessor
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.core.data.services.update.processors.InstallUpdateProcessor
import com.fenteno.desktop.logger.ILogService

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Proxy
import java.util.Base64
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Injected with the application context, which supplies the OS, paths, URLs, pid and CLI
 * arguments, and with a logger. It serves both the foreground update API and the background-check
 * API.
 */
class UpdateService @Inject constructor(val context: IApplicationContext, private val logService: ILogService) :
    IUpdateService, IBackgroundCheckUpdate {

    /**
     * TAG labels every log entry. The try-count bounds clamp the configured retry count that is
     * passed to the updater with -t.
     */
    companion object {
        const val TAG = "UpdateService"
        const val MIN_TRY_COUNT = 1
        const val MAX_TRY_COUNT = 10
    }

    /**
     * coroutineContext is a getter with no backing field, so reading it here before its
     * declaration is valid, and the scope runs on Dispatchers.IO. clear() overrides this with
     * clearFilesDispatcher.
     */
    val scope: CoroutineScope = CoroutineScope(coroutineContext)
    private val clearFilesDispatcher: CoroutineDispatcher = Dispatchers.Default

    val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Reset to false at the start of check, download and install, and set to true only by
     * stopUpdater. After a run it tells whether that run was stopped.
     */
    var isInterruped: Boolean = false
        private set

    private var actualServiceState: UpdaterState = UpdaterState.NOT_WORKING
    /**
     * Written by stop() and read in runUpdater's output loop. It is volatile so that a write made
     * from another thread is seen by that loop without locking.
     */
    @Volatile
    private var stopRequest: UpdaterFailed = UpdaterFailed.NONE

    private var proxyInfo: ProxyInfo? = null
    private var proxyProtocol: String = "http"
    /**
     * Holds the last attempt number parsed from updater output and is passed to the processor with
     * each line. It is not reset between runs.
     */
    private var currentAttempt: Int = 0

    /**
     * Set each time runUpdater starts a process. Calling stopUpdater or updaterDestroy before any
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var updaterProcess: Process

    private val updaterExecutablePath: String
    private val appPath: String
    private val logDirPath: String

    init {
        // The path is relative to context.workingDir, and runUpdater prefixes it with that
        // directory and the separator. UNKNOWN falls back to the Linux name.
        updaterExecutablePath = when (context.os) {
            IApplicationContext.OS.LINUX, IApplicationContext.OS.UNKNOWN -> "updater"
            IApplicationContext.OS.WINDOWS -> "updater.exe"
            IApplicationContext.OS.MAC -> "Contents/MacOS/Updater"
        }
        // On non-Mac systems, trailing slashes or backslashes are trimmed and two parent steps are
        // appended. For example, "/opt/app/bin/" becomes "/opt/app/bin" followed by two "..", so
        // the updater gets the directory two levels up. On Mac the working directory is used
        // unchanged.
        val parentDirPath =
            if (context.os == IApplicationContext.OS.MAC) context.workingDir
            else "${context.workingDir.trimEnd('\\', '/')}${CommonConstants.PATH_SEPARATOR}.." +
                    "${CommonConstants.PATH_SEPARATOR}.."
        appPath = parentDirPath
        // This is a single .log file path under updater_logs, named after the app start time.
        // Every updater run in one session therefore gets the same file name.
        logDirPath =
            "${context.logsDirPath}${CommonConstants.PATH_SEPARATOR}updater_logs${CommonConstants.PATH_SEPARATOR}updater_${
                context.startTime.toString("yyyy-MM-dd HH-mm-ss")
            }.log"
    }

    /**
     * The value is clamped into 1..10 on every read: 0 gives 1, 25 gives 10 and 4 stays 4.
     */
    private val tryCount: Int
        get() = context.tryCount.coerceAtLeast(MIN_TRY_COUNT).coerceAtMost(MAX_TRY_COUNT)

    /**
     * Copy-on-write, so the timer thread can iterate while listeners are added or removed
     * elsewhere.
     */
    private val backgroundCheckUpdateListeners: MutableList<IBackgroundCheckUpdateListener> = CopyOnWriteArrayList()

    /**
     * Holds a single listener, and adding another replaces it. It is handed to the background
     * install processor when install gets no IInstallUpdateListener.
     */
    private var backgroundInstallUpdateListener: IBackgroundInstallListener? = null

    /**
     * Notified in insertion order by onInstallFinish once a background install processor reports
     * completion.
     */
    private var backgroundFinishInstallUpdateListeners: MutableList<IBackgroundInstalledListener> = mutableListOf()

    /**
     * Created by startBackgroundCheck as a daemon timer. Each background task schedules its
     * successor on it, and stopBackgroundCheck cancels it.
     */
    var updateTimer: Timer? = null
        private set

    /**
     * Tells every background-check listener that an update can be installed, independently of the
     * timer task.
     */
    fun sendUpdateReadyForInstall() = backgroundCheckUpdateListeners.forEach { listener ->
        listener.onUpdateReadyForInstall()
    }

    /**
     * Runs the updater's check-update command synchronously and maps its findings to a single
     * UpdateAvailabilityState.
     */
    override fun check(
        listener: ICheckUpdateListener?,
        isNeedRequired: Boolean,
        checkParts: Boolean
    ): UpdateAvailabilityState {
        fun getUpdateState(): UpdateAvailabilityState {
            // Each of these guards returns MISSING without starting the updater and without
            // touching actualServiceState.
            if (context.isInstallForAllUsers) {
                logService.info(TAG, "Insufficient permissions. Update MISSING")
                return UpdateAvailabilityState.MISSING
            }
            if (context.buildFromIDE) {
                logService.info(TAG, "Update system not working for builds from IDE")
                logService.info(TAG, "Update MISSING")
                return UpdateAvailabilityState.MISSING
            }
            if (!context.updatesCheck) {
                logService.info(TAG, "Update system not working, because it disabled!")
                logService.info(TAG, "Update MISSING")
                return UpdateAvailabilityState.MISSING
            }
            logService.info(TAG, "Check update...")
            isInterruped = false
            actualServiceState = UpdaterState.CHECK_UPDATE
            val encoder = Base64.getEncoder()
            val processor = CheckUpdateProcessor(listener)
            // runBlocking holds the calling thread until the updater exits, so check is
            // synchronous for its caller.
            val result = runBlocking {
                // Paths are Base64-encoded so that separators, spaces or non-ASCII characters pass
                // through the command line intact. The URL, try count and certificate flag go as
                // plain text.
                val argList = arrayListOf(
                    "-a",
                    encoder.encodeToString(appPath.toByteArray()),
                    "-i",
                    encoder.encodeToString(context.updateDirPath.toByteArray()),
                    "-u",
                    context.updatesUrl,
                    "-t",
                    tryCount.toString(),
                    "-c",
                    context.sslCertCheck.toString(),
                    "-l",
                    encoder.encodeToString(logDirPath.toByteArray())
                )
                // Proxy arguments are appended only after setupProxyParams received a non-null
                // value. runUpdater masks the password in the logged command.
                proxyInfo?.let { info ->
                    argList.addAll(
                        listOf(
                            "--proxyUrl",
                            "$proxyProtocol://${info.proxyAddress}:${info.proxyPort}"
                        )
                    )
                    argList.addAll(listOf("--proxyUser", info.proxyUsername))
                    argList.addAll(listOf("--proxyPassword", info.proxyPassword))
                }
                if (checkParts) {
                    argList.add("--parts-check")
                }
                runUpdater(processor, "check-update", argList.toTypedArray())
            }

            // Reset before the results are inspected, so the state goes back to NOT_WORKING
            // whatever the outcome.
            actualServiceState = UpdaterState.NOT_WORKING
            // The order of these tests sets precedence: a non-zero exit, then rollback, then
            // required (only when the caller asks), then parts download, full download, quiet
            // parts install, ready-for-install (returned as REQUIRED), plain availability, and
            // finally MISSING. For example, isRequired together with isNeedRequired false and
            // isNeedDownload true yields UPDATE_NEED_DOWNLOADING.
            if (result != 0) {
                return UpdateAvailabilityState.UPDATE_CHECK_ERROR
            }
            if (processor.rollbacked) {
                logService.error(TAG, "Update ROLLBACKED")
                return UpdateAvailabilityState.ROLLBACKED
            }
            if (processor.isRequired && isNeedRequired) {
                logService.warning(TAG, "Update REQUIRED")
                return UpdateAvailabilityState.REQUIRED
            }
            if (processor.isNeedPartsDownload) {
                logService.info(TAG, "Update NEED PARTS DOWNLOADING")
                return UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING
            }
            if (processor.isNeedDownload || processor.isNeedPartsDownload) {
                logService.info(TAG, "Update NEED DOWNLOADING")
                return UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING
            }
            if (processor.isAvailable && processor.isReadyForQuietPartsInstall) {
                logService.info(TAG, "Update READY FOR QUIET PARTS INSTALL")
                return UpdateAvailabilityState.READY_PARTS_INSTALL
            }
            if (processor.isAvailable && processor.isReadyForInstall) {
                logService.info(TAG, "Update READY FOR INSTALL")
                return UpdateAvailabilityState.REQUIRED
            }
            if (processor.isAvailable) {
                logService.info(TAG, "Update AVAILABLE")
                return UpdateAvailabilityState.AVAILABLE
            }
            logService.info(TAG, "Update MISSING")
            return UpdateAvailabilityState.MISSING
        }

        return getUpdateState()
    }

    /**
     * Runs download-update synchronously. It returns true only when the updater exits with 0, and
     * false on a non-zero exit, a stop request or an exception.
     */
    override fun download(listener: IDownloadUpdateListener?): Boolean {
        logService.info(TAG, "Downloading update...")
        isInterruped = false
        actualServiceState = UpdaterState.DOWNLOAD_UPDATE
        val encoder = Base64.getEncoder()
        // The lambda sends the processor's error messages to the log.
        val processor = DownloadUpdateProcessor(listener) { logService.error(TAG, it) }
        return try {
            // Unlike check and install, no -a application path is passed here.
            val argList = arrayListOf(
                "-i",
                encoder.encodeToString(context.updateDirPath.toByteArray()),
                "-u",
                context.updatesUrl,
                "-t",
                tryCount.toString(),
                "-c",
                context.sslCertCheck.toString(),
                "-l",
                encoder.encodeToString(logDirPath.toByteArray())
            )
            proxyInfo?.let { info ->
                argList.addAll(
                    listOf(
                        "--proxyUrl",
                        "$proxyProtocol://${info.proxyAddress}:${info.proxyPort}"
                    )
                )
                argList.addAll(listOf("--proxyUser", info.proxyUsername))
                argList.addAll(listOf("--proxyPassword", info.proxyPassword))
            }
            val result = runUpdater(processor, "download-update", argList.toTypedArray())
            actualServiceState = UpdaterState.NOT_WORKING
            result == 0
        } catch (ex: Exception) {
            logService.error(TAG, "Error while download update: ${ex.message}")
            actualServiceState = UpdaterState.NOT_WORKING
            false
        }
    }

    // Picks the attempt number out of updater lines shaped like "STATE | ATTEMPT | NUMBER | <n>"
    private fun getCurrentAttempt(line: String?) {
        try {
            if (line.isNullOrBlank()) {
                return
            }
            // Example: "STATE | ATTEMPT | NUMBER | 3" splits into four trimmed parts and sets
            // currentAttempt to 3. An unknown token name, a missing part or a non-numeric count
            // throws, and the exception is only logged at debug level.
            val parts = line.trim().split('|').map { it.trim() }.toMutableList()
            // The short-circuit order matters: each removeFirst consumes the next part only if the
            // previous test passed.
            if (parts.removeFirst() != "STATE" ||
                parts.removeFirst() != "ATTEMPT" ||
                UpdateDownloadingToken.valueOf(parts.removeFirst()) != UpdateDownloadingToken.NUMBER
            ) {
                return
            }
            currentAttempt = parts.removeFirst().toInt()
        } catch (ex: Exception) {
            logService.debug(TAG, "Error parsing line: $ex")
        }
    }

    /**
     * Kills the process and clears the pending request, so the next run starts with no stop
     * pending.
     */
    private fun stopUpdater() {
        updaterProcess.destroy()
        logService.info(TAG, "Update has interrupted by user")
        stopRequest = UpdaterFailed.NONE
        isInterruped = true
    }

    /**
     * In blocking mode it returns the updater's exit code, or -1 on a stop or an error. In async
     * mode it returns 0 as soon as the process starts and never reads its output.
     */
    private fun runUpdater(
        processor: IOutputProcessor?,
        command: String,
        args: Array<String>,
        appArgs: Array<String> = emptyArray(),
        async: Boolean = false
    ): Int {
        // Clears any stop request left over from earlier, so only requests made during this run
        // take effect.
        stopRequest = UpdaterFailed.NONE
        val process: ArrayList<String> = ArrayList()
        // Command layout: the executable, the command name, an optional --silent, the command's
        // own arguments, and then "--" followed by the application arguments when there are any.
        process.add("${context.workingDir}${CommonConstants.PATH_SEPARATOR}$updaterExecutablePath")
        process.add(command)
        if(async) {
            process.add("--silent")
        }
        process.addAll(args)
        if (appArgs.isNotEmpty()) {
            process.add("--")
            process.addAll(appArgs)
        }
        val processBuilder = ProcessBuilder(process)
        // Merges stderr into stdout, so one reader drains all of the updater's output.
        processBuilder.redirectErrorStream(true)
        val loggedCommand = processBuilder.command().toMutableList()
        // indexOf returns -1 when the flag is absent, which gives 0 here. The range check also
        // skips a flag that has no value after it. Only an existing password value is replaced by
        // *** in the logged copy; the real command keeps it.
        val passwordIndex = loggedCommand.indexOf("--proxyPassword") + 1
        if (passwordIndex in 1 until loggedCommand.size) {
            loggedCommand[passwordIndex] = "***"
        }
        logService.debug(TAG, loggedCommand.joinToString(" "))
        try {
            updaterProcess = processBuilder.start()
            if (async) {
                return 0
            }
            val reader = BufferedReader(InputStreamReader(updaterProcess.inputStream))
            try {
                // The loop ends when readLine returns null at end of stream. Stop requests are
                // examined only when a non-blank line arrives, so a stop takes effect at the
                // updater's next line of output.
                do {
                    var line: String?
                    line = reader.readLine()
                    // Called before the processor, so the attempt number carried on this very line
                    // is already current when the processor sees it.
                    getCurrentAttempt(line)
                    if (!line.isNullOrBlank()) {
                        when (stopRequest) {
                            // Destroys the updater and returns -1 without waiting for its exit
                            // code.
                            UpdaterFailed.STOP_UPDATE -> {
                                stopUpdater()
                                return -1
                            }
                            // A retry request is only cleared here, and the updater keeps running.
                            UpdaterFailed.RETRY_UPDATE -> {
                                stopRequest = UpdaterFailed.NONE
                            }
                            else -> {}
                        }
                    }
                    if (!line.isNullOrBlank()) {
                        logService.debug(TAG, line)
                        processor?.process(line, currentAttempt, tryCount)
                    }
                } while (line != null)
            } catch (ex: Exception) {
                logService.error(TAG, "Error while parsing updater process output. ${ex.message}")
                logService.trace(TAG, ex)
                return -1
            } finally {
                reader.close()
            }
            logService.debug(TAG, "Finish updater process output parsing")
            // All output has been read before waiting, so the exit code comes from a process that
            // has already closed its stdout.
            return updaterProcess.waitFor()
        } catch (ex: Exception) {
            logService.error(TAG, "Error while running updater!")
            logService.trace(TAG, ex)
        }

        // Reached when starting the process, or waiting for it, throws.
        return -1
    }

    /**
     * Starts install-update with the app path, the update directory, the current pid and the log
     * path. The app's raw CLI arguments are passed Base64-encoded after "--".
     */
    override fun install(
        listener: IUpdateListener?,
        async: Boolean,
        withRuntime: Boolean,
        closeApp: (() -> Unit)?
    ) {
        logService.info(TAG, "Preparing to install the agent...")
        isInterruped = false
        actualServiceState = UpdaterState.INSTALL_UPDATE
        val encoder = Base64.getEncoder()
        // A listener that is an IInstallUpdateListener gets the foreground processor. Any other
        // listener, including null, gets the background processor instead, which reports to
        // backgroundInstallUpdateListener and calls onInstallFinish when the install finishes.
        val processor: BaseInstallUpdateProcessor =
            if (listener is IInstallUpdateListener) InstallUpdateProcessor(listener)
            else BackgroundInstallUpdateProcessor(logService, backgroundInstallUpdateListener) {
                onInstallFinish()
            }
        try {
            logService.debug(
                TAG,
                "Preparation for agent installation is complete. Starting the installation"
            )
            val argList = arrayListOf(
                "-a",
                encoder.encodeToString(appPath.toByteArray()),
                "-i",
                encoder.encodeToString(context.updateDirPath.toByteArray()),
                "-p",
                context.pid.toString(),
                "-l",
                encoder.encodeToString(logDirPath.toByteArray())
            )
            if (withRuntime) {
                argList.add("--withRuntime")
            }
            argList.add("--isProcess")

            val rawArgList =
                context.rawCliArgs.map { encoder.encodeToString(it.toByteArray()) }
                    .toTypedArray()

            // When async is true this returns 0 as soon as the updater starts, so the success log
            // below only means it was launched.
            val installResult = runUpdater(processor, "install-update", argList.toTypedArray(), rawArgList, async)
            // The result is only logged, and install returns nothing. actualServiceState stays
            // INSTALL_UPDATE until onInstallFinish runs or an exception is caught.
            if(installResult == 0) {
                logService.debug(TAG, "Installation has been completed successfully")
            } else {
                logService.debug(TAG, "An error occurred while installing updates")
            }
            // closeApp runs whatever installResult is, but never when withRuntime is set.
            if(!withRuntime && closeApp != null) {
                closeApp()
            }
        } catch (ex: Exception) {
            logService.error(TAG, "Error while install update: ${ex.message}")
            actualServiceState = UpdaterState.NOT_WORKING
        }
    }

    /**
     * Callback from the background processor. It notifies the finish listeners and then marks the
     * service idle.
     */
    private fun onInstallFinish() {
        backgroundFinishInstallUpdateListeners.forEach { listener ->
            listener.onBackgroundInstallFinish()
        }
        actualServiceState = UpdaterState.NOT_WORKING
    }


    /**
     * Runs clear-update on the Default dispatcher in the service scope and returns the Job at
     * once. No processor is given, so the output is only logged.
     */
    override fun clear(): Job = scope.launch(clearFilesDispatcher) {
        val encoder = Base64.getEncoder()
        runUpdater(null, "clear-update", arrayOf("-a", encoder.encodeToString(appPath.toByteArray())))
    }

    /**
     * Only records the request; runUpdater acts on it when it reads the updater's next non-blank
     * line. STOP_UPDATE kills the process, while RETRY_UPDATE is just cleared.
     */
    override fun stop(stopRequest: UpdaterFailed) {
        this.stopRequest = stopRequest
    }

    /**
     * Kills the current updater process at once, without waiting for its output.
     */
    override fun updaterDestroy() {
        stopUpdater()
    }

    /**
     * SOCKS proxies get socks5, and any other type or null gets http. Passing null also drops the
     * proxy arguments from later commands.
     */
    override fun setupProxyParams(proxyInfo: ProxyInfo?) {
        proxyProtocol =
            if (proxyInfo?.proxyType == Proxy.Type.SOCKS)
                "socks5" else "http"
        this.proxyInfo = proxyInfo
    }

    override fun getCurrentUpdaterState(): UpdaterState {
        return actualServiceState
    }

    /**
     * Runs only when update checks are enabled and the part reports that parts need checking. A
     * ready parts install is installed at once. Parts that need downloading are installed only if
     * the download succeeds, and any other state ends the call. Both installs run synchronously
     * with the runtime and use the background processor, since no listener is passed.
     */
    override fun checkPartsUpdate(checkUpdatePartImpl: IUpdatePart) {
        if (context.updatesCheck && checkUpdatePartImpl.needCheckParts()) {
            logService.debug(TAG, "Check file parts and install from server...")
            val updateState = check(isNeedRequired = false, checkParts = true)
            when (updateState) {
                UpdateAvailabilityState.READY_PARTS_INSTALL -> {
                    install(null, async = false, withRuntime = true, null)
                }
                UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING -> {
                    if (download()) {
                        install(null, async = false, withRuntime = true, null)
                    }
                }
                else -> {
                    return
                }
            }
        }
    }

    /**
     * Does nothing when update checks are disabled. The first task fires after its own random
     * delay, and each task then schedules the next, so checks continue until the timer is
     * cancelled.
     */
    override fun startBackgroundCheck(isAvailableUpdateService: () -> Boolean) {
        if (context.updatesCheck) {
            val checkTask = BackgroundUpdateCheckTask(
                context.updatesInterval,
                this,
                isAvailableUpdateService,
                logService
            )
            logService.info(
                TAG,
                "Background update service start, next check in ${checkTask.delay} seconds"
            )
            // A daemon timer does not keep the JVM alive on its own.
            updateTimer = Timer("BackgroundUpdateService", true)
            updateTimer?.schedule(checkTask, checkTask.delay * 1000L)
        }
    }

    /**
     * Clears the background-check listeners and cancels the timer. The finish-install listeners
     * and the install listener are kept.
     */
    override fun stopBackgroundCheck() {
        removeAllBackgroundCheckUpdateListeners()
        updateTimer?.cancel()
    }

    override fun addBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener) {
        backgroundCheckUpdateListeners.add(listener)
    }

    override fun removeBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener) {
        backgroundCheckUpdateListeners.remove(listener)
    }

    override fun removeAllBackgroundCheckUpdateListeners() {
        backgroundCheckUpdateListeners.clear()
    }

    override fun addBackgroundInstallUpdateListener(listener: IBackgroundInstallListener) {
        backgroundInstallUpdateListener = listener
    }

    override fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        backgroundFinishInstallUpdateListeners.add(listener)
    }

    override fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        backgroundFinishInstallUpdateListeners.remove(listener)
    }

    /**
     * Launches restart-app in async mode with --silent, passing the app path, the pid and the
     * Base64-encoded raw CLI arguments. It returns as soon as the updater starts and ignores the
     * result.
     */
    override fun restartApp() {
        logService.info(TAG, "Restarting app...")
        val encoder = Base64.getEncoder()
        try {
            val argList = arrayListOf(
                "-a",
                encoder.encodeToString(appPath.toByteArray()),
                "-p",
                context.pid.toString()
            )
            val rawArgList =
                context.rawCliArgs.map { encoder.encodeToString(it.toByteArray()) }
                    .toTypedArray()
            runUpdater(null, "restart-app", argList.toTypedArray(), rawArgList, true)
        } catch (ex: Exception) {
            logService.error(TAG, "Error while restart app: ${ex.message}")
        }
    }

    /**
     * A one-shot TimerTask. Because a TimerTask cannot be scheduled twice, each run builds a fresh
     * task for the next check.
     */
    private class BackgroundUpdateCheckTask(
        private val intervalInSeconds: Int,
        private val updateService: UpdateService,
        private val isAvailableUpdateService: () -> Boolean,
        private val logService: ILogService
    ) : TimerTask() {
        private val randomizer = Random()
        /**
         * The delay falls in [interval, 3 × interval) seconds; for example, 3600 gives 3600 to
         * 10799. Random.nextInt needs a positive bound, so an interval of 0 or less makes
         * construction throw IllegalArgumentException.
         */
        val delay: Int = intervalInSeconds + randomizer.nextInt(intervalInSeconds * 2)
        override fun run() {
            // The check runs only when the callback returns false. True means the update service
            // is busy, and this round is skipped.
            if (!isAvailableUpdateService()) {
                logService.info(TAG, "Background update check started...")
                // Each forEach walks a snapshot of the listeners, so changes made meanwhile take
                // effect on the next pass.
                updateService.backgroundCheckUpdateListeners.forEach { listener ->
                    listener.onStartUpdateCheck()
                }
                // Blocks the timer thread until the updater exits, so the next task is scheduled
                // only after the whole check, and any download, have finished.
                val updateState = updateService.check(isNeedRequired = false)
                when (updateState) {
                    // check returns REQUIRED for an update that is ready to install, so that case
                    // also lands in this branch.
                    UpdateAvailabilityState.READY, UpdateAvailabilityState.REQUIRED -> {
                        updateService.backgroundCheckUpdateListeners.forEach { listener ->
                            listener.onUpdateReadyForInstall()
                        }
                    }
                    UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING -> {
                        updateService.backgroundCheckUpdateListeners.forEach { listener ->
                            listener.onStartUpdateDownload()
                        }
                        // Listeners hear ready-for-install only when the download exits with 0. On
                        // failure nothing more is sent this round.
                        if (updateService.download()) {
                            updateService.backgroundCheckUpdateListeners.forEach { listener ->
                                listener.onUpdateReadyForInstall()
                            }
                        }
                    }
                    else -> {
                        // Every other state, including AVAILABLE, the parts states and check
                        // errors, is reported to the listeners as missing.
                        updateService.backgroundCheckUpdateListeners.forEach { listener ->
                            listener.onUpdateMissing()
                        }
                    }
                }
            } else {
                logService.info(
                    TAG,
                    "The update service is running. Background update check skipped"
                )
            }
            logService.info(TAG, "Next update check in $delay seconds")
            // Schedules the next check on the same timer. If the timer was cancelled in the
            // meantime, Timer.schedule throws IllegalStateException out of run.
            updateService.updateTimer?.schedule(
                BackgroundUpdateCheckTask(
                    intervalInSeconds,
                    updateService,
                    isAvailableUpdateService,
                    logService
                ),
                delay * 1000L
            )
        }
    }
}
