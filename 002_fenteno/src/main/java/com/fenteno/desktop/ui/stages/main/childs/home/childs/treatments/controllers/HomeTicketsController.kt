/*
 * Builds and maintains a JavaFX panel of ticket cards that mirrors an observable ticket list
 * supplied by the fragment. The root VBox shows a header plus one body: a progress spinner, an
 * empty-state label, or a FlowPane of TicketsViewHolder cards. onTicketItemChange translates each
 * list change into matching edits on the FlowPane's children, so child index i is meant to stay
 * aligned with list item i. Card clicks and hover events bubble up to the FlowPane and are
 * forwarded to the fragment. Width listeners cap the container's max width so it fits at most
 * three 400-pixel cards.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.custom.controls.field.IconMenuButton
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.cells.TicketsViewHolder
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketModel
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TicketType
import com.fenteno.desktop.ui.stages.main.childs.home.events.TicketClickEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.clampMin
import java.util.function.Predicate
import javafx.beans.property.ReadOnlyDoubleProperty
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
 * The controller reads state from its fragment, such as counters, the service desk flag, the
 * ticket list and the treatments count. The fragment in turn drives it through onFragmentAttach,
 * showTickets, setTicketFilter and the tooltip methods.
 */
class HomeTicketsController(fragment: HomeTicketsFragment): BaseController<HomeTicketsFragment>(fragment) {
    private val ticketsContainer: VBox
    private val ticketsHeader: AnchorPane
    private val ticketsFilter: IconMenuButton<TicketType>

    /**
     * Null until onFragmentAttach runs. Once set, this list is the fragment's list, and
     * setTicketFilter requires it to be a FilteredList.
     */
    private var ticketItems: ObservableList<TicketModel>? = null
    private val ticketsList: FlowPane
    private val ticketLoadPlaceholder: StackPane
    private val emptyTicketsPlaceholder: Label

    private val ticketTooltipDescription: Text
    private val ticketTooltipValue: Text
    private val ticketTooltip: LocalizedTooltip

    private val ticketsFilterWithoutCompetence: HBox
    private val icon: IconImage
    private val ticketsLabel: Label

    private val itemTicketChangeListener: ListChangeListener<TicketModel>
    /**
     * Kept so that updateTooltip can replay the most recent hover after the tooltip content may
     * have changed.
     */
    private var lastTooltipEvent: TicketsTooltipEvent? = null
    /**
     * Updated only by the listener from bindAvailableWidth, and stays 0.0 until the first width
     * change arrives.
     */
    private var parentWidth: Double = 0.0
    /**
     * Guards the event handlers and the width listener so they are added once, even though
     * bindListeners runs on every attach.
     */
    private var handlersBound = false
    /**
     * Null until the first showTickets call. While null, onLocaleChange does not rebuild the
     * placeholder choice.
     */
    private var lastSearchActivated: Boolean? = null
    private var lastCountProvidedSupportLine = 0

