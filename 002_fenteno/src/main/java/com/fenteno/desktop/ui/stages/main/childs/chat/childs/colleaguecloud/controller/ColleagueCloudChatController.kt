/*
 * Builds the header and bottom-panel controls for a cloud colleague chat, and every handler set
 * here forwards to the fragment. The init block runs after all field initializers, so
 * bindListeners, setupLabels and initMessagePanel see finished controls. The actions list starts
 * empty and the more menu lacks the search item. showActionPanel fills both, and showActions and
 * showMenuActions copy whatever the lists hold at that moment into the visible controls. Locale
 * changes rerun setupLabels to translate the texts again.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.FindButtonState
import com.fenteno.desktop.ui.custom.controls.buttons.FindButton
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment
import com.sun.jna.Platform

import javafx.collections.FXCollections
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

class ColleagueCloudChatController(fragment: ColleagueCloudChatFragment) :
    BaseChatController<ColleagueCloudChatFragment, ColleagueCloudChatController>(fragment) {

    // Кнопка добавления
    private val addButton = LightLabel(
        tr("chat.action.contact.send_request"),
        FontUtils.getFont(FontUtils.Style.MEDIUM, 16.0),
        Colors.WHITE
    ).also {
        it.id = "sendRequestButton"
        it.prefHeight = 52.0
        it.regularColor = Colors.GREEN
        it.hoverColor = Colors.GREEN_HOVER
        it.activeColor = Colors.GREEN_DARK
        it.activateState(State.TEXT_HALIGN_CENTER)
        it.addStateChecker(it.hoverProperty(), it.pressedProperty())
        // Shares onAddColleagueClick with addMenuItem, so the button and the menu item both end in
        // fragment.addColleagueFromCloud.
        it.setOnMouseClicked { onAddColleagueClick() }

        // These anchors only matter under an AnchorPane parent; initMessagePanel places the label
        // in bottomPanel's center.
        AnchorPane.setLeftAnchor(it, 0.0)
        AnchorPane.setRightAnchor(it, 0.0)

        // The text key above is replaced during init, because setupLabels sets the text from this
        // same tooltip key.
        it.setLocalizedTooltip("chat.action_add")
    }

    // Кнопка "еще"
    private val moreActionButton = MenuButton().also {
        it.styleClass.addAll("icon", "icon-chat-panel-more")
        it.prefWidth = 26.0
        it.prefHeight = 40.0
        it.setLocalizedTooltip("chat.action_more")
    }

    // Кнопки
    private val chatSearchMenuItem: MenuItem = MenuItem().also {
        val image = Icons["context-menu-chat-search"]
        // A missing icon gives an ImageView with no image instead of failing.
        val icon = ImageView(image?.activeImage)
        it.graphic = icon
        // Uses Cmd+F on macOS and Ctrl+F elsewhere, as detected through JNA's Platform.
        it.accelerator = if (Platform.isMac()) KeyCodeCombination(KeyCode.F, KeyCombination.META_DOWN)
        else KeyCodeCombination(KeyCode.F, KeyCombination.CONTROL_DOWN)
        it.onAction = EventHandler {
            // Makes the same fragment call as the find button's start handler.
            fragment.onChatSearchMenuClick()
        }
    }

    private val infoMenuItem: MenuItem = MenuItem().also {
        val image = Icons["context-menu-information"]
        val icon = ImageView(image?.activeImage)
        it.graphic = icon
        it.onAction = EventHandler { onMenuItemInfoClick() }
    }
    private val addMenuItem: MenuItem = MenuItem().also {
        val image = Icons["context-menu-colleague-add-to-list"]
        val icon = ImageView(image?.activeImage)
        it.graphic = icon
        it.onAction = EventHandler { onAddColleagueClick() }
    }

    // Кноки окна поиска
    private val findActionButton = FindButton().also {
        it.prefWidth = 40.0
        it.prefHeight = 40.0
        it.state = FindButtonState.NORMAL
    }

    // Список действующих кнопок
    private val actions = FXCollections.observableArrayList<Node>()
    /**
     * The initial menu has no search item; showActionPanel swaps in a list with a fresh separator
     * and chatSearchMenuItem.
     */
    private val moreMenuActions = FXCollections.observableArrayList<MenuItem>(
        addMenuItem, SeparatorMenuItem(), infoMenuItem
    )

    init {
        bindListeners()
        setupLabels()
        initMessagePanel()
    }

    override fun bindListeners() {
        super.bindListeners()
        findActionButton.setOnStopSearchClick { fragment.onStopChatSearchMenuClick() }
        findActionButton.setOnStartSearchClick { fragment.onChatSearchMenuClick() }
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Reapplies all translated texts after the base class handles the change.
        setupLabels()
    }

    override fun setActiveSearchState() {
        findActionButton.state = FindButtonState.SEARCH
    }

    override fun setInactiveSearchState() {
        findActionButton.state = FindButtonState.NORMAL
    }

    public override fun showActions() {
        // Copies the list as it is now, so later changes to actions are not shown until this runs
        // again.
        fillActions(*actions.toTypedArray())
    }

    fun showMenuActions() {
        // Clearing first replaces the items instead of appending, so repeated calls do not
        // duplicate entries.
        moreActionButton.items.clear()
        moreActionButton.items.addAll(moreMenuActions)
    }

    fun showActionPanel() {
        // setAll replaces the contents. Afterwards actions holds [find, more] and the menu holds
        // [add, separator, search, info], ready for showActions and showMenuActions.
        actions.setAll(findActionButton, moreActionButton)
        moreMenuActions.setAll(addMenuItem, SeparatorMenuItem(), chatSearchMenuItem, infoMenuItem)
    }

    /**
     * Clicking the title triggers the same fragment call as the info menu item.
     */
    override fun onTittleClick() = onMenuItemInfoClick()

    private fun onMenuItemInfoClick() {
        fragment.onSideInfoMenuItemClick()
    }

    internal fun onAddColleagueClick() {
        fragment.addColleagueFromCloud()
    }

    private fun setupLabels() {
        chatSearchMenuItem.text = tr("chat.action_chat_search")
        infoMenuItem.text = tr("chat.action_info")
        addMenuItem.text = tr("chat.action_add")
        addButton.setText(tr("chat.action_add"))
    }

    override fun initMessagePanel() {
        // Emptying the other slots leaves the add button as the panel's only content.
        bottomPanel.top = null
        bottomPanel.left = null
        bottomPanel.right = null
        bottomPanel.center = addButton
    }

}
