/*
 * Builds a JavaFX home-screen block that shows treatment cards in a FlowPane under a header. The
 * header holds either a filter menu or a fixed icon-and-label, and the body shows a spinner, an
 * empty-state label or the card list. The fragment supplies the observable item list, counters and
 * ticket count. A ListChangeListener mirrors list changes into TreatmentViewHolder nodes, and card
 * click and hover events are passed back to the fragment. The container's max width is recomputed
 * from the parent width, the ticket count and the item count, in steps of 400-pixel cells.
 * showLoadPlaceholder fetches the list and binds the listeners, so it comes before showTreatments
 * and setTreatmentsFilter, and onDestroy detaches what it bound.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.ui.custom.controls.field.IconMenuButton
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.cells.TreatmentViewHolder
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.fragments.HomeTreatmentsFragment
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TreatmentModel
import com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models.TreatmentType
import com.fenteno.desktop.ui.stages.main.childs.home.events.TreatmentClickEvent
import com.fenteno.desktop.ui.stages.main.childs.home.events.TreatmentTooltipEvent
import com.fenteno.desktop.utils.clampMin
import java.util.function.Predicate
import javafx.beans.property.ReadOnlyDoubleProperty
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.event.EventHandler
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

class HomeTreatmentsController(fragment: HomeTreatmentsFragment) : BaseController<HomeTreatmentsFragment>(fragment) {
    private val treatmentsContainer = VBox().apply {
        id = "homeTreatmentsContainer"
        styleClass += arrayOf("container-centered")
        minHeight = 117.0
        spacing = 12.0
        padding = Insets(12.0)
    }
    private val treatmentsHeader = AnchorPane().apply {
        id = "homeTreatmentsHeader"
    }
    /**
     * Filter menu with three fixed types; its labels come from tr through displayItem, so
     * updateItems in onLocaleChange re-translates them.
     */
    private val treatmentsFilter = IconMenuButton(
        iconName = "home-treatments",
        defaultValue = TreatmentType.ALL,
        items = arrayListOf(
            TreatmentType.ALL,
            TreatmentType.MY,
            TreatmentType.OPEN,
        ),
        displayItem = {
            when (it) {
                TreatmentType.ALL -> tr("home.treatments_filter_all")
                TreatmentType.MY -> tr("home.treatments_filter_my")
                TreatmentType.OPEN -> tr("home.treatments_filter_work")
            }
        }
    ).apply {
        // The fragment is told the new filter first, then changeCompetence re-checks which header
        // variant to show.
        setOnChangeSelectedValue {
            onChangeTreatmentsFilterValue(it)
            changeCompetence()
        }
    }
    /**
     * Header variant used when the fragment reports zero provided support lines: the icon plus
     * treatmentsLabel, whose text setupLabels sets.
     */
    private val treatmentsFilterWithoutCompetence = HBox().apply {
        spacing = 3.0
    }
    private val icon = IconImage().apply {
        setIcon(Icons["home-treatments"]?.regular)
        prefWidth = 24.0
        prefHeight = 24.0
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }
    private val treatmentsLabel = Label().apply {
        styleClass += arrayOf("color-grey-90", "size-14", "medium")
        maxHeight = Double.MAX_VALUE
    }
    /**
     * Null until showLoadPlaceholder takes the fragment's list. While it is null, getMaxCellsCount
     * counts zero items and showTreatments takes the card-list branch.
     */
    private var treatmentItems: ObservableList<TreatmentModel>? = null
    private val treatmentsList = FlowPane().apply {
        id = "homeTreatmentsList"
        hgap = 12.0
        vgap = 12.0
    }
    private val treatmentsLoadPlaceholder = StackPane().apply {
        children.add(ProgressIndicator())
        padding = Insets(12.0)
    }
    private val emptyTreatmentsPlaceholder = Label().apply {
        id = "homeEmptyTreatmentsPlaceholder"
        styleClass += arrayOf("size-14", "color-grey-80")
        padding = Insets(
            12.0, 24.0, 16.0, 24.0
        )
        maxWidth = Double.MAX_VALUE
        textAlignment = TextAlignment.CENTER
        alignment = Pos.CENTER
        isWrapText = true
    }
    /**
     * Measured by computeTextListWidthByScreenWidth together with tooltipValue when tooltip text
     * is built.
     */
    private val tooltipDescription = Text().apply {
        styleClass += arrayOf("text", "color-white")
    }
    /**
     * Used only by showTooltipOnSpecialistLineAvatar; other tooltips measure tooltipDescription
     * alone.
     */
    private val tooltipValue = Text().apply {
        styleClass += arrayOf("text", "color-white", "semibold")
    }
    /**
     * One tooltip instance serves all cards; showTooltip installs it on or uninstalls it from each
     * hovered node.
     */
    private val tooltip = LocalizedTooltip()
    /**
     * Nullable so onDestroy can drop the reference after removing it from the list.
     */
    private var itemChangeListener: ListChangeListener<TreatmentModel>? = ListChangeListener { onTreatmentsItemChange(it) }
    private val treatmentClickHandler = EventHandler<TreatmentClickEvent> { onTreatmentClick(it) }
    private val treatmentTooltipHandler = EventHandler<TreatmentTooltipEvent> { onTreatmentTooltip(it) }
    /**
     * Last value seen by bindAvailableWidth. At 0, width 0 minus 26 gives no fitting cells, so
     * getMaxCellsCount falls back to the item count.
     */
    private var parentWidth = 0.0
    /**
     * The last showTreatments arguments, kept so onLocaleChange can rebuild the empty-state text
     * in the new language.
     */
    private var placeholderArgs: Pair<Boolean, Int>? = null

    init {
        treatmentsFilterWithoutCompetence.children.addAll(icon, treatmentsLabel)
        changeCompetence()
        setupLabels()
        // Setting maxWidth inside this handler fires it again only when the value changes, because
        // a ChangeListener on a double property skips equal values.
        treatmentsContainer.maxWidthProperty().addListener { _, _, _ -> changeContainerMaxWidthByTicketsCount() }
        root = treatmentsContainer
    }

    override fun onLocaleChange() {
        // Rebuilds the menu item texts through displayItem.
        treatmentsFilter.updateItems()
        // This resets the empty placeholder to the generic text, then restores the text chosen
        // by the last showTreatments call.
        setupLabels()
        placeholderArgs?.let { initPlaceHolder(it.first, it.second) }
    }

    /**
     * Adds the event handlers on treatmentsList; each call adds them again.
     */
    protected fun bindListeners() {
        treatmentItems?.addListener(itemChangeListener)
        treatmentsList.apply {
            addEventHandler(TreatmentClickEvent.EMPTY, treatmentClickHandler)
            addEventHandler(TreatmentTooltipEvent.EMPTY, treatmentTooltipHandler)
        }
    }

    fun bindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, ticketsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.addListener { _, _, newValue ->
            this.parentWidth = newValue.toDouble()
            // Width is reduced by 26 before counting cells. changeContainerMaxWidthByTicketsCount,
            // showTreatments and getTreatmentsCount use the same offset.
            setMaxContainerWidth(getMaxCellsCount(this.parentWidth - 26.0))
        }
        // Only the fragment's ticket count is used here, not the new width value.
        ticketsContainerWidth.addListener { _, _, _ -> changeContainerMaxWidthByTicketsCount() }
    }

    private fun changeContainerMaxWidthByTicketsCount() {
        val ticketCount = fragment.getTicketsCount()
        val treatmentsCount = getMaxCellsCount(parentWidth - 26.0)
        // Takes the larger count. With 3 tickets and 2 fitting cells, count 3 gives 3*400 + 2*12 +
        // 12 + 12 + 2.5 = 1250.5.
        setMaxContainerWidth(if (treatmentsCount < ticketCount) ticketCount else treatmentsCount)
    }

    fun showLoadPlaceholder() {
        // Shows the spinner, then takes the list from the fragment and binds the listener and
        // handlers to it.
        treatmentsContainer.children.setAll(
            treatmentsHeader, treatmentsLoadPlaceholder
        )
        treatmentItems = fragment.getTreatmentsList()
        bindListeners()
    }

    /**
     * Text is chosen by priority: active search, then zero provided lines, then the two counters.
     * When both counters are non-zero, no branch runs and the previous text stays.
     */
    private fun initPlaceHolder(searchActivated: Boolean, countProvidedSupportLine: Int) {
        if (searchActivated) {
            emptyTreatmentsPlaceholder.text = tr("home.search_failed")
            return
        }
        if (countProvidedSupportLine == 0) {
            emptyTreatmentsPlaceholder.text = tr("home.empty_treatments_null_provided_lines")
            return
        }

        val myTreatmentsCounter = fragment.getMyTreatmentsCounter()
        val workingTreatmentsCounter = fragment.getOpenWorksCounter()

        if (myTreatmentsCounter + workingTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = tr("home.empty_treatments")
            return
        }
        if (myTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = tr("home.empty_my_treatments")
            return
        }
        if (workingTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = tr("home.empty_working_treatments")
            return
        }

    }

    fun showTreatments(searchActivated: Boolean, countProvidedSupportLine: Int) {
        placeholderArgs = searchActivated to countProvidedSupportLine
        initPlaceHolder(searchActivated, countProvidedSupportLine)
        // A null list makes this test false, so the card list is shown.
        if (treatmentItems?.isEmpty() == true) {
            treatmentsContainer.children.setAll(
                treatmentsHeader, emptyTreatmentsPlaceholder
            )
            // The empty state sizes by tickets, so it can still match the tickets column width.
            changeContainerMaxWidthByTicketsCount()
        }
        else {
            treatmentsContainer.children.setAll(
                treatmentsHeader, treatmentsList
            )
            setMaxContainerWidth(getMaxCellsCount(parentWidth - 26.0))
        }
    }

    fun refreshTreatmentsList() {
        // The cast holds because onTreatmentsItemChange only ever inserts TreatmentViewHolder
        // nodes.
        treatmentsList.children.forEach {
            (it as TreatmentViewHolder).let { element ->
                element.refresh()
                element.repaint()
            }
        }
    }

    /**
     * The list taken in showLoadPlaceholder has to be a FilteredList. A new predicate makes it
     * emit changes that onTreatmentsItemChange turns into card updates.
     */
    fun setTreatmentsFilter(predicate: Predicate<TreatmentModel>) {
        (treatmentItems as FilteredList<TreatmentModel>).predicate = predicate
    }

    fun showTooltipOnTreatmentTitle(type: TreatmentType, value: String) {
        // Only OPEN updates the text; for other types the tooltip keeps its previous text.
        if (type == TreatmentType.OPEN) {
            tooltipDescription.text = value
            tooltip.updateTooltipText(computeTextListWidthByScreenWidth(
                treatmentsContainer, listOf(tooltipDescription)
            ))
        }

    }

    fun showTooltipOnCreationDate() {
        tooltipDescription.text = tr("home.my_treatment_creation_date")
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(
            treatmentsContainer, listOf(tooltipDescription)
        ))
    }

    fun showTooltipOnDurationIcon() {
        tooltipDescription.text = tr("home.my_treatment_duration")
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(
            treatmentsContainer, listOf(tooltipDescription)
        ))
    }

    fun showTooltipOnSpecialistLineAvatar(type: TreatmentType, value: String) {
        // The description depends on type: the appointed-specialist text for MY, the line text for
        // others. The value then appears as a second text.
        tooltipDescription.text = tr(if (type == TreatmentType.MY) {
            "home.my_treatment_appointed_spec"
        } else {
            "home.my_treatment_on_line"
        })
        tooltipValue.text = value
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(
            treatmentsContainer, listOf(tooltipDescription, tooltipValue)
        ))
    }

    private fun setupLabels() {
        emptyTreatmentsPlaceholder.text = tr("home.empty_treatments")
        // The fixed header label reuses the "my" filter caption.
        treatmentsLabel.text = tr("home.treatments_filter_my")
    }

    fun changeCompetence() {
        val countProvidedSupportLine = fragment.providedLinesCount()
        if (countProvidedSupportLine == 0) {
            treatmentsHeader.children.setAll(treatmentsFilterWithoutCompetence)
        }
        else {
            treatmentsHeader.children.setAll(treatmentsFilter)
        }
    }

    private fun onChangeTreatmentsFilterValue(value: TreatmentType) = fragment.selectTreatmentsFilter(value)

    private fun onTreatmentClick(event: TreatmentClickEvent) {
        // Only the primary button reaches the fragment, but the event is consumed for every button
        // so it stops here.
        if (event.event.button == MouseButton.PRIMARY) {
            fragment.onTreatmentClick(event.type, event.treatmentId)
        }
        event.consume()
    }

    private fun onTreatmentTooltip(event: TreatmentTooltipEvent) {
        event.type.let {
            when (it) {
                // The fragment callback runs before the tooltip is installed on or removed from
                // the event target.
                TreatmentTooltipEvent.Type.TOP_TITLE -> fragment.onTreatmentTitleHover(event.treatmentId)
                TreatmentTooltipEvent.Type.CREATION -> fragment.onCreationDateLabelHover()
                TreatmentTooltipEvent.Type.DURATION -> fragment.onDurationIconHover()
                TreatmentTooltipEvent.Type.SECOND_AVATAR -> fragment.onSpecLineAvatarHover(event.treatmentId)
            }
        }

        showTooltip(event.state, event.target as Node)
    }

    private fun showTooltip(state: TreatmentTooltipEvent.State, target: Node) {
        when (state) {
            TreatmentTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TreatmentTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    private fun onTreatmentsItemChange(change: ListChangeListener.Change<out TreatmentModel>) {
        while (change.next()) {
            if (change.wasPermutated()) {
                // getPermutation(i) is the new index of the item at old index i, so each node
                // moves to the same slot. Example: from 0 to 3 with 0→2, 1→0, 2→1 gives the order
                // child1, child2, child0.
                val newItems = arrayOfNulls<Node>(change.to - change.from)
                for (i in change.from until change.to) {
                    newItems[change.getPermutation(i) - change.from] = treatmentsList.children[i]
                }
                treatmentsList.children.remove(change.from, change.to)
                treatmentsList.children.addAll(change.from, newItems.filterNotNull())
            } else if (change.wasUpdated()) {
                // Updated items keep their nodes and are refreshed and repainted in place.
                for (i in change.from until change.to) {
                    (treatmentsList.children[i] as TreatmentViewHolder).apply {
                        refresh()
                        repaint()
                    }
                }
            } else {
                // A replace is handled as a full resync. Each added item is matched to a cell by
                // id: a match copies in the new data, a miss inserts a new cell. Then every cell
                // whose id is not among the added items is removed.
                if (change.wasReplaced()) {
                    change.addedSubList.forEach { newListItem ->
                        treatmentsList.children.firstOrNull {
                            (it as TreatmentViewHolder).model.id.value == newListItem.id.value
                        }?.also {
                            (it as TreatmentViewHolder).model.let {
                                // assign is skipped when the models are already equal.
                                if (it != newListItem) it.assign(newListItem)
                            }
                        } ?: run {
                            // Insert after every cell whose last message is not older than the new one
                            var indexForAdd = 0
                            treatmentsList.children.forEach {
                                (it as TreatmentViewHolder).model.let {
                                    // Counts cells whose last message is at least as new. With
                                    // times 500, 300, 100 and a new item at 300, the count is 2,
                                    // so it is inserted after the 300 cell. This assumes the cells
                                    // are ordered newest first.
                                    if (newListItem.lastMessageModel.value.dateTimeMillis.value
                                        <= it.lastMessageModel.value.dateTimeMillis.value) indexForAdd++
                                }
                            }

                            // The result of isScreenScaled for the list's top-left bound is passed
                            // to each new view holder.
                            fragment.isScreenScaled(
                                treatmentsList.layoutBounds.minX,
                                treatmentsList.layoutBounds.minY
                            ).let {
                                treatmentsList.children.add(
                                    indexForAdd, TreatmentViewHolder(newListItem, it)
                                )
                            }
                        }
                    }
                    val allowedIds = change.addedSubList.map { it.id.value }
                    treatmentsList.children.removeIf {
                        !allowedIds.contains((it as TreatmentViewHolder).model.id.value)
                    }
                    // Skips the remove and add branches, since the resync has already applied
                    // them.
                    continue
                }
                if (change.wasRemoved()) {
                    // Removes removedSize nodes starting at change.from, matching the removed
                    // items.
                    treatmentsList.children.remove(change.from, change.from + change.removedSize)
                }
                if (change.wasAdded()) {
                    // New cells are inserted at change.from in the same order as addedSubList.
                    fragment.isScreenScaled(
                        treatmentsList.layoutBounds.minX,
                        treatmentsList.layoutBounds.minY
                    ).let {
                        treatmentsList.children.addAll(
                            change.from,
                            change.addedSubList.map { treatmentModel ->
                                TreatmentViewHolder(treatmentModel, it)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The default -1 means recompute from the list's current width.
     */
    private fun setMaxContainerWidth(count: Int = -1) {
        if (count == -1) {
            setMaxContainerWidth(getMaxCellsCount(treatmentsList.width))
        }
        else {
            val maxWidth: Double = when (count) {
                // -1 is Region.USE_COMPUTED_SIZE, so with no cells the container takes its
                // computed width.
                0 -> -1.0
                in 1..3 -> 400.0*count + (count - 1)*treatmentsList.hgap + treatmentsContainer.padding.left +
                        treatmentsContainer.padding.right + 2.5
                else -> treatmentsContainer.maxWidth
            }
            // For counts above 3 the current maxWidth is written back unchanged. For count 2 the
            // width is 800 + 12 + 12 + 12 + 2.5 = 838.5.
            treatmentsContainer.maxWidth = maxWidth
        }
    }

    /**
     * Based on the last parent width minus the same 26 offset.
     */
    fun getTreatmentsCount(): Int = getMaxCellsCount(parentWidth - 26.0)

    // Number of 400px cells that fit into the width, never fewer than the current item count
    private fun getMaxCellsCount(width: Double): Int {
        val treatmentsCellsCount = treatmentItems?.size ?: 0
        val maxCellsCount = (width / 400).toInt()
        // Gaps are subtracted before dividing again. At width 812, maxCellsCount is 2 and (812 -
        // 12) / 400 gives 2.
        var maxCellcountWithSpacers = ((width - (maxCellsCount-1)*treatmentsList.hgap) / 400).toInt()
        maxCellcountWithSpacers = maxCellcountWithSpacers.clampMin(treatmentsCellsCount)
        // Exactly two cells plus one gap (812) is cut to 1, and this happens after the clamp, so
        // with 2 items width 812 still returns 1; 813 returns 2.
        if (maxCellcountWithSpacers == 2 && width == maxCellcountWithSpacers*400.0 + treatmentsList.hgap) {
            maxCellcountWithSpacers--
        }

        return maxCellcountWithSpacers
    }

    /**
     * Removes the handlers and the list listener before the base class cleanup.
     */
    override fun onDestroy() {
        treatmentsList.apply {
            removeEventHandler(TreatmentClickEvent.EMPTY, treatmentClickHandler)
            removeEventHandler(TreatmentTooltipEvent.EMPTY, treatmentTooltipHandler)
        }
        treatmentItems?.removeListener(itemChangeListener)
        itemChangeListener = null
        super.onDestroy()
    }

    /**
     * Exposes the max width property so other views can follow this block's width.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = treatmentsContainer.maxWidthProperty()

}
