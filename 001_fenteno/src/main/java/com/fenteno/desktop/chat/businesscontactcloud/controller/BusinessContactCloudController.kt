/*
 * Drives the chat view for a business contact reached through the cloud. Its message input is
 * replaced by a full-width send-request button, and its toolbar holds a find button and a "more"
 * menu with request, pin, search and info items. Clicks are passed on to the fragment, which also
 * supplies the chat state, connection state and pin state the controller reads. showActionPanel
 * fills the observable lists that showActions and showMenuActions later copy into the UI, so it
 * must run first for anything beyond the info item to appear. onLocaleChange reapplies every
 * translated text, including the pin item's state-dependent label.
 */
package com.fenteno.desktop.chat.businesscontactcloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.BusinessContactChatState
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.chat.businesscontactcloud.interfaces.controller.IBusinessContactCloudChatController
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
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
import javafx.scene.Node
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.layout.AnchorPane

class BusinessContactCloudController @AssistedInject constructor (
    @Assisted fragment: BusinessContactCloudFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    messageCellFactory: MessageCell.Factory,
    pinCarouselPanel: PinCarousel,
    flowlessViewFactory: FlowlessView.Factory,
): BaseChatController<BusinessContactCloudFragment, BusinessContactCloudController>(
    fragment = fragment,
    localeService = localeService,
    logService = logService,
    context = context,
    messageCellFactory = messageCellFactory,
    pinCarouselPanel = pinCarouselPanel,
    flowlessViewFactory = flowlessViewFactory,
), IBusinessContactCloudChatController {

    /**
     * The zero left and right anchors stretch the label across an AnchorPane parent, so it spans
     * the full bottom panel width.
     */
    private val sendRequestButton = LightLabel(
        text = localeService.tr("chat.action.contact.send_request"),
        font = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
        textColor = Colors.WHITE,
    ).apply {
        id= "sendRequestButton"
        prefHeight = 36.0
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        disableColor = Colors.GREY_60
        activateState(State.TEXT_HALIGN_CENTER)
        // Registers the hover and pressed properties so the label's state follows the pointer and
        // picks among the regular, hover and active colors set above.
        addStateChecker(hoverProperty(), pressedProperty())
        setOnMouseClicked { fragment.sendRequestToCloudContact() }
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        this.setLocalizedTooltip("chat.action_add")
        cornerRadius = 8.0
    }

    private val moreActionButton = MenuButton().apply {
        styleClass.addAll("icon", "icon-chat-panel-more")
        prefWidth = 26.0
        prefHeight = 40.0
        this.setLocalizedTooltip("chat.action_more")
    }

    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }

    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        setOnAction { onMenuItemInfoClick() }
    }

    private val sendRequestMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-colleague-request"]?.activeImage)
        setOnAction { fragment.sendRequestToCloudContact() }
    }

    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // The accelerator is Cmd+F on macOS and Ctrl+F elsewhere; its action is attached later in
        // bindListeners, not here.
        accelerator = if (context.os == IApplicationContext.OS.MAC) {
            KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        } else KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
    }

    private val pinMenuItem = MenuItem()
    /**
     * Stays empty until showActionPanel runs, so showActions before that adds no toolbar nodes.
     */
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * Starts with only the info item, so showMenuActions called before showActionPanel shows a
     * menu with that single entry.
     */
    private val moreMenuActions = FXCollections.observableArrayList(infoMenuItem)

    override fun bindListeners() {
        super.bindListeners()
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
        // Pinning is allowed only while a request is pending; otherwise the user is asked to add the contact
        pinMenuItem.setOnAction {
            // For example, with an incoming pending request the chat is pinned, while any other
            // state shows the add-contact notice instead.
            when(fragment.getChatState()) {
                BusinessContactChatState.OUTGOING_PENDING_REQUEST -> fragment.pinChat()
                BusinessContactChatState.INCOMING_PENDING_REQUEST -> fragment.pinChat()
                else -> fragment.showAddNotify()
            }
        }
        chatSearchMenuItem.setOnAction { fragment.onChatSearchMenuClick() }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        setupLabels()
        // The pin text is translated too, so it is rebuilt from the current pin state rather than
        // left in the old language.
        changePinState(fragment.isPinnedChat())
    }

    override fun showActions() {
        // The list is copied into a vararg at call time, so later changes to actions only show
        // after showActions is called again.
        fillActions(*actions.toTypedArray())
    }

    fun showMenuActions() {
        // Clearing first makes the call replace the menu rather than append, so repeated calls
        // leave no duplicate items.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel(){
        actions.setAll(findActionButton, moreActionButton)
        // Sets the menu order to request, pin, separator, search, info; a new separator is created
        // on each call.
        moreMenuActions.setAll(sendRequestMenuItem, pinMenuItem, SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem)
    }

    override fun onTittleClick(){
        onMenuItemInfoClick()
    }

    private fun onMenuItemInfoClick() {
        requestFocus()
        fragment.onSideInfoMenuItemClick()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    private fun setupLabels() {
        sendRequestButton.text = localeService.tr("chat.action.contact.send_request")
        infoMenuItem.text = localeService.tr("chat.action_info")
        sendRequestMenuItem.text = localeService.tr("chat.action.contact.send_request")
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
    }

    /**
     * With the default false the item offers pinning; true switches both icon and text to
     * unpinning.
     */
    fun changePinState(pinState: Boolean = false){
        if(pinState){
            pinMenuItem.graphic = ImageView(Icons["context-menu-unpin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_unpin")
        }
        else{
            pinMenuItem.graphic = ImageView(Icons["context-menu-pin-chat"]?.activeImage)
            pinMenuItem.text = localeService.tr("chat.action_chat_pin")
        }
    }

    override fun initMessagePanel() {
        // Top, left and right are cleared so the send-request button is the only thing left in the
        // bottom panel.
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = sendRequestButton
    }

    fun checkConnection(){
        // A true connection state enables the request and search controls; false disables all of
        // them.
        if(fragment.getConnectionState())
            enableSendRequest()
        else
            disableSendRequest()
    }

    /**
     * Mirrors disableSendRequest control for control; both must change together or one path leaves
     * a control stuck. The more button, pin and info items are never touched here.
     */
    fun enableSendRequest(){
        sendRequestMenuItem.isDisable = false
        sendRequestButton.isDisable = false
        // isDisable alone leaves the label's custom state unchanged, so the DISABLE state is
        // cleared too so its regular colors apply again.
        sendRequestButton.deActivateState(State.DISABLE)
        findActionButton.isDisable = false
        chatSearchMenuItem.isDisable = false
    }

    fun disableSendRequest(){
        sendRequestMenuItem.isDisable = true
        sendRequestButton.isDisable = true
        // Sets the DISABLE state so the label is drawn in its disable color as well as blocking
        // clicks.
        sendRequestButton.activateState(State.DISABLE)
        findActionButton.isDisable = true
        chatSearchMenuItem.isDisable = true
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so placing this
     * block last means every control above exists before listeners, texts and states are applied.
     */
    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
        checkConnection()
        changePinState(fragment.isPinnedChat())
    }

    /**
     * Dagger provides every constructor argument except the fragment, which the caller passes to
     * create.
     */
    @AssistedFactory
    interface Factory{
        fun create(@Assisted fragment: BusinessContactCloudFragment): BusinessContactCloudController
    }
}
