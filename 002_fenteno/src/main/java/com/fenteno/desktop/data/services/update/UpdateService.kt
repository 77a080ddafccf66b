/*
 * Runs an external updater executable as a child process to check for, download, install and clear
 * updates and to restart the app. Each operation builds a command line of Base64-encoded paths and
 * plain options, and runUpdater starts the process, reads its merged output line by line, tracks
 * the attempt number from STATE lines and hands each line to a processor whose flags or callbacks
 * become the result. actualServiceState records the operation in progress, and stopRequest lets
 * another thread have runUpdater kill the process at its next output line. A daemon Timer runs a
 * one-shot task that checks and downloads in the background, notifies listeners and then schedules
 * its own successor.
 */
package com.fenteno.desktop.data.services.update

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.enums.UpdateDownloadingToken
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.processors.BackgroundInstallUpdateProcessor
import com.fenteno.desktop.data.services.update.processors.BaseInstallUpdateProcessor
import com.fenteno.desktop.data.services.update.processors.CheckUpdateProcessor
import com.fenteno.desktop.data.services.update.processors.DownloadUpdateProcessor
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstallListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IInstallUpdateListener
import com.fenteno.desktop.data.services.update.processors.IOutputProcessor
import com.fenteno.desktop.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.data.services.update.processors.InstallUpdateProcessor
import com.fenteno.desktop.utils.ApplicationContext

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Base64
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.math.max

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Implements CoroutineScope only so that clear can launch its work without the caller supplying a
 * scope.
 */
class UpdateService(val context: ApplicationContext) : IUpdateService, CoroutineScope, IBackgroundCheckUpdate {
    companion object {
        const val TAG = "UpdateService"
        /**
         * Bounds applied by getTryCount to the retry count passed to the updater with -t.
         */
        const val MIN_TRY_COUNT = 1
        const val MAX_TRY_COUNT = 10
    }

    /**
     * The context holds only Dispatchers.IO and no Job, so each coroutine launched from this scope
     * is a root job that nothing cancels as a group.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    /**
     * Used by clear in place of the scope's IO dispatcher.
     */
    private val clearFilesDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Set to true only by stopUpdater and reset to false when check, download or install starts.
     */
    var isInterruped = false
        private set

    /**
     * Each operation sets its own state on entry; check and download reset it to NOT_WORKING on
     * every exit, install only on an exception or through onInstallFinish.
     */
    private var actualServiceState: UpdaterState = UpdaterState.NOT_WORKING
    /**
     * Written by stop from any thread and read by the runUpdater loop; runUpdater clears it at the
     * start of every run so an earlier request cannot end a new run.
     */
    private var stopRequest: UpdaterFailed = UpdaterFailed.NONE

    private var proxyInfo: ProxyInfo? = null
    /**
     * The scheme is always http; it prefixes the host and port in the --proxyUrl argument.
     */
    private var proxyProtocol: String = "http"

    /**
     * Holds the last attempt number parsed from updater output; nothing resets it between runs,
     * and it is passed to the processor with every line.
     */
    private var currentAttempt: Int = 0

    /**
     * Assigned only when runUpdater starts a process, so stopUpdater and updaterDestroy need a
     * prior run or the lateinit access throws.
     */
    private lateinit var updaterProcess: Process
    /**
     * Relative to workingDir; runUpdater joins the two to build the executable path.
     */
    private val updaterExecutablePath = when (context.os){
        OSContext.OS.WINDOWS -> "updater.exe"
        OSContext.OS.MAC -> "Contents/MacOS/Updater"
        OSContext.OS.LINUX, OSContext.OS.UNKNOWN -> "updater"
    }

