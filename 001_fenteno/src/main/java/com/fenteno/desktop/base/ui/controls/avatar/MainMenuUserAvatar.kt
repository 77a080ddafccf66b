/*
 * Shows the user's avatar with a presence badge in the main menu, and on click opens a context
 * menu for choosing online, away, do-not-disturb and, for specialists, busy. Choosing an item
 * hands the status to the constructor callback on a Default-dispatcher coroutine. setStatus stores
 * the current status, which decides whether a click opens the menu and which item is marked
 * selected. Hover and isActive both write isSelected and selectedColor and then redraw, and
 * injection in init must run before localeChange reads xmppUtils.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.app.enums.XmppStatus.AWAY
import com.fenteno.desktop.app.enums.XmppStatus.BUSY
import com.fenteno.desktop.app.enums.XmppStatus.CALL
import com.fenteno.desktop.app.enums.XmppStatus.CONNECTING
import com.fenteno.desktop.app.enums.XmppStatus.DND
import com.fenteno.desktop.app.enums.XmppStatus.OFFLINE
import com.fenteno.desktop.app.enums.XmppStatus.ONLINE
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.avatar.AvatarWithStatus.StatusSize.SIZE_16
import com.fenteno.desktop.base.ui.utils.XmppUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyCombination.ALT_DOWN
import javafx.scene.input.MouseEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainMenuUserAvatar(agentType: AgentType, private val changeStatus: (status: XmppStatus) -> Unit) :
    AvatarWithStatus(), CoroutineScope {

    @Inject
    lateinit var xmppUtils: XmppUtils

    /**
     * Coroutines started by launch run here, so the status callback is called off the JavaFX
     * application thread.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    override val size = SIZE_16
    override val statusBorderPadding = 1.2

    private var contextMenu: ContextMenu = ContextMenu()
    private var avatarClickHandler: (() -> Unit)? = null
    /**
     * Stays null until the first setStatus, and null is not in the blocked list, so a click before
     * then still opens the menu.
     */
    private var currentStatus: XmppStatus? = null

    private val mouseClickEventHandler: EventHandler<MouseEvent> =
        EventHandler {
            // The menu stays shut during a call, while offline or while connecting, but the click
            // handler below runs in every case.
            if (!arrayOf(CALL, OFFLINE, CONNECTING).contains(currentStatus)) contextMenu.show(this, it.screenX, it.screenY)
            avatarClickHandler?.invoke()
        }

    var isActive = false
        set(value) {
            // Active forces the selected look with white; inactive clears the selection and
            // restores the pale hover color.
            field = value
            isSelected = value
            selectedColor = if (field) Colors.WHITE else Colors.BLUE_PALE_HOVER
            draw()
        }

    private val onlineMenuItem = MenuItem().apply {

        graphic = ImageView(Icons["tray-menu-status-online"]?.activeImage)
        // The status in userData lets updateSelectedItemInList find the item for a given status.
        userData = ONLINE
        accelerator = KeyCodeCombination(KeyCode.DIGIT1, KeyCombination.ALT_DOWN)
        setOnAction {
            changeStatus(ONLINE)
        }
    }

    private val awayMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["tray-menu-status-away"]?.activeImage)
        userData = AWAY
        accelerator = KeyCodeCombination(KeyCode.DIGIT2, KeyCombination.ALT_DOWN)
        setOnAction {
            changeStatus(AWAY)
        }
    }

    /**
     * DND and busy get their shortcuts in init, because the digit depends on the agent type.
     */
    private val dndMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["tray-menu-status-dnd"]?.activeImage)
        userData = DND
        setOnAction {
            changeStatus(DND)
        }
    }

    private val busyMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["tray-menu-status-busy"]?.activeImage)
        userData = BUSY
        setOnAction {
            changeStatus(BUSY)
        }
    }

    var tooltip: Tooltip? = null
        set(value) {
            field = value
            // The given tooltip is installed on this node on every assignment.
            Tooltip.install(this, field)
        }

    init {
        // Must come before localeChange, which uses the injected xmppUtils.
        BaseUIComponent.baseUIComponent.inject(this)

        emptyAvatarImage = Icons["menu-profile"]?.regular
        imageWidth = 32.0
        imageHeight = 32.0
        width = 40.0
        height = 40.0
        styleClass.add("profile-avatar")
        localeChange()

        this.hoverProperty().addListener { _, _, newValue -> onHover(newValue) }

        this.addEventHandler(MouseEvent.MOUSE_CLICKED, this.mouseClickEventHandler)

        contextMenu.isAutoHide = true
        // Only specialists get the "busy" status in the menu
        if (agentType == AgentType.SPECIALIST) {
            busyMenuItem.accelerator = KeyCodeCombination(KeyCode.DIGIT3, ALT_DOWN)
            dndMenuItem.accelerator = KeyCodeCombination(KeyCode.DIGIT4, ALT_DOWN)
            contextMenu.items.addAll(onlineMenuItem, awayMenuItem, busyMenuItem, dndMenuItem)
        } else {
            dndMenuItem.accelerator = KeyCodeCombination(KeyCode.DIGIT3, ALT_DOWN)
            contextMenu.items.addAll(onlineMenuItem, awayMenuItem, dndMenuItem)
        }
    }

    /**
     * A call such as changeStatus(ONLINE) from a menu item resolves to this function, which
     * launches a coroutine that invokes the callback.
     */
    private fun changeStatus(status: XmppStatus): Job = launch { changeStatus.invoke(status) }

    fun setAvatarClick(eventHandler: () -> Unit) {
        this.avatarClickHandler = eventHandler
    }

    override fun setStatus(status: XmppStatus) {

        if (status == OFFLINE) {
            // Builds the key from the badge size, so SIZE_16 gives a size-specific offline icon;
            // other statuses go to the base class.
            statusImage = Icons["status-offline-${size.size}"]
        } else super.setStatus(status)

        // Hides a menu that is already open once the user goes offline or starts connecting.
        if (setOf(OFFLINE, CONNECTING).contains(status)) contextMenu.hide()

        currentStatus = status
        updateSelectedItemInList(status)

        draw()
    }

    private fun updateSelectedItemInList(status: XmppStatus) {
        // The items are copied, the menu emptied, restyled and refilled with the same items. For
        // AWAY, every item loses "selected" and "medium" and only the away item gets them back; a
        // status with no item, such as CALL, leaves none marked.
        val items = contextMenu.items.toMutableList()
        contextMenu.items.clear()
        items.forEach { it.styleClass.removeAll("selected", "medium") }
        val item = items.firstOrNull { it.userData == status }
        item?.styleClass?.addAll("selected", "medium")
        contextMenu.userData = status
        contextMenu.items.addAll(items)
    }

    private fun onHover(isHover: Boolean) {
        if (isHover) {
            isSelected = true
            // While active, hovering keeps the white active color.
            if (!isActive) selectedColor = Themes.getCurrentTheme().colorMainMenuProfileHover
        } else if (!isActive) isSelected = false
        draw()
    }

    fun updateIcon() {
        emptyAvatarImage = Icons["menu-profile"]?.regular
        draw()
    }

    fun localeChange() {
        onlineMenuItem.text = xmppUtils.getStatusText(ONLINE)
        awayMenuItem.text = xmppUtils.getStatusText(AWAY)
        dndMenuItem.text = xmppUtils.getStatusText(DND)
        // The busy text is set even when the busy item is not in the menu.
        busyMenuItem.text = xmppUtils.getStatusText(BUSY)
    }

    fun onDestroy() {
        // Only the click callback is dropped, so clicks can still open the menu.
        avatarClickHandler = null
    }
}
