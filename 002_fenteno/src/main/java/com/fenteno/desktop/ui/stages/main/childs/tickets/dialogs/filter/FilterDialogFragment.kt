/*
 * Builds the ticket filter dialog: it gathers the option lists for each filter field and reports
 * the user's choices back through callbacks. Fixed lists (priority, subscription, customer) and
 * the service-backed status, channel and type lists are returned directly to the caller. The kind,
 * support-line and executor lists are built on a background coroutine and pushed into
 * FilterDialogController on the JavaFx thread. The callbacks have to be registered before
 * createKindsList, createLinesAndExecutorsList or applyChanges run, because a callback that is
 * still null is skipped without error. Every option list is made of (id, displayed name) pairs.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketChannelEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import javax.inject.Inject

/**
 * originalFilterState is the filter the dialog opened with and may be null; applyChanges compares
 * against it, and the list builders use it to preselect kind, line and executor.
 */
class FilterDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    val originalFilterState: TicketsFilterStateData?,
    val currentUserId: String,
    private val currentUserCounterpartId: String,
    val kindSelectedValue: Pair<String, String>,
    val lineSelectedValue: Pair<String, String>,
    val executorSelectedValue: Pair<String, String>,
) : AppBaseFragment<FilterDialogController, TicketsPageFragment>() {
    /**
     * Injection runs first so the lateinit interactors are set before the controller, which
     * receives this fragment, can reach them.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        controller = FilterDialogController(this)
    }

    @Inject
    lateinit var ticketsInteractor: ITicketsInteractor

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    override lateinit var controller: FilterDialogController

    override val nameFragment: String
        get() {
            // Returns the fully qualified class name of the runtime class.
            return this::class.java.name
        }

    /**
     * Runs after the navigator has closed the dialog; see closeDialog.
     */
    var doAfterCloseDialog: (() -> Unit)? = null

    /**
     * Fired only from applyChanges, and only when the new state differs from originalFilterState.
     */
    private var onApplyCallback: ((TicketsFilterStateData) -> Unit)? = null

    fun setOnApplyFilterState(event: (TicketsFilterStateData) -> Unit) {
        onApplyCallback = event
    }

    /**
     * Receives an (id, name) pair; (null, null) signals that the kind selection was cleared.
     */
    private var onNewKindSelect: ((Pair<String?, String?>) -> Unit)? = null

    fun setOnNewKindSelect(event: (Pair<String?, String?>) -> Unit) {
        onNewKindSelect = event
    }

    private var onNewLineSelect: ((Pair<String?, String?>) -> Unit)? = null

    fun setOnNewLineSelect(event: (Pair<String?, String?>) -> Unit) {
        onNewLineSelect = event
    }

    private var onNewExecutorSelect: ((Pair<String?, String?>) -> Unit)? = null

    fun setOnNewExecutorSelect(event: (Pair<String?, String?>) -> Unit) {
        onNewExecutorSelect = event
    }

    /**
     * The navigator closes the dialog first, and only then does the follow-up action run.
     */
    fun closeDialog() {
        navigator.closeDialog()
        doAfterCloseDialog?.invoke()
    }

    /**
     * Метод получения статусов
     */
    fun getStatusIndexesAndNames(): List<Pair<String, String>> {
        // Statuses are requested for the current user's counterpart organisation.
        val statusesList = ticketsInteractor.getTicketStatuses(currentUserCounterpartId)
        // These two aggregate choices always head the list, ahead of any concrete status.
        val additionalFilterVariantsList = arrayListOf(
            Pair("all_open", tr("ticket_status_filter.all_open")),
            Pair("all_closed", tr("ticket_status_filter.all_closed"))
        )

        // Each call keeps only statuses of one type, sorted by name, so the final list is grouped
        // by type in a fixed order.
        val newStatusesList = filterStatusListByType(statusesList, TicketStatusEntity.Type.NEW)
        val workStatusesList = filterStatusListByType(statusesList, TicketStatusEntity.Type.WORK)
        val suspendedStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.SUSPENDED)
        val validationStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.VALIDATION)
        val confirmedStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.CONFIRMED)
        val rejectedStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.REJECTED)
        val finishedStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.FINISHED)
        val cancelledStatusesList =
            filterStatusListByType(statusesList, TicketStatusEntity.Type.CANCELLED)

        // Result order is: the two aggregates, then NEW, WORK, SUSPENDED, VALIDATION, CONFIRMED,
        // REJECTED, FINISHED, CANCELLED; a status of any other type never appears.
        return additionalFilterVariantsList + newStatusesList + workStatusesList + suspendedStatusesList +
                validationStatusesList + confirmedStatusesList + rejectedStatusesList + finishedStatusesList +
                cancelledStatusesList
    }

    /**
     * Метод получения списка приоритетов обращения
     */
    fun getPriorityIndexesAndNames(): List<Pair<String, String>> {
        // The ids are fixed codes and only the labels are translated.
        val priorityList = ArrayList<Pair<String, String>>()

        priorityList.add(Pair("LOW", tr("tickets.ticket_priority_low")))
        priorityList.add(Pair("STANDARD", tr("tickets.ticket_priority_standard")))
        priorityList.add(Pair("HIGH", tr("tickets.ticket_priority_high")))

        return priorityList
    }

    /**
     * Метод получения списка с параметрами подписки на обращение
     */
    fun getSubscriptionIndexesAndNames(): List<Pair<String, String>> {
        val subscriptionList = ArrayList<Pair<String, String>>()

        subscriptionList.add(Pair("tracked", tr("ticket_tracking_filter.tracked")))

        subscriptionList.add(Pair("not_tracked", tr("ticket_tracking_filter.not_tracked")))

        return subscriptionList
    }

    /**
     * Метод получения списка каналов для обращений
     */
    fun getChannelIndexesAndNames(): List<Pair<String, String>> {
        // Channels are requested for the current user's counterpart organisation.
        val channelsList = ticketsInteractor.getTicketChannels(currentUserCounterpartId)

        val indexesAndNamesList = ArrayList<Pair<String, String>>()

        // makePair takes the first channel of each type; if no channel has that type it returns
        // (null, null).
        val connectChannelIndexAndName = makePair(channelsList, TicketChannelEntity.Type.CONNECT)
        val emailChannelFilterIndexAndName = makePair(channelsList, TicketChannelEntity.Type.EMAIL)
        val phoneChannelFilterIndexAndName = makePair(channelsList, TicketChannelEntity.Type.PHONE)
        val otherChannelFilterIndexAndName = makePair(channelsList, TicketChannelEntity.Type.OTHER)

        // A type with no channel is skipped, so the list holds at most four entries, in CONNECT,
        // EMAIL, PHONE, OTHER order.
        if (connectChannelIndexAndName.first != null)
            indexesAndNamesList.add(
                Pair(
                    connectChannelIndexAndName.first!!,
                    connectChannelIndexAndName.second!!
                )
            )

        if (emailChannelFilterIndexAndName.first != null)
            indexesAndNamesList.add(
                Pair(
                    emailChannelFilterIndexAndName.first!!,
                    emailChannelFilterIndexAndName.second!!
                )
            )

        if (phoneChannelFilterIndexAndName.first != null)
            indexesAndNamesList.add(
                Pair(
                    phoneChannelFilterIndexAndName.first!!,
                    phoneChannelFilterIndexAndName.second!!
                )
            )

        if (otherChannelFilterIndexAndName.first != null)
            indexesAndNamesList.add(
                Pair(
                    otherChannelFilterIndexAndName.first!!,
                    otherChannelFilterIndexAndName.second!!
                )
            )

        // Example: if only EMAIL and OTHER channels exist, the result has two entries, EMAIL
        // first, whatever order the service returned.
        return indexesAndNamesList
    }

    /**
     * Метод создания списка ответственных и линий поддержки и
     * передача его контроллеру фильтра
     */
    fun createLinesAndExecutorsList(additionalLinesList: List<Pair<String, String>> = ArrayList()) =
        launch(bgDispatcher) {
            // Запрашиваем список доступных ответственных:
            // сначала - линии поддержки, к которым есть доступ,
            val supportLines = try {
                // An IllegalStateException is treated as "no lines" and makes the coroutine exit
                // early; other exceptions are not caught here.
                ticketDataInteractor.getTicketSupportLines()
            } catch (e:IllegalStateException){
                emptyList<ProvidedSupportLineEntity>()
            }

            // если список пустой выходим
            if (supportLines.isEmpty()) return@launch

            // формируем список линий поддержки
            val linesIndexesAndNamesList = ArrayList<Pair<String,String>>()
            // The lines are kept in service order for now; sorting happens when they are handed to
            // the controller.
            supportLines.forEach {
                linesIndexesAndNamesList.add(
                    Pair(it.id, it.name)
                )
            }

            // дополнительно добавляем переданные линии поддержки,
            // которых еще нет в списке линий
            val supportLinesIds = linesIndexesAndNamesList.map { it.first }
            // Extra lines are deduplicated by id only: with service lines A and B, an additional
            // (B, "Other name") is dropped and (C, "x") is appended.
            additionalLinesList.forEach {
                if (!supportLinesIds.contains(it.first)) {
                    linesIndexesAndNamesList.add(it)
                }
            }

            // а потом - пользователей которые могут быть ответственными
            val executorsIndexesAndNamesList = ArrayList<Pair<String, String>>()
            // The current user is always offered as an executor, whether or not any line lists
            // them, using the agent's full name.
            executorsIndexesAndNamesList.add(
                Pair(
                    currentUserId,
                    ticketDataInteractor.getCurrentUserAgent().fullName
                )
            )

            // The executors service is called once per support line; only executors whose
            // organisation id equals currentUserCounterpartId are kept.
            supportLines.forEach {
                // исполнители линии из организации текущего пользователя
                val l = ticketDataInteractor.getExecutors(it.id).filter {
                    it.second?.id == currentUserCounterpartId
                }.map {
                    Pair(
                        it.first.id,
                        it.first.fullName
                    )
                }

                // Deduplication compares the whole (id, name) pair, so one person served by
                // several lines appears once.
                l.forEach { item ->
                    if (!executorsIndexesAndNamesList.contains(item)) {
                        executorsIndexesAndNamesList.add(item)
                    }
                }
            }


            // The preselection callback fires only if the original line id is present in the built
            // list; otherwise the selection is left untouched.
            val initLineId = originalFilterState?.lineId
            if (initLineId != null)
                linesIndexesAndNamesList.find { it.first == initLineId }?.let {
                    onNewLineSelect?.invoke(it)
                }

            // The original executor is preselected the same way, only if it is present in the
            // built list.
            val initExecutorId = originalFilterState?.executorId
            if (initExecutorId != null)
                executorsIndexesAndNamesList.find { it.first == initExecutorId }?.let {
                    onNewExecutorSelect?.invoke(it)
                }

            // Передаем список линий фильтру
            withContext(Dispatchers.JavaFx) {
                // Controller updates run on the JavaFx thread, and both lists are sorted
                // case-insensitively by displayed name.
                controller.setLinesList(linesIndexesAndNamesList.sortedBy { it.second.uppercase() })
                // Передаем список исполнителей фильтру
                controller.setExecutorsList(executorsIndexesAndNamesList.sortedBy { it.second.uppercase() })
            }
        }

    /**
     * Создание списка кодов видов обращений и передача его  контроллеру фильтра
     */
    fun createKindsList() = launch(bgDispatcher) {
        // Kinds are requested for the counterpart organisation on the background dispatcher.
        val kindsList = ticketsInteractor.getKindsByOwner(currentUserCounterpartId)

        val indexesAndNamesList = ArrayList<Pair<String, String>>()

        kindsList.forEach {
            indexesAndNamesList.add(Pair(it.id, it.name))
        }

        // The original kind is reselected only if it is still among the loaded kinds.
        val initKindId = originalFilterState?.kindId
        if (initKindId != null)
            indexesAndNamesList.find { it.first == initKindId }?.let {
                onNewKindSelect?.invoke(it)
            }

        // The sorted kinds are handed to the controller on the JavaFx thread.
        withContext(Dispatchers.JavaFx) {
            controller.setKindsList(indexesAndNamesList.sortedBy { it.second.uppercase() })
        }
    }

    /**
     * Unlike kinds, types are loaded synchronously on the caller's thread, then sorted
     * case-insensitively by name.
     */
    fun createTypesList(): List<Pair<String, String>> {
        val typesList = ticketsInteractor.getTypesByOwner(currentUserCounterpartId)

        val indexesAndNamesList = ArrayList<Pair<String, String>>()

        typesList.forEach {
            indexesAndNamesList.add(Pair(it.id, it.name))
        }

        return indexesAndNamesList.sortedBy { it.second.uppercase() }
    }

    /**
     * Метод вычисления и создания списка возможных вариантов фильтра
     *  по заказчикам
     */
    fun createCustomersList(): List<Pair<String, String>> {
        // There are two fixed customer choices, keyed by code with translated labels.
        val indexesAndNamesList = ArrayList<Pair<String, String>>()

        indexesAndNamesList.add(Pair("my_company", tr("ticket_customer_filter.my_company")))
        indexesAndNamesList.add(Pair("other_companies", tr("ticket_customer_filter.other_companies")))

        return indexesAndNamesList
    }

    /**
     * Reports the chosen state: first one call for each of the kind, line and executor callbacks,
     * then onApplyCallback.
     */
    fun applyChanges(filterState: TicketsFilterStateData) {
        // Comparison uses equals, so applying an unchanged state fires no callback at all.
        if (filterState != originalFilterState) {
            // For a non-null id, the displayed name is read from the controller's current
            // selection rather than from filterState.
            val kindId = filterState.kindId
            if (kindId == null)
                onNewKindSelect?.invoke(Pair(null, null))
            else
                onNewKindSelect?.invoke(Pair(kindId, controller.selectedKindName))
            val lineId = filterState.lineId
            if (lineId == null)
                onNewLineSelect?.invoke(Pair(null, null))
            else
                onNewLineSelect?.invoke(Pair(lineId, controller.selectedLineName))
            val executorId = filterState.executorId
            if (executorId == null)
                onNewExecutorSelect?.invoke(Pair(null, null))
            else
                onNewExecutorSelect?.invoke(Pair(executorId, controller.selectedExecutorName))
            // The apply callback fires last, after the three selection callbacks.
            onApplyCallback?.invoke(filterState)
        }
    }

    /**
     * Keeps only statuses of filterType, turns each into an (id, name) pair and sorts by
     * upper-cased name.
     */
    private fun filterStatusListByType(
        statuses: List<TicketStatusEntity>,
        filterType: TicketStatusEntity.Type,
    ) =
        statuses
            .filter { it.type == filterType && it.id != "00000000-0000-0000-0000-000000000000" }
            .map { it.id to it.name }
            .sortedBy { it.second.uppercase() }

    /**
     * Returns (id, name) of the first channel of filterType, or (null, null) when there is none.
     */
    private fun makePair(
        channelsList: List<TicketChannelEntity>,
        filterType: TicketChannelEntity.Type
    ): Pair<String?, String?> {
        val channelType = channelsList.firstOrNull { it.type == filterType }
        return (channelType?.id to channelType?.name)
    }
}
