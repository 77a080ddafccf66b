/*
 * Renders a contact picker field as a skin with three faces stacked in one StackPane: an empty
 * prompt, a search box and a filled label that shows the chosen person's header. showContent hides
 * the face for currentFieldState, shows the face for the requested FieldState and records it.
 * Clicks and focus changes go back to the control's changeState, which drives showContent. While
 * searching, showPopup places a Popup with the result list below or above the search box,
 * depending on the room left on screen. The popup's showing and hiding handlers refill the list
 * from the control and clear it again, and picking a row writes it to the control's model.
 */
package com.fenteno.desktop.ticket.details.base.controls.fileds.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.field.LabelViewHolderWithArrowDown
import com.fenteno.desktop.ui.custom.controls.field.skins.BaseFieldWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.labels.RequiredLabel
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.views.notificationlistview.NotificationListView
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.base.ui.utils.getVisibleHeightOfScreen
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.ui.components.controls.BaseContactViewHolder
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ticket.details.base.controls.fileds.ContactChooseField
import com.fenteno.desktop.ticket.details.base.controls.fileds.FieldState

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
 * Takes the control being skinned and a locale service, which supplies the copy menu label and the
 * empty-list text; init fills the overridden label, errorBlock and content.
 */
class ContactChooseFieldSkin(
    override val control: ContactChooseField,
    private val localeService: ILocale,
) : BaseFieldWithErrorSkin<ContactChooseField>(control) {

    /**
     * Assigned to errorBlock in init; its text is set only through setErrorText.
     */
    private val errorLabel = Label().apply {
        id = "labelError"
        isManaged = true
        styleClass += listOf("color-red", "size-12", "error-block-contact-choose")
        VBox.setMargin(this, Insets(2.0, 0.0, 0.0, 0.0))
    }

    /**
     * lateinit because the handler reads skinnable and the arrow icon; init builds it before
     * bindListeners installs it on content, so bindListeners must not run earlier.
     */
    private lateinit var clickEvent: EventHandler<MouseEvent>

    /**
     * Holds the three faces on top of each other; its width sizes the search face, the
     * chosen-contact row, every list cell and the popup.
     */
    internal val viewHolderContainer = StackPane().apply {
        id = "viewHolderContainer"
        minHeight = 32.0
        minWidth = POPUP_LIST_WIDTH
        maxWidth = Double.MAX_VALUE
    }


    /**
     * Shown for EmptyState, and also for FilledState when the control has no model.
     */
    private val emptyViewHolder = LabelViewHolderWithArrowDown().apply {
        maxWidth = Double.MAX_VALUE
    }
    /**
     * Set to EmptyState in init; showContent reads it to know which face to hide before switching,
     * and the mouse handlers compare against it.
     */
    private lateinit var currentFieldState: FieldState

    /**
     * The text is bound both ways to the control's searchTextProperty, so typing updates the
     * control and a cleared property clears the box. The 32px left and 28px right margins leave
     * room for the search icon and the arrow icon.
     */
    private val searchTextField = TextField(150).apply {
        id = "searchTextField"
        accessibleText = "searchTextField"
        minHeight = 28.0
        prefHeight = 28.0
        maxHeight = 28.0
        // On focus loss the popup and any open copy menu close, and a pending right-click position
        // in coords is dropped.
        focusedProperty().addListener { _, _, new ->
            if (!new) {
                hidePopup()
                if (searchFieldContextMenu.isShowing) {
                    searchFieldContextMenu.hide()
                }
                coords = null
            }
        }
        // The default menu is removed here; copyLocalizedContextMenu later builds one and keeps it
        // apart from the field.
        contextMenu = null
        textProperty().bindBidirectional(control.searchTextProperty)

        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(1.5, 28.0, 1.5, 32.0))
    }

    private val searchFieldIcon = ImageView().apply {
        image = Icons.get("ticket-search-field")?.regular
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 10.0))
    }

    /**
     * clickEvent checks this icon's bounds to tell a click on the arrow from a click on the body
     * of the field.
     */
    private val searchFieldArrowDownIcon = ImageView().apply {
        image = Icons.get("ticket-field-arrow-down")?.regular
        StackPane.setAlignment(this, Pos.CENTER_RIGHT)
        StackPane.setMargin(this, Insets(0.0, 8.0, 0.0, 0.0))
    }

    /**
     * Hidden at start with a fixed 32px height; bindListeners keeps its width equal to the
     * container's width.
     */
    private val searchViewHolder = StackPane().apply {
        id = "searchViewHolder"
        minHeight = 32.0
        prefHeight = 32.0
        maxHeight = 32.0
        isVisible = false
        children += listOf(searchFieldIcon, searchTextField, searchFieldArrowDownIcon)
    }

    private val filledViewHolder = LabelViewHolderWithArrowDown(
        textColor = Colors.GREY_90,
    ).apply {
        maxWidth = Double.MAX_VALUE
        isVisible = false
        // While the pointer is inside the face in FilledState, a SHOW tooltip event for the
        // control's fieldType is fired; any other move fires HIDE.
        setOnMouseMoved {
            if (boundsInLocal.contains(it.x, it.y) && currentFieldState == FieldState.FilledState) {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        (skinnable as ContactChooseField).fieldType,
                        "",
                        it
                    )
                )
            } else {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        (skinnable as ContactChooseField).fieldType,
                        "",
                        it
                    )
                )
            }
        }
    }

    /**
     * Row for the current model, placed in the popup above or below the list; clicking it asks the
     * control to move to FilledState.
     */
    private val chosenContactViewHolder = BaseContactViewHolder().apply {
        isFocusTraversable = false
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
        avatarLeftPosition = 16.0
        rightPadding = 16.0
        onMouseClicked = EventHandler {
            (skinnable as ContactChooseField).changeState(FieldState.FilledState)
        }
    }

    private val separator = Separator(Orientation.HORIZONTAL).apply {
        styleClass.add("contact-choose-field-separator")
    }

    /**
     * Placeholder for an empty result list; setEmptyListViewHolderText gives it its text, and
     * setViewHolderProgressIndicator swaps it for the spinner.
     */
    private val emptyListPlaceHolder = Label().apply {
        id = "emptyListPlaceHolder"
        styleClass += listOf("size-14", "medium", "color-grey-80")
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
    }

    private val popupList = NotificationListView<BasePersonModel>().apply {
        id = "popupList"
        accessibleText = "popupList"
        styleClass += "contact-choose-field-popup-list"
        isFocusTraversable = true

        // The fixed 64px cell size is also the per-row height used by changeListHeight and
        // calcPopupListHeight.
        selectionModel.selectionMode = SelectionMode.SINGLE
        fixedCellSize = 64.0
        needDisableKeyboardArrowSelect = false

        // launch returns at once, so endLoad runs as soon as the loading coroutine starts and not
        // when loadMoreItems completes; a null loadMoreItems loads nothing.
        val onNeedMoreItems = {
            launch {
                loadMoreItems?.invoke()
            }
            endLoad()
            Unit
        }

        this.onNeedMoreItems = onNeedMoreItems


        // Each updateItem builds a new BaseContactViewHolder sized to the container width; with
        // GRAPHIC_ONLY only that graphic shows, and empty cells get none.
        cellFactory = Callback {
            object : ListCell<BasePersonModel>() { //person cell
                init {
                    contentDisplay = ContentDisplay.GRAPHIC_ONLY
                }

                override fun updateItem(item: BasePersonModel?, empty: Boolean) {
                    super.updateItem(item, empty)

                    val personCell = BaseContactViewHolder().apply {
                        cellWidth = viewHolderContainer.width
                        avatarLeftPosition = 16.0
                        rightPadding = 16.0
                    }

                    if (empty || item == null) {
                        graphic = null
                    } else {
                        item.let { person ->
                            personCell.apply {
                                key = person.id
                                setAvatar(person.id, person.avatar, person.header)
                                headerText = person.header
                                subHeaderText = person.subHeader
                            }
                            graphic = personCell
                        }
                    }
                }
            }
        }

        // With a row selected, a different id first sets the model to null and then to the row, so
        // the change to another person passes through null. Example: model id 5 and row id 7 give
        // null, then 7; row id 5 is set directly. The search face is then left and the popup is
        // closed.
        setOnMouseClicked {
            val selectedItem = selectionModel.selectedItem
            if (selectedItem != null) {
                if (skinnable.model?.id != selectedItem.id) {
                    skinnable.model = null
                }
                skinnable.model = selectedItem
                hideSearchViewHolder()

                hidePopup()
            }
        }

        // Enter with a selection commits it and closes the popup; unlike the mouse path, the model
        // is not cleared first, and leaving search is left to the popup's hiding handler. UP and
        // DOWN with a selection pass through to normal list navigation.
        addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (keyEvent.code == KeyCode.UP || keyEvent.code == KeyCode.DOWN || keyEvent.code == KeyCode.ENTER) {
                if (selectionModel.selectedItem != null) {
                    if (keyEvent.code == KeyCode.ENTER) {
                        skinnable.model = selectionModel.selectedItem
                        hidePopup()
                    }
                } else if ((keyEvent.code == KeyCode.UP || keyEvent.code == KeyCode.DOWN)
                    && !keyEvent.isAltDown && !keyEvent.isControlDown
                ) {
                    selectionModel.select(0)
                    keyEvent.consume()
                } else {
                    if (keyEvent.code == KeyCode.ENTER) {
                        keyEvent.consume()
                    }
                }
            } else {
                // Any other key sends focus back to the search box, so typing lands in the search
                // text.
                searchTextField.requestFocus()
            }
        }

        // The list grows inside the popup's VBox; the 38px preferred height applies only until
        // changeListHeight sets it.
        VBox.setVgrow(this, Priority.ALWAYS)

        prefHeight = 38.0
    }
    /**
     * Shown next to the spinner in the progress placeholder; its text comes from
     * setSearchPlaceholderLabelText.
     */
    private val searchPlaceholderLabel = Label().apply { // placeholder label
        id = "searchPlaceholderLabel"
        styleClass += listOf("size-14", "medium", "color-grey-80")
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
    }

    /**
     * Set from outside; the list's need-more-items callback runs it in a coroutine.
     */
    var loadMoreItems: (suspend () -> Unit)? = null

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

    /**
     * Auto-hides on outside clicks and on Escape. autoFix is off, so the placement computed in
     * showPopup is kept as given. The stylesheets are added to the popup's own scene.
     */
    private val searchPopupList = Popup().apply {
        isAutoHide = true
        isHideOnEscape = true
        isAutoFix = false
        opacity = 1.0
        scene.stylesheets += listOf(R.get("/styles/general.css"), R.get("/styles/lists.css"))
        content += searchPopupListContainer
        // Reloads the items and makes sure the list is present. The chosen row and separator are
        // removed and then, when a model exists, put back. BOTTOM gives chosen row, separator,
        // list. TOP inserts the separator at 1 and the row at 2 after the list, which sits at
        // index 0, giving list, separator, chosen row.
        setOnShowing {
            popupList.items = (skinnable as ContactChooseField).getContactsList()
            if (!searchPopupListContainer.children.contains(popupList)) {
                searchPopupListContainer.children.add(popupList)

            }
            searchPopupListContainer.children.remove(chosenContactViewHolder)
            searchPopupListContainer.children.remove(separator)
            if (skinnable.model != null) {
                chosenContactViewHolder.setModel(skinnable.model!!)
                chosenContactViewHolder.cellWidth = viewHolderContainer.width
                searchPopupListContainer.children.apply {
                    if (currentPopupPosition == PopupPosition.BOTTOM) {
                        add(0, chosenContactViewHolder)
                        add(1, separator)
                    } else {
                        add(1, separator)
                        add(2, chosenContactViewHolder)
                    }
                }
            }

        }
        // Clears the control's contact list and moves focus off the search box; this runs on every
        // close, including auto-hide and Escape.
        setOnHiding {
            (skinnable as ContactChooseField).clearContactsList()
            changeStateFromSearch()
        }
        // Escape also leaves the search face, in addition to closing the popup.
        addEventFilter(KeyEvent.KEY_PRESSED) {
            if (it.code == KeyCode.ESCAPE) {
                hideSearchViewHolder()
            }
        }
    }
    /**
     * Screen point of a right click made outside search; showPopup opens the copy menu there once
     * the popup is up, and then clears it.
     */
    private var coords: Point2D? = null
    /**
     * Built by copyLocalizedContextMenu in init and again by createSearchTextFieldContextMenu.
     */
    private lateinit var searchFieldContextMenu: ContextMenu

    override var label: RequiredLabel? = null

    override var description: Label? = null

    override var errorBlock: Node? = null

    override var content: Node? = null

    /**
     * The order matters: the faces and content exist before bindListeners runs, and clickEvent and
     * currentFieldState are set before any handler can read them. The list is preloaded, and the
     * spinner placeholder is set because the placeholder starts out null.
     */
    init {
        label = RequiredLabel(
            "",
            FontUtils.FONT_14,
            Colors.GREY_90
        ).apply {
            id = "labelContactChooseField"
            VBox.setMargin(this, Insets(0.0, 0.0, 8.0, 0.0))
        }
        errorBlock = errorLabel
        viewHolderContainer.children.setAll(emptyViewHolder, searchViewHolder, filledViewHolder)

        content = viewHolderContainer

        // When the control is deactivated, the click is consumed and ignored. A click on the arrow
        // while searching leaves search by moving focus away; any other click asks the control to
        // change state.
        clickEvent = EventHandler { mouseEvent: MouseEvent ->
            if (skinnable.deactivate) {
                mouseEvent.consume()
                return@EventHandler
            }
            if (searchFieldArrowDownIcon.boundsInParent.contains(Point2D(mouseEvent.x, mouseEvent.y))) {
                if (currentFieldState == FieldState.SearchState) {
                    changeStateFromSearch()
                } else {
                    skinnable.changeState()
                }
            } else {
                skinnable.changeState()
            }
        }

        currentFieldState = FieldState.EmptyState
        searchFieldContextMenu = copyLocalizedContextMenu()

        createRootPane(skinnable.isFieldInErrorState())
        bindListeners()
        popupList.items = (skinnable as ContactChooseField).getContactsList()
        setViewHolderProgressIndicator()
        skinnable.createDisabledFieldContextMenu(localeService.tr("app.textaction.copy"))
        ((skinnable as ContactChooseField)).styleClass.add("contact-choose-field")
    }

    /**
     * Set by showPopup before the popup shows, and read by its showing handler to place the chosen
     * row above or below the list.
     */
    enum class PopupPosition {
        BOTTOM,
        TOP
    }

    private var currentPopupPosition: PopupPosition = PopupPosition.BOTTOM

    companion object {
        /**
         * Minimum width of the field container.
         */
        private const val POPUP_LIST_WIDTH = 375.0

        /**
         * Upper limit for the popup container and for the computed popup height.
         */
        private const val POPUP_MAX_HEIGHT = 400.0
    }

    private fun changeSearchFieldFieldFocus() {
        searchTextField.setFocus(false)
    }

    /**
     * Asks the control to change state, then takes focus away from the search box.
     */
    internal fun hideSearchViewHolder() {
        skinnable.changeState()
        changeSearchFieldFieldFocus()
    }

    /**
     * Lets the TextField build its menu, keeps it, and then detaches it from the field, so a right
     * click does not open it by default; it opens only through showSearchFieldContextMenu.
     */
    private fun copyLocalizedContextMenu(): ContextMenu {
        searchTextField.createContextMenu()
        val cm = searchTextField.contextMenu
        searchTextField.contextMenu = null
        return cm
    }

    /**
     * Call once: each call adds another set of listeners and filters.
     */
    fun bindListeners() {
        (skinnable as ContactChooseField).labelProperty.addListener { _, _, newValue ->
            label?.text = newValue
        }

        // Fires on both gaining and losing focus, so every focus change of the search box asks the
        // control to change state.
        searchTextField.focusedProperty().addListener { _, _, _ ->
            skinnable.changeState()
        }

        viewHolderContainer.widthProperty().addListener { _, _, newValue ->
            searchViewHolder.minWidth = newValue.toDouble()
            searchViewHolder.prefWidth = newValue.toDouble()
            searchViewHolder.maxWidth = newValue.toDouble()
            chosenContactViewHolder.cellWidth = newValue.toDouble()
        }

        // A right click on a deactivated control does nothing. While the popup is open, the copy
        // menu opens at once at the click's screen point. Otherwise the point is saved for
        // showPopup, the tooltip is removed and the state changes. Consuming the event in the
        // filter keeps clickEvent on the same container from also handling this click.
        viewHolderContainer.addEventFilter(MouseEvent.MOUSE_CLICKED) { mouseEvent ->
            if (mouseEvent.button === MouseButton.SECONDARY) {
                if (skinnable.deactivate) return@addEventFilter

                val localMouseCoords = filledViewHolder.localToScreen(
                    mouseEvent.x,
                    mouseEvent.y
                )
                if (currentFieldState == FieldState.SearchState && searchPopupList.isShowing) {
                    showSearchFieldContextMenu(localMouseCoords.x, localMouseCoords.y)
                } else {
                    coords = Point2D(localMouseCoords.x, localMouseCoords.y)
                    Tooltip.uninstall(filledViewHolder, null)
                    skinnable.changeState()
                    mouseEvent.consume()
                }
            }
        }
        content?.onMouseClicked = clickEvent
    }

    /**
     * First hides the face for currentFieldState and removes its click handler; leaving search
     * also moves focus off the box. When the requested state equals the current one, the same face
     * is hidden and shown again.
     */
    fun showContent(contentType: FieldState) {
        when (currentFieldState) {
            FieldState.EmptyState -> {
                emptyViewHolder.setVisibleAndManaged(false)
                emptyViewHolder.onMouseClicked = null
            }
            FieldState.SearchState -> {
                searchViewHolder.setVisibleAndManaged(false)
                changeStateFromSearch()
                searchViewHolder.onMouseClicked = null
            }
            FieldState.FilledState -> {
                filledViewHolder.setVisibleAndManaged(false)
                filledViewHolder.onMouseClicked = null
            }
        }
        val viewHolder = when (contentType) {
            FieldState.EmptyState -> {
                currentFieldState = FieldState.EmptyState
                // Entering EmptyState while the control is invalid but still has a model clears
                // the error colours and marks the control valid.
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
                setViewHolderProgressIndicator()
                searchViewHolder
            }
            FieldState.FilledState -> {
                // FilledState without a model falls back to EmptyState and its face.
                currentFieldState = if (skinnable.model != null) FieldState.FilledState else FieldState.EmptyState
                if (skinnable.model != null) {
                    filledViewHolder.text = skinnable.model!!.header
                    if (skinnable.deactivate){
                        skinnable.showDeactivateField()
                    } else {
                        skinnable.showActiveField()
                    }
                    filledViewHolder
                } else emptyViewHolder
            }
        }
        viewHolder.setVisibleAndManaged(true)
        // Clearing the text also clears the control's searchTextProperty through the binding, so
        // each search starts empty.
        if (contentType == FieldState.SearchState) {
            searchTextField.requestFocus()
            searchTextField.text = ""
        }
    }

    /**
     * Moves focus to the parent of the search box. This fires the search field's focus-loss
     * listener, which closes the popup and menu, and the bindListeners focus listener, which asks
     * the control to change state.
     */
    private fun changeStateFromSearch() {
        searchTextField.parent.requestFocus()
    }

    /**
     * The contains check keeps the disable class from being added twice; the arrow icon follows
     * the same flag.
     */
    fun setEmptyFieldBackground(isDisable: Boolean) {
        if (isDisable) {
            if (!emptyViewHolder.styleClass.contains("empty-viewholder-background-disable"))
                emptyViewHolder.styleClass.add("empty-viewholder-background-disable")
            emptyViewHolder.setDisabledArrowIcon()
        } else {
            if (emptyViewHolder.styleClass.contains("empty-viewholder-background-disable"))
                emptyViewHolder.styleClass.removeIf { it == "empty-viewholder-background-disable" }
            emptyViewHolder.setRegularArrowIcon()
        }
    }

    /**
     * Same as setEmptyFieldBackground, applied to the filled face.
     */
    fun setFilledFieldBackground(isDisable: Boolean) {
        if (isDisable) {
            if (!filledViewHolder.styleClass.contains("empty-viewholder-background-disable"))
                filledViewHolder.styleClass.add("empty-viewholder-background-disable")
            filledViewHolder.setDisabledArrowIcon()
        } else {
            if (filledViewHolder.styleClass.contains("empty-viewholder-background-disable"))
                filledViewHolder.styleClass.removeIf { it == "empty-viewholder-background-disable" }
            filledViewHolder.setRegularArrowIcon()
        }
    }


    fun setEmptyViewHolderParameters(
        newText: String? = null,
        newTextColor: Color? = null,
        newRegularColor: Color? = null,
        newHoverColor: Color? = null,
    ) {
        emptyViewHolder.setViewHolderParameters(newText, newTextColor, newRegularColor, newHoverColor)
    }

    /**
     * Picks one of three colour sets: error on a deactivated field (which also clears the empty
     * face's label states), error on an active field, or the normal greys and white.
     */
    fun changeError(isError: Boolean) {
        if (isError) {
            if (control.isFieldInDeactivateState()) {
                setEmptyViewHolderParameters(null, Colors.RED_PALE, Colors.ORANGE_PALE_LIGHT, Colors.RED_PALE_HOVER)
                setFilledViewHolderParameters(Colors.RED_PALE, Colors.RED_PALE_HOVER)
                emptyViewHolder.clearLabelStates()
            } else {
                setEmptyViewHolderParameters(null, Colors.RED_PALE, Colors.ORANGE_PALE_LIGHT, Colors.RED)
                setFilledViewHolderParameters(Colors.RED_PALE, Colors.ORANGE_PALE_LIGHT)
            }
        } else {
            setEmptyViewHolderParameters(null, Colors.GREY_60, Colors.WHITE, Colors.GREY_30)
            setFilledViewHolderParameters(Colors.GREY_90, Colors.WHITE)
        }
    }

    /**
     * Each non-null argument is applied in its own call; a null argument skips that call.
     */
    fun setFilledViewHolderParameters(
        textColor: Color? = null,
        newRegularColor: Color? = null,
    ) {
        if (textColor != null) filledViewHolder.setViewHolderParameters(newTextColor = textColor)
        if (newRegularColor != null) filledViewHolder.setViewHolderParameters(newRegularColor = newRegularColor)
    }

    override fun setPromptText(text: String?) {}

    /**
     * True only in SearchState while the search box holds focus.
     */
    fun isSearchFieldInFocus(): Boolean =
        control.state == FieldState.SearchState && searchTextField.isFocused

    fun setSearchFieldFocus() {
        searchTextField.requestFocus()
    }

    /**
     * Does nothing unless the control is in SearchState and the popup is closed; the popup width
     * is matched to the container.
     */
    fun showPopup(needCalcHeight: Boolean, newListSize: Int) {
        if (control.state == FieldState.SearchState && !searchPopupList.isShowing) {
            searchPopupListContainer.apply {
                minWidth = viewHolderContainer.width
                prefWidth = viewHolderContainer.width
                maxWidth = viewHolderContainer.width
            }
            // Without needCalcHeight, the full 400px is assumed when checking for room below.
            val maxHeightToShowBottom = if (needCalcHeight) min(calcPopupListHeight(newListSize), POPUP_MAX_HEIGHT)
            else POPUP_MAX_HEIGHT

            // If the bottom of the search face plus the popup height passes the visible screen
            // height, the popup is anchored by its bottom-left at the face's top (TOP); otherwise
            // it is anchored by its top-left at the face's bottom (BOTTOM). Example: bottom at 700
            // and visible height 1000. Five rows with a model give 65+320=385, and 1085 puts it on
            // top. Three rows without a model give 192, and 892 puts it below. The position is
            // recorded before show so the showing handler can read it.
            searchViewHolder.localToScreen(searchViewHolder.layoutBounds).let { location ->
                val anchorY: Double = if (location.maxY + maxHeightToShowBottom
                    > getVisibleHeightOfScreen(location.minX, location.minY)
                ) {
                    searchPopupList.anchorLocation = PopupWindow.AnchorLocation.WINDOW_BOTTOM_LEFT
                    currentPopupPosition = PopupPosition.TOP
                    location.minY
                } else {
                    searchPopupList.anchorLocation = PopupWindow.AnchorLocation.WINDOW_TOP_LEFT
                    currentPopupPosition = PopupPosition.BOTTOM
                    location.maxY
                }
                searchPopupList.show(searchViewHolder, location.minX - 4, anchorY)
                coords?.let {
                    showSearchFieldContextMenu(it.x, it.y)
                }
                coords = null
            }
        }
    }

    /**
     * Closing runs the popup's hiding handler, which clears the contact list.
     */
    internal fun hidePopup() {
        searchPopupList.hide()
    }

    /**
     * Builds a new box on each call. The shared searchPlaceholderLabel can have only one parent in
     * JavaFX, so adding it here takes it out of any earlier box.
     */
    private fun getProgressPlaceholder(): Node =
        HBox().apply {
            minWidth = 38.0
            minHeight = 38.0
            prefWidth = 38.0
            prefHeight = 38.0
            alignment = Pos.CENTER
            spacing = 12.0
            children += listOf(
                searchPlaceholderLabel,
                ProgressIndicator().apply {
                    minWidth = 18.0
                    minHeight = 18.0
                    prefWidth = 18.0
                    prefHeight = 18.0
                })
        }

    /**
     * Replaces only the empty-list placeholder or a missing one; a spinner that is already set is
     * kept.
     */
    fun setViewHolderProgressIndicator() {
        if (isPopupListPlaceholderEmpty() || isPopupListPlaceholderNull()) {
            popupList.placeholder = getProgressPlaceholder()
        }
    }

    fun isPopupListPlaceholderEmpty(): Boolean = popupList.placeholder == emptyListPlaceHolder

    fun isPopupListPlaceholderNull(): Boolean = popupList.placeholder == null


    /**
     * Unlike setViewHolderProgressIndicator, always replaces the current placeholder.
     */
    fun setProgressPopupListPlaceHolder() {
        popupList.placeholder = getProgressPlaceholder()
    }

    fun setEmptyViewHolder() {
        popupList.placeholder = emptyListPlaceHolder
    }

    fun setEmptyListViewHolderText() {
        emptyListPlaceHolder.text = localeService.tr("contact_choose_field.search.empty_list_placeholder")
    }

    fun createSearchTextFieldContextMenu() {
        searchFieldContextMenu = copyLocalizedContextMenu()
    }

    /**
     * Reloads items and adds the list when absent, with the separator before it when a model
     * exists. The height is 41px for no items, else rows times 64, so 3 items give 192; the
     * container's 400px limit caps it.
     */
    fun changeListHeight() {
        popupList.items = skinnable.getContactsList()
        if (!searchPopupListContainer.children.contains(popupList)) {
            if (skinnable.model != null)
                if (!searchPopupListContainer.children.contains(separator))
                    searchPopupListContainer.children += separator
            searchPopupListContainer.children += popupList
        }
        popupList.prefHeight = if (popupList.items.size == 0) 41.0
        else (popupList.items.size * popupList.fixedCellSize)
    }

    /**
     * Example: a model and 2 rows give 65+128=193; 7 rows without a model give 448, capped to 400.
     */
    private fun calcPopupListHeight(newListSize: Int): Double {
        var height = 0.0
        height += if (skinnable.model != null) {
            65.0
        } else 0.0
        height += if (newListSize != 0) newListSize * popupList.fixedCellSize else 41.0
        return min(height, POPUP_MAX_HEIGHT)
    }

    fun showArrow(needShow: Boolean) {
        emptyViewHolder.needArrow(needShow)
        filledViewHolder.needArrow(needShow)
    }

    /**
     * Index 1 sits just after the chosen row in the BOTTOM layout; nothing is added without a
     * model or when the separator is already present.
     */
    fun addSeparator() {
        if (skinnable.model != null) {
            if (!searchPopupListContainer.children.contains(separator))
                searchPopupListContainer.children.add(1, separator)
        }
    }

    fun removeSeparator() {
        if (searchPopupListContainer.children.contains(separator))
            searchPopupListContainer.children.remove(separator)
    }

    fun setErrorText(text: String) {
        errorLabel.text = text
    }

    /**
     * Returns the header last written to the filled face in showContent.
     */
    fun getFirstLineText(): String = filledViewHolder.text

    fun getSecondLineText(): String = ""

    fun setSearchPlaceholderLabelText(text: String) {
        searchPlaceholderLabel.text = text
    }

    /**
     * Opens the detached copy menu over the search box at the given screen coordinates.
     */
    private fun showSearchFieldContextMenu(x: Double, y: Double) {
        searchFieldContextMenu.show(searchTextField, x, y)
    }

}
