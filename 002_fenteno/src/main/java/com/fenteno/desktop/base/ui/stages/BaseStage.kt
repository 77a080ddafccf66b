/*
 * Base JavaFX window hosting one root fragment: it localizes the title, applies shared stylesheets
 * plus an OS style class, and forwards show, hide and locale events to the fragment and an
 * optional root navigator. rootFragment must be set before start(), which registers the language
 * listener, builds the scene and shows the window unless it was launched minimized with the OS;
 * stop() undoes this. Geometry saved on hiding is restored in onShown, and coroutines run on
 * Dispatchers.Main.
 */
package com.fenteno.desktop.base.ui.stages

import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.interfaces.IWindow
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.services.navigation.IRootNavigator
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.style.R
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.utils.getOsCssClass
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.StageContext
import com.fenteno.desktop.ui.utils.platform.windows.flashNotification
import com.fenteno.desktop.services.locale.ILocale

import javafx.beans.InvalidationListener
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.event.EventHandler
import javafx.scene.Scene
import javafx.scene.image.Image
import javafx.stage.Stage
import javafx.stage.WindowEvent

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.scenicview.ScenicView

abstract class BaseStage<TFragment: IFragment>(final override val context: StageContext, private val rootNavigator: IRootNavigator? = null) : Stage(), Localizable, IWindow, CoroutineScope {

    companion object {
        const val TAG_DIALOG = "Stage:Dialog"
    }

    /**
     * Read by start(), stop(), onLocaleChange() and the iconified listener; touching it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var rootFragment: TFragment

    override val stageName: String = this.javaClass.simpleName
    var stageId: String? = null
    /**
     * Held in a field so stop() can remove the same instance that start() added.
     */
    private val currentLanguageListener = InvalidationListener { onLocaleChange() }
    override var windowHandle = 0L
    override val focusedProperty: ReadOnlyBooleanProperty
        get() = this.focusedProperty()
    override val iconifiedProperty: ReadOnlyBooleanProperty
        get() = this.iconifiedProperty()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private var startXPosition = 0.0

    private var startYPosition = 0.0

    private var newXPosition = 0.0

    private var newYPosition = 0.0

    /**
     * Captured in onHiding; 0.0 counts as nothing saved, so a window hidden at x = 0.0 keeps
     * whatever x it has when shown again.
     */
    private var oldXPosition = 0.0

    private var oldYPosition = 0.0

    private var oldWidth = 0.0

    private var oldHeight = 0.0

    /**
     * Set on hiding or when start() skips showing; showStage() clears it and reruns onShown() to
     * restore geometry.
     */
    private var isHidden = false

    /**
     * onShown() runs on every show, so the x/y listeners are attached only the first time.
     */
    private var positionListenersAdded = false

    protected var startMinimized = false

    protected var showAfterMinimized = false

    init {
        title = tr("app.name")


        if(context.os != OSContext.OS.MAC){
            icons.add(Image("/images/icons/ico-app.png"))
        }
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

        // On Windows, gaining focus passes the native handle to flashNotification.
        focusedProperty.addListener { _, _, newValue ->
            if (newValue && context.os == OSContext.OS.WINDOWS) flashNotification(windowHandle, 0)
        }
        // Flips the root view's disabled state on each iconify or restore, so it stays in step
        // only while the view starts enabled with the window not iconified.
        iconifiedProperty().addListener { _, _, _ ->
            rootFragment.getRootView()?.let { it.isDisable = !it.isDisable }
        }
    }

    override val locale: ILocale
        get() = LocaleInstance.localeService

    private fun onShown(){
        rootNavigator?.onStageShow()
        if (isIconified) isIconified = false
        if (x > y) {
            if (oldYPosition != 0.0) y = oldYPosition
            if (oldXPosition != 0.0) x = oldXPosition
        } else {
            if (oldXPosition != 0.0) x = oldXPosition
            if (oldYPosition != 0.0) y = oldYPosition
        }
        if (oldHeight != 0.0) height = oldHeight
        if (oldWidth != 0.0) width = oldWidth

        startXPosition = x
        startYPosition = y

        newXPosition = x
        newYPosition = y

        if (!positionListenersAdded) {
            positionListenersAdded = true
            xProperty().addListener { _, _, newValue ->
                newXPosition = newValue.toDouble()
            }

            yProperty().addListener { _, _, newValue ->
                newYPosition = newValue.toDouble()
            }
        }
    }

    /**
     * The title is rebuilt from app.name on each call, so user text does not pile up; in debug
     * builds context.infoToTitle is appended.
     */
    fun printUserWindowTitle(userText: String) {
        title = tr("app.name")
        title += " $userText"
        if (context.isDebug()) {
            printInfoToTitle()
        }

    }

    private fun onClose(event: WindowEvent? = null) {
        rootNavigator?.exit()
        event?.consume()
    }

    override open fun onLocaleChange() {
        rootFragment.onLocaleChange()
        applyBasicCss()
    }

    /**
     * Fragment hooks bracket the close: onBeforeHide runs first, and onAfterHide and onDestroy run
     * after the window is closed and the language listener removed.
     */
    override open fun stop() {
        rootFragment.onBeforeHide()
        if(context.os != OSContext.OS.MAC){
            icons.clear()
        }
        close()
        locale.removeLanguageListener(currentLanguageListener)
        rootFragment.onAfterHide()
        rootFragment.onDestroy()
    }

    override open fun start() {
        locale.addLanguageListener(currentLanguageListener)
        scene = Scene(rootFragment.getRootView())
        applyBasicCss()


        if (rootFragment.needShow) {
            rootFragment.onBeforeShow()
            if(context.buildEnableScenicview){
                ScenicView.show(this.scene)
            }
            // When started with the OS and asked to start minimized, the window is left unshown,
            // and isHidden marks it so a later showStage() restores geometry.
            if (startMinimized && context.withOsStarted) {
                isHidden = true
                showAfterMinimized = true
            } else {
                show()
                isAlwaysOnTop = true
                isAlwaysOnTop = false
                toFront()
                requestFocus()
            }
            // Cleared here, so a later start() sees it false unless it is set again.
            if (context.withOsStarted) {
                context.withOsStarted = false
            }
            rootFragment.onAfterShow()
        }

    }

    override fun hideStage() {
        hide()
    }

    override fun showStage() {
        if (isIconified) isIconified = false
        rootFragment.setWindowMinSize(false)
        if (!stageIsShowing()) show()
        if (isHidden) {
            isHidden = false
            onShown()
        }
        // toggling always-on-top pulls the window above other applications
        isAlwaysOnTop = true
        isAlwaysOnTop = false
        toFront()
        requestFocus()
    }

    override fun stageIsShowing(): Boolean = isShowing

    override fun stageIsIconified(): Boolean = isIconified

    private fun applyBasicCss() {
        scene.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/icons.css"],
            R["/styles/general.css"]
        )

        // valueOf maps the OS name between the two enums and throws IllegalArgumentException if
        // IApplicationContext.OS lacks that name.
        scene.root.styleClass.add(getOsCssClass(IApplicationContext.OS.valueOf(context.os.name)))
    }

    /**
     * Appends to the current title, so repeated calls stack the text; printUserWindowTitle resets
     * it first.
     */
    fun printInfoToTitle() {
        title += " ${context.infoToTitle}"
    }
}
