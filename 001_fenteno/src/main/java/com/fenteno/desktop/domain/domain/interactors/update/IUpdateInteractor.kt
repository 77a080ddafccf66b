/*
 * Declares the application-update workflow seen by the rest of the app: checking for updates and
 * for updated parts, downloading, installing, and cancelling. It also covers talking to a separate
 * updater over a named pipe, background update checks with their listeners, and restarting the
 * app. Results come back through listener objects and callbacks, not return values, except for the
 * current updater state.
 */
package com.fenteno.desktop.domain.domain.interactors.update

import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart

interface IUpdateInteractor {

    /**
     * isNeedRequired defaults to true; implementations inherit the default and cannot redeclare
     * it.
     */
    fun checkUpdate(
        checkListener: ICheckUpdateListener?,
        isNeedRequired: Boolean = true,
        setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit
    )

    fun connectToUpdaterPipe(
        resultConnectToPipe: () -> Unit
    )

    fun checkPartsUpdate(checkPartsImpl: IUpdatePart)

    suspend fun downloadUpdate(
        downloadListener: IDownloadUpdateListener?,
        result: (Boolean) -> Unit
    )

    /**
     * Short form that only passes an optional close-app callback.
     */
    fun installUpdate(
        closeApp: (() -> Unit)?,
    )

    /**
     * Full form; async and runtime both default to false when a caller leaves them out.
     */
    fun installUpdate(
        installListener: IUpdateListener?,
        async: Boolean = false,
        runtime: Boolean = false,
        closeApp: (() -> Unit)?
    )

    /**
     * The reason for stopping is passed as an UpdaterFailed value.
     */
    fun stopDownloadUpdate(stopRequest: UpdaterFailed)
    fun updaterDestroy()
    fun sendUpdateReadyForInstall()
    fun addBackgroundCheckUpdatesListener(listener: IBackgroundCheckUpdateListener)
    fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)
    fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)
    fun stopCheckBackgroundUpdate()
    fun startCheckBackgroundUpdate()
    fun clear()
    /**
     * Read on each access, not cached, so successive reads can differ.
     */
    val currentUpdaterState: UpdaterState

    fun restartApp()
    fun stopNamedPipeService()
}
