package com.fenteno.desktop.chat.receivedline.controller

import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.BotMenuPane
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionModel
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

class ReceivedLineChatController @AssistedInject constructor(
    @Assisted fragment: ReceivedLineChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    flowlessViewFactory: FlowlessView.Factory
) : BaseChatControllerWithMessage<ReceivedLineChatFragment, ReceivedLineChatController>(
    fragment = fragment,
    localeService = localeService,
    logService = logService,
    context = context,
    messageCellFactory = messageCellFactory,
    suggestionCellFactory = suggestionCellFactory,
    pinCarouselPanel = pinCarouselPanel,
    dateTimeLocaleUtils = dateTimeLocaleUtils,
    messageField = messageField,
    quoteAndEditPanel = quoteAndEditPanel,
    flowlessViewFactory = flowlessViewFactory
), IReceivedLineChatController {

    /**
     * This block runs before the buttons and menu items below exist, so it must not touch them.
     */
    init {
        messageField.onTextChanged = { text ->
            with(messageField) {
                // Only a height of exactly 18.0 is switched to -1.0, JavaFX's computed size, so
                // the field's height can follow its text. Any other explicit height is kept.
                if (prefHeight == 18.0) {
                    prefHeight = -1.0
                }

                fragment.fieldTextChangedEvent(text)
                fragment.createRecalculateSuggestionsPanelHeightEvent()
            }
        }
    }

    private val callActionButton: CallButton = CallButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = CallButtonState.CALL_READY
    }
    private val findActionButton: FindButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }
    private val moreActionButton: MenuButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        this.setLocalizedTooltip("chat.action_more")
    }
    private val botMenuPanel: BotMenuPane = BotMenuPane(::onMenuClick).apply { id = "botMenuPanel" }

    private val actions: ObservableList<Node> = FXCollections.observableArrayList()
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList()
    private val callStartMenuItem: MenuItem = MenuItem().apply {
        // If the icon is missing, the safe call gives an ImageView with no image instead of
        // throwing.
        graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
    }
    private val callStopMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
    }
    private val infoMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
    }
    private val deleteLineItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-line-delete")?.activeImage)
    }
    private val chatSearchMenuItem: MenuItem = MenuItem().apply {
        graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
    }

    /**
     * Kotlin runs init blocks and property initializers in source order. This block must stay
     * below the button and menu item declarations, because bindListeners and setupLabels use them.
     */
    init {
        // Search uses Cmd+F on macOS and Ctrl+F on other systems.
        val combination: KeyCombination = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else {
            KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
        chatSearchMenuItem.accelerator = combination

        // This order is the order the buttons appear in when showActions passes them on.
        actions.setAll(callActionButton, findActionButton, moreActionButton)
        bindListeners()
        setupLabels()
        initMessagePanel()

        suggestionListView.apply {
            setItems(fragment.getSuggestionsList())
        }

        // The starting pin state comes from the fragment, so a chat that is already pinned opens
        // showing that.
        changePinState(pinState = fragment.isPinnedChat())
    }

    /** Puts the new suggestions into the fragment's list, which the panel shows sorted, and opens the panel. */
    fun updateSuggestions(newSuggestions: List<SuggestionModel>, contentHeight: Double) {
        fragment.suggestions.setAll(newSuggestions)
        showSuggestions(contentHeight)
    }

    override fun sendHintToChat(requestId: String, suggestionId: String, text: String) {
        // The hint is sent as plain text first. The field is cleared and the fragment told which
        // suggestion was picked only after that.
        sendMessageText(text, null)
        hideSuggestions()
        messageField.clear()
        fragment.sendSelectedSuggestion(requestId, suggestionId)
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ReceivedLineChatFragment): ReceivedLineChatController
    }

    override fun initMessagePanel() {
        super.initMessagePanel()
        bottomPanel.bottom = botMenuPanel
    }

    override fun bindListeners() {
        super.bindListeners()

        chatFeed.setOnForwardMessageEvent { messageModels ->
            if (messageModels.isNotEmpty()) {
                fragment.showForwardMessageDialog(
                    messageModels,
                    fragment.getFullNameChatEntity(),
                    true,
                    fragment.getChatIdForForward(messageModels.first().author.id),
                    fragment.chatType,
                )
            }
        }
        callStartMenuItem.setOnAction { onMenuItemCallStartClick() }
        callStopMenuItem.setOnAction { onMenuItemCallStopClick() }
        infoMenuItem.setOnAction { onMenuItemInfoClick() }
        deleteLineItem.setOnAction { onMenuItemDeleteLine() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        pinMenuItem.setOnAction {
            // After pinChat, the pin state is read back from the fragment instead of flipped here,
            // so the menu follows the fragment's actual state.
            fragment.pinChat()
            changePinState(fragment.isPinnedChat())
        }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        callActionButton.setOnStartCallClick(::onActionCallStartClick)
        callActionButton.setOnStopCallClick(::onActionCallStopClick)
        buttonShowBotMenu.setOnMouseLeftClicked { fragment.onShowBotMenuClick() }

        chatFeed.apply {
            setNotificationPartnerClick { fragment.notificationPartnerButtonClick(it) }
            setOnQualityRated { messId, quality -> fragment.handleTreatmentQualitySelection(messId,quality) }
            setOnTicketEvent { ticketID, descriptionFromChat ->
                fragment.showTicketStage(
                    ticketId = ticketID,
                    supportLineId = fragment.getChatId(),
                    initiatorId = fragment.currentUserId,
                    descriptionFromChat = descriptionFromChat
                )
            }
        }
        chatFeed.sendPartnerNotificationStat = { notificationId ->
            fragment.sendPartnerNotificationStat(notificationId)
        }

    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    fun showBotMenu(isShow: Boolean) {
        botMenuPanel.isBotMenuVisible = isShow
        // The button icon follows the bot menu's open state.
        buttonShowBotMenu.icon = Icons.get(if (isShow) "message-panel-bot-menu-open" else "message-panel-bot-menu")
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
    }

    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    /**
     * Copies a snapshot of moreMenuActions. Later changes to that list show up in the button only
     * after this is called again.
     */
    fun showMenuActions() {
        moreActionButton.items.apply {
            clear()
            addAll(moreMenuActions)
        }
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // Matches the no-call list except the first item, so the menu keeps its layout when a call
        // starts or ends.
        moreMenuActions.setAll(callStopMenuItem, sendFileMenuItem, pinMenuItem, deleteLineItem, chatSearchMenuItem, infoMenuItem)
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        moreMenuActions.setAll(callStartMenuItem, sendFileMenuItem, pinMenuItem, deleteLineItem, chatSearchMenuItem, infoMenuItem)
    }

    override fun addConnectionSeparatorMenuItem() {
        // Index 3 puts the separator after the call, send-file and pin items and before
        // deleteLineItem. Needs at least three items. Nothing checks for an existing separator, so
        // each call adds another. The showCallMenuItems* methods drop all separators through
        // setAll, so they must run before this.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Checks the third item from the end so that repeated calls add only one separator. Needs
        // at least three items. With the six items from setAll, index 3 holds deleteLineItem, so a
        // separator goes in at index 4, ahead of chatSearchMenuItem and infoMenuItem. A second
        // call finds that separator at index 4 and does nothing. After the connection separator
        // (seven items) the new one lands at index 5.
        if (moreMenuActions[moreMenuActions.size - 3] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 2, SeparatorMenuItem())
        }
    }

    override fun enableCallStartActions() {
        callActionButton.isDisable = false
    }

    override fun enableCallStartMenuItems() {
        callStartMenuItem.isDisable = false
    }

    override fun disableCallStartActions() {
        callActionButton.isDisable = true
    }

    override fun disableCallStartMenuItems() {
        callStartMenuItem.isDisable = true
    }

    override fun setActiveMenuItems() {
        deleteLineItem.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    override fun setInactiveMenuItems() {
        deleteLineItem.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    override fun setActiveActionButtons() {
        findActionButton.isDisable = false
    }

    override fun setInactiveActionButtons() {
        findActionButton.isDisable = true
    }

    private fun setupLabels() {
        infoMenuItem.text = localeService.tr("chat.action_info")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        callStartMenuItem.text = localeService.tr("chat.action_call")
        deleteLineItem.text = localeService.tr("chat.disconnect_line")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
    }

    override fun onTittleClick() {
        // Clicking the title does the same as the Information menu item.
        onMenuItemInfoClick()
    }

    private fun onActionCallStartClick(event: MouseEvent) {
        requestFocus()
        // Only the primary button starts a call. Holding Shift starts the echo test call instead.
        if (event.button == MouseButton.PRIMARY) {
            if (event.isShiftDown) {
                fragment.onEchoTestCallAction()
            } else {
                fragment.onCallStartAction()
            }
        }
    }

    private fun onActionCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemCallStartClick() {
        requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemInfoClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemDeleteLine() {
        fragment.onDeleteLine()
    }

    fun forceShowBotMenu() {
        buttonShowBotMenu.setVisibleAndManaged(true)
        showBotMenu(true)
        // The bot menu button is shown and the menu opened even when the button was hidden before.
        messageFieldAddTopBorder()
    }

    fun hideBotMenuWithButton() {
        buttonShowBotMenu.setVisibleAndManaged(false)
        showBotMenu(false)
        messageFieldAddTopBorder()
    }

    fun isSameBotMenu(newBotMenu: ArrayList<List<String>>) = botMenuPanel.isSameBotMenu(newBotMenu)

    fun setNewBotMenu(newBotMenu: ArrayList<List<String>>) = botMenuPanel.setNewBotMenu(newBotMenu)

    fun setButtonShowBotMenuVisibility(isNotEmptyBotMenuData: Boolean) = buttonShowBotMenu.setVisibleAndManaged(isNotEmptyBotMenuData)

    fun setBotMenuDefaultHeight() = botMenuPanel.setDefaultHeight()

    fun isBotMenuVisible() = botMenuPanel.isBotMenuVisible

    override fun onDestroy() {
        // The bot menu panel is shut down before the base controller's own teardown.
        botMenuPanel.onDestroy()
        super.onDestroy()
    }
}
