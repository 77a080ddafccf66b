/*
 * Drives the side panel's list of ticket badges. It wires the injected list view with a white
 * placeholder for an empty list and a cell factory whose cells open tickets through the fragment,
 * and it shows the fragment's item list. Hover events raised on the list are routed by field type
 * to a matching fragment handler. After the handler runs, the shared tooltip is installed on or
 * removed from the hovered node, depending on the event state and whether the tooltip holds
 * content. The last hover event is kept so updateTooltip can replay it, and requests for more
 * items make the fragment load from its oldest timestamp.
 */
package com.fenteno.desktop.chat.side.childs.tickets.controller

import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.BorderPane
import javafx.scene.layout.CornerRadii
import javafx.scene.text.Text
import javafx.util.Callback

class SideInfoTicketsController @AssistedInject constructor(
    @Assisted fragment: SideInfoTicketsFragment,
    localeService: ILocale,
    ticketBadgeCellFactory: TicketBadgeCell.Factory,
    listView: SideInfoTicketsListView
) : BaseController<SideInfoTicketsFragment>(fragment, "") {
    /**
     * Used as the list view's placeholder when it has no items: a white fill with no corner radius
     * and zero insets.
     */
    private val emptyListAnchorPane: BorderPane = BorderPane().apply {
        background = Background(BackgroundFill(Colors.WHITE, CornerRadii.EMPTY, Insets(0.0, 0.0, 0.0, 0.0)))
    }
    private val emptyListPlaceHolder: Label = Label().apply {
        styleClass.setAll("size-14")
        style = "-fx-font-weight: 400; -fx-text-fill: -color-grey-80; -fx-background-color: white;"
    }
    private val tooltipDescription: Text = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue: Text = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    private val tooltip: LocalizedTooltip = LocalizedTooltip()
    val listView: SideInfoTicketsListView = listView

    /**
     * Most recent hover event; it stays null until the first one arrives, so updateTooltip does
     * nothing before then.
     */
    private var lastTooltipEvent: TicketsTooltipEvent? = null

    override fun onLocaleChange() {}

    init {
        this.listView.apply {
            styleClass.setAll("curtain-tickets")
            placeholder = emptyListAnchorPane
        }
        emptyListPlaceHolder.text = localeService.tr("placeholder.tickets_empty_list")
        emptyListAnchorPane.center = emptyListPlaceHolder
        // Each new cell sends clicks to fragment.openTicket and copies the fragment's current
        // counterpart id at the moment the cell is created.
        this.listView.cellFactory = Callback {
            ticketBadgeCellFactory.create().apply {
                onMouseClicked = { fragment.openTicket(it) }
                currentUserCounterpartId = fragment.currentUserCounterpartId
            }
        }
        this.listView.items = fragment.getList()
        bindListeners()
    }

    override fun bindListeners() {
        listView.apply {
            onNeedLoadMore = { fragment.loadFromOldestTimeStamp() }
            // Registered for the TicketsTooltipEvent.EMPTY event type. Each event is stored before
            // it is handled, so updateTooltip can run the same handling again later.
            addEventHandler(TicketsTooltipEvent.EMPTY) {
                lastTooltipEvent = it
                onTicketsListTooltip(it)
            }
        }
    }

    /**
     * Re-runs the full handling of the stored event, including the fragment handler and the
     * install or uninstall step.
     */
    fun updateTooltip() {
        lastTooltipEvent?.let { onTicketsListTooltip(it) }
    }

    private fun onTicketsListTooltip(event: TicketsTooltipEvent) {
        // Types not listed reach else and return early, so the tooltip is neither installed nor
        // removed for them.
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> fragment.onPriorityHover(event.infoText)
            TicketsTooltipEvent.Type.NUMBER -> fragment.onNumberHover(event.infoText)
            TicketsTooltipEvent.Type.TYPE -> fragment.onTypeHover(event.infoText)
            TicketsTooltipEvent.Type.STATUS -> fragment.onStatusHover(event.infoText)
            TicketsTooltipEvent.Type.SUMMARY -> fragment.onSummaryHover(event.infoText)
            TicketsTooltipEvent.Type.DURATION -> fragment.onDurationHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR -> fragment.onInitiatorHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_POST -> fragment.onInitiatorPostHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> fragment.onInitiatorDepartmentHover(event.infoText)
            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> fragment.onInitiatorCounterpartHover(event.infoText)
            TicketsTooltipEvent.Type.LINE -> fragment.onSupportLineHover(event.infoText)
            TicketsTooltipEvent.Type.EXECUTOR -> fragment.onExecutorHover(event.infoText)
            TicketsTooltipEvent.Type.DEADLINE -> fragment.onDeadlineHover(event.infoText)
            TicketsTooltipEvent.Type.CHANGE_TIME -> fragment.onChangeTimeHover(event.infoText)
            else -> return
        }

        // A non-empty tooltip follows the event state (SHOW installs, HIDE uninstalls), while an
        // empty one is always uninstalled. The event target must be a Node, otherwise the cast
        // throws.
        if (!tooltip.isTooltipEmpty()) {
            installTooltip(event.state, event.target as (Node))
        } else {
            Tooltip.uninstall(event.target as (Node), tooltip)
        }
    }

    private fun installTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * The description gets a trailing colon: description "Status" and value "Open" give "Status:"
     * then "Open". Both texts and the list view go to computeTextListWidthByScreenWidth, and its
     * result becomes the tooltip text.
     */
    fun showPlainTooltip(value: String, description: String) {
        tooltipDescription.text = "$description:"
        tooltipValue.text = value
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(listView, listOf(tooltipDescription, tooltipValue)))
    }

    /**
     * Blanks both texts and clears the tooltip's container.
     */
    fun removePlainTooltip() {
        tooltipDescription.text = ""
        tooltipValue.text = ""
        tooltip.clearContainer()
    }

    /**
     * Dagger assisted factory: the caller supplies the fragment, and the remaining constructor
     * parameters are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(fragment: SideInfoTicketsFragment): SideInfoTicketsController
    }
}
