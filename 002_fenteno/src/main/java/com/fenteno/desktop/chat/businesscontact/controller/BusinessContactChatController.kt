/*
 * Builds and drives the header actions, overflow menu and bottom panel of a chat with a business
 * contact, and passes every user action on to the fragment, which in turn calls the show* and set*
 * methods to switch what is displayed. The init block creates all buttons and menu items, then
 * wires handlers, sets localized texts and builds the message panel, so every field must be
 * assigned before bindListeners runs. Two observable lists act as staging areas: actions holds the
 * header nodes handed over by showActions, and moreMenuActions holds menu items that reach the
 * more button only when showMenuActions copies them. The bottom panel swaps between send-request,
 * cancel-request, accept/decline and the normal message input.
 */
package com.fenteno.desktop.chat.businesscontact.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment
import com.fenteno.desktop.chat.businesscontact.interfaces.controller.IBusinessContactChatController
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
import com.fenteno.desktop.chat.ui.components.buttons.CallButton
import com.fenteno.desktop.chat.ui.components.buttons.FindButton
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.CallButtonState
import com.fenteno.desktop.core.data.enums.FindButtonState
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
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
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

/**
 * Created through the Dagger assisted Factory below: the fragment is passed at creation and every
 * other dependency is injected, most of them going straight to the base controller.
 */