    init {
        ticketsContainer = VBox().apply {
            id = "homeTicketsContainer"
            styleClass.addAll("container-centered")
            minHeight = 117.0
            spacing = 12.0
            padding = Insets(12.0)
        }

        ticketsHeader = AnchorPane().apply {
            id = "homeTicketsHeader"
        }

        // The default is ALL, and the lambda maps each TicketType to a localized menu label.
        ticketsFilter = IconMenuButton("home-tickets", TicketType.ALL, arrayListOf(
            TicketType.ALL, TicketType.MY, TicketType.OPEN
        )) {
            when(it){
                TicketType.ALL -> tr("home.tickets_filter_all")
                TicketType.MY -> tr("home.tickets_filter_my")
                TicketType.OPEN -> tr("home.tickets_filter_work")
            }
        }.apply {
            setOnChangeSelectedValue {
                onChangeTicketsFilterValue(it)
                // Reapplied after each selection so the header reflects the fragment's current
                // service desk state and line count.
                changeCompetence()
            }
        }

        ticketsList = FlowPane().apply {
            id = "homeTicketsList"
            hgap = 12.0
            vgap = 12.0
        }

        ticketLoadPlaceholder = StackPane().apply {
            children.add(ProgressIndicator())
            padding = Insets(12.0)
        }

        emptyTicketsPlaceholder = Label().apply {
            id = "homeEmptyTreatmetnsPlaceholder"
            styleClass.addAll("size-14", "color-grey-80")
            padding = Insets(12.0, 24.0, 16.0, 24.0)
            maxWidth = Double.MAX_VALUE
            textAlignment = TextAlignment.CENTER
            alignment = Pos.CENTER
            isWrapText = true
        }

        ticketTooltipDescription = Text("").apply {
            styleClass.addAll("text", "color-white")
        }

        ticketTooltipValue = Text("").apply {
            styleClass.addAll("text", "color-white", "semibold")
        }

        ticketTooltip = LocalizedTooltip()

        ticketsFilterWithoutCompetence = HBox().apply {
            spacing = 3.0
        }
        icon = IconImage().apply {
            icon = Icons["home-tickets"]?.regular
            prefWidth = 24.0
            prefHeight = 24.0
            StackPane.setAlignment(this, Pos.CENTER_LEFT)
        }
        ticketsLabel = Label().apply {
            styleClass.addAll("color-grey-90", "size-14", "medium")
            maxHeight = Double.MAX_VALUE
        }
        itemTicketChangeListener = ListChangeListener {
            onTicketItemChange(it)
        }


        ticketsFilterWithoutCompetence.children.addAll(icon, ticketsLabel)
        // Puts the initial header in place before any ticket data arrives, using whatever the
        // fragment reports at construction time.
        changeCompetence()

        setupLabels()
        setRoot(ticketsContainer)
    }

    override fun onLocaleChange() {
        ticketsFilter.updateItems()
        // setupLabels resets the placeholder to the generic empty text, then initPlaceHolder
        // restores the choice made by the last showTickets.
        setupLabels()
        lastSearchActivated?.let { initPlaceHolder(it, lastCountProvidedSupportLine) }
    }

    /**
     * The item change listener is added on every call. Repeated calls do not stack listeners only
     * because onFragmentAttach removes the listener from the previous list first.
     */
    protected fun bindListeners() {
        ticketItems?.addListener(itemTicketChangeListener)
        if (handlersBound) return
        handlersBound = true

        ticketsList.addEventHandler(TicketClickEvent.EMPTY) { event ->
            onTicketClick(event)
        }

        ticketsList.addEventHandler(TicketsTooltipEvent.EMPTY) { event ->
            lastTooltipEvent = event
            onTicketsTooltip(event)
        }

        // When the container's max width changes, it is recomputed against the treatments count.
        ticketsContainer.maxWidthProperty().addListener { _, _, _ ->
            changeContainerMaxWidthByTreatmentsCount()
        }
    }

    /**
     * Each new parent width is stored and then reduced by 26 before being converted to a card
     * count.
     */
    fun bindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, treatmentsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.addListener{ _, _, newValue ->
            this.parentWidth = newValue.toDouble()
            setMaxContainerWidth(getMaxCellsCount(this.parentWidth - 26.0))
        }