    /**
     * Outside macOS the app root is two levels above the working dir, e.g. "/opt/app/bin/" with
     * "/" as separator becomes "/opt/app/bin/../.."; trimEnd drops the trailing separator so it is
     * not doubled.
     */
    private val appPath = if (context.os == OSContext.OS.MAC) {
        context.workingDir
    } else {
        context.workingDir.trimEnd('\\', '/') + Constants.PATH_SEPARATOR + ".." + Constants.PATH_SEPARATOR + ".."
    }
    /**
     * One log file per application run, named after the start time; every updater command writes
     * to the same file.
     */
    private val logDirPath = context.logsDirPath +
            Constants.PATH_SEPARATOR + "updater_logs" +
            Constants.PATH_SEPARATOR + "updater_" + context.startTime.toString("yyyy-MM-dd HH-mm-ss") + ".log"

    /**
     * Copy-on-write lets the timer thread iterate the listeners while other threads add or remove
     * them.
     */
    private val backgroundCheckUpdateListeners = CopyOnWriteArrayList<IBackgroundCheckUpdateListener>()
    /**
     * Created by startBackgroundCheck; each task schedules the next one on it, so cancelling it
     * ends the chain.
     */
    var updateTimer: Timer? = null
        private set

    /**
     * Only one listener is kept; each call to addBackgroundInstallUpdateListener replaces it.
     */
    private var backgroundInstallUpdateListener: IBackgroundInstallListener? = null
    private var backgroundFinishInstallUpdateListeners = mutableListOf<IBackgroundInstalledListener>()

    ////////////////////////////////////
    // Update interaction methods
    ////////////////////////////////////

    fun sendUpdateReadyForInstall() {
        // Lets callers fire the same ready-for-install notification the background task sends.
        backgroundCheckUpdateListeners.forEach { it.onUpdateReadyForInstall() }
    }

    private fun getTryCount(): Int {
        // Clamps the configured count to 1..10, e.g. 0 becomes 1, 25 becomes 10 and 4 stays 4.
        return minOf(max(context.tryCount, MIN_TRY_COUNT), MAX_TRY_COUNT)
    }
    // Available update checking
    override fun check(listener: ICheckUpdateListener?, isNeedRequired: Boolean, checkParts: Boolean): UpdateAvailabilityState {
        // All-users installs and IDE builds return before any process starts; only when update
        // checks are enabled is the updater run.
        if (context.isInstallForAllUsers){
            // installed for all users: insufficient permissions to update
            LogUtils.info(TAG, "Insufficient permissions. Update MISSING")
            return UpdateAvailabilityState.MISSING
        } else if (!context.buildFromIDE) {
            if (context.updatesCheck) {
                LogUtils.info(TAG, "Check update...")
                isInterruped = false
                actualServiceState = UpdaterState.CHECK_UPDATE
                // Paths go to the updater Base64-encoded from their UTF-8 bytes, while the URL,
                // try count and SSL flag are passed as plain text.
                val base64Encoder = Base64.getEncoder()
                val processor = CheckUpdateProcessor(listener)
                // runBlocking blocks the calling thread until runUpdater returns the exit code,
                // which is then handed to let.
                runBlocking {
                    val args = arrayListOf(
                        "-a", base64Encoder.encodeToString(appPath.toByteArray()),
                        "-i", base64Encoder.encodeToString(context.updateDirPath.toByteArray()),
                        "-u", context.updatesUrl, "-t", getTryCount().toString(), "-c", context.sslCertCheck.toString(),
                        "-l", base64Encoder.encodeToString(logDirPath.toByteArray())
                    )
                    // Proxy options are appended only after setupProxyParams has stored a non-null
                    // proxy.
                    proxyInfo?.let { proxy ->
                        args.addAll(
                            listOf(
                                "--proxyUrl", "$proxyProtocol://${proxy.proxyAddress}:${proxy.proxyPort}",
                                "--proxyUser", proxy.proxyUsername,
                                "--proxyPassword", proxy.proxyPassword,
                            )
                        )
                    }
                    if (checkParts){
                        args.add("--parts-check")
                    }
                    runUpdater(processor, "check-update", *args.toTypedArray())
                }.let { exitCode ->
                    actualServiceState = UpdaterState.NOT_WORKING
                    // The flags are tested in a fixed order and the first match wins, e.g. a
                    // rollback with an available update yields ROLLBACKED; a non-zero exit,
                    // including -1 from a stop, falls through to MISSING.
                    if (exitCode == 0) {
                        if (processor.rollbacked) {
                            LogUtils.error(TAG, "Update ROLLBACKED")
                            return UpdateAvailabilityState.ROLLBACKED
                        }
                        // A required update is only reported as REQUIRED when the caller asks for
                        // it; otherwise evaluation continues with the download flags.
                        if (processor.isRequired && isNeedRequired) {
                            LogUtils.warning(TAG, "Update REQUIRED")
                            return UpdateAvailabilityState.REQUIRED
                        }
                        // Parts downloading is reported ahead of a full download when both flags
                        // are set.
                        if (processor.isNeedPartsDownload) {
                            LogUtils.info(TAG, "Update NEED PARTS DOWNLOADING")
                            return UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING
                        }
                        if (processor.isNeedDownload || processor.isNeedPartsDownload){
                            LogUtils.info(TAG, "Update NEED DOWNLOADING")
                            return UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING
                        }
                        if (processor.isAvailable && processor.isReadyForQuietPartsInstall) {
                            LogUtils.info(TAG, "Update READY FOR QUIET PARTS INSTALL")
                            return UpdateAvailabilityState.READY_PARTS_INSTALL
                        }
                        // A downloaded update ready to install is reported as REQUIRED, which the
                        // background task treats as ready for install.
                        if (processor.isAvailable && processor.isReadyForInstall) {
                            LogUtils.info(TAG, "Update READY FOR INSTALL")
                            return UpdateAvailabilityState.REQUIRED
                        }
                        if (processor.isAvailable) {
                            LogUtils.info(TAG, "Update AVAILABLE")
                            return UpdateAvailabilityState.AVAILABLE
                        }
                    }
                }
            }
            else {
                LogUtils.info(TAG, "Update system not working, because it disabled!")
            }
        } else {
            LogUtils.info(TAG, "Update system not working for builds from IDE")
        }
        // Reached when updates are disabled, for IDE builds, on a non-zero exit and when the
        // processor set none of the tested flags.
        LogUtils.info(TAG, "Update MISSING")
        return UpdateAvailabilityState.MISSING
    }

