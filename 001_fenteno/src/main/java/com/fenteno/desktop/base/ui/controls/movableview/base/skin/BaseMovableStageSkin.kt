/*
 * Skin that owns its own Stage and builds the window around the base class's contentContainer.
 * Outside macOS the stage is transparent, with a drawn button bar above the main pane that handles
 * close, minimize, maximize and restore. On macOS the native decorated frame is used and the bar
 * is left out. Property initializers run before the init block, so mainWindow and both panes
 * already exist when init wires them together.
 */
package com.fenteno.desktop.base.ui.controls.movableview.base.skin

import com.fenteno.desktop.base.ui.controls.movableview.BaseMovableControl
import com.fenteno.desktop.base.ui.controls.skins.BaseMovableWindowSkin
import com.fenteno.desktop.base.ui.controls.skins.views.ControlButtonPane
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.platform.macos.enabledZoomButton
import com.fenteno.desktop.base.ui.utils.platform.macos.setUpWindow
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.style.R
import com.sun.javafx.scene.DirtyBits
import com.sun.javafx.scene.NodeHelper
import com.sun.javafx.stage.WindowHelper
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Scene
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import javafx.scene.paint.Color
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.StageStyle

abstract class BaseMovableStageSkin<T : BaseMovableControl>(
    control: T,
    val os: IApplicationContext.OS,
    val screenIndex: Int
) : BaseMovableWindowSkin<T>(control, screenIndex) {
    /**
     * Size saved by onMaximize for onMinimizeToWindow; both stay 0.0 until the first maximize.
     */
    private var dialogWidthSize = 0.0
    private var dialogHeightSize = 0.0

    private val buttonControlWindowPane = ControlButtonPane().apply {
        id = "controlButtonWindowPane"
        accessibleText = "controlButtonWindowPane"
        // Rounded top corners here and rounded bottom corners on generalWindowPane together
        // outline one rounded window.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            style = "-fx-background-radius: 10 10 0 0;"
        }
        prefWidth = 720.0
    }

    protected val generalWindowPane = StackPane().apply {
        id = "generalWindowPane"
        accessibleText = "generalWindowPane"
        minHeight = 524.0
        prefHeight = 524.0
        prefWidth = 720.0
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            style = "-fx-background-radius: 0 0 10 10;"
        }
    }

    /**
     * Run by both the bar's close button and the stage's close request; unbind sets it to null, so
     * later closes invoke nothing.
     */
    abstract var onCloseAction: (() -> Unit)?
    override val mainWindow: Stage = Stage().apply {

        // Resizable everywhere except macOS
        isResizable = os != IApplicationContext.OS.MAC

        scene = Scene(contentContainer).apply {
            stylesheets.addAll(
                R.get("/styles/fonts.css"),
                R.get("/styles/colors.css"),
                R.get("/styles/icons.css"),
                R.get("/styles/general.css")
            )
            root.styleClass.add(getOsCssClass(os))
        }

        scene.fill = Color.TRANSPARENT

        if (os == IApplicationContext.OS.MAC) {
            // initStyle has to run before the stage is first shown, which is why it sits in the
            // initializer.
            initStyle(StageStyle.DECORATED)
        } else {
            initStyle(StageStyle.TRANSPARENT)
        }

        isAlwaysOnTop = true
    }

    init {
        contentContainer.spacing = 0.0
        contentContainer.stylesheets.add(R.get("/styles/dialogs.css"))

        // Инициализация псавила дизайна
        if (os != IApplicationContext.OS.MAC) {
            mainWindow.icons.add(Image("/images/icons/ico-app.png"))
            contentContainer.children.addAll(buttonControlWindowPane, generalWindowPane)
        } else {
            contentContainer.children.addAll(generalWindowPane)
            // With no button bar on macOS, the main pane gets 38 pixels of top padding instead.
            generalWindowPane.padding = Insets(38.0, 0.0, 0.0, 0.0)
        }

        computePositionCenterOnScreen()

        buttonControlWindowPane.onClose = {
            onCloseAction?.invoke()
        }
        mainWindow.onCloseRequest = EventHandler {
            onCloseAction?.invoke()
        }

        buttonControlWindowPane.onMinimize = {
            mainWindow.isIconified = true
        }
        // Example: with screenIndex -1 and a primary visual area of 1920 by 1040 at 0,0, the stage
        // becomes 1920 by 1040 at 0,0. The MAX_VALUE widths let both panes stretch across it.
        buttonControlWindowPane.onMaximize = {
            dialogWidthSize = mainWindow.width
            dialogHeightSize = mainWindow.height

            val screen = if (screenIndex >= 0) Screen.getScreens()[screenIndex] else Screen.getPrimary()
            mainWindow.width = screen.visualBounds.width
            mainWindow.height = screen.visualBounds.height
            mainWindow.x = screen.visualBounds.minX
            mainWindow.y = screen.visualBounds.minY

            generalWindowPane.prefWidth = Double.MAX_VALUE
            buttonControlWindowPane.prefWidth = Double.MAX_VALUE
        }
        // posX and posY come from the base class, so the window returns there with the size saved
        // before maximizing.
        buttonControlWindowPane.onMinimizeToWindow = {
            mainWindow.width = dialogWidthSize
            mainWindow.height = dialogHeightSize
            mainWindow.x = posX
            mainWindow.y = posY
        }

        buttonControlWindowPane.onExpand = {
            mainWindow.isIconified = false
        }

        mainWindow.onCloseRequest = EventHandler {
            onCloseAction?.invoke()
        }

        // Fires on both iconify and restore; marking the root's bounds dirty and laying it out
        // again makes the content recompute its layout.
        mainWindow.iconifiedProperty().addListener { _, _, _ ->
            val root = mainWindow.scene.root
            if (root != null) {
                NodeHelper.markDirty(root, DirtyBits.NODE_BOUNDS)
                root.layout()
            }
        }
    }

    /**
     * While maximized, only a drag event whose pointer lies inside the button bar does anything.
     * It restores the dialog and places the window so the pointer is centered horizontally and 5
     * pixels below its top. Example: screenX 1000 and width 720 give x 640.
     */
    override fun onWindowMouseDragged(event: MouseEvent) {
        val localRect = buttonControlWindowPane.layoutBounds
        val localPoint = buttonControlWindowPane.screenToLocal(event.screenX, event.screenY)
        if (buttonControlWindowPane.isMaximized) {
            if (localRect.contains(localPoint.x, localPoint.y)) {
                // во время перемещения  - убираем состояние Maximize
                buttonControlWindowPane.restoreToDialog()

                this.contentContainer.scene?.window?.x = event.screenX - mainWindow.width / 2
                this.contentContainer.scene?.window?.y = event.screenY - 5
            }
        } else {
            super.onWindowMouseDragged(event)
        }
    }

    /**
     * Left empty, so positions requested by the base class are ignored; placement comes from
     * computePositionCenterOnScreen and the maximize handlers.
     */
    override fun setShowWindowPosition(posX: Double, posY: Double) {

    }

    override fun showWindow() {
        mainWindow.show()
        if (os == IApplicationContext.OS.MAC) {
            // The native window handle exists only after show(), so these macOS calls must follow
            // it; the second call turns the zoom button off.
            val windowStage =  WindowHelper.getPeer(mainWindow)
            setUpWindow(windowStage.rawHandle)
            enabledZoomButton(windowStage.rawHandle, false)
        }
    }

    override fun bindListeners() {
        // Ties the main pane's preferred height to the stage height, so it follows resizing;
        // unbind drops this binding.
        generalWindowPane.prefHeightProperty().bind(mainWindow.heightProperty())

        setDisabledMaximizeButton()
    }

    override fun unbind() {
        onCloseAction = null

        buttonControlWindowPane.onMinimize = null
        buttonControlWindowPane.onClose = null
        buttonControlWindowPane.onMaximize = null
        buttonControlWindowPane.onMinimizeToWindow = null

        generalWindowPane.prefHeightProperty().unbind()
    }

    fun expandWindow() {
        buttonControlWindowPane.expandFromDialog()
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun setTopLabelText(text: String) {

    }


    private fun computePositionCenterOnScreen() {
        // A negative screenIndex means the primary screen; an index beyond the screen list throws.
        val screen = if (screenIndex >= 0) Screen.getScreens()[screenIndex] else Screen.getPrimary()

        // Placing the window 5 pixels inside the chosen screen first makes centerOnScreen, which
        // centers on the window's current screen, center it there.
        mainWindow.x = screen.visualBounds.minX + 5
        mainWindow.y = screen.visualBounds.minY + 5
        mainWindow.centerOnScreen()
    }

    fun setDisabledMaximizeButton() {
        buttonControlWindowPane.isDisableMaximizedButton = false
    }

    /**
     * Sets the stage title directly on mainWindow.
     */
    fun setTitle(titleText: String) {
        mainWindow.title = titleText
    }
}
