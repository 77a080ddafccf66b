/*
 * Builds the "Notifications" settings page as a JavaFX node tree and links its controls to the
 * fragment in both directions. Each row is an HBox holding a growing label and a ToggleSwitch, or
 * for birthdays a MenuButton. The init block assembles the rows and then attaches listeners that
 * pass each switch change to a matching fragment method. The fragment writes stored values back
 * through the public setters and can disable or hide single rows. On a locale change, every text
 * is translated again and the birthday menu items are rebuilt.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.ISettingsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.notificationspage.fragment.NotificationSettingsFragment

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

/**
 * Контроллер окна настроек "Уведомления"
 */
class NotificationSettingsController(fragment: NotificationSettingsFragment) : BaseController<NotificationSettingsFragment>(fragment), ISettingsSearchableController {

    /**
     * Outermost node of the page; showForm passes it to setRoot, so everything else on the page
     * must end up inside it.
     */
    private val generalNotificationStackPane: StackPane = StackPane().also {
        it.id = "generalNotificationStackPane"
    }

    /**
     * Column of sections pinned to the top centre of the stack pane. With maxWidth 800 it stops
     * growing on wide windows, and the stack pane centres it horizontally.
     */
    private val preferencePage: VBox = VBox().also {
        it.id = "preferencePage"
        it.spacing = 16.0
        it.maxWidth = 800.0
        StackPane.setAlignment(it, Pos.TOP_CENTER)
        StackPane.setMargin(it, Insets(0.0, 16.0, 16.0, 16.0))
    }

    /**
     * Section header above the row group; its text is assigned in setupLabels, not here.
     */
    private val popupNotifyLabel: Label = Label().also {
        it.styleClass.addAll("size-14", "medium", "color-grey-80", "settings-header")
    }

    private val popupNotifyPane: VBox = VBox().also {
        it.id = "popupNotifyPane"
        it.spacing = 8.0
        it.styleClass.addAll("container-centered")
    }

    /**
     * Setting pref, min and max height to the same 40 fixes the row height, so a long translation
     * cannot make the row taller. The same pattern is repeated for the other rows.
     */
    private val notifyNewChatMessagePane: HBox = HBox().also {
        it.id = "notifyNewChatMessagePane"
        it.spacing = 16.0
        it.styleClass.add("highlight-block")
        it.prefHeight = 40.0
        it.minHeight = it.prefHeight
        it.maxHeight = it.prefHeight
        it.padding = Insets(0.0, 11.0, 0.0, 8.0)
    }

