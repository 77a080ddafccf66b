/*
 * Sends each update operation either to the external updater reached over a named pipe or to the
 * in-process UpdateService. serviceReadyToWork makes that choice again on every call, so one
 * session can switch paths once the pipe connects or drops. Proxy setup, state queries, restart,
 * the ready-for-install notice and the install-finished listeners always go to UpdateService.
 * Background-check listeners are registered with both services. The pipe path only works after
 * connectToUpdaterPipe has brought the pipe to PIPE_CONNECTED.
 */
package com.fenteno.desktop.data.repositories.update

import com.fenteno.desktop.base.data.enums.PipeWorkingStep
import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.UpdateService
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart
import kotlinx.coroutines.runBlocking

class UpdateRepository(
    private val updateService: UpdateService,
    private val updaterNamedPipeService: UpdaterNamedPipeService
): IUpdateRepository {


    // The external updater service is used only when it is available, connected and compatible
    private fun serviceReadyToWork(): Boolean {
        // All three conditions must hold. For example, an available service whose compatibility
        // flag is not true still sends the call to the in-process updater.
        return UpdaterNamedPipeService.isAvailableService() && updaterNamedPipeService.namedPipeState == PipeWorkingStep.PIPE_CONNECTED && updaterNamedPipeService.serviceIsCompatibility == true
    }

    override fun checkUpdate(
        listener: ICheckUpdateListener?,
        setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit
    ) {
        when {
            serviceReadyToWork() -> {
                // On the pipe path the service calls setUpdateAvailabilityState itself, and the
                // listener is used only on the in-process path.
                updaterNamedPipeService.checkUpdate(setUpdateAvailabilityState)
            }

            else -> {
                // UpdateService.check returns the availability state directly, and that state is
                // passed straight to the callback.
                setUpdateAvailabilityState(updateService.check(listener))
            }
        }
    }

    override fun connectToUpdaterPipe(resultConnectToPipe: () -> Unit) {
        when {
            // When no external service is available, the callback runs at once so the caller can
            // go on with the in-process updater.
            UpdaterNamedPipeService.isAvailableService() -> { updaterNamedPipeService.connectToPipe(resultConnectToPipe) }

            else -> resultConnectToPipe()
        }
    }

    override fun checkPartsUpdate(checkPartsImpl: IUpdatePart) {
        when {
            serviceReadyToWork() -> {
                updaterNamedPipeService.checkParts(checkPartsImpl)
            }

            else -> updateService.checkPartsUpdate(checkPartsImpl)
        }
    }

    override suspend fun downloadUpdate(listener: IDownloadUpdateListener?, result: (Boolean) -> Unit) {
        when {
            serviceReadyToWork() -> {
                updaterNamedPipeService.downloadUpdate(listener, result)
            }

            else -> {
                // Success needs both a true download result and no interruption. A download that
                // returns true but was interrupted reports false.
                result(updateService.download(listener) && !updateService.isInterruped())
            }
        }
    }

    override fun installUpdate(closeApp: (() -> Unit)?) {
        // runBlocking holds the calling thread until the chosen install call returns.
        runBlocking {
            when {
                serviceReadyToWork() -> {
                    updaterNamedPipeService.installUpdate(closeApp)
                }

                else -> {
                    // This overload always installs asynchronously and with no listener on the
                    // in-process path.
                    updateService.install(listener = null, async = true, closeApp = closeApp)
                }
            }
        }
    }

    override fun installUpdate(
        listener: IUpdateListener?,
        async: Boolean,
        runtime: Boolean,
        closeApp: (() -> Unit)?
    ) {
        when {
            serviceReadyToWork() -> {
                // listener, async and runtime only affect the in-process path. The pipe service
                // receives closeApp alone.
                updaterNamedPipeService.installUpdate(closeApp)
            }

            else -> {
                updateService.install(listener, async, runtime, closeApp)
            }
        }
    }

    override fun cancelUpdate(stopRequest: UpdaterFailed) {
        when {
            serviceReadyToWork() -> {
                updaterNamedPipeService.stop(stopRequest)
            }

            else -> updateService.stop(stopRequest)
        }
    }

    override fun updaterDestroy() {
        when {
            // When the pipe service is ready this call does nothing, and only the in-process
            // updater is ever destroyed here.
            serviceReadyToWork() -> {

            }

            else -> updateService.updaterDestroy()
        }
    }

    override fun sendUpdateReadyForInstall() {
        updateService.sendUpdateReadyForInstall()
    }

    override fun addBackgroundCheckUpdatesListener(listener: IBackgroundCheckUpdateListener) {
        // Registering the listener with both services lets it hear background checks whichever
        // path produces them.
        updaterNamedPipeService.addBackgroundCheckUpdateListener(listener)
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
        // All pipe-side background listeners are removed, so they must be added again after
        // background checking restarts.
        updaterNamedPipeService.removeAllBackgroundCheckUpdateListeners()
    }

    override fun startCheckBackgroundUpdate() {
        // The in-process background check receives a callback that asks the pipe service to
        // recheck whether the external updater is available.
        updateService.startBackgroundCheck {
            updaterNamedPipeService.checkIsAvailableUpdaterService()
        }
    }

    override fun setupProxyParams(proxyInfo: ProxyInfo?) {
        updateService.setupProxyParams(proxyInfo)
    }

    override fun clear() {
        when {
            // Only the currently selected service is cleared, and the other one keeps its state.
            serviceReadyToWork() -> updaterNamedPipeService.clear()

            else -> updateService.clear()
        }
    }

    /**
     * State always comes from UpdateService, even while the pipe service handles operations.
     */
    override fun getCurrentUpdaterState(): UpdaterState {
        return updateService.getCurrentUpdaterState()
    }

    override fun restartApp() {
        updateService.restartApp()
    }

    override fun stopNamedPipeService() {
        // This stops the pipe service. After it stops, serviceReadyToWork can no longer pass, so
        // calls go to UpdateService.
        updaterNamedPipeService.stopNamedPipeService()
    }

}
