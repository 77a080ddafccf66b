/*
 * Runs a resizable JavaFX window for one file-transfer dialog and hosts a FileManagerFragment
 * built around a session file manager. That file manager is created with this stage as its
 * connection-state listener, so connection results come back to onSessionConnectionState. On
 * errors the stage asks the parent fragment for a new file manager and hands it to the root
 * fragment. firstLine and secondLine are shared by init, onLocaleChange and changeHostTitlePane to
 * rebuild the same localized title. stop clears isAllowedReconnect, which makes any reconnect
 * still waiting in its delay do nothing.
 */
package com.fenteno.rda.ui.viewer.filemanager.stage

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.BaseStage
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.connection.ConnectionState
import com.fenteno.rda.core.data.enums.connection.NetworkError
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.ui.viewer.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.viewer.filemanager.navigator.FileManagerNavigator
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch

class FileManagerStage(
    val dialogId: String,
    private var parentFragment: ConnectViewerFragment,
    rdaPreferencesInteractor: IRdaPreferencesInteractor,
    context: IApplicationContext,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    rootNavigator: IRootNavigator,
    isFullScreen: Boolean,
    imageLoader: IImageLoader,
    logService: ILogService,
    localeService: ILocale,
    getRDFileManager: (sessionListener: RdaSessionConnectionStateListener) -> RDFileManager
) : BaseStage<FileManagerFragment>(context = context, logService = logService, localeService = localeService),
    RdaSessionConnectionStateListener {

    companion object {
        private const val TAG = "FileManagerStage"
    }

    override val stage = this

    var firstRun = true

    var firstLine = infoAboutHost.getFirstLineForTitle()
    /**
     * When the host connected by code and has a blank full name, a localized "by code" subtitle
     * replaces the counterpart name; the title uses "" when this is null.
     */
    var secondLine: String? =
        if (infoAboutHost.getByCode() && infoAboutHost.getFullName().isBlank()) localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
        else infoAboutHost.getCounterpartName()

    init {
        setResizable(true)
        // getRDFileManager receives this stage while init is still running, so connection events
        // can reach this listener before the later init steps have finished.
        setRootFragment(
            FileManagerFragment(
                context = context,
                rdaPreferencesInteractor = rdaPreferencesInteractor,
                infoAboutClient = infoAboutClient,
                infoAboutHost = infoAboutHost,
                navigator = FileManagerNavigator(this, rootNavigator),
                rdFileManager = getRDFileManager(this),
                imageLoader = imageLoader,
                localeService = localeService,
                logService = logService
            )
        )
        rootFragment.needShow = true
        title = localeService.tr(
            "rda.file_transfer.title",
            firstLine,
            secondLine ?: ""
        )
        // Closing the window only minimizes it and lets the parent update its icon state.
        setOnCloseRequest {
            setFullScreen(false)
            isIconified = true
            parentFragment.changeStateIconFileManager(dialogId)
        }
        setFullScreen(isFullScreen)
    }

    override fun onLocaleChange() {
        title = localeService.tr(
            "rda.file_transfer.title",
            firstLine,
            secondLine ?: ""
        )
        super.onLocaleChange()
    }

    override fun start() {
        super.start()
        // Adds the file-manager stylesheets and an OS-specific root style class to the scene after
        // the base start.
        applyBasicCss()
        firstRun = false
    }

    fun changeScale(scale: Double) {

    }

    /**
     * Recomputes both title lines with the same rule used at construction, then forwards the host
     * info so the fragment's pane matches the window title.
     */
    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        firstLine = infoAboutHost.getFirstLineForTitle()
        secondLine =
            if (infoAboutHost.getByCode() && infoAboutHost.getFullName().isBlank()) localeService.tr("rda.file_transfer.title_pain.subtitle.by_code")
            else infoAboutHost.getCounterpartName()
        title = localeService.tr(
            "rda.file_transfer.title",
            firstLine,
            secondLine ?: ""
        )
        rootFragment.changeHostTitlePane(infoAboutHost)
    }

    override fun stop() {
        // Stops pending reconnects and removes the close handler, so closing now goes through the
        // base stop instead of minimizing.
        isAllowedReconnect = false
        isFullScreen = false
        setOnCloseRequest(null)
        super.stop()
    }

    private fun applyBasicCss() {
        with(scene) {
            stylesheets.addAll(
                R.get("/styles/file_manager_icons.css"),
                R.get("/styles/file_manager.css"),
            )

            root.styleClass.add(context.os.getOsCssClass())
        }
    }

    fun prepareExit() {
    }

    private var isAllowedReconnect = true
    private val maxConnectionAttempts = 5
    private var connectionAttempts = 0

    override fun onSessionConnectionState(sessionId: String, state: ConnectionState, error: NetworkError) {
        logService.info(TAG, "File manager $dialogId connection state: $state")
        if (error != NetworkError.SUCCESS) {
            logService.info(TAG, "File manager connection error: $error")
            // The guard trips only once the count is above 5. Errors one to six each launch a
            // reconnect and raise the count to 6, so the seventh error resets it to 0 and returns
            // without retrying. A later error starts the count again.
            if (maxConnectionAttempts < connectionAttempts) {
                logService.info(TAG, "Maximum connection attempts reached.")
                connectionAttempts = 0
                return
            }
            // Reconnect on the JavaFX thread after a short delay, unless the stage was stopped meanwhile.
            launch(Dispatchers.JavaFx) {
                delayOnMain(100)
                if (!isAllowedReconnect) return@launch
                connectionAttempts++
                logService.info(TAG, "Attempting to reconnect. Attempt $connectionAttempts")
                // The parent builds a fresh file manager registered with this stage, and the root
                // fragment switches to it.
                val rdFileManager = parentFragment.reconnectFileManager(dialogId, this@FileManagerStage)
                rootFragment.reconnectFileManager(rdFileManager)
            }
        } else {
            // A successful state clears the count, so only errors without a success between them
            // count toward the limit.
            connectionAttempts = 0
        }
    }

    fun changeParentFragment(fragment: ConnectViewerFragment) {
        // Later close requests and reconnects use the new parent, because both read this field
        // when they run.
        parentFragment = fragment
    }
}
