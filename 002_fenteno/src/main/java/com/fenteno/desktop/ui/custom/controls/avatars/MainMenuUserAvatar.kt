/*
 * A main-menu avatar that shows the user's presence status and opens a context menu for changing
 * it. At construction it injects the profile interactor, sets its sizes and builds the menu from
 * the agent type. Specialists get four items on Alt+1..4; other agents get three on Alt+1..3.
 * Clicking an item calls the interactor's changeStatus in a coroutine. setStatus stores the
 * status, hides the menu while offline or connecting, and marks the matching item as selected.
 * Hover and isActive both drive isSelected and selectedColor before each redraw.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.Themes
import com.fenteno.desktop.data.enums.AgentType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor
import com.fenteno.desktop.utils.getStatusText
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.Tooltip
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MainMenuUserAvatar : AvatarWithStatus(), CoroutineScope {

    /**
     * Coroutines started by changeStatus run on the Default dispatcher, not on the JavaFX thread.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    override val size: StatusSize = StatusSize.SIZE_16

    override val statusBorderPadding: Double = 1.2

    @Inject
    lateinit var profileInteractor: IProfileInteractor

    private var contextMenu = ContextMenu()
    private var avatarClickHandler: (()->Unit)? = null

    /**
     * Stays null until the first setStatus call, and null is not in the blocked list, so the menu
     * can open before any status arrives.
     */
    private var currentStatus: XmppStatus? = null

    // The status menu is not shown while in a call, offline or connecting
    private val mouseClickEventHandler = EventHandler<MouseEvent> {
        val statuses = arrayOf(
            XmppStatus.CALL,
            XmppStatus.OFFLINE,
            XmppStatus.CONNECTING
        )

        // For example, after setStatus(CALL) a click does nothing, while after setStatus(AWAY) the
        // menu opens at the pointer's screen position.
        if(!(currentStatus in statuses))
            contextMenu.show(this, it.screenX, it.screenY)
    }

    private val onlineMenuItem = MenuItem(getStatusText(XmppStatus.ONLINE)).apply {
        graphic = ImageView(Icons["tray-menu-status-online"]?.activeImage)
        // The status in userData is how updateSelectedItemInList finds the item matching a status.
        userData = XmppStatus.ONLINE
        // Online and away keep fixed shortcuts; the shortcuts for DND and busy are assigned in
        // init because they depend on the agent type.
        accelerator = KeyCodeCombination(
            KeyCode.DIGIT1, KeyCombination.ALT_DOWN
        )

        onAction = EventHandler {
            changeStatus(XmppStatus.ONLINE)
        }
    }

    private val awayMenuItem = MenuItem(getStatusText(XmppStatus.AWAY)).apply {
        graphic = ImageView(Icons["tray-menu-status-away"]?.activeImage)
        userData = XmppStatus.AWAY
        accelerator = KeyCodeCombination(
            KeyCode.DIGIT2, KeyCombination.ALT_DOWN
        )

        onAction = EventHandler {
            changeStatus(XmppStatus.AWAY)
        }
    }

    private val dndMenuItem = MenuItem(getStatusText(XmppStatus.DND)).apply {
        graphic = ImageView(Icons["tray-menu-status-dnd"]?.activeImage)
        userData = XmppStatus.DND

        onAction = EventHandler {
            changeStatus(XmppStatus.DND)
        }
    }

    private val busyMenuItem = MenuItem(getStatusText(XmppStatus.BUSY)).apply {
        graphic = ImageView(Icons["tray-menu-status-busy"]?.activeImage)
        userData = XmppStatus.BUSY

        onAction = EventHandler {
            changeStatus(XmppStatus.BUSY)
        }
    }

    var isActive: Boolean = false
        set(value) {
            field = value
            // The active state uses white, and the inactive state uses the pale blue hover colour,
            // which onHover may replace with the theme colour.
            isSelected = isActive
            selectedColor = if(isActive)
                Colors.WHITE
            else Colors.BLUE_PALE_HOVER
            draw()
        }

    var tooltip: Tooltip? = null
        set(value) {
            field = value
            // Each assignment installs the new tooltip on this node.
            Tooltip.install(this, tooltip)
        }

    init {
        // Injection must run before the profileInteractor read below, because reading a lateinit
        // property before it is set throws.
        ConnectApplication.logicComponent.inject(this)

        setEmptyAvatarImage(Icons["menu-profile"]?.regular)

        setImageWidth(32.0)
        setImageHeight(32.0)

        setWidth(40.0)
        setHeight(40.0)

        styleClass.add("profile-avatar")

        hoverProperty().addListener { _, _, newValue ->
            onHover(newValue)
        }

        addEventHandler(MouseEvent.MOUSE_CLICKED, mouseClickEventHandler)

        contextMenu.isAutoHide = true

        // Specialists also get the "busy" status, which shifts the DND shortcut
        if(profileInteractor.getUserProfile().agentEntity.agentType == AgentType.SPECIALIST) {
            busyMenuItem.accelerator = KeyCodeCombination(
                KeyCode.DIGIT3, KeyCombination.ALT_DOWN
            )

            dndMenuItem.accelerator = KeyCodeCombination(
                KeyCode.DIGIT4, KeyCombination.ALT_DOWN
            )

            contextMenu.items.addAll(
                onlineMenuItem, awayMenuItem, busyMenuItem, dndMenuItem
            )
        } else {
            dndMenuItem.accelerator = KeyCodeCombination(
                KeyCode.DIGIT3, KeyCombination.ALT_DOWN
            )

            contextMenu.items.addAll(
                onlineMenuItem, awayMenuItem, dndMenuItem
            )
        }
    }

    fun setAvatarClick(eventHandler: ()->Unit) {
        this.avatarClickHandler = eventHandler
    }

    override fun setStatus(status: XmppStatus) {
        if(status == XmppStatus.OFFLINE)
            // The offline icon is looked up by the status size, so SIZE_16 gives a key ending in
            // its size value; every other status goes to the base class.
            setStatusImage(Icons["status-offline-${size.size}"])
        else
            super.setStatus(status)

        val statuses = setOf(XmppStatus.OFFLINE, XmppStatus.CONNECTING)

        if(status in statuses)
            contextMenu.hide()

        currentStatus = status

        updateSelectedItemInList(status)
        draw()
    }

    // Items are removed and re-added so the menu picks up the changed style classes
    private fun updateSelectedItemInList(status: XmppStatus) {
        // The copy is taken before clearing, so the same items are put back in the same order.
        val items = contextMenu.items.toMutableList()

        contextMenu.items.clear()

        items.forEach {
            it.styleClass.removeAll("selected", "medium")
        }

        // If no item matches, as with CALL or with BUSY for a non-specialist, every item is left
        // unselected.
        val item = items.firstOrNull {
            it.userData == status
        }

        item?.apply {
            styleClass.addAll("selected", "medium")
        }

        // The menu's userData also records the current status.
        contextMenu.userData = status
        contextMenu.items.addAll(items)
    }

    /**
     * Returns the launched Job, and the interactor call runs off the UI thread.
     */
    private fun changeStatus(status: XmppStatus) = launch {
        profileInteractor.changeStatus(status)
    }

    private fun onHover(isHover: Boolean) {
        if(isHover) {
            // Hovering always highlights the avatar, but it changes the colour only when the
            // avatar is inactive, so an active avatar stays white.
            isSelected = true
            if(!isActive)
                selectedColor = Themes.currentTheme.colorMainMenuProfileHover
        } else {
            // On mouse exit the highlight is cleared only when the avatar is inactive, so the
            // active item stays marked.
            if(!isActive)
                isSelected = false
        }

        draw()
    }

    fun updateIcon() {
        setEmptyAvatarImage(Icons["menu-profile"]?.regular)
        draw()
    }

    fun localeChange() {
        // The busy text is refreshed too, even when the busy item is not in this user's menu.
        onlineMenuItem.text = getStatusText(XmppStatus.ONLINE)
        awayMenuItem.text = getStatusText(XmppStatus.AWAY)
        dndMenuItem.text = getStatusText(XmppStatus.DND)
        busyMenuItem.text = getStatusText(XmppStatus.BUSY)
    }

    fun onDestroy() {
        avatarClickHandler = null
    }
}
