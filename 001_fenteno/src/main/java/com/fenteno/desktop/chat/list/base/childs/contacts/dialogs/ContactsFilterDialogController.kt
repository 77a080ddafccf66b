package com.fenteno.desktop.chat.list.base.childs.contacts.dialogs

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.chat.list.base.childs.clients.contextmenu.SortingContextMenu
import com.fenteno.desktop.chat.list.base.childs.clients.views.ItemMenuWithContextMenu
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class ContactsFilterDialogController(
    fragment: ContactsFilterDialogFragment,
    private val localeService: ILocale,
) : BaseController<ContactsFilterDialogFragment>(fragment) {
    private val marginLeft = 16.0
    private val marginRight = 16.0

    private val rootLayout =
        VBox().apply {
            id = "anyNodeContainer"
            accessibleText = "anyNodeContainer"
            styleClass.add("dialog-container")
            minWidth = 430.0
            maxWidth = 430.0
            stylesheets.addAll(R["/styles/clients_filter_dialog.css"])
        }

    private val headerText =
        Label().apply {
            styleClass.addAll("size-14", "dialog-text-header", "medium")
            padding = Insets(22.0, 0.0, 0.0, 0.0)
            alignment = Pos.CENTER_LEFT
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

    private val headerPane =
        HBox().apply {
            minHeight = 64.0
            maxHeight = 64.0
            // Insets are top, right, bottom, left. The header and the centre pane share the same
            // 16 px side margins, so their content lines up.
            padding = Insets(0.0, marginRight, 0.0, marginLeft)
        }

    private val closeButton =
        IconButton().apply {
            styleClass.add("clear-button")
            prefHeight = 24.0
            prefWidth = 24.0
            HBox.setMargin(this, Insets(20.0, 0.0, 0.0, 0.0))
            icon = Icons["close"]
            setOnMouseLeftClicked { fragment.closeDialog() }
        }

    private val centerPane =
        VBox().apply {
            id = "dialogContainer"
            accessibleText = "dialogContainer"
            alignment = Pos.CENTER_LEFT
            padding = Insets(0.5, marginRight, 22.0, marginLeft)
        }

    private val buttonBottomPane =
        AnchorPane().apply {
            id = "dialogButtonsContainer"
            accessibleText = "dialogButtonsContainer"
            padding = Insets(0.0, 12.0, 16.0, 12.0)
        }

    private val buttonPane =
        HBox().apply {
            id = "dialogButtonsContainer"
            accessibleText = "dialogButtonsContainer"
            spacing = 14.0
            // The 1 px right anchor keeps the button group just inside the pane's 12 px right
            // padding. Reset is anchored to the left edge.
            AnchorPane.setRightAnchor(this, 1.0)
        }

    private val sortingFilterBlock =
        HBox().apply {
            alignment = Pos.CENTER
            VBox.setMargin(this, Insets(9.5, 0.0, 0.0, 0.0))
        }

    private val sortingFilterTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-90")
            alignment = Pos.CENTER_LEFT
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

    /**
     * This callback reaches sortingItemMenu, which is declared below it. It must not fire during
     * construction, because the field is only assigned after this one.
     */
    private val sortingFilterButton =
        SortingContextMenu(
            onChooseSorting = { sorting ->
                sortingItemMenu.contextMenuStr = getSortingLocale(sorting)
                sortingItemMenu.onLocaleChange()
            },
            localeService = localeService,
        )

    private val sortingItemMenu: ItemMenuWithContextMenu = ItemMenuWithContextMenu(sortingFilterButton)

    private val sortingFilterSubTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
            VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
        }

    private val unreadMessageFilterBlock =
        HBox().apply {
            alignment = Pos.CENTER
            VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
        }

    private val unreadMessageFilterTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-90")
            alignment = Pos.CENTER_LEFT
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

    private val unreadMessageFilterSwitch =
        ToggleSwitch().apply {
            id = "unreadMessageFilterSwitch"
            HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
        }

    private val unreadMessageFilterSubTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
            VBox.setMargin(this, Insets(11.5, 0.0, 12.0, 0.0))
        }

    private val onlineUsersFilterBlock =
        HBox().apply {
            alignment = Pos.CENTER
            VBox.setMargin(this, Insets(11.5, 0.0, 0.0, 0.0))
        }

    private val onlineUsersFilterTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-90")
            alignment = Pos.CENTER_LEFT
            maxWidth = Double.MAX_VALUE
            HBox.setHgrow(this, Priority.ALWAYS)
        }

    private val onlineUsersFilterSwitch =
        ToggleSwitch().apply {
            id = "onlineUsersFilterSwitch"
            HBox.setMargin(this, Insets(0.0, 2.0, 0.0, 0.0))
        }

    private val onlineUsersFilterSubTitle =
        Label().apply {
            styleClass.addAll("size-14", "color-grey-80")
            isWrapText = true
            VBox.setMargin(this, Insets(11.5, 0.0, 3.5, 0.0))
        }

    private val resetAllButton =
        Button().apply {
            styleClass.addAll("reset-button", "medium")
            // Reset clears only the switches, not the sorting choice. It neither applies nor
            // closes. The listeners then hide this button, since no switch remains on.
            setOnMouseClicked { event ->
                if (event.button == MouseButton.PRIMARY) {
                    setupDefaultSwitch()
                }
            }
            AnchorPane.setLeftAnchor(this, 0.0)
        }

    private val applyButton =
        Button().apply {
            styleClass.addAll("apply-button", "medium")
            // Apply builds the model from the controls as they are at click time, not from the
            // model passed to setupValueSwitch.
            setOnMouseClicked { mouseEvent ->
                if (mouseEvent.button == MouseButton.PRIMARY) {
                    fragment.closeDialog()
                    applyClick()
                }
            }
        }

    private val cancelButton =
        Button().apply {
            styleClass.addAll("cancel-button", "medium")
            setOnMouseClicked { mouseEvent ->
                if (mouseEvent.button == MouseButton.PRIMARY) {
                    fragment.closeDialog()
                }
            }
        }

    /**
     * Every ToggleSwitch must be listed here for reset to clear it. isNeedShowResetButton and
     * bindListener name the same switches separately, so a new switch has to be added in all three
     * places.
     */
    private val listSwitch =
        arrayOf(
            unreadMessageFilterSwitch,
            onlineUsersFilterSwitch,
        )

    init {
        setupLabels()

        // Listeners are attached before the layout is built, so any later state change, including
        // from setupValueSwitch, updates the reset button.
        bindListener()

        buttonPane.children.setAll(cancelButton, applyButton)
        buttonBottomPane.children.setAll(resetAllButton, buttonPane)
        headerPane.children.setAll(headerText, closeButton)
        sortingFilterBlock.children.setAll(sortingFilterTitle, sortingItemMenu)
        unreadMessageFilterBlock.children.setAll(unreadMessageFilterTitle, unreadMessageFilterSwitch)
        onlineUsersFilterBlock.children.setAll(onlineUsersFilterTitle, onlineUsersFilterSwitch)

        centerPane.children.setAll(
            sortingFilterBlock,
            sortingFilterSubTitle,
            unreadMessageFilterBlock,
            unreadMessageFilterSubTitle,
            onlineUsersFilterBlock,
            onlineUsersFilterSubTitle,
        )

        rootLayout.children.setAll(headerPane, centerPane, buttonBottomPane)

        root = rootLayout

        // Listeners fire only on a change of state, so the reset button's visibility is evaluated
        // once here for the switches' initial state. It was added at 221 and is dropped again if
        // no switch is on.
        checkStateSwitch()
    }

    override fun bindListeners() {}

    override fun onLocaleChange() {}

    private fun setupLabels() {
        headerText.text = localeService.tr("dialog.filter.title")
        resetAllButton.text = localeService.tr("dialog.filter.reset_button")
        cancelButton.text = localeService.tr("dialog.filter.cancel_button")
        applyButton.text = localeService.tr("dialog.filter.apply_button")
        sortingFilterTitle.text = localeService.tr("dialog.filter.sorting_title")
        sortingFilterSubTitle.text = localeService.tr("dialog.filter.sorting_subtitle")
        unreadMessageFilterTitle.text = localeService.tr("dialog.filter.unread_message_title")
        unreadMessageFilterSubTitle.text = localeService.tr("dialog.filter.unread_message_subtitle")
        onlineUsersFilterTitle.text = localeService.tr("dialog.filter.online_users_title")
        onlineUsersFilterSubTitle.text = localeService.tr("dialog.filter.online_users_subtitle")
        sortingItemMenu.onLocaleChange()
    }

    /**
     * Setting each switch state runs the listeners from bindListener, so the reset button follows
     * the loaded model. A state equal to the current one fires nothing.
     */
    fun setupValueSwitch(model: ContactsFilterStateModel) {
        sortingItemMenu.contextMenuStr = getSortingLocale(model.sorting)
        sortingItemMenu.onLocaleChange()
        unreadMessageFilterSwitch.stateProperty().set(model.unreadMessage)
        onlineUsersFilterSwitch.stateProperty().set(model.onlineUsers)
    }

    // The reset button is only shown while at least one switch is on
    private fun checkStateSwitch() {
        if (isNeedShowResetButton()) {
            // A JavaFX children list rejects a node that is already present, so presence is
            // checked before adding and before removing.
            if (!buttonBottomPane.children.contains(resetAllButton)) {
                // Order in the list does not matter here, because the button is anchored to the
                // left edge.
                buttonBottomPane.children.add(resetAllButton)
            }
        } else {
            if (buttonBottomPane.children.contains(resetAllButton)) {
                buttonBottomPane.children.remove(resetAllButton)
            }
        }
    }

    /**
     * True while at least one filter is on. Sorting does not count, since reset leaves it as is.
     */
    private fun isNeedShowResetButton() = unreadMessageFilterSwitch.state || onlineUsersFilterSwitch.state

    private fun bindListener() {
        // The old and new values are ignored; checkStateSwitch rereads both switches, so either
        // one changing re-evaluates the button.
        unreadMessageFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
        onlineUsersFilterSwitch.stateProperty().addListener { _, _, _ -> checkStateSwitch() }
    }

    private fun setupDefaultSwitch() {
        listSwitch.forEach { it.stateProperty().set(false) }
    }

    private fun applyClick() {
        fragment.applyChanges(
            ContactsFilterStateModel(
                getSortingTypeByLocale(sortingItemMenu.contextMenuStr),
                unreadMessageFilterSwitch.stateProperty().get(),
                onlineUsersFilterSwitch.stateProperty().get(),
            ),
        )
    }

    /**
     * This text is also the key that getSortingTypeByLocale matches against, so every SortingType
     * needs its own distinct translation. If two translations were equal, the first entry in
     * SortingType.entries would win. If the menu text matched none, applying would throw.
     */
    private fun getSortingLocale(sortingType: SortingType): String =
        when (sortingType) {
            SortingType.BY_LAST_ACTIVITY -> localeService.tr("dialog.filter.sorting_activity_button")
            SortingType.ALPHABETICALLY -> localeService.tr("dialog.filter.sorting_alphabet_button")
        }

    // Maps the localized menu text back to its sorting type
    private fun getSortingTypeByLocale(localized: String): SortingType =
        SortingType.entries.find { getSortingLocale(it) == localized }
            ?: error("Unknown sorting type: $localized")
}
