/*
 * Shows one initiator's tickets on a support line as a side-panel list, kept current from a local
 * cache, the server and XMPP events. loadMoreTickets pulls batches of ticket models and merges
 * them into the observable tickets list through putTicketsInTable. XMPP and application listeners
 * are attached only between onBeforeShow and onBeforeHide. Each event either rebuilds one ticket
 * through addOrUpdateTicket or patches matching rows in place. Every change to the list's
 * membership or rows goes through ticketsMutex. After each merge, recreateSectionHeaders rebuilds
 * the per-day header rows. Hover callbacks read the matching row by id and ask the controller to
 * show a tooltip.
 */
package com.fenteno.desktop.chat.side.childs.tickets.fragment

import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.entities.tickets.TicketsSort
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.app.enums.TicketPriority
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.tickets.LoadMode
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController
import com.fenteno.desktop.chat.side.childs.tickets.model.BadgeSectionHeaderModel
import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.date.isTheSameDay
import com.fenteno.desktop.date.isToday
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.interfaces.IUpdateTicketListDeadlineListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.ArrayList

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.SortedList
import javafx.scene.Node

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import com.fenteno.desktop.chat.side.childs.tickets.fragment.dataObtainFromServer as obtainFromServer

class SideInfoTicketsFragment @AssistedInject
constructor(
	@Assisted
	internal val supportLineType: SupportLineType,
	@Assisted
	private val navigator: IChatNavigator,
	@Assisted
	private val ticketNavigator: ITicketNavigator,
	@Assisted("initiatorId")
	internal val initiatorId: String,
	@Assisted("supportLineId")
	internal val supportLineId: String,
	internal val ticketsInteractor: ITicketsInteractor,
	private val xmppInteractor: IXmppInteractor,
	private val appEventService: IApplicationEventService,
	private val localeService: ILocale,
	private val dateTimeLocaleUtils: IDateTimeLocaleUtils,
	private val dateTimeUtils: IDateTimeUtils,
	private val sideInfoTicketsControllerFactory: SideInfoTicketsController.Factory,
	override var logService: ILogService
) : BaseFragment<SideInfoTicketsController>(),
    SideFragment,
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppUpdateAgentListener,
    XmppConnectionStateListener,
    XmppTicketsEventListener,
    XmppFilesTicketEventListener,
    IUpdateTicketListDeadlineListener {
	// Serialises every merge, rebuild and in-place patch of tickets, so concurrent XMPP events and
	// loads cannot interleave list edits.
	private val ticketsMutex: Mutex = Mutex()
	// The extractor makes the list fire update events when any listed property of a row changes,
	// so sorted views and the list view refresh without re-adding the row. Header rows only report
	// changeDateTime.
	internal val tickets: ObservableList<BaseTicketModel> = FXCollections.observableArrayList<BaseTicketModel>({ ticket ->
		if (ticket is TicketListItemModel) {
			arrayOf<Observable>(
				ticket.priority,
				ticket.summary,
				ticket.statusName,
				ticket.statusType,
				ticket.type,
				ticket.initiator,
				ticket.initiatorId,
				ticket.initiatorAvatar,
				ticket.initiatorSecondLine,
				ticket.counterpartInitiator,
				ticket.executor,
				ticket.executorId,
				ticket.executorAvatar,
				ticket.executorSecondLine,
				ticket.supportLineId,
				ticket.supportLineAvatar,
				ticket.supportLineName,
				ticket.deadline,
				ticket.deadlineIsError,
				ticket.createDateTime,
				ticket.changeDateTime,
				ticket.dateTimeForSort,
				ticket.initiatorSecondLineMeaning,
				ticket.executorSecondLineMeaning,
				ticket.isSubscribed,
				ticket.hasUnread,
				ticket.hasImportantEvents
			)
		} else {
			arrayOf<Observable>(ticket.changeDateTime)
		}
	})
	// Set to the change time of the last loaded ticket, or to now when a batch is empty. It is
	// reset to null on reconnect, and loadMoreTickets turns null into now.
	internal var oldestLoadedTimestamp: DateTime? = null
	// True while a FROM_CLOUD load is running; loadFromOldestTimeStamp checks it to avoid starting
	// a second page load.
	private var nowLoading = false
	// Set only by a cache load that returns fewer than loadLimit rows. For example, 12 rows is
	// fewer than 20, so paging stops.
	internal var fullyLoaded = false
	internal val loadLimit: Int = 20

	// Stays empty until the coroutine started in init finishes.
	var currentUserCounterpartId: String = ""
		private set

	override val controller = sideInfoTicketsControllerFactory.create(this)

	init {
		launch {
			currentUserCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
		}
	}

	// Listeners are registered before the first load, so events that arrive during the load still
	// reach the list. With a connection the cache is shown first and then refreshed from the
	// server; without one only the cache is used.
	override fun onBeforeShow() {
		super<SideFragment>.onBeforeShow()
		xmppInteractor.addXmppEventListener(this)
		appEventService.addEventListener(this)
		when (xmppInteractor.isConnected()) {
			true -> loadMoreTickets(LoadMode.FROM_CACHE_AND_CLOUD)
			false -> loadMoreTickets(LoadMode.FROM_CACHE)
		}
	}

	// Undoes both registrations from onBeforeShow, so a hidden fragment no longer reacts to
	// events.
	override fun onBeforeHide() {
		super.onBeforeHide()
		xmppInteractor.removeXmppEventListener(this)
		appEventService.removeEventListener(this)
	}

	override val view: Node get() = controller.listView

	override val nameFragment: String get() = "TICKETS_LIST"

	override val nameType: ChatSideFragment.SideTabName
		get() = ChatSideFragment.SideTabName.TICKETS_LIST

	// Each call wraps tickets in a new SortedList that uses the natural ordering of the models.
	// The view tracks later changes to tickets, including those reported by the extractor.
	fun getList(): SortedList<BaseTicketModel>? {
		return tickets.sorted()
	}

	// Paging entry point; does nothing while a cloud load runs or after a short cache batch has
	// marked the list fully loaded.
	fun loadFromOldestTimeStamp() {
		if (!nowLoading && !fullyLoaded) {
			when (xmppInteractor.isConnected()) {
				true -> loadMoreTickets(LoadMode.FROM_CLOUD)
				false -> loadMoreTickets(LoadMode.FROM_CACHE)
			}
		}
	}

	// Runs DataObtainFromCacheAction on the background dispatcher and suspends until its list is
	// ready; any exception reaches loadMoreTickets' catch.
	private suspend fun dataObtainFromCache(): List<TicketListItemModel> = coroutineScope {
		val ticketsFromCache = async(bgDispatcher) {
			DataObtainFromCacheAction(this@SideInfoTicketsFragment).run()
		}
		return@coroutineScope ticketsFromCache.await()
	}

	// Delegates to the package-level dataObtainFromServer, imported under an alias so it does not
	// clash with this member, on the background dispatcher.
	private suspend fun dataObtainFromServer(): List<BaseTicketModel> = coroutineScope {
		val ticketsFromServer = async(bgDispatcher) {
			obtainFromServer()
		}
		return@coroutineScope ticketsFromServer.await()
	}

	// Takes the last element as the oldest loaded row. A null change time on that row falls back
	// to now, like an empty list.
	internal fun defineOldestTimestampForModel(list: List<BaseTicketModel>) {
		if (list.isEmpty()) {
			oldestLoadedTimestamp = DateTime.now()
			return
		}
		oldestLoadedTimestamp = list.last().changeDateTime.get() ?: DateTime.now()
	}

	// Entity counterpart of defineOldestTimestampForModel, reading updateTime from the last
	// entity.
	internal fun defineOldestTimestampForEntity(list: List<TicketEntity>) {
		if (list.isEmpty()) {
			oldestLoadedTimestamp = DateTime.now()
			return
		}
		oldestLoadedTimestamp = list.last().updateTime ?: DateTime.now()
	}

	// Returns the launched Job and callers never await it, so each call loads concurrently with
	// whatever called it. The initial null check gives the first page a "now" anchor.
	private fun loadMoreTickets(mode: LoadMode) = launch(bgDispatcher) {
		if (oldestLoadedTimestamp == null) {
			oldestLoadedTimestamp = DateTime.now()
		}
		// Only FROM_CACHE updates the oldest timestamp and fullyLoaded here. FROM_CACHE_AND_CLOUD
		// merges both batches in order, so server rows overwrite cached rows that have the same
		// id.
		try {
			when (mode) {
				LoadMode.FROM_CACHE -> {
					val ticketObtainedFromCache = dataObtainFromCache()
					defineOldestTimestampForModel(ticketObtainedFromCache)
					putTicketsInTable(ticketObtainedFromCache)
					fullyLoaded = ticketObtainedFromCache.size < loadLimit
				}
				LoadMode.FROM_CLOUD -> {
					nowLoading = true
					val ticketObtainedFromServer = dataObtainFromServer()
					putTicketsInTable(ticketObtainedFromServer)
					nowLoading = false
				}
				LoadMode.FROM_CACHE_AND_CLOUD -> {
					val ticketObtainedFromCache = dataObtainFromCache()
					putTicketsInTable(ticketObtainedFromCache)
					val ticketObtainedFromServer = dataObtainFromServer()
					putTicketsInTable(ticketObtainedFromServer)
				}
			}
		} catch (ex: Exception) {
			// Any failure is logged and nowLoading is cleared, so a failed cloud page does not
			// block later paging.
			logService.warning(TAG, "Problem during load new tickets: $ex")
			nowLoading = false
		}
	}

	// Merges by ticket id: known rows are updated in place with assign when they differ, unknown
	// rows are added only for this initiator, and header models in the input are ignored. An empty
	// batch returns before taking the lock.
	private suspend fun putTicketsInTable(newTickets: List<BaseTicketModel>) {
		if (newTickets.isEmpty()) {
			return
		}
		ticketsMutex.withLock {
			newTickets.forEach { newTicket ->
				if (newTicket is TicketListItemModel) {
					val existingModel = tickets.find { it is TicketListItemModel && it.id == newTicket.id }
					if (existingModel != null) {
						if (existingModel != newTicket) {
							// coroutineContext here is the fragment scope's context, not the
							// background dispatcher the load runs on, so list edits happen there.
							withContext(coroutineContext) {
								existingModel.assign(newTicket, TicketsSort.UPDATE)
							}
						}
					} else {
						if (newTicket.initiatorId.get() == initiatorId) {
							withContext(coroutineContext) {
								tickets.add(newTicket)
							}
						}
					}
				}
			}

			// Headers are rebuilt once per batch rather than per ticket; the check avoids calling
			// first() on an empty list.
			withContext(coroutineContext) {
				if (tickets.isNotEmpty()) {
					recreateSectionHeaders()
				}
			}
		}
	}

	// Precondition: tickets must be non-empty, because first() is called directly. The method
	// drops all headers, then collects the distinct days of the remaining rows' change times.
	internal fun recreateSectionHeaders() {
		tickets.removeIf {
			it is BadgeSectionHeaderModel
		}
		// Each day is stored as its 23:59:59.999 instant, so rows from the same day compare equal.
		// For example, 10:00 and 15:00 on one day plus 09:00 the next give two entries.
		val sectionsDays = ArrayList<DateTime?>()
		sectionsDays.add(tickets.first().changeDateTime.get()?.withTime(23, 59, 59, 999))
		tickets.forEach {
			val newDay = it.changeDateTime.get()?.withTime(23, 59, 59, 999)
			if (sectionsDays.contains(newDay)) {
				return@forEach
			}
			sectionsDays.add(newDay)
		}
		// If any row has no change time, the method stops here, leaving the list with no headers
		// at all.
		if (sectionsDays.contains(null)) {
			return
		}
		// The first collected day, which is the first row's day, gets the header flagged first.
		// Then the last ticket row of each day in sorted order gets isLastInSection.
		sectionsDays.forEachIndexed { index, dateTime ->
			dateTime!!
			tickets.add(BadgeSectionHeaderModel(index == 0, dateTime))

			val ticketFilteredByDay = tickets.sorted().filtered {
				dateTime.isTheSameDay(it.changeDateTime.get()) && it is TicketListItemModel
			}
			// lastInSection follows the same natural ordering as the sorted view from getList.
			ticketFilteredByDay.forEachIndexed { index, ticketModel ->
				(ticketModel as TicketListItemModel).isLastInSection = index == ticketFilteredByDay.size - 1
			}
		}
	}

	// Dates are shown as local HH:mm when the time falls today and as dd.MM.yyyy otherwise; a
	// missing date gives "-". Only finished or cancelled tickets get a close time, taken from
	// updateTime, which must then be non-null.
	internal suspend fun createTicketModel(ticket: TicketEntity): TicketListItemModel {
		val createTime: String = if (ticket.creationTime?.let { it.isToday() } == true) {
			ticket.creationTime?.let { dateTimeUtils.dateTimeToLocal(it) }?.toString("HH:mm") ?: "-"
		} else {
			ticket.creationTime?.toString("dd.MM.yyyy") ?: "-"
		}

		val closeTime: DateTime? = if (ticket.ticketStatus.type == TicketStatusEntity.Type.FINISHED ||
			ticket.ticketStatus.type == TicketStatusEntity.Type.CANCELLED) {
			dateTimeUtils.dateTimeToLocal(ticket.updateTime!!)
		} else null

		val changeTime: String? = if (ticket.updateTime?.let { it.isToday() } == true) {
			ticket.updateTime?.let { dateTimeUtils.dateTimeToLocal(it) }?.toString("HH:mm")
		} else {
			ticket.updateTime?.toString("dd.MM.yyyy") ?: "-"
		}

		// A duration of zero or less is shown as "-" instead of a formatted time.
		val durationString = if (ticket.duration.toInt() > 0) dateTimeLocaleUtils.formatTimeV2(ticket.duration.toInt()) else "-"

		val ticketModel = TicketListItemModel(
			ticket,
			TicketsSort.UPDATE,
			createTime,
			closeTime,
			changeTime,
			durationString,
			dateTimeUtils.getLocalizedTicketDeadlineAndError(ticket.deadline, closeTime)
		)
		// Post and department are filled before defineSecondLineText, which reads them to choose
		// the initiator's second line.
		val initiator = ticketsInteractor.getAgent(ticketModel.initiatorId.get())
		ticketModel.initiatorPost = initiator?.post ?: ""
		ticketModel.initiatorDepartment = initiator?.departmentName ?: ""
		defineSecondLineText(ticketModel)
		ticketModel.supportLineAvatar.set(getSupportLineAvatar(ticketModel.supportLineId.get()))
		ticketModel.supportLineName.set(getSupportLineName(ticketModel.supportLineId.get()))

		return ticketModel
	}

	// Refreshes the unread counter of an already listed ticket and moves its change time to now.
	// Unknown ids are ignored.
	private suspend fun updateTicketChangeTimeToNow(ticketId: String) {
		// The unread data is fetched before the lookup, so it is requested even for ids not in the
		// list.
		val ticketUnreadModel = ticketsInteractor.getUnreadForTicket(ticketId)
		tickets.find { it is TicketListItemModel && it.id == ticketId }?.also {
			withContext(coroutineContext) {
				updateTicketChangeTimeToNow(
					it, ticketUnreadModel
				)
			}
		}
	}

	// Rebuilds the full model from the cache outside the lock, because createTicketModel makes
	// several suspend lookups. Tickets missing from the cache, or belonging to another initiator
	// or support line, are ignored.
	private suspend fun addOrUpdateTicket(ticketId: String) {
		val ticket = ticketsInteractor.getTicketFromCache(ticketId) ?: return
		if (ticket.initiator.id != initiatorId || ticket.supportLineID != supportLineId) {
			return
		}
		val ticketModel = createTicketModel(ticket)
		ticketsMutex.withLock {
			withContext(coroutineContext) {
				val existingModel = tickets.find { it is TicketListItemModel && it.id == ticketId }
				when {
					existingModel == null -> {
						if (ticketModel.initiatorId.get() == initiatorId) {
							tickets.add(ticketModel)
						}
					}
					else -> {
						(existingModel as TicketListItemModel).assign(ticketModel, TicketsSort.UPDATE)
					}
				}
				if (tickets.isNotEmpty()) {
					recreateSectionHeaders()
				}
			}
		}
	}

	// Delegates straight to the ticket navigator; ticketId is not checked against the list.
	fun openTicket(ticketId: String) {
		ticketNavigator.showTicketStage(ticketId)
	}

	// Both support-line helpers fetch the line by id on each call.
	private fun getSupportLineAvatar(lineId: String): String {
		return ticketsInteractor.getSupportLine(lineId).avatarSmall
	}

	private fun getSupportLineName(lineId: String): String {
		return ticketsInteractor.getSupportLine(lineId).name
	}

	// A new connection restarts paging from now: the timestamp is cleared and a cloud load is
	// launched. The scroll to the top runs without waiting for that load.
	override suspend fun updateXmppConnectionState(
		connectionState: ConnectionState,
		isFirstConnectionAfterStart: Boolean
	) {
		if (connectionState == ConnectionState.CONNECTED) {
			oldestLoadedTimestamp = null
			loadMoreTickets(LoadMode.FROM_CLOUD)
			if (controller.listView.items.size > 0) {
				withContext(coroutineContext) { controller.listView.scrollTo(0) }
			}
		}
	}

	// The avatar is fetched once, outside the lock, and then applied to every row on that support
	// line.
	override suspend fun updateSupportLine(
		supportLineId: String,
		updatedLineType: SupportLineType?
	) {
		val supportLineAvatar = getSupportLineAvatar(supportLineId)
		ticketsMutex.withLock {
			tickets.forEach { ticket ->
				if (ticket is TicketListItemModel && ticket.supportLineId.get() == supportLineId) {
					withContext(coroutineContext) {
						updateSupportLineTicket(ticket, supportLineAvatar)
					}
				}
			}
		}
	}

	override suspend fun onTicketAdd(ticketId: String) {
		addOrUpdateTicket(ticketId)
	}

	override suspend fun onTicketUpdate(ticketId: String) {
		addOrUpdateTicket(ticketId)
	}

	override suspend fun onTicketKindUpdate(ticketKindID: String) {
	}

	// Re-labels every listed ticket of the updated type with the type fetched once from the
	// interactor; ticket membership is unchanged.
	override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
		val type = ticketsInteractor.getTypeById(ticketTypeID)
		ticketsMutex.withLock {
			tickets.filter {
				it is TicketListItemModel && it.typeId == ticketTypeID
			}.forEach {
				withContext(coroutineContext) {
					it.applyTypeName(type)
				}
			}
		}
	}

	override suspend fun onTicketStatusAdd(ticketStatusID: String) {
	}

	// Same pattern as onTicketTypeUpdate, matching rows by status id.
	override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
		val ticketStatus = ticketsInteractor.getStatusById(ticketStatusID)
		ticketsMutex.withLock {
			tickets.filter {
				it is TicketListItemModel && it.statusId == ticketStatusID
			}.forEach {
				withContext(coroutineContext) {
					it.applyStatusName(ticketStatus)
				}
			}
		}
	}

	override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {
		addOrUpdateTicket(ticketId)
	}

	override suspend fun onTicketMessage(ticketId: String, messageId: String) {
		addOrUpdateTicket(ticketId)
	}

	override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
	}

	override suspend fun onMessagesReadInTicket(ticketId: String) {
		addOrUpdateTicket(ticketId)
	}

	override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
		addOrUpdateTicket(ticketId)
	}

	// Unknown agents are ignored. After the shared agent update, rows whose initiator is this
	// fragment's own initiator show the localized "you" label instead of a name.
	override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
		val agent = ticketsInteractor.getAgent(agentId) ?: return
		ticketsMutex.withLock {
			withContext(coroutineContext) {
				updateAgentTickets(tickets, agentId, agent)
				tickets.forEach {
					if (it is TicketListItemModel && it.initiatorId.get() == agentId) {
							if (agentId == initiatorId) {
								it.initiator.set(localeService.tr("ticket_field.you"))
							}
					}
				}
			}
		}
	}

	// The second line under each person follows a fixed order: post, then department, and
	// otherwise the counterpart name. Post and department are used only when the person's
	// counterpart matches the current user's. For example, an empty post with department "Sales"
	// in the same company gives DEPARTMENT.
	internal suspend fun defineSecondLineText(ticketModel: TicketListItemModel) {
		val myCounterpartId = ticketsInteractor.getCurrentUserCounterpartId()
		val initiatorFromMyCompany = ticketModel.counterpartInitiatorId == myCounterpartId
		when {
			ticketModel.initiatorPost.isNotEmpty() && initiatorFromMyCompany -> {
				ticketModel.initiatorSecondLine.set(ticketModel.initiatorPost)
				ticketModel.initiatorSecondLineMeaning.set(SecondLineMeaning.POST)
			}
			ticketModel.initiatorDepartment.isNotEmpty() && initiatorFromMyCompany -> {
				ticketModel.initiatorSecondLine.set(ticketModel.initiatorDepartment)
				ticketModel.initiatorSecondLineMeaning.set(SecondLineMeaning.DEPARTMENT)
			}
			else -> {
				ticketModel.initiatorSecondLine.set(ticketModel.counterpartInitiator.get())
				ticketModel.initiatorSecondLineMeaning.set(SecondLineMeaning.COUNTERPART)
			}
		}
		// Unlike the initiator, whose post and department are filled by createTicketModel, the
		// executor's agent is fetched here.
		val executor = ticketsInteractor.getAgent(ticketModel.executorId.get())
		ticketModel.executorPost = executor?.post ?: ""
		ticketModel.executorDepartment = executor?.departmentName ?: ""
		val executorFromMyCompany = ticketModel.executorCounterpartId == myCounterpartId
		when {
			ticketModel.executorPost.isNotEmpty() && executorFromMyCompany -> {
				ticketModel.executorSecondLine.set(ticketModel.executorPost)
				ticketModel.executorSecondLineMeaning.set(SecondLineMeaning.POST)
			}
			ticketModel.executorDepartment.isNotEmpty() && executorFromMyCompany -> {
				ticketModel.executorSecondLine.set(ticketModel.executorDepartment)
				ticketModel.executorSecondLineMeaning.set(SecondLineMeaning.DEPARTMENT)
			}
			else -> {
				ticketModel.executorSecondLine.set(ticketModel.executorCounterpart)
				ticketModel.executorSecondLineMeaning.set(SecondLineMeaning.COUNTERPART)
			}
		}
	}

	// Only the initiator's counterpart id is matched; rows where only the executor belongs to the
	// counterpart are left unchanged.
	override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
		val counterpartName = ticketsInteractor.counterpartName(counterpartId)
		ticketsMutex.withLock {
			tickets.forEach {
				if (it is TicketListItemModel && (it.counterpartInitiatorId == counterpartId)) {
					withContext(coroutineContext) {
						updateCounterpartTicket(
							it,
							counterpartName,
							counterpartId,
							this@SideInfoTicketsFragment
						)
					}
				}
			}
		}
	}

	// Every hover handler looks the row up by id and returns silently when it is absent, for
	// example after a list reload. A priority outside the three listed values gets the
	// standard-priority text.
	fun onPriorityHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		val priorityText = when (model.priority.get()) {
			TicketPriority.HIGH -> localeService.tr("ticket_tooltip.high_priority")
			TicketPriority.STANDARD -> localeService.tr("ticket_tooltip.standard_priority")
			TicketPriority.LOW -> localeService.tr("ticket_tooltip.low_priority")
			else -> localeService.tr("ticket_tooltip.standard_priority") // по умолчанию стандартный
		}
		controller.showPlainTooltip(
			priorityText,
			localeService.tr("ticket_tooltip.priority_description")
		)
	}

	fun onNumberHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.number,
			localeService.tr("ticket_field.number")
		)
	}

	fun onTypeHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.type.get(),
			localeService.tr("ticket_field.type")
		)
	}

	fun onStatusHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.statusName.get(),
			localeService.tr("ticket_field.status")
		)
	}

	// The duration tooltip is shown only when a duration exists; otherwise any visible tooltip is
	// removed instead of showing an empty one.
	fun onDurationHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		if (!model.durationIsEmpty.get()) {
			controller.showPlainTooltip(
				model.duration.get(),
				localeService.tr("ticket_field.duration")
			)
		} else {
			controller.removePlainTooltip()
		}
	}

	fun onInitiatorHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.initiator.get(),
			localeService.tr("ticket_field.initiator")
		)
	}

	fun onInitiatorPostHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.initiatorPost,
			localeService.tr("chat.side_post")
		)
	}

	fun onInitiatorDepartmentHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.initiatorDepartment,
			localeService.tr("profile.department_name")
		)
	}

	fun onInitiatorCounterpartHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.counterpartInitiator.get(),
			localeService.tr("ticket_tooltip.counterpart")
		)
	}

	fun onSummaryHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.summary.get(),
			localeService.tr("ticket_field.summary")
		)
	}

	fun onExecutorHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.executor.get(),
			localeService.tr("ticket_field.executor")
		)
	}

	fun onDeadlineHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.deadline.get(),
			localeService.tr("ticket_field.deadline")
		)
	}

	fun onChangeTimeHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.changeTime.get(),
			localeService.tr("ticket_field.last_modification")
		)
	}

	fun onSupportLineHover(ticketId: String) {
		val model = tickets.firstOrNull { it is TicketListItemModel && it.id == ticketId } as TicketListItemModel? ?: return
		controller.showPlainTooltip(
			model.supportLineName.get(),
			localeService.tr("ticket_field.line")
		)
	}

	// All three file events only refresh the unread data and change time of a ticket already in
	// the list; nothing is added.
	override suspend fun onAddFile(fileId: String, ticketId: String) {
		updateTicketChangeTimeToNow(ticketId)
	}

	override suspend fun onExpireFile(fileId: String, ticketId: String) {
		updateTicketChangeTimeToNow(ticketId)
	}

	override suspend fun onDeleteFile(fileId: String, ticketId: String) {
		updateTicketChangeTimeToNow(ticketId)
	}

	// Recomputes only the error flag, the third value of the returned triple, from the stored
	// deadline and close time. The fragment's context is named explicitly because inside launch a
	// bare coroutineContext would mean the launched coroutine's own context.
	override fun onUpdateTicketListDeadline() {
		launch(bgDispatcher) {
			ticketsMutex.withLock {
				tickets.filterIsInstance<TicketListItemModel>().forEach {
					val deadlineIsError = dateTimeUtils.getLocalizedTicketDeadlineAndError(it.deadline.get(), it.closeTime).third
					withContext(this@SideInfoTicketsFragment.coroutineContext) {
						it.applyDeadlineError(deadlineIsError)
					}
				}
			}
		}
	}

	// The two String parameters carry distinct @Assisted names so that Dagger can tell initiatorId
	// from supportLineId.
	@AssistedFactory
	interface Factory {
		fun create(
			@Assisted supportLineType: SupportLineType,
			@Assisted navigator: IChatNavigator,
			@Assisted ticketNavigator: ITicketNavigator,
			@Assisted("initiatorId") initiatorId: String,
			@Assisted("supportLineId") supportLineId: String,
		): SideInfoTicketsFragment
	}

	companion object {
		private const val TAG: String = "SideInfoTicketsFragment"
	}
}