    /**
     * Returns true only on exit code 0; a stop request, a start failure or an output error gives
     * -1 and so false, and the state goes back to NOT_WORKING on every path.
     */
    override fun download(listener: IDownloadUpdateListener?): Boolean {
        LogUtils.info(TAG, "Downloading update...")
        isInterruped = false
        actualServiceState = UpdaterState.DOWNLOAD_UPDATE
        val base64Encoder = Base64.getEncoder()
        // Errors reported by the processor are only logged; the returned Boolean comes from the
        // exit code alone.
        val processor = DownloadUpdateProcessor(listener) { error -> LogUtils.error(TAG, error) }
        try {
            // Unlike check, no -a application path is passed for downloading.
            val args = arrayListOf(
                "-i", base64Encoder.encodeToString(context.updateDirPath.toByteArray()),
                "-u", context.updatesUrl, "-t", getTryCount().toString(), "-c", context.sslCertCheck.toString(),
                "-l", base64Encoder.encodeToString(logDirPath.toByteArray())
            )
            proxyInfo?.let { proxy ->
                args.addAll(
                    listOf(
                        "--proxyUrl", "$proxyProtocol://${proxy.proxyAddress}:${proxy.proxyPort}",
                        "--proxyUser", proxy.proxyUsername,
                        "--proxyPassword", proxy.proxyPassword,
                    )
                )
            }
            val result = runUpdater(processor, "download-update", *args.toTypedArray())
            actualServiceState = UpdaterState.NOT_WORKING
            return result == 0
        } catch (e: Exception) {
            LogUtils.error(TAG, "Error while download update: ${e.message}")
        }
        actualServiceState = UpdaterState.NOT_WORKING
        return false
    }

