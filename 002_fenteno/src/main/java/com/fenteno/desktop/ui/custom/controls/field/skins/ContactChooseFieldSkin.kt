/*
 * Skin for a contact-choosing field that stacks three view holders (empty, search, filled) in one
 * StackPane and shows only the one matching the current FieldState. Clicks on the content and
 * focus changes of the search field call skinnable.changeState, and showContent swaps the visible
 * holder and updates currentFieldState. While searching, showPopup opens a Popup under or above
 * the field with the control's contactsList, placing the chosen contact nearest the field. Hiding
 * the popup clears the list and moves focus out of the search field. The fields coords,
 * currentPopupPosition and searchFieldContextMenu carry state between the mouse filter, showPopup
 * and the popup's onShowing handler.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.custom.views.NotificationListView
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.getVisibleHeightOfScreen
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.BaseContactViewHolder
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.ui.custom.controls.field.ContactChooseField
import com.fenteno.desktop.ui.custom.controls.field.FieldState
import com.fenteno.desktop.ui.custom.controls.field.LabelViewHolderWithArrowDown
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.geometry.Point2D
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.SelectionMode
import javafx.scene.control.Separator
import javafx.scene.control.Tooltip
import javafx.scene.effect.DropShadow
import javafx.scene.image.ImageView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.stage.Popup
import javafx.stage.PopupWindow
import javafx.util.Callback

import kotlin.math.min

import kotlinx.coroutines.launch

/**
 * Every property below is declared before the init block, so all of them, including the copied
 * context menu, exist by the time init builds the root pane and binds listeners.
 */
class ContactChooseFieldSkin(control: ContactChooseField) : BaseFieldWithErrorSkin<ContactChooseField>(control) {

    /**
     * Redeclared so that control has the concrete ContactChooseField type inside this skin.
     */
    override val control = control

    /**
     * Side of the field the popup opened on; onShowing reads it to put the chosen contact next to
     * the field, above the separator for BOTTOM and below it for TOP.
     */
    enum class PopupPosition {
        BOTTOM,
        TOP
    }

    /**
     * Exposed as errorBlock; its text is set only through setErrorText.
     */
    private val errorLabel = Label().apply { // text for error block
        id = "labelError"
        isManaged = true
        styleClass.addAll(
            "color-red",
            "size-12",
            "error-block-contact-choose"
        )
        VBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
    }

    /**
     * Its width drives the search holder's width, the popup container's width and every contact
     * cell's width; it never gets narrower than POPUP_LIST_WIDTH.
     */
    internal val viewHolderContainer = StackPane().apply {
        id = "viewHolderContainer"
        minHeight = 32.0
        minWidth = POPUP_LIST_WIDTH
        maxWidth = Double.MAX_VALUE
    }

    private val emptyViewHolder = LabelViewHolderWithArrowDown().apply {
        maxWidth = Double.MAX_VALUE
    }

    /**
     * Typed text is bound both ways to skinnable.searchTextProperty, so the control sees each
     * change and can also reset the text.
     */
    private val searchTextField: TextField = TextField(characterLengthLimit = 150).apply {
        id = "searchTextField"
        accessibleText = "searchTextField"
        minHeight = 28.0
        prefHeight = 28.0
        maxHeight = 28.0
        // Losing focus closes the popup and the detached context menu and drops any pending
        // right-click point, so a later showPopup does not reopen the menu.
        focusedProperty().addListener { _/*_observable->*/, _/*oldValue*/, newValue -> if (!newValue) {
            hidePopup()
            if (searchFieldContextMenu.isShowing) {
                searchFieldContextMenu.hide()
            }
            coords = null
        } }
        contextMenu = null // очистка контекстного меню
        this.textProperty().bindBidirectional(skinnable.searchTextProperty)
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        // The left and right margins leave room for the search icon and the arrow icon that share
        // this StackPane.
        StackPane.setMargin(this, Insets(1.5, 28.0, 1.5, 32.0))
    }

