/*
 * Narrows a support line's client list by a typed query, first through the paged local load and
 * then, for big lines, through a cloud lookup that appends CloudClientSearchItem rows. makeSearch
 * trims and stores the query, resets paging and the cloud cursor, and cancels the running cloud
 * job. It then either reloads the line or calls makeLocalSearch, which passes a cloudSearch lambda
 * to makeLocalSearchAndLoad. Cloud hits are stored by agentId in foundClients and
 * cloudClientsEntity, and lastClientIdInSearchedList serves as the paging cursor until an empty
 * page sets isClientsListFullLoaded. Switching line, changing the query and destroying all cancel
 * searchJob, and destroying also clears cloud clients from the database.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.controllers.ListClientsSearchableController
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory
import com.fenteno.desktop.chat.list.base.childs.clients.models.CloudClientSearchItem
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.SectionHeaderModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.list.contextmenu.enums.clients.ContextMenuClientEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.function.Predicate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A list fragment that shows support-line clients and supports local + cloud search.
 *
 * Responsible for:
 *  - Applying [ClientsFilterStateModel] to clients / support-line filters.
 *  - Searching local clients and cloud clients ([CloudClientSearchItem]).
 *  - Showing not-found placeholders and triggering cloud loads.
 *
 * @property clientsFilterStateModel Current filter state for clients list.
 * @property controller Controller for UI updates and placeholders.
 */
