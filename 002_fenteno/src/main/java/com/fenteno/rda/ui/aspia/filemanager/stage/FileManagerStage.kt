/*
 * Hosts a file manager fragment in a JavaFX window for one remote session dialog, using a
 * file-transfer manager built by the supplied factory with this stage as its connection listener.
 * Init builds the fragment, attaches maximize and output-scale listeners, and turns the close
 * button into minimizing plus notifying the parent fragment. start() applies stylesheets and the
 * fixed minimum size, then clears firstRun; after that, scale changes recompute min and max bounds
 * for the matching screen. Connection errors schedule reconnects through the parent fragment up to
 * a cap, and stop() detaches the listeners and blocks further reconnects.
 */
package com.fenteno.rda.ui.aspia.filemanager.stage

import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.stages.BaseStage
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.centerWindowOnScreen
import com.fenteno.desktop.base.ui.utils.getOsCssClass
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.NetworkError
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.ui.aspia.filemanager.fragment.FileManagerFragment
import com.fenteno.rda.ui.aspia.filemanager.navigator.FileManagerNavigator
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment

import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.geometry.Point2D
import javafx.stage.Screen

import kotlinx.coroutines.launch

class FileManagerStage(
    val dialogId: String,
    private var parentFragment: ConnectViewerFragment,
    context: StageContext,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    rootNavigator: IRootNavigator,
    isFullScreen: Boolean,
    getRDFileManager: (taskListener: RdaSessionConnectionStateListener) -> RDFileManager,
) : BaseStage<FileManagerFragment>(context), RdaSessionConnectionStateListener {

    override val stage: FileManagerStage
        get() = this

    /**
     * Last output scale reported by scaleListener; defaultMinSize compares it with each screen's
     * outputScaleX to pick the screen the window is on.
     */
    private var scaleX = 1.0

    /**
     * Stays true until the start() coroutine finishes, so scale changes before then do not replace
     * the fixed 900x622 minimum.
     */
    private var firstRun = true
    /**
     * On leaving the maximized state (new is false), the window is moved back onto currentScreen
     * if its top-left corner lies outside it.
     */
    private var maximizeListener: ChangeListener<Boolean>? = ChangeListener { _, _, new ->
        if (!new) {
            restorePosition()
        }
    }

    private var scaleListener: ChangeListener<Number>? = ChangeListener { _, _, new ->
        scaleX = new.toDouble()
        // runLater queues the work on the FX thread after this listener returns, so firstRun is
        // read at that later point, not when the scale changed.
        Platform.runLater {
            if (firstRun.not()) {
                defaultMinSize()
            }
        }
    }

    var currentScreen = Screen.getPrimary()

    private val screenDevices = Screen.getScreens()

    init {
        isResizable = true

        // Passing this to getRDFileManager makes this stage the listener, so
        // onSessionConnectionState receives the manager's connection changes.
        rootFragment = FileManagerFragment(
            context as OSContext,
            locale,
            infoAboutClient,
            infoAboutHost,
            FileManagerNavigator(this, rootNavigator),
            getRDFileManager(this)
        )
        (rootFragment as FileManagerFragment).needShow = true

        maximizedProperty().addListener(maximizeListener)
        outputScaleXProperty().addListener(scaleListener)

        title = tr("rda.file_transfer.title", tr("app.name"))

        // Closing does not close the window: it leaves full screen, iconifies, and lets the parent
        // fragment update its icon for dialogId. stop() removes this handler.
        setOnCloseRequest {
            this.isFullScreen = false
            this.isIconified = true
            parentFragment.changeStateIconFileManager(dialogId)
        }

        this.isFullScreen = isFullScreen

        // Only a windowed start gets the 900x622 default size.
        if (!isFullScreen) {
            this.width = 900.0
            this.height = 622.0
        }
    }

    override fun onLocaleChange() {
        title = tr("rda.file_transfer.title", tr("app.name"))
        super.onLocaleChange()
    }

    /**
     * Padding is the offset from the window origin to the root's top-left corner in screen
     * coordinates, floored at 8 horizontally and 20 vertically, then doubled. For example, an
     * offset of 5,30 gives 8,30 and a minimum of 916x682, which is then capped to the chosen
     * screen's visual bounds.
     */
    private fun defaultMinSize(screen: Screen? = null) {
        val rootFragment = rootFragment as FileManagerFragment
        val root = rootFragment.rootView!!
        val bounds = root.boundsInLocal
        val topLeft = Point2D(bounds.minX, bounds.minY)
        val topLeftForScr = root.localToScreen(topLeft)

        val xWindowPadding = (topLeftForScr.x - this.x).coerceAtLeast(8.0)
        val yWindowPadding = (topLeftForScr.y - this.y).coerceAtLeast(20.0)
        val minWidth = 900.0 + 2 * xWindowPadding
        val minHeight = 622.0 + 2 * yWindowPadding

        val oldScreen = currentScreen
        if (screen == null) {
            // With no screen given, the last screen whose scale equals scaleX wins; if none
            // matches, currentScreen stays the same.
            screenDevices.forEach {
                if (it.outputScaleX == scaleX) {
                    currentScreen = it
                }
            }
        } else {
            currentScreen = screen
        }
        val maxHeight = currentScreen.visualBounds.height
        val maxWidth = currentScreen.visualBounds.width
        this.minWidth = minWidth.coerceAtMost(maxWidth)
        this.minHeight = minHeight.coerceAtMost(maxHeight)

        // Moving to a screen with a lower scale caps the maximum size to that screen's visual
        // bounds; any other move leaves the maximum unbounded.
        if (currentScreen.outputScaleX < oldScreen.outputScaleX) {
            this.maxHeight = maxHeight
            this.maxWidth = maxWidth
        } else {
            this.maxHeight = Double.MAX_VALUE
            this.maxWidth = Double.MAX_VALUE
        }
    }

    override fun start() {
        // firstRun is cleared last, so the scale listener only adjusts the bounds after the fixed
        // 900x622 minimum is in place.
        launch {
            super.start()
            applyBasicCss()
            if (this@FileManagerStage.isFullScreen.not()) {
                this@FileManagerStage.width = 900.0
                this@FileManagerStage.height = 622.0
            }
            this@FileManagerStage.minWidth = 900.0
            this@FileManagerStage.minHeight = 622.0
            firstRun = false
        }
    }

    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        (rootFragment as FileManagerFragment).changeHostTitlePane(infoAboutHost)
    }

    fun restorePosition() {
        this.isFullScreen = false

        // Repositions only when the top-left corner is outside currentScreen. Centering uses a
        // size of at least 855x822, or exactly that if a dimension is NaN, and the result is
        // clamped to the screen's minimum corner.
        if (!currentScreen.bounds.contains(x, y)) {
            val xyWindow = if (this.width.isNaN().not() && this.height.isNaN().not()) {
                centerWindowOnScreen(
                    currentScreen,
                    width.coerceAtLeast(855.0),
                    height.coerceAtLeast(822.0)
                )
            } else {
                centerWindowOnScreen(currentScreen, 855.0, 822.0)
            }
            x = xyWindow.first!!.coerceAtLeast(currentScreen.bounds.minX)
            y = xyWindow.second!!.coerceAtLeast(currentScreen.bounds.minY)
        }
    }

    override fun stop() {
        // Set before teardown, so a reconnect coroutine still waiting out its delay sees false and
        // does nothing.
        isAllowedReconnect = false
        maximizedProperty().removeListener(maximizeListener)
        this.isFullScreen = false
        maximizeListener = null
        outputScaleXProperty().removeListener(scaleListener)
        scaleListener = null
        onCloseRequest = null
        super.stop()
    }

    private fun applyBasicCss() {
        scene.stylesheets.addAll(
            R.get("/styles/file_manager_icons.css"),
            R.get("/styles/file_manager.css"),
        )
        // Adds the OS-specific style class to the root.
        scene.root.styleClass.add(context.os.getOsCssClass())
    }

    fun prepareExit() {

    }

    override fun onSessionConnectionState(
        sessionId: String,
        state: ConnectionState,
        error: NetworkError
    ) {
        LogUtils.info(TAG, "File manager $dialogId connection state: $state")
        if (error != NetworkError.SUCCESS) {
            LogUtils.info(TAG, "File manager connection error: $error")
            // The counter is checked before the delayed increment, so with a cap of 5 an attempt
            // is scheduled while it is 0 through 5. Once it exceeds 5, the next error only resets
            // it to 0, and the error after that starts a new round.
            if (maxConnectionAttempts >= connectionAttempts) {
                launch(coroutineContext) {
                    delayOnMain(100L)
                    if (isAllowedReconnect) {
                        connectionAttempts++
                        LogUtils.info(TAG, "Attempting to reconnect. Attempt $connectionAttempts")
                        // The parent builds a new manager registered to this stage, and the
                        // fragment switches to it.
                        val newRfm = parentFragment.reconnectFileManager(dialogId, this@FileManagerStage)
                        (rootFragment as FileManagerFragment).reconnectFileManager(newRfm)
                    }
                }
            } else {
                LogUtils.info(TAG, "Maximum connection attempts reached.")
                connectionAttempts = 0
            }
        } else {
            // Any successful state resets the attempt count.
            connectionAttempts = 0
        }
    }

    private var isAllowedReconnect = true
    private val maxConnectionAttempts = 5
    private var connectionAttempts = 0

    /**
     * Later close requests and reconnects go to the new fragment.
     */
    fun changeParentFragment(fragment: ConnectViewerFragment) {
        parentFragment = fragment
    }

    companion object {
        private const val TAG = "FileManagerStage"
    }
}
