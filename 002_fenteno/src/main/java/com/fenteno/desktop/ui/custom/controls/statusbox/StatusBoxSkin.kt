/*
 * Draws a status control as a drop-down MenuButton with online, away, busy and do-not-disturb
 * choices, with an arrow on a mouse-transparent pane layered over it. Picking an item fires the
 * matching event on the control and returns focus to it; it does not set the status itself. When
 * the control's status property changes, the skin marks the matching item as selected and animates
 * the control's width toward the new label and its background toward the status colour. The
 * button's label and the enabled state are updated only when that animation finishes, and
 * localeChange refreshes every text afterwards.
 */
package com.fenteno.desktop.ui.custom.controls.statusbox

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.playFromStartFX
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.beans.property.SimpleObjectProperty
import javafx.event.Event
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SkinBase
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import javafx.scene.shape.SVGPath
import javafx.util.Duration
import javax.inject.Inject

class StatusBoxSkin(control: StatusBox) : SkinBase<StatusBox>(control) {
    @Inject
    lateinit var xmppUtils: XmppUtils

    // Injected first: the menu items below read their texts through xmppUtils when built.
    init {
        BaseUIComponent.baseUIComponent.inject(this)
    }

    /**
     * Background colour as a property, so the timeline can interpolate between colours; its
     * listener in registerListeners rewrites the inline style on each step. It starts at red until
     * initGraphics sets the status colour.
     */
    private val paintPr = SimpleObjectProperty<Paint>(Color.RED)
    /**
     * Reused for every status change, with its key frames replaced each time. The finish handler
     * refers to statusButton, which is assigned later in init; the handler runs only after
     * playback, so the field is set by then.
     */
    private val timeline = Timeline().apply {
        // The label switches to the new status text only after width and colour finish animating.
        // Then the animation pseudo-class is cleared and the items are enabled or disabled for the
        // new status.
        setOnFinished {
            statusButton.text = xmppUtils.getStatusText(skinnable.status)
            skinnable.pseudoClassStateChanged(skinnable.pseudoClassAnimation, false)
            setActiveDisable(skinnable.status)
        }
    }
    var statusButton: MenuButton
    /**
     * Overlay that holds the arrow, so clicks on the arrow reach the MenuButton beneath.
     */
    private val pane = AnchorPane().apply {
        isMouseTransparent = true
    }
    private val arrow = Region().apply {
        styleClass += "arrow"
        // The region's background shows only inside this SVG path, and the anchors below pin it
        // near the right edge.
        clip = SVGPath().apply {
            content = "M6.25187 7.13652C5.88528 7.62105 5.11505 7.62105 4.74846 7.13652L1.00352 2.18675C0.573284 1.61811 1.00917 0.833252 1.75522 0.833252L9.24511 0.833253C9.99115 0.833253 10.427 1.61811 9.99681 2.18675L6.25187 7.13652Z"
        }
        AnchorPane.setRightAnchor(this, 15.5)
        AnchorPane.setTopAnchor(this, 12.8)
        minWidth = 10.0
        minHeight = 7.0
    }

    /**
     * Entry for BUSY; it is hidden unless the specialist menu is on, and it gets its Alt+3
     * accelerator only in that case.
     */
    private val specItem = MenuItem(xmppUtils.getStatusText(XmppStatus.BUSY)).apply {
        graphic = ImageView(Icons["tray-menu-status-busy"]?.activeImage)
        userData = XmppStatus.BUSY
        setOnAction {
            skinnable.fireEvent(Event(skinnable.onИusyСlickEvent))
            skinnable.requestFocus()
        }
    }

    private val onlineMenuItem = MenuItem(xmppUtils.getStatusText(XmppStatus.ONLINE)).apply {
        graphic = ImageView(Icons["tray-menu-status-online"]?.activeImage)
        userData = XmppStatus.ONLINE
        accelerator = KeyCodeCombination(KeyCode.DIGIT1, KeyCombination.ALT_DOWN)
        setOnAction {
            skinnable.fireEvent(Event(skinnable.onOnlineClickEvent))
            skinnable.requestFocus()
        }
    }

    private val awayMenuItem = MenuItem(xmppUtils.getStatusText(XmppStatus.AWAY)).apply {
        graphic = ImageView(Icons["tray-menu-status-away"]?.activeImage)
        userData = XmppStatus.AWAY
        accelerator = KeyCodeCombination(KeyCode.DIGIT2, KeyCombination.ALT_DOWN)
        setOnAction {
            skinnable.fireEvent(Event(skinnable.onAwayClickEvent))
            skinnable.requestFocus()
        }
    }

