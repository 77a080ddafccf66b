/*
 * Implements the update workflow by delegating each call to the update repository, with one step
 * of its own: before checking for updates, checking parts or downloading, it copies the connection
 * proxy settings from local preferences into the repository. Install, cancel, pipe, listener,
 * background-check and restart calls pass straight through without touching the proxy. The
 * interactor holds no state of its own; the updater state and the listeners live in the
 * repository.
 */
package com.fenteno.desktop.domain.interactors.update

import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart

class UpdateInteractor(
    private val updateRepository: IUpdateRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
):IUpdateInteractor {

    /**
     * The state is read from the repository on every access, so it reflects the repository's
     * current state rather than a cached value.
     */
    override val currentUpdaterState: UpdaterState
        get() = updateRepository.currentUpdaterState

    private fun setupProxyParams()
    {
        // The proxy is re-read from preferences on each call, so a proxy changed in settings
        // applies to the next check or download without recreating the interactor.
        updateRepository.setupProxyParams((preferenceRepository.getConnectionProxyParams()))
    }

    override fun checkUpdate(checkListener: ICheckUpdateListener?,setUpdateAvailabilityState:(UpdateAvailabilityState)->Unit) {
        // Proxy setup must come before the repository call so that the check runs with the current
        // proxy settings.
        setupProxyParams()
        updateRepository.checkUpdate(checkListener,setUpdateAvailabilityState)
    }

    override fun connectToUpdaterPipe(resultConnectToPipe:()->Unit) {
        updateRepository.connectToUpdaterPipe(resultConnectToPipe)
    }

    override fun checkPartsUpdate(checkPartsImpl: IUpdatePart) {
        setupProxyParams()
        updateRepository.checkPartsUpdate(checkPartsImpl)
    }

    override suspend fun downloadUpdate(downloadListener: IDownloadUpdateListener,result:(Boolean)->Unit) {
        setupProxyParams()
        updateRepository.downloadUpdate(downloadListener,result)
    }

    /**
     * This short overload takes no listener and forwards only closeApp, leaving the other install
     * options to the repository's matching overload.
     */
    override fun installUpdate(closeApp: (() -> Unit)?) {
        updateRepository.installUpdate(closeApp)
    }

    override fun installUpdate(
        installListener: IUpdateListener?,
        async: Boolean,
        runtime: Boolean,
        closeApp: (() -> Unit)?
    ) {
        // The flags are renamed here: async becomes isAsync and runtime becomes
        // restartAfterFinish, so runtime = true asks the repository to restart after installing.
        updateRepository.installUpdate(installListener, isAsync = async, restartAfterFinish = runtime, closeApp)
    }

    override fun stopDownloadUpdate(stopRequest: UpdaterFailed) {
        // Stopping a download maps to the repository's cancelUpdate, carrying the UpdaterFailed
        // reason supplied by the caller.
        updateRepository.cancelUpdate(stopRequest)
    }

    override fun updaterDestroy() {
        updateRepository.updaterDestroy()
    }

    override fun sendUpdateReadyForInstall() {
        updateRepository.sendUpdateReadyForInstall()
    }

    override fun restartApp() {
        updateRepository.restartApp()
    }

    override fun addBackgroundCheckUpdatesListener(listener: IBackgroundCheckUpdateListener) {
        updateRepository.addBackgroundCheckUpdatesListener(listener)
    }

    override fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        updateRepository.addBackgroundFinishInstallUpdateListener(listener)
    }

    override fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener) {
        updateRepository.removeBackgroundFinishInstallUpdateListener(listener)
    }

    override fun stopCheckBackgroundUpdate() {
        updateRepository.stopCheckBackgroundUpdate()
    }

    override fun startCheckBackgroundUpdate() {
        updateRepository.startCheckBackgroundUpdate()
    }

    override fun clear() {
        updateRepository.clear()
    }

    override fun stopNamedPipeService() {
        updateRepository.stopNamedPipeService()
    }

}
