/*
 * Builds and runs the JavaFX view for the tickets page: a search row with a search field, filters
 * button and create button, and a control panel above a container that receives the tickets list.
 * User actions (typing, clicks, sort changes, column and filter dialogs) are forwarded to the
 * owning TicketsPageFragment, and the fragment calls back into the public methods here to update
 * search state, filter markers, the filter count badge and the list content. Filter markers live
 * in one of two containers, a single-row HBox or a wrapping FlowPane, and checkMoveFilterMarkers
 * moves them between the two whenever widths change. filtersContainerType records which container
 * is active, and every marker operation reads it to pick the right one.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.getHotKeyByLocalizationCode
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.domain.entities.tickets.TicketsSort
import com.fenteno.desktop.ui.custom.controls.field.FilterMarker
import com.fenteno.desktop.ui.custom.controls.field.IconMenuButton
import com.fenteno.desktop.ui.stages.main.childs.tickets.cells.TicketListRepresentCell
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.models.TicketListRepresentModel
import com.fenteno.desktop.utils.fadeIn
import com.fenteno.desktop.utils.fadeOut
import com.fenteno.desktop.utils.isFocusInOtherTextField
import com.sun.jna.Platform
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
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
import java.util.ArrayList

/**
 * The constructor builds every node, wires handlers and assembles the scene tree in its init
 * block. selectedSort is the sort option shown as selected at start.
 */
class TicketsPageController (fragment: TicketsPageFragment, selectedSort: TicketsSort) : BaseController<TicketsPageFragment> (fragment) {

    private val mainLayout: AnchorPane
    private val searchAndButtonPane: HBox
    private val searchPane: StackPane
    private val searchField: TextField
    private val clearButton: IconButton
    private val filtersButtonStack: StackPane
    private var filtersButton: IconButton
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

    private val tooltipDescription: Text
    private val tooltipValue: Text
    private val tooltip: LocalizedTooltip

    /**
     * Records which container currently holds the filter markers. It starts as HBOX and is
     * switched only by checkMoveFilterMarkers. addFilterMarkers, removeFilterMarker and
     * onLocaleChange use it to choose the container.
     */
    private var filtersContainerType: FiltersContainerType