class BusinessContactChatController @AssistedInject constructor(
    @Assisted fragment: BusinessContactChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    emojiDecoder: IEmojiDecoder,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    messageCellFactory: MessageCell.Factory,
    suggestionCellFactory: SuggestionCell.Factory,
    pinCarouselPanel: PinCarousel,
    messageField: RichInputField,
    quoteAndEditPanel: QuoteAndEditPane,
    tagListPanel: TagListPane,
    flowlessViewFactory: FlowlessView.Factory
) :
    BaseChatControllerWithMessage<BusinessContactChatFragment, BusinessContactChatController>(
        fragment, localeService, logService, context,
        messageCellFactory, suggestionCellFactory,
        pinCarouselPanel, emojiDecoder,
        dateTimeLocaleUtils,
        messageField, quoteAndEditPanel,
        tagListPanel,
        flowlessViewFactory
    ), IBusinessContactChatController {

    /**
     * Header search toggle; setActiveSearchState and setInactiveSearchState flip it between SEARCH
     * and NORMAL, and its start and stop clicks go to the fragment's search handlers.
     */
    private val findActionButton: FindButton
    private val callActionButton: CallButton
    private val moreActionButton: MenuButton

    /**
     * These four labels serve as full-width buttons that take the place of the message input in
     * the bottom panel.
     */
    private val sendRequestButton: LightLabel
    private val sendCancelButton: LightLabel
    private val acceptButton: LightLabel
    private val declineButton: LightLabel

    /**
     * Menu items are created once and reused; which ones the user sees depends on what
     * moreMenuActions holds when showMenuActions runs.
     */
    private val sendRequestMenuItem: MenuItem
    private val sendCancelMenuItem: MenuItem
    private val acceptMenuItem: MenuItem
    private val declineMenuItem: MenuItem
    private val createGroupMenuItem: MenuItem
    private val callStartMenuItem: MenuItem
    private val callStopMenuItem: MenuItem
    private val infoMenuItem: MenuItem
    private val chatSearchMenuItem: MenuItem
    private val removeColleagueItem: MenuItem

    /**
     * Header nodes currently offered; showActions passes a snapshot of this list to fillActions,
     * so a later change needs another showActions call to appear.
     */
    private val actions: ObservableList<Node>
    /**
     * Staging list for the more menu; editing it does not touch moreActionButton.items until
     * showMenuActions copies it.
     */
    private val moreMenuActions: ObservableList<MenuItem>

    init {
        // The call button starts in CALL_READY; showCallActionWhenHasActiveCall and
        // showCallActionWhenNoActiveCall switch it later.
        callActionButton = CallButton()
        callActionButton.setPrefWidth(40.0)
        callActionButton.setPrefHeight(40.0)
        callActionButton.state = CallButtonState.CALL_READY

        findActionButton = FindButton()
        findActionButton.setPrefWidth(40.0)
        findActionButton.setPrefHeight(40.0)
        findActionButton.state = FindButtonState.NORMAL


        // The text set here is set again by setupLabels, which also runs on every locale change.
        sendRequestButton = LightLabel(
            localeService.tr("chat.action.contact.send_request"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        )
        sendRequestButton.prefHeight = 36.0
        sendRequestButton.regularColor = Colors.GREEN
        sendRequestButton.hoverColor = Colors.GREEN_HOVER
        sendRequestButton.activeColor = Colors.GREEN_DARK
        sendRequestButton.disableColor = Colors.GREY_60
        sendRequestButton.activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(sendRequestButton, 0.0)
        AnchorPane.setRightAnchor(sendRequestButton, 0.0)
        sendRequestButton.setCornerRadius(8.0)

        sendCancelButton = LightLabel(
            localeService.tr("chat.action.contact.cancel_request"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        )
        sendCancelButton.prefHeight = 36.0
        sendCancelButton.regularColor = Colors.RED
        sendCancelButton.hoverColor = Colors.RED_HOVER
        sendCancelButton.activeColor = Colors.RED_DARK
        sendCancelButton.disableColor = Colors.GREY_60
        sendCancelButton.activateState(State.TEXT_HALIGN_CENTER)
        AnchorPane.setLeftAnchor(sendCancelButton, 0.0)
        AnchorPane.setRightAnchor(sendCancelButton, 0.0)
        sendCancelButton.setCornerRadius(8.0)

        acceptButton = LightLabel(
            localeService.tr("chat.action.contact.accept"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        )
        acceptButton.prefHeight = 36.0
        acceptButton.regularColor = Colors.GREEN
        acceptButton.hoverColor = Colors.GREEN_HOVER
        acceptButton.activeColor = Colors.GREEN_DARK
        acceptButton.disableColor = Colors.GREY_60
        acceptButton.activateState(State.TEXT_HALIGN_CENTER)
        // Grow priority ALWAYS lets accept and decline share the width of the HBox built in
        // showActionButtonsPanel.
        HBox.setHgrow(acceptButton, Priority.ALWAYS)
        acceptButton.setCornerRadius(8.0)


        declineButton = LightLabel(
            localeService.tr("chat.action.contact.decline"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        )
        declineButton.prefHeight = 36.0
        declineButton.regularColor = Colors.RED
        declineButton.hoverColor = Colors.RED_HOVER
        declineButton.activeColor = Colors.RED_DARK
        declineButton.disableColor = Colors.GREY_80
        declineButton.activateState(State.TEXT_HALIGN_CENTER)
        HBox.setHgrow(declineButton, Priority.ALWAYS)
        declineButton.setCornerRadius(8.0)


        moreActionButton = MenuButton()
        moreActionButton.styleClass.addAll("icon", "icon-chat-panel-more")
        moreActionButton.prefWidth = 26.0
        moreActionButton.prefHeight = 40.0

        setLocalizedTooltip(moreActionButton, "chat.action_more")

        // Menu items receive only an icon here and get their texts in setupLabels; if an icon key
        // is missing, the safe call yields an ImageView with no image instead of failing.
        createGroupMenuItem = MenuItem()
        createGroupMenuItem.graphic =
            ImageView(Icons["context-menu-create-group"]?.activeImage)
        callStartMenuItem = MenuItem()
        callStartMenuItem.graphic =
            ImageView(Icons["context-menu-call-start"]?.activeImage)
        callStopMenuItem = MenuItem()
        callStopMenuItem.graphic =
            ImageView(Icons["context-menu-call-stop"]?.activeImage)
        infoMenuItem = MenuItem()
        infoMenuItem.graphic =
            ImageView(Icons["context-menu-information"]?.activeImage)
        sendRequestMenuItem = MenuItem()
        sendRequestMenuItem.graphic =
            ImageView(Icons["context-menu-colleague-request"]?.activeImage)
        sendCancelMenuItem = MenuItem()
        sendCancelMenuItem.graphic =
            ImageView(Icons["context-menu-colleague-cancel-request"]?.activeImage)
        declineMenuItem = MenuItem()
        declineMenuItem.graphic =
            ImageView(Icons["context-menu-colleague-decline"]?.activeImage)
        acceptMenuItem = MenuItem()
        acceptMenuItem.graphic =
            ImageView(Icons["context-menu-colleague-accept"]?.activeImage)
        removeColleagueItem = MenuItem()
        removeColleagueItem.graphic =
            ImageView(Icons["context-menu-colleague-remove-from-list"]?.activeImage)
        chatSearchMenuItem = MenuItem()
        chatSearchMenuItem.graphic =
            ImageView(Icons["context-menu-chat-search"]?.activeImage)

        // The search shortcut is Cmd+F (META) on macOS and Ctrl+F elsewhere, and it is attached to
        // the chat search item as its accelerator.
        val combination =
            if (context.os == IApplicationContext.OS.MAC) KeyCodeCombination(
                KeyCode.F,
                KeyCombination.META_DOWN
            ) else
                KeyCodeCombination(
                    KeyCode.F,
                    KeyCombination.CONTROL_DOWN
                )

        chatSearchMenuItem.accelerator = combination


        actions = FXCollections.observableArrayList()
        moreMenuActions = FXCollections.observableArrayList()
        // Until a state-specific method refills it, the staging menu holds only the info item.
        moreMenuActions.add(infoMenuItem)

        // Default header order is call, search, then more.
        actions.setAll(
            callActionButton,
            findActionButton,
            moreActionButton
        )

        // The order matters: handlers and texts need the fields assigned above, and the pin state
        // is applied last from the fragment's current value.
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Forward requests with an empty selection are ignored; the target chat id is taken from
        // the author of the first selected message.
        getChatFeed()
            .setOnForwardMessageEvent { messages ->

                if (messages.isNotEmpty()) {
                    fragment.showForwardMessageDialog(
                        messages,
                        fragment.getFullNameChatEntity(),
                        false,
                        fragment.getChatIdForForward(messages.first().author.id),
                        fragment.chatType
                    )
                }
            }

        // The feed calls this lambda to decide whether ticket creation is allowed, and each call
        // returns the fragment's current answer.
        getChatFeed()
            .setCanCreateTicket {
                fragment.getAccessToServiceDesk()
            }

        // Only the description is passed on to the ticket stage; the first argument is ignored.
        getChatFeed()
            .setOnTicketEvent { _, description ->

                fragment.showTicketStage(descriptionFromChat = description)
            }

        //Контектсное меню и действия над заголовком

        callStartMenuItem.setOnAction { this.onMenuItemCallStartClick() }
        callStopMenuItem.setOnAction { this.onMenuItemCallStopClick() }


        infoMenuItem.setOnAction { this.onMenuItemInfoClick() }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }

        sendRequestMenuItem.setOnAction { fragment.sendRequestToCloudContact() }
        sendCancelMenuItem.setOnAction { fragment.sendCancelToCloudContact() }
        acceptMenuItem.setOnAction { fragment.sendAcceptToCloudContact() }
        declineMenuItem.setOnAction { fragment.sendHideToCloudContact() }
        createGroupMenuItem.setOnAction { this.onMenuItemCreateGroupClick() }
        removeColleagueItem.setOnAction { fragment.sendRemoveToBusinessContact() }

        // The start handler receives the mouse event so onActionCallStartClick can check the
        // button and Shift; the stop handler needs no event.
        callActionButton.setOnStartCallClick { event -> this.onActionCallStartClick(event) }
        callActionButton.setOnStopCallClick { this.onActionCallStopClick() }


        //Кнопки
        sendRequestButton.addStateChecker(
            sendRequestButton.hoverProperty(),
            sendRequestButton.pressedProperty()
        )
        // The handler does not check which mouse button was used, so any click on the label sends
        // the request, as with the other three labels below.
        sendRequestButton.setOnMouseClicked { fragment.sendRequestToCloudContact() }
        sendCancelButton.addStateChecker(
            sendCancelButton.hoverProperty(),
            sendCancelButton.pressedProperty()
        )
        sendCancelButton.setOnMouseClicked { fragment.sendCancelToCloudContact() }

        acceptButton.addStateChecker(acceptButton.hoverProperty(), acceptButton.pressedProperty())
        acceptButton.setOnMouseClicked { fragment.sendAcceptToCloudContact() }

        declineButton.addStateChecker(
            declineButton.hoverProperty(),
            declineButton.pressedProperty()
        )
        declineButton.setOnMouseClicked { fragment.sendHideToCloudContact() }

        // pinChat runs first so that changePinState reads the updated isPinnedChat; in the reverse
        // order the menu would show the old state.
        pinMenuItem.setOnAction {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat)
        }
    }


    override fun showActions() {
        // The list is spread as varargs, so fillActions receives the nodes in list order.
        fillActions(*actions.toTypedArray())
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // After the base class handles the locale change, every text owned by this class is read
        // again, since these labels and items are not bound to the locale.
        setupLabels()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    /**
     * Each button and its matching menu item use the same key, so both show the same text;
     * removeColleagueItem uses the hide-contact key.
     */
    private fun setupLabels() {
        sendRequestButton.text = localeService.tr("chat.action.contact.send_request")
        sendCancelButton.text = localeService.tr("chat.action.contact.cancel_request")
        acceptButton.text = localeService.tr("chat.action.contact.accept")
        declineButton.text = localeService.tr("chat.action.contact.decline")

        createGroupMenuItem.text = localeService.tr("chat.action_create_group")
        callStartMenuItem.text = localeService.tr("chat.action_call")
        callStopMenuItem.text = localeService.tr("chat.action_call_active")
        infoMenuItem.text = localeService.tr("chat.action_info")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
        sendRequestMenuItem.text = localeService.tr("chat.action.contact.send_request")
        sendCancelMenuItem.text = localeService.tr("chat.action.contact.cancel_request")
        acceptMenuItem.text = localeService.tr("chat.action.contact.accept")
        declineMenuItem.text = localeService.tr("chat.action.contact.decline")
        removeColleagueItem.text = localeService.tr("chat.side_hide_contact")
    }


    /**
     * Clearing top, left and right leaves only this button in the centre; the 8 px inset and the
     * false style flag are undone by showNormalMessagePanel.
     */
    fun showSendRequestButton() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendRequestButton
        setBottomPanelInsets(8.0)
        setBottomPanelStyle(false)
    }

    fun showCancelRequestButton() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendCancelButton
        setBottomPanelInsets(8.0)
        setBottomPanelStyle(false)
    }

    fun showActionButtonsPanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        // A new HBox is built on each call; because a JavaFX node has one parent, the labels move
        // out of any earlier box into this one, with decline on the left and accept on the right.
        bottomPanel.center = HBox().apply {
            spacing = 8.0
            children.addAll(declineButton, acceptButton)
        }
        setBottomPanelInsets(8.0)
        setBottomPanelStyle(false)
    }

    fun showNormalMessagePanel() {
        // Calls the base initMessagePanel to bring back the input, then resets the inset to 0 and
        // the style flag to true, undoing the three button layouts above.
        super.initMessagePanel()
        setBottomPanelInsets(0.0)
        setBottomPanelStyle(true)
    }

    fun showNormalTitleActions() {
        // Restores the three-button header that setInfoBusinessContactActions reduces; the change
        // shows only after the next showActions call.
        actions.setAll(
            callActionButton,
            findActionButton,
            moreActionButton
        )
    }

    fun showMenuActions() {

        // Replaces the menu with a copy of moreMenuActions, so the items, including any
        // separators, must be chosen before this call.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun onTittleClick() {
        // Clicking the chat title does the same as choosing the info menu item.
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        // Focus is requested before the fragment opens the side info.
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithColleague()
    }


    fun setInfoBusinessContactActions() {
        // Reduced header without the call button: only search and more remain.
        actions.setAll(
            findActionButton, moreActionButton
        )
    }

    fun setInfoBusinessContactMenuItems() {

        // Picks the menu from fragment.chatState; pin and a separator appear only in the three
        // request states, and any other state gets just search and info. Example:
        // INCOMING_PENDING_REQUEST gives accept, decline, pin, separator, search, info.
        when (fragment.chatState) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> {

                moreMenuActions.setAll(
                    removeColleagueItem, sendRequestMenuItem, pinMenuItem,
                    SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem
                )
            }

            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> {

                moreMenuActions.setAll(
                    sendCancelMenuItem, pinMenuItem,
                    SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem
                )
            }

            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {

                moreMenuActions.setAll(
                    acceptMenuItem, declineMenuItem, pinMenuItem,
                    SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem
                )
            }

            else -> {
                moreMenuActions.setAll(chatSearchMenuItem, infoMenuItem)
            }
        }

    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // The active-call menu uses call stop in place of call start and leaves out
        // removeColleagueItem; with six items, addConnectionSeparatorMenuItem puts its separator
        // right after pin.
        moreMenuActions.setAll(
            callStopMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun showCallActionWhenNoActiveCall() {
        callActionButton.state = CallButtonState.CALL_READY
    }

    override fun showCallMenuItemsWhenNoActiveCall() {
        // Seven items; in this order the separator from addConnectionSeparatorMenuItem lands after
        // pin and before removeColleagueItem.
        moreMenuActions.setAll(
            callStartMenuItem, sendFileMenuItem,
            pinMenuItem, removeColleagueItem,createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun addConnectionSeparatorMenuItem() {
        // Index 3 is fixed, so the list must hold at least three items; with either call menu the
        // separator goes right after pinMenuItem.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    override fun addInformationSeparatorMenuItem() {
        // Inserts a separator before the last three items unless the fourth-from-last item already
        // is one, which needs at least four items. Example: the no-call menu plus the connection
        // separator has 8 items, index 4 is removeColleagueItem, so a separator goes in at index 5
        // before createGroupMenuItem; the active-call menu plus the connection separator has 7,
        // index 3 is already a separator, so nothing is added.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem)
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
    }

    override fun enableCallStartActions() {
        // Affects only the header button; the matching menu item is changed separately by
        // enableCallStartMenuItems.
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

    private fun onActionCallStartClick(eventClick: MouseEvent) {

        this.requestFocus()

        // Only the primary button acts; any other button falls through the when and does nothing.
        when (eventClick.button) {
            MouseButton.PRIMARY -> {
                // Shift + click starts an echo test call
                if (eventClick.isShiftDown) {
                    fragment.onEchoTestCallAction()
                    return

                }
                // A plain primary click without Shift starts a normal call.
                fragment.onCallStartAction()
            }
        }
    }

    private fun onActionCallStopClick() {
        fragment.onCallStopAction()
    }

    private fun onMenuItemCallStartClick() {

        // Unlike the header button, the menu path has no Shift check, so an echo test can only be
        // started from the header.
        this.requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    override fun setInactiveMenuItems() {
        // Call, create-group, pin and info items are not touched here; setActiveMenuItems reverses
        // this same set.
        removeColleagueItem.isDisable = true
        acceptMenuItem.isDisable = true
        sendCancelMenuItem.isDisable = true
        declineMenuItem.isDisable = true
        sendRequestMenuItem.isDisable = true
        sendCancelMenuItem.isDisable = true
        sendFileMenuItem.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    override fun setActiveMenuItems() {
        removeColleagueItem.isDisable = false
        acceptMenuItem.isDisable = false
        sendCancelMenuItem.isDisable = false
        declineMenuItem.isDisable = false
        sendRequestMenuItem.isDisable = false
        sendCancelMenuItem.isDisable = false
        sendFileMenuItem.isDisable = false
        chatSearchMenuItem.isDisable = false

    }

    override fun setInactiveActionButtons() {
        // Both the JavaFX disable flag and the label's own DISABLE state are set, and
        // setActiveActionButtons clears both; the call button is left out because the call-start
        // methods handle it.
        sendRequestButton.isDisable = true
        sendRequestButton.activateState(State.DISABLE)
        sendCancelButton.isDisable = true
        sendCancelButton.activateState(State.DISABLE)
        acceptButton.isDisable = true
        acceptButton.activateState(State.DISABLE)
        declineButton.isDisable = true
        declineButton.activateState(State.DISABLE)
        findActionButton.isDisable = true
    }

    override fun setActiveActionButtons() {
        sendRequestButton.isDisable = false
        sendRequestButton.deActivateState(State.DISABLE)
        sendCancelButton.isDisable = false
        sendCancelButton.deActivateState(State.DISABLE)
        acceptButton.isDisable = false
        acceptButton.deActivateState(State.DISABLE)
        declineButton.isDisable = false
        declineButton.deActivateState(State.DISABLE)
        findActionButton.isDisable = false

    }

    /**
     * Dagger generates the implementation; callers supply only the fragment.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: BusinessContactChatFragment): BusinessContactChatController
    }
}
