/*
 * Builds and maintains a JavaFX panel that shows ticket cards in a wrapping flow pane, under a
 * header that is either a filter menu or a plain icon-and-label row. The fragment supplies the
 * observable ticket list on attach, and a list change listener replays each permutation, update,
 * replacement, removal and addition onto the view holder children so card order follows the list.
 * Clicks and hover events bubble up from the holders as custom events and are passed to the
 * fragment, which fills the shared tooltip; this controller then installs or uninstalls that
 * tooltip on the hovered node. Width listeners on the parent and the treatments container work out
 * how many 400-pixel cards fit in a row and cap the container's max width to match.
 * onFragmentAttach has to run before list changes are tracked, and onDestroy detaches the list
 * listener and destroys every holder.
 */
package com.fenteno.desktop.home.treatments.controllers

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.field.IconMenuButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.home.events.TicketClickEvent
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment
import com.fenteno.desktop.home.treatments.models.TicketModel
import com.fenteno.desktop.home.treatments.models.TicketType
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment

/**
 * The fragment arrives through the assisted Factory at the bottom of the class, while the locale
 * service and the holder factory come from the injection graph.
 */
class HomeTicketsController @AssistedInject constructor(
    @Assisted fragment: HomeTicketsFragment,
    private val localeService: ILocale,
    private val ticketsViewHolderFactory: TicketsViewHolder.Factory
) : BaseController<HomeTicketsFragment>(fragment) {
    /**
     * Root node of the controller. Each show method replaces its children as a pair: the header
     * plus exactly one of the card list, the loading spinner or the empty placeholder.
     */
    private val ticketsContainer = VBox().apply {
        id = "homeTicketsContainer"
        styleClass.addAll("container-centered")
        minHeight = 117.0
        spacing = 12.0
        padding = Insets(12.0)
    }
    private val ticketsHeader = AnchorPane().apply { id = "homeTicketsHeader" }
    /**
     * Selecting a value first tells the fragment about the new filter and then rebuilds the
     * header, because the fragment's state decides whether this menu stays visible.
     */
    private val ticketsFilter = IconMenuButton(
        icon = "home-tickets",
        selectedValue = TicketType.ALL,
        list = arrayListOf(TicketType.ALL, TicketType.MY, TicketType.OPEN),
        createValueText = {
            when (it) {
                TicketType.ALL -> localeService.tr("home.tickets_filter_all")
                TicketType.MY -> localeService.tr("home.tickets_filter_my")
                TicketType.OPEN -> localeService.tr("home.tickets_filter_work")
            }
        },
    ).apply {
        setOnChangeSelectedValue {
            onChangeTicketsFilterValue(it)
            changeCompetence()
        }
    }
    /**
     * Stays null until onFragmentAttach, so every read of it is null-safe. setTicketFilter casts
     * it to FilteredList, so the fragment must supply one for that call to work.
     */
    private var ticketItems: ObservableList<TicketModel>? = null
    /**
     * Holds only TicketsViewHolder nodes, kept index-aligned with ticketItems by
     * onTicketItemChange. Several methods cast children to that type and address them by list
     * index.
     */
    private val ticketsList = FlowPane().apply {
        id = "homeTicketsList"
        hgap = 12.0
        vgap = 12.0
    }
    private val ticketLoadPlaceholder = StackPane().apply {
        children.add(ProgressIndicator())
        padding = Insets(12.0)
    }
    private val emptyTicketsPlaceholder = Label().apply {
        id = "homeEmptyTreatmetnsPlaceholder"
        styleClass.addAll("size-14", "color-grey-80")
        padding = Insets(12.0, 24.0, 16.0, 24.0)
        maxWidth = Double.MAX_VALUE
        textAlignment = TextAlignment.CENTER
        alignment = Pos.CENTER
        isWrapText = true
    }
    private val ticketTooltipDescription = Text("").apply {
        styleClass.addAll("text", "color-white")
    }
    private val ticketTooltipValue = Text("").apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    private val ticketTooltip = LocalizedTooltip()
    /**
     * Static icon-and-label row, used in place of the filter menu when filtering is not offered.
     */
    private val ticketsFilterWithoutCompetence = HBox().apply {
        spacing = 3.0
    }
    private val icon = IconImage().apply {
        icon = Icons["home-tickets"]?.regular
        prefWidth = 24.0
        prefHeight = 24.0
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }
    private val ticketsLabel = Label().apply {
        styleClass.addAll("color-grey-90", "size-14", "medium")
        maxHeight = Double.MAX_VALUE
    }
    /**
     * Kept in a field so that onDestroy can remove the same listener instance it added.
     */
    private val itemTicketChangeListener = ListChangeListener<TicketModel> { onTicketItemChange(it) }
    /**
     * Last width reported by parentWidthListener. It stays 0.0 until the first change, so
     * width-based counts start from a negative width of -26.
     */
    private var parentWidth = 0.0
    /**
     * Last hover event seen, kept so that updateTooltip can replay it after the tooltip content
     * changes.
     */
    private var lastTooltipEvent: TicketsTooltipEvent? = null

    /**
     * Fills the static header row, chooses the header, sets localized texts, and only then
     * publishes the container as root.
     */
    init {
        ticketsFilterWithoutCompetence.apply {
            children.addAll(icon, ticketsLabel)
        }
        changeCompetence()
        onLocaleChange()
        root = ticketsContainer
    }

    /**
     * Re-renders the menu item texts through createValueText and resets the static label texts in
     * the current language.
     */
    override fun onLocaleChange() {
        ticketsFilter.updateItems()
        setupLabels()
    }

    /**
     * Called from onFragmentAttach after ticketItems is assigned, so the list listener attaches to
     * the fragment's list rather than to null.
     */
    override fun bindListeners() {
        ticketItems?.addListener(itemTicketChangeListener)
        ticketsList.addEventHandler(TicketClickEvent.EMPTY, this::onTicketClick)
        ticketsList.addEventHandler(TicketsTooltipEvent.EMPTY) {
            // Remembered so the tooltip can be rebuilt later by updateTooltip()
            lastTooltipEvent = it
            onTicketsTooltip(it)
        }
        // JavaFX fires change listeners only when the value really differs. The max width that
        // changeContainerMaxWidthByTreatmentsCount sets from here therefore settles instead of
        // looping.
        ticketsContainer.maxWidthProperty().addListener { _, _, _ ->
            changeContainerMaxWidthByTreatmentsCount()
        }
    }

    /**
     * Subtracts 26 px from the parent width before counting cards. For example, 1264 becomes 1238,
     * which gives 3 cards before the clampMin step.
     */
    private val parentWidthListener = ChangeListener<Number>{ _, _, newValue ->
        parentWidth = newValue.toDouble()
        setMaxContainerWidth(getMaxCellsCount(parentWidth - 26.0))
    }

    private val treatmentsContainerWidthListener = ChangeListener<Number>{ _, _, _ ->
        changeContainerMaxWidthByTreatmentsCount()
    }

    /**
     * Registers the field listeners so that unBindAvailableWidth can remove the same instances.
     * Callers should pass the same two properties to both methods.
     */
    fun bindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.addListener(parentWidthListener)
        treatmentsContainerWidth.addListener(treatmentsContainerWidthListener)
    }

    fun unBindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.removeListener(parentWidthListener)
        treatmentsContainerWidth.removeListener(treatmentsContainerWidthListener)
    }

    /**
     * Sizes the container for whichever is larger: the fragment's treatment count or the number of
     * cards that fit. For example, if 2 cards fit and the fragment reports 3, the width is set for
     * 3 cards.
     */
    private fun changeContainerMaxWidthByTreatmentsCount() {
        val ticketsCount = fragment.getTreatmentsCount()
        val maxCountContainsSpace = getMaxCellsCount(parentWidth - 26.0)
        val countResult = if (maxCountContainsSpace < ticketsCount) {
            ticketsCount
        } else {
            maxCountContainsSpace
        }
        setMaxContainerWidth(countResult)
    }

    /**
     * Order matters here. The list must be stored before showLoadPlaceholder checks whether it is
     * empty and before bindListeners attaches to it.
     */
    fun onFragmentAttach() {
        ticketItems = fragment.getTicketsList()
        showLoadPlaceholder()
        bindListeners()
    }

    /**
     * Shows the spinner only when the list exists and is empty. A null or non-empty list leaves
     * the current children in place.
     */
    fun showLoadPlaceholder() {
        if (ticketItems?.isEmpty() == true) {
            ticketsContainer.children.setAll(ticketsHeader, ticketLoadPlaceholder)
        }
    }

    /**
     * Chooses the empty-state text by priority: an active search first, then zero provided support
     * lines, then the fragment's counters. If the service desk is on and neither counter is zero,
     * no branch matches and the previous text stays.
     */
    private fun initPlaceHolder(searchActivated: Boolean, countProvidedSupportLine: Int) {
        if (searchActivated) {
            emptyTicketsPlaceholder.text = localeService.tr("home.search_failed")
            return
        }

        if (countProvidedSupportLine == 0) {
            emptyTicketsPlaceholder.text = localeService.tr("home.empty_tickets_null_provided_lines")
            return
        }
        val myTicketsCounter = fragment.myTicketsCounter
        val workingTicketsCounter = fragment.workingTicketsCounter
        val serviceDesk = fragment.serviceDesk()

        when {
            // Without the service desk, the null-provided-lines text is shown whatever the
            // counters are. With it and both counters at 0, the generic empty text is used.
            myTicketsCounter + workingTicketsCounter == 0 || !serviceDesk -> {
                emptyTicketsPlaceholder.text = if (serviceDesk) {
                    localeService.tr("home.empty_tickets")
                } else {
                    localeService.tr("home.empty_tickets_null_provided_lines")
                }
            }

            myTicketsCounter == 0 -> emptyTicketsPlaceholder.text = localeService.tr("home.empty_my_tickets")
            workingTicketsCounter == 0 -> emptyTicketsPlaceholder.text = localeService.tr("home.empty_working_tickets")
        }

    }

    /**
     * Sets the placeholder text before choosing what to show, so the placeholder appears with the
     * current text. The container width is then recomputed for the new content.
     */
    fun showTickets(searchActivated: Boolean, countProvidedSupportLine: Int) {
        initPlaceHolder(searchActivated, countProvidedSupportLine)

        if (ticketItems?.isNotEmpty() == true) {
            showTicketsList()
        } else {
            ticketsContainer.children.setAll(ticketsHeader, emptyTicketsPlaceholder)
        }
        changeContainerMaxWidthByTreatmentsCount()
    }

    private fun showTicketsList() {
        ticketsContainer.children.setAll(ticketsHeader, ticketsList)
        setMaxContainerWidth(getMaxCellsCount(parentWidth - 26.0))
    }

    /**
     * Forces every card to reload its model and redraw. This relies on all children being
     * TicketsViewHolder.
     */
    fun refreshTicketsList() {
        ticketsList.children.forEach {
            (it as TicketsViewHolder).apply {
                refresh()
                repaint()
            }
        }
    }

    /**
     * A new predicate makes the FilteredList emit changes. onTicketItemChange then applies those
     * changes to the card nodes.
     */
    fun setTicketFilter(predicate: Predicate<TicketModel>) {
        (ticketItems as FilteredList<TicketModel>).predicateProperty().set(predicate)
    }

    /**
     * Formats the text as "description: value". Both Text nodes are sized by
     * computeTextListWidthByScreenWidth against the container and handed to the shared tooltip.
     */
    fun showPlainTooltip(value: String, description: String) {
        ticketTooltipDescription.apply {
            text = "$description:"
        }
        ticketTooltipValue.apply {
            text = value
        }
        ticketTooltip.updateTooltipText(computeTextListWidthByScreenWidth(ticketsContainer, listOf(ticketTooltipDescription, ticketTooltipValue)))
    }

    /**
     * Blanks both texts and empties the tooltip container.
     */
    fun removePlainTooltip() {
        ticketTooltipDescription.apply {
            text = ""
        }
        ticketTooltipValue.apply {
            text = ""
        }
        ticketTooltip.clearContainer()
    }

    private fun setupLabels() {
        emptyTicketsPlaceholder.text = localeService.tr("home.empty_tickets")
        ticketsLabel.text = localeService.tr("home.tickets_filter_my")
    }

    /**
     * Shows the filter menu only when the service desk is on and at least one support line is
     * provided. For example, a service desk with 0 lines gets the plain label row.
     */
    fun changeCompetence() {
        val serviceDesk = fragment.serviceDesk()
        val countProvidedSupportLine = fragment.providedLinesCount()
        if (countProvidedSupportLine == 0 || !serviceDesk) {
            ticketsHeader.children.setAll(ticketsFilterWithoutCompetence)
        } else {
            ticketsHeader.children.setAll(ticketsFilter)
        }
    }

    private fun onChangeTicketsFilterValue(value: TicketType) {
        fragment.selectTicketsFilter(value)
    }

    fun setFilterMenuItem(value: TicketType) {
        ticketsFilter.setMenuItem(value)
    }

    /**
     * Only a primary click opens a ticket, but the event is consumed for every button so it stops
     * bubbling past the list.
     */
    private fun onTicketClick(event: TicketClickEvent) {
        if (event.event.button == MouseButton.PRIMARY) {
            fragment.onTicketClick(event.ticketId)
        }
        event.consume()
    }

    /**
     * Rebuilds the tooltip for the last hovered field, reusing its original target and show/hide
     * state.
     */
    fun updateTooltip() {
        lastTooltipEvent?.let { onTicketsTooltip(it) }
    }

    /**
     * Each field type is routed to the matching fragment hover handler, which fills ticketTooltip.
     * Unknown types return before the tooltip is touched. Afterwards a non-empty tooltip is
     * installed or removed according to the event state, and an empty one is always uninstalled.
     */
    private fun onTicketsTooltip(event: TicketsTooltipEvent) {
        when (event.type) {
            TicketsTooltipEvent.Type.PRIORITY -> fragment.onPriorityHover(event.infoText)

            TicketsTooltipEvent.Type.NUMBER -> fragment.onNumberHover(event.infoText)

            TicketsTooltipEvent.Type.TYPE -> fragment.onTypeHover(event.infoText)

            TicketsTooltipEvent.Type.STATUS -> fragment.onStatusHover(event.infoText)

            TicketsTooltipEvent.Type.SUMMARY -> fragment.onSummaryHover(event.infoText)

            TicketsTooltipEvent.Type.DEADLINE -> fragment.onDeadlineHover(event.infoText)

            TicketsTooltipEvent.Type.INITIATOR -> fragment.onInitiatorHover(event.infoText)

            TicketsTooltipEvent.Type.INITIATOR_POST -> fragment.onInitiatorPostHover(event.infoText)

            TicketsTooltipEvent.Type.INITIATOR_DEPARTMENT -> fragment.onInitiatorDepartmentHover(event.infoText)

            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> fragment.onInitiatorCounterpartHover(event.infoText)

            TicketsTooltipEvent.Type.LINE -> fragment.onSupportLineHover(event.infoText)

            TicketsTooltipEvent.Type.EXECUTOR -> fragment.onExecutorHover(event.infoText)

            TicketsTooltipEvent.Type.CHANGE_TIME -> fragment.onChangeTimeHover(event.infoText)

            else -> return
        }

        if (!ticketTooltip.isTooltipEmpty()) {
            showTicketTooltip(event.state, event.target as Node)
        } else {
            Tooltip.uninstall(event.target as Node, ticketTooltip)
        }
    }

    private fun showTicketTooltip(state: TicketsTooltipEvent.State, target: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, ticketTooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, ticketTooltip)
        }
    }

    /**
     * Processes each sub-change in turn, keeping ticketsList children in the same order and at the
     * same indices as the observed list.
     */
    private fun onTicketItemChange(change: ListChangeListener.Change<out TicketModel>) {
        while (change.next()) {
            when {
                change.wasPermutated() -> {
                    // Copies the children, then places the node from index i at getPermutation(i).
                    // For example, over range 0..2 with 0→1 and 1→0, the first two cards swap.
                    // setAll then applies everything in one step.
                    val newItems = ticketsList.children.toTypedArray()
                    for (i in change.from until change.to) {
                        newItems[change.getPermutation(i)] = ticketsList.children[i]
                    }
                    ticketsList.children.setAll(newItems.toList())
                }

                // Updated items keep their positions, so the holders at the same indices only
                // reload and redraw.
                change.wasUpdated() -> {
                    for (i in change.from until change.to) {
                        val node = ticketsList.children[i]
                        (node as TicketsViewHolder).apply {
                            refresh()
                            repaint()
                        }
                    }
                }

                // A replacement is matched by ticket id instead of by index, which reuses existing
                // holders instead of recreating them.
                change.wasReplaced() -> {

                    // Existing holders are updated in place, new tickets are inserted by change time
                    change.addedSubList.forEach { ticketModelNew ->
                        val foundModelHolder = ticketsList.children.firstOrNull { ticketsViewHolder ->
                            (ticketsViewHolder as TicketsViewHolder).ticketModel.id.get() == ticketModelNew.id.get()
                        }
                        // Copies the new data into the holder's existing model object, so the
                        // holder keeps its node and binds to the new values.
                        if (foundModelHolder != null) {
                            val ticketModelOld = (foundModelHolder as TicketsViewHolder).ticketModel
                            if (ticketModelOld != ticketModelNew) {
                                ticketModelOld.assign(ticketModelNew)
                            }
                        } else {
                            // The insert index is the number of holders whose change time is at or
                            // after the new ticket's, which keeps newest-first order. For example,
                            // with holders at 300, 200 and 100, a ticket at 250 goes to index 1.
                            // Both change times must be non-null.
                            var indexForAdd = 0
                            ticketsList.children.forEach { ticketsViewHolder ->
                                val ticketModel = (ticketsViewHolder as TicketsViewHolder).ticketModel
                                if (ticketModelNew.changeDateTime.get()!!.millis <= ticketModel.changeDateTime.get()!!.millis) indexForAdd += 1
                            }

                            // The bottom-border flag is asked from the fragment using the list's
                            // layout origin.
                            val needDrawAdditionalBottomBorder =
                                fragment.isScreenScaled(ticketsList.layoutBounds.minX, ticketsList.layoutBounds.minY)
                            val ticketsViewHolderAdded =
                                ticketsViewHolderFactory.create(ticketModelNew, needDrawAdditionalBottomBorder)
                            ticketsList.children.add(indexForAdd, ticketsViewHolderAdded)
                        }
                    }

                    // Holders of removed tickets that are not in the added list are dropped
                    val allowedIds = change.addedSubList.map { it.id.get() }
                    // Holders outside the replaced range are kept.
                    val removedIds = change.removed.map { it.id.get() }
                    // Drops a holder only if its id was removed and not added back. For example,
                    // with removed [A,B] and added [B,C], A is dropped, B is updated in place and
                    // C is inserted.
                    ticketsList.children.removeIf { ticketsViewHolder ->
                        val holderId = (ticketsViewHolder as TicketsViewHolder).ticketModel.id.get()
                        holderId !in allowedIds && holderId in removedIds
                    }
                }

                else -> {
                    // Plain removals and additions use the list's own indices, which assumes the
                    // children are still index-aligned with the list.
                    if (change.wasRemoved()) {
                        ticketsList.children.remove(change.from, change.from + change.removedSize)
                    }

                    if (change.wasAdded()) {
                        val needDrawAdditionalBottomBorder =
                            fragment.isScreenScaled(ticketsList.layoutBounds.minX, ticketsList.layoutBounds.minY)
                        val addedTicketsViewHolder = change.addedSubList.map {
                            ticketsViewHolderFactory.create(it, needDrawAdditionalBottomBorder)
                        }
                        ticketsList.children.addAll(change.from, addedTicketsViewHolder)
                    }
                }
            }
        }
    }

    /**
     * The default -1 means "count from the list's current width". A count of 0 sets -1.0, which is
     * Region.USE_COMPUTED_SIZE. For 1 to 3 cards the width is cards plus gaps plus both paddings
     * plus 2.5; for example, 2 gives 800+12+24+2.5 = 838.5. Larger counts keep the current max
     * width.
     */
    private fun setMaxContainerWidth(count: Int = -1) {
        if (count == -1) {
            setMaxContainerWidth(getMaxCellsCount(ticketsList.width))
        } else {
            ticketsContainer.maxWidth = when (count) {
                0 -> -1.0
                in 1..3 ->
                    400.0 * count + ticketsList.hgap * (count - 1) + ticketsContainer.padding.left + ticketsContainer.padding.right + 2.5
                else -> ticketsContainer.maxWidth
            }
        }
    }

    /**
     * Divides the width by the card width, then repeats the division after subtracting the gaps,
     * and passes the result through clampMin with the ticket count. If the clamp leaves 2 and the
     * width is exactly 2×400+12 = 812, one card is reported instead of two.
     */
    private fun getMaxCellsCount(width: Double): Int {
        val ticketsCellsCount = ticketItems?.size ?: 0
        val FULL_TICKET_WIDTH = 400.0
        val maxCellsCount = (width / FULL_TICKET_WIDTH).toInt()
        var maxCellcountWithSpacers = ((width - (maxCellsCount - 1) * ticketsList.hgap) / FULL_TICKET_WIDTH).toInt()
        maxCellcountWithSpacers = clampMin(maxCellcountWithSpacers, ticketsCellsCount)
        return when (maxCellcountWithSpacers) {
            2 -> {
                if (width == (maxCellcountWithSpacers * FULL_TICKET_WIDTH) + ticketsList.hgap) {
                    maxCellcountWithSpacers - 1
                } else {
                    maxCellcountWithSpacers
                }
            }
            else -> {
                maxCellcountWithSpacers
            }
        }
    }

    /**
     * Card count for the last known parent width, using the same 26 px deduction as the width
     * listeners.
     */
    fun getTicketsCount() = getMaxCellsCount(parentWidth - 26.0)

    /**
     * Exposes the max width property that this controller keeps recomputing, so callers can
     * observe it.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = ticketsContainer.maxWidthProperty()

    /**
     * Destroys every card before detaching the list listener, so later list changes no longer
     * touch the destroyed holders.
     */
    override fun onDestroy() {
        ticketsList.children.forEach {
            (it as TicketsViewHolder).onDestroy()
        }
        ticketItems?.removeListener(itemTicketChangeListener)
        super.onDestroy()
    }

    /**
     * Lets the fragment create its controller while the other constructor arguments are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(fragment: HomeTicketsFragment): HomeTicketsController
    }
}
