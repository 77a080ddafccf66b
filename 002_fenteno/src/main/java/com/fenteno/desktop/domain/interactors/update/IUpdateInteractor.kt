/*
 * Declares the desktop app's update workflow as seen by the rest of the app: checking for and
 * downloading updates, installing them, connecting to an updater over a pipe, and managing
 * background checks and their listeners. Results come back through listener objects and callbacks
 * rather than return values.
 */
package com.fenteno.desktop.domain.interactors.update

import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart

interface IUpdateInteractor {

    val currentUpdaterState:UpdaterState

    fun checkUpdate(checkListener: ICheckUpdateListener?, setUpdateAvailabilityState:(UpdateAvailabilityState)->Unit)
    fun connectToUpdaterPipe(resultConnectToPipe:()->Unit)

    fun checkPartsUpdate(checkPartsImpl: IUpdatePart)

    suspend fun downloadUpdate(downloadListener: IDownloadUpdateListener,result:(Boolean)->Unit)

    fun installUpdate(closeApp: (() -> Unit)?)
    /**
     * async and runtime default to false; the implementation passes runtime on as the repository's
     * restartAfterFinish flag.
     */
    fun installUpdate(installListener: IUpdateListener?, async:Boolean=false, runtime:Boolean=false, closeApp: (() -> Unit)?)
    fun stopDownloadUpdate(stopRequest:UpdaterFailed)

    fun updaterDestroy()
    fun stopNamedPipeService()

    fun sendUpdateReadyForInstall()

    /**
     * Background check listeners can only be added through this interface, while install-finished
     * listeners can be both added and removed.
     */
    fun addBackgroundCheckUpdatesListener(listener:IBackgroundCheckUpdateListener)
    fun addBackgroundFinishInstallUpdateListener(listener:IBackgroundInstalledListener)
    fun removeBackgroundFinishInstallUpdateListener(listener:IBackgroundInstalledListener)
    fun stopCheckBackgroundUpdate()
    fun startCheckBackgroundUpdate()

    fun clear()

    fun restartApp()

}
