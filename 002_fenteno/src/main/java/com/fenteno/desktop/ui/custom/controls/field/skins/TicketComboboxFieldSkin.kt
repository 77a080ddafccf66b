/*
 * Renders a ticket combobox field in JavaFX: a label, a clickable view holder with an arrow, and
 * an error label, plus a Popup that lists the control's contactsList. A click on the view holder
 * opens or closes the popup. showPopup sizes the popup, picks whether it opens above or below the
 * field from the visible screen height, and stores that choice in popupPosition. The onShowing
 * handler reads popupPosition to place the chosen-item row and the separator. Picking a row with
 * the mouse or Enter writes control.selectedItem and hides the popup. Mouse moves over the field
 * fire tooltip show or hide events.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.utils.getVisibleHeightOfScreen
import com.fenteno.desktop.ui.custom.controls.field.LabelViewHolderWithArrowDown
import com.fenteno.desktop.ui.custom.controls.field.TicketComboboxField
import com.fenteno.desktop.ui.custom.controls.field.skins.viewholders.TicketComboBoxViewHolder
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.isNotNullOrEmpty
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

/**
 * Fills the label, content and errorBlock overrides from the base skin and builds the root pane
 * from them in init.
 */
class TicketComboboxFieldSkin(
    override val control: TicketComboboxField
) : BaseFieldWithErrorSkin<TicketComboboxField>(control) {

    override var label: RequiredLabel? = null

    internal val mainCombobox = LabelViewHolderWithArrowDown()

    private val errorLabel: Label

    override var content: Node? = null
    override var description: Label? = null
    override var errorBlock: Node? = null
    /**
     * Used as the list's placeholder only after setEmptyViewHolder assigns it; until then the
     * ListView's default placeholder applies.
     */
    private val emptyListPlaceHolder =
        LightLabel(
            tr("contact_choose_field.search.empty_list_placeholder"),
            FontUtils.getFont(style = FontUtils.Style.SEMIBOLD, size = 14.0),
            Colors.GREY_80
        ).apply {
            prefHeight = 38.0
            activateState(State.TEXT_HALIGN_CENTER, State.TEXT_VALIGN_CENTER)
        }

    /**
     * Row for the current selection inside the popup. Its fixed 41 px height matches the list's
     * fixedCellSize, so the height maths in calcPopupListHeight holds. Clicking it only closes the
     * popup and keeps the selection.
     */
    private val chosenContactViewHolder = TicketComboBoxViewHolder().apply {
        prefHeight = 41.0
        minHeight = 41.0
        maxHeight = 41.0
        onMouseClicked = EventHandler {
            hidePopup()
        }
    }
    private val separator = Separator(Orientation.HORIZONTAL)

    private val popupList = ListView<TicketComboboxField.TicketComboBoxData>().apply {
        id = "popupList"
        accessibleText = "popupList"
        styleClass.add("contact-choose-field-popup-list")

        isFocusTraversable = true
        selectionModel.selectionMode = SelectionMode.SINGLE
        // Every row is 41 px, and both height methods multiply by this value. For example, 5 items
        // give a list 205 px tall.
        fixedCellSize = 41.0
        setCellFactory {
            object : ListCell<TicketComboboxField.TicketComboBoxData>() {
                val itemCell = TicketComboBoxViewHolder()

                init {
                    contentDisplay = ContentDisplay.GRAPHIC_ONLY
                }

                override fun updateItem(item: TicketComboboxField.TicketComboBoxData?, empty: Boolean) {
                    super.updateItem(item, empty)
                    // Empty or null cells get no graphic, so a reused cell does not keep showing
                    // an earlier item's row.
                    graphic = if (empty || item == null) {
                        null
                    } else {
                        itemCell.apply {
                            // Text is clipped with an ellipsis to the field width minus 32 px. At
                            // the default 375 px width, that leaves 343 px for the text.
                            setLabelText(
                                computeClippedText(
                                    FontUtils.FONT_14,
                                    item.text,
                                    OverrunStyle.ELLIPSIS,
                                    "...",
                                    mainCombobox.width - 32.0
                                )
                            )
                            setIcon(item.icon)
                        }
                    }
                }
            }
        }
        // A click that leaves nothing selected does nothing, so the popup stays open.
        onMouseClicked = EventHandler {
            if (selectionModel.selectedItem != null) {
                control.selectedItem = selectionModel.selectedItem
                hidePopup()
            }
        }
        // As an event filter, this runs before the ListView's own key handling. With nothing
        // selected, Up or Down selects row 0 and consumes the event, so the first key press lands
        // on the first item. Alt or Ctrl combinations pass through. With a selection, Enter
        // commits it and closes the popup.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            val selectedItem = selectionModel.selectedItem
            if (selectedItem != null) {
                if (it.code == KeyCode.ENTER) {
                    control.selectedItem = selectionModel.selectedItem
                    hidePopup()
                }
            } else {
                if ((it.code == KeyCode.UP || it.code == KeyCode.DOWN) && !it.isAltDown && !it.isControlDown) {
                    selectionModel.select(0)
                    it.consume()
                }
            }
        }
        VBox.setVgrow(this, Priority.ALWAYS)
        prefHeight = 38.0
    }

    /**
     * showPopup writes this before calling show, and onShowing reads it, so it must be updated
     * before the popup is shown.
     */
    private var popupPosition: PopupPosition = PopupPosition.BOTTOM

    private val searchPopupListContainer = VBox().apply {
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

    /**
     * Auto-fix is off so JavaFX does not shift the popup; showPopup computes the position itself.
     */
    private val searchPopupList = Popup().apply {
        isAutoHide = true
        isHideOnEscape = true
        isAutoFix = false
        opacity = 1.0
        scene.stylesheets += listOf(
            R.get("/styles/general.css"),
            R.get("/styles/lists.css"),
        )
        content += searchPopupListContainer
        // Rebuilds the container on every show. It first removes the chosen row and the separator,
        // then adds them back for a selection with a non-empty id. TOP gives the order list,
        // separator, chosen row, so the chosen row sits next to the field below the popup. BOTTOM
        // gives chosen row, separator, list. The separator is added only when the list has items.
        onShowing = EventHandler {
            popupList.items = control.contactsList
            changeListHeight()
            if (searchPopupListContainer.children.contains(popupList).not()) {
                searchPopupListContainer.children += popupList
            }
            searchPopupListContainer.children.remove(chosenContactViewHolder)
            searchPopupListContainer.children.remove(separator)
            control.selectedItem?.let { contact ->
                if (contact.id.isNotNullOrEmpty()) {
                    chosenContactViewHolder.setLabelText(contact.text)
                    chosenContactViewHolder.setIcon(contact.icon)
                    searchPopupListContainer.children.apply {
                        if (popupPosition == PopupPosition.TOP) {
                            if (popupList.items.isNotEmpty()) {
                                add(1, separator)
                            }
                            add(chosenContactViewHolder)
                        } else {
                            add(0, chosenContactViewHolder)
                            if (popupList.items.isNotEmpty()) {
                                add(1, separator)
                            }
                        }
                    }
                }
            }
        }
        // Tab also closes the popup here; Escape is covered both by this filter and by
        // isHideOnEscape.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.ESCAPE || it.code == KeyCode.TAB) {
                hidePopup()
            }
        }
    }

    var loadMoreItems: (() -> Unit)? = null
    /**
     * A deactivated control swallows the click. Otherwise the field takes focus and the popup
     * toggles. doOnSelectField runs only when the popup opens, not when it closes.
     */
    private var clickEvent: EventHandler<MouseEvent> = EventHandler {
        if (control.deactivate) {
            it.consume()
        } else {
            mainCombobox.requestFocus()
            if (searchPopupList.isShowing) {
                hidePopup()
            } else {
                showPopup()
                control.doOnSelectField?.invoke()
            }
        }
    }

    init {
        label = RequiredLabel(
            fontProp = FontUtils.FONT_14,
            textFillProp = Colors.GREY_80
        ).also { it.id = "labelFieldWithError" }.apply {
            VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
        }
        mainCombobox.apply {
            minWidth = POPUP_LIST_WIDTH
            prefWidth = POPUP_LIST_WIDTH
            maxWidth = Double.MAX_VALUE
            isFocusTraversable = true
            onMouseMoved = EventHandler {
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
        // label, content and errorBlock are assigned above this call, so they are in place when
        // createRootPane runs.
        createRootPane(control.isFieldInErrorState)
        bindListeners()
        control.styleClass.add("ticket-combo-box-field")
    }

    /**
     * Empty body: prompt text passed here is dropped. The field's text reaches the view holder
     * only through setViewHolderParameters.
     */
    override fun setPromptText(text: String?) {}


    fun bindListeners() {
        content?.onMouseClicked = clickEvent
    }

    fun setEmptyFieldIcon(isDisable: Boolean) {
        if (isDisable) {
            mainCombobox.setDisabledArrowIcon()
        } else {
            mainCombobox.setRegularArrowIcon()
        }
    }


    fun setViewHolderParameters(
        newText: String? = null,
        newTextColor: Color? = null,
        newRegularColor: Color? = null,
        newHoverColor: Color? = null
    ) {
        mainCombobox.setViewHolderParameters(newText, newTextColor, newRegularColor, newHoverColor)
    }

    /**
     * In the error state, a deactivated field gets a pale red label and its label states cleared,
     * while an active field gets a full red label. Both get the same orange view holder colours.
     * The non-error branch resets only the view holder colours to grey on white and leaves the
     * label colour as it is.
     */
    fun changeError(isError: Boolean) {
        if (isError) {
            if (control.isFieldInDeactivateState) {
                setLabelTextParameters(newTextColor = Colors.RED_PALE)
                setViewHolderParameters(
                    newText = null,
                    newTextColor = Colors.RED_PALE,
                    newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.ORANGE_PALE_HOVER
                )
                mainCombobox.clearLabelStates()
            } else {
                setLabelTextParameters(newTextColor = Colors.RED)
                setViewHolderParameters(
                    newText = null,
                    newTextColor = Colors.RED_PALE,
                    newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.ORANGE_PALE_HOVER
                )
            }
        } else {
            setViewHolderParameters(
                newText = null,
                newTextColor = Colors.GREY_60,
                newRegularColor = Colors.WHITE,
                newHoverColor = Colors.GREY_30
            )
        }
    }

    fun setEmptyViewHolder() {
        popupList.placeholder = emptyListPlaceHolder
    }

    /**
     * The popup width is fixed to the field's current width. If the field's bottom edge plus the
     * popup height passes the visible screen height, the popup opens above. For example, with maxY
     * 700, a height of 205 and a limit of 800, 905 > 800 gives TOP at y = minY - 205 - 11. Both
     * positions shift x by 4 px to the left. Focus moves to the list so its key filter receives
     * arrows and Enter.
     */
    private fun showPopup() {
        val containerRelativePos = mainCombobox
        val height = calcPopupListHeight()
        searchPopupListContainer.minWidth = containerRelativePos.width
        searchPopupListContainer.prefWidth = containerRelativePos.width
        searchPopupListContainer.maxWidth = containerRelativePos.width
        val labelViewHolderBounds = containerRelativePos.localToScreen(containerRelativePos.layoutBounds)
        val posPair = getVisibleHeightOfScreen(labelViewHolderBounds.minX, labelViewHolderBounds.minY).let { max ->
            if (labelViewHolderBounds.maxY + height > max) {
                popupPosition = PopupPosition.TOP
                labelViewHolderBounds.minX - 4 to labelViewHolderBounds.minY - height - 11
            } else {
                popupPosition = PopupPosition.BOTTOM
                labelViewHolderBounds.minX - 4 to labelViewHolderBounds.maxY
            }
        }
        searchPopupList.show(mainCombobox, posPair.first, posPair.second)
        popupList.requestFocus()
    }

    /**
     * The selected item is left out of the row count, and 41 px is added for the chosen row when
     * its id is non-empty. The total is capped at 400. For example, 6 items with one selected give
     * 5*41 + 41 = 246, and 12 items with nothing selected give 492, capped to 400. With no
     * selection, the id is compared against null, so only items whose id is null are left out.
     */
    private fun calcPopupListHeight(): Double {
        val items = control.contactsList.filterNot { it.id == control.selectedItem?.id }

        val hasSelectedItem = control.selectedItem?.id?.isNotEmpty() == true
        val selectedItemHeight = if (hasSelectedItem) 41.0 else 0.0
        return min(
            (if (items.isEmpty()) 0.0 else items.size * popupList.fixedCellSize) + selectedItemHeight,
            POPUP_MAX_HEIGHT
        )
    }

    fun hidePopup() {
        searchPopupList.hide()
    }

    /**
     * Reassigns the items and, if the list is not in the container, appends it. When a selection
     * exists, a separator is appended first if it is missing. prefHeight is the item count times
     * 41, so 3 items give 123 px and 0 items give 0.
     */
    fun changeListHeight() {
        with(popupList) {
            items = control.contactsList
            if (searchPopupListContainer.children.contains(this).not()) {
                control.selectedItem?.let { contact ->
                    if (searchPopupListContainer.children.contains(separator).not()) {
                        searchPopupListContainer.children += separator
                    }
                }
                searchPopupListContainer.children += this
            }
            prefHeight = if (items.size == 0) 0.0 else items.size * fixedCellSize
        }
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    /**
     * Inserts at index 1, which is between the chosen row and the list in the BOTTOM layout. It
     * does nothing when there is no selection or the separator is already present.
     */
    fun addSeparator() {
        control.selectedItem?.let {
            if (searchPopupListContainer.children.contains(separator).not()) {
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
     * Fires SHOW only when the selection has a non-empty id, the pointer is inside the field's
     * local bounds and the popup is closed. Every other case fires HIDE. An event fires on each
     * mouse move, not only when the state changes.
     */
    private fun showTooltip(e: MouseEvent) {
        val selectedItem = control.selectedItem
        if (selectedItem?.id != null && selectedItem.id.isNotNullOrEmpty()) {
            if (mainCombobox.boundsInLocal.contains(e.x, e.y) && !searchPopupList.isShowing) {
                mainCombobox.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW, control.fieldType, "", e
                    )
                )
            } else {
                mainCombobox.fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE, control.fieldType, "", e
                    )
                )
            }
        } else {
            mainCombobox.fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.HIDE, control.fieldType, "", e
                )
            )
        }
    }

    fun isShowingList(): Boolean {
        return searchPopupList.isShowing
    }

    /**
     * Opens the popup directly, skipping the deactivate check and the doOnSelectField callback
     * that clickEvent applies.
     */
    fun setFocus() {
        mainCombobox.requestFocus()
        showPopup()
    }

    companion object {
        /**
         * 375 is the minimum and preferred width of both the field and the popup container; 400
         * caps the popup height.
         */
        private const val POPUP_LIST_WIDTH = 375.0
        private const val POPUP_MAX_HEIGHT = 400.0
    }

    /**
     * Records whether the last showPopup placed the popup above or below the field.
     */
    enum class PopupPosition {
        TOP, BOTTOM
    }
}
