/*
 * Shows the chat contacts list in its searchable state. Local colleagues, business contacts and
 * conferences are loaded in parallel and laid out with section headers, and a non-empty query also
 * pages in matching cloud contacts from the contacts interactor. Everything displayed sits in
 * synchronizedItemsList, which the ListContactsSearchableController views through a JavaFX
 * predicate; this class rebuilds that predicate whenever the query, the selected filter or the
 * contact-state filter changes. makeSearch is the main entry point: it stores the trimmed query,
 * cancels any running cloud search, starts a new one and then refreshes the predicate, first the
 * text match and then the header visibility rules. Cloud results are kept in foundContacts keyed
 * by agentId and merged after the current items, and searchIsStopped ends paging once a page comes
 * back empty.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudContactEntity
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.SortingType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.chat.base.data.ChatPageState
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder
import com.fenteno.desktop.chat.core.interfaces.IContactStateFilterable
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomContactsComparatorAlphabetically
import com.fenteno.desktop.chat.list.base.childs.clients.comparator.CustomContactsComparatorByLastActivity
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.controllers.ListContactsSearchableController
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.BusinessContactSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudBusinessContactSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudColleagueSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.CloudContactSearchItem
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ColleagueSearchableModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.models.ConferenceSearchableModel
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.childs.models.BaseBusinessContactModel
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.list.contextmenu.enums.contacts.ContextMenuContactsEvent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import java.util.function.Predicate

class ListContactsSearchableFragment @AssistedInject constructor(
    @Assisted contactsFilterStateModel: ContactsFilterStateModel,
    @Assisted navigator: IChatNavigator,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
    @Assisted initialSelectionID: String?,
    @Assisted initialSelectedFilter: ContactFilter?,
    @Assisted currentPageState: ChatPageState?,
    @Assisted selectContactCallback: ((IContactModel?) -> Unit)?,
    @Assisted selectFilterCallback: ((ContactFilterModel) -> Unit)?,
    groupDialogController: IGroupDialogNavigator,
    sidePanelController: ISidePanelNavigator,
    preferenceInteractor: ILocalPreferenceInteractor,
    contactsInteractor: IContactsInteractor,
    conferenceInteractor: IConferenceManagementInteractor,
    linkInteractor: ILinkInteractor,
    xmppInteractor: IXmppInteractor,
    colleagueChatInteractor: IColleagueChatInteractor,
    businessContactChatInteractor: IBusinessContactChatInteractor,
    conferenceChatInteractor: IConferenceChatInteractor,
    rdaInteractor: IRdaInteractor,
    callInteractor: ICallInteractor,
    fileInteractor: IFileInteractor,
    appEventService: IApplicationEventService,
    localeService: ILocale,
    typingService: ITypingService,
    logService: ILogService,
    listContextMenuBuilder: ListContactsContextMenuBuilder,
    lastMessageModelFabric: ILastMessageModelFabric,
    private val context: IApplicationContext,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils
) : DefaultListContactsFragment<ListContactsSearchableController>(
    navigator,
    agentWindowStateService,
    groupDialogController,
    sidePanelController,
    openChatExecutor,
    initialSelectionID,
    initialSelectedFilter,
    currentPageState,
    selectContactCallback,
    selectFilterCallback,
    preferenceInteractor,
    contactsInteractor,
    conferenceInteractor,
    linkInteractor,
    xmppInteractor,
    colleagueChatInteractor,
    businessContactChatInteractor,
    conferenceChatInteractor,
    rdaInteractor,
    callInteractor,
    fileInteractor,
    appEventService,
    localeService,
    typingService,
    logService,
    lastMessageModelFabric
), IListSearchable, IContactStateFilterable {
    /**
     * Loads colleagues, business contacts and conferences in parallel and appends them
     * to [newContacts], each followed by its section header.
     */
    private suspend fun CoroutineScope.collectLocalContacts(newContacts: MutableList<IContactModel>): MutableList<IContactModel> {
        // Each of the three loads runs as its own async child on bgDispatcher, so the three
        // interactor calls overlap. A model that throws EntityNotCreatedException is logged and
        // dropped through mapNotNull, so one bad entry does not empty its whole section.
        val colleaguesDeferred = async(bgDispatcher) {
            contactsInteractor.getColleagues().mapNotNull {
                try {
                    getColleagueModel(it.id, preferenceInteractor.getBirthdayNotificationsDays(), it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        this@ListContactsSearchableFragment::class.java.getShortClassName(),
                        "Can't create colleague entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        // Business contacts follow the same pattern; the birthday-days setting is read again for
        // every contact, not once per load.
        val businessContactsDeferred = async(bgDispatcher) {
            contactsInteractor.getBusinessContacts().mapNotNull {
                try {
                    getBusinessContactModel(it.id, preferenceInteractor.getBirthdayNotificationsDays(), it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        this@ListContactsSearchableFragment::class.java.getShortClassName(),
                        "Can't create business contact entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        // Conferences take no birthday setting, only the id and the already loaded entity.
        val conferencesDeferred = async(bgDispatcher) {
            contactsInteractor.getConferences().mapNotNull {
                try {
                    getConferenceModel(it.id, it)
                } catch (t: EntityNotCreatedException) {
                    logService.warning(
                        this@ListContactsSearchableFragment::class.java.getShortClassName(),
                        "Can't create conference entity with id = ${it.id}"
                    )
                    null
                }
            }
        }

        // The awaits happen in a fixed order, so the output order does not depend on which load
        // finishes first. Any other exception from a child surfaces at its await and is only
        // logged; this works because the caller runs this inside supervisorScope. A failure leaves
        // that section empty, but its header is still added.
        try {
            newContacts.addAll(colleaguesDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                this@ListContactsSearchableFragment::class.java.getShortClassName(),
                "error from waiting colleagues await ${e.message}"
            )
        }
        //mycompany
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.company"),
                IContactModel.Type.SECTION_MYCOMPANY_HEADER
            )
        )

        // Resulting order of newContacts: colleagues, company header, business contacts,
        // other-company header, conferences, groups header, found-contacts header.
        try {
            newContacts.addAll(businessContactsDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                this@ListContactsSearchableFragment::class.java.getShortClassName(),
                "error from waiting businessContacts await ${e.message}"
            )
        }

        //other company
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.other_company"),
                IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
            )
        )

        // Conferences are handled the same way: an exception is logged, and the groups and
        // found-contacts headers are appended anyway.
        try {
            newContacts.addAll(conferencesDeferred.await())
        } catch (e: Exception) {
            logService.warning(
                this@ListContactsSearchableFragment::class.java.getShortClassName(),
                "error from waiting conferences await ${e.message}"
            )
        }

        //groups
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.groups"),
                IContactModel.Type.SECTION_GROUPS_HEADER
            )
        )
        //found contacts
        newContacts.add(
            SectionHeaderModel(
                localeService.tr("list.section_header.found_contacts"),
                IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
            )
        )
        // Returns the same list it was given, now extended, so callers may use either the argument
        // or the result.
        return newContacts
    }

    // Reapplies the header rules and the selection through onLocalDataWasUpdated before signalling
    // onListLoaded.
    private fun updateListAfterLocalData() {
        onLocalDataWasUpdated()
        onListLoaded()
    }


    // Replaced as a whole by setContactStateFilter and read by getContactPredicate for the unread
    // and online switches.
    var contactsFilterStateModel: ContactsFilterStateModel = contactsFilterStateModel

    // Элементы списка перерисовываются при изменении их свойства redraw
    override val synchronizedItemsList: ObservableList<IContactModel> =
        FXCollections.observableArrayList<IContactModel> { it ->
            arrayOf<Observable>(it.redraw)
        }

    // Created by createController, which does nothing when a controller already exists. It is null
    // until then, so every use goes through a safe call.
    override var controller: ListContactsSearchableController? = null

    // Assigned in init from initialSelectedFilter, defaulting to ALL. Its type picks the cloud
    // search area and decides whether the header rules apply, and its predicate is AND-ed into
    // every search predicate.
    override var selectedFilter: ContactFilterModel

    // Its onMenuEvent is wired in init, and it is destroyed in onDestroy.
    override val listContextMenuBuilder: ListContactsContextMenuBuilder = listContextMenuBuilder

    override val nameFragment: String
        get() = javaClass.name

    // Holds the trimmed query set by makeSearch. An empty string means no search is active, which
    // drops cloud items and skips cloud requests.
    override var currentSearchQuery = ""

    // Latest CloudContactEntity per agentId from cloud pages; a later page with the same agentId
    // overwrites the earlier entry.
    internal val cloudContactsEntities = hashMapOf<String, CloudContactEntity>()

    // Cloud search items of the current search, keyed by agentId. mutableMapOf keeps insertion
    // order, so values.lastOrNull() is the most recently added result. makeSearch and
    // loadMoreItems clear it before each request.
    private val foundContacts = mutableMapOf<String,IContactModel>()

    // Cloud search coroutine; makeSearch and makeCloudSearch cancel the previous one before a new
    // query or page is requested.
    private var cloudSearchJob: Job? = null

    // Set once a cloud page returns no contacts. loadMoreItems then stops asking for more until
    // makeSearch resets it for a new or forced query.
    private var searchIsStopped: Boolean = false

    init {
        // Menu events are cast to ContextMenuContactsEvent before onContextMenuEvent handles them.
        listContextMenuBuilder.onMenuEvent = { event ->
            onContextMenuEvent(event as ContextMenuContactsEvent)
        }
        // With no initial filter, both the type and the label fall back to ContactFilter.ALL.
        selectedFilter = ContactFilterModel(
            initialSelectedFilter ?: ContactFilter.ALL,
            initialSelectedFilter?.text() ?: ContactFilter.ALL.text(),
            true
        )
        // Listeners are bound here and again in onBeforeShow.
        bindListeners()

        // Link events are collected in a coroutine launched on this fragment's scope.
        launch {
            subscribeToLinkEvents(linkInteractor)
        }
    }

    // Runs its body only once per fragment. After initFilter, leftover cloud search items are
    // removed when no query is active, so cloud results do not outlive an empty query.
    override fun createController() {
        if (controller == null) {
            controller =
                ListContactsSearchableController(this, context, emojiController, localeService, logService, chatFeedUtils)
            controller?.initFilter()
            if (currentSearchQuery.isEmpty()) {
                synchronizedItemsList.removeIf { it -> it is CloudColleagueSearchItem || it is CloudContactSearchItem || it is CloudBusinessContactSearchItem }
            }
        }
    }

    // Example: the query "  anna " becomes "anna". If currentSearchQuery is already "anna" and
    // forceSearch is false, nothing happens beyond storing the text in currentPageState. Otherwise
    // the progress indicator is shown, the previous cloud search is cancelled, and its results and
    // stop flag are reset.
    override fun makeSearch(query: String, forceSearch: Boolean) {
        val modifiedQuery = query.trim()
        currentPageState?.contactListSearchText = modifiedQuery
        if (currentSearchQuery != modifiedQuery || forceSearch) {
            controller?.setViewHolderProgressIndicator()
            currentSearchQuery = modifiedQuery
            cloudSearchJob?.cancel()
            foundContacts.clear()
            searchIsStopped = false

            // An empty query shows the empty-state view and removes cloud models before updateList
            // runs. A non-empty query starts a cloud search unless the CONFERENCES filter is
            // selected.
            if (currentSearchQuery.isEmpty()) {
                controller?.setViewHolderContactsEmpty()
                removeCloudModels { updateList() }
            } else if (selectedFilter.type != ContactFilter.CONFERENCES && currentSearchQuery.isNotEmpty()) {
                makeCloudSearch(false)
            }
            // Filters are refreshed right away, so local matches apply before the cloud page
            // arrives, and the current selection is reapplied.
            refreshFilters()
            controller?.selectItem(selectedItem)
        }
    }

    // Called for paging. With foundContacts cleared, the lastID sent by findCloudContactsAndShow
    // is null, and the next page is distinguished by the exclude list of items already in
    // synchronizedItemsList.
    override fun loadMoreItems() {
        foundContacts.clear()
        if (currentSearchQuery.isNotEmpty() && !searchIsStopped) {
            makeCloudSearch(true)
        }
    }

    // True only while a cloud search coroutine exists and has neither completed nor been
    // cancelled.
    fun isCloudSearchJobActive() = cloudSearchJob?.isActive == true

    // Cancels any earlier cloud search before launching the new one, so a superseded query does
    // not keep running alongside it.
    private fun makeCloudSearch(isMoreItems: Boolean) {
        cloudSearchJob?.cancel()
        cloudSearchJob = launch {
            // Ждем завершения запущенной задачи обновлений
            if (isUpdateJobActive()) {
                updateListJob?.join()
            }
            // The progress indicator is shown once any running list update has finished.
            // doAfterLoad shows the empty-state view; it runs on the early exit and, through
            // removeDeletedContacts, after a successful merge.
            controller?.setViewHolderProgressIndicator()
            findCloudContactsAndShow (
                doAfterLoad = { controller?.setViewHolderContactsEmpty(true) }
            )
            // Only paging requests end the controller's load-more state; a fresh search does not
            // call endLoad.
            if (isMoreItems) {
                controller?.endLoad()
            }
        }
    }

    // Requests one cloud page and merges it into the list. The withContext block returns true to
    // stop early, either because the page is empty or because the coroutine is no longer active.
    // It returns false once cloudPage is filled.
    private suspend fun findCloudContactsAndShow(doAfterLoad: () -> Unit) {
        var cloudPage: List<CloudContactEntity> = emptyList()
        val isCanceled = withContext(bgDispatcher) {
            delayOnMain(300)
            val res = contactsInteractor
                .searchCloudContacts(
                    exclude = synchronizedItemsList.filter {
                        it.id != localeService.tr("list.section_header.groups") &&
                                it.id != localeService.tr("list.section_header.company") &&
                                it.id != localeService.tr("list.section_header.found_contacts") &&
                                it.id != localeService.tr("list.section_header.other_company")
                    }.map { it.id },
                    lastID = foundContacts.values.lastOrNull()?.id,
                    searchQuery = currentSearchQuery,
                    searchArea = when (selectedFilter.type) {
                        // Maps the selected filter to the searchArea argument: COLLEAGUES to
                        // "company", BUSINESS_CONTACTS to "cloud" and ALL to "all". CONFERENCES
                        // gives null, though makeSearch does not start a cloud search for that
                        // filter.
                        ContactFilter.COLLEAGUES -> "company"
                        ContactFilter.BUSINESS_CONTACTS -> "cloud"
                        ContactFilter.ALL -> "all"
                        ContactFilter.CONFERENCES -> null
                    }
                )
            // A null response counts as empty. Colleagues and business contacts are joined into
            // one page, colleagues first.
            val colleagues = res?.colleagues ?: emptyList()
            val businessContacts = res?.businessContacts ?: emptyList()
            // An empty page also sets searchIsStopped, ending paging for this query.
            if ((colleagues + businessContacts).isEmpty()) {
                searchIsStopped = true
                return@withContext true
            }
            if(!isActive) return@withContext true
            cloudPage = colleagues + businessContacts
            false
        }

        // The early exit runs doAfterLoad and leaves the list untouched.
        if (isCanceled) {
            doAfterLoad()
            return
        }
        // The maps are filled on this thread, the same thread on which makeSearch clears them.
        cloudPage.forEach { putCloudContactToMap(it) }

        // Builds the next full list: any missing headers first, then every current item, then the
        // found contacts.
        val newContacts = mutableListOf<IContactModel>()

        // Если заголовка "Найденные контакты" нет в списке - добавляем его
        if (!synchronizedItemsList.any { it.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER })
            newContacts.add(
                SectionHeaderModel(
                    localeService.tr("list.section_header.found_contacts"),
                    IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
                )
            )

        // Если заголовка "Мои коллеги" нет в списке - добавляем его
        if (!synchronizedItemsList.any { it.type == IContactModel.Type.SECTION_MYCOMPANY_HEADER })
            newContacts.add(
                SectionHeaderModel(
                    localeService.tr("list.section_header.company"),
                    IContactModel.Type.SECTION_MYCOMPANY_HEADER
                )
            )

        // Если заголовка других компаний нет в списке - добавляем его
        if (!synchronizedItemsList.any { it.type == IContactModel.Type.SECTION_OTHER_COMPANY_HEADER })
            newContacts.add(
                SectionHeaderModel(
                    localeService.tr("list.section_header.other_company"),
                    IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
                )
            )

        // Если заголовок "Групповые чаты" не найден - делаем его
        if (!synchronizedItemsList.any { it.type == IContactModel.Type.SECTION_GROUPS_HEADER })
            newContacts.add(
                SectionHeaderModel(
                    localeService.tr("list.section_header.groups"),
                    IContactModel.Type.SECTION_GROUPS_HEADER
                )
            )

        // Current items are copied in, so the new list holds the whole list and not only the new
        // page.
        newContacts.addAll(synchronizedItemsList)
        newContacts.addAll(foundContacts.values)

        // updateItems is given a callback that calls removeDeletedContacts with the same list and
        // doAfterLoad.
        updateItems(newContacts) { removeDeletedContacts(newContacts, doAfterLoad) }
    }

    // Builds on the current predicate: makeHeadersPredicate extends it with the header rules, the
    // controller receives it, and the current selection, if any, is restored.
    internal fun onLocalDataWasUpdated() {
        makeHeadersPredicate()
        controller?.setFilter(predicate)
        if(selectedItem!=null){
            controller?.selectItem(selectedItem)
        }
    }

    // Both maps use agentId as key, so a contact returned twice overwrites its earlier entry
    // instead of duplicating it. CloudBusinessContactEntity is checked first, then
    // CloudColleagueEntity; any other entity becomes a CloudContactSearchItem.
    private fun putCloudContactToMap(cloudContactUserEntity: CloudContactEntity) {
        cloudContactsEntities[cloudContactUserEntity.agentId] = cloudContactUserEntity
        when (cloudContactUserEntity) {
            is CloudBusinessContactEntity -> {
                foundContacts[cloudContactUserEntity.agentId] = CloudBusinessContactSearchItem(cloudContactUserEntity)
            }
            is CloudColleagueEntity -> {
                // The current user's department ID is fetched for each colleague and passed to
                // CloudColleagueSearchItem.
                val myCompanyUser = contactsInteractor.getCurrentUserDepartmentID()
                foundContacts[cloudContactUserEntity.agentId] = CloudColleagueSearchItem(cloudContactUserEntity, myCompanyUser)
            }
            else ->
                foundContacts[cloudContactUserEntity.agentId] = CloudContactSearchItem(cloudContactUserEntity)
        }
    }

    // Runs on bgDispatcher and returns the launched Job. Items of type BUSINESS_CLOUD or
    // COLLEAGUE_CLOUD and the found-contacts header go to removeItems, and doAfterRemove is passed
    // on through removeCloudModelsCallback.
    fun removeCloudModels(
        doAfterRemove: (() -> Unit)? = null
    ) = launch(bgDispatcher) {
        val cloudListHeaders = synchronizedItemsList.filter {
            it.type == IContactModel.Type.BUSINESS_CLOUD ||
                    it.type == IContactModel.Type.COLLEAGUE_CLOUD ||
                    it.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
        }
        removeItems(
            cloudListHeaders,
        ) { removeCloudModelsCallback(doAfterRemove) }
    }

    // An item passes when the query occurs, ignoring case, in its title, subtitle, login or
    // counterpart. It also passes on an email or phone match accepted by
    // checkBusinessContactForHideInfo, or on a match in a colleague's post or department. It must
    // also pass selectedFilter.predicate. Example: the query "ann" matches the title "Anna". An
    // empty query is contained in every string, so every item then passes the text check.
    fun makeSearchablePredicate() {
        predicate = Predicate<IContactModel> { it ->
            if (
                !it.title.contains(currentSearchQuery, ignoreCase = true) &&
                !it.subtitle.contains(currentSearchQuery, ignoreCase = true) &&
                it.login?.contains(currentSearchQuery, ignoreCase = true) != true &&
                !it.counterpart.contains(currentSearchQuery, ignoreCase = true) &&
                !checkBusinessContactForHideInfo(it) &&
                !checkColleaguePostOrDepartmentName(it)
            ) {
                return@Predicate false
            }
            true
        }.and(selectedFilter.predicate)

        // The found-contacts header is removed by an AND after the filter, so only a later OR in
        // makeHeadersPredicate can show it again.
        predicate = predicate.and { it.type != IContactModel.Type.SECTION_FOUND_CONTACT_HEADER }
    }

    /**
     * Строит предикат поиска, пропускающий заголовки секций,
     * и возвращает отсортированный и отфильтрованный список.
     */
    fun makeSearchNotEmptyList(): ObservableList<IContactModel> {
        // Unlike makeSearchablePredicate, the header types are part of the all-must-fail
        // condition. Every section header therefore passes the text check whatever the query, and
        // only selectedFilter.predicate can still reject it.
        predicate = Predicate<IContactModel> { it ->
            if (
                !it.title.contains(currentSearchQuery, ignoreCase = true) &&
                !it.subtitle.contains(currentSearchQuery, ignoreCase = true) &&
                it.login?.contains(currentSearchQuery, ignoreCase = true) != true &&
                !it.counterpart.contains(currentSearchQuery, ignoreCase = true) &&
                !checkBusinessContactForHideInfo(it) &&
                !checkColleaguePostOrDepartmentName(it) &&
                it.type != IContactModel.Type.SECTION_GROUPS_HEADER &&
                it.type != IContactModel.Type.SECTION_MYCOMPANY_HEADER &&
                it.type != IContactModel.Type.SECTION_OTHER_COMPANY_HEADER &&
                it.type != IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
            ) {
                return@Predicate false
            }
            true
        }
            .and(selectedFilter.predicate)


        // The sort order comes from the stored contacts filter state read through the interactor,
        // not from contactsFilterStateModel.
        val sorting = contactsInteractor.getContactsFilterState().sorting

        val comparator: Comparator<IContactModel> = when (sorting) {
            SortingType.BY_LAST_ACTIVITY -> {
                CustomContactsComparatorByLastActivity()
            }

            SortingType.ALPHABETICALLY -> {
                CustomContactsComparatorAlphabetically()
            }
        }

        // sorted and filtered return JavaFX views backed by synchronizedItemsList, so the result
        // follows later list changes. The predicate object is captured now, so a later
        // reassignment of the predicate field does not affect this view.
        return synchronizedItemsList.sorted(comparator).filtered(predicate)
    }

    // Only the ALL filter gets header rules; for other filters the predicate is left as it is.
    // Each header is forced visible with an OR when the controller's items contain its kind of
    // contact. Otherwise it is forced hidden with an AND, which includes the case where there is
    // no controller.
    fun makeHeadersPredicate() {
        if (selectedFilter.type == ContactFilter.ALL) {
            val items = controller?.items

            // True when at least one COLLEAGUE or COLLEAGUE_CLOUD item exists, and null without a
            // controller. Example: items with one COLLEAGUE and no CONFERENCE show the company
            // header and hide the groups header.
            val isColleaguesEmpty =
                items?.any { it.type == IContactModel.Type.COLLEAGUE || it.type == IContactModel.Type.COLLEAGUE_CLOUD }

            if (isColleaguesEmpty == true) {
                predicate = predicate.or { item ->
                    item.type == IContactModel.Type.SECTION_MYCOMPANY_HEADER
                }
            } else {
                predicate = predicate.and { item ->
                    item.type != IContactModel.Type.SECTION_MYCOMPANY_HEADER
                }
            }

            // Only BUSINESS items count for the other-company header; BUSINESS_CLOUD items do not.
            val isBusinessEmpty =
                items?.any { it.type == IContactModel.Type.BUSINESS }

            if (isBusinessEmpty == true) {
                predicate = predicate.or { item ->
                    item.type == IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
                }
            } else {
                predicate = predicate.and { item ->
                    item.type != IContactModel.Type.SECTION_OTHER_COMPANY_HEADER
                }
            }

            // The found-contacts header depends only on BUSINESS_CLOUD items, so a page of only
            // cloud colleagues leaves it hidden.
            val isBusinessCloudEmpty =
                items?.any { it.type == IContactModel.Type.BUSINESS_CLOUD }

            if (isBusinessCloudEmpty == true) {
                predicate = predicate.or { item ->
                    item.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
                }
            } else {
                predicate = predicate.and { item ->
                    item.type != IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
                }
            }

            // The groups header follows CONFERENCE items.
            val isConferencesEmpty =
                items?.any { it.type == IContactModel.Type.CONFERENCE }

            if (isConferencesEmpty == true) {
                predicate = predicate.or { item ->
                    item.type == IContactModel.Type.SECTION_GROUPS_HEADER
                }
            } else {
                predicate = predicate.and { item ->
                    item.type != IContactModel.Type.SECTION_GROUPS_HEADER
                }
            }
        }
    }


    // When the query is empty, cloud items are dropped. They are carried over while a query is
    // active.
    override suspend fun getLocalListData() {
        // Nothing is loaded unless isActiveContactsList is set.
        if (isActiveContactsList) {
            val newContacts = mutableListOf<IContactModel>()
            // supervisorScope lets collectLocalContacts catch one failed load at its await without
            // the other loads being cancelled.
            withContext(bgDispatcher) {
                supervisorScope {
                    collectLocalContacts(newContacts)
                }
            }

            // Cloud items are taken from the list currently displayed, before that list is
            // replaced.
            val cloudItems =
                synchronizedItemsList.filter { it is CloudColleagueSearchItem || it is CloudContactSearchItem || it is CloudBusinessContactSearchItem }
            if (currentSearchQuery.isEmpty())
                newContacts.removeAll(cloudItems.toSet())

            if (currentSearchQuery.isNotEmpty()) {
                newContacts.addAll(cloudItems)
            }
            // The merged list goes to removeExceptAndUpdateItems, and getLocalListDataRefresh then
            // runs with the same list.
            removeExceptAndUpdateItems(
                newList = newContacts,
                doAfterUpdate = { getLocalListDataRefresh(newContacts) }
            )
        }
    }

    /**
     * Обновление всех контактов на основе текущего поиска.
     */
    override fun refreshContacts() {
        // Does nothing without a query. Otherwise forceSearch makes makeSearch repeat the search
        // even though the query is unchanged.
        if (currentSearchQuery.isNotEmpty()) {
            launch {
                makeSearch(currentSearchQuery, true)
            }
        }
    }

    // Only the two colleague item kinds are checked. ColleagueSearchableModel holds post as a
    // plain string, while CloudColleagueSearchItem's post is read with get(). A null
    // departmentName never matches.
    private fun checkColleaguePostOrDepartmentName(contact: IContactModel) : Boolean{
        if (contact is ColleagueSearchableModel) {
            if (contact.post.contains(currentSearchQuery, ignoreCase = true) ||  contact.departmentName?.contains(
                    currentSearchQuery, ignoreCase = true
                ) == true
            ) return true
        } else if (contact is CloudColleagueSearchItem) {
            if (contact.post.get().contains(currentSearchQuery, ignoreCase = true) ||  contact.departmentName?.contains(
                    currentSearchQuery, ignoreCase = true
                ) == true
            ) return true
        }

        return false
    }

    // The entity lookup runs on bgDispatcher. A null model yields a null entity, which is still
    // passed to openChatExecutor; nothing happens when there is no executor.
    override suspend fun showChat(
        model: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?,
        isFromNotification: Boolean,
    ) {
        val chatEntity = withContext(bgDispatcher) {
            model?.let { showChatEntityLookup(it) }
        }

        openChatExecutor?.callbackOpenChatByEntity(
            chatEntity,
            isFromNotification = isFromNotification
        )
    }

    // collectLocalContacts calls this with the entity already loaded; the colleague is fetched by
    // agentID only when entity is null. The last P2P message is fetched on every call.
    override suspend fun getColleagueModel(agentID: String, birthdayNotificationsDays: Int, entity: ColleagueEntity?): IContactModel {
        return ColleagueSearchableModel(
            entity = entity ?: contactsInteractor.getColleague(agentID),
            notifyBirthdaysSettings = birthdayNotificationsDays,
            lastMessageModel = lastMessageModelFabric.createLastMessage(contactsInteractor.getP2PLastMessage(agentID), ChatContactType.COLLEAGUE),
            currentUserDepartmentID = getCurrentUserDepartmentID()
        )
    }

    // Same as the colleague case, but without a department ID.
    override suspend fun getBusinessContactModel(
        agentID: String,
        birthdayNotificationsDays: Int,
        entity: BusinessContactEntity?
    ): IContactModel {
        return BusinessContactSearchableModel(
            entity = entity ?: contactsInteractor.getBusinessContact(agentID),
            notifyBirthdaysSettings = birthdayNotificationsDays,
            lastMessageModel = lastMessageModelFabric.createLastMessage(contactsInteractor.getP2PLastMessage(agentID), ChatContactType.BUSINESS),
        )
    }

    // The conference's last message is looked up from the resolved entity, so that entity is
    // obtained first.
    override suspend fun getConferenceModel(
        conferenceId: String,
        entity: ConferenceEntity?
    ): IContactModel {
        val data = entity ?: contactsInteractor.getConference(conferenceId)
        return ConferenceSearchableModel(
            entity = data,
            lastMessageModel = lastMessageModelFabric.createLastMessage(contactsInteractor.getConferenceLastMessage(data), ChatContactType.CONFERENCE),
        )
    }

    // Null gives an empty string. Otherwise everything matched by RegexHolder.NON_DIGITS is
    // removed, then the first match of LEADING_DOMESTIC_PREFIX.
    private fun normalizePhone(raw: String?): String =
        raw?.replace(RegexHolder.NON_DIGITS, "")?.replaceFirst(RegexHolder.LEADING_DOMESTIC_PREFIX, "") ?: ""

    // Matches the query against the email, ignoring case. It matches against the phone digits only
    // when the normalized query has at least RegexHolder.MIN_PHONE_DIGITS digits; shorter queries
    // never match a phone. A match counts for business items only when they do not hide their
    // info, and any other kind of contact that matches is accepted.
    private fun checkBusinessContactForHideInfo(contact: IContactModel): Boolean {
        val query = currentSearchQuery
        val emailMatch = contact.email?.contains(query, ignoreCase = true) == true

        val qDigits = normalizePhone(query)
        val phoneMatch = if (qDigits.length >= RegexHolder.MIN_PHONE_DIGITS) {
            val contactPhoneDigits = contact.phone?.let { normalizePhone(it) }
            contactPhoneDigits?.contains(qDigits) == true
        } else {
            false
        }

        // Without a match, the hide flags are not consulted.
        if (!emailMatch && !phoneMatch) return false

        return when (contact) {
            is BaseBusinessContactModel -> !contact.businessContactsHideMyInfo
            is CloudBusinessContactSearchItem -> !contact.hideInfo
            else -> true
        }
    }

    // The predicate is rebuilt synchronously. Paging is reset and the items are refiltered in a
    // coroutine, with the item step on bgDispatcher.
    override fun setContactStateFilter(filterStateModel: ContactsFilterStateModel) {
        contactsFilterStateModel = filterStateModel
        makePredicate()
        launch {
            pageZeroingOut()
            withContext(bgDispatcher) {
                setContactStateFilterItems()
            }
        }
    }

    // Resets paging to the first page, ends the controller's load-more state and allows local
    // loading again.
    fun pageZeroingOut() {
        page = 1
        controller?.endLoad()
        isStopLocalLoad = false
    }

    // Also overwrites the shared predicate field. Example: with unreadMessage and onlineUsers both
    // on, an item with unreadCounter 2 and status OFFLINE is rejected. An item with unreadCounter
    // 0 is rejected whatever its status.
    override fun getContactPredicate(): Predicate<IContactModel> {
        predicate = Predicate<IContactModel> { true }.and(selectedFilter.predicate)

        if (contactsFilterStateModel.unreadMessage) {
            predicate = predicate.and { item -> item.unreadCounter > 0 }
        }

        if (contactsFilterStateModel.onlineUsers) {
            predicate = predicate.and { item -> item.xmppStatus != XmppStatus.OFFLINE }
        }

        return predicate
    }

    // isInitComplete is set before the base class runs its own show handling.
    override fun onBeforeShow() {
        bindListeners()
        isInitComplete = true
        super.onBeforeShow()
    }

    // Listeners are unbound before the base class hides the fragment.
    override fun onBeforeHide() {
        unbindListeners()
        super.onBeforeHide()
    }

    // Order matters: the header rules extend the searchable predicate, so running them first would
    // have them overwritten. The controller receives the predicate after each step.
    override fun refreshFilters() {
        makeSearchablePredicate()
        controller?.setFilter(predicate)
        makeHeadersPredicate()
        controller?.setFilter(predicate)
    }

    // The base class is destroyed first, then the context menu builder.
    override fun onDestroy() {
        super.onDestroy()
        listContextMenuBuilder.onDestroy()
    }

    // Dagger assisted factory: callers pass the nine runtime arguments, and Dagger supplies the
    // others when it builds the fragment.
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted contactsFilterStateModel: ContactsFilterStateModel,
            @Assisted navigator: IChatNavigator,
            @Assisted agentWindowStateService: IAgentWindowStateService,
            @Assisted openChatExecutor: ICallbackOpenChatExecutor?,
            @Assisted initialSelectionID: String?,
            @Assisted initialSelectedFilter: ContactFilter?,
            @Assisted currentPageState: ChatPageState?,
            @Assisted selectContactCallback: ((IContactModel?) -> Unit)?,
            @Assisted selectFilterCallback: ((ContactFilterModel) -> Unit)?,
        ): ListContactsSearchableFragment
    }
}
