/*
 * Implements remote access for the RMS type by forwarding host and viewer actions to their process
 * wrappers, and service queries to RdaWinService, always using RemoteAccessType.RMS. Starting and
 * stopping the host check whether the RMS service is running. When the service is running,
 * stopHost only unregisters the host and leaves the process alive. A service state change is
 * skipped when the named pipe is already connected.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.services.rms.RmsHostProcess
import com.fenteno.rda.data.services.rms.RmsViewerProcess
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import com.fenteno.rda.core.data.services.RdaWinService

class RmsRemoteAccess(
    private val rmsViewerProcess: RmsViewerProcess,
    private val rmsHostProcess: RmsHostProcess,
    private val rdaWinService: RdaWinService,
    private val namedPipeService: RemoteServiceNamedPipe
) : RemoteAccess {
    override fun startHost(listener: RdaEventListener) {
        // The host process gets an empty string and a flag saying whether the RMS service is
        // currently running.
        rmsHostProcess.start("", rdaWinService.rdaServiceRunning(RemoteAccessType.RMS))
        rmsHostProcess.addRdaEventListener(listener)
    }

    override fun stopHost(listener: RdaEventListener) {
        // The listener is detached before the unregister message, so it receives no events caused
        // by stopping.
        rmsHostProcess.removeRdaEventListener(listener)
        rmsHostProcess.sendMessageUnRegisterAsHost()
        // A running service keeps the host process alive; it is stopped only when the service is
        // not running.
        if (!rdaWinService.rdaServiceRunning(RemoteAccessType.RMS)) {
            rmsHostProcess.stop()
        }
    }

    fun startViewerProcess(dialogId: String, listener: RdaEventListener) {
        rmsViewerProcess.start(dialogId)
        rmsViewerProcess.addRdaEventListener(listener)
    }

    fun sendMessageToViewerToConnect(rdaDataForConnection: RdaDataForConnection) {
        rmsViewerProcess.sendMessageToViewerToConnect(rdaDataForConnection)
    }

    override suspend fun stopViewer(dialogId: String, listener: RdaEventListener) {
        // The listener is removed before the viewer process stops.
        rmsViewerProcess.removeRdaEventListener(listener)
        rmsViewerProcess.stop()
    }

    fun sendMessageRegisterAsHost(rdaDataForConnection: RdaDataForConnection) {
        rmsHostProcess.sendMessageRegisterAsHost(rdaDataForConnection)
        // The session id is stored only after the register message has been sent.
        rmsHostProcess.rdaSessionId = rdaDataForConnection.rdaSessionID
    }

    fun sendMessageToCloseRemoteDesktop(rdaSessionId: String) {
        rmsViewerProcess.sendMessageToCloseRemoteDesktop(rdaSessionId)
    }

    fun checkComponentsExist(): Boolean {
        // Both the viewer and the host executables must be present.
        return rmsViewerProcess.checkProcessFileExist() && rmsHostProcess.checkProcessFileExist()
    }

    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        // A connected pipe counts as success, and no batch file is created or launched.
        if (namedPipeService.getNamedPipeState() == PipeWorkingStep.PIPE_CONNECTED) {
            return true
        }

        return rdaWinService.attemptToChangeServiceState(rdaServiceAction)
    }

    /**
     * Only waits if a previous attemptToChangeServiceState actually launched the batch file.
     */
    suspend fun changeServiceState(): Boolean {
        return rdaWinService.changeServiceState()
    }

    fun getIsExecuteBat(): Boolean {
        return rdaWinService.getIsExecuteBat()
    }

    fun rdaServiceRunning(): Boolean {
        return rdaWinService.rdaServiceRunning(RemoteAccessType.RMS)
    }

    fun rdaServiceExist(): Boolean {
        return rdaWinService.rdaServiceExist(RemoteAccessType.RMS)
    }

    fun getRdaServiceAction(): RdaServiceAction {
        return rdaWinService.getRdaServiceAction()
    }

    fun isViewerConnected(): Boolean {
        return rmsViewerProcess.connected()
    }
}
