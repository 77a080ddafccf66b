/*
 * Runs the update sequence on the authentication screen: check for an update, download it, install
 * it, then close the app. Each time the fragment is shown, it resets the controller and starts
 * this sequence. The check and download calls run through the injected interactor on
 * bgSingleDispatcher. The fragment is also the download listener, and each listener callback
 * launches a coroutine that passes progress to the controller. A download error stops the download
 * and either switches to the old-version screen or stays for a retry.
 */
package com.fenteno.desktop.ui.stages.auth.childs.update.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.data.services.update.enums.UpdaterFailed
import com.fenteno.desktop.data.services.update.processors.IDownloadUpdateListener
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.auth.childs.update.controllers.AuthUpdateController
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.navigator.IAuthFragmentNavigator
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthUpdateFragment(
    private val rootFragment: AuthFragment,
    private val navigator: IAuthFragmentNavigator
) : AppBaseFragment<AuthUpdateController, AuthFragment>(),
    IDownloadUpdateListener {
    init {
        // Injection must happen here, before updateInteractor is first read, or the lateinit
        // property throws.
        ConnectApplication.logicComponent.inject(this)
    }

    override val controller: AuthUpdateController = AuthUpdateController(this)
    override val nameFragment: String
        get() = "UPDATE_FRAGMENT"

    @Inject
    lateinit var updateInteractor: IUpdateInteractor

    override fun onAfterShow() {
        super.onAfterShow()
        // Resets before starting so that progress from an earlier showing does not carry into this
        // run.
        controller.resetState()
        startUpdate()
    }

    fun updaterDestroy() {
        updateInteractor.updaterDestroy()
    }

    /**
     * If true, stops with STOP_UPDATE and leaves for "OLD_VERSION_FRAGMENT"; if false, stops with
     * RETRY_UPDATE and stays on this screen.
     */
    fun onCancelClick(changeFragment: Boolean) {
        if (changeFragment) {
            updateInteractor.stopDownloadUpdate(UpdaterFailed.STOP_UPDATE)
            rootFragment.changeFragment("OLD_VERSION_FRAGMENT")
        } else {
            updateInteractor.stopDownloadUpdate(UpdaterFailed.RETRY_UPDATE)
        }
    }

    private fun startUpdate() = launch(coroutineContext) {
        controller.onAction(tr("auth_stage.update_check"))
        // Keeps the check message on screen for half a second before the check call begins.
        delay(500)
        withContext(bgSingleDispatcher) {
            // ROLLBACKED and MISSING send the user to the update-needed screen; every other state
            // is ignored here.
            updateInteractor.checkUpdate(null) {
                when (it) {
                    UpdateAvailabilityState.ROLLBACKED,
                    UpdateAvailabilityState.MISSING -> ConnectApplication.uiComponent.rootNavigator.navigateToAuthUpdateNeeded()
                    else -> {}
                }
            }
            updateInteractor.downloadUpdate(this@AuthUpdateFragment) {
                // Only a true result moves on to installing; false leaves the screen as it is.
                if (it) {
                    downloadFinish()
                }
            }
        }
    }

    private fun downloadFinish() {
        launch(coroutineContext) {
            controller.onDownloadFinish()
            controller.onAction(tr("auth_stage.update_install"))
            delay(1000)
            withContext(bgSingleDispatcher) {
                updateInteractor.installUpdate({
                    // Closes the app in the fragment's own coroutine context rather than on
                    // bgSingleDispatcher.
                    launch(this@AuthUpdateFragment.coroutineContext) {
                        navigator.closeApp()
                    }
                })
            }
        }
    }

    override fun onDownloadingStart(filesCount: Int, filesSize: Long) =
        launch {
            controller.onAction(tr("auth_stage.update_download"))
            controller.onDownloadStart(filesSize)
        }

    override fun onFileCheck(name: String, message: String, fileSize: Long) = launch {
        controller.onAction(name)
        // A file that is already present counts as fully downloaded
        if (message == "Already downloaded") {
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
     * Errors go through onCancelClick, so changeFragment decides between stopping and retrying.
     */
    override fun onDownloadingError(message: String, fileName: String?, changeFragment: Boolean) =
        launch {
            onCancelClick(changeFragment)
        }

    companion object {
        private const val TAG = "AuthFormFragment"
    }
}
