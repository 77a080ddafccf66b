/*
 * Builds the ticket list page and links its controls to the owning TicketsPageFragment. The layout
 * has a search row with a search field, a filters button with a count badge and a create button,
 * then a control panel with the column chooser, the sort menu and the filter markers, and finally
 * a container for the list view supplied by a TicketsListFragment. User actions go out to the
 * fragment as calls such as makeSearch, applySortMethod, showFiltersDialog and createNewTicket.
 * The fragment calls back into the public methods to attach the list, switch the search state, and
 * add or remove filter markers. Markers sit in either a one-row HBox or a wrapping FlowPane, and
 * filtersContainerType records which of the two holds them.
 */
package com.fenteno.desktop.ticketpage.controllers

import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.field.IconMenuButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.base.ui.utils.fadeIn
import com.fenteno.desktop.base.ui.utils.fadeOut
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.CHANNEL
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.EXECUTOR
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.EYE
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.INITIATOR_COUNTERPART
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.KIND
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.LINE
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.PRIORITY
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.STATUS
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type.TYPE
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ticketpage.cells.TicketListRepresentCell
import com.fenteno.desktop.ticketpage.controls.fields.FilterMarker
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment
import com.fenteno.desktop.ticketpage.models.TicketListRepresentModel
import com.fenteno.desktop.ui.controllers.BaseController
import com.sun.jna.Platform
import java.util.Locale
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle
import javafx.scene.text.Text
import javafx.util.Callback
import javafx.util.Duration

/**
 * Page controller: selectedSort is the sort shown first in the sort menu, and localeService
 * supplies every translated label, prompt and tooltip caption.
 */
