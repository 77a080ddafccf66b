/*
 * A JavaFX skin for TicketComboboxField that draws a clickable field with a required label and an
 * error line, and opens a popup list of the control's items when the field is clicked. Each time
 * the popup opens, its handler reloads the items from skinnable.getContactsList(). It also pins
 * the current selection as a separate row, set apart from the list by a separator. A mouse click
 * or the Enter key writes the chosen row back to skinnable.selectedItem and closes the popup.
 * showPopup must set popupPosition before calling show, because the showing handler reads it to
 * order the popup's children.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.field.LabelViewHolderWithArrowDown
import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.field.skins.viewholders.TicketComboBoxViewHolder
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.getVisibleHeightOfScreen
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ticket.details.base.controls.fileds.TicketComboboxField

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.OverrunStyle
import javafx.scene.control.SelectionMode
import javafx.scene.control.Separator
import javafx.scene.effect.DropShadow
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.stage.Popup
import kotlin.math.min

class TicketComboboxFieldSkin(control: TicketComboboxField, private val localeService: ILocale) :
    BaseFieldWithErrorSkin<TicketComboboxField>(control) {
    override val control = control

    //name labels
    override var label: RequiredLabel? = null

    //filed choose
    val mainCombobox: LabelViewHolderWithArrowDown
    private val errorLabel: Label
    override var content: Node? = null
    override var description: Label? = null
    override var errorBlock: Node? = null

    //nested items
    private val emptyListPlaceHolder: LightLabel
    /**
     * Fixed 41 px row that shows the current selection inside the popup; clicking it only closes
     * the popup and leaves the selection unchanged.
     */
    private val chosenContactViewHolder: TicketComboBoxViewHolder
    private val separator: Separator
    private val popupList: ListView<TicketComboboxField.TicketComboBoxData>
    /**
     * Written by showPopup just before the popup is shown and read by the popup's showing handler
     * to decide whether the pinned row goes above or below the list.
     */
    private var popupPosition: PopupPosition
    private val searchPopupListContainer: VBox
    private val searchPopupList: Popup
    var loadMoreItems: (() -> Unit)? = null
    /**
     * Toggle handler for the field, attached to content by bindListeners.
     */
    private val clickEvent: EventHandler<MouseEvent>

    companion object {
        private const val POPUP_LIST_WIDTH = 375.0
        // Caps both the container's maxHeight and the height calcPopupListHeight returns.
        private const val POPUP_MAX_HEIGHT = 400.0
    }

    enum class PopupPosition {
        TOP, BOTTOM
    }

    init {
        label = RequiredLabel("", FontUtils.FONT_14, Colors.GREY_80).apply {
            id = "labelFieldWithError"
            VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
        }
        mainCombobox = LabelViewHolderWithArrowDown().apply {
            minWidth = POPUP_LIST_WIDTH
            prefWidth = POPUP_LIST_WIDTH
            maxWidth = Double.MAX_VALUE
            isFocusTraversable = true
            // Every mouse move over the field asks showTooltip whether the tooltip should show or
            // hide.
            setOnMouseMoved {
                showTooltip(it)
            }
        }
        errorLabel = Label().apply {
            id = "labelError"
            isManaged = true
            styleClass.addAll("color-red", "size-12", "error-block-contact-choose")
            VBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
        }
        content = mainCombobox
        errorBlock = errorLabel
        emptyListPlaceHolder = LightLabel("", FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0), Colors.GREY_80).apply {
            prefHeight = 38.0
            activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        }
        chosenContactViewHolder = TicketComboBoxViewHolder().apply {
            prefHeight = 41.0
            minHeight = 41.0
            maxHeight = 41.0
            setOnMouseClicked { hidePopup() }
        }
        separator = Separator(Orientation.HORIZONTAL)
        popupList = ListView<TicketComboboxField.TicketComboBoxData>().apply {
            id = "popupList"
            accessibleText = "popupList"
            styleClass.add("contact-choose-field-popup-list")
            isFocusTraversable = true
            selectionModel.selectionMode = SelectionMode.SINGLE
            // 41 px matches chosenContactViewHolder's fixed height and the 41.0 in
            // calcPopupListHeight; the popup height math relies on these three staying equal.
            fixedCellSize = 41.0
            // Each cell keeps one TicketComboBoxViewHolder and reuses it on every update. The text
            // is clipped with an ellipsis to the field's width minus 32 px, e.g. a 375 px field
            // leaves 343 px. The width is read at update time.
            setCellFactory {
                object : ListCell<TicketComboboxField.TicketComboBoxData>() {
                    private val itemCell = TicketComboBoxViewHolder()

                    init {
                        contentDisplay = ContentDisplay.GRAPHIC_ONLY
                    }

                    override fun updateItem(item: TicketComboboxField.TicketComboBoxData?, empty: Boolean) {
                        super.updateItem(item, empty)
                        // Empty or recycled cells drop their graphic so a stale item is never
                        // shown.
                        graphic = if (empty || item == null) {
                            null
                        } else {
                            itemCell.apply {
                                setLabelText(
                                    computeClippedText(
                                        FontUtils.FONT_14,
                                        item.text,
                                        OverrunStyle.ELLIPSIS,
                                        "...",
                                        this@TicketComboboxFieldSkin.mainCombobox.width - 32.0
                                    )
                                )
                                setIcon(item.icon)
                            }
                        }
                    }
                }
            }

            // A click commits only when a row is selected; a click on blank list space changes
            // nothing.
            setOnMouseClicked { mouseEvent ->
                if (this.selectionModel.selectedItem != null) {
                    skinnable.selectedItem = this.selectionModel.selectedItem
                    hidePopup()
                }
            }

            // A filter runs before the ListView's own key handling. With a row selected, Enter
            // commits it. With nothing selected, a plain Up or Down selects row 0 and is consumed
            // so the list does not move further; Alt or Ctrl combinations pass through.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent: KeyEvent ->
                val selectedItem = this.selectionModel.selectedItem
                if (selectedItem != null) {
                    when (keyEvent.code) {
                        KeyCode.ENTER -> {
                            skinnable.selectedItem = this.selectionModel.selectedItem
                            hidePopup()
                        }

                        else -> {}
                    }
                } else {
                    when (keyEvent.code) {
                        KeyCode.UP, KeyCode.DOWN -> {
                            if (!keyEvent.isAltDown && !keyEvent.isControlDown) {
                                this.selectionModel.select(0)
                                keyEvent.consume()
                            }
                        }

                        else -> {

                        }
                    }
                }
            }
            VBox.setVgrow(this, Priority.ALWAYS)
            // Starting height only; changeListHeight overwrites it from the item count.
            prefHeight = 38.0
        }
        popupPosition = PopupPosition.BOTTOM
        searchPopupListContainer = VBox().apply {
            id = "searchPopupListContainer"
            isFocusTraversable = false
            alignment = Pos.CENTER_LEFT
            isFillWidth = true
            minWidth = POPUP_LIST_WIDTH
            maxWidth = Double.MAX_VALUE
            prefWidth = POPUP_LIST_WIDTH
            maxHeight = POPUP_MAX_HEIGHT
            effect = DropShadow().apply {
                radius = 5.0
                offsetX = 0.0
                offsetY = 0.0
                color = Colors.SHADOW
            }
        }
        searchPopupList = Popup().apply {
            // Auto-fix is off, so the popup stays at the coordinates showPopup computed instead of
            // being shifted on screen.
            isAutoHide = true
            isHideOnEscape = true
            isAutoFix = false
            opacity = 1.0
            // The popup has its own scene, so the stylesheets are added there for the list styles
            // to apply.
            scene.stylesheets.addAll(R["/styles/general.css"], R["/styles/lists.css"])
            content.add(searchPopupListContainer)
            // The popup contents are rebuilt on every show. The old pinned row and separator are
            // removed and re-added only when the selected item has a non-empty id. For TOP the
            // order is list, separator, pinned row, so the pinned row sits next to the field
            // below. For BOTTOM the order is pinned row, separator, list. The separator is skipped
            // when the list is empty.
            setOnShowing {
                popupList.items = skinnable.getContactsList()
                changeListHeight()
                if (!searchPopupListContainer.children.contains(popupList)) {
                    searchPopupListContainer.children.add(popupList)
                }
                // changeListHeight above may have inserted a separator, so it is removed here
                // before the layout is decided.
                searchPopupListContainer.children.remove(chosenContactViewHolder)
                searchPopupListContainer.children.remove(separator)
                if (skinnable.selectedItem != null) {
                    if (skinnable.selectedItem!!.id.isNotNullOrEmpty()) {
                        chosenContactViewHolder.apply {
                            setLabelText(skinnable.selectedItem!!.text)
                            setIcon(skinnable.selectedItem!!.icon)
                        }
                        val allChildren = searchPopupListContainer.children
                        if (popupPosition == PopupPosition.TOP) {
                            if (popupList.items.isNotEmpty()) {
                                // Index 1 assumes popupList is the only child left after the
                                // removals above.
                                allChildren.add(1, separator)
                            }
                            allChildren.add(chosenContactViewHolder)
                        } else {
                            allChildren.add(0, chosenContactViewHolder)
                            if (popupList.items.isNotEmpty()) {
                                allChildren.add(1, separator)
                            }
                        }
                    }
                }
            }

            addEventFilter(KeyEvent.KEY_PRESSED) {
                when (it.code) {
                    // Escape is also covered by isHideOnEscape; Tab closes the popup here so focus
                    // can move on.
                    KeyCode.ESCAPE, KeyCode.TAB -> {
                        hidePopup()
                    }

                    else -> {}
                }
            }
        }
        // A deactivated field swallows the click and nothing opens. Otherwise the field takes
        // focus and the popup toggles. doOnSelectField fires only when the popup is opening.
        clickEvent = EventHandler<MouseEvent> {
            if (skinnable.deactivate) {
                it.consume()
            } else {
                mainCombobox.requestFocus()
                if (searchPopupList.isShowing) {
                    hidePopup()
                } else {
                    showPopup()
                    skinnable.doOnSelectField?.invoke()
                }
            }
        }

        super.createRootPane(skinnable.isFieldInErrorState())
        // Must run after content is assigned, since it attaches clickEvent to content.
        bindListeners()
        emptyListPlaceHolder.text = localeService.tr("contact_choose_field.search.empty_list_placeholder")
        skinnable.styleClass.add("ticket-combo-box-field")
    }

    override fun setPromptText(text: String?) {

    }

    fun bindListeners() {
        content?.setOnMouseClicked(clickEvent)
    }

    fun setEmptyFieldIcon(isDisable: Boolean) {
        if (isDisable) mainCombobox.setDisabledArrowIcon() else mainCombobox.setRegularArrowIcon()
    }

    fun setViewHolderParameters(
        newText: String? = null, newTextColor: Color? = null, newRegularColor: Color? = null,
        newHoverColor: Color? = null
    ) {
        mainCombobox.setViewHolderParameters(newText, newTextColor, newRegularColor, newHoverColor)
    }

    /**
     * In error, text and background switch to pale red and orange; the label bullet is pale red
     * when the field is deactivated, and in that case the field's label states are also cleared.
     * Without an error, the field goes back to grey text, a white background and a grey hover.
     */
    fun changeError(isError: Boolean) {
        if (isError) {
            if (skinnable.isFieldInDeactivateState()) {
                setLabelTextParameters(bulletColor = Colors.RED_PALE)
                setViewHolderParameters(
                    newTextColor = Colors.RED_PALE, newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.ORANGE_PALE_HOVER
                )
                mainCombobox.clearLabelStates()
            } else {
                setLabelTextParameters(bulletColor = Colors.RED)
                setViewHolderParameters(
                    newTextColor = Colors.RED_PALE, newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.ORANGE_PALE_HOVER
                )
            }
        } else {
            setViewHolderParameters(
                newTextColor = Colors.GREY_60, newRegularColor = Colors.WHITE,
                newHoverColor = Colors.GREY_30
            )
        }
    }

    fun setEmptyViewHolder() {
        // The ListView shows this label in place of rows when its items are empty.
        popupList.placeholder = emptyListPlaceHolder
    }

    /**
     * The container is locked to the field's current width. The popup opens below the field unless
     * the field's bottom plus the list height passes the visible screen height. Example: maxY 900,
     * list 200, visible 1000 gives 1100 > 1000, so it goes on TOP at y = minY − 211. Both cases
     * shift x left by 4 px. Focusing the list afterwards lets its key filter receive Up, Down and
     * Enter.
     */
    private fun showPopup() {
        val popupListHeight = calcPopupListHeight()
        searchPopupListContainer.apply {
            minWidth = mainCombobox.width
            prefWidth = mainCombobox.width
            maxWidth = mainCombobox.width
        }
        val popupCoords = mainCombobox.localToScreen(mainCombobox.layoutBounds).let {
            val visibleHeight = getVisibleHeightOfScreen(it.minX, it.minY)
            return@let if ((it.maxY + popupListHeight) > visibleHeight) {
                popupPosition = PopupPosition.TOP
                Pair(it.minX - 4, it.minY - (popupListHeight) - 11)
            } else {
                popupPosition = PopupPosition.BOTTOM
                Pair(it.minX - 4, it.maxY)
            }
        }
        searchPopupList.show(mainCombobox, popupCoords.first, popupCoords.second)
        popupList.requestFocus()
    }

    /**
     * Counts items whose id differs from the selected one, at 41 px each, and adds 41 px for the
     * pinned row when the selected id is non-empty. The total is capped at 400. Example: 6 items
     * with one selected gives 5×41 + 41 = 246. 12 items with one selected gives 11×41 + 41 = 492,
     * which is capped to 400.
     */
    private fun calcPopupListHeight(): Double {
        val popupListHeight = skinnable.getContactsList().filter { it.id != skinnable.selectedItem?.id }.toList()
        val selectedItemHeight = if (skinnable.selectedItem?.id.isNullOrEmpty()) 0.0 else
            41.0
        return min(
            (if (popupListHeight.isEmpty()) 0.0 else popupListHeight.size * popupList.fixedCellSize) +
                    selectedItemHeight, POPUP_MAX_HEIGHT
        )
    }

    fun hidePopup() {
        searchPopupList.hide()
    }

    /**
     * Reloads the items and re-adds the list if it is missing, putting a separator ahead of it
     * when there is a selection. The preferred height is set to items × 41, e.g. 3 items gives
     * 123, and to 0 when the list is empty.
     */
    fun changeListHeight() {
        popupList.items = skinnable.getContactsList()
        if (!searchPopupListContainer.children.contains(popupList)) {
            if (skinnable.selectedItem != null) {
                if (!searchPopupListContainer.children.contains(separator)) {
                    searchPopupListContainer.children.add(separator)
                }
            }
            searchPopupListContainer.children.add(popupList)
        }
        popupList.prefHeight = if (popupList.items.size == 0) 0.0 else
            popupList.items.size * popupList.fixedCellSize
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    /**
     * Inserts at index 1, between the pinned row and the list in the BOTTOM layout; it only runs
     * with a selection and no separator already present. Index 1 needs at least one existing
     * child.
     */
    fun addSeparator() {
        if (skinnable.selectedItem != null) {
            if (!searchPopupListContainer.children.contains(separator)) {
                searchPopupListContainer.children.add(1, separator)
            }
        }
    }

    fun removeSeparator() {
        if (searchPopupListContainer.children.contains(separator)) {
            searchPopupListContainer.children.remove(separator)
        }
    }

    /**
     * The tooltip event is HIDE when there is no selection or its id is empty. With a selection,
     * it is SHOW only while the pointer is inside the field's local bounds and the popup is
     * closed, and HIDE otherwise. infoText is always empty.
     */
    private fun showTooltip(event: MouseEvent) {
        if (skinnable.selectedItem == null || skinnable.selectedItem?.id.isNullOrEmpty()) {
            mainCombobox.fireEvent(
                TicketsTooltipEvent(
                    state = TicketsTooltipEvent.State.HIDE, type = skinnable.fieldType,
                    infoText = "", mouse = event
                )
            )
        } else {
            if (mainCombobox.boundsInLocal.contains(event.x, event.y) && !searchPopupList.isShowing) {
                mainCombobox.fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.SHOW, type = skinnable.fieldType,
                        infoText = "", mouse = event
                    )
                )
            } else {
                mainCombobox.fireEvent(
                    TicketsTooltipEvent(
                        state = TicketsTooltipEvent.State.HIDE, type = skinnable.fieldType,
                        infoText = "", mouse = event
                    )
                )
            }
        }
    }

    fun isShowingList() = searchPopupList.isShowing

    /**
     * Unlike clickEvent, this opens the popup without checking deactivate and without calling
     * doOnSelectField.
     */
    fun setFocus() {
        mainCombobox.requestFocus()
        showPopup()
    }
}
