/*
 * Narrows the shared contact list to a typed query and adds contacts found by a paged cloud
 * search. makeSearch trims and stores the query, cancels any running cloud search and clears the
 * page buffer. It then either strips cloud rows for an empty query or starts makeCloudSearch, and
 * refreshFilters rebuilds the row predicate and passes it to the controller.
 * findCloudContactsAndShow fetches a page on bgDispatcher, turns each entity into a search item,
 * adds any missing section headers and merges everything into synchronizedItemsList. makePredicate
 * must run before makeHeadersPredicate, because the second wraps the predicate the first builds.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.RegexHolder
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.cloud.CloudContactEntity
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListContactsContextMenuBuilder
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatPageState
import com.fenteno.desktop.ui.stages.main.childs.chat.interfaces.ICallbackOpenChatExecutor
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.models.BaseBusinessContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.controllers.ListContactsSearchableController
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.BusinessContactSearchableModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.CloudBusinessContactSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.CloudColleagueSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.CloudContactSearchItem
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.ColleagueSearchableModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.ConferenceSearchableModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.models.SectionHeaderModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.interfaces.IContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.models.ContactFilterModel
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import java.util.function.Predicate

import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * All constructor arguments go unchanged to the base fragment. This class adds only the query
 * state, cloud-result handling and the searchable model types.
 */