    /**
     * Parses lines such as "STATE | ATTEMPT | NUMBER | 3" into currentAttempt = 3. Any other line
     * returns at the first mismatched token, an unknown token makes valueOf throw, and a short
     * line makes removeFirst throw; both exceptions are only logged at debug level.
     */
    private fun getCurrentAttempt(line: String?){
        try{
            if (line != null && line.isNotBlank()){
                val loadAttemptsParams = line.trim().split('|').map { it.trim() }.toMutableList()
                if (loadAttemptsParams.removeFirst() != "STATE") return
                if (loadAttemptsParams.removeFirst() != "ATTEMPT") return
                if (UpdateDownloadingToken.valueOf(loadAttemptsParams.removeFirst()) != UpdateDownloadingToken.NUMBER) return
                currentAttempt = loadAttemptsParams.removeFirst().toInt()
            }
        } catch (e: Exception){
            LogUtils.debug(TAG, "Error parsing line: $e")
        }
    }

    /**
     * Clears the stop request after killing the process so that the next run does not stop at
     * once.
     */
    private fun stopUpdater(){
        updaterProcess.destroy()
        LogUtils.info(TAG, "Update has interrupted by user")
        stopRequest = UpdaterFailed.NONE
        isInterruped = true
    }

    /**
     * Returns the process exit code in synchronous mode, -1 after a stop or any failure, and 0 as
     * soon as an async process has started, without waiting for it.
     */
    private fun runUpdater(processor: IOutputProcessor?, command: String, vararg args: String, appArgs: Array<String> = arrayOf(), async: Boolean = false): Int {
        stopRequest = UpdaterFailed.NONE
        val cmd = arrayListOf(
            "${context.workingDir}${Constants.PATH_SEPARATOR}${updaterExecutablePath}",
            command
        )
        // --silent is placed right after the command, before the other options.
        if (async) {
            cmd.add("--silent")
        }
        cmd.addAll(args)
        // Application arguments follow a "--" separator so the updater can tell them apart from
        // its own options.
        if (appArgs.isNotEmpty()){
            cmd.add("--")
            cmd.addAll(appArgs)
        }
        val processBuilder = ProcessBuilder(cmd)
        // Merging stderr into stdout means a single stream carries all the output, and error text
        // is also logged and given to the processor.
        processBuilder.redirectErrorStream(true)
        // the proxy password is masked in the logged command line
        val commandParts = processBuilder.command()
        // For instance "updater check-update --proxyPassword secret" is logged as "updater
        // check-update --proxyPassword ***".
        val loggedCommand = commandParts.mapIndexed { index, part ->
            if (index > 0 && commandParts[index - 1] == "--proxyPassword") "***" else part
        }
        LogUtils.debug(TAG, loggedCommand.joinToString(" "))
        try {
            updaterProcess = processBuilder.start()
            if (!async) {
                // Output is read only in synchronous mode; async runs leave the stream unread.
                val reader = BufferedReader(InputStreamReader(updaterProcess.inputStream))
                try{
                    var line: String?
                    do {
                        line = reader.readLine()
                        // Runs before the null check and ignores null or blank lines itself.
                        getCurrentAttempt(line)
                        if (line != null && line.isNotBlank()){
                            // A stop request is acted on only when a non-blank line arrives, so an
                            // updater that prints nothing is not stopped until it does;
                            // RETRY_UPDATE just clears the request.
                            when (stopRequest){
                                UpdaterFailed.RETRY_UPDATE -> stopRequest = UpdaterFailed.NONE
                                UpdaterFailed.STOP_UPDATE -> {
                                    stopUpdater()
                                    return -1
                                }
                                else -> {}
                            }
                        }
                        // The stop check comes first, so the line that triggers a stop is never
                        // passed to the processor.
                        if (line != null && line.isNotBlank()){
                            LogUtils.debug(TAG, line)
                            processor?.process(line, currentAttempt, getTryCount())
                        }
                    }
                    while (line != null)
                } catch (e: Exception) {
                    LogUtils.error(TAG, "Error while parsing updater process output. ${e.message}")
                    LogUtils.trace(TAG, e)
                    return -1
                } finally {
                    reader.close()
                }
                LogUtils.debug(TAG, "Finish updater process output parsing")
                // The exit code is read after end of stream, i.e. once the process has closed its
                // output.
                return updaterProcess.waitFor()
            }
        } catch (e: Exception){
            LogUtils.error(TAG, "Error while running updater!")
            LogUtils.trace(TAG, e)
            return -1
        }
        // Reached only in async mode; updaterProcess still refers to the running process, so
        // stopUpdater can destroy it.
        return 0
    }

