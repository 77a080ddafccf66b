/*
 * Hosts a root fragment in a JavaFX Stage, connects stage lifecycle events to an optional root
 * navigator, and tracks the window's position, size and state. start() builds the scene from
 * rootFragment.rootView, applies CSS, registers geometry listeners and shows the window, or defers
 * showing it when the app was started with the OS. stop() tears this down in roughly reverse
 * order. Hiding saves the position and size, and onShown puts them back. Because rootFragment is
 * lateinit, it must be assigned before start(), stop(), locale changes, iconify toggles or scale
 * changes reach it.
 */
package com.fenteno.desktop.ui.stages

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.interfaces.IParentFragment
import com.fenteno.desktop.ui.interfaces.IWindow
import com.fenteno.desktop.ui.interfaces.Localizable
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.desktop.ui.utils.platform.windows.flashNotification

import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Scene
import javafx.scene.image.Image
import javafx.stage.Screen
import javafx.stage.Stage
import javafx.stage.WindowEvent

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.scenicview.ScenicView

abstract class BaseStage<TFragment :IFragment> (
    override val context: IApplicationContext,
    private val rootNavigator: IRootNavigator?= null,
    val logService: ILogService,
    val localeService: ILocale
) : Stage(), Localizable, IWindow, CoroutineScope {
    /**
     * Coroutines launched from this stage run on Dispatchers.Main, and the context carries no Job,
     * so nothing in this class cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
    /**
     * Subclasses assign this before start(); reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootFragment: TFragment
    companion object {
        const val TAG_DIALOG: String = "Stage:Dialog"
    }

    /**
     * This is the runtime subclass's simple name, so a subclass named MainStage reports
     * "MainStage".
     */
    override val stageName = javaClass.simpleName
    var stageId: String? = null

    /**
     * It is added in start() and removed in stop(), so language changes refresh the fragment and
     * CSS only while the stage is running.
     */
    private val currentLanguageListener = InvalidationListener {
        onLocaleChange()
    }

    /**
     * The default of 0 is used until something outside this class sets it; it is only read by the
     * Windows focus handler.
     */
    override var windowHandle: Long = 0

    override val focusedProperty: ReadOnlyBooleanProperty
        get() = focusedProperty()
    override val iconifiedProperty: ReadOnlyBooleanProperty
        get() = iconifiedProperty()

    private var startXPosition = 0.0
    private var startYPosition = 0.0
    private var newXPosition: Double = 0.0
    private var newYPosition: Double = 0.0
    /**
     * The old* fields are filled by onHiding and read by onShown. A saved value of exactly 0.0
     * counts as unset, so a coordinate or size of 0 is not restored.
     */
    private var oldXPosition: Double = 0.0
    private var oldYPosition: Double = 0.0
    private var oldWidth: Double = 0.0
    private var oldHeight: Double = 0.0
    /**
     * This is set on hiding and for a deferred minimized start; showStage() checks it to run
     * onShown() itself.
     */
    private var isHidden: Boolean = false
    protected var startMinimized: Boolean = false
    protected var showAfterMinimized: Boolean = false
    /**
     * This stays true until start() finishes, which keeps the scale listener from calling
     * defaultMinSize() during the first layout.
     */
    private var firstRun: Boolean = true

    /**
     * These two listeners keep newXPosition and newYPosition equal to the latest coordinates;
     * onShown() (re)attaches them.
     */
    private val newXPositionListener = ChangeListener<Number> { _, _, newValue ->
        newXPosition = newValue.toDouble()
    }
    private val newYPositionListener = ChangeListener<Number> { _, _, newValue ->
        newYPosition = newValue.toDouble()
    }

    var scaleX: Double = 1.0
        private set

    /**
     * This is nullable so that onDestroy() can detach it and drop the reference.
     */
    private var outputScaleXListener: ChangeListener<Number>? =
        ChangeListener { _, _, newValue ->
            scaleX = newValue.toDouble()
            changeScale(scaleX)
            // defaultMinSize() is deferred to a later FX pulse, and firstRun is checked when it
            // runs rather than when the scale changed.
            Platform.runLater {
                if (!firstRun) {
                    rootFragment.defaultMinSize()
                }
            }
        }

    init {
        title = localeService.tr("app.name")
        if (context.os != OS.MAC) {
            icons.add(
                Image("/images/icons/ico-app.png")
            )
        }
        // The geometry is captured here, before the window disappears, so that onShown() can
        // restore it.
        onHiding = EventHandler {
            isHidden = true
            oldXPosition = x
            oldYPosition = y
            oldWidth = width
            oldHeight = height
        }
        onHidden = EventHandler {
            rootNavigator?.onStageHide()
        }
        onShown = EventHandler {
            onShown()
        }
        // On Windows, gaining focus calls flashNotification with this stage's handle and 0.
        focusedProperty().addListener { _, _, newValue ->
            if (newValue && context.os == OS.WINDOWS) {
                flashNotification(windowHandle, 0)
            }
        }

        // Each iconify change toggles the root view's disable flag. Starting from enabled,
        // minimizing disables it and restoring re-enables it, but only while the events keep
        // alternating.
        iconifiedProperty().addListener { _, _, _ ->
            val rootView = rootFragment.rootView
            rootView?.let { it.isDisable = !it.isDisable }
        }
    }

    private fun onShown() {
        rootNavigator?.onStageShow()
        if (isIconified) {
            isIconified = false
        }
        when {
            // The coordinate that is currently smaller is restored second. Each setter fires
            // xListener or yListener, which reads the other axis, so the order decides which
            // listener sees the restored value.
            x > y -> {
                if (oldYPosition != 0.0) {
                    y = oldYPosition
                }
                if (oldXPosition != 0.0) {
                    x = oldXPosition
                }
            }
            else -> {
                if (oldXPosition != 0.0) {
                    x = oldXPosition
                }
                if (oldYPosition != 0.0) {
                    y = oldYPosition
                }
            }
        }
        if (oldHeight != 0.0) {
            height = oldHeight
        }
        if (oldWidth != 0.0) {
            width = oldWidth
        }


        // This records the position the window now has after the restore.
        startXPosition = x
        startYPosition = y
        newXPosition = x
        newYPosition = y

        // The listener is removed before it is added, so calling onShown() again does not stack
        // duplicate listeners.
        xProperty().removeListener(newXPositionListener)
        xProperty().addListener(newXPositionListener)
        yProperty().removeListener(newYPositionListener)
        yProperty().addListener(newYPositionListener)


    }

    /**
     * The title is rebuilt from the translated app name every time, so user text never piles up;
     * for example "App" with "Bob" gives "App Bob", plus debug info when context.isDebug is set.
     */
    fun printUserWindowTitle(userText: String) {
        title = localeService.tr("app.name")
        title = "$title $userText"

        if (context.isDebug) {
            printInfoToTitle()
        }
    }


    /**
     * Every x change is forwarded with the current y. windowPosX is updated only if the new x is
     * more than 8 px from every screen's left edge and above -10000. With a screen at minX 0, an x
     * of 5 is skipped and an x of 120 is stored.
     */
    protected open val xListener = ChangeListener<Number> { _, oldValue, newValue ->
        onDimensionChange(WindowPosition(
            newValue.toDouble(), y,
        ))
        val newX = newValue.toDouble()
        if (!stageIsMaximazedByX(newX) && newX > -10000) {
            windowPosX = newX
        }
    }
    protected open val yListener = ChangeListener<Number> { _, oldValue, newValue ->
        onDimensionChange(WindowPosition(
            x, newValue.toDouble(),
        ))
        val newY = newValue.toDouble()
        if (!stageIsMaximazedByY(newY) && newY > -10000) {
            windowPosY = newY
        }
    }
    /**
     * The width and height listeners ignore maximized and fullscreen sizes, so windowWidth and
     * windowHeight keep the last normal size.
     */
    protected open val widthListener = ChangeListener<Number> { _, oldValue, newValue ->
        onDimensionChange(WindowSize(
            newValue.toDouble(), height,
        ))
        if (maximizedProperty().get() || fullScreenProperty().get()) {
            return@ChangeListener
        }
        windowWidth = newValue.toDouble()
    }
    protected open val heightListener = ChangeListener<Number> { _, oldValue, newValue ->
        onDimensionChange(WindowSize(
            width, newValue.toDouble(),
        ))
        if (maximizedProperty().get() || fullScreenProperty().get()) {
            return@ChangeListener
        }
        windowHeight = newValue.toDouble()
    }
    /**
     * Both flags are reported together, with the maximized value read at the moment fullscreen
     * changes.
     */
    protected open val fullScreenListener = ChangeListener<Boolean> { _, oldValue, newValue ->
        val maximized = isMaximized
        onDimensionChange(WindowState(
            isMaximized = maximized,
            isFullscreen = newValue
        ))

    }
    protected open val maximizedListener = ChangeListener<Boolean> { _, oldValue, newValue ->
        onDimensionChange(WindowState(
            isMaximized = newValue,
            isFullscreen = isFullScreen
        ))
    }
    /**
     * These hold the last normal-state geometry captured by the listeners above; they start at 0.0
     * until the first change after start().
     */
    var windowPosX = 0.0
    var windowPosY = 0.0
    var windowWidth = 0.0
    var windowHeight = 0.0


    /**
     * This asks the navigator to exit and consumes the event, so a close request does not close
     * the stage directly.
     */
    private fun onClose(event: WindowEvent? = null) {
        rootNavigator?.exit()
        event?.consume()
    }

    override fun onLocaleChange() {
        rootFragment.onLocaleChange()
        applyBasicCss()
    }

    /**
     * The fragment gets onBeforeHide() before the window closes, and onAfterHide() and onDestroy()
     * only after close() and after the language listener is removed.
     */
    override fun stop() {
        rootFragment.onBeforeHide()

        if(context.os != OS.MAC) {
            this.icons.clear()
        }
        close()

        localeService.removeLanguageListener(currentLanguageListener)
        rootFragment.onAfterHide()
        rootFragment.onDestroy()
    }

    override fun hideStage() {
        hide()
    }

    /**
     * If the stage was hidden or never shown because of a deferred start, onShown() is also called
     * directly to restore geometry and re-attach the position listeners.
     */
    override fun showStage() {
        if (isIconified) {
            isIconified = false
        }
        if (!isShowing) {
            show()
        }
        if (isHidden) {
            isHidden = false
            onShown()
        }
        // Turning always-on-top on and then off raises the window above other applications before
        // toFront() and requestFocus().
        isAlwaysOnTop = true
        isAlwaysOnTop = false
        toFront()
        requestFocus()
    }

    override fun stageIsShowing(): Boolean = isShowing

    override fun stageIsIconified(): Boolean = isIconified

    override fun start() {
        localeService.addLanguageListener(currentLanguageListener)
        // The scene must exist before applyBasicCss(), which adds to scene.stylesheets.
        scene = Scene(rootFragment.rootView)

        applyBasicCss()
        setupSizeListeners()

        if (rootFragment.needShow) {
            rootFragment.onBeforeShow()
            rootFragment.setWindowMinSize()
            rootFragment.setPositionAndSize()

            if (context.buildEnableScenicview) {
                ScenicView.show(scene)
            }
            // When started minimized with the OS, show() is skipped; isHidden makes a later
            // showStage() run onShown().
            if (startMinimized && context.withOsStarted) {
                isHidden = true
                showAfterMinimized = true
            } else {
                this.show()

                isAlwaysOnTop = true
                isAlwaysOnTop = false

                toFront()
                requestFocus()
            }

            // The flag is cleared after the first stage handles it, so stages started later show
            // normally.
            if (context.withOsStarted) {
                context.withOsStarted = false
            }

            rootFragment.onAfterShow()
            rootFragment.restoreMaximizedAndFullscreen()
            rootFragment.defaultMinSize()
        }

        firstRun = false
    }

    /**
     * This is called from start() and again on every locale change. It adds the shared stylesheets
     * and a style class on the root chosen by the OS.
     */
    private fun applyBasicCss() {
        scene.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/icons.css"],
            R["/styles/general.css"]
        )
        this.getScene().root.styleClass.add(getOsCssClass(context.os))
    }
    abstract fun changeScale(scale: Double)
    /**
     * This appends to the current title rather than replacing it.
     */
    fun printInfoToTitle() {
        title += " ${context.infoToTitle}"
    }

    // A stage edge within 8 px of a screen edge is treated as maximized on that axis
    private fun stageIsMaximazedByX(stageX: Double): Boolean {
        val screens = Screen.getScreens()
        // Using abs makes the 8 px tolerance apply on both sides of an edge; with a second screen
        // at minX 1920, a stage x of 1915 or 1925 both match.
        val findedScreen = screens.firstOrNull {
            val delta = abs(it.bounds.minX - stageX)
            delta in 0.0..8.0
        }

        return findedScreen != null
    }

    /**
     * This repeats the X check against each screen's top edge.
     */
    private fun stageIsMaximazedByY(stageY: Double): Boolean {
        val screens = Screen.getScreens()
        val findedScreen = screens.firstOrNull {
            val delta = abs(it.bounds.minY - stageY)
            delta in 0.0..8.0
        }

        return findedScreen != null
    }

    /**
     * These are registered once from start(); onDestroy() detaches the same instances.
     */
    private fun setupSizeListeners() {
        xProperty().addListener(xListener)
        yProperty().addListener(yListener)
        widthProperty().addListener(widthListener)
        heightProperty().addListener(heightListener)
        fullScreenProperty().addListener(fullScreenListener)
        maximizedProperty().addListener(maximizedListener)
        outputScaleXProperty().addListener(outputScaleXListener)
    }

    /**
     * Every geometry or state change reaches the root fragment through here.
     */
    protected fun onDimensionChange(dimension: IWindowDimension) {
        rootFragment.onStageDimensionChange(dimension)
    }

    /**
     * Setting onShown to null means later show events no longer restore saved geometry unless
     * showStage() calls onShown() directly.
     */
    open fun onDestroy() {
        xProperty().removeListener(xListener)
        yProperty().removeListener(yListener)
        widthProperty().removeListener(widthListener)
        heightProperty().removeListener(heightListener)
        fullScreenProperty().removeListener(fullScreenListener)
        maximizedProperty().removeListener(maximizedListener)
        outputScaleXListener?.let { listener -> outputScaleXProperty().removeListener(listener) }
        outputScaleXListener = null
        onShown = null
    }

}