    private val dndMenuItem = MenuItem(xmppUtils.getStatusText(XmppStatus.DND)).apply {
        graphic = ImageView(Icons["tray-menu-status-dnd"]?.activeImage)
        userData = XmppStatus.DND
        setOnAction {
            skinnable.fireEvent(Event(skinnable.onDndClickEvent))
            skinnable.requestFocus()
        }
    }

    init {
        skinnable.apply {
            styleClass += "status-box"
            isFocusTraversable = false
        }
        val statusText = xmppUtils.getStatusText(skinnable.status)

        // Each item's userData is the status it stands for, and the button's userData records the
        // status currently marked as selected, so the two can be compared.
        statusButton = MenuButton(statusText, null,onlineMenuItem,awayMenuItem,specItem, dndMenuItem).apply {
            styleClass += "medium"
            activateHideMenuByScroll()
            userData = skinnable.status
        }

        // Alt+1 and Alt+2 are fixed. When the busy item is shown, busy takes Alt+3 and dnd takes
        // Alt+4; otherwise dnd takes Alt+3. The listener in registerListeners applies the same
        // mapping on later changes.
        if(skinnable.isSpecialistMenuProperty().value){
            specItem.apply {
                accelerator = KeyCodeCombination(KeyCode.DIGIT3, KeyCombination.ALT_DOWN)
            }
            dndMenuItem.apply {
                accelerator = KeyCodeCombination(KeyCode.DIGIT4, KeyCombination.ALT_DOWN)
            }
        } else {
            dndMenuItem.apply {
                accelerator = KeyCodeCombination(KeyCode.DIGIT3, KeyCombination.ALT_DOWN)
            }
        }
        // If the status is not one of the four menu statuses, for example CONNECTING, no item is
        // marked.
        statusButton.items.firstOrNull{it.userData == statusButton.userData}?.styleClass?.addAll("selected","medium")
        // Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the button's minimum width follows
        // its preferred width and it does not shrink below its label.
        statusButton.minWidth = Double.NEGATIVE_INFINITY
        initGraphics()
        registerListeners()
        setActiveDisable(skinnable.status)

    }

    private fun initGraphics() {
        pane.children.add(arrow)
        paintPr.set(getBackGroundColor(skinnable.status))
        // Color.toString() yields "0xRRGGBBAA"; strip the prefix to get a CSS hex color
        skinnable.style = "-fx-background-color: #${paintPr.value}".replace("0x", "")
        children.addAll(statusButton, pane)
    }

    /**
     * OFFLINE shares the connecting colour, and any status not listed falls back to the call
     * colour.
     */
    private fun getBackGroundColor(status: XmppStatus): Paint {
        return when (status) {
            XmppStatus.BUSY -> skinnable.colorBusy
            XmppStatus.AWAY -> skinnable.colorAway
            XmppStatus.DND -> skinnable.colorDnd
            XmppStatus.CALL -> skinnable.colorCall
            XmppStatus.ONLINE -> skinnable.colorOnline
            XmppStatus.CONNECTING -> skinnable.colorConnecting
            XmppStatus.OFFLINE -> skinnable.colorConnecting
            else -> skinnable.colorCall
        }
    }

    /**
     * Takes the items out, restyles them and adds them back. Afterwards only the item whose
     * userData equals status carries the selected and medium classes, and none does if nothing
     * matches.
     */
    private fun updateSelectedItemInList(status: XmppStatus) {
        val items = statusButton.items.toMutableList()
        statusButton.items.clear()
        items.forEach { it.styleClass.removeAll("selected","medium") }
        items.firstOrNull{it.userData == status}?.styleClass?.addAll("selected","medium")
        statusButton.userData = status
        statusButton.items.addAll(items)
    }