        treatmentsContainerWidth.addListener { _, _, _ ->
            changeContainerMaxWidthByTreatmentsCount()
        }
    }

    /**
     * Uses the larger of the treatments count and the fitting card count. For example, 3
     * treatments and 1 fitting card give 3, which makes the max width 3*400 + 2*12 + 12 + 12 + 2.5
     * = 1250.5.
     */
    private fun changeContainerMaxWidthByTreatmentsCount() {
        val treatmentsCount = fragment.treatmentsCount
        val ticketsCount = getMaxCellsCount(parentWidth - 26.0)

        setMaxContainerWidth(if (ticketsCount < treatmentsCount) treatmentsCount else ticketsCount)
    }


    /**
     * Order matters here: the listener leaves the old list before ticketItems is replaced, and
     * then bindListeners attaches it to the new list.
     */
    fun onFragmentAttach(){
        showLoadPlaceholder()
        ticketItems?.removeListener(itemTicketChangeListener)
        ticketItems = fragment.ticketsList
        bindListeners()
    }

    /**
     * The spinner replaces the body only when a list is present and empty. A null list or a
     * non-empty list leaves the children as they are.
     */
    fun showLoadPlaceholder(){
        if (ticketItems?.isEmpty() == true)
            ticketsContainer.children.setAll(ticketsHeader, ticketLoadPlaceholder)
    }

    /**
     * Picks the empty-state text. A search gives the search message. With zero provided lines, the
     * text is the no-lines message. Without service desk, or with both counters at 0, the text
     * depends on the service desk flag. Otherwise, if only one counter is 0, the text names that
     * filter; for example, my=0 and working=5 gives the empty-my-tickets text. If both counters
     * are non-zero, the previous text is kept.
     */
    private fun initPlaceHolder(searchActivated: Boolean, countProvidedSupportLine: Int){
        if (searchActivated)
            emptyTicketsPlaceholder.text = tr("home.search_failed")
        else{
            if (countProvidedSupportLine == 0){
                emptyTicketsPlaceholder.text = tr("home.empty_tickets_null_provided_lines")
                return
            }
            val myTicketsCounter = fragment.myTicketsCounter
            val workingTicketsCounter = fragment.workingTicketsCounter

            val serviceDesk = fragment.serviceDesk()
            if (myTicketsCounter + workingTicketsCounter == 0 || !serviceDesk)
                emptyTicketsPlaceholder.text = if (serviceDesk) tr("home.empty_tickets") else tr("home.empty_tickets_null_provided_lines")
            else{
                when {
                    myTicketsCounter == 0 -> emptyTicketsPlaceholder.text = tr("home.empty_my_tickets")
                    workingTicketsCounter == 0 -> emptyTicketsPlaceholder.text = tr("home.empty_working_tickets")
                }
            }
        }
    }

    /**
     * The placeholder text is prepared even when the list is shown, so a later switch to empty
     * needs no recompute. The arguments are stored for onLocaleChange.
     */
    fun showTickets(searchActivated: Boolean, countProvidedSupportLine: Int){
        initPlaceHolder(searchActivated, countProvidedSupportLine)
        lastSearchActivated = searchActivated
        lastCountProvidedSupportLine = countProvidedSupportLine
        if (ticketItems.isNullOrEmpty())
            ticketsContainer.children.setAll(ticketsHeader, emptyTicketsPlaceholder)
        else
            showTicketsList()
        changeContainerMaxWidthByTreatmentsCount()
    }

    /**
     * Swaps the body to the card grid and sizes the container for the cards that fit the stored
     * parent width.
     */
    private fun showTicketsList(){
        ticketsContainer.children.setAll(ticketsHeader, ticketsList)
        setMaxContainerWidth(getMaxCellsCount(parentWidth - 26.0))
    }

    /**
     * Every child is cast to TicketsViewHolder, so the FlowPane must hold only ticket cards.
     */
    fun refreshTicketsList(){
        ticketsList.children.forEach {
            it as TicketsViewHolder
            it.refresh()
            it.repaint()
        }
    }

    /**
     * Replacing the predicate makes the FilteredList emit changes, which onTicketItemChange
     * applies to the cards.
     */
    fun setTicketFilter(predicate: Predicate<TicketModel>){
        (ticketItems as FilteredList<TicketModel>).predicateProperty().set(predicate)
    }

    /**
     * A colon is appended to the description, and both Text nodes are measured against the
     * container so the tooltip can size its text.
     */
    fun showPlainTooltip(value: String, description: String){
        ticketTooltipDescription.text = "$description:"
        ticketTooltipValue.text = value
        ticketTooltip.updateTooltipText(computeTextListWidthByScreenWidth(ticketsContainer, listOf(ticketTooltipDescription, ticketTooltipValue)))
    }

    fun removePlainTooltip(){
        ticketTooltipDescription.text = ""
        ticketTooltipValue.text = ""
        ticketTooltip.clearContainer()
    }

    /**
     * Resets the placeholder to the generic empty text regardless of search or counters. Callers
     * that need the specific text must run initPlaceHolder afterwards.
     */
    private fun setupLabels() {
        emptyTicketsPlaceholder.text = tr("home.empty_tickets")
        ticketsLabel.text = tr("home.tickets_filter_my")
    }

    /**
     * Shows the dropdown filter only when at least one support line is provided and service desk
     * is on. Otherwise a static icon and label take its place.
     */
    fun changeCompetence() {
        val serviceDesk = fragment.serviceDesk()
        val countProvidedSupportLine = fragment.providedLinesCount()

        if (countProvidedSupportLine == 0 || !serviceDesk)
            ticketsHeader.children.setAll(ticketsFilterWithoutCompetence)
        else
            ticketsHeader.children.setAll(ticketsFilter)
    }

    private fun onChangeTicketsFilterValue(value: TicketType){
        fragment.selectTicketsFilter(value)
    }

    fun setFilterMenuItem(value: TicketType){
        ticketsFilter.setMenuItem(value)
    }

    /**
     * Only the primary button opens the ticket, but the event is consumed for any button so it
     * stops at the list.
     */
    private fun onTicketClick(event: TicketClickEvent){
        if (event.event.button == MouseButton.PRIMARY)
            fragment.onTicketClick(event.ticketId)
        event.consume()
    }

    fun updateTooltip(){
        if (lastTooltipEvent != null)
            onTicketsTooltip(lastTooltipEvent!!)
    }

    /**
     * Each hover type calls the matching fragment handler. Types not listed return without
     * touching the tooltip.
     */
    private fun onTicketsTooltip(event: TicketsTooltipEvent){
        when(event.type){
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

        // After the handler runs, the tooltip's content decides the outcome: a non-empty tooltip
        // is installed or removed according to the event state, and an empty one is always
        // uninstalled from the target.
        if (!ticketTooltip.isTooltipEmpty)
            showTicketTooltip(event.state, event.target as Node)
        else
            Tooltip.uninstall(event.target as Node, ticketTooltip)
    }

    private fun showTicketTooltip(state: TicketsTooltipEvent.State, target: Node){
        when(state){
            TicketsTooltipEvent.State.SHOW -> Tooltip.install(target, ticketTooltip)
            TicketsTooltipEvent.State.HIDE -> Tooltip.uninstall(target, ticketTooltip)
        }
    }

    /**
     * Every branch assumes children[i] is the card for list item i.
     */
    private fun onTicketItemChange(change: ListChangeListener.Change<out TicketModel>){
        while (change.next()){
            when {
                // getPermutation(i) gives the new index of the old item i, so the card at i is
                // written into that slot in a copy, which then replaces the children in one
                // setAll.
                change.wasPermutated() -> {
                    val newItems = ticketsList.children.toMutableList()
                    for (i in change.from until change.to)
                        newItems[change.getPermutation(i)] = ticketsList.children[i]
                    ticketsList.children.setAll(newItems.toList())
                }
                // Updates keep identity and position, so the cards in the range are refreshed in
                // place.
                change.wasUpdated() -> {
                    for (i in change.from until change.to) {
                        (ticketsList.children[i] as TicketsViewHolder).apply {
                            refresh()
                            repaint()
                        }
                    }
                }
                // Checked before wasRemoved because a replace also reports removed and added. A
                // card whose id matches an added item is reused; a differing model is assigned
                // into it rather than the card being rebuilt.
                change.wasReplaced() -> {
                    change.addedSubList.forEach { newListItem ->
                        ticketsList.children.find { (it as TicketsViewHolder).ticketModel.id.get() == newListItem.id.get() }?.let {
                            val currentViewHolder = it as TicketsViewHolder
                            if (currentViewHolder.ticketModel != newListItem)
                                currentViewHolder.ticketModel.assign(newListItem)
                        } ?: kotlin.run {
                            // insert after every ticket changed no earlier than the new one
                            var indexForAdd = 0
                            ticketsList.children.forEach { node ->
                                node as TicketsViewHolder
                                val changeTime = node.ticketModel.changeDateTime.get()
                                // The loop counts the cards whose change time is at least the new
                                // item's. For example, cards at 30, 20 and 10 with a new item at
                                // 25 give index 1.
                                if (newListItem.changeDateTime.get().millis > changeTime.millis)
                                    return@forEach
                                indexForAdd++
                            }
                            // The bottom-border flag comes from the fragment, using the list's
                            // layout origin, and is computed once for each inserted card.
                            val needDrawAdditionalBottomBorder = fragment.isScreenScaled(ticketsList.layoutBounds.minX, ticketsList.layoutBounds.minY)
                            ticketsList.children.add(indexForAdd, TicketsViewHolder(newListItem, needDrawAdditionalBottomBorder))
                        }
                    }

                    // Any holder whose id was in the removed sublist and is not in the added
                    // sublist is dropped after the inserts.
                    val allowedIds = change.addedSubList.map { it.id.get() }
                    val removedIds = change.removedSubList.map { it.id.get() }.filter { !allowedIds.contains(it) }
                    ticketsList.children.removeIf { removedIds.contains((it as TicketsViewHolder).ticketModel.id.get()) }
                }
                change.wasRemoved() -> {
                    // Removes the removedSize cards starting at from. If the same change also
                    // added items, the new cards go into the same position.
                    ticketsList.children.remove(change.from, change.from + change.removedSize)

                    if (change.wasAdded()){
                        val needDrawAdditionalBottomBorder = fragment.isScreenScaled(ticketsList.layoutBounds.minX, ticketsList.layoutBounds.minY)

                        ticketsList.children.addAll(change.from, change.addedSubList.map { TicketsViewHolder(it, needDrawAdditionalBottomBorder) })
                    }
                }
                // Pure additions insert new cards at the change position in list order.
                change.wasAdded() -> {
                    val needDrawAdditionalBottomBorder = fragment.isScreenScaled(ticketsList.layoutBounds.minX, ticketsList.layoutBounds.minY)

                    ticketsList.children.addAll(change.from, change.addedSubList.map { TicketsViewHolder(it, needDrawAdditionalBottomBorder) })
                }
            }
        }

    }

    /**
     * The default -1 derives the count from the FlowPane's current width. A count of 0 sets -1.0,
     * which is Region.USE_COMPUTED_SIZE. Counts from 1 to 3 give the exact width of that many
     * cards plus gaps, padding and 2.5; for example, 2 gives 800 + 12 + 12 + 12 + 2.5 = 838.5. Any
     * other count leaves the width unchanged.
     */
    private fun setMaxContainerWidth(count: Int = -1){
        if (count == -1){
            setMaxContainerWidth(getMaxCellsCount(ticketsList.width))
            return
        }

        ticketsContainer.maxWidth = when(count){
            0 -> -1.0
            in 1..3 -> 400.0 * count + ticketsList.hgap * (count - 1) + ticketsContainer.padding.left + ticketsContainer.padding.right + 2.5
            else -> ticketsContainer.maxWidth
        }
    }

    /**
     * A first estimate of whole 400-pixel cards sets how many gaps to subtract, then the remainder
     * is divided by 400 again. The result goes through clampMin with the item count. For example,
     * width 812 with hgap 12 gives (812 - 12) / 400 = 2, and when the clamped value is 2 and the
     * width equals exactly 2*400 + 12, one is subtracted.
     */
    private fun getMaxCellsCount(width: Double): Int{
        val ticketsCellsCount = ticketItems?.size ?: 0
        val maxCellsCount = (width / 400.0).toInt()
        return (((width - (maxCellsCount - 1) * ticketsList.hgap) / 400.0).toInt()).clampMin(ticketsCellsCount).let {
            if (it == 2 && width == it * 400.0 + ticketsList.hgap)
                it - 1
            else
                it
        }
    }


    /**
     * Uses the same 26-pixel reduction of the parent width as the width listeners, so callers get
     * the same count the container was sized for.
     */
    fun getTicketsCount(): Int = getMaxCellsCount(parentWidth - 26.0)

    /**
     * Exposed read-only so callers can observe the container's width cap.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = ticketsContainer.maxWidthProperty()

    /**
     * Each card gets onDestroy before the base controller's own teardown.
     */
    override fun onDestroy() {
        ticketsList.children.forEach {
            it as TicketsViewHolder
            it.onDestroy()
        }
        super.onDestroy()
    }
}
