/*
 * Drives the side panel's ticket list. It builds cells that open a ticket on click, shows the
 * fragment's items, and asks the fragment for older tickets when the list needs more. Hover events
 * from cells are routed by type to a matching fragment callback. After that callback runs, the
 * shared tooltip is installed on the hovered node only if it has content. The last hover event is
 * kept so updateTooltip can replay it, and showPlainTooltip and removePlainTooltip are the public
 * ways to fill or empty that tooltip.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.cell.TicketBadgeCell
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.list.SideInfoTicketsListView
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.State.HIDE
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.State.SHOW
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.CHANGE_TIME
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.DEADLINE
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.DURATION
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.EXECUTOR
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.INITIATOR
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.INITIATOR_COUNTERPART
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.INITIATOR_POST
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.LINE
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.NUMBER
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.PRIORITY
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.STATUS
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.SUMMARY
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent.Type.TYPE
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii
import javafx.scene.text.Text
import javafx.geometry.Insets
import javafx.util.Callback

class SideInfoTicketsController(
    fragment: SideInfoTicketsFragment,
) : BaseController<SideInfoTicketsFragment>(fragment, "") {

    /**
     * White, square-cornered pane used as the list's placeholder; init places the empty-list label
     * in its center.
     */
    private val emptyListAnchorPane = BorderPane().apply {
        background = Background(
            BackgroundFill(
                Colors.WHITE, CornerRadii.EMPTY, Insets(0.0, 0.0, 0.0, 0.0),
            )
        )
    }

    private val emptyListPlaceHolder = Label(tr("placeholder.tickets_empty_list")).apply {
        styleClass.setAll("size-14")
        style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80; -fx-background-color: white;"
    }

    /**
     * The pane above is the placeholder, so the label appears whenever the list has no items.
     */
    val listView = SideInfoTicketsListView().apply {
        styleClass.setAll("curtain-tickets")
        placeholder = emptyListAnchorPane
    }

    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }

    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }

    private val tooltip = LocalizedTooltip()

    /**
     * Stays null until the first tooltip event arrives, so updateTooltip does nothing before any
     * hover.
     */
    private var lastTooltipEvent: TicketsTooltipEvent? = null

    init {
        emptyListAnchorPane.center = emptyListPlaceHolder
        // Each new cell opens the clicked ticket id through the fragment. It also copies the
        // fragment's current counterpart id when the cell is created, so a later change reaches
        // only cells built afterwards.
        listView.cellFactory = Callback {
            TicketBadgeCell().apply {
                setOnMouseClicked { ticketId -> fragment.openTicket(ticketId) }
                this.currentUserCounterpartId = fragment.currentUserCounterpartId
            }
        }
        // The view uses the fragment's list object directly rather than a copy, so edits made
        // through the fragment show up in the list.
        listView.items = fragment.list
        bindListeners()
    }

    override fun onLocaleChange() {

    }

    override fun bindListeners() {
        listView.setOnNeedLoadMore {
            fragment.loadFromOldestTimeStamp()
        }
        // Stores every tooltip event before handling it, so updateTooltip can re-run the same
        // event later.
        listView.addEventHandler(TicketsTooltipEvent.EMPTY) { event ->
            lastTooltipEvent = event
            onTicketsListTooltip(event)
        }
    }

    fun updateTooltip() {
        // Re-handles the last hover event, which re-runs its fragment callback and re-applies
        // install or uninstall with the refreshed tooltip content.
        lastTooltipEvent?.let(this::onTicketsListTooltip)
    }

    private fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        // Event types not listed here return early, leaving the tooltip and the node untouched.
        when (event.type) {
            PRIORITY -> fragment.onPriorityHover(event.infoText)
            NUMBER -> fragment.onNumberHover(event.infoText)
            TYPE -> fragment.onTypeHover(event.infoText)
            STATUS -> fragment.onStatusHover(event.infoText)
            SUMMARY -> fragment.onSummaryHover(event.infoText)
            DURATION -> fragment.onDurationHover(event.infoText)
            INITIATOR -> fragment.onInitiatorHover(event.infoText)
            INITIATOR_POST -> fragment.onInitiatorPostHover(event.infoText)
            INITIATOR_DEPARTMENT -> fragment.onInitiatorDepartmentHover(event.infoText)
            INITIATOR_COUNTERPART -> fragment.onInitiatorCounterpartHover(event.infoText)
            LINE -> fragment.onSupportLineHover(event.infoText)
            EXECUTOR -> fragment.onExecutorHover(event.infoText)
            DEADLINE -> fragment.onDeadlineHover(event.infoText)
            CHANGE_TIME -> fragment.onChangeTimeHover(event.infoText)
            else -> return
        }
        // Checked after the callback, so the callback decides the content. An empty tooltip is
        // uninstalled whether the event state is SHOW or HIDE.
        if (!tooltip.isTooltipEmpty()) {
            // The event target is cast to Node, so a target that is not a Node throws
            // ClassCastException here.
            installTooltip(event.state, (event.target as Node))
        } else {
            Tooltip.uninstall((event.target as Node), tooltip)
        }
    }

    private fun installTooltip(tooltipEventState: TicketsTooltipEvent.State, node: Node) {
        // SHOW attaches the shared tooltip to the hovered node and HIDE detaches it; the one
        // tooltip instance is reused for every node.
        when (tooltipEventState) {
            SHOW -> Tooltip.install(node, tooltip)
            HIDE -> Tooltip.uninstall(node, tooltip)
        }
    }

    fun showPlainTooltip(value: String, description: String) {
        // Adds a trailing colon to the label, so a description of "Status" is shown as "Status:".
        tooltipDescription.text = "${description}:"
        tooltipValue.text = value
        // Both Text nodes are measured together with the list view by
        // computeTextListWidthByScreenWidth, and the result becomes the tooltip text.
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(
            listView, listOf(
                tooltipDescription,
                tooltipValue
            )
        ))
    }

    fun removePlainTooltip() {
        // Both texts are reset to empty strings rather than null before the container is cleared.
        tooltipDescription.text = ""
        tooltipValue.text = ""
        tooltip.clearContainer()
    }
}
