/*
 * Routes each update operation to one of two backends: an external updater reached through
 * UpdaterNamedPipeService, or the in-process UpdateService. Most calls take the pipe path only
 * when serviceReadyToWork holds at the moment of the call, and otherwise fall back to
 * UpdateService. Some calls skip the pipe entirely: proxy setup, state queries, restart and
 * finish-install listeners always go to UpdateService. Background check listeners are registered
 * with both backends so they get results from whichever one produces them.
 */
package com.fenteno.desktop.core.data.repositories.update

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.services.update.UpdateService
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.enums.PipeWorkingStep
import kotlinx.coroutines.runBlocking

import javax.inject.Inject

class UpdateRepository @Inject constructor(
    private val updateService: UpdateService,
    private val updaterNamedPipeService: UpdaterNamedPipeService
): IUpdateRepository {
    /**
     * True only when the updater service is available, its pipe is in PIPE_CONNECTED state and its
     * compatibility flag is exactly true; if any of these fails, calls go to UpdateService
     * instead.
     */
    private fun serviceReadyToWork(): Boolean {
        return UpdaterNamedPipeService.isAvailableService() &&
                updaterNamedPipeService.namedPipeState == PipeWorkingStep.PIPE_CONNECTED &&
                updaterNamedPipeService.serviceIsCompatibility == true
    }

    override fun checkUpdate(listener: ICheckUpdateListener?, setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit, isNeedRequired: Boolean) {
        if (serviceReadyToWork())
            // On the pipe path the pipe service reports availability through the callback itself,
            // and listener and isNeedRequired are not passed on.
            updaterNamedPipeService.checkUpdate(setUpdateAvailabilityState)
        else
            setUpdateAvailabilityState(updateService.check(listener, isNeedRequired))
    }
    override fun connectToUpdaterPipe(resultConnectToPipe: () -> Unit)  {
        // When no updater service is available the callback runs at once, so callers go on even
        // though no connection exists.
        if (UpdaterNamedPipeService.isAvailableService())
            updaterNamedPipeService.connectToPipe(resultConnectToPipe)
        else
            resultConnectToPipe()
    }
    override fun checkPartsUpdate(checkPartsImpl: IUpdatePart) {
        if (serviceReadyToWork())
            updaterNamedPipeService.checkParts(checkPartsImpl)
        else
            updateService.checkPartsUpdate(checkPartsImpl)
    }
    override suspend fun downloadUpdate(listener: IDownloadUpdateListener?, result: (Boolean) -> Unit)  {
        if (serviceReadyToWork())
            updaterNamedPipeService.downloadUpdate(listener, result)
        else
            result(updateService.download(listener) && !updateService.isInterruped)
    }
    /**
     * runBlocking blocks the calling thread until the chosen install call returns; the fallback
     * uses no listener, async true and the default runtime.
     */
    override fun installUpdate(closeApp: (() -> Unit)?) = runBlocking {
        if (serviceReadyToWork())
            updaterNamedPipeService.installUpdate(closeApp)
        else
            updateService.install(null, true, closeApp = closeApp)
    }
    override fun installUpdate(listener: IUpdateListener?, async: Boolean, runtime: Boolean, closeApp: (() -> Unit)?) {
        if (serviceReadyToWork())
            // The pipe path ignores listener, async and runtime and only passes closeApp.
            updaterNamedPipeService.installUpdate(closeApp)
        else
            updateService.install(listener, async, runtime, closeApp)
    }
    override fun cancelUpdate(stopRequest: UpdaterFailed) {
        if (serviceReadyToWork())
            updaterNamedPipeService.stop(stopRequest)
        else
            updateService.stop(stopRequest)
    }
    override fun updaterDestroy() {
        // Only the local service is destroyed; when the pipe is ready nothing is done here.
        if (!serviceReadyToWork())
            updateService.updaterDestroy()
    }
    override fun sendUpdateReadyForInstall() {
        updateService.sendUpdateReadyForInstall()
    }

    override fun addBackgroundCheckUpdatesListener(listener: IBackgroundCheckUpdateListener) {
        updaterNamedPipeService.addBackgroundCheckUpdateListener(listener)
        // The same listener is added to both backends, so it may receive notifications from
        // either.
        updateService.addBackgroundCheckUpdateListener(listener)
    }
    override fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        updateService.addBackgroundFinishInstallUpdateListener(listener)
    }
    override fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        updateService.removeBackgroundFinishInstallUpdateListener(listener)
    }
    override fun stopCheckBackgroundUpdate() {
        updateService.stopBackgroundCheck()
        // Removes every background listener from the pipe service, not only those added through
        // this class.
        updaterNamedPipeService.removeAllBackgroundCheckUpdateListeners()
    }
    override fun startCheckBackgroundUpdate() {
        // Passes a callback that asks the pipe service to check whether the updater service is
        // available; UpdateService decides when it runs.
        updateService.startBackgroundCheck { updaterNamedPipeService.checkIsAvailableUpdaterService() }
    }

    override fun setupProxyParams(proxyInfo: ProxyInfo?) {
        updateService.setupProxyParams(proxyInfo)
    }

    override fun clear() {
        if (serviceReadyToWork())
            updaterNamedPipeService.clear()
        else
            updateService.clear()
    }

    override fun getCurrentUpdaterState(): UpdaterState {
        // Always reads the local service's state, even when update work is running over the pipe.
        return updateService.getCurrentUpdaterState()
    }

    override fun restartApp() {
        updateService.restartApp()
    }

    override fun stopNamedPipeService() {
        updaterNamedPipeService.stopNamedPipeService()
    }
}