class ListContactsSearchableFragment(
    navigator: IMainWindowFragmentNavigator,
    openChatExecutor: ICallbackOpenChatExecutor?,
    initialSelectionID: String?,
    initialSelectedFilter: ContactFilterModel.ContactFilter?,
    currentPageState: ChatPageState?,
    selectContactCallback: ((IContactModel) -> Unit)?,
    selectFilterCallback: ((ContactFilterModel) -> Unit)?
) : DefaultListContactsFragment<ListContactsSearchableController, ListContactsSearchableFragment>(
        navigator,
        openChatExecutor,
        initialSelectionID,
        initialSelectedFilter,
        currentPageState,
        selectContactCallback,
        selectFilterCallback
    ),
    IListSearchable {
    override val nameFragment = javaClass.name
    /**
     * Starts null and is built once by createController. Every use goes through ?., so calls made
     * before it exists do nothing.
     */
    override var controller: ListContactsSearchableController? = null
    /**
     * Holds the trimmed query that was last applied. An empty string means no search: cloud rows
     * are removed and no cloud request is made.
     */
    override var currentSearchQuery: String = ""

    /**
     * Maps agentId to the cloud entity behind each found contact. A later page with the same
     * agentId replaces the entry, and makeSearch does not clear this map.
     */
    internal val cloudContactsEntities = HashMap<String, CloudContactEntity>()

    /**
     * Insertion-ordered buffer of search items for the page being built, keyed by agentId. The id
     * of its last value goes to searchCloudContacts with the query. It is cleared on each new
     * query and before each loadMoreItems request.
     */
    private val foundContacts = linkedMapOf<String, IContactModel>()
    /**
     * The running cloud search. It is cancelled before a new one starts, and the isActive check
     * inside the search lets a cancelled run return without touching the list.
     */
    private var cloudSearchJob: Job? = null
    /**
     * Set when a page comes back empty and reset by makeSearch. While it is true, loadMoreItems
     * sends no request.
     */
    private var searchIsStopped = false

    /**
     * The extractor makes the list report an update whenever an item's redraw observable changes,
     * not only on add or remove.
     */
    override val synchronizedItemsList = FXCollections.observableArrayList<IContactModel> { arrayOf<Observable>(it.redraw) }

    override fun createController() {
        // A second call keeps the existing controller. With no active query, cloud search rows
        // left in the shared list are dropped so the new controller does not show stale results.
        if (controller === null) {
            controller = ListContactsSearchableController(this)
            controller?.initFilter()
            if (currentSearchQuery.isEmpty()) {
                synchronizedItemsList.removeIf { contactModel -> contactModel is CloudColleagueSearchItem || contactModel is CloudContactSearchItem || contactModel is CloudBusinessContactSearchItem }
            }
        }
    }

    // Сделать поиск
    override fun makeSearch(query: String, forceSearch: Boolean) {
        // Trimming makes " ann " and "ann" the same query and turns a whitespace-only query into
        // an empty one.
        val newSearchText = query.trim()

        // The page state is written before the duplicate check, so a repeated query is still
        // saved.
        currentPageState?.contactListSearchText = newSearchText

        // если поиск тот же самый, не делаем вновь (только если принудительно не включен)
        if (currentSearchQuery == newSearchText && !forceSearch) {
            return
        }
        // The progress indicator appears only after the duplicate check passes.
        controller?.setViewHolderProgressIndicator()
        // сохраняем текущий запрос
        currentSearchQuery = newSearchText

        // The search for the previous query is cancelled before the buffer it fills is cleared
        // below.
        cloudSearchJob?.cancel()

        foundContacts.clear()
        searchIsStopped = false

        // если убрали фильтр вообще, сбросить на текущий фильтр
        if (currentSearchQuery.isEmpty()) {
            controller?.setViewHolderContactsEmpty()
            // Removal runs on bgDispatcher, and updateList is called only from its completion
            // callback.
            removeCloudModels {
                updateList()
            }

            // фильтруем
        } else {
            // The conference filter gets no cloud search. Local matches for a non-empty query come
            // from refreshFilters below.
            if (selectedFilter.type != ContactFilterModel.ContactFilter.CONFERENCES && currentSearchQuery.isNotEmpty()) {
                makeCloudSearch(false)
            }
        }
        // Runs in both branches without waiting for the cloud job, so local matches show before
        // cloud results arrive.
        refreshFilters()
        // повторно выделяем выбранный элемент
        controller?.selectItem(selectedItem)
    }

    /**
     * Asks for another page only while a query is active and no empty page has been returned.
     */
    override fun loadMoreItems() {
        foundContacts.clear()
        if (currentSearchQuery.isNotEmpty() && !searchIsStopped) {
            makeCloudSearch(true)
        }
    }

    private fun makeCloudSearch(isMoreItems: Boolean) {
        cloudSearchJob?.cancel()
        cloudSearchJob =
            launch {
                // Waits for a pending base-list update, so the merge below reads a settled
                // synchronizedItemsList.
                if (isUpdateJobActive()) {
                    updateListJob?.join()
                }
                controller?.setViewHolderProgressIndicator()
                // The callback runs when the page was empty or cancelled, or when the controller
                // has no items after the merge. In each case it shows the "nothing found"
                // placeholder.
                findCloudContactsAndShow {
                    // ничего не нашли
                    controller?.setViewHolderContactsEmpty(true)
                }
                // endLoad is called only for paged loads, after the page has been processed.
                if (isMoreItems) {
                    controller?.endLoad()
                }
            }
    }

    private suspend fun findCloudContactsAndShow(doAfterLoad: () -> Unit) {
        // Carries the page out of the withContext block. It stays empty when the search ends
        // early.
        var cloudPage: List<CloudContactEntity> = emptyList()
        val isCanceled =
            withContext(bgDispatcher) {
                delayOnMain(300)
                // Sends the ids of all current rows except the four section headers, which are
                // recognised by their translated titles used as ids. For example, rows [company
                // header, a, b] send [a, b], along with the last buffered id, the query and the
                // filter type.
                val result =
                    contactsInteractor.searchCloudContacts(
                        synchronizedItemsList.filter {
                            (
                                !(
                                    it.id == tr("list.section_header.groups") ||
                                        it.id == tr("list.section_header.company") ||
                                        it.id == tr("list.section_header.found_contacts") ||
                                        it.id == tr("list.section_header.other_company")
                                )
                            )
                        }.map { it.id },
                        foundContacts.values.lastOrNull()?.id,
                        currentSearchQuery,
                        selectedFilter.type
                    )
                // Colleagues come first, then business contacts. A null result counts as empty.
                val foundContactsEntity = (result?.colleagues ?: emptyList()) + (result?.businessContacts ?: emptyList())
                // An empty page ends paging for this query and is reported like a cancellation.
                if (foundContactsEntity.isEmpty()) {
                    searchIsStopped = true
                    return@withContext true
                }

                // Returns early once the job is cancelled by a newer search.
                if (!isActive) return@withContext true
                cloudPage = foundContactsEntity
                return@withContext false
            }
        // True covers both the empty page and cancellation, so both end in doAfterLoad.
        if (isCanceled) {
            doAfterLoad()
            return
        }
        // The maps are filled on the calling thread, the same thread on which makeSearch clears them.
        for (entity in cloudPage) {
            putCloudContactToMap(entity)
        }
        val newContacts = arrayListOf<IContactModel>()

        // Each header is added only if the list lacks it, so later pages do not duplicate headers.
        if (synchronizedItemsList.find { it.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER } === null) {
            newContacts.add(
                SectionHeaderModel(tr("list.section_header.found_contacts"), IContactModel.Type.SECTION_FOUND_CONTACT_HEADER)
            )
        }
        if (synchronizedItemsList.find { it.type == IContactModel.Type.SECTION_MYCOMPANY_HEADER } === null) {
            newContacts.add(
                SectionHeaderModel(tr("list.section_header.company"), IContactModel.Type.SECTION_MYCOMPANY_HEADER)
            )
        }
        if (synchronizedItemsList.find { it.type == IContactModel.Type.SECTION_OTHER_COMPANY_HEADER } === null) {
            newContacts.add(
                SectionHeaderModel(tr("list.section_header.other_company"), IContactModel.Type.SECTION_OTHER_COMPANY_HEADER)
            )
        }
        if (synchronizedItemsList.find { it.type == IContactModel.Type.SECTION_GROUPS_HEADER } === null) {
            newContacts.add(
                SectionHeaderModel(tr("list.section_header.groups"), IContactModel.Type.SECTION_GROUPS_HEADER)
            )
        }

        // The merged list is the missing headers, then every current row, then this page's items.
        newContacts.addAll(synchronizedItemsList.asSequence())
        newContacts.addAll(foundContacts.values.asSequence())
        // Filters are rebuilt after the update so new rows are judged by the current query. The
        // empty placeholder shows only if the controller then holds no items.
        updateItems(newContacts) {
            refreshFilters()
            if (controller?.items.isNullOrEmpty()) {
                doAfterLoad()
            }
        }
    }

    /**
     * Вызывается при обновлении локального списка
     */
    internal fun onLocalDataWasUpdated() {
        // Unlike refreshFilters, this does not call makePredicate first, so the header rules are
        // layered onto whatever predicate is current.
        makeHeadersPredicate()
        controller?.setFilter(predicate)
        if (selectedItem != null) {
            controller?.selectItem(selectedItem)
        }
    }

    private fun putCloudContactToMap(cloudContactUserEntity: CloudContactEntity) {
        cloudContactsEntities[cloudContactUserEntity.agentId] = cloudContactUserEntity
        // Business contacts are checked before colleagues. Any other cloud entity becomes a plain
        // CloudContactSearchItem.
        val searchItem =
            when (cloudContactUserEntity) {
                is CloudBusinessContactEntity -> CloudBusinessContactSearchItem(cloudContactUserEntity)
                is CloudColleagueEntity -> CloudColleagueSearchItem(cloudContactUserEntity, contactsInteractor.currentUserDepartmentID)
                else -> CloudContactSearchItem(cloudContactUserEntity)
            }
        foundContacts[cloudContactUserEntity.agentId] = searchItem
    }

    /**
     * Returns the launched Job. It removes rows by type (cloud business, cloud colleague and the
     * found-contacts header), while createController removes by item class.
     */
    fun removeCloudModels(doAfterRemove: (() -> Unit)? = null) =
        launch(bgDispatcher) {
            val list =
                synchronizedItemsList.filter { contactModel ->
                    (
                        (contactModel.type === IContactModel.Type.BUSINESS_CLOUD) ||
                            (contactModel.type === IContactModel.Type.COLLEAGUE_CLOUD) ||
                            (contactModel.type === IContactModel.Type.SECTION_FOUND_CONTACT_HEADER)
                    )
                }
            removeItems(list) {
                doAfterRemove?.invoke()
            }
        }

    override fun makePredicate() {
        // A row passes when the query appears, ignoring case, in its title, email, login or
        // subtitle, or it passes the phone/email or post/department checks. It must also pass the
        // selected filter and must not be the found-contacts header. Query "ann" lets a row titled
        // "Anna" through. makeHeadersPredicate can OR that header back in.
        predicate = Predicate<IContactModel> { contactModel ->
            contactModel.title.contains(currentSearchQuery, ignoreCase = true) ||
                contactModel.email?.contains(currentSearchQuery, ignoreCase = true) == true ||
                contactModel.login?.contains(currentSearchQuery, ignoreCase = true) == true ||
                contactModel.subtitle.contains(currentSearchQuery, ignoreCase = true) ||
                checkBusinessContactForHideInfo(contactModel) ||
                checkColleaguePostOrDepartmentName(contactModel)
        }.and(selectedFilter.predicate)
            .and { model ->
                model.type != IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
            }
    }

    fun makeSearchNotEmptyList(): ObservableList<IContactModel> {
        // Same text rules as makePredicate, but all four section headers pass the text test. They
        // are still subject to the selected filter. This also replaces the fragment's predicate
        // field.
        predicate =
            Predicate<IContactModel> { contactModel ->
                contactModel.title.contains(currentSearchQuery, ignoreCase = true) ||
                    contactModel.email?.contains(currentSearchQuery, ignoreCase = true) == true ||
                    contactModel.login?.contains(currentSearchQuery, ignoreCase = true) == true ||
                    contactModel.subtitle.contains(currentSearchQuery, ignoreCase = true) ||
                    checkBusinessContactForHideInfo(contactModel) ||
                    checkColleaguePostOrDepartmentName(contactModel) ||
                    contactModel.type == IContactModel.Type.SECTION_GROUPS_HEADER ||
                    contactModel.type == IContactModel.Type.SECTION_MYCOMPANY_HEADER ||
                    contactModel.type == IContactModel.Type.SECTION_OTHER_COMPANY_HEADER ||
                    contactModel.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER
            }
                .and(selectedFilter.predicate)

        // The result is a sorted view and then a filtered view of synchronizedItemsList, and both
        // follow later changes to it.
        return synchronizedItemsList.sorted().filtered(predicate)
    }

    // заголовок секции показывается, только если в списке есть элементы этой секции
    fun makeHeadersPredicate() {
        // Applies only to the ALL filter. Other filters keep the headers as makePredicate left
        // them.
        if (selectedFilter.type == ContactFilterModel.ContactFilter.ALL) {
            // If the controller holds a colleague or cloud colleague, the my-company header is
            // OR'd in and passes regardless of text; if not, it is AND'd out. A null controller
            // gives null here, so the header is excluded. For example, query "ann" with only
            // colleague Anna shown keeps my-company and hides other-company.
            controller?.items?.firstOrNull { it.type == IContactModel.Type.COLLEAGUE || it.type == IContactModel.Type.COLLEAGUE_CLOUD }.let {
                if (it != null) {
                    predicate = predicate.or { contactModel -> contactModel.type == IContactModel.Type.SECTION_MYCOMPANY_HEADER }
                } else {
                    predicate = predicate.and { contactModel -> contactModel.type != IContactModel.Type.SECTION_MYCOMPANY_HEADER }
                }
            }
            controller?.items?.firstOrNull { it.type == IContactModel.Type.BUSINESS }.let {
                if (it != null) {
                    predicate = predicate.or { contactModel -> contactModel.type == IContactModel.Type.SECTION_OTHER_COMPANY_HEADER }
                } else {
                    predicate = predicate.and { contactModel -> contactModel.type != IContactModel.Type.SECTION_OTHER_COMPANY_HEADER }
                }
            }
            // The found-contacts header depends only on cloud business rows, not on cloud
            // colleague rows.
            controller?.items?.firstOrNull { it.type == IContactModel.Type.BUSINESS_CLOUD }.let {
                if (it != null) {
                    predicate = predicate.or { contactModel -> contactModel.type == IContactModel.Type.SECTION_FOUND_CONTACT_HEADER }
                } else {
                    predicate = predicate.and { contactModel -> contactModel.type != IContactModel.Type.SECTION_FOUND_CONTACT_HEADER }
                }
            }
            controller?.items?.firstOrNull { it.type == IContactModel.Type.CONFERENCE }.let {
                if (it != null) {
                    predicate = predicate.or { contactModel -> contactModel.type == IContactModel.Type.SECTION_GROUPS_HEADER }
                } else {
                    predicate = predicate.and { contactModel -> contactModel.type != IContactModel.Type.SECTION_GROUPS_HEADER }
                }
            }
        }
    }

    override suspend fun getLocalListData() {
        // Returns without loading when the contacts list is not active.
        if (!isActiveContactsList()) return
        val newContacts = arrayListOf<IContactModel>()
        withContext(bgDispatcher) {
            // Local contacts load on bgDispatcher. Only the cloud rows already in the shared list
            // are carried over below.
            supervisorScope { loadLocalContacts(newContacts) }
        }

        val foundContacts =
            synchronizedItemsList.filter {
                (it is CloudColleagueSearchItem || it is CloudContactSearchItem || it is CloudBusinessContactSearchItem)
            }

        // With no query, any cloud rows equal to freshly loaded ones are dropped, and none are
        // added back.
        if (currentSearchQuery.isEmpty()) newContacts.removeAll(foundContacts.toSet())
        // Cloud items are appended back only while a query is active.
        if (currentSearchQuery.isNotEmpty()) {
            newContacts.addAll(foundContacts)
        }
        // Header rules and the selected row are reapplied after the list has been replaced.
        removeExceptAndUpdateItems(newContacts) {
            onLocalDataWasUpdated()
        }
    }

    override fun refreshContacts() {
        // Forcing the search bypasses the same-query check in makeSearch. With an empty query
        // nothing is refreshed.
        if (currentSearchQuery.isNotEmpty()) {
            launch {
                makeSearch(currentSearchQuery, true)
            }
        }
    }

    /**
     * Post is a plain string on local models and an observable on cloud items, read with get(). A
     * null department counts as no match.
     */
    private fun checkColleaguePostOrDepartmentName(contact: IContactModel): Boolean =
        when (contact) {
            is ColleagueSearchableModel ->
                contact.post.contains(currentSearchQuery, true) || (contact.departmentName?.contains(currentSearchQuery, true) == true)
            is CloudColleagueSearchItem ->
                contact.post.get().contains(currentSearchQuery, true) || (contact.departmentName?.contains(currentSearchQuery, true) == true)
            else -> false
        }

    override suspend fun showChat(
        model: IContactModel?,
        linkedMessageEvent: ChatSearchEvents.OpenChatWithSearchEvent?
    ) {
        // Only the three local searchable model types are resolved. A cloud item, another type or
        // null model sends null to the callback.
        val entity: IChatEntity? =
            withContext(bgDispatcher) {
                when (model) {
                    is ColleagueSearchableModel -> contactsInteractor.getColleague(model.id)
                    is BusinessContactSearchableModel -> contactsInteractor.getBusinessContact(model.id)
                    is ConferenceSearchableModel -> contactsInteractor.getConference(model.id)
                    else -> null
                }
            }
        openChatExecutor?.callbackOpenChatByEntity(entity)
    }

    override suspend fun getColleagueModel(
        agentID: String,
        entity: ColleagueEntity?
    ): IContactModel {
        // Uses the given entity, or loads the colleague by agentID when it is null. The model is
        // built with the birthday setting and the last P2P message.
        return ColleagueSearchableModel(
            colleague = entity ?: contactsInteractor.getColleague(agentID),
            birthdayNotificationsDays = preferenceInteractor.getBirthdayNotificationsDays(),
            lastMessageModel =
                lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getP2PLastMessage(agentID),
                    ChatContactType.COLLEAGUE
                ),
            currentUserDepartmentID = currentUserDepartmentID
        )
    }

    override suspend fun getBusinessContactModel(
        agentID: String,
        entity: BusinessContactEntity?
    ): IContactModel {
        return BusinessContactSearchableModel(
            businessContact = entity ?: contactsInteractor.getBusinessContact(agentID),
            birthdayNotificationsDays = preferenceInteractor.getBirthdayNotificationsDays(),
            lastMessageModel =
                lastMessageModelFabric.createLastMessage(
                    contactsInteractor.getP2PLastMessage(agentID),
                    ChatContactType.BUSINESS
                )
        )
    }

    override suspend fun getConferenceModel(
        conferenceId: String,
        entity: ConferenceEntity?
    ): IContactModel {
        // The conference entity is resolved first because the last-message lookup needs it.
        val contactEntity = entity ?: contactsInteractor.getConference(conferenceId)
        return ConferenceSearchableModel(
            contactEntity,
            lastMessageModelFabric.createLastMessage(
                contactsInteractor.getConferenceLastMessage(contactEntity),
                ChatContactType.CONFERENCE
            )
        )
    }

    /**
     * Concatenates the text of every RegexHolder.DIGITS match in order. For example, matches "7",
     * "900" and "12" give "790012".
     */
    private fun extractDigitsFromPhone(phone: String): String {
        val regex = RegexHolder.DIGITS.findAll(phone)
        var phoneDigitString = ""
        regex.forEach { phone ->
            phoneDigitString = phoneDigitString.plus(phone.value)
        }
        return phoneDigitString
    }

    private fun checkBusinessContactForHideInfo(contact: IContactModel): Boolean {
        // The phone is searched as written and case-sensitive, then again using only its extracted
        // digits. The email is searched ignoring case.
        val isFindPhone = (contact.phone?.contains(currentSearchQuery) ?: false)
        val isFindPhoneDigits = contact.phone?.let { extractDigitsFromPhone(it).contains(currentSearchQuery) } ?: false
        val isFindEmail = contact.email?.contains(currentSearchQuery, ignoreCase = true) ?: false
        // проверяем дополнительно на наличие запроса в телефоне или
        // если среди результатов поиска, нашелся данный контакт по телефону или почте, то мы его отображаем
        // вне зависимости от флага "скрыть контакт от сотрудников компании"
        if (isFindEmail || isFindPhone || isFindPhoneDigits) {
            // A business contact is shown only when it does not hide its info. Any other contact
            // type found by phone or email passes. For example, query "900" on phone "+7 (900)"
            // passes unless the contact hides its info.
            return when (contact) {
                is BaseBusinessContactModel -> !contact.businessContactsHideMyInfo
                is CloudBusinessContactSearchItem -> !contact.hideInfo
                else -> true
            }
        } else return false
    }

    /**
     * False when no cloud search has ever started.
     */
    fun isCloudSearchJobActive(): Boolean = cloudSearchJob?.isActive ?: false

    override fun onBeforeShow() {
        // Listeners are bound and initComplete is set before the base class runs its own show
        // logic.
        bindListeners()
        initComplete = true
        super.onBeforeShow()
    }

    override fun onBeforeHide() {
        unbindListeners()
        super.onBeforeHide()
    }

    override fun refreshFilters() {
        // makeHeadersPredicate decides from controller.items. So the text predicate is applied
        // first, and then the predicate with the header rules is applied.
        makePredicate()
        controller?.setFilter(predicate)
        makeHeadersPredicate()
        controller?.setFilter(predicate)
    }

    override fun onDestroy() {
        // The base fragment is torn down first, then the context menu builder.
        super.onDestroy()
        listContextMenuBuilder.onDestroy()
    }

    override val listContextMenuBuilder: ListContactsContextMenuBuilder =
        ListContactsContextMenuBuilder(navigator).apply {
            // Every menu event is cast to ListContactsContextMenuBuilder.ContextMenuEvent before
            // it is forwarded.
            setOnMenuEvent { this@ListContactsSearchableFragment.onContextMenuEvent(it as ListContactsContextMenuBuilder.ContextMenuEvent) }
        }

    init {
        // Because this block comes last, injection runs after all property initializers above.
        // None of those initializers use injected members. The link listener is registered inside
        // a coroutine.
        ConnectApplication.logicComponent.inject(this)
        launch {
            linkInteractor.addLinkEventListener(this@ListContactsSearchableFragment)
        }
    }
}
