package com.fenteno.desktop.core.data.services.update

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstallListener
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.core.data.services.update.processors.ICheckUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdateListener
import com.fenteno.desktop.core.data.services.update.processors.IUpdatePart
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.enums.UpdaterState
import kotlinx.coroutines.Job

/**
 * The updater program driven through its command line.
 */
interface IUpdateService {
    fun check(
        listener: ICheckUpdateListener? = null,
        isNeedRequired: Boolean,
        checkParts: Boolean = false
    ): UpdateAvailabilityState

    fun download(listener: IDownloadUpdateListener? = null): Boolean

    fun install(
        listener: IUpdateListener?,
        async: Boolean,
        withRuntime: Boolean = false,
        closeApp: (() -> Unit)? = null
    )

    fun clear(): Job
    fun stop(stopRequest: UpdaterFailed)
    fun updaterDestroy()
    fun setupProxyParams(proxyInfo: ProxyInfo?)
    fun getCurrentUpdaterState(): UpdaterState
    fun checkPartsUpdate(checkUpdatePartImpl: IUpdatePart)
    fun startBackgroundCheck(isAvailableUpdateService: () -> Boolean)
    fun stopBackgroundCheck()
    fun addBackgroundInstallUpdateListener(listener: IBackgroundInstallListener)
    fun addBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)
    fun removeBackgroundFinishInstallUpdateListener(listener: IBackgroundInstalledListener)
    fun restartApp()
}
