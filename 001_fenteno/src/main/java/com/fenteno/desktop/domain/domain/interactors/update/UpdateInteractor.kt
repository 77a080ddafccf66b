/*
 * Implements the update workflow by forwarding each call to the update repository. Before the
 * network steps (checking for updates, checking parts and downloading) it loads the connection
 * proxy settings from local preferences and hands them to the repository. Proxy changes therefore
 * apply on the next check or download without recreating this object. Installing, pipe handling,
 * listeners and restart pass straight through without touching the proxy.
 */
package com.fenteno.desktop.domain.domain.interactors.update

import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart

import javax.inject.Inject

class UpdateInteractor @Inject constructor(
    private val updateRepository: IUpdateRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
) : IUpdateInteractor {

    override fun checkUpdate(
        checkListener: ICheckUpdateListener?,
        isNeedRequired: Boolean,
        setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit
    ) {
        // Runs before the check so the repository uses the proxy settings as they stand in
        // preferences at this moment.
        setupProxyParams()
        // The repository takes the state setter before isNeedRequired, the reverse of this
        // method's parameter order.
        updateRepository.checkUpdate(checkListener, setUpdateAvailabilityState, isNeedRequired)
    }

    override fun connectToUpdaterPipe(
        resultConnectToPipe: () -> Unit,
    ) {
        updateRepository.connectToUpdaterPipe(resultConnectToPipe)
    }

    override fun checkPartsUpdate(checkPartsImpl: IUpdatePart) {
        setupProxyParams()
        updateRepository.checkPartsUpdate(checkPartsImpl)
    }

    override suspend fun downloadUpdate(
        downloadListener: IDownloadUpdateListener?,
        result: (Boolean) -> Unit
    ) {
        setupProxyParams()
        // Suspends until the repository's download call returns; success or failure is reported
        // through result.
        updateRepository.downloadUpdate(downloadListener, result)
    }

    override fun installUpdate(
        closeApp: (() -> Unit)?
    ) {
        updateRepository.installUpdate(closeApp)
    }

    override fun installUpdate(
        installListener: IUpdateListener?,
        async: Boolean,
        runtime: Boolean,
        closeApp: (() -> Unit)?
    ) {
        // async and runtime arrive with the interface defaults (false) when callers omit them.
        updateRepository.installUpdate(installListener, async, runtime, closeApp)
    }

    override fun stopDownloadUpdate(stopRequest: UpdaterFailed) {
        // Stopping a download is a repository cancelUpdate carrying the given reason.
        updateRepository.cancelUpdate(stopRequest)
    }

    override fun updaterDestroy() {
        updateRepository.updaterDestroy()
    }

    override fun sendUpdateReadyForInstall() {
        updateRepository.sendUpdateReadyForInstall()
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

    override val currentUpdaterState: UpdaterState
        get() = updateRepository.getCurrentUpdaterState()

    /**
     * Shared by checkUpdate, checkPartsUpdate and downloadUpdate; reads the preferences fresh on
     * every call instead of keeping a copy.
     */
    private fun setupProxyParams() {
        updateRepository.setupProxyParams(preferenceRepository.getConnectionProxyParams())
    }

    override fun restartApp() {
        updateRepository.restartApp()
    }

    override fun stopNamedPipeService() {
        // Forwards to the repository, which owns the named-pipe service reached through
        // connectToUpdaterPipe.
        updateRepository.stopNamedPipeService()
    }

}