    init {
        filtersContainerType = FiltersContainerType.HBOX
        mainLayout = AnchorPane().apply {
            id = "mainLayout"
            accessibleText = "mainLayout"
            stylesheets.addAll(R["/styles/tickets_list.css"])
            styleClass.add("tickets-container")
            // The key handler is an event filter, so it sees key presses before the focused
            // control does. Its lambda refers to searchField, which is assigned later in this init
            // block. That is fine because the lambda only runs when a key event arrives, after
            // construction has finished.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
                if (!keyEvent.isAltDown) {
                    // On macOS the Command key (meta) stands in for Control, so Cmd+F or Cmd+L
                    // focuses search there, and Ctrl+F or Ctrl+L does so elsewhere.
                    val commandOrControlDown = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                    // Если нажата клавиша ESC
                    if (keyEvent.code == KeyCode.ESCAPE) {
                        // ЕСЛИ длина текста > 0 и поле не в фокусе
                        searchField.escapeKeyOrder(searchField.text.length > 0 && !searchField.isFocused)
                    } else if ((keyEvent.code == KeyCode.F || keyEvent.code == KeyCode.L) && commandOrControlDown) {
                        // Переводим фокус в поле ввода
                        searchField.requestFocus()
                    } else if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey)
                        && !keyEvent.isShortcutDown
                    ) {
                        // В MacOs для комбинации control+char поиск отключён
                        if (Platform.isMac() && keyEvent.isControlDown) {
                            // Consuming stops the Control+letter press from reaching any other
                            // handler, so no search is started from it.
                            keyEvent.consume()
                        } else if (!isFocusInOtherTextField(searchField)) {
                            // This branch runs only when focus is not already in some other text
                            // field. Typing a letter, digit or space anywhere else on the page
                            // then moves focus to the search field.
                            val text = searchField.text
                            // For example, if the field holds "a", is unfocused and the user
                            // presses A, the field is cleared before it gains focus.
                            if (text == keyEvent.text && !searchField.isFocused) {
                                // Если текст поля совпадает с нажатой клавишей и поле не в фокусе
                                searchField.clear()
                            }
                            // Переводим фокус в поле ввода
                            searchField.requestFocus()
                        }
                    }
                }
            }
        }
        // The search row spans the top of mainLayout. contentLayout is anchored 64 px below the
        // top so it starts under this row.
        searchAndButtonPane = HBox().apply {
            id = "searchAndButtonPane"
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            spacing = 11.0
            padding = Insets(12.0)
        }
        searchPane = StackPane().apply {
            id = "searchListPane"
            HBox.setHgrow(this, Priority.ALWAYS)
        }
        // The argument 150 is passed to the custom TextField constructor. When the field's escape
        // action ends, the fragment is told to leave the searchable state.
        searchField = TextField(150).apply {
            id = "searchField"
            accessibleText = "searchField"
            isFocusTraversable = false
            styleClass.addAll(
                "medium",
                "search-element",
                "search-text",
                "icon",
                "icon-search"
            )
            // setEndEscapeAction registers a callback that tells the fragment to leave searchable
            // mode.
            setEndEscapeAction { fragment.setSearchableState(false) }
        }
        // The clear button sits inside searchPane on top of the field's right edge. It stays
        // hidden until setSearchableTextState(true) makes it visible.
        clearButton = IconButton().apply {
            styleClass.add("clear-button")
            prefHeight = 24.0
            prefWidth = 24.0
            icon = Icons["close"]
            isVisible = false
            toFront()
            StackPane.setAlignment(this, Pos.CENTER_RIGHT)
            StackPane.setMargin(this, Insets(0.0, 7.0, 0.0, 0.0))
        }
        // The stack has a fixed size of 41 x 41 around the 40 px filters button. This lets the
        // count badge, aligned bottom-right, overlap the button's corner.
        filtersButtonStack = StackPane().apply {
            maxHeight = 41.0
            minHeight = 41.0
            minWidth = 41.0
            maxWidth = 41.0
            HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 1.0))
        }
        filtersButton = IconButton().apply {
            id = "filtersButton"
            this.prefHeight = 40.0
            this.prefWidth = 40.0
            this.icon = Icons["filters"]
            // Clipping to a rounded rectangle gives the button rounded corners of 16 px arc.
            this.clip = Rectangle(40.0, 40.0).apply {
                arcHeight = 16.0
                arcWidth = 16.0
            }
            onMouseClicked = EventHandler {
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
        }.also {
            setLocalizedTooltip(it, "ticket_page.filter")
        }
        // The count badge is mouse-transparent, so clicks on it pass through to the filters button
        // underneath. It is added to and removed from filtersButtonStack only by
        // setValueIndicatorFilterCount.
        indicatorFiltersButton = Label().apply {
            styleClass.add("filter-indicator")
            prefHeight = 20.0
            minWidth = 0.0
            prefWidth = 20.0
            alignment = Pos.CENTER
            isMouseTransparent = true
            StackPane.setAlignment(this, Pos.BOTTOM_RIGHT)
        }
        plusButton = IconButton().apply {
            id = "plusButton"
            prefHeight = 40.0
            prefWidth = 40.0
            icon = Icons["plus-white"]
            clip = Rectangle(40.0, 40.0).apply {
                arcHeight = 16.0
                arcWidth = 16.0
            }
            regularColor = Colors.GREEN_PALE
            hoverColor = Colors.GREEN_PALE_HOVER
            activeColor = Colors.GREEN_PALE_DARK
            setLocalizedTooltip(this, "ticket_page.create_ticket")
            HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
            // setOnMouseLeftClicked forwards a left click to fragment.createNewTicket.
            setOnMouseLeftClicked {
                fragment.createNewTicket()
            }
        }

        contentLayout = BorderPane().apply {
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

        // This is the left side of the control panel: the column chooser and the sort menu.
        controlButtonPane = HBox().apply {
            AnchorPane.setTopAnchor(this, 9.0)
            AnchorPane.setLeftAnchor(this, 12.0)
        }

        // This is the right side of the control panel and the default home of the filter markers.
        // It listens for TicketsTooltipEvent so that markers can show tooltips.
        filterButtonPane = HBox().apply {
            spacing = 8.0
            AnchorPane.setTopAnchor(this, 9.0)
            AnchorPane.setRightAnchor(this, 10.0)
            addEventHandler(TicketsTooltipEvent.EMPTY) {
                onTicketsListTooltip(it)
            }
        }

        // This is the wrapping alternative to filterButtonPane. It registers the same tooltip
        // handler, so markers keep their tooltips after they move here.
        filterButtonFlow = FlowPane().apply {
            hgap = 8.0
            addEventHandler(TicketsTooltipEvent.EMPTY) {
                onTicketsListTooltip(it)
            }
        }

        comboboxRepresent = ComboBox<TicketListRepresentModel>().apply {
            id = "comboboxRepresent"
            accessibleText = "comboboxRepresent"
            styleClass.add("tickets-combo-box")
        }

        iconButtonColumns = IconImage().apply {
            icon = Icons["select-columns"]?.regular
            prefWidth = 24.0
            prefHeight = 24.0
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
        }

        buttonColumns = Button().apply {
            styleClass.addAll("size-14", "medium")
            text = tr("ticket_page.select_columns")
            StackPane.setAlignment(this, Pos.CENTER)
            StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 18.0))
        }

        buttonColumnsPane = StackPane().apply {
            styleClass.add("stack-pane-hover")
            // The hover listener swaps the column icon between its hover and regular variants as
            // the pointer enters and leaves the pane.
            hoverProperty().addListener { _, _, isHover ->
                if (isHover) {
                    iconButtonColumns.icon = Icons["select-columns"]?.hover
                } else {
                    iconButtonColumns.icon = Icons["select-columns"]?.regular
                }
            }
            onMouseClicked = EventHandler {
                if (it.button == MouseButton.PRIMARY) {
                    fragment.showColumnsDialog()
                }
            }
        }

        // The sort menu offers creation date and update date. The lambda maps each option to its
        // localized label. ticketsSort.updateItems in onLocaleChange presumably re-reads these
        // labels.
        ticketsSort = IconMenuButton("sort", selectedSort, arrayListOf(TicketsSort.CREATION, TicketsSort.UPDATE)) {
            when(it) {
                TicketsSort.CREATION -> tr("ticket_page.sort_by_create_date")
                TicketsSort.UPDATE -> tr("ticket_page.sort_by_change_date")
            }
        }.apply {
            // Every change of the selected sort option is passed to fragment.applySortMethod.
            setOnChangeSelectedValue {
                fragment.applySortMethod(it)
            }
            HBox.setMargin(this, Insets(3.0, 0.0, 0.0, 14.0))
        }

        ticketsListContainer = BorderPane().apply {
            id = "ticketsListContainer"
            accessibleText = "ticketsListContainer"
            styleClass.add("tickets-list-container")
        }
        // Tooltips
        tooltipDescription = Text().apply {
            styleClass.addAll("text", "color-white")
        }
        tooltipValue = Text().apply {
            styleClass.addAll("text", "color-white", "semibold")
        }
        tooltip = LocalizedTooltip()

        // initControls and bindListeners run only after every field has been assigned, because
        // both read fields set above.
        initControls()
        bindListeners()

        // The search text is lower-cased and trimmed before it reaches the fragment. For example,
        // "  Foo " becomes "foo".
        searchField.onTextChangedAfterValidation { _, _ ->
            fragment.makeSearch(searchField.text.lowercase().trim())
        }
        searchPane.children.addAll(searchField, clearButton)
        filtersButtonStack.children.addAll(filtersButton)
        searchAndButtonPane.children.setAll(searchPane, filtersButtonStack, plusButton)
        mainLayout.children.add(searchAndButtonPane)
        buttonColumnsPane.children.setAll(iconButtonColumns, buttonColumns)
        controlButtonPane.children.setAll(buttonColumnsPane, ticketsSort)
        controlPanel.children.setAll(controlButtonPane, filterButtonPane)
        contentLayout.top = controlPanel
        contentLayout.center = ticketsListContainer
        mainLayout.children.add(contentLayout)

        contentLayout.widthProperty().addListener { _, _, _ ->
            checkMoveFilterMarkers()
        }

        filterButtonPane.widthProperty().addListener { _, _, _ ->
            checkMoveFilterMarkers()
        }

        // The flow wraps at mainLayout's width minus 28 px. It therefore reflows on its own as the
        // window is resized.
        filterButtonFlow.prefWrapLengthProperty().bind(mainLayout.widthProperty().subtract(28.0))

        // The layout check runs once at construction. Widths are still zero at this point, so this
        // call does nothing until the width listeners fire after layout.
        checkMoveFilterMarkers()

        setupLabels()
    }

    fun getRootNode(): Parent = mainLayout

    fun getCurrentTicketsSortState (): TicketsSort = ticketsSort.selectedValue

    /**
     * Moves the markers into the FlowPane when they no longer fit beside the left controls, and
     * back into the HBox when they fit again. Nothing moves until there are markers and the
     * control panel is wider than 50 px.
     */
    fun checkMoveFilterMarkers () {
        val isFlowShouldBeApplied = filterButtonPane.children.size > 0 && controlPanel.width > 50.0

        // Example: with mainLayout 900 px wide, controlButtonPane 400 px and filterButtonPane 500
        // px, the sum 900 exceeds 870. The markers then move to the flow, which is anchored 58 px
        // down and 12 px from the left of controlPanel.
        if (isFlowShouldBeApplied && filtersContainerType == FiltersContainerType.HBOX &&
                controlButtonPane.width + filterButtonPane.width > mainLayout.width - 30.0
        ) {
            filterButtonFlow.children.setAll(filterButtonPane.children)
            AnchorPane.setTopAnchor(filterButtonFlow, 58.0)
            AnchorPane.setLeftAnchor(filterButtonFlow, 12.0)
            controlPanel.children.add(filterButtonFlow)
            filtersContainerType = FiltersContainerType.FLOW
        }  else {
            // The way back measures each marker's own width plus 10 px, not the width of the pane.
            // Example: three markers of 90 px total 300. With controlButtonPane 400 and mainLayout
            // 900, 700 is less than 870, so the markers return to the HBox and the flow is removed
            // from the panel.
            if (filtersContainerType == FiltersContainerType.FLOW) {
                var totalWidthChilds = 0.0
                filterButtonFlow.children.forEach { totalWidthChilds += (it as FilterMarker).width + 10.0 }
                if (controlButtonPane.width + totalWidthChilds < mainLayout.width - 30.0) {
                    filterButtonPane.children.setAll(filterButtonFlow.children)
                    controlPanel.children.remove(filterButtonFlow)
                    filtersContainerType = FiltersContainerType.HBOX
                }
            }
        }
    }

    /**
     * Hands the fragment a callback that places its root node in the centre of
     * ticketsListContainer. When the callback runs is up to the fragment.
     */
    fun attachTicketsRepresentation (fragment: TicketsListFragment) {
        fragment.attachToContainer { ticketsListContainer.center = it.getRootNode() }
    }

    /**
     * The "search-text-in-progress" style class doubles as the searchable flag that
     * isSearchFieldActive reads. The contains check keeps it from being added twice. Turning the
     * state off clears the text and moves focus to the field's parent, so the field loses focus.
     * The clear button is shown only while the state is on.
     */
    fun setSearchableTextState (state: Boolean) {
        if (state) {
            if (!searchField.styleClass.contains("search-text-in-progress")) searchField.styleClass.add("search-text-in-progress")
        } else {
            searchField.text = ""
            searchField.parent.requestFocus()
            searchField.styleClass.remove("search-text-in-progress")
        }
        clearButton.isVisible = state
    }
    protected fun bindListeners() {
        // Binding the button's click handler to the pane's handler means a click on the button
        // text also opens the columns dialog.
        buttonColumns.onMouseClickedProperty().bind(buttonColumnsPane.onMouseClickedProperty())

        // Gaining focus turns the searchable state on. Losing focus does not turn it off; only the
        // clear button or the escape action do that.
        searchField.focusedProperty().addListener { _, _, newVal ->
            if (newVal) fragment.setSearchableState(true)
        }

        clearButton.setOnMouseLeftClicked {
            fragment.setSearchableState(false)
        }
    }

    private fun setupLabels() {
        // The prompt shows the localized text followed by the hotkey when
        // getHotKeyByLocalizationCode returns one, and the plain text otherwise.
        searchField.promptText = getHotKeyByLocalizationCode("ticket_page.search_prompt").let {
            if (it != null) tr("ticket_page.search_prompt") + " " + it else tr("ticket_page.search_prompt")
        }
        buttonColumns.text = tr("ticket_page.select_columns")
    }

    /**
     * Refreshes every localized text: labels, the search field's context menu, the combobox values
     * from the fragment, the sort menu items and the markers in the active container. Marker
     * widths can change with the language, so the layout check runs last.
     */
    override fun onLocaleChange() {
        setupLabels()
        searchField.createContextMenu()
        fragment.initComboboxValues()
        ticketsSort.updateItems()
        (if (filtersContainerType == FiltersContainerType.HBOX) filterButtonPane else filterButtonFlow).children.forEach {
            (it as FilterMarker).updateLocale()
        }
        checkMoveFilterMarkers()
    }

    /**
     * Both the drop-down rows and the closed combobox's button cell use TicketListRepresentCell.
     */
    private fun initControls () {
        comboboxRepresent.cellFactory = Callback {
            TicketListRepresentCell()
        }

        comboboxRepresent.buttonCell = TicketListRepresentCell()
    }

    fun selectFirstRepresent () {
        comboboxRepresent.selectionModel.selectFirst()
    }

    /**
     * Empties both containers but leaves the count badge and filtersContainerType as they are.
     */
    fun clearFilterMarkers() {
        filterButtonPane.children.clear()
        filterButtonFlow.children.clear()
    }

    /**
     * Markers replace the contents of whichever container is active. The badge then shows one less
     * than the number of markers, because one entry is not counted as a filter; removeFilterMarker
     * treats a lone RESET_FILTERS marker as an empty holder. Example: three markers show 2. A list
     * of one marker shows 1.
     */
    fun addFilterMarkers (markers: ArrayList<FilterMarker>) {
        if (filtersContainerType == FiltersContainerType.HBOX) {
            filterButtonPane.children.setAll(markers)
        } else {
            filterButtonFlow.children.setAll(markers)
        }
        if (markers.size > 1) {
            setValueIndicatorFilterCount(markers.size - 1)
        } else {
            setValueIndicatorFilterCount(1)
        }
        checkMoveFilterMarkers()
    }

    /**
     * The badge is updated before the marker is looked up. It shows the current child count minus
     * 2, or 0 when that would be 1 or less. Example: 4 children show 2, and 2 children show 0. If
     * no marker of the given type exists, the method returns after this update.
     */
    fun removeFilterMarker(type: TicketsPageFragment.FilterMarkerType) {
        val activeContainer = if (filtersContainerType == FiltersContainerType.HBOX) filterButtonPane else filterButtonFlow
        if ((activeContainer.children.size - 1) > 1) {
            setValueIndicatorFilterCount((activeContainer.children.size - 1) - 1)
        } else {
            setValueIndicatorFilterCount(0)
        }
        val activeMarker = activeContainer.children.firstOrNull { it is FilterMarker && it.type == type } as FilterMarker? ?: return
        val index = activeContainer.children.indexOf(activeMarker)
        activeContainer.children.remove(activeMarker)
        // When only the RESET_FILTERS marker remains, the holder is emptied without animation and
        // the layout is rechecked.
        if (activeContainer.children.size == 1 && (activeContainer.children.last() as? FilterMarker)?.type == TicketsPageFragment.FilterMarkerType.RESET_FILTERS) {
            // Cleanup holder
            activeContainer.children.clear()
            checkMoveFilterMarkers()
            return
        }
        // Add space placeholder for animation
        val spacer = Region().apply {
            minWidth = 0.0
            maxWidth = activeMarker.width
            prefWidth = maxWidth
        }
        activeContainer.children.add(index, spacer)
        playFX(Timeline().also {
            it.keyFrames.add(KeyFrame(Duration.millis(100.0), KeyValue(spacer.prefWidthProperty(), 0.0, Interpolator.EASE_IN)))
            it.onFinished = EventHandler {
                activeContainer.children.remove(spacer)
                checkMoveFilterMarkers()
            }
        })
    }

    /**
     * Resets the badge and both containers. filtersContainerType is not changed here, but the
     * final layout check can switch FLOW back to HBOX, because an empty flow measures 0 px.
     */
    fun removeAllFilters() {
        setValueIndicatorFilterCount(0)
        filterButtonPane.children.clear()
        filterButtonFlow.children.clear()
        checkMoveFilterMarkers()
    }

    /**
     * Picks the localized label for the marker type and fills the shared tooltip texts. Unknown
     * types return before the tooltip is touched. If the tooltip text turns out empty, it is
     * uninstalled from the target whatever the requested state.
     */
    private fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.STATUS -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.status"))
            }
            TicketsTooltipEvent.Type.PRIORITY -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.priority"))
            }
            TicketsTooltipEvent.Type.CHANNEL -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.channel"))
            }
            TicketsTooltipEvent.Type.LINE -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.line"))
            }
            TicketsTooltipEvent.Type.KIND -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.kind"))
            }
            TicketsTooltipEvent.Type.TYPE -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.type"))
            }
            TicketsTooltipEvent.Type.EXECUTOR -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.executor"))
            }
            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.customer"))
            }
            TicketsTooltipEvent.Type.EYE -> {
                showPlainTooltip(event.infoText, tr("ticket_filter_element.tracking"))
            }
            else -> return
        }
        if (!tooltip.isTooltipEmpty) {
            installTooltip(event.state, event.target as Node)
        } else {
            Tooltip.uninstall(event.target as Node, tooltip)
        }
    }

    /**
     * SHOW installs the one shared tooltip on the target node, and HIDE uninstalls it. All markers
     * use the same tooltip instance.
     */
    private fun installTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when(state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(target, tooltip)
            }
            TicketsTooltipEvent.State.HIDE -> {
                Tooltip.uninstall(target, tooltip)
            }
        }
    }

    /**
     * The label gets a trailing colon, for example "Status:" followed by the value. Both Text
     * nodes are measured against mainLayout by computeTextListWidthByScreenWidth, and the result
     * becomes the tooltip content.
     */
    private fun showPlainTooltip (value: String, description: String) {
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(mainLayout, listOf(tooltipDescription, tooltipValue)))
    }

    /**
     * Zero fades the badge out and detaches it from the stack only after the fade completes. Any
     * other count attaches the badge with a fade-in if it is missing and shows the number, for
     * example 3 shows "3".
     */
    fun setValueIndicatorFilterCount (count: Int) {
        if (count == 0) {
            if (filtersButtonStack.children.contains(indicatorFiltersButton)) indicatorFiltersButton.fadeOut {
                filtersButtonStack.children.remove(indicatorFiltersButton)
            }
        } else {
            if (!filtersButtonStack.children.contains(indicatorFiltersButton)) {
                filtersButtonStack.children.add(indicatorFiltersButton)
                indicatorFiltersButton.fadeIn()
            }
            indicatorFiltersButton.text = "$count"
        }
    }

    /**
     * Reads the style class set by setSearchableTextState, so it reports true only between a true
     * call and the next false call.
     */
    fun isSearchFieldActive () = searchField.styleClass.contains("search-text-in-progress")

    fun requestFocus() {
        searchField.requestFocus()
    }

    /**
     * Resets the column icon to its regular variant, the same icon the hover listener restores
     * when the pointer leaves.
     */
    fun repaintIcons() {
        iconButtonColumns.icon = Icons["select-columns"]?.regular
    }

    /**
     * HBOX means the markers sit in filterButtonPane. FLOW means they sit in filterButtonFlow
     * below the control buttons.
     */
    enum class FiltersContainerType {
        HBOX, FLOW
    }

    companion object {
        private const val TAG = "TicketsPageController"
    }
}