class ListClientsSearchableFragment @AssistedInject constructor(
    @Assisted var clientsFilterStateModel: ClientsFilterStateModel,
    @Assisted bigLineNotifyStater: IBigLineNotifyStater,
    @Assisted navigator: IChatNavigator,
    @Assisted ticketNavigator: ITicketNavigator,
    @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
    @Assisted("initialSelectionID") initialSelectionID: String?,
    @Assisted("initialSelectedLineID") initialSelectedLineID: String?,
    @Assisted selectLineCallback: ((ProvidedSupportLineModel) -> Unit)? = null,
    @Assisted selectClientCallback: ((IClientUserModel?) -> Unit)? = null,
    @Assisted currentPageState: ChatPageState?,
    supportLineInteractor: ISupportLinesInteractor,
    preferenceInteractor: ILocalPreferenceInteractor,
    currentUserRepository: ICurrentUserRepository,
    xmppInteractor: IXmppInteractor,
    clientUserChatInteractor: IClientUserChatInteractor,
    rdaInteractor: IRdaInteractor,
    callInteractor: ICallInteractor,
    treatmentRerouteInteractor: ITreatmentRerouteInteractor,
    fileInteractor: IFileInteractor,
    typingService: ITypingService,
    sidePanelController: ISidePanelNavigator,
    groupDialogController: IGroupDialogNavigator,
    logService: ILogService,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    listContextMenuBuilderFactory: ListClientsContextMenuBuilderFactory,
    lastMessageModelFabric: ILastMessageModelFabric,
    clientUserModelFactory: ClientUserModelFactory,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListClientsFragment<ListClientsSearchableController>(  // emojiController, chatFeedUtils — for create controller
    bigLineNotifyStater,
    navigator,
    ticketNavigator,
    openChatExecutor,
    initialSelectionID,
    initialSelectedLineID,
    selectLineCallback,
    selectClientCallback,
    currentPageState,
    supportLineInteractor,
    preferenceInteractor,
    currentUserRepository,
    xmppInteractor,
    clientUserChatInteractor,
    rdaInteractor,
    callInteractor,
    treatmentRerouteInteractor,
    fileInteractor,
    typingService,
    sidePanelController,
    groupDialogController,
    clientUserModelFactory,
    logService,
    appEventService,
    localeService,
    lastMessageModelFabric
), IListSearchable {

    // Starts null and is built once by createController, so every controller call in this class is
    // null-safe and does nothing before creation.
    override var controller: ListClientsSearchableController? = null

    @Inject
    lateinit var supportLinesInteractor: ISupportLinesInteractor

    // Cloud result rows keyed by agentId. LinkedHashMap keeps arrival order for addItems, and a
    // repeated agentId replaces the value but keeps its first position. Cleared on a fresh local
    // search and in clearLists, but kept while paging with loadMoreItems.
    internal val foundClients = LinkedHashMap<String, CloudClientSearchItem>()
    // Raw cloud entities by agentId, read by getClientForShow when a CLIENT_USER_CLOUD row is
    // opened; a row whose entity was never fetched yields null there.
    private var cloudClientsEntity =  HashMap<String, CloudClientUserEntity>()

    // The running cloud search coroutine; makeCloudSearch cancels it before starting another, and
    // selectSupportLine, makeSearch and onDestroy cancel it too.
    private var searchJob: Job? = null
    // agentId of the last cloud client received, sent as lastID to fetch the next cloud page; null
    // asks for the first page.
    private var lastClientIdInSearchedList: String? = null

    // Always stored trimmed by makeSearch; empty means no search is active.
    override var currentSearchQuery: String = ""
    // Set once a cloud page comes back empty and then blocks cloudSearch from calling
    // makeCloudSearch until makeSearch, selectSupportLine or resetFullLoaded clears it.
    private var isClientsListFullLoaded: Boolean = false

    override val nameFragment: String
        get() = javaClass.name

    // Menu events are cast to ContextMenuClientEvent, so an event of another type throws
    // ClassCastException here.
    override val listContextMenuBuilder: ListClientsContextMenuBuilder =
        listContextMenuBuilderFactory.create(::getRerouteItemsLists)
            .apply { onMenuEvent = { onContextMenuEvent(it as ContextMenuClientEvent) } }

    // Runs after the property initializers above, because Kotlin initializes in declaration order,
    // so the maps and menu builder already exist when listeners bind.
    init {
        bindListeners()
    }

    suspend fun notificationsSettingsChanged() {
        // Nothing to update in the search state
    }

    // Idempotent: a second call keeps the existing controller and its state.
    override fun createController() {
        if (controller == null) {
            controller = ListClientsSearchableController(
                fragment = this,
                context = context,
                emojiController = emojiController,
                localeService = localeService,
                logService = logService,
                chatFeedUtils = chatFeedUtils
            )
        }
    }

    // Restores the selected row and line filter in the controller after the base show, then drops
    // leftover cloud rows when no query is active.
    override fun onBeforeShow() {
        super.onBeforeShow()
        selectedItem?.also {
            controller?.selectItem(it)
        }

        // If no line is selected, the elvis falls through to selectFirstFilter; with a null
        // controller both calls are no-ops.
        selectedLineModel?.let {
            controller?.selectFilterLine(it)
        } ?: controller?.selectFirstFilter()

        // Cloud rows and section headers only make sense for an active query, so they are removed
        // on bgDispatcher when the query is empty.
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

    // Strips every non-digit, then removes only the first match of the leading domestic prefix
    // pattern; null input gives an empty string.
    private fun normalizePhone(raw: String?): String {
        val digits = raw?.replace(RegexHolder.NON_DIGITS, "") ?: ""
        return digits.replaceFirst(RegexHolder.LEADING_DOMESTIC_PREFIX, "")
    }

    // Email is matched case-insensitively against the raw query. Phone is matched on normalized
    // digits only, so a query typed with spaces or dashes still finds a number stored in another
    // format. The digit match runs only when the query has at least MIN_PHONE_DIGITS digits, and a
    // null phone never matches.
    private fun checkPhoneAndEmail(
        client: IClientUserModel
    ): Boolean {
        val queryRaw          = currentSearchQuery
        val foundByEmail      = client.email.contains(queryRaw, ignoreCase = true)

        val queryDigits       = normalizePhone(queryRaw)
        val foundByPhoneDigits = if (queryDigits.length >= RegexHolder.MIN_PHONE_DIGITS) {
            client.phone?.let { normalizePhone(it).contains(queryDigits, ignoreCase = false) } ?: false
        } else false

        return foundByEmail || foundByPhoneDigits
    }

    // Rebuilds and assigns predicate on every read, replacing any predicate set by
    // setClientPredicateWithFilters. A client passes if any text field contains the query ignoring
    // case. With an empty query, contains("") is true for any string, so every client passes.
    // Cloud items and section headers always pass.
    override val clientPredicate: Predicate<IClientUserModel>
        get() {
            predicate = Predicate { client ->
                if (client.title.contains(currentSearchQuery, true)
                    || client.subtitle.contains(
                        currentSearchQuery,
                        true
                    )
                    || if (client.phone != null && client.phone?.contains(currentSearchQuery, true) == true) true else false
                    || client.login.contains(currentSearchQuery, true)
                    || client.inn.contains(currentSearchQuery, true)
                    || client.post.contains(currentSearchQuery, true)
                    || if (client.department != null && client.department?.contains(currentSearchQuery, true) == true) true else false
                    || client.counterpart.contains(currentSearchQuery, true)
                    || checkPhoneAndEmail(client)
                    || (client is CloudClientSearchItem)
                    || (client is SectionHeaderModel)
                ) true else false
            }

            // With an active query, cloud rows and headers are OR-ed in explicitly so they stay
            // visible whatever their text fields hold.
            if (this.currentSearchQuery.isNotEmpty()) {
                predicate = predicate.or {
                    it is SectionHeaderModel || it is CloudClientSearchItem
                }
            }

            return predicate
        }

    /**
     * Apply [clientsFilterStateModel] to the current client predicate.
     */
    fun setClientPredicateWithFilters() {
        // Starts from accept-all and ANDs one condition per enabled flag. With all flags off every
        // client passes; with favorite and unreadMessage on, a client needs isFavorite and
        // unreadCounter > 0.
        predicate = Predicate { true }

        if (clientsFilterStateModel.favorite) {
            predicate = predicate.and {
                it.isFavorite
            }
        }

        if (clientsFilterStateModel.openTreatment) {
            predicate = predicate.and {
                it.hasOpenedTreatment
            }
        }

        if (clientsFilterStateModel.unreadMessage) {
            predicate = predicate.and {
                it.unreadCounter > 0
            }
        }

        if (clientsFilterStateModel.myClients) {
            // The user id is read once when the predicate is built, so it compares against the
            // user current at that moment.
            val currentUserID = currentUserRepository.currentUserID
            predicate = predicate.and {
                (currentUserID == it.clientManagerId || currentUserID == it.serviceEngineerId)
            }
        }

        // Only this local predicate applies onlineUsers; getListUsersForSelectedLine passes the
        // other four flags to the interactor but not this one.
        if (clientsFilterStateModel.onlineUsers) {
            predicate = predicate.and {
                it.status != XmppStatus.OFFLINE
            }
        }
    }

    override suspend fun clearLists(
        doAfterRemove: (suspend () -> Unit)?
    ): Unit = withContext(bgDispatcher) {
        // foundClients is cleared inside the removal callback before doAfterRemove runs, so later
        // work sees no cloud rows left from the previous list.
        removeAllItems {
            foundClients.clear()
            doAfterRemove?.invoke()
        }
    }

    override fun onShowClientsForSelectedLine(isFromShowChatEvent: Boolean) {
        // Always restarts from the first local page; foundClients is cleared because isMoreItems
        // is false.
        makeLocalSearch(isMoreItems = false, isFromShowChatEvent = isFromShowChatEvent)
    }

    override fun selectSupportLine(
        line: ProvidedSupportLineModel?,
        isFromShowChatEvent: Boolean,
        doAfterUpdateClients: (() -> Unit)?
    ): Job {
        // Cancel the search for clients in the current line before beginning work with new lines
        searchJob?.cancel()
        // A new line must start its cloud search from the first page and be allowed to query
        // again, so the cursor and end flag are reset before the base switches lines.
        lastClientIdInSearchedList = null
        isClientsListFullLoaded = false

        return super.selectSupportLine(
            line = line,
            isFromShowChatEvent = isFromShowChatEvent,
            doAfterUpdateClients = doAfterUpdateClients
        )
    }


    override suspend fun getListUsersForSelectedLine(
        selectedLine: ProvidedSupportLineModel,
        notifyBirthdaySettings: Int,
        selectedProvidedLineEntity: ProvidedSupportLineEntity
    ): ArrayList<IClientUserModel> {
        val newClientUsers = arrayListOf<IClientUserModel>()
        // Requests page number page of the line's clients, filtered on the server side by the
        // current query and four filter flags. Each entity is wrapped through the factory, keeping
        // the returned order; an empty result yields an empty list.
        supportLineInteractor.getProvidedSupportLineClients(
            supportLineID = selectedLine.id,
            searchQuery = currentSearchQuery,
            page = page,
            filterFavorite = clientsFilterStateModel.favorite,
            filterTreatment = clientsFilterStateModel.openTreatment,
            filterUnread = clientsFilterStateModel.unreadMessage,
            filterMyClient = clientsFilterStateModel.myClients
        ).forEach {
            newClientUsers.add(clientUserModelFactory.createClientUserModel(
                entity = it,
                notifyBirthdaySettings = notifyBirthdaySettings,
                selectedProvidedLineEntity = selectedProvidedLineEntity
            ))
        }

        return newClientUsers
    }

    override suspend fun onGetClientUserModelFromEntity(
        clientUserEntity: ClientUserEntity
    ): IClientUserModel? {
        return clientUserModelFactory.createClientUserModel(clientUserEntity)
    }

    // For local clients, the lookup uses the selected line and item.
    // If that entity does not exist, it falls back to item's own line. The result is null when
    // no line is selected. Cloud clients come only from cloudClientsEntity, so one not yet fetched
    // gives null.
    override suspend fun getClientForShow(item: IClientUserModel?): IChatEntity? {
        return if (item?.type == ChatContactType.CLIENT_USER) {
            // if it's a local client we need test does he exist in any another line

            val selectedLine = selectedLineModel
            val selectedClient = item

            if (selectedLine != null && selectedClient != null) {
                // Looks the client up in the selected line first. On EntityNotCreatedException it
                // retries in the item's own line, and an exception from that retry propagates to
                // the caller.
                try {
                    supportLineInteractor.getClientUserByAgentID(
                        selectedLine.id,
                        selectedClient.userID
                    )
                } catch (e: EntityNotCreatedException) {
                    supportLineInteractor.getClientUserByAgentID(item.supportLineID, item.userID)
                }
            } else {
                null
            }
        } else if (item?.type == ChatContactType.CLIENT_USER_CLOUD) {
            cloudClientsEntity[item.userID]
        } else {
            null
        }
    }

    override fun makeSearch(
        query: String,
        forceSearch: Boolean
    ) {
        // Trimming makes "  abc " and "abc" the same query, so the early return skips repeated
        // input unless forceSearch is set.
        val finalQuery = query.trim()

        if (currentSearchQuery == finalQuery && !forceSearch) {
            return
        }

        // Paging is reset before the new query is stored so the next local load starts from the
        // first page.
        pageZeroingOut()
        currentSearchQuery = finalQuery
        currentPageState?.apply {
            contactListSearchText = currentSearchQuery
        }
        isClientsListFullLoaded = false
        searchJob?.let {
            it.cancel()
        }
        lastClientIdInSearchedList = null

        // An empty query shows the line's plain client list instead of searching.
        if (currentSearchQuery.isEmpty()) {
            launch {
                showClientsForSelectedLine()
            }
        } else {
            makeLocalSearch(isMoreItems = false)
        }

        // Reads the list as it is right now, because both branches above run asynchronously. The
        // check uses the untrimmed argument, so input of only spaces counts as non-empty and can
        // close the chat.
        val selectedInList = synchronizedItemsList.find { it.id == selectedItem?.id }

        if (selectedInList == null && query.isNotEmpty()) {
            closeChat()
        }
    }

    override fun refreshFilters() {
        super.refreshFilters()
        // The placeholder is rebuilt after filters change because the visible list may have become
        // empty.
        installPlaceHolder()
    }

    override fun loadMoreItems() {
        // Requests the next local page; the cloudSearch lambda then ends the loading state because
        // isMoreItems is true.
        makeLocalSearch(isMoreItems = true, isFromShowChatEvent = true)
    }

    private fun makeLocalSearch(
        isMoreItems: Boolean,
        isFromShowChatEvent: Boolean = false
    ) {
        // The cloud search runs only with a non-empty query, on a big line, with isStopLocalLoad
        // set and the cloud list not yet exhausted. For example, a query on a small line never
        // reaches the cloud. endLoad runs for page loads whether or not the cloud was queried.
        val cloudSearch = { isFromShowChatEventInner: Boolean ->
            if (
                currentSearchQuery.isNotEmpty()
                && selectedLineModel?.isBig == true // only for big line at now
                && isStopLocalLoad
                && !isClientsListFullLoaded
            ) {
                makeCloudSearch(
                    isMoreItems,
                    isFromShowChatEvent = isFromShowChatEventInner
                )
            }

            // When scrolling down the list, the local clients page has been processed
            if (isMoreItems) {
                controller?.endLoad()
            }
        }


        launch(
            context = bgDispatcher
        ) {
            // A fresh search drops cloud hits of the previous query; loading more keeps them so
            // the next page extends the same map.
            if (!isMoreItems) {
                foundClients.clear()
            }
            makeLocalSearchAndLoad(isMoreItems, isFromShowChatEvent, cloudSearch)
        }
    }

    private fun makeCloudSearch(
        isMoreItems: Boolean,
        isFromShowChatEvent: Boolean
    ) {
        searchJob?.also {
            it.cancel()
        }

        // Replaces searchJob so that a later cancel from makeSearch, selectSupportLine or
        // onDestroy reaches this fetch.
        searchJob = launch {
            controller?.setViewHolderProgressIndicator()
            if (!isMoreItems && currentSearchQuery.isEmpty()) {
                synchronizedItemsList
                    .filter { it is CloudClientSearchItem || it is SectionHeaderModel }
                    .also { removeItems(it) }
            }
            // Local client ids are excluded so the cloud does not return clients already listed.
            // With no line selected, an empty line id is sent.
            findCloudClientsAndShow(
                supportLineID = selectedLineModel?.id ?: "",
                excludeClientIds = localClients.keys,
                lastClientId = lastClientIdInSearchedList,
                searchQuery = currentSearchQuery,
                isFromShowChatEvent = isFromShowChatEvent
            )

            // Set after the fetch whether or not anything was found.
            controller?.setViewHolderProvidedLinesClientsNoFound()

            if (isMoreItems) {
                controller?.endLoad()
            }
        }
    }

    private suspend fun findCloudClientsAndShow(
        supportLineID: String,
        excludeClientIds: Collection<String>,
        lastClientId: String?,
        searchQuery: String,
        isFromShowChatEvent: Boolean = false
    ) {
        // Waits 500 ms, then fetches one cloud page, treating a null result as empty. The block
        // returns true if the coroutine was cancelled partway through the results, and the
        // function then returns without adding rows. Otherwise it returns false and every value in
        // foundClients, including earlier pages, goes to addItems.
        if (withContext(bgDispatcher) {
            delayOnMain(500)
            val clientsListFromCloud = supportLineInteractor.getClientsFromCloud(
                supportLineID = supportLineID,
                exclude = excludeClientIds,
                lastID = lastClientId,
                searchQuery = searchQuery
            ) ?: emptyList()

                for (cloudClient in clientsListFromCloud) {
                    // Entries stored before cancellation stay in both maps; only the rest of the
                    // page is skipped.
                    if (!isActive) return@withContext true

                    cloudClientsEntity[cloudClient.agentId] = cloudClient
                    putCloudClientToMap(cloudClient)
                    // Advances on each client, so after the loop the cursor holds the last agentId
                    // of the page.
                    lastClientIdInSearchedList = cloudClient.agentId
                }

                // Only an empty page marks the end; a page with any result leaves the flag false
                // so the next load asks again with the new cursor.
                if (clientsListFromCloud.isEmpty())
                    isClientsListFullLoaded = true

            false
            }
        ) return

        withContext(bgDispatcher) {
            addItems(foundClients.values.toList())
        }
    }

    private fun putCloudClientToMap(cloudClientUserEntity: CloudClientUserEntity) {
        // Wraps the entity in a list row; a repeated agentId replaces the earlier row in place.
        val viewClient = CloudClientSearchItem(cloudClientUserEntity)
        foundClients[cloudClientUserEntity.agentId] = viewClient
    }

    /**
     * Resets the flag that the cloud search has reached the end of the clients list.
     */
    fun resetFullLoaded() {
        // Lets the next cloudSearch call query the cloud again.
        isClientsListFullLoaded = false
    }

    override suspend fun onShadowingMessage(
        userId: String,
        supportLineID: String,
        shadowingState: ClientShadowing
    ) {
        super.onShadowingMessage(userId, supportLineID, shadowingState)

        // The base handling may change the list, so the placeholder is recomputed on bgDispatcher
        // afterwards.
        withContext(bgDispatcher) {
            installPlaceHolder()
        }
    }

    override fun installPlaceHolder() {
        // An empty list during a search shows the not-found holder; an empty list with no query
        // gets the base placeholder.
        if (list.isEmpty() && currentSearchQuery.isNotEmpty()) {
            controller?.setViewHolderProvidedLinesClientsNoFound()
        } else {
            super.installPlaceHolder()
        }
    }

    override fun onDestroy() {
        // The job is cancelled before cloud clients are cleared from the database, so a fetch in
        // flight cannot store more after cleanup.
        searchJob?.cancel()
        searchJob = null
        supportLineInteractor.clearCloudClientsFromDatabase()
        listContextMenuBuilder.onDestroy()
        super.onDestroy()
    }

    // Dagger assisted factory for the runtime arguments; all other constructor parameters are
    // injected. The two String? ids need distinct @Assisted names because they share a type.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted clientsFilterStateModel: ClientsFilterStateModel,
            @Assisted bigLineNotifyStater: IBigLineNotifyStater,
            @Assisted navigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator,
            @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
            @Assisted("initialSelectionID") initialSelectionID: String?,
            @Assisted("initialSelectedLineID") initialSelectedLineID: String?,
            @Assisted selectLineCallback: ((ProvidedSupportLineModel) -> Unit)? = null,
            @Assisted selectClientCallback: ((IClientUserModel?) -> Unit)? = null,
            @Assisted currentPageState: ChatPageState?
        ): ListClientsSearchableFragment
    }
}
