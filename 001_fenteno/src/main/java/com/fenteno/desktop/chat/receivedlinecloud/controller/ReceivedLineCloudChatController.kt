/*
 * Drives the view of a chat received from the cloud, where the user can connect the line, wait for
 * the result, pin the chat or open its info. The bottom panel is replaced by one AnchorPane that
 * stacks a connect button and a wait label at full width, and setAddButtonVisible or
 * setWaitPaneVisible shows one of them and rebuilds the "more" menu to match. The connect button
 * and the add menu item both call fragment.addLineFromCloud and then fragment.setFakeWaitState.
 * The call and separator hooks inherited from BaseChatController do nothing here, and texts and
 * the pin item are set in init and again on each locale change.
 */
package com.fenteno.desktop.chat.receivedlinecloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment
import com.fenteno.desktop.chat.receivedlinecloud.interfaces.controller.IReceivedLineCloudChatController
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.context.IApplicationContext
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
import javafx.geometry.Insets
import javafx.scene.control.ButtonBase
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane

/**
 * Контроллер существующего чата из облака
 */
class ReceivedLineCloudChatController @AssistedInject constructor(@Assisted fragment: ReceivedLineCloudChatFragment,
                                                                  localeService: ILocale,
                                                                  logService: ILogService,
                                                                  context: IApplicationContext,
                                                                  messageCellFactory: MessageCell.Factory,
                                                                  flowlessViewFactory: FlowlessView.Factory,
                                                                  pinCarouselPanel: PinCarousel):
        BaseChatController<ReceivedLineCloudChatFragment, ReceivedLineCloudChatController>(fragment,
                                                                                           localeService,
                                                                                           logService,
                                                                                           context,
                                                                                           messageCellFactory,
                                                                                           pinCarouselPanel,
                                                                                           flowlessViewFactory),
                                                                                                 IReceivedLineCloudChatController {

    // Clicking runs onMenuItemAdd first and then switches the fragment into its fake wait state.
    // The left and right anchors of 0 stretch the button across buttonsPane.
    private val addButton: LightLabel = LightLabel(localeService.tr("chat.action_connect"), font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), textColor = Colors.WHITE).apply {
        id = "sendRequestButton"
        prefHeight = 36.0
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        addStateChecker(hoverProperty(), pressedProperty())
        setOnMouseClicked {
            onMenuItemAdd()
            fragment.setFakeWaitState()
        }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        cornerRadius = 8.0
    }
    // Has no click handler and sits on the same anchors as addButton, so the two overlap. Only one
    // should be visible at a time, through setAddButtonVisible or setWaitPaneVisible.
    private val waitPane: LightLabel = LightLabel(localeService.tr("chat.action_connection_wait"), font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), textColor = Colors.WHITE).apply {
        id = "waitRequestResult"
        prefHeight = 36.0
        regularColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        cornerRadius = 8.0
    }

    // Insets are top, right, bottom, left, so the pane gets 8 px on every side except the top.
    private val buttonsPane = AnchorPane().apply { BorderPane.setMargin(this, Insets(0.0, 8.0, 8.0, 8.0)) }

    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        this.setLocalizedTooltip("chat.action_more")
    }
    // Runs the same two fragment calls as addButton, so the menu and the button act the same.
    private val addMenuItem: MenuItem = MenuItem().apply{
        graphic = ImageView(Icons["context-menu-line-connect"]?.activeImage)
        onAction = EventHandler { onMenuItemAdd(); fragment.setFakeWaitState() }
    }
    private val infoMenuItem: MenuItem = MenuItem().apply{
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        onAction = EventHandler { onMenuItemInfoClick() }
    }
    // Its handler is set in bindListeners, and its icon and text are set by changePinState.
    private val pinMenuItem: MenuItem = MenuItem()

    // Filled only by showActionPanel, which puts moreActionButton alone in it. showActions spreads
    // it into fillActions.
    private val actions: ObservableList<ButtonBase> = FXCollections.observableArrayList<ButtonBase>()
    // A fixed set for showMenuActions that leaves out pinMenuItem, unlike the lists built in
    // setAddButtonVisible and setWaitPaneVisible.
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>(addMenuItem,
            SeparatorMenuItem(),
            infoMenuItem)

    // The pin handler is bound and the texts are set before the bottom panel is built. The pin
    // item then starts from the fragment's current pinned flag.
    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    // Assigns the pin handler before the base class binds its own listeners.
    override fun bindListeners() {
        pinMenuItem.onAction = EventHandler {
            fragment.pinChat()
        }
        super.bindListeners()
    }

    // The pin text depends on the pin state, so the state is read again from the fragment and not
    // kept here.
    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        changePinState(fragment.isPinnedChat())
    }

    // The spread operator passes each button in actions to fillActions as a separate vararg
    // element.
    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    override fun onTittleClick() {
        onMenuItemInfoClick()
    }

    internal fun onMenuItemAdd(){
        fragment.addLineFromCloud()
    }

    private fun onMenuItemInfoClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    // Clearing top, left and right leaves buttonsPane as the only content of bottomPanel. Both of
    // its labels are added here, and their visibility is decided later by the two visibility
    // methods.
    override fun initMessagePanel() {
        buttonsPane.children.setAll(addButton, waitPane)
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = buttonsPane
        setBottomPanelStyle(false)
    }

    // Sets both the node's disable flag and the DISABLE visual state, so that the look and the
    // click handling stay in step. The menu item follows the button.
    override fun setActiveMenuItems(){
        addButton.isDisable = false
        addButton.deActivateState(State.DISABLE)
        addMenuItem.isDisable = false
    }

    // The reverse of setActiveMenuItems: the button and the menu item are both disabled.
    override fun setInactiveMenuItems(){
        addButton.isDisable = true
        addButton.activateState(State.DISABLE)
        addMenuItem.isDisable = true
    }

    // Left empty, so the base class adds no connection or information separator for this chat.
    override fun addConnectionSeparatorMenuItem() {
    }

    override fun addInformationSeparatorMenuItem() {
    }

    // The call hooks below are all empty, so neither the action panel nor the menu gets any call
    // controls or call state.
    override fun showCallActionWhenNoActiveCall() {
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
    }

    override fun showCallActionWhenHasActiveCall() {
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
    }

    override fun enableCallStartActions() {
    }

    override fun enableCallStartMenuItems() {
    }

    override fun disableCallStartActions() {
    }

    override fun disableCallStartMenuItems() {
    }

    // Puts the connect item back at the top of the menu and shows the button in place of the wait
    // label.
    fun setAddButtonVisible(){
        moreActionButton.items.setAll(addMenuItem, pinMenuItem, SeparatorMenuItem(), infoMenuItem)
        addButton.setVisibleAndManaged(true)
        waitPane.setVisibleAndManaged(false)
    }
    // While waiting, the menu keeps only the pin and info items, so a second connect request
    // cannot start from the menu.
    fun setWaitPaneVisible(){
        moreActionButton.items.setAll(pinMenuItem, SeparatorMenuItem(), infoMenuItem)
        addButton.setVisibleAndManaged(false)
        waitPane.setVisibleAndManaged(true)
    }

    // Swaps the menu for moreMenuActions, which drops pinMenuItem until one of the visibility
    // methods rebuilds the list.
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        actions.setAll(moreActionButton)
    }

    // The pin item's text is not set here because it depends on state, and changePinState sets it.
    private fun setupLabels(){
        addMenuItem.text = localeService.tr("chat.action_connect")
        infoMenuItem.text = localeService.tr("chat.action_info")
        addButton.text = localeService.tr("chat.action_connect")
        waitPane.text = localeService.tr("chat.action_connection_wait")
    }

    // For example, true gives the unpin icon and the "chat.action_chat_unpin" text, while the
    // default false gives the pin versions.
    fun changePinState(pinState: Boolean = false) {
        if (pinState) {
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_unpin")
        } else {
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_pin")
        }
    }

    // Dagger supplies every constructor argument except the fragment, which the caller passes to
    // create.
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ReceivedLineCloudChatFragment): ReceivedLineCloudChatController
    }

}
