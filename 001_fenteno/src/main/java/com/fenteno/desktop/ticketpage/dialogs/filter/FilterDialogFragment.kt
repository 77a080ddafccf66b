/*
 * Backs the ticket filter dialog by building (id, label) pair lists for each filter field and
 * reporting the user's choice back to the host. Statuses, priorities, subscription, channels,
 * types and customers are returned directly, while kinds, lines and executors are loaded in
 * coroutines on bgDispatcher and handed to the controller on the JavaFX thread. The host registers
 * callbacks through the setOn… methods, and the loaders use them to preselect values from
 * originalFilterState, so they should be set before createKindsList or createLinesAndExecutorsList
 * runs. applyChanges pushes the final kind, line and executor selections and the new state through
 * the same callbacks.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter

import com.fenteno.desktop.app.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.TicketChannelType
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Injected with assisted values from the host (navigator, original state, user ids, current
 * selections) plus interactors and services from the graph; instances come from Factory.create.
 */
class FilterDialogFragment @AssistedInject constructor(
        @Assisted private val navigator: ITicketNavigator,
        @Assisted val originalFilterState: TicketsFilterStateData?,
        @Assisted("currentUserId") val currentUserId: String,
        @Assisted("currentUserCounterpartId") private val currentUserCounterpartId: String,
        @Assisted("kindSelectedValue") val kindSelectedValue: Pair<String?, String?>,
        @Assisted("lineSelectedValue") val lineSelectedValue: Pair<String?, String?>,
        @Assisted("executorSelectedValue") val executorSelectedValue: Pair<String?, String?>,
        private val ticketsInteractor: ITicketsInteractor,
        private val ticketDataInteractor: ITicketDataInteractor,
        private val localeService: ILocale,
        logService: ILogService
) : BaseFragment<FilterDialogController>() {

    override var logService: ILogService = logService

    /**
     * Built during construction with this fragment and the locale service, so the controller can
     * call back into the getters and applyChanges.
     */
    override var controller: FilterDialogController = FilterDialogController(this, localeService)

    var doAfterCloseDialog: (() -> Unit)? = null
        set(value) {
            field = value
        }

    /**
     * Receives the new filter state only when applyChanges sees it differ from
     * originalFilterState.
     */
    private var onApplyCallback: ((filterState: TicketsFilterStateData) -> Unit)? = null
        set(event) {
            field = event
        }

    /**
     * Called with (id, name) to select a kind, or with (null, null) to clear it; the line and
     * executor hooks below follow the same pattern.
     */
    internal var onNewKindSelect: ((kindValue: Pair<String?, String?>) -> Unit)? = null
        set(event) {
            field = event
        }

    internal var onNewLineSelect: ((lineValue: Pair<String?, String?>) -> Unit)? = null
        set(event) {
            field = event
        }

    internal var onNewExecutorSelect: ((executorValue: Pair<String?, String?>) -> Unit)? = null
        set(event) {
            field = event
        }

    override val nameFragment: String get() {
        return this.javaClass.name
    }

    fun setOnApplyFilterState(event: (filterState: TicketsFilterStateData) -> Unit) {
        onApplyCallback = event
    }

    fun setOnNewKindSelect(event: (kindValue: Pair<String?, String?>) -> Unit) {
        onNewKindSelect = event
    }

    fun setOnNewLineSelect(event: (lineValue: Pair<String?, String?>) -> Unit) {
        onNewLineSelect = event
    }

    fun setOnNewExecutorSelect(event: (executorValue: Pair<String?, String?>) -> Unit) {
        onNewExecutorSelect = event
    }

    /**
     * Closes the dialog through the navigator, which must also implement IBasedNavigator or the
     * cast throws, and then runs the optional after-close hook.
     */
    fun closeDialog() {
        (navigator as IBasedNavigator).closeDialog()
        doAfterCloseDialog?.invoke()
    }

    /**
     * Puts the two aggregate entries "all_open" and "all_closed" first, then the real statuses
     * grouped by type in a fixed order from NEW to CANCELLED.
     */
    fun getStatusIndexesAndNames(): List<Pair<String, String>> {
        val statusList = ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
        val additionalItems = arrayListOf(
            Pair("all_open", localeService.tr("ticket_status_filter.all_open")),
            Pair("all_closed", localeService.tr("ticket_status_filter.all_closed"))
        )

        // Each group is sorted on its own, so for example WORK statuses "b Work" and "A Work" come
        // out as "A Work", "b Work" but still stay after every NEW status.
        val newList = filterStatusListByType(statusList, TicketStatusEntity.Type.NEW)
        val workList = filterStatusListByType(statusList, TicketStatusEntity.Type.WORK)
        val suspendedList = filterStatusListByType(statusList, TicketStatusEntity.Type.SUSPENDED)
        val validationList = filterStatusListByType(statusList, TicketStatusEntity.Type.VALIDATION)
        val confirmedList = filterStatusListByType(statusList, TicketStatusEntity.Type.CONFIRMED)
        val rejectedList = filterStatusListByType(statusList, TicketStatusEntity.Type.REJECTED)
        val finishedList = filterStatusListByType(statusList, TicketStatusEntity.Type.FINISHED)
        val cancelledList = filterStatusListByType(statusList, TicketStatusEntity.Type.CANCELLED)

        return  additionalItems +
                newList +
                workList +
                suspendedList +
                validationList +
                confirmedList +
                rejectedList +
                finishedList +
                cancelledList
    }

    /**
     * Fixed list whose keys are the priority constants and whose labels are localized; the order
     * is LOW, STANDARD, HIGH.
     */
    fun getPriorityIndexesAndNames(): List<Pair<String, String>> {
        val priorityList = ArrayList<Pair<String, String>>()

        priorityList.add(Pair("LOW", localeService.tr("tickets.ticket_priority_low")))
        priorityList.add(Pair("STANDARD", localeService.tr("tickets.ticket_priority_standard")))
        priorityList.add(Pair("HIGH", localeService.tr("tickets.ticket_priority_high")))

        return priorityList
    }

    fun getSubscriptionIndexesAndNames(): List<Pair<String, String>> {
        val subscriptionList = ArrayList<Pair<String, String>>()

        subscriptionList.add(Pair("tracked", localeService.tr("ticket_tracking_filter.tracked")))
        subscriptionList.add(Pair("not_tracked", localeService.tr("ticket_tracking_filter.not_tracked")))

        return subscriptionList
    }

    /**
     * Yields at most four entries, one per channel type in the order CONNECT, EMAIL, PHONE, OTHER,
     * taking the first channel of each type.
     */
    fun getChannelIndexesAndNames(): List<Pair<String, String>> {
        val channelsList = ticketsInteractor.getTicketChannels(currentUserCounterpartId)
        val indexesAndNamesList = ArrayList<Pair<String, String>>()

        val connectPair = makePair(channelsList, TicketChannelType.CONNECT)
        val emailPair = makePair(channelsList, TicketChannelType.EMAIL)
        val phonePair = makePair(channelsList, TicketChannelType.PHONE)
        val otherPair = makePair(channelsList, TicketChannelType.OTHER)
        // A type with no channel gives (null, null) from makePair and is skipped, so an account
        // with only EMAIL and PHONE channels gets a two-item list.
        connectPair.first?.let { indexesAndNamesList.add(Pair(it, connectPair.second!!)) }
        emailPair.first?.let { indexesAndNamesList.add(Pair(it, emailPair.second!!)) }
        phonePair.first?.let { indexesAndNamesList.add(Pair(it, phonePair.second!!)) }
        otherPair.first?.let { indexesAndNamesList.add(Pair(it, otherPair.second!!)) }

        return indexesAndNamesList
    }

    /**
     * Runs on bgDispatcher and returns the Job; additionalLinesList lets callers add lines that
     * getTicketSupportLines does not return.
     */
    fun createLinesAndExecutorsList(additionalLinesList: List<Pair<String, String>> = ArrayList()): Job = launch(bgDispatcher) {
        // An IllegalStateException from the interactor is treated as an empty list; other
        // exceptions are not caught here.
        val linesList = try {
            ticketDataInteractor.getTicketSupportLines()
        } catch (e: IllegalStateException) {
            ArrayList()
        }

        // With no lines the coroutine ends early, so neither the lines nor the executors list is
        // sent to the controller, and additionalLinesList is ignored.
        if (linesList.isEmpty()) return@launch

        val linesIndexesAndNamesList = ArrayList<Pair<String, String>>()
        linesList.forEach { linesIndexesAndNamesList.add(Pair(it.id, it.name)) }
        val linesIndexes = linesIndexesAndNamesList.map { it.first }

        // An extra line is added only when its id is absent from the fetched lines, so ("x",
        // "Old") is dropped if line "x" exists while ("y", "Archive") is added.
        additionalLinesList.forEach {
            if (linesIndexes.contains(it.first) != true) linesIndexesAndNamesList.add(it)
        }

        // The current user is seeded first under currentUserId with the agent's full name, which
        // is how the user stays selectable even with no matching executor.
        val executorsIndexesAndNamesList = arrayListOf(Pair(currentUserId, ticketDataInteractor.getCurrentUserAgent().fullName))
        // For every line, only executors whose second element has the id currentUserCounterpartId
        // are kept; duplicates are removed by comparing the whole (id, name) pair.
        linesList.forEach { line ->
            val executorPairs = ticketDataInteractor.getExecutors(line.id)
                    .filter { it.second?.id == currentUserCounterpartId}
                    .map { Pair(it.first.id, it.first.fullName) }
            executorPairs.forEach { executor ->
                if (!executorsIndexesAndNamesList.contains(executor))
                    executorsIndexesAndNamesList.add(executor)
            }
        }

        // Preselects the original line and executor, but only when their ids appear in the built
        // lists; these hooks are called on the background dispatcher.
        originalFilterState?.lineId?.let { linesIndexesAndNamesList.firstOrNull { item -> item.first == it }?.let { onNewLineSelect?.invoke(it) } }
        originalFilterState?.executorId?.let { executorsIndexesAndNamesList.firstOrNull { item -> item.first == it }?.let { onNewExecutorSelect?.invoke(it) } }

        // Controller updates are switched to the JavaFX thread, and both lists are sorted
        // case-insensitively by label, so the seeded current user may no longer be first.
        withContext(Dispatchers.JavaFx) {
            controller.setLinesList(linesIndexesAndNamesList.sortedBy { it.second.uppercase() })
            controller.setExecutorsList(executorsIndexesAndNamesList.sortedBy { it.second.uppercase() })
        }
    }

    /**
     * Loads the owner's kinds in the background, preselects the original kind when its id is
     * present, and then sets the sorted list on the JavaFX thread.
     */
    fun createKindsList(): Job = launch(bgDispatcher) {
        val kindsList = ticketsInteractor.getKindsByOwner(currentUserCounterpartId)
        val indexesAndNamesList = ArrayList<Pair<String, String>>()
        kindsList.forEach { kind -> indexesAndNamesList.add(Pair(kind.id, kind.name)) }

        originalFilterState?.kindId?.let { indexesAndNamesList.firstOrNull { item -> item.first == it }?.let { onNewKindSelect?.invoke(it) } }

        withContext(Dispatchers.JavaFx) {
            controller.setKindsList(indexesAndNamesList.sortedBy { it.second.uppercase() })
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the kinds loader, and returns types sorted
     * case-insensitively by name.
     */
    fun createTypesList(): List<Pair<String, String>> {
        val typesList = ticketsInteractor.getTypesByOwner(currentUserCounterpartId)
        val indexesAndNamesList = ArrayList<Pair<String, String>>()
        typesList.forEach { type -> indexesAndNamesList.add(Pair(type.id, type.name)) }

        return indexesAndNamesList.sortedBy { it.second.uppercase() }
    }

    /**
     * Fixed two-item list that distinguishes the user's own company from all others.
     */
    fun createCustomersList(): List<Pair<String, String>> {
        val indexesAndNamesList = ArrayList<Pair<String, String>>()
        indexesAndNamesList.add(Pair("my_company", localeService.tr("ticket_customer_filter.my_company")))
        indexesAndNamesList.add(Pair("other_companies", localeService.tr("ticket_customer_filter.other_companies")))

        return indexesAndNamesList
    }

    /**
     * Does nothing when the state equals originalFilterState, so no selection hooks fire and
     * onApplyCallback is not called.
     */
    fun applyChanges(filterState: TicketsFilterStateData) {
        if (filterState != originalFilterState) {
            // A null id clears the selection with (null, null); otherwise the label is read from
            // the controller's current selection, so the controller must still hold it at this
            // point.
            if (filterState.kindId == null) onNewKindSelect?.invoke(Pair(null, null))
            else onNewKindSelect?.invoke(Pair(filterState.kindId, controller.getSelectedKindName()))
            if (filterState.lineId == null) onNewLineSelect?.invoke(Pair(null, null))
            else onNewLineSelect?.invoke(Pair(filterState.lineId, controller.getSelectedLineName()))
            if (filterState.executorId == null) onNewExecutorSelect?.invoke(Pair(null, null))
            else onNewExecutorSelect?.invoke(Pair(filterState.executorId, controller.getSelectedExecutorName()))

            // The full state is reported after the three selection hooks, so listeners see the new
            // kind, line and executor first.
            onApplyCallback?.invoke(filterState)
        }
    }

    private fun filterStatusListByType(statusList: List<TicketStatusEntity>, type: TicketStatusEntity.Type): List<Pair<String, String>> {
        // Statuses with the all-zero id are skipped
        return  statusList
                .filter { it.type == type && it.id != "00000000-0000-0000-0000-000000000000" }
                .map { Pair(it.id, it.name) }
                .sortedBy { it.second.uppercase() }
    }

    /**
     * Returns the id and name of the first channel of the given type, or (null, null) when there
     * is none.
     */
    private fun makePair(channelsList: List<TicketChannelEntity>, type: TicketChannelType): Pair<String?, String?> {
        val channel = channelsList.firstOrNull { it.type == type }
        return Pair(channel?.id, channel?.name)
    }

    @AssistedFactory
    interface Factory {
        fun create(
                @Assisted navigator: ITicketNavigator,
                @Assisted originalFilterState: TicketsFilterStateData?,
                @Assisted("currentUserId") currentUserId: String,
                @Assisted("currentUserCounterpartId") currentUserCounterpartId: String,
                @Assisted("kindSelectedValue") kindSelectedValue: Pair<String?, String?>,
                @Assisted("lineSelectedValue") lineSelectedValue: Pair<String?, String?>,
                @Assisted("executorSelectedValue") executorSelectedValue: Pair<String?, String?>
        ): FilterDialogFragment
    }
}