    override fun install(listener: IUpdateListener?, async: Boolean, withRuntime: Boolean, closeApp: (() -> Unit)?) {
        LogUtils.info(TAG, "Preparing to install the agent...")
        isInterruped = false
        actualServiceState = UpdaterState.INSTALL_UPDATE
        val base64Encoder = Base64.getEncoder()
        // An IInstallUpdateListener gets the interactive processor; any other listener, including
        // null, is ignored in favour of the background processor, which reports to the stored
        // background install listener and calls onInstallFinish.
        val processor: BaseInstallUpdateProcessor = if (listener is IInstallUpdateListener){
            InstallUpdateProcessor(listener)
        } else {
            BackgroundInstallUpdateProcessor(backgroundInstallUpdateListener) { onInstallFinish() }
        }
        try {
            LogUtils.debug(TAG, "Preparation for agent installation is complete. Starting the installation")
            val argsInstall = arrayListOf(
                "-a", base64Encoder.encodeToString(appPath.toByteArray()),
                "-i", base64Encoder.encodeToString(context.updateDirPath.toByteArray()),
                "-p", context.pid.toString(),
                "-l", base64Encoder.encodeToString(logDirPath.toByteArray())
            )
            if (withRuntime){
                argsInstall.add("--withRuntime")
            }
            // --isProcess is added on every install, with or without runtime.
            argsInstall.add("--isProcess")
            // The app's raw command-line arguments are passed Base64-encoded after "--".
            val exitCode = runUpdater(processor, "install-update",
                *argsInstall.toTypedArray(),
                appArgs = context.rawCliArgs.map { base64Encoder.encodeToString(it.toByteArray())}.toTypedArray(),
                async = async
            )
            if (exitCode == 0) LogUtils.debug(TAG, "Installation has been completed successfully")
            else LogUtils.debug(TAG, "An error occurred while installing updates")
            // Without the runtime flag the app is closed whatever the exit code was.
            if (!withRuntime){
                closeApp?.invoke()
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "Error while install update: ${e.message}")
            actualServiceState = UpdaterState.NOT_WORKING
        }
    }

    /**
     * Called by the background processor's completion callback; it notifies listeners before
     * resetting the state.
     */
    private fun onInstallFinish(){
        backgroundFinishInstallUpdateListeners.forEach { it.onBackgroundInstallFinish() }
        actualServiceState = UpdaterState.NOT_WORKING
    }

    /**
     * Returns the launched Job so callers can wait for cleanup; with no processor, output lines
     * are only logged.
     */
    override fun clear(): Job {
        return launch(clearFilesDispatcher) {
            val base64Encoder = Base64.getEncoder()
            runUpdater(null, "clear-update", "-a", base64Encoder.encodeToString(appPath.toByteArray()))
        }
    }

    /**
     * Takes effect at the updater's next non-blank output line, not immediately.
     */
    override fun stop(stopRequest: UpdaterFailed){
        this.stopRequest = stopRequest
    }

    /**
     * Unlike stop, destroys the process right away.
     */
    override fun updaterDestroy(){
        stopUpdater()
    }

    override fun setupProxyParams(proxyInfo: ProxyInfo?) {
        this.proxyInfo = proxyInfo
    }

    override fun getCurrentUpdaterState(): UpdaterState {
        return actualServiceState
    }

