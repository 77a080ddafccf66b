/*
 * Drives the automatic update stage of the auth screen: showing the fragment resets its controller
 * and starts a check, then a download, then an install. Checking and downloading run on the
 * background single dispatcher, while the fragment acts as the download listener and sends each
 * progress event to the controller through coroutines in its own scope. A MISSING or ROLLBACKED
 * check result routes to the update-needed screen. A finished install closes the app, and a
 * download error is handled like a cancel click.
 */
package com.fenteno.desktop.auth.childs.update.fragments

import com.fenteno.desktop.auth.childs.update.controllers.AuthUpdateController
import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.core.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthUpdateFragment @AssistedInject constructor(
    @Assisted private val rootFragment: AuthFragment,
    @Assisted private val navigator: IAuthFragmentNavigator,
    private val updateInteractor: IUpdateInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<AuthUpdateController>(), IDownloadUpdateListener {

    override val controller = AuthUpdateController(this, localeService)

    override val nameFragment: String
        get() = "UPDATE_FRAGMENT"

    /**
     * Each showing starts a fresh run, so controller state is reset before the update begins.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        controller.resetState()
        startUpdate()
    }

    fun updaterDestroy() {
        updateInteractor.updaterDestroy()
    }

    /**
     * With true, the download stops with STOP_UPDATE and the auth root switches to the old-version
     * screen. With false, it stops with RETRY_UPDATE and the current screen stays.
     */
    fun onCancelClick(changeFragment: Boolean) {
        if (changeFragment) {
            updateInteractor.stopDownloadUpdate(UpdaterFailed.STOP_UPDATE)
            rootFragment.changeFragment("OLD_VERSION_FRAGMENT")
        } else {
            updateInteractor.stopDownloadUpdate(UpdaterFailed.RETRY_UPDATE)
        }
    }

    /**
     * The check message appears first, and the half-second delay leaves it visible before
     * background work starts.
     */
    private fun startUpdate() = launch(coroutineContext) {
        controller.onAction(localeService.tr("auth_stage.update_check"))
        delay(500)
        withContext(bgSingleDispatcher) {
            // Only MISSING and ROLLBACKED lead anywhere; every other availability state is ignored
            // here.
            updateInteractor.checkUpdate(null){ result ->
                when(result) {
                    UpdateAvailabilityState.MISSING,
                    UpdateAvailabilityState.ROLLBACKED -> {
                        navigator.navigateToAuthUpdateNeeded()
                    }
                    else -> {
                        //ignored
                    }
                }
            }
            // Only a true result moves on to installation.
            updateInteractor.downloadUpdate(this@AuthUpdateFragment) { result ->
                if(result) downloadFinish()
            }
        }
    }

    private fun downloadFinish() {
        launch(coroutineContext) {
            controller.onDownloadFinish()
            controller.onAction(localeService.tr("auth_stage.update_install"))
            delay(1000)
            withContext(bgSingleDispatcher) {
                // The close request is launched back in the fragment's own context, not the
                // background dispatcher the install call ran on.
                updateInteractor.installUpdate {
                    launch(this@AuthUpdateFragment.coroutineContext) {
                        navigator.closeApp()
                    }
                }
            }
        }
    }

    /**
     * Each listener callback launches a coroutine in the fragment's scope rather than calling the
     * controller directly on the caller's thread.
     */
    override fun onDownloadingStart(filesCount: Int, filesSize: Long) = launch {
        controller.onAction(localeService.tr("auth_stage.update_download"))
        controller.onDownloadStart(filesSize)
    }

    override fun onFileCheck(name: String, message: String, fileSize: Long) = launch {
        controller.onAction(name)
        // A file reported as already downloaded is finished at once, and its size goes to the
        // controller.
        if(message == "Already downloaded") {
            controller.finishFileDownload(fileSize)
        }
    }

    override fun onFileDownloading(name: String, fromUrl: String) = launch {
        controller.onAction(name)
        controller.startFileDownload()
    }

    override fun onDownloadingProgress(value: Long) = launch {
        controller.progressFileDownload(value)
    }

    override fun onFileDownloaded(name: String) = launch {
        controller.finishFileDownload()
    }

    override fun onDownloadingFinish() = launch {
        controller.onDownloadFinish()
    }

    /**
     * Errors reuse the cancel path, so changeFragment picks between stopping and retrying.
     */
    override fun onDownloadingError(message: String, fileName: String?, changeFragment: Boolean) = launch {
        onCancelClick(changeFragment)
    }

    companion object {
        private const val TAG = "AuthFormFragment"
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted rootFragment: AuthFragment,  @Assisted navigator: IAuthFragmentNavigator): AuthUpdateFragment
    }
}
