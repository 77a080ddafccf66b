/*
 * Filters a support line's clients by a search query, first locally and, for lines flagged big,
 * continuing with a paged cloud search once local loading stops. makeSearch and loadMoreItems go
 * through makeLocalSearch, whose completion callback may start makeCloudSearch. Cloud results
 * collect in foundClients and cloudClientsEntity. lastClientIdInSearchedList acts as the paging
 * cursor, and isClientsListFullLoaded stops further cloud paging. makeSearch and selectSupportLine
 * cancel the running searchJob and reset the cursor before new work, so a new query or line starts
 * cloud paging from its first page.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListClientsContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.controllers.ListClientsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces.IClientUserModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ClientUserModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.CloudClientSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.models.SectionHeaderModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.function.Predicate

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListClientsSearchableFragment(
	clientsFilterStateModel: ClientsFilterStateModel,
	bigLineNotifyStater: IBigLineNotifyStater,
	navigator: IMainWindowFragmentNavigator,
	openChatExecutor: ICallbackOpenChatExecutor?,
	initialSelectionID: String?,
	initialSelectedLineID: String?,
	selectLineCallback: ((sender: ProvidedSupportLineModel) -> Unit)? = null,
	selectClientCallback: ((sender: IClientUserModel) -> Unit)? = null,
	currentPageState: ChatPageState?
) : DefaultListClientsFragment<ListClientsSearchableController, ListClientsSearchableFragment>(
	bigLineNotifyStater,
	navigator,
	openChatExecutor,
	initialSelectionID,
	initialSelectedLineID,
	selectLineCallback,
	selectClientCallback,
	currentPageState
), IListSearchable {

	/**
	 * Read at call time by setClientPredicateWithFilters and getListUsersForSelectedLine, so
	 * replacing it affects only the next filter build or load.
	 */
	var clientsFilterStateModel = clientsFilterStateModel
	override val nameFragment: String
		get() = this::class.java.name

	override var controller: ListClientsSearchableController? = null
	/**
	 * Keyed by agentId; the LinkedHashMap keeps arrival order, and a repeated agentId replaces its
	 * item in place.
	 */
	internal val foundClients = LinkedHashMap<String, CloudClientSearchItem>()
	/**
	 * Filled alongside foundClients under agentId; getClientForShow looks cloud items up here by
	 * their userID.
	 */
	private var cloudClientsEntity = HashMap<String, CloudClientUserEntity>()
	private var searchJob: Job? = null
	/**
	 * Passed as lastClientId to the next cloud request; null asks for the first page.
	 */
	private var lastClientIdInSearchedList: String? = null
	override var currentSearchQuery = ""

	/**
	 * Set when a cloud page comes back empty, which blocks further cloud searches until
	 * makeSearch, selectSupportLine or resetFullLoaded clears it.
	 */
	private var isClientsListFullLoaded = false
	override val listContextMenuBuilder =
		ListClientsContextMenuBuilder(navigator, listContextMenuCallback(this)).apply {
			setOnMenuEvent {
				// The event is cast unconditionally, so any other event type would throw
				// ClassCastException here.
				onContextMenuEvent(it as ListClientsContextMenuBuilder.ContextMenuEvent)
			}
		}

	init {
		// Injection runs before bindListeners, so injected members are already set when listeners
		// are bound.
		ConnectApplication.logicComponent.inject(this)
		bindListeners()
	}

	override suspend fun notificationsSettingsChanged() {}

	/**
	 * Creates the controller once; later calls keep the existing instance.
	 */
	override fun createController() {
		if (controller == null) {
			controller = ListClientsSearchableController(this)
		}
	}

	/**
	 * Restores the controller's item and line selection, falling back to the first filter when no
	 * line is remembered.
	 */
	override fun onBeforeShow() {
		super.onBeforeShow()
		selectedItem?.also {
			controller?.selectItem(it)
		}
		selectedLineModel?.let {
			controller?.selectFilterLine(it)
		} ?: run {
			controller?.selectFirstFilter()
		}
		// With no active query, leftover cloud items and section headers are stripped from the
		// list on the background dispatcher.
		if (currentSearchQuery.isEmpty()) {
			launch(bgDispatcher) {
				synchronizedItemsList
					.filter { it is CloudClientSearchItem || it is SectionHeaderModel }
					.also { removeItems(it) }
			}
		}
	}

	override fun onAfterHide() {
		controller?.unbindListeners()
		super.onAfterHide()
	}

	/**
	 * Rebuilt on every read and written into the shared predicate field, replacing whatever
	 * setClientPredicateWithFilters stored there.
	 */
	override val clientPredicate: Predicate<IClientUserModel>
		get() {
			// Case-insensitive; query "ivan" matches title "Ivanov". An empty query matches every
			// item because contains("") is true, and cloud items and headers always pass.
			predicate = Predicate {
				it.title.contains(currentSearchQuery, true)
					|| it.email.contains(currentSearchQuery, true)
					|| it.login.contains(currentSearchQuery, true)
					|| it.subtitle.contains(currentSearchQuery, true)
					|| it.inn.contains(currentSearchQuery, true)
					|| it is CloudClientSearchItem
					|| it is SectionHeaderModel
			}
			if (currentSearchQuery.isNotEmpty()) {
				predicate = predicate.or { it is SectionHeaderModel || it is CloudClientSearchItem }
			}
			return predicate
		}

	/**
	 * Starts from accept-all and ANDs one test per enabled flag; with favorite and unreadMessage
	 * on, only favorites with unreadCounter of 1 or more pass.
	 */
	fun setClientPredicateWithFilters() {
		predicate = Predicate { true }
		if (clientsFilterStateModel.favorite) {
			predicate = predicate.and { it.isFavorite }
		}
		if (clientsFilterStateModel.openTreatment) {
			predicate = predicate.and { it.hasOpenedTreatment }
		}
		if (clientsFilterStateModel.unreadMessage) {
			predicate = predicate.and { it.unreadCounter > 0 }
		}
		if (clientsFilterStateModel.myClients) {
			// Captured once when the predicate is built, not re-read per test.
			val currentUserID = currentUserRepository.currentUserID
			predicate = predicate.and {
				it.clientManagerId == currentUserID
					|| it.serviceEngineerId == currentUserID
			}
		}
	}

	override suspend fun clearLists(doAfterRemove: (suspend () -> Unit)?) {
		// doAfterRemove is passed through clearListsCallback to removeAllItems, which runs on the
		// background dispatcher.
		withContext(bgDispatcher) { removeAllItems(this@ListClientsSearchableFragment.clearListsCallback(doAfterRemove)) }
	}

	override fun onShowClientsForSelectedLine(isFromShowChatEvent: Boolean) {
		makeLocalSearch(false, isFromShowChatEvent)
	}

	override fun selectSupportLine(
		line: ProvidedSupportLineModel?,
		isFromShowChatEvent: Boolean,
		doAfterUpdateClients: (() -> Unit)?,
	) = run {
		// Stops any cloud search of the previous line and resets paging state before the base
		// class loads the new line.
		searchJob?.cancel()
		lastClientIdInSearchedList = null
		isClientsListFullLoaded = false
		super.selectSupportLine(line, isFromShowChatEvent, doAfterUpdateClients)
	}

	/**
	 * Filtering is done by the interactor using the current query, page and four filter flags.
	 * Each result then costs one more last-message lookup on the selected line.
	 */
	override suspend fun getListUsersForSelectedLine(
		selectedLine: ProvidedSupportLineModel,
		notifyBirthdaySettings: Int,
		selectedProvidedLineEntity: ProvidedSupportLineEntity,
	): ArrayList<IClientUserModel> {
		val newClientUsers = ArrayList<IClientUserModel>()
		newClientUsers += supportLineInteractor
			.getProvidedSupportLineClients(
				supportLineID = selectedLine.id,
				filter = currentSearchQuery,
				page = page,
				isFavorite = clientsFilterStateModel.favorite,
				hasOpenTreatment = clientsFilterStateModel.openTreatment,
				unreadCounter = clientsFilterStateModel.unreadMessage,
				fromMe = clientsFilterStateModel.myClients
			)
			.map {
				ClientUserModel(
					entity = it,
					isNotifyBirthday = notifyBirthdaySettings,
					lastMessageModel = lastMessageModelFabric.createLastMessage(
						entity = supportLineInteractor
							.getClientUserLastMessage(selectedProvidedLineEntity, it.subscriptionID),
						contactType = ChatContactType.CLIENT_USER
					)
				)
			}
		return newClientUsers
	}

	/**
	 * Unlike getListUsersForSelectedLine, the last message is resolved through the client's own
	 * support line rather than the selected one.
	 */
	override suspend fun onGetClientUserModelFromEntity(clientUserEntity: ClientUserEntity) = ClientUserModel(
		entity = clientUserEntity,
		isNotifyBirthday = preferenceInteractor.getBirthdayNotificationsDays(),
		lastMessageModel = supportLineInteractor.getProvidedSupportLine(clientUserEntity.supportLineID)
			.let {
				lastMessageModelFabric.createLastMessage(
					entity = supportLineInteractor.getClientUserLastMessage(
						providedSupportLineEntity = it,
						clientUserSubscribeID = clientUserEntity.subscriptionID
					),
					contactType = ChatContactType.CLIENT_USER
				)
			}
	)

	/**
	 * CLIENT_USER needs both selectedLineModel and selectedItem, otherwise null. It looks up the
	 * selected client on the selected line and, on EntityNotCreatedException, retries with the
	 * item's own line and userID. Cloud items come from the cache, and everything else gives null.
	 */
	override suspend fun getClientForShow(item: IClientUserModel?): IChatEntity? = when {
		item?.type == ChatContactType.CLIENT_USER -> selectedLineModel?.let { selectedLine ->
			selectedItem?.let { selectedClient ->
				try {
					supportLineInteractor.getClientUserByAgentID(
						supportLineID = selectedLine.id,
						agentID = selectedClient.userID
					)
				} catch (_: EntityNotCreatedException) {
					supportLineInteractor.getClientUserByAgentID(
						supportLineID = item.supportLineID,
						agentID = item.userID
					)
				}
			}
		}

		item?.type == ChatContactType.CLIENT_USER_CLOUD -> cloudClientsEntity[item.userID]

		else -> null
	}

	override fun makeSearch(query: String, forceSearch: Boolean) {
		// Trimming makes " ab " equal to an existing "ab" query, so no new search runs unless
		// forceSearch is set.
		val trimmed = query.trim()
		if (currentSearchQuery != trimmed
			|| forceSearch
		) {
			// Paging, the stored query, the page-state text and cloud state are all reset before
			// either search branch starts.
			pageZeroingOut()
			currentSearchQuery = trimmed
			currentPageState?.setContactListSearchText(trimmed)
			isClientsListFullLoaded = false
			searchJob?.cancel()
			lastClientIdInSearchedList = null
			if (currentSearchQuery.isEmpty()) {
				launch { showClientsForSelectedLine() }
			} else {
				makeLocalSearch(false)
			}
			// close chat if the selected client was not found
			val findedClient = synchronizedItemsList.firstOrNull { it.id == selectedItem?.id }
			if (findedClient == null
				&& query.isNotEmpty()
			) {
				closeChat()
			}
		}
	}

	override fun refreshFilters() {
		super.refreshFilters()
		installPlaceHolder()
	}

	override fun loadMoreItems() {
		// Loads the next page with isMoreItems set, so the controller's endLoad is called once
		// loading finishes.
		makeLocalSearch(true, true)
	}

	/**
	 * Runs localSearchAction on the background dispatcher and hands it cloudSearch as the
	 * continuation to call afterwards.
	 */
	private fun makeLocalSearch(
		isMoreItems: Boolean,
		isFromShowChatEvent: Boolean = false,
	) {
		// для большой линии после остановки локальной загрузки поиск продолжаем в облаке
		val cloudSearch: (isFromShowChatEvent: Boolean) -> Unit = { isFromShowChatEventPass ->
			if (currentSearchQuery.isNotEmpty()
				&& selectedLineModel?.isBig == true
				&& isStopLocalLoad()
				&& !isClientsListFullLoaded
			) {
				// Cloud search starts only for a non-empty query on a big line after local loading
				// stopped and before the cloud list is exhausted. endLoad below runs either way.
				makeCloudSearch(isMoreItems, isFromShowChatEventPass)
			}
			if (isMoreItems) controller?.endLoad()
		}
		launch(bgDispatcher, block = localSearchAction(isMoreItems, this, isFromShowChatEvent, cloudSearch))
	}

	/**
	 * Replaces any running searchJob and shows a progress view holder. A fresh search first
	 * removes earlier cloud items and headers; a more-items load keeps them and appends.
	 */
	private fun makeCloudSearch(
		isMoreItems: Boolean,
		isFromShowChatEvent: Boolean,
	) = run {
		searchJob?.cancel()
		searchJob = launch {
			controller?.setViewHolderProgressIndicator()
			if (!isMoreItems
				&& currentSearchQuery.isNotEmpty()
			) {
				synchronizedItemsList
					.filter { it is CloudClientSearchItem || it is SectionHeaderModel }
					.also { removeItems(it) }
			}
			findCloudClientsAndShow(
				supportLineID = selectedLineModel?.id ?: "",
				excludeClientIds = localClients.keys,
				lastClientId = lastClientIdInSearchedList,
				searchQuery = currentSearchQuery,
				isFromShowChatEvent = isFromShowChatEvent
			)
			// Set after every cloud fetch, including ones that found results.
			controller?.setViewHolderProvidedLinesClientsNoFound()
			if (isMoreItems) controller?.endLoad()
		}
	}

	/**
	 * Waits 500 ms, then fetches the page after lastClientId. Each entity goes into both maps and
	 * advances the cursor. Returns early on cancellation so nothing is shown, and otherwise runs
	 * showFoundCloudClientsAction on the background dispatcher.
	 */
	private suspend fun findCloudClientsAndShow(
		supportLineID: String,
		excludeClientIds: Collection<String>,
		lastClientId: String?,
		searchQuery: String,
		isFromShowChatEvent: Boolean = false,
	) {
		val isCanceled = withContext(bgDispatcher) {
			delayOnMain(500)
			val clientsListFromCloud = supportLineInteractor.getClientsFromCloud(
				supportLineID = supportLineID,
				excludeClientIds = excludeClientIds,
				lastClientId = lastClientId,
				searchQuery = searchQuery
			)
			clientsListFromCloud.forEach {
				// Cancellation is checked per entity; entities stored before it stay in both maps
				// and the cursor keeps the last one.
				if (!isActive) return@withContext true
				cloudClientsEntity[it.agentId] = it
				putCloudClientToMap(it)
				lastClientIdInSearchedList = it.agentId
			}
			// An empty page marks the cloud list as exhausted, which stops makeLocalSearch from
			// requesting more.
			if (clientsListFromCloud.isEmpty()) isClientsListFullLoaded = true
			false
		}
		if (isCanceled) return
		withContext(
			bgDispatcher,
			block = showFoundCloudClientsAction(this, isFromShowChatEvent)
		)
	}

	private fun putCloudClientToMap(cloudClientUserEntity: CloudClientUserEntity) {
		foundClients[cloudClientUserEntity.agentId] = CloudClientSearchItem(cloudClientUserEntity)
	}

	/**
	 * Lets callers outside this class allow cloud paging again without starting a new search.
	 */
	fun resetFullLoaded() {
		isClientsListFullLoaded = false
	}

	override suspend fun onShadowingMessage(
		userId: String,
		supportLineID: String,
		shadowingState: ClientShadowing,
	) {
		super.onShadowingMessage(userId, supportLineID, shadowingState)
		// Runs the base handling first, then showShadowingMessageAction on the background
		// dispatcher.
		withContext(bgDispatcher, block = showShadowingMessageAction(this))
	}

	override fun installPlaceHolder() {
		// An empty list during an active query shows the not-found placeholder instead of the base
		// one.
		if (list.isEmpty()
			&& currentSearchQuery.isNotEmpty()
		) {
			controller?.setViewHolderProvidedLinesClientsNoFound()
		} else {
			super.installPlaceHolder()
		}
	}

	override fun onDestroy() {
		// Cancels the cloud search before clearing cloud clients from the database and disposing
		// the context menu, then runs base teardown last.
		searchJob?.cancel()
		searchJob = null
		supportLineInteractor.clearCloudClientsFromDatabase()
		listContextMenuBuilder.onDestroy()
		super.onDestroy()
	}
}