    /**
     * With hgrow ALWAYS and an unbounded maxWidth, the label takes all spare width, which pushes
     * the switch to the right end of the row.
     */
    private val notifyNewChatMessageLabel: Label = Label().also {
        it.styleClass.add("size-14")
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    private val notifyNewChatMessageSwitch: ToggleSwitch = ToggleSwitch().also {
        it.id = "notifyNewChatMessageSwitch"
        it.maxHeight = Double.MAX_VALUE
    }

    private val paneUnreadMessagePane: HBox = HBox().also {
        it.id = "paneUnreadMessagePane"
        it.spacing = 16.0
        it.styleClass.add("highlight-block")
        it.prefHeight = 40.0
        it.minHeight = it.prefHeight
        it.maxHeight = it.prefHeight
        it.padding = Insets(0.0, 11.0, 0.0, 8.0)
    }

    private val paneUnreadMessageLabel: Label = Label().also {
        it.styleClass.add("size-14")
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    private val paneUnreadMessageSwitch: ToggleSwitch = ToggleSwitch().also {
        it.id = "paneUnreadMessageSwitch"
        it.maxHeight = Double.MAX_VALUE
    }

    private val newMessagePane: HBox = HBox().also {
        it.id = "newMessagePane"
        it.spacing = 16.0
        it.styleClass.addAll("highlight-block")
        it.prefHeight = 40.0
        it.minHeight = it.prefHeight
        it.maxHeight = it.prefHeight
        it.padding = Insets(0.0, 11.0, 0.0, 8.0)
    }

    private val newMessageLabel: Label = Label().also {
        it.styleClass.add("size-14")
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    private val newMessageSwitch: ToggleSwitch = ToggleSwitch().also {
        it.id = "newMessageSwitch"
        it.maxHeight = Double.MAX_VALUE
    }

    private val onRdaIncomingPane: HBox = HBox().also {
        it.id = "onRdaIncomingPane"
        it.styleClass.addAll("highlight-block")
        it.spacing = 16.0
        it.prefHeight = 40.0
        it.minHeight = it.prefHeight
        it.maxHeight = it.prefHeight
        it.padding = Insets(0.0, 11.0, 0.0, 8.0)
    }

    private val onRdaIncomingLabel: Label = Label().also {
        it.styleClass.add("size-14")
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    private val onRdaIncomingSwitch: ToggleSwitch = ToggleSwitch().also {
        it.id = "onRdaIncomingSwitch"
        it.maxHeight = Double.MAX_VALUE
    }

    /**
     * Unlike the other rows, this one has no fixed height or style class, and its label wraps, so
     * the row can grow vertically to fit long text.
     */
    private val notifyTechProblemPane: HBox = HBox().also {
        it.spacing = 16.0
    }

    private val notifyTechProblemLabel: Label = Label().also {
        it.isWrapText = true
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        it.styleClass.add("size-14")
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    private val notifyTechProblemSwitch: ToggleSwitch = ToggleSwitch().also {
        it.id = "notifyTechProblemSwitch"
        it.maxHeight = Double.MAX_VALUE
    }

    /**
     * This row is fixed at 36 px, not the 40 px used for the switch rows.
     */
    private val birthdayItemPane: HBox = HBox().also {
        it.id = "birthdayItemPane"
        it.spacing = 16.0
        it.styleClass.addAll("highlight-block")
        it.prefHeight = 36.0
        it.minHeight = it.prefHeight
        it.maxHeight = it.prefHeight
        it.padding = Insets(0.0, 11.0, 0.0, 8.0)
    }

    private val birthdayItemLabel: Label = Label().also {
        it.styleClass.add("size-14")
        it.maxWidth = Double.MAX_VALUE
        it.maxHeight = Double.MAX_VALUE
        HBox.setHgrow(it, Priority.ALWAYS)
        it.alignment = Pos.CENTER_LEFT
    }

    /**
     * Mnemonic parsing is off so underscores in translated texts are shown as typed. The menu
     * items are created in setupBirthdayItems, not here.
     */
    private val buttonBirthdaysNotify: MenuButton = MenuButton().also {
        it.id = "buttonBirthdaysNotify"
        it.isMnemonicParsing = false
        it.maxHeight = Double.MAX_VALUE
        it.styleClass.addAll("menu-button", "medium")
        it.cursor = Cursor.HAND
    }

    /**
     * The rows are built and labelled before any listener is attached; the construction steps do
     * not change switch state themselves.
     */
    init {
        showForm()
        bindListeners()
    }

    /**
     * Rerunning setupLabels also replaces the birthday menu items with new translated ones and
     * gives them new actions.
     */
    override fun onLocaleChange() {
        setupLabels()
    }

    /**
     * Привязка обработчиков событий
     */
    protected fun bindListeners() {
        // Each listener ignores the old value and passes only the new Boolean to one fragment
        // method. The birthday control has no listener here; it is wired through menu item actions
        // in setupBirthdayItems.
        newMessageSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.changeNotifyNewMessageState(newValue)
        }
        paneUnreadMessageSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.changeEnablePaneNotifyUnreadMessages(newValue)
        }
        notifyNewChatMessageSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.changeNotifyNewChatMessageState(newValue)
        }
        onRdaIncomingSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.changeNotifyIncomingRdaState(newValue)
        }
        notifyTechProblemSwitch.stateProperty().addListener { _, _, newValue ->
            fragment.changeNotifyTechProblemState(newValue)
        }
    }

    /**
     * Отображение формы настроек уведомлений
     */
    private fun showForm() {
        // Labels are filled first, so the birthday MenuButton already has its items and actions
        // when the row is assembled.
        setupLabels()

        newMessagePane.children.addAll(newMessageLabel, newMessageSwitch)
        notifyNewChatMessagePane.children.addAll(notifyNewChatMessageLabel, notifyNewChatMessageSwitch)
        paneUnreadMessagePane.children.addAll(paneUnreadMessageLabel, paneUnreadMessageSwitch)
        birthdayItemPane.children.addAll(birthdayItemLabel, buttonBirthdaysNotify)
        onRdaIncomingPane.children.addAll(onRdaIncomingLabel, onRdaIncomingSwitch)
        notifyTechProblemPane.children.addAll(notifyTechProblemLabel, notifyTechProblemSwitch)

        // This order is the top-to-bottom order of the rows on screen: chat message, unread pane,
        // incoming request, new message sound, birthdays.
        popupNotifyPane.children.addAll(
            notifyNewChatMessagePane,
            paneUnreadMessagePane,
            onRdaIncomingPane,
            newMessagePane,
            birthdayItemPane
        )

        preferencePage.children.apply {
            addAll(popupNotifyLabel, popupNotifyPane)
        }

        generalNotificationStackPane.children.add(preferencePage)
        // Hands the finished tree to BaseController.
        setRoot(generalNotificationStackPane)
    }

    /**
     * Включить/выключить блок [onRdaIncomingSwitch] и [onRdaIncomingLabel]
     * @param state если true - включить, иначе - выключить
     */
    fun setEnableRdaBlock(state: Boolean) {
        // The contains checks keep the list at most one "color-grey-80" entry, because styleClass
        // is a list that accepts duplicates. For example, disabling twice still leaves one entry,
        // so a single remove on enabling restores the normal colour. The grey disabled colours are
        // applied only on the disabling branch, for both the on and off positions, so a disabled
        // switch looks the same whichever way it is set.
        if (state) {
            if (onRdaIncomingLabel.styleClass.contains("color-grey-80")) {
                onRdaIncomingLabel.styleClass.remove("color-grey-80")
            }
        } else {
            if (!onRdaIncomingLabel.styleClass.contains("color-grey-80")) {
                onRdaIncomingLabel.styleClass.add("color-grey-80")
            }
            onRdaIncomingSwitch.setColorDisabledOff(Colors.GREY_60)
            onRdaIncomingSwitch.setColorDisabledOn(Colors.GREY_60)
        }
        // The enabled flag is written after the styling, in both branches.
        onRdaIncomingSwitch.enabledProperty().set(state)
    }

    /**
     * Включить/выключить блок [paneUnreadMessageSwitch] и [paneUnreadMessageLabel]
     * @param state если true - включить, иначе - выключить
     */
    fun setEnablePaneUnreadMessageBlock(state: Boolean) {
        // Same logic as setEnableRdaBlock, applied to the unread-pane row: grey text and GREY_60
        // switch colours when disabled, default text colour when enabled.
        if (state) {
            if (paneUnreadMessageLabel.styleClass.contains("color-grey-80")) {
                paneUnreadMessageLabel.styleClass.remove("color-grey-80")
            }
        } else {
            if (!paneUnreadMessageLabel.styleClass.contains("color-grey-80")) {
                paneUnreadMessageLabel.styleClass.add("color-grey-80")
            }
            paneUnreadMessageSwitch.setColorDisabledOff(Colors.GREY_60)
            paneUnreadMessageSwitch.setColorDisabledOn(Colors.GREY_60)
        }
        paneUnreadMessageSwitch.enabledProperty().set(state)
    }

    /**
     * Сделать невидимым блок [onRdaIncomingPane]
     */
    fun setInvisibleRdaBlock() {
        // Hides the whole row. No method in this class makes it visible again.
        onRdaIncomingPane.setVisibleAndManaged(false)
    }

    /**
     * Сделать невидимым блок [paneUnreadMessageSwitch] и [paneUnreadMessageLabel]
     */
    fun setInvisiblePaneUnreadMessageBlock() {
        // Hides the whole unread-pane row, label and switch together. As with the row above,
        // nothing here shows it again.
        paneUnreadMessagePane.setVisibleAndManaged(false)
    }

    /**
     * Проставление надписей всем компонентам (контролам)
     */
    private fun setupLabels() {
        // Every text comes from tr with a fixed key, so onLocaleChange can reapply them all by
        // calling this method again.
        popupNotifyLabel.text = tr("settings.notification.popup_notify.label")
        notifyNewChatMessageLabel.text = tr("settings.notification.new_msg_chat.label")
        paneUnreadMessageLabel.text = tr("settings.notification.show_unread_pane.label")
        newMessageLabel.text = tr("settings.notification.sound_new_msg.label")
        onRdaIncomingLabel.text = tr("settings.notification.on_rda_incoming.label")
        notifyTechProblemLabel.text = tr("settings.notification.notify_tech_problem.label")
        birthdayItemLabel.text = tr("settings.notification.birthday.label")

        // Called on every relabel, so the menu item texts follow the current locale like the
        // labels do.
        setupBirthdayItems()
    }

    private fun setupBirthdayItems() {
        // setAll replaces the previous items rather than appending, so repeated locale changes
        // never add extra entries. Each item's userData holds the Int that its action passes on;
        // for example, choosing the fifth item passes 7.
        buttonBirthdaysNotify.items.setAll(
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_0")
                it.userData = 0
            },
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_1")
                it.userData = 1
            },
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_2")
                it.userData = 2
            },
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_3")
                it.userData = 3
            },
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_7")
                it.userData = 7
            },
            MenuItem().also {
                it.isMnemonicParsing = false
                it.text = tr("settings.notification.birthday_list.items_30")
                it.userData = 30
            },
        )

        // Must run after setAll, because the new MenuItem objects have no handlers of their own.
        setMenuItemsActions(buttonBirthdaysNotify, this::onChangeNotificationBirthdayClick)
    }

    /**
     * Назначает каждому пункту меню действие, получающее userData пункта
     */
    private fun setMenuItemsActions(control: MenuButton, action: (Int) -> Unit) {
        // Each handler reads the item's userData as Int when clicked; an item whose userData is
        // not an Int would throw ClassCastException. Every item built above stores an Int.
        control.items.forEach { item ->
            item.setOnAction {
                // The item is captured per iteration, so each handler reports the value of its own
                // item.
                action(item.userData as Int)
            }
        }
    }

    /**
     * Stores the chosen value through the fragment first, then updates the button's display. The
     * cast requires the fragment to implement ISettingsSearchableFragment and throws
     * ClassCastException otherwise.
     */
    private fun onChangeNotificationBirthdayClick(value: Int) {
        fragment.changeNotificationBirthdayClick(value)
        (fragment as ISettingsSearchableFragment).setMenuButtonValue(value, buttonBirthdaysNotify)
    }

    /**
     * Only updates the button's display for a given value and does not call
     * changeNotificationBirthdayClick, so the fragment can use it to show a stored setting.
     */
    fun setButtonBirthdayValue(value: Int) {
        (fragment as ISettingsSearchableFragment).setMenuButtonValue(value, buttonBirthdaysNotify)
    }

    /**
     * Setters the fragment uses to show stored states on the switches. Each writes the switch's
     * state property directly, in the same way for every switch below.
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
