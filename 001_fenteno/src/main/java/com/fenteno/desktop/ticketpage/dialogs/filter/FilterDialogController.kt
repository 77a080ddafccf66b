/*
 * Builds a fixed-size dialog of nine ticket filter cells and turns the user's choices into a
 * TicketsFilterStateData handed back to the fragment. Each cell starts from the matching field of
 * the fragment's original filter state, and every value change re-checks all cells to show or hide
 * the reset button. Tooltip events coming up from the cells are handled by filling one shared
 * tooltip and installing or removing it on the event's target node. The init block must add the
 * cells to filterCellsPane before calling onSelectionChange, because that check only scans the
 * pane's children.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.Text

/**
 * Holds the layout nodes, the nine filter cells and one tooltip reused by every cell; the fragment
 * supplies initial state and item lists and receives the close and apply calls.
 */
class FilterDialogController(
    fragment: FilterDialogFragment,
    private val localeService: ILocale,
) : BaseController<FilterDialogFragment>(fragment) {

    /**
     * Used as both the minimum and maximum height below, so the dialog cannot grow or shrink
     * vertically.
     */
    private val dialogHeight: Double = 490.0

    /**
     * Equal min and max width, together with dialogHeight, fix the dialog at 400 by 490.
     */
    private val rootLayout: BorderPane = BorderPane().apply {
        id="anyNodeContainer"; accessibleText="anyNodeContainer"
        styleClass.add("dialog-container")
        minWidth = 400.0; minHeight = dialogHeight
        maxWidth = 400.0; maxHeight = dialogHeight
        stylesheets.add(R.get("/styles/tickets_list.css"))
    }

    private val headerText: Label = Label().apply {
        styleClass += listOf("size-14", "dialog-text-header", "medium")
        padding = Insets(21.0, 0.0, 0.0, 16.0)
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val closeButton: IconButton = IconButton().apply {
        styleClass += "clear-button"
        prefHeight = 24.0; prefWidth = 24.0
        HBox.setMargin(this, Insets(20.0, 12.0, 0.0, 0.0))
        icon = Icons["close"]
        // Closes without building a filter state, so nothing is applied.
        setOnMouseLeftClicked {
            fragment.closeDialog()
        }
    }

    private val headerPane: HBox = HBox()

    private val applyButton: Button = Button().apply {
        styleClass.addAll("select-column-button", "medium")
        setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                // The dialog is closed first, then applyClick reads the cells' current selections
                // and passes them to the fragment.
                fragment.closeDialog()
                applyClick()
            }
        }
    }

    private val cancelButton: Button = Button().apply {
        styleClass.addAll("filter-cancel-button", "medium")
        setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                // Only the primary button closes; other buttons are ignored and nothing is
                // applied.
                fragment.closeDialog()
            }
        }
    }

    private val resetButton: Button = Button().apply {
        styleClass.addAll("reset-all-button", "medium")
        // The cells are reset only on a primary click, but onSelectionChange runs after any mouse
        // button, so the button's visibility is always refreshed.
        setOnMouseClicked { event ->
            if (event.button == MouseButton.PRIMARY) {
                statusView.resetToDefault()
                priorityView.resetToDefault()
                subscriptionView.resetToDefault()
                channelView.resetToDefault()
                lineView.resetToDefault()
                kindView.resetToDefault()
                typeView.resetToDefault()
                executorView.resetToDefault()
                customerView.resetToDefault()
            }
            onSelectionChange()
        }
    }.also { AnchorPane.setLeftAnchor(it, 7.0); it.setVisible(false); it.setDisable(true) }

    private val buttonPane: HBox = HBox().apply {
        id="dialogButtonsContainer"; accessibleText="dialogButtonsContainer"
        spacing = 10.0
        padding = Insets(0.0, 7.0, 0.0, 0.0)
        alignment = Pos.CENTER_RIGHT
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val bottomPane: AnchorPane = AnchorPane().apply {
        padding = Insets(0.0, 0.0, 16.0, 0.0)
    }

    private val filterCellsPane: VBox = VBox().apply {
        // Events of this type that reach the pane from the filter cells go to
        // onTicketsListTooltip, which uses event.target to know which cell to attach the tooltip
        // to.
        addEventHandler(TicketsTooltipEvent.EMPTY) { event: TicketsTooltipEvent ->
            onTicketsListTooltip(event)
        }
        padding = Insets(18.0, 0.0, 0.0, 0.0)
    }

    /**
     * Each cell gets its tooltip type, its starting selection from originalFilterState (null when
     * there is no original state), the "any" key, its initial items and the locale service; its
     * change callback keeps the reset button in sync.
     */
    internal val statusView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.STATUS,
        fragment.originalFilterState?.statusId,
        "ticket_filter.any",
        fragment.getStatusIndexesAndNames(),
        localeService
    ).apply { setOnValueChanged {
        onSelectionChange() } }
    internal val priorityView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.PRIORITY,
        fragment.originalFilterState?.priority,
        "ticket_filter.any",
        fragment.getPriorityIndexesAndNames(),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val subscriptionView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.EYE,
        fragment.originalFilterState?.subscription,
        "ticket_filter.any",
        fragment.getSubscriptionIndexesAndNames(),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val channelView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.CHANNEL,
        fragment.originalFilterState?.channelId,
        "ticket_filter.any",
        fragment.getChannelIndexesAndNames(),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    /**
     * Line, kind and executor start with a single item from the fragment; their full lists arrive
     * later through setLinesList, setKindsList and setExecutorsList.
     */
    internal val lineView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.LINE,
        fragment.originalFilterState?.lineId,
        "ticket_filter.any",
        arrayListOf(fragment.lineSelectedValue),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val kindView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.KIND,
        fragment.originalFilterState?.kindId,
        "ticket_filter.any",
        arrayListOf(fragment.kindSelectedValue),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val typeView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.TYPE,
        fragment.originalFilterState?.typeId,
        "ticket_filter.any",
        fragment.createTypesList(),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val executorView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.EXECUTOR,
        fragment.originalFilterState?.executorId,
        "ticket_filter.any",
        arrayListOf(fragment.executorSelectedValue),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }
    internal val customerView: FilterCellViewHolder = FilterCellViewHolder(
        TicketsTooltipEvent.Type.INITIATOR_COUNTERPART,
        fragment.originalFilterState?.customerId,
        "ticket_filter.any",
        fragment.createCustomersList(),
        localeService
    ).apply { setOnValueChanged { onSelectionChange() } }

    /**
     * Description and value texts are measured together by computeTextListWidthByScreenWidth, and
     * its result becomes the tooltip text.
     */
    private val tooltipDescription: Text = Text().apply { styleClass.addAll("text", "color-white") }
    private val tooltipValue: Text = Text().apply { styleClass.addAll("text", "color-white", "semibold") }
    /**
     * One tooltip instance is shared by all cells, so each event overwrites the text shown for the
     * previous cell.
     */
    private val tooltip: LocalizedTooltip = LocalizedTooltip()

    init {
        buttonPane.children.setAll(
            cancelButton,
            applyButton
        )
        headerPane.children.setAll(
            headerText,
            closeButton
        )
        // Titles and button texts are set once here from the locale service.
        setupLabels()
        filterCellsPane.children.setAll(
            statusView,
            priorityView,
            subscriptionView,
            channelView,
            lineView,
            kindView,
            typeView,
            executorView,
            customerView
        )
        // Must follow the setAll above; until then the reset button keeps the hidden and disabled
        // state it was created with.
        onSelectionChange()
        bottomPane.children.setAll(
            resetButton,
            buttonPane
        )
        rootLayout.top = headerPane
        rootLayout.center = filterCellsPane
        rootLayout.bottom = bottomPane
        // Assigned last, after every region of rootLayout is filled.
        root = rootLayout
    }

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
    }

    private fun setupLabels() {
        headerText.text = localeService.tr("ticket_page.filter")
        applyButton.text =  localeService.tr("ticket_filter_element.apply")
        cancelButton.text =  localeService.tr("ticket_filter_element.cancel")
        resetButton.text =  localeService.tr("ticket_filter_element.reset_all")
        statusView.setTitleLabel(localeService.tr("ticket_filter_element.status"))
        priorityView.setTitleLabel(localeService.tr("ticket_filter_element.priority"))
        subscriptionView.setTitleLabel(localeService.tr("ticket_filter_element.tracking"))
        channelView.setTitleLabel(localeService.tr("ticket_filter_element.channel"))
        lineView.setTitleLabel(localeService.tr("ticket_filter_element.line"))
        kindView.setTitleLabel(localeService.tr("ticket_filter_element.kind"))
        typeView.setTitleLabel(localeService.tr("ticket_filter_element.type"))
        executorView.setTitleLabel(localeService.tr("ticket_filter_element.executor"))
        customerView.setTitleLabel(localeService.tr("ticket_filter_element.customer"))
    }

    internal fun applyClick() {
        // Each field takes the matching cell's current selected index, so a cell left at its
        // default is passed on in that state.
        val filterState = TicketsFilterStateData(
            statusId = statusView.getSelectedIndex(),
            priority = priorityView.getSelectedIndex(),
            subscription = subscriptionView.getSelectedIndex(),
            channelId = channelView.getSelectedIndex(),
            lineId = lineView.getSelectedIndex(),
            kindId = kindView.getSelectedIndex(),
            typeId = typeView.getSelectedIndex(),
            executorId = executorView.getSelectedIndex(),
            customerId = customerView.getSelectedIndex(),
            subscriptionType = fragment.originalFilterState?.subscriptionType,
        )
        fragment.applyChanges(filterState)
    }

    fun setLinesList(lines: List<Pair<String, String>> ) {
        // Replaces the line cell's items; each pair is handed to the cell as is.
        lineView.setItemsList(lines)
    }

    fun setKindsList(kinds: List<Pair<String, String>>) {
        kindView.setItemsList(kinds)
    }

    fun setExecutorsList(executors: List<Pair<String, String>>) {
        executorView.setItemsList(executors)
    }

    fun getSelectedKindName(): String {
        // Returns the text currently shown on the kind cell's menu button, not an id.
        return kindView.getCurrentMenuButtonText()
    }

    fun getSelectedLineName(): String {
        return lineView.getCurrentMenuButtonText()
    }

    fun getSelectedExecutorName(): String {
        return executorView.getCurrentMenuButtonText()
    }

    internal fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        // For example, a STATUS event with infoText "Open" fills the tooltip with the translated
        // status title followed by a colon and then "Open". Types without a branch here, such as
        // EYE from the subscription cell, return at once and leave the tooltip and its
        // installation unchanged.
        when (event.type) {
            TicketsTooltipEvent.Type.STATUS -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.status"))
            }

            TicketsTooltipEvent.Type.PRIORITY -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.priority"))
            }

            TicketsTooltipEvent.Type.CHANNEL -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.channel"))
            }

            TicketsTooltipEvent.Type.LINE -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.line"))
            }

            TicketsTooltipEvent.Type.KIND -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.kind"))
            }

            TicketsTooltipEvent.Type.TYPE -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.type"))
            }

            TicketsTooltipEvent.Type.EXECUTOR -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.executor"))
            }

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> {
                showPlainTooltip(event.infoText, localeService.tr("ticket_filter_element.customer"))
            }
            else -> return
        }
        // A tooltip with content is installed or removed according to the event state; an empty
        // one is always removed from the target.
        if (!tooltip.isTooltipEmpty()) {
            // event.target is cast to Node, so a non-Node target would throw ClassCastException.
            installTooltip(event.state, event.target as Node)
        } else {
            Tooltip.uninstall(event.target as Node, tooltip)
        }
    }

    private fun installTooltip(state: TicketsTooltipEvent.State, target: Node) {
        // SHOW attaches the shared tooltip to the hovered cell node, HIDE detaches it.
        when (state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(target, tooltip)
            }

            TicketsTooltipEvent.State.HIDE -> {
                Tooltip.uninstall(target, tooltip)
            }
        }
    }

    private fun showPlainTooltip(value: String, description: String) {
        // The colon is added here, so callers pass the bare translated title.
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        // Both Text nodes are measured against rootLayout, and the resulting text replaces
        // whatever the shared tooltip showed before.
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(rootLayout, listOf(tooltipDescription, tooltipValue)))
    }

    // The reset button is shown only while at least one filter differs from its default value.
    internal fun onSelectionChange() {
        var isDefaultState = true
        // Children that are not FilterCellViewHolder are skipped; a single cell off its default is
        // enough to leave the default state.
        filterCellsPane.children.forEach {
            if (it is FilterCellViewHolder) {
                if (!it.defaultValueSelected()) {
                    isDefaultState = false
                }
            }
        }
        // Visibility and disabled state are always set together, so a hidden reset button can
        // never be clicked.
        resetButton.setVisible(!isDefaultState)
        resetButton.setDisable(isDefaultState)
    }
}
