/*
 * Builds a JavaFX notification settings page in which rows pair a localized label with a toggle
 * switch, or with a drop-down menu for birthdays, and passes user changes on to the fragment.
 * Construction builds the node tree, sets `root` and then attaches the switch listeners. The
 * fragment pushes stored values back in through the public setters. Label text and birthday menu
 * items are rebuilt from the locale service at construction and on each locale change. The RDA and
 * unread-pane rows can also be greyed out and disabled, or hidden.
 */
package com.fenteno.desktop.settings.childs.notificationspage.controller

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class NotificationSettingsController(
    fragment: NotificationSettingsFragment,
    private val localeService: ILocale
) : BaseController<NotificationSettingsFragment>(fragment), ISettingsSearchableController {
    /**
     * Outer container that `showForm` assigns as `root`; its only child is `preferencePage`.
     */
    private val generalNotificationStackPane = StackPane().apply {
        id = "generalNotificationStackPane"
    }
    /**
     * Width is capped at 800 and the page is pinned to the top centre of the stack pane, with a 16
     * margin on the sides and bottom and none on top.
     */
    private val preferencePage = VBox().apply {
        id = "preferencePage"
        spacing = 16.0
        maxWidth = 800.0
        StackPane.setAlignment(this, Pos.TOP_CENTER)
        StackPane.setMargin(this, Insets(0.0, 16.0, 16.0, 16.0))
    }
    private val popupNotifyLabel = Label().apply {
        styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }
    private val popupNotifyPane = VBox().apply {
        id = "popupNotifyPane"
        spacing = 8.0
        styleClass.addAll("container-centered")
    }

    //notify if new chat message
    private val notifyNewChatMessagePane = HBox().apply {
        id = "notifyNewChatMessagePane"
        spacing = 16.0
        styleClass.add("highlight-block")
        prefHeight = 40.0;    minHeight = prefHeight;    maxHeight = prefHeight
        padding = Insets(0.0, 11.0, 0.0, 8.0)
    }
    /**
     * Because of Hgrow ALWAYS with an unbounded maxWidth, the label takes all spare width and
     * pushes the switch to the right edge of the row.
     */
    private val notifyNewChatMessageLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    private val notifyNewChatMessageSwitch = ToggleSwitch().apply {
        id = "notifyNewChatMessageSwitch"
        maxHeight = Double.MAX_VALUE
    }

    //Pane unread message
    private val paneUnreadMessagePane = HBox().apply {
        id = "paneUnreadMessagePane"
        spacing = 16.0
        styleClass.add("highlight-block")
        prefHeight = 40.0;    minHeight = prefHeight;    maxHeight = prefHeight
        padding = Insets(0.0, 11.0, 0.0, 8.0)
    }
    private val paneUnreadMessageLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    private val paneUnreadMessageSwitch = ToggleSwitch().apply {
        id = "paneUnreadMessageSwitch"
        maxHeight = Double.MAX_VALUE
    }
    //notify if new message
    private val newMessagePane = HBox().apply {
        id = "newMessagePane"
        spacing = 16.0
        styleClass.addAll("highlight-block")
        prefHeight = 40.0;   minHeight = prefHeight;   maxHeight = prefHeight
        padding = Insets(0.0, 11.0, 0.0, 8.0)
    }
    private val newMessageLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    private val newMessageSwitch = ToggleSwitch().apply {
        id = "newMessageSwitch"
        maxHeight = Double.MAX_VALUE
    }
    //rda
    private val onRdaIncomingPane = HBox().apply {
        id = "onRdaIncomingPane"
        styleClass.addAll("highlight-block")
        spacing = 16.0
        prefHeight = 40.0;   minHeight = prefHeight;    maxHeight = prefHeight
        padding = Insets(0.0, 11.0, 0.0, 8.0)
    }
    private val onRdaIncomingLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    private val onRdaIncomingSwitch = ToggleSwitch().apply {
        id = "onRdaIncomingSwitch"
        maxHeight = Double.MAX_VALUE
    }

    //techProblem
    private val notifyTechProblemPane = HBox().apply {
        spacing = 16.0
    }
    private val notifyTechProblemLabel = Label().apply {
        isWrapText = true
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        styleClass.add("size-14")
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    private val notifyTechProblemSwitch = ToggleSwitch().apply {
        id = "notifyTechProblemSwitch"
        maxHeight = Double.MAX_VALUE
    }

    //birthday notification
    private val birthdayItemPane = HBox().apply {
        id = "birthdayItemPane"
        spacing = 16.0
        styleClass.add("highlight-block")
        prefHeight = 36.0;    minHeight = prefHeight;    maxHeight = prefHeight
        padding = Insets(0.0, 11.0, 0.0, 8.0)
    }
    private val birthdayItemLabel = Label().apply {
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        maxHeight = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        alignment = Pos.CENTER_LEFT
    }
    /**
     * Mnemonic parsing is off so that an underscore in the translated text is shown literally
     * instead of being taken as a keyboard mnemonic.
     */
    private val buttonBirthdaysNotify = MenuButton().apply {
        id = "buttonBirthdaysNotify"
        isMnemonicParsing = false
        maxHeight = Double.MAX_VALUE
        styleClass.addAll("menu-button", "medium")
        cursorProperty().set(Cursor.HAND)
    }

    /**
     * Rewrites all label texts and rebuilds the birthday menu items with fresh handlers, so a
     * language switch needs no other refresh.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * The `init` block runs after the property initializers above it, so all nodes already exist.
     * `showForm` fills the tree and sets `root` before `bindListeners` attaches the listeners.
     */
    init {
        showForm(); bindListeners()
    }

    /**
     * Each listener passes only the new state to its matching fragment method. Birthday changes go
     * through menu item actions instead (see `setMenuItemsActions`).
     */
    override fun bindListeners() {
        newMessageSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.changeNotifyNewMessageState(newVal)
        }
        paneUnreadMessageSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.changeEnablePaneNotifyUnreadMessages(newVal)
        }
        notifyNewChatMessageSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.changeNotifyNewChatMessageState(newVal)
        }
        onRdaIncomingSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.changeNotifyIncomingRdaState(newVal)
        }
        notifyTechProblemSwitch.stateProperty().addListener { _, _, newVal ->
            fragment.changeNotifyTechProblemState(newVal)
        }
    }

    /**
     * Builds the tree from the bottom up. The order in `popupNotifyPane` sets the display order:
     * new chat message, unread pane, RDA, new message sound, birthday. `setupLabels` runs first so
     * that labels and menu items are filled in before the page is shown.
     */
    private fun showForm() {
        setupLabels()
        newMessagePane.children.addAll(newMessageLabel, newMessageSwitch)
        notifyNewChatMessagePane.children.addAll(notifyNewChatMessageLabel, notifyNewChatMessageSwitch)
        paneUnreadMessagePane.children.addAll(paneUnreadMessageLabel, paneUnreadMessageSwitch)
        birthdayItemPane.children.addAll(birthdayItemLabel, buttonBirthdaysNotify)
        onRdaIncomingPane.children.addAll(onRdaIncomingLabel, onRdaIncomingSwitch)
        notifyTechProblemPane.children.addAll(notifyTechProblemLabel, notifyTechProblemSwitch)
        popupNotifyPane.children.addAll(
            notifyNewChatMessagePane,
            paneUnreadMessagePane,
            onRdaIncomingPane,
            newMessagePane,
            birthdayItemPane
        )
        preferencePage.children.addAll(
            popupNotifyLabel,
            popupNotifyPane
        )
        generalNotificationStackPane.children.add(preferencePage)
        root = generalNotificationStackPane
    }

    /**
     * Adds or removes the `color-grey-80` class on the label. The `contains` checks matter because
     * styleClass is a list that accepts duplicates, and `remove` drops only one copy. For example,
     * two calls with false still leave a single copy, which one call with true then clears.
     * Disabling also sets both disabled colours of the switch to GREY_60, and enabling leaves
     * those colours as they were.
     */
    fun setEnableRdaBlock(state: Boolean) {
        if (state) {
            if (onRdaIncomingLabel.styleClass.contains("color-grey-80")) {
                onRdaIncomingLabel.styleClass.remove("color-grey-80")
            }
        } else {
            if (!onRdaIncomingLabel.styleClass.contains("color-grey-80")) {
                onRdaIncomingLabel.styleClass.add("color-grey-80")
            }
            onRdaIncomingSwitch.colorDisabledOff = Colors.GREY_60
            onRdaIncomingSwitch.colorDisabledOn = Colors.GREY_60
        }
        onRdaIncomingSwitch.enabledProperty().set(state)
    }

    /**
     * Same greying and enabling logic as `setEnableRdaBlock`, applied to the unread-pane row.
     */
    fun setEnablePaneUnreadMessageBlock(state: Boolean) {
        if (state) {
            if (paneUnreadMessageLabel.styleClass.contains("color-grey-80")) {
                paneUnreadMessageLabel.styleClass.remove("color-grey-80")
            }
        } else {
            if (!paneUnreadMessageLabel.styleClass.contains("color-grey-80")) {
                paneUnreadMessageLabel.styleClass.add("color-grey-80")
            }
            paneUnreadMessageSwitch.colorDisabledOff = Colors.GREY_60
            paneUnreadMessageSwitch.colorDisabledOn = Colors.GREY_60
        }
        paneUnreadMessageSwitch.enabledProperty().set(state)
    }

    /**
     * Hides the RDA row through the `setVisibleAndManaged` helper. Nothing in this class calls it
     * with true.
     */
    fun setInvisibleRdaBlock() {
        onRdaIncomingPane.setVisibleAndManaged(false)
    }

    /**
     * Hides the unread-pane row in the same way as `setInvisibleRdaBlock`.
     */
    fun setInvisiblePaneUnreadMessageBlock() {
        paneUnreadMessagePane.setVisibleAndManaged(false)
    }

    /**
     * Called from `showForm` and from `onLocaleChange`. Each call reads every key again from
     * `localeService`, then rebuilds the birthday menu, because its item texts are localized too.
     */
    private fun setupLabels() {
        popupNotifyLabel.text = localeService.tr("settings.notification.popup_notify.label")
        notifyNewChatMessageLabel.text =
            localeService.tr("settings.notification.new_msg_chat.label")
        paneUnreadMessageLabel.text =
            localeService.tr("settings.notification.show_unread_pane.label")
        newMessageLabel.text =
            localeService.tr("settings.notification.sound_new_msg.label")
        onRdaIncomingLabel.text =
            localeService.tr("settings.notification.on_rda_incoming.label")
        notifyTechProblemLabel.text =
            localeService.tr(
                "settings.notification.notify_tech_problem.label"
            )

        birthdayItemLabel.text = localeService.tr("settings.notification.birthday.label")
        setupBirthdayItems()
    }

    /**
     * `setAll` replaces the whole item list, so repeated locale changes do not pile up duplicate
     * items. Each item's `userData` holds the Int later passed to the handler: 0, 1, 2, 3, 7 or
     * 30. For example, choosing the `items_7` entry ends in
     * `onChangeNotificationBirthdayClick(7)`.
     */
    private fun setupBirthdayItems() {
        val items = buttonBirthdaysNotify.items
        items.setAll(
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_0")
                userData = 0
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_1")
                userData = 1
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_2")
                userData = 2
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_3")
                userData = 3
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_7")
                userData = 7
            },
            MenuItem().apply {
                isMnemonicParsing = false
                text = localeService.tr("settings.notification.birthday_list.items_30")
                userData = 30
            }
        )
         // Handlers are attached after `setAll` because the freshly built MenuItems have none.
         // Skipping this call after a rebuild would leave the menu items doing nothing.
         setMenuItemsActions(buttonBirthdaysNotify, this::onChangeNotificationBirthdayClick)
    }

    /**
     * The handler of each item casts its `userData` to Int when clicked. An item with null or
     * non-Int `userData` would throw at that moment; every item built in `setupBirthdayItems`
     * carries an Int.
     */
    private fun setMenuItemsActions(control: MenuButton, action: (Int) -> Unit) {
        val items = control.items
        for (item in items) {
            item.setOnAction { action(item.userData as Int) }
        }
    }

    /**
     * Reports the chosen value to the fragment first, then asks the fragment to update the
     * button's shown value for that choice.
     */
    private fun onChangeNotificationBirthdayClick(value: Int) {
        fragment.changeNotificationBirthdayClick(value)
        fragment.setMenuButtonValue(value, buttonBirthdaysNotify)
    }

    /**
     * Only updates the button's display and does not call `changeNotificationBirthdayClick`, so
     * loading a stored value does not report it back as a user change.
     */
    fun setButtonBirthdayValue(value: Int) {
        fragment.setMenuButtonValue(value, buttonBirthdaysNotify)
    }

    /**
     * The setters write switch state directly; they are used to show stored values after
     * construction, once the listeners from `bindListeners` are already attached.
     */
    fun setNotifyNewMessage(state: Boolean) {
        newMessageSwitch.state = state
    }

    fun setNotifyPaneUnreadMessage(state: Boolean) {
        paneUnreadMessageSwitch.state = state
    }

    fun setNotifyNewChatMessage(state: Boolean) {
        notifyNewChatMessageSwitch.state = state
    }

    fun setNotifyIncomingRda(state: Boolean) {
        onRdaIncomingSwitch.state = state
    }

    fun setNotifyTechProblem(state: Boolean) {
        notifyTechProblemSwitch.state = state
    }
}
