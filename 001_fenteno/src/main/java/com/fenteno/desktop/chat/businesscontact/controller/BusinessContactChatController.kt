/*
 * Builds and drives the header actions, the overflow menu and the bottom-panel buttons for a chat
 * with a business contact, turning clicks into calls on the fragment. The constructor creates
 * every control first, then wires handlers, sets texts, builds the message panel and reads the pin
 * state, so handlers always attach to controls that already exist. Two mutable lists hold shared
 * state: `actions` for the header nodes and `moreMenuActions` for the menu. The
 * `set*`/`show*CallMenuItems*` methods rewrite these lists. `showActions` and `showMenuActions`
 * copy them into the view, so a rewrite shows only after the matching show call.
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
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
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
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.ActionEvent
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
 * The fragment is passed per instance through `Factory`; Dagger supplies the other dependencies,
 * and they are forwarded unchanged to the base chat controller.
 */
class BusinessContactChatController @AssistedInject constructor(
    @Assisted fragment: BusinessContactChatFragment,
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
) : BaseChatControllerWithMessage<BusinessContactChatFragment, BusinessContactChatController>(
    fragment,
    localeService,
    logService,
    context,
    messageCellFactory,
    suggestionCellFactory,
    pinCarouselPanel,
    dateTimeLocaleUtils,
    messageField,
    quoteAndEditPanel,
    flowlessViewFactory
), IBusinessContactChatController {


    /**
     * Header buttons; only their visual state changes here, and the actual call or search work is
     * delegated to the fragment.
     */
    private val callActionButton: CallButton
    private val findActionButton: FindButton

    /**
     * Full-width buttons swapped into the bottom panel in place of the message input while the
     * contact relationship is not yet established.
     */
    private val sendRequestButton: LightLabel
    private val sendCancelButton: LightLabel
    private val acceptButton: LightLabel
    private val declineButton: LightLabel

    /**
     * Overflow menu whose items are only refreshed by `showMenuActions`, from `moreMenuActions`.
     */
    private val moreActionButton: MenuButton

    private val createGroupMenuItem: MenuItem

    /**
     * Menu items are built once and reused; the state-specific methods reorder them into
     * `moreMenuActions` instead of creating new ones.
     */
    private val callStartMenuItem: MenuItem
    private val callStopMenuItem: MenuItem
    private val infoMenuItem: MenuItem
    private val sendRequestMenuItem: MenuItem
    private val sendCancelMenuItem: MenuItem
    private val declineMenuItem: MenuItem
    private val acceptMenuItem: MenuItem
    private val removeColleagueItem: MenuItem
    private val chatSearchMenuItem: MenuItem

    /**
     * Header nodes, later passed to the view as an array snapshot by `showActions`.
     */
    private val actions: ObservableList<Node>
    /**
     * Source list for the overflow menu; its order matters because the separator methods insert at
     * fixed positions.
     */
    private val moreMenuActions: ObservableList<MenuItem>

    init {
        callActionButton = CallButton().apply {
            prefWidth = 40.0
            prefHeight = 40.0
            state = CallButtonState.CALL_READY
        }

        findActionButton = FindButton().apply {
            prefWidth = 40.0
            prefHeight = 40.0
            state = FindButtonState.NORMAL
        }

        // Each label passes its text to the constructor, and `setupLabels` sets it again with the
        // same keys so a locale change can refresh it.
        sendRequestButton = LightLabel(
            localeService.tr("chat.action.contact.send_request"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        ).apply {
            prefHeight = 36.0
            regularColor = Colors.GREEN
            hoverColor = Colors.GREEN_HOVER
            activeColor = Colors.GREEN_DARK
            disableColor = Colors.GREY_60
            activateState(State.TEXT_HALIGN_CENTER)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            cornerRadius = 8.0
        }

        sendCancelButton = LightLabel(
            localeService.tr("chat.action.contact.cancel_request"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        ).apply {
            prefHeight = 36.0
            regularColor = Colors.RED
            hoverColor = Colors.RED_HOVER
            activeColor = Colors.RED_DARK
            disableColor = Colors.GREY_60
            activateState(State.TEXT_HALIGN_CENTER)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            cornerRadius = 8.0
        }

        // Accept and decline both grow horizontally, so they split the width of the HBox built in
        // `showActionButtonsPanel`.
        acceptButton = LightLabel(
            localeService.tr("chat.action.contact.accept"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        ).apply {
            prefHeight = 36.0
            regularColor = Colors.GREEN
            hoverColor = Colors.GREEN_HOVER
            activeColor = Colors.GREEN_DARK
            disableColor = Colors.GREY_60
            activateState(State.TEXT_HALIGN_CENTER)
            HBox.setHgrow(this, Priority.ALWAYS)
            cornerRadius = 8.0
        }

        declineButton = LightLabel(
            localeService.tr("chat.action.contact.decline"),
            FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
            Colors.WHITE
        ).apply {
            prefHeight = 36.0
            regularColor = Colors.RED
            hoverColor = Colors.RED_HOVER
            activeColor = Colors.RED_DARK
            disableColor = Colors.GREY_80
            activateState(State.TEXT_HALIGN_CENTER)
            HBox.setHgrow(this, Priority.ALWAYS)
            cornerRadius = 8.0
        }

        moreActionButton = MenuButton().apply {
            styleClass.addAll("icon", "icon-chat-panel-more")
            setPrefWidth(26.0)
            setPrefHeight(40.0)
            this.setLocalizedTooltip("chat.action_more")
        }

        createGroupMenuItem = MenuItem().apply {
            // With `?.`, an icon key that `Icons.get` does not find yields an ImageView with no
            // image instead of an exception.
            graphic = ImageView(Icons.get("context-menu-create-group")?.activeImage)

        }

        callStartMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-call-start")?.activeImage)
        }

        callStopMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-call-stop")?.activeImage)
        }

        infoMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-information")?.activeImage)
        }

        sendRequestMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-request")?.activeImage)
        }

        sendCancelMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-cancel-request")?.activeImage)
        }

        declineMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-decline")?.activeImage)
        }

        acceptMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-accept")?.activeImage)
        }

        removeColleagueItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-colleague-remove-from-list")?.activeImage)
        }

        chatSearchMenuItem = MenuItem().apply {
            graphic = ImageView(Icons.get("context-menu-chat-search")?.activeImage)
            // The search shortcut is Cmd+F on macOS and Ctrl+F on every other OS the context
            // reports.
            val combination = if(context.os == IApplicationContext.OS.MAC) KeyCodeCombination(
                KeyCode.F,
                KeyCombination.META_DOWN
            ) else KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
            accelerator = combination
        }


        actions = FXCollections.observableArrayList<Node>()
        // Until a state method replaces it, the menu list holds only the info item.
        moreMenuActions = FXCollections.observableArrayList<MenuItem>(
            infoMenuItem
        )

        // Default header: call, find and more buttons; `setInfoBusinessContactActions` later
        // removes the call button.
        actions.setAll(callActionButton, findActionButton, moreActionButton)

        // Order matters: handlers first, then texts, then the message panel, and finally the pin
        // state, which reads the fragment and updates the pin menu item.
        bindListeners()
        setupLabels()
        initMessagePanel()
        changePinState(fragment.isPinnedChat())
    }

    override fun bindListeners() {
        super.bindListeners()

        // An empty selection is ignored; the forward target chat id is looked up from the author
        // of the first selected message only.
        chatFeed.setOnForwardMessageEvent { messageModels: List<BaseMessageModel> ->
            if(messageModels.isNotEmpty()) fragment.showForwardMessageDialog(
                messageModels,
                fragment.getFullNameChatEntity(),
                false,
                fragment.getChatIdForForward(messageModels.first().author.id),
                fragment.chatType
            )
        }

        callStartMenuItem.setOnAction { event: ActionEvent? ->
            onMenuItemCallStartClick()
        }

        callStopMenuItem.setOnAction { event: ActionEvent? ->
            onMenuItemCallStopClick()
        }

        infoMenuItem.setOnAction { event: ActionEvent? ->
            onMenuItemInfoClick()
        }
        chatSearchMenuItem.setOnAction {
            fragment.onChatSearchMenuClick()
        }
        // Both the find button and the search menu item start search through the same fragment
        // call; the button's look is changed separately by `setActiveSearchState`.
        findActionButton.setOnStartSearchClick {
            fragment.onChatSearchMenuClick()
        }

        findActionButton.setOnStopSearchClick {
            fragment.onStopChatSearchMenuClick()
        }

        sendRequestMenuItem.setOnAction {
            fragment.sendRequestToCloudContact()
        }

        sendCancelMenuItem.setOnAction {
            fragment.sendCancelToCloudContact()
        }

        acceptMenuItem.setOnAction {
            fragment.sendAcceptToCloudContact()
        }

        // Declining, from the menu item or from `declineButton`, sends the hide request, not a
        // separate decline call.
        declineMenuItem.setOnAction {
            fragment.sendHideToCloudContact()
        }

        createGroupMenuItem.setOnAction {
            onMenuItemCreateGroupClick()
        }
        removeColleagueItem.setOnAction {
            fragment.sendRemoveToBusinessContact()
        }

        // The start handler gets the mouse event so `onActionCallStartClick` can check the button
        // and Shift; the stop handler does not need it.
        callActionButton.setOnStartCallClick { event: MouseEvent ->
            onActionCallStartClick(event)
        }

        callActionButton.setOnStopCallClick {
            onActionCallStopClick()
        }

        sendRequestButton.addStateChecker(sendRequestButton.hoverProperty(), sendRequestButton.pressedProperty())

        sendRequestButton.setOnMouseClicked {
            fragment.sendRequestToCloudContact()
        }

        sendCancelButton.addStateChecker(sendCancelButton.hoverProperty(), sendCancelButton.pressedProperty())

        sendCancelButton.setOnMouseClicked {
            fragment.sendCancelToCloudContact()
        }

        acceptButton.addStateChecker(acceptButton.hoverProperty(), acceptButton.pressedProperty())

        acceptButton.setOnMouseClicked {
            fragment.sendAcceptToCloudContact()
        }

        declineButton.addStateChecker(declineButton.hoverProperty(), declineButton.pressedProperty())

        declineButton.setOnMouseClicked {
            fragment.sendHideToCloudContact()
        }
        // After pinning, the pin state is read back from the fragment, not assumed, so the menu
        // shows whatever the fragment reports.
        pinMenuItem.setOnAction {
            fragment.pinChat()
            changePinState(fragment.isPinnedChat())
        }
    }

    override fun showActions() {
        // Passes a copy of the current header nodes; later changes to `actions` appear only after
        // this is called again.
        fillActions(*actions.toTypedArray())
    }

    override fun onLocaleChange() {
        // The base class handles its own texts first; this adds the labels and menu items owned
        // here.
        super.onLocaleChange()
        setupLabels()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    /**
     * Must list every key used when a control was created, or that control keeps the old language
     * after a locale switch.
     */
    private fun setupLabels() {
        sendRequestButton.text = localeService.tr("chat.action.contact.send_request")
        sendCancelButton.text = localeService.tr("chat.action.contact.cancel_request")
        acceptButton.text = localeService.tr("chat.action.contact.accept")
        declineButton.text = localeService.tr("chat.action.contact.decline")

        createGroupMenuItem.setText(localeService.tr("chat.action_create_group"))
        callStartMenuItem.setText(localeService.tr("chat.action_call"))
        callStopMenuItem.setText(localeService.tr("chat.action_call_active"))
        infoMenuItem.setText(localeService.tr("chat.action_info"))
        chatSearchMenuItem.setText(localeService.tr("chat.action_chat_search"))
        sendRequestMenuItem.setText(localeService.tr("chat.action.contact.send_request"))
        sendCancelMenuItem.setText(localeService.tr("chat.action.contact.cancel_request"))
        acceptMenuItem.setText(localeService.tr("chat.action.contact.accept"))
        declineMenuItem.setText(localeService.tr("chat.action.contact.decline"))
        removeColleagueItem.setText(localeService.tr("chat.side_hide_contact"))
    }

    fun showSendRequestButton() {
        // Clearing top, left and right leaves only the chosen button in the bottom panel;
        // `showNormalMessagePanel` rebuilds the input from scratch.
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendRequestButton
        // The request-button layouts use an 8-pixel inset and style flag false; the normal message
        // panel switches back to inset 0 and style true.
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
        // A new HBox is built on each call, with decline on the left of accept.
        bottomPanel.center = HBox().apply {
            spacing = 8.0
            children.addAll(declineButton, acceptButton)
        }
        setBottomPanelInsets(8.0)
        setBottomPanelStyle(false)
    }

    fun showNormalMessagePanel() {
       // Rebuilds the standard input through the base implementation, undoing whatever button
       // layout the request methods installed.
       super.initMessagePanel()
        setBottomPanelInsets(0.0)
        setBottomPanelStyle(true)
    }

    fun showNormalTitleActions() {
        actions.setAll(callActionButton, findActionButton, moreActionButton)
    }

    fun showMenuActions() {
        // Replaces the menu contents with the current `moreMenuActions`; without this call the
        // menu keeps its previous items.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    override fun onTittleClick() {
        // Clicking the chat title opens the same side info view as the info menu item.
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        this.requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    private fun onMenuItemCreateGroupClick() {
        fragment.onCreateGroupWithColleague()
    }

    fun setInfoBusinessContactActions() {
        // Same header as `showNormalTitleActions` but without the call button.
        actions.setAll(findActionButton, moreActionButton)
    }

    fun setInfoBusinessContactMenuItems() {
        // The relationship state picks the items. For example, INCOMING_PENDING_REQUEST gives
        // accept, decline, pin, a separator, search, info. Any unlisted state keeps only search
        // and info. A new separator is created on each call.
        when (fragment.getChatState()) {
            BusinessContactChatState.AVAILABLE_FOR_REQUEST -> moreMenuActions.setAll(
                removeColleagueItem,
                sendRequestMenuItem,
                pinMenuItem,
                SeparatorMenuItem(),
                chatSearchMenuItem,
                infoMenuItem
            )

            BusinessContactChatState.OUTGOING_PENDING_REQUEST -> moreMenuActions.setAll(
                sendCancelMenuItem,
                pinMenuItem,
                SeparatorMenuItem(),
                chatSearchMenuItem,
                infoMenuItem
            )

            BusinessContactChatState.INCOMING_PENDING_REQUEST -> {
                moreMenuActions.setAll(
                    acceptMenuItem,
                    declineMenuItem,
                    pinMenuItem,
                    SeparatorMenuItem(),
                    chatSearchMenuItem,
                    infoMenuItem
                )
            }

            else -> moreMenuActions.setAll(
                chatSearchMenuItem,
                infoMenuItem
            )
        }
    }

    override fun showCallActionWhenHasActiveCall() {
        callActionButton.state = CallButtonState.CALL_ACTIVE
    }

    override fun showCallMenuItemsWhenHasActiveCall() {
        // With an active call the menu offers stop instead of start and leaves out removing the
        // colleague; the no-call list below includes both start and remove.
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
        moreMenuActions.setAll(
            callStartMenuItem,
            sendFileMenuItem,
            pinMenuItem,
            removeColleagueItem,
            createGroupMenuItem,
            chatSearchMenuItem,
            infoMenuItem
        )
    }

    override fun addConnectionSeparatorMenuItem() {
        // Inserts at index 3, so the list needs at least three items, or `add` throws. On the
        // no-call list it lands before remove-colleague; on the active-call list it lands before
        // create-group.
        moreMenuActions.add(3, SeparatorMenuItem())
    }

    // Puts a separator in front of the last three items unless one is already there.
    override fun addInformationSeparatorMenuItem() {
        // Needs at least four items, or the index is negative and throws. Example: the active-call
        // list of 6 checks index 2 (pin) and inserts at 3. If `addConnectionSeparatorMenuItem`
        // already ran, it has 7 items, index 3 is that separator, and nothing is added.
        if (moreMenuActions[moreMenuActions.size - 4] !is SeparatorMenuItem) {
            moreMenuActions.add(moreMenuActions.size - 3, SeparatorMenuItem())
        }
    }

    override fun enableCallStartActions() {
        // The call button and the call-start menu item are switched by separate methods, so
        // callers must update both to keep them in step.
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

    /**
     * Only the primary button acts; Shift+click starts an echo test call instead of a normal call.
     * Focus is taken first.
     */
    private fun onActionCallStartClick(event: MouseEvent) {
        this.requestFocus()
        if (event.button === MouseButton.PRIMARY) {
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

    /**
     * The menu path has no mouse event, so it always starts a normal call and never the echo test.
     */
    private fun onMenuItemCallStartClick() {
        this.requestFocus()
        fragment.onCallStartAction()
    }

    private fun onMenuItemCallStopClick() {
        fragment.onCallStopAction()
    }

    /**
     * Covers the contact-request items, send-file and search; call, pin, create-group and info
     * items keep their current enabled state.
     */
    override fun setInactiveMenuItems() {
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

    /**
     * Besides `isDisable`, each label gets State.DISABLE so it shows its disable color. The find
     * button is disabled here too, while the call button is handled by the call-start methods.
     */
    override fun setInactiveActionButtons() {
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

    /**
     * Mirror of `setInactiveActionButtons`: clears both the disable flag and State.DISABLE for
     * each label.
     */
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
     * Dagger implements this factory; callers pass the fragment and receive a controller with all
     * other dependencies injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: BusinessContactChatFragment): BusinessContactChatController
    }

}