class TicketsPageController(
    fragment: TicketsPageFragment,
    selectedSort: TicketsSort,
    private val localeService: ILocale
) : BaseController<TicketsPageFragment>(fragment) {

    private val mainLayout: AnchorPane
    private val searchAndButtonPane: HBox
    private val searchPane: StackPane
    private val searchField: TextField
    private val clearButton: IconButton
    private val filtersButtonStack: StackPane
    private var filtersButton: IconButton
    /**
     * Count badge drawn over the filters button. It is a child of filtersButtonStack only while
     * setValueIndicatorFilterCount has been given a non-zero count.
     */
    private val indicatorFiltersButton: Label
    private val plusButton: IconButton
    private val contentLayout: BorderPane
    private val controlPanel: AnchorPane
    private val controlButtonPane: HBox
    private val filterButtonPane: HBox
    private val filterButtonFlow: FlowPane
    private val comboboxRepresent: ComboBox<TicketListRepresentModel>
    private val iconButtonColumns: IconImage
    private val buttonColumns: Button
    private val buttonColumnsPane: StackPane
    private val ticketsSort: IconMenuButton<TicketsSort>
    private val ticketsListContainer: BorderPane

    /**
     * tooltipDescription and tooltipValue are reused for every marker tooltip. showPlainTooltip
     * refills them and measures them into the single shared tooltip.
     */
    private val tooltipDescription: Text
    private val tooltipValue: Text
    private val tooltip: LocalizedTooltip

    /**
     * Starts as HBOX. addFilterMarkers, removeFilterMarker and onLocaleChange work only on the
     * container this value names, so it must match where the markers actually are.
     */
    private var filtersContainerType = FiltersContainerType.HBOX

    init {
        mainLayout = AnchorPane().apply {
            id = "mainLayout"
            accessibleText = "mainLayout"
            stylesheets.addAll(R.get("/styles/tickets_list.css"))
            styleClass.add("tickets-container")

            // An event filter on the page root sees key presses before any child does. Any press
            // with Alt held is ignored entirely.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent: KeyEvent ->
                if (!keyEvent.isAltDown) {
                    // The shortcut modifier is Command on macOS and Control elsewhere.
                    val commandOrControllDown =
                        if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                    // On macOS, Control with a letter, digit or whitespace key is consumed here,
                    // so that combination never reaches the focused child.
                    when {
                        keyEvent.code == KeyCode.ESCAPE -> {
                            val text = searchField.text
                            // escapeKeyOrder gets true only when the search field holds text and
                            // does not have focus.
                            searchField.escapeKeyOrder(text.isNotEmpty() && !searchField.isFocused)
                        }
                        ((keyEvent.code == KeyCode.F) || (keyEvent.code == KeyCode.L))  && commandOrControllDown ->
                            searchField.requestFocus()

                        (keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)
                                && !keyEvent.isShortcutDown  && !(Platform.isMac() && keyEvent.isControlDown) -> {
                            // Typing a letter, digit or space anywhere on the page sends focus to
                            // the search field, unless another text field already has focus.
                            if (!searchField.isFocusInOtherTextField()) {
                                // If the unfocused field already holds exactly the typed
                                // character, it is cleared first. For example, with "a" in the
                                // field, pressing a clears it before focusing.
                                if (searchField.text == keyEvent.text && !searchField.isFocused) {
                                    searchField.clear()
                                }
                                searchField.requestFocus()
                            }
                        }
                        (keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)
                                && !keyEvent.isShortcutDown && Platform.isMac() && keyEvent.isControlDown ->
                            keyEvent.consume()
                    }
                }
            }
        }

        searchAndButtonPane = HBox().apply {
            id = "searchAndButtonPane"
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this,0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            spacing = 11.0
            padding = Insets(12.0, 12.0, 12.0, 12.0)
        }

        searchPane  = StackPane().apply {
            id = "searchListPane"
            HBox.setHgrow(this, Priority.ALWAYS)
        }

        // endEscapeAction takes the fragment out of the searchable state.
        searchField = TextField(150).apply {
            id = "searchField"
            accessibleText = "searchField"
            // Tab does not stop on this field. It gets focus through the shortcuts above, by
            // typing, or through requestFocus.
            isFocusTraversable = false
            styleClass.addAll("medium", "search-element", "search-text", "icon", "icon-search")
            endEscapeAction = {
                fragment.setSearchableState(false)
            }
        }

        clearButton = IconButton().apply {
            styleClass.add("clear-button")
            prefHeight = 24.0
            prefWidth = 24.0
            icon = Icons.get("close")
            // The clear button stays hidden until setSearchableTextState(true) shows it.
            isVisible = false
            toFront()
            StackPane.setAlignment(this, Pos.CENTER_RIGHT)
            StackPane.setMargin(this, Insets(0.0, 7.0, 0.0, 0.0))
        }

        // A fixed 41×41 stack holds the 40×40 filters button at top-left and the badge at
        // bottom-right, so the badge overlaps the button's corner.
        filtersButtonStack = StackPane().apply {
            maxHeight = 41.0
            minHeight = 41.0
            minWidth = 41.0
            maxWidth = 41.0
            HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 1.0))
        }

        filtersButton = IconButton().apply {
            id = "filtersButton"
            prefHeight = 40.0
            prefWidth = 40.0
            icon = Icons.get("filters")
            // The clip is a 40×40 rounded rectangle with 16 arcs, so the button's fill is cut to
            // rounded corners.
            Rectangle(40.0, 40.0).let {
                it.arcHeight = 16.0
                it.arcWidth = 16.0
                clip = it
            }
            // Only the primary mouse button opens the filters dialog.
            setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    fragment.showFiltersDialog()
                }
            }
            regularColor = Colors.GREY_30
            hoverColor = Colors.WHITE_LIGHT
            activeColor = Colors.GREY_30
            regularOutlineColor = Colors.GREY_50
            hoverOutlineColor = Colors.GREY_60
            activeOutlineColor = Colors.GREY_60
            StackPane.setAlignment(this, Pos.TOP_LEFT)
            setLocalizedTooltip("ticket_page.filter")
        }

        indicatorFiltersButton = Label().apply {
            styleClass.add("filter-indicator")
            prefHeight = 20.0
            minWidth = 0.0
            prefWidth = 20.0
            alignment = Pos.CENTER
            // The badge is mouse-transparent, so clicks on it reach the filters button underneath.
            isMouseTransparent = true
            StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        }

        plusButton = IconButton().apply {
            id = "plusButton"
            prefHeight = 40.0
            prefWidth = 40.0
            icon = Icons.get("plus-white")

            Rectangle(40.0, 40.0).let {
                it.arcHeight = 16.0
                it.arcWidth = 16.0
                clip = it
            }
            regularColor = Colors.GREEN_PALE
            hoverColor = Colors.GREEN_PALE_HOVER
            activeColor = Colors.GREEN_PALE_DARK
            setLocalizedTooltip("ticket_page.create_ticket")
            HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
            setOnMouseLeftClicked {
                fragment.createNewTicket()
            }
        }

        contentLayout = BorderPane().apply {
            // Content starts 64 px down, leaving room for the search row anchored above it.
            AnchorPane.setTopAnchor(this, 64.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
        }

        controlPanel = AnchorPane().apply {
            id = "controlPanel"
            accessibleText = "controlPanel"
            styleClass.add("tickets-container")
            padding = Insets(0.0, 0.0, 9.0, 0.0)
        }

        controlButtonPane = HBox().apply {
            AnchorPane.setTopAnchor(this, 9.0)
            AnchorPane.setLeftAnchor(this, 12.0)
        }

        filterButtonPane = HBox().apply {
            spacing = 8.0
            AnchorPane.setTopAnchor(this, 9.0)
            AnchorPane.setRightAnchor(this, 10.0)
            // The tooltip handler is registered on both marker containers because the markers may
            // live in either one. Tooltip events from a marker reach whichever container currently
            // holds it.
            addEventHandler(TicketsTooltipEvent.EMPTY, this@TicketsPageController::onTicketsListTooltip)
        }

        filterButtonFlow = FlowPane().apply {
            hgap = 8.0
            addEventHandler(TicketsTooltipEvent.EMPTY, this@TicketsPageController::onTicketsListTooltip)
        }

        comboboxRepresent = ComboBox<TicketListRepresentModel>().apply {
            id = "comboboxRepresent"
            accessibleText = "comboboxRepresent"
            styleClass.add("tickets-combo-box")
        }

        iconButtonColumns = IconImage().apply {
            // The icon shows its regular variant by default. The hover listener on
            // buttonColumnsPane switches it between hover and regular.
            icon = Icons.get("select-columns")?.regular
            prefWidth = 24.0
            prefHeight = 24.0
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
        }

        buttonColumns = Button().apply {
            styleClass.addAll("size-14", "medium")
            StackPane.setAlignment(this, Pos.CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 18.0))
        }

        buttonColumnsPane = StackPane().apply {
            styleClass.add("stack-pane-hover")
            hoverProperty().addListener { _, _, isHover ->
                if (isHover) iconButtonColumns.icon = Icons.get("select-columns")?.hover
                else iconButtonColumns.icon = Icons.get("select-columns")?.regular
            }
            // A primary click on the pane opens the columns dialog. bindListeners shares this same
            // handler with buttonColumns.
            setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY) {
                    fragment.showColumnsDialog()
                }
            }
        }

        // The sort menu offers CREATION and UPDATE, and the lambda maps each value to its
        // translated label.
        ticketsSort = IconMenuButton("sort", selectedSort, arrayListOf(TicketsSort.CREATION, TicketsSort.UPDATE)
        ) {
            when (it) {
                TicketsSort.CREATION -> localeService.tr("ticket_page.sort_by_create_date")
                TicketsSort.UPDATE -> localeService.tr("ticket_page.sort_by_change_date")
            }
        }.apply {
            // Each change of the selected sort is passed to the fragment.
            setOnChangeSelectedValue { sort -> fragment.applySortMethod(sort) }
            HBox.setMargin(this, Insets(3.0, 0.0, 0.0, 14.0))
        }

        ticketsListContainer = BorderPane().apply {
            id = "ticketsListContainer"
            accessibleText = "ticketsListContainer"
            styleClass.add("tickets-list-container")
        }

        tooltipDescription = Text().apply {
            styleClass.addAll("text", "color-white")
        }

        tooltipValue = Text().apply {
            styleClass.addAll("text", "color-white", "semibold")
        }

        tooltip = LocalizedTooltip()

        // These calls run after every field is assigned, because bindListeners uses buttonColumns,
        // searchField and clearButton. updateItems fills the sort labels.
        initControls()
        bindListeners()
        ticketsSort.updateItems()

        // The query is lowercased with Locale.ROOT and trimmed before it reaches the fragment. For
        // example, "  Foo " becomes "foo".
        searchField.onTextChangedAfterValidation { _,_ ->
            fragment.makeSearch(searchField.text.lowercase(Locale.ROOT).trim())
        }

        // The clear button is added after the search field, so it is drawn on top of the field's
        // right end.
        searchPane.children.addAll(searchField, clearButton)
        filtersButtonStack.children.add(filtersButton)
        searchAndButtonPane.children.setAll(searchPane, filtersButtonStack, plusButton)
        mainLayout.children.add(searchAndButtonPane)
        buttonColumnsPane.children.setAll(iconButtonColumns, buttonColumns)
        controlButtonPane.children.setAll(buttonColumnsPane, ticketsSort)
        controlPanel.children.setAll(controlButtonPane, filterButtonPane)
        contentLayout.top = controlPanel
        contentLayout.center = ticketsListContainer
        mainLayout.children.add(contentLayout)

        // Any width change re-checks marker placement. This includes the window resizing and the
        // marker pane growing as markers are added.
        contentLayout.widthProperty().addListener { _, _, _ ->
            checkMoveFilterMarkers()
        }

        filterButtonPane.widthProperty().addListener { _, _, _ ->
            checkMoveFilterMarkers()
        }

        // The flow wraps at the page width minus 28, which matches its 12 px left anchor plus a
        // right margin.
        filterButtonFlow.prefWrapLengthProperty().bind(mainLayout.widthProperty().subtract(28.0))

        // This first check changes nothing while the panel width is still 0 or below 50, because
        // canSwitchToFlow is false then.
        checkMoveFilterMarkers()
        setupLabels()
    }

    // Moves the filter markers into a wrapping flow below the controls when they don't fit in one row, and back when they do.
    fun checkMoveFilterMarkers() {
        // The width guard skips the switch before the first layout pass, when widths are still
        // zero.
        val canSwitchToFlow =
            filterButtonPane.children.size > 0 && controlPanel.width > 50.0
        // Markers move to the flow when the controls plus the markers exceed the page width minus
        // 30. For example, on a 600-wide page, 300 + 320 = 620 > 570, so they switch to FLOW.
        if (canSwitchToFlow && filtersContainerType == FiltersContainerType.HBOX &&
            (controlButtonPane.width + filterButtonPane.width > mainLayout.width - 30.0)
        ) {
            // A JavaFX node can have only one parent, so moving the markers into the flow leaves
            // filterButtonPane empty.
            filterButtonFlow.children.setAll(filterButtonPane.children)
            // Anchored 58 px down, the flow sits on a second line below the controls.
            AnchorPane.setTopAnchor(filterButtonFlow, 58.0)
            AnchorPane.setLeftAnchor(filterButtonFlow, 12.0)
            controlPanel.children.add(filterButtonFlow)
            filtersContainerType = FiltersContainerType.FLOW
        } else if (filtersContainerType == FiltersContainerType.FLOW) {
            // The one-row width is estimated as each marker's width plus 10. With markers of 100
            // and 120 that gives 240, and with controls at 300 on a 600 page, 540 < 570, so the
            // markers return to the HBox.
            var filterMarkersWidth = 0.0
            filterButtonFlow.children.forEach { filterMarkersWidth += (it as FilterMarker).width + 10 }
            if (controlButtonPane.width + filterMarkersWidth < mainLayout.width - 30.0) {
                filterButtonPane.children.setAll(filterButtonFlow.children)
                controlPanel.children.remove(filterButtonFlow)
                filtersContainerType = FiltersContainerType.HBOX
            }
        }
    }

    /**
     * The list fragment hands over its view through the callback, and that root node becomes the
     * center of the list container.
     */
    fun attachTicketsRepresentation(fragment: TicketsListFragment){
        fragment.attachToContainer {
            ticketsListContainer.center = it.getRootNode()
        }
    }

    fun getRootNode(): Parent {
        return mainLayout
    }

    /**
     * true marks the field as in progress and shows the clear button. The class is added at most
     * once because isSearchFieldActive reads it.
     */
    fun setSearchableTextState(state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) {
                searchField.styleClass.addAll("search-text-in-progress")
            }
        } else {
            searchField.text = ""
            // Focus moves to the parent so the field loses it. Focusing the field is what sets the
            // searchable state again in bindListeners.
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }

        clearButton.isVisible = state
    }

    override fun bindListeners() {
        // Binding to the pane's handler makes a click on the text button act the same as a click
        // on the pane around it.
        buttonColumns.onMouseClickedProperty().bind(buttonColumnsPane.onMouseClickedProperty())
        // Gaining focus makes the page searchable. Losing focus does nothing, and the state ends
        // only through the clear button or the field's endEscapeAction.
        searchField.focusedProperty().addListener { _, _, newVal ->
            if (newVal) {
                fragment.setSearchableState(true)
            }
        }
        // The clear button ends the searchable state through the fragment, which is expected to
        // call setSearchableTextState(false).
        clearButton.setOnMouseLeftClicked { fragment.setSearchableState(false) }
    }

    private fun setupLabels() {

        val searchLocale = "ticket_page.search_prompt"
        // If a hotkey is defined for this localization code, it is appended to the prompt after a
        // space. Otherwise the prompt is the translated text alone.
        searchField.promptText = getHotKeyByLocalizationCode(searchLocale)?.let {
            localeService.tr(searchLocale) + " $it"
        } ?: localeService.tr(searchLocale)

        buttonColumns.text = localeService.tr("ticket_page.select_columns")
    }

    /**
     * Every translated text is refreshed. Placement is then re-checked because marker widths
     * change with the length of their new labels.
     */
    override fun onLocaleChange() {
        setupLabels()
        searchField.createContextMenu()
        fragment.initComboboxValues()
        ticketsSort.updateItems()
        val markersPane = if (filtersContainerType == FiltersContainerType.HBOX) {
            filterButtonPane
        } else {
           filterButtonFlow
        }
        markersPane.children.forEach {
            (it as FilterMarker).updateLocale()
        }
        checkMoveFilterMarkers()
    }

    private fun initControls() {
        comboboxRepresent.run {
            // The dropdown cells and the button cell use the same cell class, so the selected item
            // looks like the list entries.
            cellFactory = Callback { TicketListRepresentCell() }
            buttonCell = TicketListRepresentCell()
        }
    }

    /**
     * Selects the first representation entry, if the combobox has any items.
     */
    fun selectFirstRepresent(){
        comboboxRepresent.selectionModel.selectFirst()
    }

    /**
     * Empties both containers but leaves the badge and filtersContainerType as they are.
     */
    fun clearFilterMarkers() {
        filterButtonPane.children.clear()
        filterButtonFlow.children.clear()
    }

    /**
     * Replaces the markers in whichever container is currently active.
     */
    fun addFilterMarkers(markers: ArrayList<FilterMarker>) {
        if (filtersContainerType == FiltersContainerType.HBOX) {
            filterButtonPane.children.setAll(markers)
        } else {
            filterButtonFlow.children.setAll(markers)
        }

        // The badge count excludes one marker, the reset marker that removeFilterMarker also
        // accounts for. So 4 markers show 3, while a list of 0 or 1 markers shows 1.
        if (markers.size > 1) {
            setValueIndicatorFilterCount(markers.size - 1)
        } else {
            setValueIndicatorFilterCount(1)
        }

        checkMoveFilterMarkers()
    }

    /**
     * Removes the marker of the given type with a slide-out animation and updates the badge.
     */
    fun removeFilterMarker(type: TicketsPageFragment.FilterMarkerType) {
        val activeContainer = if (filtersContainerType == FiltersContainerType.HBOX)
            filterButtonPane
        else
            filterButtonFlow

        // The badge is set from the count before removal, minus the removed marker and the reset
        // marker. For example, 4 children give 2, and 2 or fewer give 0, which hides the badge.
        if (activeContainer.children.size - 1 > 1) {
            setValueIndicatorFilterCount(activeContainer.children.size - 2)
        } else {
            setValueIndicatorFilterCount(0)
        }

        // If no marker has this type, the method stops here, after the badge has already been
        // updated.
        val markerToRemove =
            activeContainer.children.firstOrNull { (it as? FilterMarker)?.type == type } as FilterMarker?
                ?: return

        val index = activeContainer.children.indexOf(markerToRemove)
        activeContainer.children.remove(markerToRemove)

        // When only the reset marker remains, the container is emptied at once with no animation.
        if (activeContainer.children.size == 1 && activeContainer.children.last() is FilterMarker &&
            (activeContainer.children.last() as FilterMarker).type == TicketsPageFragment.FilterMarkerType.RESET_FILTERS) {
            activeContainer.children.clear()
            checkMoveFilterMarkers()
            return
        }

        // A spacer as wide as the removed marker takes its index, so the neighbouring markers do
        // not jump.
        val spacer = Region().apply {
            minWidth = 0.0
            maxWidth = markerToRemove.width
            prefWidth = maxWidth
        }
        activeContainer.children.add(index, spacer)

        // Over 100 ms the spacer's preferred width eases to 0, so the following markers slide
        // left.
        val timeline = Timeline().apply {
            val kvO = KeyValue(spacer.prefWidthProperty(), 0.0, Interpolator.EASE_IN)
            keyFrames.add(KeyFrame(Duration.millis(100.0), kvO))
        }

        // When the animation ends, the spacer is removed and placement is re-checked, since the
        // row is now narrower.
        timeline.setOnFinished { activeContainer.children.remove(spacer)
            checkMoveFilterMarkers() }
        timeline.playFX()
    }

    /**
     * Hides the badge and empties both containers, leaving filtersContainerType unchanged.
     */
    fun removeAllFilters() {
        setValueIndicatorFilterCount(0)
        filterButtonPane.children.clear()
        filterButtonFlow.children.clear()
        checkMoveFilterMarkers()
    }

    /**
     * Each known event type gets its translated caption and the event's infoText as the value. Any
     * other type returns without touching the tooltip.
     */
    internal fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            STATUS -> showPlainTooltip(event.infoText,localeService.tr("ticket_filter_element.status"))
            PRIORITY -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.priority"))
            CHANNEL -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.channel"))
            LINE -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.line"))
            KIND -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.kind"))
            TYPE -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.type"))
            EXECUTOR -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.executor"))
            INITIATOR_COUNTERPART -> showPlainTooltip(
                event.infoText,
                localeService.tr("ticket_filter_element.customer")
            )
            EYE -> showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.tracking"))
            else -> return
        }
        // An empty tooltip is uninstalled from the marker whatever the event state is.
        if (!tooltip.isTooltipEmpty()) {
            installTooltip(event.state, event.target as Node)
        } else {
            Tooltip.uninstall(event.target as Node, tooltip)
        }
    }

    /**
     * SHOW attaches the shared tooltip to the marker, and HIDE detaches it.
     */
    private fun installTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    private fun showPlainTooltip(value: String, description: String) {
        // The description gets a trailing colon. For example, "Status" and "Open" display as
        // "Status:" followed by "Open".
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        // The tooltip text is built from both Text nodes, sized against the page layout by
        // computeTextListWidthByScreenWidth.
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainLayout, listOf(tooltipDescription,
            tooltipValue
        )
        ))
    }

    /**
     * A count of 0 fades the badge out and removes it once the fade finishes. Any other count adds
     * the badge with a fade-in if it is absent, and always updates its number.
     */
    fun setValueIndicatorFilterCount(count: Int) {
        if (count == 0) {
            if (filtersButtonStack.children.contains(indicatorFiltersButton)) {
                indicatorFiltersButton.fadeOut {
                    filtersButtonStack.children.remove(indicatorFiltersButton)
                }
            }
        } else {
            if (!filtersButtonStack.children.contains(indicatorFiltersButton)) {
                filtersButtonStack.children.add(indicatorFiltersButton)
                indicatorFiltersButton.fadeIn()
            }
            indicatorFiltersButton.text = count.toString()
        }
    }

    /**
     * The searchable state is read from the style class that setSearchableTextState maintains.
     */
    fun isSearchFieldActive(): Boolean {
        return searchField.styleClass.contains("search-text-in-progress")
    }

    fun requestFocus() {
        searchField.requestFocus()
    }

    /**
     * Returns the sort currently selected in the sort menu.
     */
    fun getCurrentTicketsSortState(): TicketsSort {
        return ticketsSort.selectedValue
    }

    /**
     * Sets the columns icon back to its regular variant, as the hover listener does when the
     * pointer leaves.
     */
    fun repaintIcons() {
        iconButtonColumns.icon = Icons.get("select-columns")?.regular
    }

    companion object {
        private const val TAG = "TicketsPageController"
    }

    /**
     * Records which container holds the filter markers: the one-row HBox or the wrapping FlowPane.
     */
    enum class FiltersContainerType {
        HBOX,
        FLOW
    }
}