    /**
     * Parts are checked with isNeedRequired off and installed with runtime on, so closeApp is
     * never involved and the app keeps running; an install follows a download only if the download
     * returns true.
     */
    override fun checkPartsUpdate(checkUpdatePartImpl: IUpdatePart) {
        if (context.updatesCheck && checkUpdatePartImpl.needCheckParts()){
            LogUtils.debug(TAG, "Check file parts and install from server...")
            when (check(isNeedRequired = false, checkParts = true)) {
                UpdateAvailabilityState.READY_PARTS_INSTALL ->
                    install(listener = null, async = false, withRuntime = true, closeApp = null)
                UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING -> {
                    if (download()){
                        install(listener = null, async = false, withRuntime = true, closeApp = null)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * One-shot task that, after running, schedules a fresh instance on the same timer.
     */
    private class BackgroundUpdateCheckTask(private val intervalInSeconds: Int,
                                            private val updateService: UpdateService,
                                            private val isAvailableUpdateService: () -> Boolean) : TimerTask() {

        private val randomizer = Random()

        /**
         * The delay lies in [interval, 3 × interval) seconds, e.g. 60 gives 60 to 179; nextInt
         * needs a positive bound, so the interval must be above zero. Each new task draws a new
         * delay.
         */
        val delay = intervalInSeconds + randomizer.nextInt(2 * intervalInSeconds)
        override fun run() {
            // The callback returning true means the service is busy, and this round is skipped
            // without touching listeners.
            if (!isAvailableUpdateService()) {
                LogUtils.info(TAG, "Background update check started...")
                // A download that fails notifies no listener; every state other than READY,
                // REQUIRED and UPDATE_NEED_DOWNLOADING is reported as missing.
                when (updateService.check(isNeedRequired = false)) {
                    UpdateAvailabilityState.READY, UpdateAvailabilityState.REQUIRED -> {
                        updateService.backgroundCheckUpdateListeners.forEach { it.onUpdateReadyForInstall() }
                    }
                    UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING -> {
                        if (updateService.download()) {
                            updateService.backgroundCheckUpdateListeners.forEach { it.onUpdateReadyForInstall() }
                        }
                    }
                    else -> {
                        updateService.backgroundCheckUpdateListeners.forEach { it.onUpdateMissing() }
                    }
                }
            } else {
                LogUtils.info(TAG, "The update service is running. Background update check skipped")
            }
            LogUtils.info(TAG, "Next update check in $delay seconds")
            // Rescheduling happens whether or not the check ran, so checks continue until the
            // timer is cancelled.
            updateService.updateTimer?.schedule(BackgroundUpdateCheckTask(intervalInSeconds, updateService, isAvailableUpdateService), delay * 1000L)
        }
    }

    /**
     * The timer thread is a daemon, so it does not keep the JVM alive.
     */
    override fun startBackgroundCheck(isAvailableUpdateService: () -> Boolean) {
        if (context.updatesCheck) {
            val checkTask = BackgroundUpdateCheckTask(context.updatesInterval, this, isAvailableUpdateService)
            LogUtils.info(TAG, "Background update service start, next check in ${checkTask.delay} seconds")
            updateTimer = Timer("BackgroundUpdateService", true)
            updateTimer?.schedule(checkTask, checkTask.delay * 1000L)
        }
    }

    /**
     * Listeners are cleared first; cancel then stops the timer, discarding any pending task.
     */
    override fun stopBackgroundCheck() {
        removeAllBackgroundCheckUpdateListeners()
        updateTimer?.cancel()
    }

    override fun addBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener) {
        backgroundCheckUpdateListeners.add(listener)
    }

    override fun removeBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener){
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
     * Runs asynchronously with --silent, so this returns once the updater has started and does not
     * wait for the restart.
     */
    override fun restartApp() {
        LogUtils.info(TAG, "Restarting app...")
        val base64Encoder = Base64.getEncoder()
        try {
            runUpdater(null, "restart-app",
                "-a", base64Encoder.encodeToString(appPath.toByteArray()),
                "-p", context.pid.toString(),
                appArgs = context.rawCliArgs.map { base64Encoder.encodeToString(it.toByteArray())}.toTypedArray(),
                async = true
            )
        } catch (e: Exception) {
            LogUtils.error(TAG, "Error while restart app: ${e.message}")
        }
    }
}