    private val searchFieldIcon = ImageView().apply {
        image = Icons["ticket-search-field"]?.regular
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 10.0))
    }

    private val searchFieldArrowDownIcon = ImageView().apply {
        image = Icons["ticket-field-arrow-down"]?.regular
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
    }

    /**
     * Hidden at first; the width listener in bindListeners sets its min, pref and max width to the
     * container's width.
     */
    private val searchViewHolder = StackPane().apply {
        id = "searchViewHolder"
        minHeight = 32.0
        prefHeight = 32.0
        maxHeight = 32.0
        isVisible = false
        children.addAll(searchFieldIcon, searchTextField, searchFieldArrowDownIcon)
    }

    private val filledViewHolder = LabelViewHolderWithArrowDown(
        textColor = Colors.GREY_90
    ).apply {
        maxWidth = Double.MAX_VALUE
        isVisible = false
        // The tooltip event asks for SHOW only while the pointer is inside the holder and the
        // field is filled; any other move asks for HIDE, so the tooltip goes away once the field
        // leaves FilledState.
        setOnMouseMoved {
            if (boundsInLocal.contains(it.x, it.y)
            && currentFieldState == FieldState.FilledState) {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        skinnable.fieldType,
                        "",
                        it
                    )
                )
            } else {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        skinnable.fieldType,
                        "",
                        it
                    )
                )
            }
        }
    }

    /**
     * Shows the currently chosen model inside the popup; clicking it returns the control to
     * FilledState.
     */
    private val chosenContactViewHolder = BaseContactViewHolder().apply {
        isFocusTraversable = false
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
        avatarLeftPosition = 16.0
        rightPadding = 16.0
        setOnMouseClicked { skinnable.changeState(FieldState.FilledState) }
    }

    private val separator = Separator(Orientation.HORIZONTAL).apply {
        styleClass.add("contact-choose-field-separator")
    }

    /**
     * Set as the list placeholder by setEmptyViewHolder; setViewHolderProgressIndicator swaps it
     * for a spinner again.
     */
    private val emptyListPlaceHolder = Label(
        // текст при пустом списке при поиске
        tr("contact_choose_field.search.empty_list_placeholder")
    ).apply {
        id = "emptyListPlaceHolder"
        styleClass.addAll(
            "size-14",
            "medium",
            "color-grey-80"
        )
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
    }

    private val popupList = NotificationListView<BasePersonModel>().apply {
        id = "popupList"
        accessibleText = "popupList"
        styleClass.add("contact-choose-field-popup-list")
        isFocusTraversable = true
        selectionModel.selectionMode = SelectionMode.SINGLE
        // The fixed cell size of 64 is also the per-row height used by changeListHeight and
        // calcPopupListHeight.
        fixedCellSize = 64.0
        setNeedDisableKeyboardArrowSelect(false)
        // loadMoreItems runs in a coroutine, and endLoad is called right after the launch without
        // waiting for it to finish.
        setOnNeedMoreItems {
            launch { loadMoreItems?.invoke() }
            endLoad()
        }
        cellFactory = Callback {
            object : ListCell<BasePersonModel>() {

                init {
                    contentDisplay = ContentDisplay.GRAPHIC_ONLY
                }

                /**
                 * Each update builds a new BaseContactViewHolder at the current container width;
                 * empty or null items get a null graphic, so a reused cell shows nothing.
                 */
                override fun updateItem(item: BasePersonModel?, empty: Boolean) {
                    super.updateItem(item, empty)
                    val personCell = BaseContactViewHolder().apply {
                        this@apply.setCellWidth(viewHolderContainer.width)
                        avatarLeftPosition = 16.0
                        rightPadding = 16.0
                    }
                    this.graphic = if (!empty && item != null) {
                        personCell.apply {
                            this@apply.setKey(item.id)
                            this@apply.setAvatar(item.id, item.avatar, item.header)
                            this@apply.setHeaderText(item.header)
                            this@apply.setSubHeaderText(item.subHeader)
                        }
                    } else null
                }
            }
        }
        // When the clicked contact has a different id from the current model, the model is set to
        // null first, so observers of model see a null step before the new contact; with the same
        // id it is assigned directly.
        setOnMouseClicked {
            val itemProperty = selectionModel.selectedItem
            if (itemProperty != null) {
                if (skinnable.model?.id != itemProperty.id) skinnable.model = null
                skinnable.model = itemProperty
                hideSearchViewHolder()
                hidePopup()
            }
        }
        // With a selection, only ENTER acts: it commits the selected contact and hides the popup,
        // and the popup's onHiding then moves focus off the search field. With no selection, a
        // plain UP or DOWN selects index 0 and is consumed. For example, with three contacts and
        // nothing selected, DOWN selects the first one rather than the second. ENTER is swallowed.
        // Any other key sends focus back to the search field so typing goes on there.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            when {
                it.code == KeyCode.UP || it.code == KeyCode.DOWN || it.code == KeyCode.ENTER ->
                {
                    val selectedItem = this.selectionModel.selectedItem
                    if (selectedItem != null) {
                        if (it.code == KeyCode.ENTER) {
                            skinnable.model = this.selectionModel.selectedItem
                            hidePopup()
                        }
                    } else {
                        if ((it.code == KeyCode.UP || it.code == KeyCode.DOWN)
                            && !it.isAltDown
                            && !it.isControlDown
                        ) {
                            this.selectionModel.select(0)
                            it.consume()
                        } else if (it.code == KeyCode.ENTER) {
                            it.consume()
                        }
                    }
                }

                else -> this@ContactChooseFieldSkin.searchTextField.requestFocus()
            }
        }
        VBox.setVgrow(this, Priority.ALWAYS)
        // Starting height only; changeListHeight resets it from the item count.
        this.prefHeight = 38.0
    }

    /**
     * Shared label that each new progress placeholder takes as its child. A JavaFX node has one
     * parent, so building a new placeholder moves the label out of the old one.
     */
    private val searchPlaceholderLabel = Label(
        // текст при поиске
        tr("contact_choose_field.search.progress_list_placeholder")
    ).apply {
        id = "searchPlaceholderLabel"
        styleClass.addAll(
            "size-14",
            "medium",
            "color-grey-80"
        )
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
    }

    /**
     * showPopup pins its width to the field's width; the maximum height caps the popup whatever
     * the list's preferred height.
     */
    private val searchPopupListContainer = VBox().apply {
        id = "searchPopupListContainer"
        isFocusTraversable = false
        alignment = Pos.CENTER_LEFT
        isFillWidth = true
        maxHeight = POPUP_MAX_HEIGHT
        effect = DropShadow().apply {
            radius = 5.0
            offsetX = 0.0
            offsetY = 0.0
            color = Colors.SHADOW
        }
    }

    private val searchPopupList = Popup().apply {
        isAutoHide = true
        isHideOnEscape = true
        // Auto-fix is off so JavaFX does not shift the popup; showPopup picks the side itself from
        // the visible screen height.
        isAutoFix = false
        opacity = 1.0
        scene.stylesheets.addAll(
            R["/styles/general.css"],
            R["/styles/lists.css"]
        )
        content.add(searchPopupListContainer)
        // Rebuilds the container on every show. The list is added if missing, and the chosen
        // contact and separator are removed. If a model exists they are re-added: for BOTTOM the
        // order becomes contact, separator, list, and for TOP it becomes list, separator, contact.
        // The TOP inserts at index 1 and 2 rely on the list already being at index 0.
        setOnShowing {
            popupList.items = skinnable.contactsList
            if (!searchPopupListContainer.children.contains(popupList)) {
                searchPopupListContainer.children.add(popupList)
            }
            searchPopupListContainer.children.remove(chosenContactViewHolder)
            searchPopupListContainer.children.remove(separator)
            val itemProperty = skinnable.model
            if (itemProperty != null) {
                chosenContactViewHolder.setModel(itemProperty)
                chosenContactViewHolder.setCellWidth(viewHolderContainer.width)
                val list = searchPopupListContainer.children
                if (currentPopupPosition == PopupPosition.BOTTOM) {
                    list.add(0, chosenContactViewHolder)
                    list.add(1, separator)
                } else {
                    list.add(1, separator)
                    list.add(2, chosenContactViewHolder)
                }
            }
        }
        // Each close empties the control's contact list and takes focus out of the search field.
        setOnHiding {
            skinnable.clearContactsList()
            changeStateFromSearch()
        }
        // ESC also runs hideSearchViewHolder, which changes the control's state and drops focus
        // from the search field.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.ESCAPE) hideSearchViewHolder()
        }
    }

    /**
     * Its text follows skinnable.labelProperty through the listener in bindListeners.
     */
    override var label: RequiredLabel? = RequiredLabel(
        font = FontUtils.FONT_14,
        color = Colors.GREY_90
    ).apply {

        id = "labelContactChooseField"
        VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
    }

    override var description: Label? = null

    override var errorBlock: Node? = errorLabel

    /**
     * All three holders stay children of the container; setVisibleAndManaged in showContent
     * decides which one is laid out and seen.
     */
    override var content: Node? = viewHolderContainer.apply {
        children.setAll(
            emptyViewHolder,
            searchViewHolder,
            filledViewHolder
        )
    }

    companion object {
        /**
         * Minimum width of the field's container, which the popup inherits.
         */
        private const val POPUP_LIST_WIDTH = 375.0
        /**
         * Upper bound on the popup's height, used both for placement and for the container's
         * maximum height.
         */
        private const val POPUP_MAX_HEIGHT = 400.0
    }

    /**
     * A deactivated field swallows the click. A click on the arrow icon's area while searching
     * only moves focus away, and the focus listener then changes the state. Any other click asks
     * the control to change state.
     */
    private val clickEvent = EventHandler<MouseEvent> {
        when {
            skinnable.deactivate -> {it.consume()}
            searchFieldArrowDownIcon.boundsInParent.contains(Point2D(it.x, it.y)) -> {
                if (currentFieldState == FieldState.SearchState)
                    changeStateFromSearch()
                else
                    skinnable.changeState()}
            else -> skinnable.changeState()
        }
    }

    /**
     * Changed only in showContent; it records which holder is visible, and FilledState with a null
     * model is stored as EmptyState.
     */
    internal var currentFieldState: FieldState = FieldState.EmptyState
    /**
     * Suspend callback supplied from outside and run when the list asks for more items.
     */
    var loadMoreItems: (suspend () -> Unit)? = null
    /**
     * Screen point of a right click that started a search; showPopup opens the context menu there
     * once the popup is visible, then clears it.
     */
    private var coords: Point2D? = null
    /**
     * Detached from the text field, so it opens only through showSearchFieldContextMenu at a
     * chosen screen point.
     */
    private var searchFieldContextMenu: ContextMenu = copyLocalizedContextMenu()
    /**
     * showPopup sets this before calling show, so onShowing always reads the side chosen for the
     * current opening.
     */
    private var currentPopupPosition: PopupPosition = PopupPosition.BOTTOM

    /**
     * Changes the control's state first, then drops focus from the search field.
     */
    internal fun hideSearchViewHolder() {
        skinnable.changeState()
        changeSearchFieldFieldFocus()
    }

    private fun changeSearchFieldFieldFocus() {
        searchTextField.setFocus(false)
    }

    /**
     * Создаем локализированное контекстное меню поискового поля
     * и отвязываем его от поля
     */
    private fun copyLocalizedContextMenu(): ContextMenu {
        searchTextField.createContextMenu()
        val cm = searchTextField.contextMenu
        searchTextField.contextMenu = null
        return cm!!
    }

    init {
        // The root pane is built first with the control's current error state, then listeners are
        // bound and the list gets its items. The null placeholder is then replaced by the progress
        // placeholder.
        super.createRootPane(skinnable.isFieldInErrorState)
        bindListeners()
        popupList.items = skinnable.contactsList
        setViewHolderProgressIndicator()
        skinnable.createDisabledFieldContextMenu()
        skinnable.styleClass.add("contact-choose-field")
    }

    /**
     * Sets up label text, focus, width and mouse handling; it should run once, since each call
     * adds another set of listeners.
     */
    fun bindListeners() {
        skinnable.labelProperty.addListener { _, _, newValue -> label?.text = newValue }
        // Any focus change of the search field, gained or lost, asks the control to change state.
        searchTextField.focusedProperty().addListener { _, _, _ -> skinnable.changeState() }
        viewHolderContainer.widthProperty().addListener { _, _, newValue ->
            searchViewHolder.minWidth = newValue.toDouble()
            searchViewHolder.prefWidth = newValue.toDouble()
            searchViewHolder.maxWidth = newValue.toDouble()
            chosenContactViewHolder.setCellWidth(newValue.toDouble())
        }
        // A secondary click on an active field, made while the popup shows in search mode, opens
        // the context menu at once. Otherwise the click point is kept in coords and the state
        // changes, and the event is consumed so the content's click handler does not also run.
        viewHolderContainer.addEventFilter(MouseEvent.MOUSE_CLICKED) { event ->
            when (event.button) {
                MouseButton.SECONDARY -> {
                    if (!skinnable.deactivate) {
                        // The click point is turned into screen coordinates, because both the
                        // context menu and the stored coords use screen positions.
                        val localMouseCoords = filledViewHolder.localToScreen(event.x, event.y)
                        if (currentFieldState == FieldState.SearchState && searchPopupList.isShowing) {
                            showSearchFieldContextMenu(localMouseCoords.x, localMouseCoords.y)
                        } else {
                            coords = Point2D(localMouseCoords.x, localMouseCoords.y)
                            Tooltip.uninstall(filledViewHolder, null)
                            skinnable.changeState()
                            event.consume()
                        }
                    }
                }

                else -> {

                }
            }
        }
        content?.setOnMouseClicked(clickEvent)
    }

    /**
     * First hides the holder for the current state and removes its click handler; leaving search
     * also moves focus off the search field. Then it selects the holder for contentType, updates
     * currentFieldState and shows it. For example, going from SearchState to FilledState with a
     * null model hides the search holder, shows the empty holder and stores EmptyState.
     */
    fun showContent(contentType: FieldState) {
        when (currentFieldState) {
            FieldState.EmptyState -> {
                setVisibleAndManaged(emptyViewHolder, false)
                emptyViewHolder.onMouseClicked = null
            }
            FieldState.SearchState -> {
                setVisibleAndManaged(searchViewHolder, false)
                // убираем фокус с поля поиска
                changeStateFromSearch()
                searchViewHolder.onMouseClicked = null
            }
            FieldState.FilledState -> {
                setVisibleAndManaged(filledViewHolder, false)
                filledViewHolder.onMouseClicked = null
            }
        }
        val viewHolder = when (contentType) {
            FieldState.EmptyState -> {
                currentFieldState = FieldState.EmptyState
                // Поле заведомо валидно
                if (!skinnable.valid) {
                    if (skinnable.model != null) {
                        changeError(false)
                        skinnable.setValid()
                    }
                }
                emptyViewHolder
            }
            FieldState.SearchState -> {
                currentFieldState = FieldState.SearchState
                // Puts the spinner back if the placeholder was empty or null, so a new search
                // starts with a loading view.
                setViewHolderProgressIndicator()
                searchViewHolder
            }
            FieldState.FilledState -> {
                val itemProperty = skinnable.model
                currentFieldState = if (itemProperty != null) FieldState.FilledState else FieldState.EmptyState
                if (itemProperty != null) {
                    filledViewHolder.text = itemProperty.header
                    if (skinnable.deactivate) {
                        skinnable.showDeactivateField()
                    } else {
                        skinnable.showActiveField()
                    }
                    filledViewHolder
                } else emptyViewHolder
            }
        }
        setVisibleAndManaged(viewHolder, true)
        // Focus is requested before the text is cleared; through the two-way binding the control's
        // search text is also reset to empty.
        if (contentType == FieldState.SearchState) {
            searchTextField.requestFocus()
            searchTextField.text = ""
        }
    }

    /**
     * Moving focus to the parent makes the search field lose focus, which fires both of its focus
     * listeners: the popup closes, coords is cleared and the control changes state.
     */
    private fun changeStateFromSearch() {
        searchTextField.parent.requestFocus()
    }

    /**
     * The contains check keeps the disabled style class from being added twice; the filled holder
     * uses the same class name.
     */
    fun setEmptyFieldBackground(isDisable: Boolean) {
        if (isDisable) {
            if (!emptyViewHolder.styleClass.contains("empty-viewholder-background-disable")) emptyViewHolder.styleClass.add("empty-viewholder-background-disable")
            emptyViewHolder.setDisabledArrowIcon()
        } else {
            if (emptyViewHolder.styleClass.contains("empty-viewholder-background-disable")) emptyViewHolder.styleClass.removeIf {it == "empty-viewholder-background-disable"}
            emptyViewHolder.setRegularArrowIcon()
        }
    }

    fun setFilledFieldBackground(isDisable: Boolean) {
        if (isDisable) {
            if (!filledViewHolder.styleClass.contains("empty-viewholder-background-disable")) filledViewHolder.styleClass.add("empty-viewholder-background-disable")
            filledViewHolder.setDisabledArrowIcon()
        } else {
            if (filledViewHolder.styleClass.contains("empty-viewholder-background-disable")) filledViewHolder.styleClass.removeIf {it == "empty-viewholder-background-disable"}
            filledViewHolder.setRegularArrowIcon()
        }
    }

    fun setEmptyViewHolderParameters(
        newText: String? = null,
        newTextColor: Color? = null,
        newRegularColor: Color? = null,
        newHoverColor: Color? = null
    ) {
        emptyViewHolder.setViewHolderParameters(
            newText = newText,
            newTextColor = newTextColor,
            newRegularColor = newRegularColor,
            newHoverColor = newHoverColor
        )
    }

    /**
     * Picks one of three palettes: error on a deactivated field, error on an active field, or the
     * normal colours. Only the deactivated error case also clears the empty holder's label states.
     */
    fun changeError(isError: Boolean) {
        if (isError) {
            if (skinnable.isFieldInDeactivateState) {
                setEmptyViewHolderParameters(
                    newTextColor = Colors.RED_PALE,
                    newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.RED_PALE_HOVER
                )
                setFilledViewHolderParameters(
                    textColor = Colors.RED_PALE,
                    newRegularColor = Colors.RED_PALE_HOVER
                )
                emptyViewHolder.clearLabelStates()
            } else {
                setEmptyViewHolderParameters(
                    newTextColor = Colors.RED_PALE,
                    newRegularColor = Colors.ORANGE_PALE_LIGHT,
                    newHoverColor = Colors.RED
                )
                setFilledViewHolderParameters(
                    textColor = Colors.RED_PALE,
                    newRegularColor = Colors.ORANGE_PALE_LIGHT
                )
            }
        } else {
            setEmptyViewHolderParameters(
                newTextColor = Colors.GREY_60,
                newRegularColor = Colors.WHITE,
                newHoverColor = Colors.GREY_30
            )
            setFilledViewHolderParameters(
                textColor = Colors.GREY_90,
                newRegularColor = Colors.WHITE
            )
        }
    }

    /**
     * Each non-null colour is passed in its own call; a null argument skips that call.
     */
    fun setFilledViewHolderParameters(
        textColor: Color? = null,
        newRegularColor: Color? = null
    ) {
        textColor?.let {
            filledViewHolder.setViewHolderParameters(
                newTextColor = it
            )
        }
        newRegularColor?.let {
            filledViewHolder.setViewHolderParameters(
                newRegularColor = it
            )
        }
    }

    /**
     * Prompt text is ignored here; the empty holder's text is set through
     * setEmptyViewHolderParameters.
     */
    override fun setPromptText(text: String?) {
    }

    /**
     * True only when the control is in SearchState and the text field really has focus.
     */
    fun isSearchFieldInFocus() = skinnable.state == FieldState.SearchState
            && searchTextField.isFocused

    fun setSearchFieldFocus() {
        searchTextField.requestFocus()
    }

    /**
     * Opens only in SearchState and only if not already showing. The expected height is the list
     * estimate capped at 400, or 400 when needCalcHeight is false. If the field's bottom plus that
     * height passes the visible screen height, the popup is anchored by its bottom-left corner at
     * the field's top; otherwise by its top-left corner at the field's bottom. For example, with
     * the field's bottom at 900, a visible height of 1000, a model and two items, 900 + 65 + 128 =
     * 1093 is over 1000, so the popup opens on TOP.
     */
    fun showPopup(needCalcHeight: Boolean, newListSize: Int) {
        if (skinnable.state == FieldState.SearchState) {
            if (!searchPopupList.isShowing) {
                val screenPoint = searchViewHolder.localToScreen(searchViewHolder.layoutBounds)
                val anchorY: Double
                searchPopupListContainer.minWidth = viewHolderContainer.width
                searchPopupListContainer.prefWidth = viewHolderContainer.width
                searchPopupListContainer.maxWidth = viewHolderContainer.width
                val maxHeightToShowBottom = if (needCalcHeight)
                    minOf(calcPopupListHeight(newListSize), POPUP_MAX_HEIGHT) else POPUP_MAX_HEIGHT
                val heightOfVisibleBounds = getVisibleHeightOfScreen(screenPoint.minX, screenPoint.minY)
                if (screenPoint.maxY + maxHeightToShowBottom > heightOfVisibleBounds) {
                    searchPopupList.anchorLocation = PopupWindow.AnchorLocation.WINDOW_BOTTOM_LEFT
                    anchorY =  screenPoint.minY
                    currentPopupPosition = PopupPosition.TOP
                } else {
                    searchPopupList.anchorLocation = PopupWindow.AnchorLocation.WINDOW_TOP_LEFT
                    anchorY = screenPoint.maxY
                    currentPopupPosition = PopupPosition.BOTTOM
                }
                searchPopupList.show(
                    searchViewHolder,
                    screenPoint.minX - 4.0,
                    anchorY
                )
                // A right click that started the search opens the context menu only after the
                // popup is visible, and the stored point is then dropped.
                coords?.let {
                    showSearchFieldContextMenu(it.x, it.y)
                }
                coords = null
            }
        }
    }

    /**
     * Hiding triggers onHiding, which clears the contact list and takes focus off the search
     * field.
     */
    internal fun hidePopup() {
        searchPopupList.hide()
    }

    /**
     * Получить узел плейсхолдера при поиске, пока идет загрузка данных
     */
    private fun getProgressPlaceholder() = HBox().apply {
        this.minWidth = 38.0
        this.minHeight = 38.0
        this.prefWidth = 38.0
        this.prefHeight = 38.0
        this.alignment = Pos.CENTER
        this.spacing = 12.0
        children.addAll(
            searchPlaceholderLabel,
            ProgressIndicator().apply {
                minWidth = 18.0
                minHeight = 18.0
                prefWidth = 18.0
                prefHeight = 18.0
            }
        )
    }

    /**
     * Replaces only the empty-list placeholder or no placeholder; a progress placeholder already
     * in place is kept.
     */
    fun setViewHolderProgressIndicator() {
        if (isPopupListPlaceholderEmpty() || isPopupListPlaceholderNull())
            this.popupList.placeholder = getProgressPlaceholder()
    }

    fun isPopupListPlaceholderEmpty() = this.popupList.placeholder == emptyListPlaceHolder

    fun isPopupListPlaceholderNull() = this.popupList.placeholder == null

    fun setProgressPopupListPlaceHolder() {
        this.popupList.placeholder = getProgressPlaceholder()
    }

    fun setEmptyViewHolder() {
        this.popupList.placeholder = emptyListPlaceHolder
    }

    /**
     * Reads the translation again, so the empty-list text follows the current localisation.
     */
    fun setEmptyListViewHolderText() {
        emptyListPlaceHolder.text = tr("contact_choose_field.search.empty_list_placeholder")
    }

    fun createSearchTextFieldContextMenu() {
        searchFieldContextMenu = copyLocalizedContextMenu()
    }

    /**
     * Re-attaches the list, with a separator before it when a model exists, if the list is missing
     * from the container. The preferred height becomes items times 64, or 41 for an empty list:
     * three contacts give 192. The container's maximum height caps what is shown.
     */
    fun changeListHeight() {
        this.popupList.items = skinnable.contactsList
        if (!searchPopupListContainer.children.contains(popupList)) {
            if (skinnable.model != null && !searchPopupListContainer.children.contains(separator)) {
                searchPopupListContainer.children.add(separator)
            }
            searchPopupListContainer.children.add(popupList)
        }
        this.popupList.prefHeight = if (this.popupList.items.size == 0) 41.0
        else this.popupList.items.size * this.popupList.fixedCellSize
    }

    /**
     * Adds 65 for the chosen contact and separator when a model exists, then 64 per item or 41 for
     * an empty list, capped at 400. For example, a model with 5 items gives 65 + 320 = 385, and
     * with 10 items 705, which is cut to 400.
     */
    private fun calcPopupListHeight(newListSize: Int): Double {
        var height = 0.0
        height += if (skinnable.model != null) 65.0 else 0.0
        height += if (newListSize != 0) newListSize * popupList.fixedCellSize else 41.0
        return min(height, POPUP_MAX_HEIGHT)
    }

    fun showArrow(needShow: Boolean) {
        emptyViewHolder.needArrow(needShow)
        filledViewHolder.needArrow(needShow)
    }

    /**
     * Index 1 lies between the list and the chosen contact in both popup layouts; the container
     * needs at least one child for this insert to work.
     */
    fun addSeparator() {
        if (skinnable.model != null && !searchPopupListContainer.children.contains(separator)) {
            searchPopupListContainer.children.add(1, separator)
        }
    }

    fun removeSeparator() {
        if (searchPopupListContainer.children.contains(separator)) {
            searchPopupListContainer.children.remove(separator)
        }
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    /**
     * Returns the header last written into the filled holder, which stays as it is after the field
     * goes back to empty.
     */
    fun getFirstLineText(): String = filledViewHolder.text

    fun getSecondLineText() = ""

    fun setSearchPlaceholderLabelText(text: String) {
        searchPlaceholderLabel.text = text
    }

    /**
     * Coordinates are screen positions, as produced in bindListeners or kept in coords.
     */
    private fun showSearchFieldContextMenu(x: Double, y: Double) {
        searchFieldContextMenu.show(searchTextField, x, y)
    }

}