    private fun registerListeners() {
        // Example: Color.RED prints as 0xff0000ff, which gives -fx-background-color: #ff0000ff.
        paintPr.addListener { _ ->
            skinnable.style = "-fx-background-color: #${paintPr.value}".replace("0x", "")
        }
        // Pins min and max width to every new preferred width, so the prefWidth animated by the
        // timeline becomes the control's actual width.
        skinnable.prefWidthProperty().addListener { _, _, newWidth ->
            skinnable.minWidth = newWidth.toDouble()
            skinnable.maxWidth = newWidth.toDouble()
        }
        skinnable.statusProperty().addListener { _ ->
            updateSelectedItemInList(skinnable.status)
            // Fixes the starting point of the width animation at the currently laid-out width.
            skinnable.prefWidth = skinnable.width
            skinnable.pseudoClassStateChanged(skinnable.pseudoClassAnimation, true)
            timeline.apply {
                keyFrames.clear()
                // The target width is the new status text measured in FontUtils.FONT_14_MEDIUM
                // plus a fixed 53. For example, a label 47 wide animates to 100.
                val kvO = KeyValue(
                    skinnable.prefWidthProperty(),
                    computeTextWidth(FontUtils.FONT_14_MEDIUM, xmppUtils.getStatusText(skinnable.status), 0.0) + 53.0,
                    Interpolator.EASE_OUT
                )
                val kvP = KeyValue(paintPr, getBackGroundColor(skinnable.status), Interpolator.EASE_OUT)
                // Width reaches its target at 130 ms and colour at 200 ms, both easing out. The
                // finish handler runs after the 200 ms frame.
                keyFrames += KeyFrame(Duration.millis(130.0), kvO)
                keyFrames += KeyFrame(Duration.millis(200.0), kvP)
                playFromStartFX()
            }
        }

        // Applies the current flag once, since the listener below fires only on later changes.
        specItem.visibleProperty().set(skinnable.isSpecialistMenuProperty().value)
        skinnable.isSpecialistMenuProperty().addListener { _,_,new->
            specItem.visibleProperty().set(new)
            if(new){
                specItem.apply {
                    accelerator = KeyCodeCombination(KeyCode.DIGIT3, KeyCombination.ALT_DOWN)
                }
                dndMenuItem.apply {
                    accelerator = KeyCodeCombination(KeyCode.DIGIT4, KeyCombination.ALT_DOWN)
                }
            } else {
                dndMenuItem.apply {
                    accelerator = KeyCodeCombination(KeyCode.DIGIT3, KeyCombination.ALT_DOWN)
                }
            }
        }
    }

    /**
     * Preferred and maximum width follow the button's current laid-out width, which is 0 before
     * its first layout.
     */
    override fun computePrefWidth(
        height: Double,
        topInset: Double,
        rightInset: Double,
        bottomInset: Double,
        leftInset: Double
    ): Double {
        return statusButton.width
    }

    override fun computeMaxWidth(
        height: Double,
        topInset: Double,
        rightInset: Double,
        bottomInset: Double,
        leftInset: Double
    ): Double {
        return statusButton.width
    }

    /**
     * BUSY, AWAY, DND and ONLINE enable every item and the control. Any other status, for example
     * CONNECTING or OFFLINE, disables both, so nothing can be picked from the menu in those
     * states.
     */
    private fun setActiveDisable(status: XmppStatus) {
        when (status) {
            XmppStatus.BUSY -> {
                statusButton.items.forEach { it.disableProperty().set(false) }
                skinnable.disableProperty().set(false)
            }

            XmppStatus.AWAY -> {
                statusButton.items.forEach { it.disableProperty().set(false) }
                skinnable.disableProperty().set(false)
            }

            XmppStatus.DND -> {
                statusButton.items.forEach { it.disableProperty().set(false) }
                skinnable.disableProperty().set(false)
            }

            XmppStatus.ONLINE -> {
                statusButton.items.forEach { it.disableProperty().set(false) }
                skinnable.disableProperty().set(false)
            }

            else -> {
                statusButton.items.forEach { it.disableProperty().set(true) }
                skinnable.disableProperty().set(true)
            }
        }
    }

    /**
     * Re-reads every text through xmppUtils. Call this after a locale change, since texts are
     * otherwise read only at construction and when an animation finishes.
     */
    fun localeChange() {
        statusButton.text = xmppUtils.getStatusText(skinnable.status)
        onlineMenuItem.text = xmppUtils.getStatusText(XmppStatus.ONLINE)
        awayMenuItem.text = xmppUtils.getStatusText(XmppStatus.AWAY)
        dndMenuItem.text = xmppUtils.getStatusText(XmppStatus.DND)
        specItem.text = xmppUtils.getStatusText(XmppStatus.BUSY)
    }

}
