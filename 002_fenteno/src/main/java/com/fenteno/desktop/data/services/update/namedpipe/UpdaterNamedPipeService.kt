/*
 * Connects the desktop app to a Windows updater service over a named pipe: requests go out through
 * UpdaterNamedPipeClient, and replies come back as (code, message) pairs into onMessage. Pending
 * callbacks for update availability, download result, pipe connection and app close are stored in
 * nullable fields before a request is sent. onMessage invokes them when the matching reply arrives
 * and usually clears them, and background listeners are told when an update is ready to install.
 * The ABOUT_SERVICE reply sets serviceIsCompatibility, and once it is false checkUpdate and
 * checkParts send nothing. Service state changes are reported through a channel passed in by
 * attemptToChangeServiceState.
 */
package com.fenteno.desktop.data.services.update.namedpipe

import com.fenteno.desktop.base.data.enums.PipeWorkingStep
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.IBackgroundCheckUpdate
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterMessageType
import com.fenteno.desktop.data.services.update.message.MessageAboutService
import com.fenteno.desktop.data.services.update.message.MessageProcessUpdate
import com.fenteno.desktop.data.services.update.message.MessageReadyForDownload
import com.fenteno.desktop.data.services.update.processors.DownloadUpdateProcessor
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.executeBat
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.services.RemoteServiceNamedPipe
import com.sun.jna.Platform
import com.sun.jna.platform.win32.Advapi32
import com.sun.jna.platform.win32.Winsvc

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class UpdaterNamedPipeService(val context: ApplicationContext) : IBackgroundCheckUpdate,
    RemoteServiceNamedPipe,
    CoroutineScope {
    companion object {
        const val TAG: String = "UpdaterNamedPipeService"

        /**
         * True only on Windows when the ConnectUpdater service can be opened and its current state
         * is SERVICE_RUNNING; a stopped or absent service gives false.
         */
        fun isAvailableService() : Boolean{
            if (!Platform.isWindows()) return false

            val (isDeclared, status) = getUpdaterStateService()

            return isDeclared && status.dwCurrentState == Winsvc.SERVICE_RUNNING
        }

        /**
         * If the manager or the service cannot be opened, isDeclared stays false and the status
         * struct is returned unfilled. The service handle is closed before the manager handle that
         * opened it.
         */
        private fun getUpdaterStateService() : Pair<Boolean, Winsvc.SERVICE_STATUS> {
            val manager = Advapi32.INSTANCE
            var isDeclared = false
            val status = Winsvc.SERVICE_STATUS()

            val name = "ConnectUpdater"

            val scManager = manager.OpenSCManager(null, null, Winsvc.SC_MANAGER_ENUMERATE_SERVICE)
            if (scManager != null) {
                val schService = manager.OpenService(
                    scManager,
                    name,
                    Winsvc.SERVICE_QUERY_STATUS
                )
                if (schService != null) {
                    isDeclared = true

                    manager.QueryServiceStatus(schService, status)
                    manager.CloseServiceHandle(schService)
                }

                manager.CloseServiceHandle(scManager)
            }

            return Pair(isDeclared, status)
        }
    }

    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the others; the
     * coroutines run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val backgroundCheckUpdateListeners = mutableListOf<IBackgroundCheckUpdateListener>()

    /**
     * Every reply from the client is routed into onMessage, so this instance receives replies as
     * soon as the client is created.
     */
    private val updaterNamedPipeClient: UpdaterNamedPipeClient = UpdaterNamedPipeClient(context).apply {
        setOnMessage { code, message -> onMessage(code, message) }
    }

    private var setUpdateAvailabilityState: ((UpdateAvailabilityState) -> Unit)? = null
    private var setDownloadResult: ((Boolean) -> Unit)? = null
    var closeApp: (() -> Unit)? = null

    private var changeStateChannel : Channel<Boolean>? = null

    /**
     * Outside macOS this is two levels above the working directory. Trailing separators are
     * trimmed first, so "C:\app\bin\" becomes "C:\app\bin", then "..", "..", joined with
     * PATH_SEPARATOR.
     */
    private val appPath = if (context.os == OSContext.OS.MAC) context.workingDir else "${context.workingDir.trimEnd('\\', '/')}${Constants.PATH_SEPARATOR}..${Constants.PATH_SEPARATOR}.."
    private var downloadProcess: DownloadUpdateProcessor? = null

    /**
     * Null until an ABOUT_SERVICE reply arrives; true only when that reply's mode equals "Work".
     */
    var serviceIsCompatibility: Boolean? = null
        private set

    private var resultConnectToPipe: (() -> Unit)? = null

    /**
     * Set by stop(); while it is STOP_UPDATE, the next ready-for-install reply is dropped and the
     * value is reset to NONE.
     */
    private var stopRequest = UpdaterFailed.NONE

    /**
     * The stored callback runs either from the client's connect callback or from the ABOUT_SERVICE
     * reply, whichever comes first; clearing it afterwards means the other path finds null and
     * does not call it again.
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
     * IDE builds and disabled checks answer MISSING at once. An incompatible service returns
     * without ever calling the callback. While compatibility is still null, the request is sent
     * anyway.
     */
    fun checkUpdate(setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit) {
        if (context.buildFromIDE) {
            LogUtils.info("UpdateService", "Update system not working for builds from IDE")
            setUpdateAvailabilityState.invoke(UpdateAvailabilityState.MISSING)

            return
        }

        if (!context.updatesCheck) {
            LogUtils.info("UpdateService", "Update system not working, because it disabled!")
            setUpdateAvailabilityState.invoke(UpdateAvailabilityState.MISSING)

            return
        }

        if (serviceIsCompatibility == false) {
            return
        }

        this.setUpdateAvailabilityState = setUpdateAvailabilityState
        updaterNamedPipeClient.checkUpdate()
    }

    /**
     * Skips the request when update checks are disabled, the part checker needs no check, or the
     * service is known to be incompatible.
     */
    fun checkParts(checkUpdatePartImpl: IUpdatePart) {
        if (!context.updatesCheck || !checkUpdatePartImpl.needCheckParts()) {
            return
        }

        LogUtils.debug("UpdateService", "Check file parts and install from server...")

        if (serviceIsCompatibility == false) {
            return
        }

        updaterNamedPipeClient.checkParts()
    }

    /**
     * The result callback is answered true by a ready-for-install reply. UPDATE_PROCESS replies
     * are forwarded to the processor built here.
     */
    fun downloadUpdate(listener: IDownloadUpdateListener?, result: (Boolean) -> Unit) {
        this.setDownloadResult = result

        updaterNamedPipeClient.downloadUpdate()

        downloadProcess = DownloadUpdateProcessor(listener) {
            LogUtils.error("UpdaterNamedPipeService", it)
        }
    }

    /**
     * The stored callback is invoked when the service reports that installation has finished.
     */
    fun installUpdate(closeApp: (() -> Unit)?) {
        this.closeApp = closeApp

        updaterNamedPipeClient.installUpdate()
    }

    internal fun onMessage(code: Int, message: String) {
        // Compares the code against each UpdaterMessageType value in turn; a code that matches
        // none of them falls to the final branch.
        if (code == UpdaterMessageType.UPDATE_READY_FOR_INSTALL_MESSAGE.value) {
            // After a user stop, the reply clears both pending callbacks without calling them, so
            // neither caller hears about this download.
            if (stopRequest == UpdaterFailed.STOP_UPDATE) {
                LogUtils.info(TAG, "Update has interrupted by user")

                stopRequest = UpdaterFailed.NONE
                setDownloadResult = null
                setUpdateAvailabilityState = null

                return
            }

            setDownloadResult?.invoke(true)
            setDownloadResult = null

            setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.REQUIRED)
            setUpdateAvailabilityState = null

            backgroundCheckUpdateListeners.forEach { it.onUpdateReadyForInstall() }
        } else if (code == UpdaterMessageType.UPDATE_MISSING.value) {
            setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.MISSING)
            setUpdateAvailabilityState = null
            setDownloadResult = null
        } else if (code == UpdaterMessageType.UPDATE_READY_FOR_DOWNLOAD_MESSAGE.value) {
            val state = MessageReadyForDownload(message)
            // Example: reply version 120 with appVersionCode 118 gives REQUIRED; an equal version
            // gives REQUIRED only when the required flag is set.
            if (state.version > context.appVersionCode || state.required) {
                setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.REQUIRED)
                setUpdateAvailabilityState = null
            } else {
                // This branch keeps the availability callback, so a later reply can still invoke
                // it.
                setUpdateAvailabilityState?.invoke(UpdateAvailabilityState.MISSING)
            }
        } else if (code == UpdaterMessageType.UPDATE_FINISH_INSTALL_MESSAGE.value) {

            // If run.bat exists, it is started before the app closes. It receives the working
            // directory and the update directory as quoted arguments.
            if (File("$appPath/run.bat").exists()) {
                executeBat("$appPath/run.bat", "\"${context.workingDir}\" \"${context.updateDirPath}\"")
            }

            closeApp?.invoke()
        } else if (code == UpdaterMessageType.REMOTE_COMMAND_COMPLETED_SERVICE_MESSAGE.value) {
            // send is a suspending call and onMessage is not, so the send runs in a coroutine on
            // this scope.
            launch {
                changeStateChannel?.send(true)
            }
        } else if (code == UpdaterMessageType.UPDATE_PROCESS_MESSAGE.value) {
            val message = MessageProcessUpdate(message)
            downloadProcess?.process(message.line, message.currentAttempt, message.tryCount)
        } else if (code == UpdaterMessageType.ABOUT_SERVICE.value) {
            val message = MessageAboutService(message)

            serviceIsCompatibility = "Work" == message.mode
            resultConnectToPipe?.invoke()
            resultConnectToPipe = null
        } else {
            // Unrecognised codes report MISSING but leave the callback set.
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

    override fun getNamedPipeState() : PipeWorkingStep {
        return updaterNamedPipeClient.pipeWorkingStep
    }

    /**
     * The channel receives true later, from the REMOTE_COMMAND_COMPLETED reply, or false right
     * away if the client reports that the request failed.
     */
    override suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction, changeStateChannel : Channel<Boolean>){
        this.changeStateChannel = changeStateChannel

        val result = updaterNamedPipeClient.attemptToChangeServiceState(rdaServiceAction)

        if (!result){
            this.changeStateChannel?.send(false)
        }
    }

    /**
     * When the pipe is disconnected and the service is running, this starts a reconnect and
     * returns true before the reconnect completes. After connecting, it waits 1000 ms and checks
     * for updates only if the service proved compatible. When the pipe is not disconnected, it
     * returns true only for a known-compatible service.
     */
    fun checkIsAvailableUpdaterService(): Boolean {
        val state = getNamedPipeState()

        if (state == PipeWorkingStep.PIPE_DISCONNECTED) {
            //Reconnect named pipe if connection aborted
            if (isAvailableService()){
                connectToPipe {
                    launch {
                        delayOnMain(this, 1000)

                        if (serviceIsCompatibility == true) {
                            checkUpdate {}
                        }
                    }
                }

                return true
            }
            else{
                return false
            }
        } else {
            return serviceIsCompatibility == true
        }
    }

    /**
     * Clears both pending callbacks, so no caller is answered after the stop, and records the
     * reason checked by the next ready-for-install reply.
     */
    fun stop(stopRequest: UpdaterFailed) {
        this.stopRequest = stopRequest

        setDownloadResult = null
        setUpdateAvailabilityState = null
        updaterNamedPipeClient.stopUpdate()

    }
}
