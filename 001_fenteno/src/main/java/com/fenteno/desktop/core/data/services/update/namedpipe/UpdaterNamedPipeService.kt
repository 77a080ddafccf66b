/*
 * Connects the desktop app to a Windows updater service over a named pipe. The public methods send
 * connect, check, download, install and stop requests through UpdaterNamedPipeClient, and replies
 * come back later through onMessage. Caller callbacks are kept in nullable fields, and each is
 * invoked at most once before being cleared, so a later reply of the same kind reaches nobody.
 * serviceIsCompatibility is set only by the ABOUT_SERVICE reply, so connectToPipe should come
 * first. Service-state changes report their outcome through a channel that the caller supplies.
 */
package com.fenteno.desktop.core.data.services.update.namedpipe

import com.fenteno.desktop.commonutils.CommonConstants
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.IBackgroundCheckUpdate
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import com.fenteno.desktop.data.services.update.message.MessageAboutService
import com.fenteno.desktop.data.services.update.message.MessageProcessUpdate
import com.fenteno.desktop.data.services.update.message.MessageReadyForDownload
import com.fenteno.desktop.core.data.services.update.processors.DownloadUpdateProcessor
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.core.utils.executeBat
import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import com.fenteno.rda.core.utils.delayOnMain
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Advapi32
import com.sun.jna.platform.win32.Winsvc

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class UpdaterNamedPipeService @Inject constructor(
    val context: IApplicationContext, val logService: ILogService
) : IBackgroundCheckUpdate, RemoteServiceNamedPipe {

    companion object {

        const val TAG = "UpdaterNamedPipeService"

        /**
         * Returns true only on Windows, and only when the "ConnectUpdater" service exists and
         * reports SERVICE_RUNNING. A missing service or an unopenable service manager gives false.
         */
        fun isAvailableService(): Boolean {
            if (!Platform.isWindows())
                return false
            val updaterInstalledAndWork = getUpdaterStateService()
            return updaterInstalledAndWork.first && updaterInstalledAndWork.second.dwCurrentState == Winsvc.SERVICE_RUNNING
        }

        /**
         * Opens the service control manager with enumerate rights, then the service with
         * query-status rights, and returns the pair (exists, status). The service handle is closed
         * before the manager handle. If the manager cannot be opened, the status is returned
         * unfilled.
         */
        private fun getUpdaterStateService(): Pair<Boolean, Winsvc.SERVICE_STATUS> {
            val advapi32 = Advapi32.INSTANCE
            val status = Winsvc.SERVICE_STATUS()
            var exist = false
            val serviceName = "ConnectUpdater"
            val hSCM = advapi32.OpenSCManager(null, null, Winsvc.SC_MANAGER_ENUMERATE_SERVICE)
                ?: return Pair(false, status)

            val hService = advapi32.OpenService(hSCM, serviceName, Winsvc.SERVICE_QUERY_STATUS)
            if (hService != null) {
                exist = true
                advapi32.QueryServiceStatus(hService, status)
                advapi32.CloseServiceHandle(hService)
            }

            advapi32.CloseServiceHandle(hSCM)
            return Pair(exist, status)
        }
    }

    /**
     * Work launched on this scope runs on the Main dispatcher. Because of SupervisorJob, one
     * failing child does not cancel the others.
     */
    val coroutineContext = Dispatchers.Main + SupervisorJob()
    val scope = CoroutineScope(coroutineContext)

    private val backgroundCheckUpdateListeners: MutableList<IBackgroundCheckUpdateListener> =
        mutableListOf()

    private val updaterNamedPipeClient: UpdaterNamedPipeClient

    /**
     * Every reply from the pipe client is routed through onMessage, which makes it the only place
     * where stored callbacks are completed.
     */
    init {
        updaterNamedPipeClient = UpdaterNamedPipeClient(context, logService)
        updaterNamedPipeClient.onMessage = { code, message -> onMessage(code, message) }
    }

    private var setUpdateAvailabilityState: ((UpdateAvailabilityState) -> Unit)? = null
    private var setDownloadResult: ((Boolean) -> Unit)? = null
    var closeApp: (() -> Unit)? = null
    private var changeStateChannel: Channel<Boolean>? = null

    // On non-Mac systems the application root lies two levels above the working directory
    private val appPath =
        if (context.os == IApplicationContext.OS.MAC) {
            context.workingDir
        } else {
            // Trailing slashes are trimmed first so that no doubled separator appears. For
            // example, a working directory ending in "bin\" becomes "...bin", followed by
            // separator, "..", separator, "..".
            context.workingDir.trimEnd('\\', '/') + CommonConstants.PATH_SEPARATOR + ".." + CommonConstants.PATH_SEPARATOR +
                    ".."
        }

    private var downloadProcess: DownloadUpdateProcessor? = null

    /**
     * Stays null until ABOUT_SERVICE arrives and becomes true only when the mode equals "Work".
     * The checks test for == false, so a null value still lets requests through.
     */
    var serviceIsCompatibility: Boolean? = null
        private set

    private var resultConnectToPipe: (() -> Unit)? = null

    /**
     * Set by stop. It is read and reset only by the next ready-for-install reply.
     */
    private var stopRequest = UpdaterFailed.NONE

    /**
     * IDE builds skip the pipe and call back at once. Otherwise the callback is stored, and
     * whichever comes first clears it: the client's connect callback or the ABOUT_SERVICE reply.
     * This way it runs at most once.
     */
    fun connectToPipe(resultConnectToPipe: (() -> Unit)?) {
        if (context.buildFromIDE) {
            resultConnectToPipe?.invoke()
            return
        }
        this.resultConnectToPipe = resultConnectToPipe
        updaterNamedPipeClient.connectToPipe {
            this.resultConnectToPipe?.invoke()
            this.resultConnectToPipe = null
        }
    }

    fun clear() {
        updaterNamedPipeClient.clear()
    }

    /**
     * For IDE builds or when checking is disabled, MISSING is answered synchronously. An
     * incompatible service returns without ever invoking the callback. In every other case the
     * callback waits for a reply.
     */
    fun checkUpdate(setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit) {
        if (context.buildFromIDE) {
            logService.info("UpdateService", "Update system not working for builds from IDE")
            setUpdateAvailabilityState.invoke(UpdateAvailabilityState.MISSING)
            return
        }
        if (!context.updatesCheck) {
            logService.info("UpdateService", "Update system not working, because it disabled!")
            setUpdateAvailabilityState.invoke(UpdateAvailabilityState.MISSING)
            return
        }
        if (serviceIsCompatibility == false)
            return
        this.setUpdateAvailabilityState = setUpdateAvailabilityState
        updaterNamedPipeClient.checkUpdate()
    }

    /**
     * Parts are checked only when updates are enabled and the IUpdatePart asks for it. No callback
     * is kept, so the outcome is not reported here.
     */
    fun checkParts(checkUpdatePartImpl: IUpdatePart) {
        if (!context.updatesCheck)
            return
        if (checkUpdatePartImpl.needCheckParts()) {
            logService.debug("UpdateService", "Check file parts and install from server...")
            if (serviceIsCompatibility == false)
                return
            updaterNamedPipeClient.checkParts()
        }
    }

    fun downloadUpdate(
        listener: IDownloadUpdateListener?,
        result: (Boolean) -> Unit,
    ) {
        // The result callback is completed on ready-for-install, or dropped on MISSING or stop.
        // The processor receives the progress lines from UPDATE_PROCESS replies, and its errors
        // are only logged.
        setDownloadResult = result
        updaterNamedPipeClient.downloadUpdate()
        downloadProcess = DownloadUpdateProcessor(
            listener = listener,
        ) {
            logService.error("UpdaterNamedPipeService", it)
        }
    }

    fun installUpdate(
        closeApp: (() -> Unit)?,
    ) {
        // Kept until UPDATE_FINISH_INSTALL arrives, which then closes the app.
        this.closeApp = closeApp
        updaterNamedPipeClient.installUpdate()
    }

    /**
     * Dispatches on the message code. Most branches complete a stored callback and then null it,
     * so that duplicate replies do nothing.
     */
    private fun onMessage(code: Int, message: String) {
        if (code == UpdaterMessageType.UPDATE_READY_FOR_INSTALL_MESSAGE.value) {
            // After a user stop, the ready reply is swallowed. The flag is reset and both
            // callbacks are dropped without notifying listeners.
            if (stopRequest == UpdaterFailed.STOP_UPDATE) {
                logService.info(TAG, "Update has interrupted by user")
                stopRequest = UpdaterFailed.NONE
                setDownloadResult = null
                setUpdateAvailabilityState = null
                return
            }
            setDownloadResult?.invoke(true)
            setDownloadResult = null
            setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.READY)
            setUpdateAvailabilityState = null
            // Background listeners are notified even when no caller is waiting, for example after
            // checkIsAvailableUpdaterService's empty check.
            backgroundCheckUpdateListeners.forEach { it.onUpdateReadyForInstall() }
        } else if (code == UpdaterMessageType.UPDATE_MISSING.value) {
            setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.MISSING)
            setUpdateAvailabilityState = null
            setDownloadResult = null
        } else if (code == UpdaterMessageType.UPDATE_READY_FOR_DOWNLOAD_MESSAGE.value) {
            val requestDownload = MessageReadyForDownload(message)
            // With app code 10: version 11 gives UPDATE_NEED_DOWNLOADING, version 10 gives
            // MISSING, and version 9 with required set gives REQUIRED.
            if (requestDownload.version > context.appVersionCode || requestDownload.required) {
                if (requestDownload.required)
                    setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.REQUIRED)
                else
                    setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING)
                setUpdateAvailabilityState = null
            } else {
                setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.MISSING)
                setUpdateAvailabilityState = null
            }
        } else if (code == UpdaterMessageType.UPDATE_FINISH_INSTALL_MESSAGE.value) {
            // If run.bat exists in the application root, it is run with the quoted working and
            // update directories before the app is closed.
            if (File("$appPath/run.bat").exists()) {
                executeBat(
                    "$appPath/run.bat",
                    "\"${context.workingDir}\" \"${context.updateDirPath}\"",
                )
            }
            closeApp?.invoke()
        } else if (code == UpdaterMessageType.REMOTE_COMMAND_COMPLETED_SERVICE_MESSAGE.value) {
            // Sends true to the channel stored by attemptToChangeServiceState. It is launched
            // because send suspends and onMessage does not.
            scope.launch {
                changeStateChannel?.send(true)
            }
        } else if (code == UpdaterMessageType.UPDATE_PROCESS_MESSAGE.value) {
            val process = MessageProcessUpdate(message)
            // Ignored unless downloadUpdate has created a processor.
            downloadProcess?.process(process.line, process.currentAttempt, process.tryCount)
        } else if (code == UpdaterMessageType.ABOUT_SERVICE.value) {
            val state = MessageAboutService(message)
            // Any mode other than "Work" marks the service incompatible, which makes later
            // checkUpdate and checkParts calls return early.
            serviceIsCompatibility = "Work" == state.mode
            resultConnectToPipe?.invoke()
            resultConnectToPipe = null
        } else {
            // Unrecognised codes report MISSING but leave the callback set, so a later reply can
            // invoke it again.
            setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.MISSING)
        }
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

    fun stopNamedPipeService() {
        updaterNamedPipeClient.stopRdaPipeClient()
    }

    override val namedPipeState: PipeWorkingStep
        get() = updaterNamedPipeClient.pipeWorkingStep

    /**
     * The channel is stored so the completion reply can send true. If the client rejects the
     * request, false is sent immediately instead.
     */
    override suspend fun attemptToChangeServiceState(
        rdaServiceAction: RdaServiceAction,
        changeStateChannel: Channel<Boolean>
    ) {
        this.changeStateChannel = changeStateChannel
        val result = updaterNamedPipeClient.attemptToChangeServiceState(rdaServiceAction)
        if (!result) {
            this.changeStateChannel?.send(false)
        }
    }

    /**
     * When the pipe is disconnected and the service is running, this starts connecting and returns
     * true before compatibility is known. After connecting it waits one second on Main, then runs
     * a check whose result reaches only the background listeners. When the pipe is in any other
     * state, the answer depends on compatibility, and null counts as false.
     */
    fun checkIsAvailableUpdaterService(): Boolean {
        if (namedPipeState == PipeWorkingStep.PIPE_DISCONNECTED) {
            return if (isAvailableService()) {
                connectToPipe {
                    scope.launch {
                        delayOnMain(1000L)
                        if (serviceIsCompatibility == true) {
                            checkUpdate {}
                        }
                    }
                }
                true
            } else {
                false
            }
        } else {
            return serviceIsCompatibility == true
        }
    }

    /**
     * Clears both callbacks so pending replies reach nobody. Only STOP_UPDATE changes how the next
     * ready-for-install reply is handled.
     */
    fun stop(stopRequest: UpdaterFailed) {
        this.stopRequest = stopRequest
        this.setDownloadResult = null
        this.setUpdateAvailabilityState = null
        this.updaterNamedPipeClient.stopUpdate()
    }
}
