/*
 * Base JavaFX window that hosts one root fragment, drives its lifecycle callbacks and keeps its
 * geometry across hide and show. start() builds the scene from the fragment's root view,
 * subscribes to language changes and shows the window, unless a subclass asked to start minimized
 * on an OS launch. Hiding saves position and size, and the next onShown() restores them and
 * reattaches the position-tracking listeners. stop() reverses start(), and locale changes are
 * forwarded to the fragment before the scene is restyled.
 */
package com.fenteno.desktop.ui.stages

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.interfaces.IWindow
import com.fenteno.desktop.ui.interfaces.Localizable
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.utils.platform.windows.flashNotification
import javafx.beans.InvalidationListener
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Scene
import javafx.scene.image.Image
import javafx.stage.Stage
import javafx.stage.WindowEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.scenicview.ScenicView

abstract class BaseStage<TFragment : IFragment>(
    override val context: IApplicationContext,
    private val rootNavigator: IRootNavigator? = null,
    val logService: ILogService,
    val localeService: ILocale,
) : Stage(), Localizable, IWindow, CoroutineScope {
    /**
     * Coroutines launched from this scope run on Dispatchers.Main, the UI dispatcher, so they can
     * touch the stage directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Must be assigned before start(), onLocaleChange or any iconify change; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootFragment: TFragment

    override val stageName = javaClass.simpleName
    var stageId: String? = null

    override val focusedProperty: ReadOnlyBooleanProperty
        get() = focusedProperty()
    override val iconifiedProperty: ReadOnlyBooleanProperty
        get() = iconifiedProperty()

    /**
     * Added in start() and removed in stop(), so language changes reach the fragment only while
     * the window is running.
     */
    private val currentLanguageListener = InvalidationListener {
        onLocaleChange()
    }

    override var windowHandle: Long = 0L

    companion object {
        const val TAG_DIALOG = "Stage:Dialog"
    }

    init {
        title = localeService.tr("app.name")
        if (context.os != IApplicationContext.OS.MAC) {
            icons.add(
                Image("/images/icons/ico-app.png")
            )
        }

        // remember the window geometry so it can be restored on the next show
        onHiding = EventHandler {
            // The next show runs onShown() once, which restores this saved geometry.
            isHidden = true
            oldXPosition = x
            oldYPosition = y
            oldWidth = width
            oldHeight = height
        }
        onHidden = EventHandler { rootNavigator?.onStageHide() }
        // Clearing isHidden here means showStage() skips its own onShown() call whenever this
        // handler has already run.
        onShown = EventHandler {
            isHidden = false
            onShown()
        }

        // Gaining focus on Windows passes windowHandle, which stays 0L until assigned, to
        // flashNotification; other systems do nothing here.
        focusedProperty.addListener { _, _, newValue ->
            if (newValue && context.os == IApplicationContext.OS.WINDOWS) {
                flashNotification(windowHandle, 0)
            }
        }

        // toggle the root view's disabled state whenever the window is minimized or restored
        iconifiedProperty().addListener { _, _, _ ->
            rootFragment.rootView?.apply { isDisable = !isDisable }
        }
    }

    private fun onShown() {
        rootNavigator?.onStageShow()

        if (isIconified) {
            isIconified = false
        }

        // Which coordinate is restored first depends on which one is larger: with x=300, y=100 y
        // is set first, and with x=100, y=300 x is set first.
        if (x > y) {
            // Each saved value is applied only when non-zero; before the first hide all four are
            // 0.0, so the first show keeps the stage's own geometry.
            if (oldYPosition != 0.0) {
                y = oldYPosition
            }

            if (oldXPosition != 0.0) {
                x = oldXPosition
            }
        } else {
            if (oldXPosition != 0.0) {
                x = oldXPosition
            }

            if (oldYPosition != 0.0) {
                y = oldYPosition
            }
        }

        if (oldHeight != 0.0) {
            height = oldHeight
        }

        if (oldWidth != 0.0) {
            width = oldWidth
        }

        startXPosition = x
        startYPosition = y
        newXPosition = x
        newYPosition = y

        // Removing before adding keeps exactly one registration per listener, however many times
        // onShown() runs.
        xProperty().removeListener(xPositionListener)
        xProperty().addListener(xPositionListener)
        yProperty().removeListener(yPositionListener)
        yProperty().addListener(yPositionListener)
    }

    private val xPositionListener = ChangeListener<Number> { _, _, newValue -> newXPosition = newValue.toDouble() }
    private val yPositionListener = ChangeListener<Number> { _, _, newValue -> newYPosition = newValue.toDouble() }

    private var startXPosition = 0.0
    private var startYPosition = 0.0

    private var newXPosition = 0.0
    private var newYPosition = 0.0

    private var oldXPosition = 0.0
    private var oldYPosition = 0.0

    private var oldWidth = 0.0
    private var oldHeight = 0.0

    /**
     * Rebuilds the title from the localized app name, so earlier user text is dropped: app name
     * "App" and userText "bob" give "App bob".
     */
    fun printUserWindowTitle(userText: String) {
        title = localeService.tr("app.name")
        title += " $userText"
        if (context.isDebug) {
            printInfoToTitle()
        }
    }

    private fun onClose(event: WindowEvent? = null) {
        rootNavigator?.exit()
        event?.consume()
    }

    override fun onLocaleChange() {
        rootFragment.onLocaleChange()
        applyBasicCss()
    }

    /**
     * Mirrors start(): onBeforeHide runs before the window closes, and onAfterHide and onDestroy
     * run after it has closed and stopped listening for language changes.
     */
    override fun stop() {
        rootFragment.onBeforeHide()

        if (context.os != IApplicationContext.OS.MAC) {
            icons.clear()
        }

        close()
        localeService.removeLanguageListener(currentLanguageListener)

        rootFragment.onAfterHide()
        rootFragment.onDestroy()
    }

    /**
     * Set by onHiding or by a minimized start, it tells showStage() whether onShown() still has to
     * run.
     */
    private var isHidden = false

    protected var startMinimized = false
    protected var showAfterMinimized = false

    /**
     * Requires rootFragment; if needShow is false, only the scene and the language listener are
     * set up.
     */
    override fun start() {
        localeService.addLanguageListener(currentLanguageListener)
        scene = Scene(rootFragment.rootView)
        applyBasicCss()

        if (rootFragment.needShow) {
            rootFragment.onBeforeShow()

            if (context.buildEnableScenicview) {
                ScenicView.show(scene)
            }

            // On a minimized OS launch the window stays unshown and marked hidden, so a later
            // showStage() shows it and restores its geometry.
            if (startMinimized && context.withOsStarted) {
                isHidden = true
                showAfterMinimized = true
            } else {
                show()
                // briefly toggling always-on-top brings the window to the front
                isAlwaysOnTop = true
                isAlwaysOnTop = false
                toFront()
                requestFocus()
            }

            if (context.withOsStarted) {
                context.withOsStarted = false
            }

            rootFragment.onAfterShow()
        }
    }

    override fun hideStage() {
        hide()
    }

    /**
     * Un-minimizes the window, sets its minimum size without correcting position, shows it if
     * needed and brings it to the front.
     */
    override fun showStage() {
        if (isIconified) {
            isIconified = false
        }
        rootFragment.setWindowMinSize(false)
        if (!stageIsShowing()) {
            show()
        }

        if (isHidden) {
            isHidden = false
            onShown()
        }

        isAlwaysOnTop = true
        isAlwaysOnTop = false
        toFront()
        requestFocus()
    }

    override fun stageIsShowing(): Boolean {
        return isShowing
    }

    override fun stageIsIconified(): Boolean {
        return isIconified
    }

    /**
     * Called from start() and on every locale change; it appends the four stylesheets from R.get
     * plus the OS style class.
     */
    private fun applyBasicCss() {
        scene.stylesheets.addAll(
            R.get("/styles/fonts.css"),
            R.get("/styles/colors.css"),
            R.get("/styles/icons.css"),
            R.get("/styles/general.css")
        )

        scene.root.styleClass.add(getOsCssClass(context.os))
    }

    fun printInfoToTitle() {
        title += " ${context.infoToTitle}"
    }
}
