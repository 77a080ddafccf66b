/*
 * Sets up a chat screen for a cloud client user in which the usual message input is replaced by
 * one green add button, and the header holds a search button and a "more" menu with add, pin or
 * unpin, chat search and info items. Clicks on controls and chat feed events are passed to the
 * fragment, which does the actual work. The init block wires listeners, sets texts, builds the
 * bottom panel and gives the pin item its first look, in that order. Locale changes reset the
 * texts and reapply the stored pin flag. The base controller's call hooks do nothing here.
 */
package com.fenteno.desktop.chat.clientusercloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment
import com.fenteno.desktop.chat.clientusercloud.interfaces.controller.IClientUserCloudChatController
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.layout.AnchorPane

/**
 * Made through the assisted Factory, so the fragment is given at runtime while the other
 * dependencies are injected.
 */
class ClientUserCloudChatController @AssistedInject constructor(
    @Assisted fragment: ClientUserCloudChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    messageCellFactory: MessageCell.Factory,
    pinCarouselPanel: PinCarousel,
    flowlessViewFactory: FlowlessView.Factory,
) : BaseChatController<ClientUserCloudChatFragment, ClientUserCloudChatController>(
    fragment,
    localeService,
    logService,
    context,
    messageCellFactory,
    pinCarouselPanel,
    flowlessViewFactory
), IClientUserCloudChatController {

    /**
     * Dagger builds this factory, and callers pass only the fragment.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ClientUserCloudChatFragment): ClientUserCloudChatController
    }

    /**
     * Shown in the bottom panel by initMessagePanel; a click runs the same handler as addMenuItem.
     * setupLabels sets its text again on each locale change.
     */
    private val addButton: LightLabel = LightLabel(
        localeService.tr("chat.action_add"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
        Colors.WHITE
    ).apply {
        id = "sendRequestButton"
        prefHeight = 36.0

        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60

        activateState(
            *arrayOf(
                State.TEXT_HALIGN_CENTER
            )
        )

        addStateChecker(*arrayOf(hoverProperty(), pressedProperty()))
        onMouseClicked = EventHandler { onMenuItemAddClick() }

        // These anchors take effect only if the button is placed inside an AnchorPane.
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        this.setLocalizedTooltip("chat.action_add")

        cornerRadius = 8.0
    }

    /**
     * Its items stay empty until showMenuActions copies moreMenuActions into it.
     */
    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")

        prefWidth = 26.0
        prefHeight = 40.0

        this.setLocalizedTooltip("chat.action_more")
    }

    /**
     * Starts in NORMAL; setActiveSearchState and setInactiveSearchState switch it, and
     * bindListeners attaches its start and stop handlers.
     */
    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0

        state = FindButtonState.NORMAL
    }

    private val infoMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        setOnAction { onMenuItemInfoClick() }
    }

    private val addMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-client-add-to-list"]?.activeImage)
        setOnAction { onMenuItemAddClick() }
    }

    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // The shortcut is Cmd+F on macOS and Ctrl+F on other systems.
        val combination = if(context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
        accelerator = combination
        setOnAction { fragment.onChatSearchMenuClick() }
    }

    /**
     * Created with no text or icon; changePinState fills both, and pinned remembers the last state
     * so onLocaleChange can draw it again.
     */
    private val pinMenuItem = MenuItem()
    private var pinned = false

    /**
     * Empty until showActionPanel fills it; showActions passes whatever it holds at that moment.
     */
    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    /**
     * The separator splits the add and pin items from search and info; showActionPanel later
     * replaces this whole list.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>(
        addMenuItem,
        pinMenuItem,
        SeparatorMenuItem(),
        chatSearchMenuItem,
        infoMenuItem
    )

    /**
     * changePinState(false) must run here, because without it pinMenuItem would stay blank.
     */
    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(false)
    }

    override fun bindListeners() {
        super.bindListeners()

        // The ticket window gets its support line and agent IDs from the fragment's cloud client
        // entity, plus the ID and description from the event.
        chatFeed.setOnTicketEvent { ticketId, description ->
            fragment.showTicketStage(ticketId, fragment.cloudClientUserEntity.supportLineId,
                fragment.cloudClientUserEntity.agentId, description)
        }
        chatFeed.setNotificationPartnerClick { fragment.tryOpenLink(it) }

        pinMenuItem.setOnAction { fragment.pinChat() }

        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
    }

    /**
     * setupLabels does not touch the pin item, so changePinState(pinned) translates it again
     * without changing its state.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        changePinState(pinned)
    }

    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    override fun showCallActionWhenNoActiveCall() {
        // No call actions in this chat
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        // No call actions in this chat
    }

    override fun showCallActionWhenHasActiveCall() {
        // No call actions in this chat
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // No call actions in this chat
    }

    override fun enableCallStartActions() { // No call actions in this chat
    }

    override fun enableCallStartMenuItems() { // No call actions in this chat
    }

    override fun disableCallStartMenuItems() { // No call actions in this chat
    }

    override fun disableCallStartActions() { // No call actions in this chat
    }

    /**
     * Clearing before adding means repeated calls do not duplicate items; call it after
     * showActionPanel so the rebuilt list is shown.
     */
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    /**
     * setAll replaces the lists' contents, and each call makes a new SeparatorMenuItem. The menu
     * button itself is not updated until showMenuActions runs.
     */
    fun showActionPanel() {
        actions.setAll(
            findActionButton,
            moreActionButton,
        )

        moreMenuActions.setAll(
            addMenuItem,
            pinMenuItem,
            SeparatorMenuItem(),
            chatSearchMenuItem,
            infoMenuItem,
        )
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    /**
     * A click on the title does the same as the info menu item.
     */
    override fun onTittleClick() = onMenuItemInfoClick()

    private fun onMenuItemInfoClick() {
        requestFocus()

        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemAddClick() {
        fragment.addClientFromCloud()
    }

    private fun setupLabels() {
        addButton.text = localeService.tr("chat.action_add")

        infoMenuItem.text = localeService.tr("chat.action_info")
        addMenuItem.text = localeService.tr("chat.action_add")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
    }

    /**
     * For example, changePinState(true) shows the unpin icon and the "chat.action_chat_unpin"
     * text; the item's action still calls fragment.pinChat in either state.
     */
    fun changePinState(pinState: Boolean = false) {
        pinned = pinState
        if (pinState) {
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_unpin")
        } else {
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_pin")
        }
    }

    /**
     * Top, left and right are cleared so the add button in the center is the only control in the
     * bottom panel.
     */
    override fun initMessagePanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = addButton
    }

    /**
     * Clearing the DISABLE state as well as isDisable keeps the label's styling in line with its
     * enabled flag; the pin and info items are not touched.
     */
    override fun setActiveMenuItems() {
        addButton.isDisable = false
        addButton.deActivateState(*arrayOf(State.DISABLE))

        addMenuItem.isDisable = false
        chatSearchMenuItem.isDisable = false

        findActionButton.isDisable = false
    }

    /**
     * Does the reverse of setActiveMenuItems for the same controls, and sets the DISABLE state so
     * the button takes its disabled styling.
     */
    override fun setInactiveMenuItems() {
        addButton.isDisable = true
        addButton.activateState(*arrayOf(State.DISABLE))

        addMenuItem.isDisable = true
        chatSearchMenuItem.isDisable = true

        findActionButton.isDisable = true
    }

}
