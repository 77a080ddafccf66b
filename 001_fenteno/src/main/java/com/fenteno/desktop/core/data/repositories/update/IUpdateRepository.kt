/*
 * Declares the operations that drive an application update: checking for updates and their parts,
 * downloading, installing, cancelling, background checking with its listeners, proxy settings, the
 * current updater state and restart. Most results come back through callbacks or listener objects
 * rather than return values. In the shown implementation, whether a call goes to the updater's
 * named pipe depends on the pipe having been connected first, so connectToUpdaterPipe should come
 * before the other calls.
 */
package com.fenteno.desktop.core.data.repositories.update

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart

interface IUpdateRepository {
    /**
     * The availability result is delivered through setUpdateAvailabilityState, not returned;
     * isNeedRequired defaults to true.
     */
    fun checkUpdate(listener: ICheckUpdateListener? = null, setUpdateAvailabilityState: (UpdateAvailabilityState) -> Unit, isNeedRequired: Boolean = true)
    fun connectToUpdaterPipe(resultConnectToPipe: () -> Unit)
    fun checkPartsUpdate(checkPartsImpl: IUpdatePart)
    /**
     * Suspends until the download path finishes and reports success or failure through result.
     */
    suspend fun downloadUpdate(listener: IDownloadUpdateListener? = null, result: (Boolean) -> Unit)
    fun installUpdate(closeApp: (() -> Unit)?)
    /**
     * Overload that also lets the caller pick a listener, async mode and runtime mode; closeApp
     * may be null.
     */
    fun installUpdate(listener: IUpdateListener? = null, async: Boolean, runtime: Boolean, closeApp: (() -> Unit)?)
    fun cancelUpdate(stopRequest: UpdaterFailed)
    fun updaterDestroy()
    fun sendUpdateReadyForInstall()

    /**
     * Background listeners are added here and removed separately; removal exists only for
     * finish-install listeners.
     */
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
