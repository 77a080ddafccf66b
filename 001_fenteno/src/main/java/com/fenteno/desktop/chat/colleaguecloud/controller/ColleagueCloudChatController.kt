/*
 * Builds the header and bottom controls for a chat with a colleague from the cloud, who can be
 * added from a green button or from the more-actions menu. The controls are created as fields,
 * then the init block wires the find button, fills the localized texts and replaces the message
 * input with the add button. Clicks go back to the fragment, which does the search, side info and
 * add work. Call showActionPanel before showActions or showMenuActions, because those two only
 * copy the lists it fills.
 */
package com.fenteno.desktop.chat.colleaguecloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.fenteno.desktop.chat.colleaguecloud.interfaces.controller.IColleagueCloudChatController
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

class ColleagueCloudChatController @AssistedInject constructor(
    @Assisted fragment: ColleagueCloudChatFragment,
    localeService: ILocale,
    logService: ILogService,
    context: IApplicationContext,
    messageCellFactory: MessageCell.Factory,
    pinCarouselPanel: PinCarousel,
    flowlessViewFactory: FlowlessView.Factory
) : BaseChatController<ColleagueCloudChatFragment, ColleagueCloudChatController>(
    fragment,
    localeService,
    logService,
    context,
    messageCellFactory,
    pinCarouselPanel,
    flowlessViewFactory
),
    IColleagueCloudChatController {

    /**
     * Becomes the only control in the bottom panel; setupLabels in init overwrites its starting
     * text, so the text it shows comes from the chat.action_add key.
     */
    private val addButton = LightLabel(
        localeService.tr("chat.action.contact.send_request"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
        Colors.WHITE
    ).apply {
        id = "sendRequestButton"
        prefHeight = 36.0
        isFocusTraversable = true
        regularColor = Colors.GREEN
        hoverColor = Colors.GREEN_HOVER
        activeColor = Colors.GREEN_DARK
        activateState(State.TEXT_HALIGN_CENTER)
        addStateChecker(hoverProperty(), pressedProperty())
        // Focus goes to the label itself, the receiver of apply, after the fragment is asked to
        // add the colleague.
        onMouseClicked = EventHandler {
            onAddColleagueClick()
            requestFocus()
        }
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

    private val chatSearchMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-chat-search"]?.activeImage)
        // Mac uses Command+F for chat search; every other OS uses Ctrl+F.
        accelerator = when (context.os) {
            IApplicationContext.OS.MAC -> KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
            else -> KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        }
        onAction = EventHandler { fragment.onChatSearchMenuClick() }
    }

    private val infoMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-information"]?.activeImage)
        onAction = EventHandler { onMenuItemInfoClick() }
    }

    private val addMenuItem = MenuItem().apply {
        graphic = ImageView(Icons["context-menu-colleague-add-to-list"]?.activeImage)
        onAction = EventHandler { onAddColleagueClick() }
    }

    private val findActionButton = FindButton().apply {
        prefWidth = 40.0
        prefHeight = 40.0
        state = FindButtonState.NORMAL
    }

    private val pinMenuItem = MenuItem()

    /**
     * Stays empty until showActionPanel fills it with the find and more buttons; showActions
     * passes whatever it holds to fillActions.
     */
    private val actions: ObservableList<Node> = FXCollections.observableArrayList()

    /**
     * Holds the starting menu contents; pinMenuItem gets no text or handler here, and
     * showActionPanel later replaces the whole list with one that leaves it out.
     */
    private val moreMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList(
        addMenuItem, pinMenuItem, SeparatorMenuItem(), infoMenuItem
    )

    /**
     * Runs after every field above is set, because Kotlin runs property initializers and init
     * blocks in declaration order; moving this block higher would use controls that are not yet
     * set.
     */
    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Start and stop clicks go straight to the fragment; the button's look changes only
        // through setActiveSearchState and setInactiveSearchState.
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick {fragment.onChatSearchMenuClick() }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // setupLabels sets plain strings, so they must be rebuilt on each locale change.
        setupLabels()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    override fun showActions() {
        fillActions(*actions.toTypedArray())
    }

    /**
     * Clears the menu and refills it from moreMenuActions, so later edits to that list show up
     * only after this is called again.
     */
    fun showMenuActions() {
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        actions.setAll(findActionButton, moreActionButton)
        // A new SeparatorMenuItem is made on each call; the resulting order is add, separator,
        // search, info.
        moreMenuActions.setAll(addMenuItem, SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem)
    }

    /**
     * Clicking the chat title does the same as the Info menu item.
     */
    override fun onTittleClick() {
        onMenuItemInfoClick()
    }


    private fun onMenuItemInfoClick() {
        requestFocus()
        (fragment as ColleagueCloudChatFragment).onSideInfoMenuItemClick()
    }

    private fun onAddColleagueClick() {
        (fragment as ColleagueCloudChatFragment).addColleagueFromCloud()
    }

    private fun setupLabels() {
        chatSearchMenuItem.text = localeService.tr("chat.action_chat_search")
        infoMenuItem.text = localeService.tr("chat.action_info")
        addMenuItem.text = localeService.tr("chat.action_add")
        addButton.text = localeService.tr("chat.action_add")
    }

    /**
     * Clears the top, left and right regions and puts the add button in the center, so this chat
     * shows no message input.
     */
    override fun initMessagePanel() {
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = addButton
    }

    /**
     * Dagger assisted factory: the caller passes the fragment, and the dependency graph supplies
     * the other constructor arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted fragment: ColleagueCloudChatFragment,
        ): ColleagueCloudChatController
    }
}
