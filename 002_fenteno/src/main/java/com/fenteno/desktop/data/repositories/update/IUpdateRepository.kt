/*
 * Declares the update operations the desktop app uses: checking for updates, checking parts,
 * downloading, installing, cancelling, background checks, proxy setup, restart and shutdown of the
 * pipe service. Results come back through callbacks or listeners, not return values, except
 * getCurrentUpdaterState. In UpdateRepository, connectToUpdaterPipe has to leave the pipe
 * connected before any other call can use the external updater.
 */
package com.fenteno.desktop.data.repositories.update

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.data.services.update.processors.IUpdatePart

interface IUpdateRepository {
    /**
     * The availability result goes to setUpdateAvailabilityState, and the optional listener
     * receives progress events.
     */
    fun checkUpdate(listener: ICheckUpdateListener? = null, setUpdateAvailabilityState: (UpdateAvailabilityState)->Unit)

    fun connectToUpdaterPipe(resultConnectToPipe: ()->Unit)

    fun checkPartsUpdate(checkPartsImpl: IUpdatePart)

    /**
     * This is a suspend function, so call it from a coroutine. result gets true only when the
     * download succeeded.
     */
    suspend fun downloadUpdate(listener: IDownloadUpdateListener? = null, result: (Boolean) -> Unit)

    fun installUpdate(closeApp: (() -> Unit)?)

    /**
     * async and runtime tune the installation, and closeApp, when given, lets the installer close
     * the app.
     */
    fun installUpdate(
        listener: IUpdateListener? = null,
        async: Boolean,
        runtime: Boolean,
        closeApp: (() -> Unit)?
    )

    fun cancelUpdate(stopRequest: UpdaterFailed)

    fun updaterDestroy()

    fun sendUpdateReadyForInstall()

    fun addBackgroundCheckUpdatesListener(listener: IBackgroundCheckUpdateListener)

    fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)

    fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)

    fun stopCheckBackgroundUpdate()

    fun startCheckBackgroundUpdate()

    fun setupProxyParams(proxyInfo: ProxyInfo?)

    fun clear()

    fun getCurrentUpdaterState(): UpdaterState

    fun restartApp()

    fun stopNamedPipeService()

    }
