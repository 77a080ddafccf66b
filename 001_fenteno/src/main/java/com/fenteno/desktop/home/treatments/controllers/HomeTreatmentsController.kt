/*
 * Builds the home screen's treatments panel: a VBox with a header row and a body that shows a
 * loading spinner, an empty-state message or a FlowPane of treatment cards. The FlowPane mirrors
 * the fragment's observable treatment list through a ListChangeListener that turns each
 * permutation, update, replacement, removal and addition into matching changes of
 * TreatmentViewHolder children. The header is a filter menu when the fragment reports provided
 * support lines and a fixed icon and label when it reports none. Parent width and
 * tickets-container width listeners recompute how many 400-pixel cells fit and cap the container's
 * max width to match. showLoadPlaceholder must run before the list-driven methods, since it
 * fetches the list and binds the listeners.
 */
package com.fenteno.desktop.home.treatments.controllers

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.field.IconMenuButton
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeTextListWidthByScreenWidth
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.home.events.TreatmentClickEvent
import com.fenteno.desktop.home.events.TreatmentTooltipEvent
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import com.fenteno.desktop.home.treatments.models.TreatmentType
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

/**
 * The fragment is passed per instance through Factory; the locale service and the cell factory
 * come from injection.
 */
class HomeTreatmentsController @AssistedInject constructor(
    @Assisted fragment: HomeTreatmentsFragment,
    private val localeService: ILocale,
    private val treatmentViewHolderFactory: TreatmentViewHolder.Factory,
) : BaseController<HomeTreatmentsFragment>(fragment) {

    /**
     * The 12-pixel left and right padding is part of the width formula in setMaxContainerWidth.
     */
    private val treatmentsContainer = VBox().apply {
        id = "homeTreatmentsContainer"
        styleClass.addAll("container-centered")
        minHeight = 117.0
        spacing = 12.0
        padding = Insets(12.0)
    }

    private val treatmentsHeader = AnchorPane().apply {
        id = "homeTreatmentsHeader"
    }

    /**
     * Offers the ALL, MY and OPEN filters, starts on ALL, and maps each value to a localized
     * label; OPEN uses the "work" key.
     */
    private val treatmentsFilter = IconMenuButton(
        icon = "home-treatments",
        selectedValue = TreatmentType.ALL,
        list = arrayListOf(TreatmentType.ALL, TreatmentType.MY, TreatmentType.OPEN),
        createValueText = { value ->
            when (value) {
                TreatmentType.ALL -> localeService.tr("home.treatments_filter_all")
                TreatmentType.MY -> localeService.tr("home.treatments_filter_my")
                TreatmentType.OPEN -> localeService.tr("home.treatments_filter_work")
            }
        }
    ).apply {
        // The fragment is told of the new filter first, so that changeCompetence then reads the
        // current provided-lines count when it picks the header.
        setOnChangeSelectedValue {
            onChangeTreatmentsFilterValue(it)
            changeCompetence()
        }
    }

    /**
     * Header used when the fragment reports zero provided lines: a static icon plus a label that
     * setupLabels fills with the "my" filter text.
     */
    private val treatmentsFilterWithoutCompetence = HBox().apply {
        spacing = 3.0
    }

    private val icon = IconImage().apply {
        this.icon = Icons.get("home-treatments")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }
    private val treatmentsLabel = Label().apply {
        styleClass.addAll("color-grey-90", "size-14", "medium")
        maxHeight = Double.MAX_VALUE
    }
    /**
     * Stays null until showLoadPlaceholder copies the fragment's list; setTreatmentsFilter expects
     * it to be a FilteredList.
     */
    private var treatmentItems: ObservableList<TreatmentModel>? = null
    /**
     * The 12-pixel hgap is used both when counting cells that fit and when sizing the container.
     */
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
        styleClass.addAll("size-14", "color-grey-80")
        padding = Insets(12.0, 24.0, 16.0, 24.0)
        maxWidth = Double.MAX_VALUE
        textAlignment = TextAlignment.CENTER
        alignment = Pos.CENTER
        isWrapText = true
    }

    private val tooltipDescription = Text().apply {
        styleClass.addAll("text", "color-white")
    }
    private val tooltipValue = Text().apply {
        styleClass.addAll("text", "color-white", "semibold")
    }
    private val tooltip = LocalizedTooltip()

    /**
     * Kept in a nullable var so onDestroy can drop the reference after removing it from the list.
     */
    private var itemChangeListener: ListChangeListener<TreatmentModel>? = ListChangeListener {
        onTreatmentsItemChange(it)
    }
    /**
     * Re-applies the tickets-count width rule whenever the container's max width changes,
     * including changes written by setMaxContainerWidth.
     */
    private val treatmentsContainerMaxWidthProperty: ChangeListener<Number> = ChangeListener { observable, oldValue, newValue ->
        changeContainerMaxWidthByTicketsCount()
    }
    private val treatmentClickEvent = EventHandler<TreatmentClickEvent> {
        onTreatmentClick(it)
    }
    private val treatmentTooltipEvent = EventHandler<TreatmentTooltipEvent> {
        onTreatmentTooltip(it)
    }

    /**
     * Last width reported by the parent property; it stays 0 until the first change arrives, so
     * earlier width math works from -26.
     */
    private var parentWidth = 0.0
    private val parentWidthListener = ChangeListener<Number> { _, _, newValue ->
        parentWidth = newValue.toDouble()
        // Every call site measures with the parent width less 26.
        setMaxContainerWidth(getMaxCellsCount(parentWidth - 26))
    }
    private val ticketsContainerWidthListener = ChangeListener<Number> { _, _, _ ->
        changeContainerMaxWidthByTicketsCount()
    }

    /**
     * The header content is built before changeCompetence chooses between the two headers, and the
     * texts are filled before the container becomes the root.
     */
    init {
        treatmentsFilterWithoutCompetence.children.addAll(icon, treatmentsLabel)
        changeCompetence()
        onLocaleChange()
        treatmentsContainer.maxWidthProperty().addListener(treatmentsContainerMaxWidthProperty)
        root = treatmentsContainer
    }

    override fun onLocaleChange() {
        treatmentsFilter.updateItems()
        setupLabels()
    }

    /**
     * With treatmentItems still null, the safe call attaches no list listener; showLoadPlaceholder
     * assigns the list before calling this.
     */
    override fun bindListeners() {
        treatmentItems?.addListener(itemChangeListener)
        treatmentsList.addEventHandler(TreatmentClickEvent.EMPTY, treatmentClickEvent)
        treatmentsList.addEventHandler(TreatmentTooltipEvent.EMPTY, treatmentTooltipEvent)
    }

    /**
     * The same listener instances are used here and in unBindAvailableWidth, so callers must pass
     * the same two properties to both.
     */
    fun bindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, ticketsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.addListener(parentWidthListener)
        ticketsContainerWidth.addListener(ticketsContainerWidthListener)
    }

    fun unBindAvailableWidth(parentWidth: ReadOnlyDoubleProperty, ticketsContainerWidth: ReadOnlyDoubleProperty) {
        parentWidth.removeListener(parentWidthListener)
        ticketsContainerWidth.removeListener(ticketsContainerWidthListener)
    }

    /**
     * Takes the larger of the fitting-cell count and the fragment's tickets count; for example, 2
     * fitting cells and 3 tickets give setMaxContainerWidth(3).
     */
    private fun changeContainerMaxWidthByTicketsCount() {
        val ticketsCount = fragment.ticketsCount
        val containerMaxWidth = getMaxCellsCount(parentWidth - 26)
        setMaxContainerWidth(
            if (containerMaxWidth < ticketsCount) {
                ticketsCount
            } else {
                containerMaxWidth
            }
        )
    }

    fun showLoadPlaceholder() {
        // The header stays in place and only the body is swapped for the spinner.
        treatmentsContainer.children.setAll(treatmentsHeader, treatmentsLoadPlaceholder)
        // The item list must be taken from the fragment before bindListeners, or the change
        // listener has nothing to attach to; bound once, as a second binding draws every card again.
        if (treatmentItems == null) {
            treatmentItems = fragment.treatmentsList
            bindListeners()
        }
    }

    /**
     * Checks in priority order: an active search, zero provided lines, both counters zero, only
     * "my" zero, only open works zero. When both counters are nonzero, the text stays as set
     * earlier, by a previous call or by setupLabels. Example: my = 0 and open = 3 gives
     * "home.empty_my_treatments".
     */
    private fun initPlaceHolder(searchActivated: Boolean, countProvidedSupportLine: Int) {
        when {
            searchActivated -> {
                emptyTreatmentsPlaceholder.text = localeService.tr("home.search_failed")
                return
            }
            countProvidedSupportLine == 0 -> {
                emptyTreatmentsPlaceholder.text = localeService.tr("home.empty_treatments_null_provided_lines")
                return
            }
        }

        val myTreatmentsCounter = fragment.myTreatmentsCounter
        val workingTreatmentsCounter = fragment.openWorksCounter
        if (myTreatmentsCounter + workingTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = localeService.tr("home.empty_treatments")
            return
        }
        if (myTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = localeService.tr("home.empty_my_treatments")
            return
        }
        if (workingTreatmentsCounter == 0) {
            emptyTreatmentsPlaceholder.text = localeService.tr("home.empty_working_treatments")
            return
        }
    }

    /**
     * A null list does not count as empty here, so the card list is shown. The empty state sizes
     * by tickets count; the card list sizes by how many cells fit.
     */
    fun showTreatments(searchActivated: Boolean, countProvidedSupportLine: Int) {
        initPlaceHolder(searchActivated, countProvidedSupportLine)
        if (treatmentItems?.isEmpty() == true) {
            treatmentsContainer.children.setAll(treatmentsHeader, emptyTreatmentsPlaceholder)
            changeContainerMaxWidthByTicketsCount()
        } else {
            treatmentsContainer.children.setAll(treatmentsHeader, treatmentsList)
            setMaxContainerWidth(getMaxCellsCount(parentWidth - 26))
        }
    }

    /**
     * Every child is cast to TreatmentViewHolder; onTreatmentsItemChange only adds cells made by
     * the factory.
     */
    fun refreshTreatmentsList() {
        treatmentsList.children.forEach {
            val holder = it as TreatmentViewHolder
            holder.refresh()
            holder.repaint()
        }
    }

    /**
     * Needs showLoadPlaceholder to have run and the fragment's list to be a FilteredList; the new
     * predicate makes the list fire changes that onTreatmentsItemChange turns into cell changes.
     */
    fun setTreatmentsFilter(predicate: Predicate<TreatmentModel>) {
        (treatmentItems as FilteredList<TreatmentModel>).predicate = predicate
    }

    /**
     * Only OPEN titles update the text; other types leave the previous tooltip text in place.
     */
    fun showTooltipOnTreatmentTitle(type: TreatmentType, value: String) {
        if (type == TreatmentType.OPEN) {
            tooltipDescription.text = value
            tooltip.updateTooltipText(computeTextListWidthByScreenWidth(treatmentsContainer, listOf(tooltipDescription)))
        }
    }

    /**
     * The wrap width is computed from the container and the text node, as in the other tooltip
     * methods.
     */
    fun showTooltipOnCreationDate() {
        tooltipDescription.text = localeService.tr("home.my_treatment_creation_date")
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(treatmentsContainer, listOf(tooltipDescription)))
    }

    fun showTooltipOnDurationIcon() {
        tooltipDescription.text = localeService.tr("home.my_treatment_duration")
        tooltip.updateTooltipText(computeTextListWidthByScreenWidth(treatmentsContainer, listOf(tooltipDescription)))
    }

    /**
     * MY treatments get the "appointed specialist" caption and others the "on line" caption,
     * followed by the value in semibold.
     */
    fun showTooltipOnSpecialistLineAvatar(type: TreatmentType, value: String) {
        tooltipDescription.text = localeService.tr(
            if (type == TreatmentType.MY) {
                "home.my_treatment_appointed_spec"
            } else {
                "home.my_treatment_on_line"
            }
        )
        tooltipValue.text = value
        tooltip.updateTooltipText(
            computeTextListWidthByScreenWidth(treatmentsContainer, listOf(tooltipDescription, tooltipValue))
        )
    }

    /**
     * The placeholder is reset to the generic empty text; the next showTreatments overwrites it
     * through initPlaceHolder.
     */
    private fun setupLabels() {
        emptyTreatmentsPlaceholder.text = localeService.tr("home.empty_treatments")

        treatmentsLabel.text = localeService.tr("home.treatments_filter_my")
    }

    /**
     * Zero provided lines hides the filter menu and shows the static "my" header instead.
     */
    fun changeCompetence() {
        val countProvidedSupportLine = fragment.providedLinesCount()
        if (countProvidedSupportLine == 0) {
            treatmentsHeader.children.setAll(treatmentsFilterWithoutCompetence)
        } else {
            treatmentsHeader.children.setAll(treatmentsFilter)
        }
    }

    private fun onChangeTreatmentsFilterValue(value: TreatmentType) {
        fragment.selectTreatmentsFilter(value)
    }

    /**
     * Only primary-button clicks reach the fragment, but every click event is consumed so it stops
     * at the list.
     */
    private fun onTreatmentClick(event: TreatmentClickEvent) {
        if (event.event.button == MouseButton.PRIMARY) {
            fragment.onTreatmentClick(event.type, event.treatmentId)
        }
        event.consume()
    }

    /**
     * The fragment is notified of the hover first, then the shared tooltip is installed or removed
     * on the node that fired the event.
     */
    private fun onTreatmentTooltip(event: TreatmentTooltipEvent) {
        when (event.type) {
            TreatmentTooltipEvent.Type.TOP_TITLE ->
                fragment.onTreatmentTitleHover(event.treatmentId)

            TreatmentTooltipEvent.Type.CREATION ->
                fragment.onCreationDateLabelHover()
            TreatmentTooltipEvent.Type.DURATION ->
                fragment.onDurationIconHover()
            TreatmentTooltipEvent.Type.SECOND_AVATAR ->
                fragment.onSpecLineAvatarHover(event.treatmentId)
        }

        showTooltip(event.state, event.target as Node)
    }

    /**
     * The one shared tooltip instance is installed on each hovered node and uninstalled from it
     * when the hover ends.
     */
    private fun showTooltip(state: TreatmentTooltipEvent.State, target: Node) {
        when (state) {
            TreatmentTooltipEvent.State.SHOW -> Tooltip.install(target, tooltip)
            TreatmentTooltipEvent.State.HIDE -> Tooltip.uninstall(target, tooltip)
        }
    }

    /**
     * Walks each sub-change in turn and keeps children index-aligned with the source list.
     * Permutation, update and replace are handled on their own; any other sub-change is treated as
     * a removal, an addition, or both.
     */
    private fun onTreatmentsItemChange(change: ListChangeListener.Change<out TreatmentModel>) {
        while (change.next()) {
            when {
                // getPermutation(i) is the new index of the item at old index i, so the old child
                // at i is moved there; with from = 0, to = 2, perm(0) = 1 and perm(1) = 0, the
                // first two cards swap.
                change.wasPermutated() -> {
                    val array = treatmentsList.children.toTypedArray()
                    for (i in change.from until change.to) {
                        array[change.getPermutation(i)] = treatmentsList.children[i]
                    }
                    treatmentsList.children.setAll(array.toList())
                }

                // Updated items keep their cells; only the cells in the changed range are
                // refreshed and repainted.
                change.wasUpdated() -> {
                    for (i in change.from until change.to) {
                        val holder = (treatmentsList.children[i]) as TreatmentViewHolder
                        holder.refresh()
                        holder.repaint()
                    }
                }

                // Items are matched to cells by id rather than index. A known id has its existing
                // model updated in place through assign, and only when the models differ.
                change.wasReplaced() -> {
                    change.addedSubList.forEach { newListItem ->
                        val node = treatmentsList.children.firstOrNull {
                            (it as TreatmentViewHolder).model.id.get() == newListItem.id.get()
                        }

                        if (node != null) {
                            val model = (node as TreatmentViewHolder).model
                            if (model != newListItem) {
                                model.assign(newListItem)
                            }
                        } else {
                            // Insert after every cell whose last message is not older than the new one
                            var indexForAdd = 0
                            treatmentsList.children.forEach {
                                val model = (it as TreatmentViewHolder).model
                                if (newListItem.lastMessageModel.get().dateTimeMillis.get() <= model.lastMessageModel.get().dateTimeMillis.get()) {
                                    indexForAdd++
                                }
                            }
                            treatmentsList.children.add(
                                indexForAdd, treatmentViewHolderFactory.create(
                                    newListItem,
                                    fragment.isScreenScaled(
                                        treatmentsList.layoutBounds.minX,
                                        treatmentsList.layoutBounds.minY
                                    )
                                )
                            )
                        }
                    }
                    // After a replace, only cells whose ids appear in the current list remain.
                    val allowedIds = change.list.map { it.id.get() }
                    treatmentsList.children.removeIf {
                        !allowedIds.contains((it as TreatmentViewHolder).model.id.get())
                    }
                }

                else -> {
                    // Removals run before additions, so change.from points to the same slot in the
                    // source list for both steps.
                    if (change.wasRemoved()) {
                        treatmentsList.children.remove(change.from, change.from + change.removedSize)
                    }
                    if (change.wasAdded()) {
                        // The border flag is computed once per sub-change and shared by every cell
                        // it creates.
                        val needDrawAdditionalBottomBorder = fragment.isScreenScaled(
                            treatmentsList.layoutBounds.minX,
                            treatmentsList.layoutBounds.minY
                        )
                        treatmentsList.children.addAll(
                            change.from,
                            change.addedSubList.map {
                                treatmentViewHolderFactory.create(it, needDrawAdditionalBottomBorder)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * The default -1 recomputes from the list's current width. A count of 0 writes -1.0, which
     * JavaFX reads as USE_COMPUTED_SIZE. Counts 1 to 3 get their cells plus gaps, padding and 2.5;
     * for example, 2 gives 800 + 12 + 24 + 2.5 = 838.5. Larger counts keep the current max width.
     */
    private fun setMaxContainerWidth(count: Int = -1) {
        if (count == -1) {
            setMaxContainerWidth(getMaxCellsCount(treatmentsList.width))
        } else {
            val maxWidth = when (count) {
                0 -> -1.0
                in 1..3 -> {
                    count.toDouble() * 400 + treatmentsList.hgap.toDouble() * (count.minus(1)) +
                            treatmentsContainer.padding.left + treatmentsContainer.padding.right + 2.5
                }
                else -> treatmentsContainer.maxWidth
            }
            treatmentsContainer.maxWidth = maxWidth
        }
    }

    /**
     * Public view of the same fit count that the width listeners use.
     */
    fun getTreatmentsCount(): Int {
        return getMaxCellsCount(parentWidth - 26)
    }

    /**
     * Example: width 1200 gives 3 raw cells, and then (1200 − 2·12) / 400 = 2 once the gaps are
     * counted; that value then goes through clampMin with the item count.
     */
    private fun getMaxCellsCount(width: Double): Int {
        val treatmentsCellsCount = treatmentItems?.size ?: 0
        val maxCellsCount = (width / 400).toInt()
        var maxCellcountWithSpacers = ((width - (maxCellsCount - 1) * treatmentsList.hgap) / 400).toInt()
        maxCellcountWithSpacers = maxCellcountWithSpacers.clampMin(treatmentsCellsCount)

        // At exactly two cells plus one gap (812 pixels), the count drops to 1.
        return if (maxCellcountWithSpacers == 2 && width == maxCellcountWithSpacers * 400 + treatmentsList.hgap){
            maxCellcountWithSpacers - 1
        } else {
            maxCellcountWithSpacers
        }
    }

    /**
     * Handlers and listeners are removed before the base cleanup runs. The width listeners are
     * left to unBindAvailableWidth.
     */
    override fun onDestroy() {
        treatmentsList.removeEventHandler(TreatmentClickEvent.EMPTY, treatmentClickEvent)
        treatmentsList.removeEventHandler(TreatmentTooltipEvent.EMPTY, treatmentTooltipEvent)
        treatmentItems?.removeListener(itemChangeListener)
        itemChangeListener = null
        treatmentsContainer.maxWidthProperty()
            .removeListener(treatmentsContainerMaxWidthProperty)
        treatmentsFilter.setOnChangeSelectedValue(null)
        super.onDestroy()
    }

    /**
     * Read-only access lets callers follow the container's max width without being able to set it.
     */
    fun getContainerWidth(): ReadOnlyDoubleProperty = treatmentsContainer.maxWidthProperty()

    /**
     * Creates a controller for one fragment, with the other dependencies injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: HomeTreatmentsFragment): HomeTreatmentsController
    }

}
