/*
 * Builds a fixed-size ticket filter dialog with a header and close icon, nine filter cells, and a
 * bottom bar with reset, cancel and apply buttons. Each cell starts from the matching field of the
 * fragment's originalFilterState, and each value change calls onSelectionChange, which shows and
 * enables the reset button only while some cell is off its default. Apply closes the dialog,
 * collects every cell's selectedIndex into a TicketsFilterStateData and hands it to the fragment's
 * applyChanges. Tooltip events from the cells are caught on their container, written into one
 * shared tooltip as "label: value", then installed on or removed from the event target.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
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

class FilterDialogController(fragment: FilterDialogFragment): BaseController<FilterDialogFragment>(fragment) {

    /**
     * Used as both minimum and maximum height, so with the equal width bounds below the dialog is
     * pinned at 400 x 490.
     */
    private val dialogHeight = 490.0
    /**
     * Serves as the dialog root and as the reference node that showPlainTooltip passes for tooltip
     * width computation.
     */
    private val rootLayout = BorderPane().apply {
        id = "anyNodeContainer"
        accessibleText = "anyNodeContainer"
        styleClass.add("dialog-container")
        minWidth = 400.0
        minHeight = dialogHeight
        maxWidth = 400.0
        maxHeight = dialogHeight
        stylesheets.addAll(
            R["/styles/tickets_list.css"]
        )
    }

    private val headerText = Label(tr("ticket_page.filter")).apply {
        styleClass.addAll(
            "size-14",
            "dialog-text-header",
            "medium"
        )
        padding = Insets(21.0, 0.0, 0.0, 16.0)
        alignment = Pos.CENTER_LEFT
        maxWidth = Double.MAX_VALUE
        // Letting the label take all spare width pushes the close button to the right edge of the
        // header row.
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private val closeButton = IconButton().apply {
        styleClass.add("clear-button")
        prefHeight = 24.0
        prefWidth = 24.0
        HBox.setMargin(this, Insets(20.0, 12.0, 0.0, 0.0))
        icon = Icons["close"]
        // Closing here only dismisses the dialog; no state is sent to the fragment.
        setOnMouseLeftClicked {
            fragment.closeDialog()
        }
    }

    private val headerPane = HBox()

    private val applyButton = Button(tr("app.apply")).apply {
        styleClass.addAll("select-column-button", "medium")
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                fragment.closeDialog()
                // The dialog is closed first, so applyClick reads the cells' selections after
                // closeDialog has returned.
                applyClick()
            }
        }
    }

    private val cancelButton = Button(tr("dialog.clients_filter.cancel_button")).apply {
        styleClass.addAll("filter-cancel-button", "medium")
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                // Cancel discards the current selections because applyClick is never called on
                // this path.
                fragment.closeDialog()
            }
        }
    }

    private val resetButton = Button(tr("ticket_filter_element.reset_all")).apply {
        styleClass.addAll(
            "reset-all-button",
            "medium"
        )
        setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                // Each cell goes back to its own default, the "ticket_filter.any" entry passed at
                // construction.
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
            // Sits outside the primary-button check, so any mouse button recomputes the reset
            // button's state even when nothing was reset.
            onSelectionChange()
        }
        AnchorPane.setLeftAnchor(this, 7.0)
        // Starts hidden and disabled; this class never calls onSelectionChange during
        // construction, so the button stays hidden until a cell reports a change.
        isVisible = false
        isDisable = true
    }


    private val buttonPane = HBox().apply {
        id = "dialogButtonsContainer"
        accessibleText = "dialogButtonsContainer"
        spacing = 10.0
        padding = Insets(0.0, 7.0, 0.0, 0.0)
        alignment = Pos.CENTER_RIGHT
        // Anchored right while the reset button is anchored left in the same AnchorPane, keeping
        // the two groups at opposite ends of the bottom bar.
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val bottomPane = AnchorPane().apply {
        padding = Insets(0.0, 0.0, 16.0, 0.0)
    }

    // Lists of filter controllers 
    private val filterCellsPane = VBox().apply {
        // The cells are children of this box, so tooltip events they fire are handled here in one
        // place rather than per cell.
        addEventHandler(TicketsTooltipEvent.EMPTY) {
            onTicketsListTooltip(it)
        }
        padding = Insets(18.0, 0.0, 0.0, 0.0)
    }

    // Filter cells
    internal val statusView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.STATUS,
        tr("ticket_filter_element.status"),
        fragment.originalFilterState?.let { data -> data.statusId },
        "ticket_filter.any",
        fragment.statusIndexesAndNames
    ).apply {
        // Each cell is built from its tooltip event type, a translated label, its initial value
        // from originalFilterState (null when the fragment has none), the default key and its item
        // list.
        setOnValueChanged {
            onSelectionChange()
        }
    }


    internal val priorityView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.PRIORITY,
        tr("ticket_filter_element.priority"),
        fragment.originalFilterState?.let { data -> data.priority },
        "ticket_filter.any",
        fragment.priorityIndexesAndNames
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    internal val subscriptionView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.EYE,
        tr("ticket_filter_element.tracking"),
        fragment.originalFilterState?.let { data -> data.subscription },
        "ticket_filter.any",
        fragment.subscriptionIndexesAndNames
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    internal val channelView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.CHANNEL,
        tr("ticket_filter_element.channel"),
        fragment.originalFilterState?.let { data -> data.channelId },
        "ticket_filter.any",
        fragment.channelIndexesAndNames
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    /**
     * Starts with a single-item list holding the fragment's current value; setLinesList later
     * replaces the full list.
     */
    internal val lineView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.LINE,
        tr("ticket_filter_element.line"),
        fragment.originalFilterState?.let { data -> data.lineId },
        "ticket_filter.any",
        arrayListOf(fragment.lineSelectedValue)
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    /**
     * Like the line cell, it holds only the current value until setKindsList supplies the full
     * list.
     */
    internal val kindView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.KIND,
        tr("ticket_filter_element.kind"),
        fragment.originalFilterState?.let { data -> data.kindId },
        "ticket_filter.any",
        arrayListOf(fragment.kindSelectedValue)
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    internal val typeView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.TYPE,
        tr("ticket_filter_element.type"),
        fragment.originalFilterState?.let { data -> data.typeId },
        "ticket_filter.any",
        fragment.createTypesList()
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    /**
     * Holds only the current executor until setExecutorsList replaces the list.
     */
    internal val executorView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.EXECUTOR,
        tr("ticket_filter_element.executor"),
        fragment.originalFilterState?.let { data -> data.executorId },
        "ticket_filter.any",
        arrayListOf(fragment.executorSelectedValue)
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    internal val customerView = FilterCellViewHolder(
        TicketsTooltipEvent.Type.INITIATOR_COUNTERPART,
        tr("ticket_filter_element.customer"),
        fragment.originalFilterState?.let { data -> data.customerId },
        "ticket_filter.any",
        fragment.createCustomersList()
    ).apply {
        setOnValueChanged {
            onSelectionChange()
        }
    }


    // Tooltip components 
    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }

    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    /**
     * One tooltip is shared by all cells; each event overwrites its text before it is installed.
     */
    private val tooltip = LocalizedTooltip()

    /**
     * The containers are filled and placed in the BorderPane before setRoot, so the root is
     * complete when it is handed to the base controller.
     */
    init {
        buttonPane.children.setAll(cancelButton, applyButton)
        headerPane.children.setAll(headerText, closeButton)
        filterCellsPane.children.setAll(
            statusView, priorityView, subscriptionView, channelView, lineView,
            kindView, typeView, executorView, customerView
        )
        bottomPane.children.setAll(resetButton, buttonPane)

        rootLayout.top = headerPane
        rootLayout.center = filterCellsPane
        rootLayout.bottom = bottomPane
        setRoot(rootLayout)
    }

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
    }

    // Button handlers 
    internal fun applyClick() {
        // Each field takes the selectedIndex of its cell, e.g. the choice in channelView becomes
        // channelId.
        val filterState = TicketsFilterStateData(
            statusId = statusView.selectedIndex,
            priority = priorityView.selectedIndex,
            subscription = subscriptionView.selectedIndex,
            channelId = channelView.selectedIndex,
            lineId = lineView.selectedIndex,
            kindId = kindView.selectedIndex,
            typeId = typeView.selectedIndex,
            executorId = executorView.selectedIndex,
            customerId = customerView.selectedIndex
        )
        (fragment as FilterDialogFragment).applyChanges(filterState)
    }

    /**
     * Replaces the line cell's items, typically after the single placeholder value it was built
     * with.
     */
    fun setLinesList(lines: List<Pair<String, String>>) {
        lineView.setItemsList(lines)
    }

    fun setKindsList(kinds: List<Pair<String, String>>) {
        kindView.setItemsList(kinds)
    }

    fun setExecutorsList(executors: List<Pair<String, String>>) {
        executorView.setItemsList(executors)
    }

    /**
     * Returns the text shown on the kind cell's menu button, not its index.
     */
    fun getSelectedKindName(): String {
        return kindView.getCurrentMenuButtonText()
    }

    fun getSelectedLineName(): String {
        return lineView.getCurrentMenuButtonText()
    }

    fun getSelectedExecutorName(): String {
        return executorView.getCurrentMenuButtonText()
    }

    /**
     * Types without a branch below return at once, leaving the tooltip and its installation
     * unchanged.
     */
    internal fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        when(event.type) {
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
            else -> return
        }

        // An empty tooltip is always removed from the target, whatever the event's SHOW or HIDE
        // state, so no blank box appears.
        if (!tooltip.isTooltipEmpty()) {
            installTooltip(event.state, event.target as Node)
        } else {
            Tooltip.uninstall(
                event.target as Node,
                tooltip
            )
        }
    }

    private fun installTooltip(state: TicketsTooltipEvent.State, target: Node) {
        // SHOW attaches the shared tooltip to the hovered node and HIDE detaches it.
        when(state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(
                    target,
                    tooltip
                )
            }
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(
                target,
                tooltip
            )
        }
    }

    private fun showPlainTooltip(value: String, description: String) {
        // For a status value "Open" this yields the description "Status:" and the value "Open".
        tooltipDescription.text = description + ":"
        tooltipValue.text = value
        // The tooltip text is rebuilt from both Text nodes, with a width computed against the
        // screen and rootLayout.
        tooltip.updateTooltipText(
            computeTextListWidthByScreenWidth(
                rootLayout,
                listOf(
                    tooltipDescription,
                    tooltipValue
                )
            )
        )
    }


    /**
     * Visible only if at least one cell differs from its default; if all nine are at "any" it
     * hides, and changing priority alone shows it.
     */
    internal fun onSelectionChange() {
        resetButton.isVisible = if (
            statusView.defaultValueSelected() &&
            priorityView.defaultValueSelected() &&
            subscriptionView.defaultValueSelected() &&
            channelView.defaultValueSelected() &&
            lineView.defaultValueSelected() &&
            kindView.defaultValueSelected() &&
            typeView.defaultValueSelected() &&
            executorView.defaultValueSelected() &&
            customerView.defaultValueSelected()
        ) {
            false
        } else {
            true
        }
        // Disabling whenever hidden ties the button's enabled state to its visibility, so it
        // cannot act while hidden.
        resetButton.isDisable = !resetButton.isVisible
    }
}
