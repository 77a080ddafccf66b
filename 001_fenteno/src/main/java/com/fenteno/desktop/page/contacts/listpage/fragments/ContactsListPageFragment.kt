/*
 * Hosts three child lists in the childs map, keyed by ListPages names: the normal contact list,
 * the searchable contact list and the in-chat search list. Each time the page is shown it attaches
 * one of them, chosen from pageState and searchQuery. The two contact lists are wired together by
 * callbacks, so a selection or filter change in one is copied into the other. Filter state is read
 * from contactsInteractor, edited in a non-blocking dialog, saved back and pushed to the lists.
 * The controller exists only between onBeforeShow and onAfterHide, and contact removal or unpin
 * events reset the in-chat search for the selected contact.
 */
package com.fenteno.desktop.page.contacts.listpage.fragments

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.core.interfaces.IContactStateFilterable
import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.interfaces.ISelectableFilterContacts
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.chat.list.base.childs.contacts.dialogs.ContactsFilterDialogFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.contacts.listpage.controllers.ContactsListPageController
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * chatNavigator and agentWindowStateService are supplied at creation through Factory; the other
 * dependencies are injected.
 */
class ContactsListPageFragment @AssistedInject constructor(
    @Assisted chatNavigator: IChatNavigator,
    @Assisted agentWindowStateService: IAgentWindowStateService,
    private val groupDialogController: IGroupDialogNavigator,
    forwardMessageDialogController: IForwardMessageDialogNavigator,
    pinnedDialogNavigator: PinnedDialogNavigator,
    updateInteractor: IUpdateInteractor,
    appEventService: IApplicationEventService,
    xmppInteractor: IXmppInteractor,
    logService: ILogService,
    private val localeService: ILocale,
    private val contactsInteractor: IContactsInteractor,
    private val linkInteractor: ILinkInteractor,
    listContactsNormalFragmentFactory: ListContactsNormalFragment.Factory,
    listContactsSearchableFragmentFactory: ListContactsSearchableFragment.Factory,
    listChatSearchFragmentFactory: ListChatSearchFragment.Factory,
) : BaseContactListPageFragment<ContactsListPageController>(
    navigator = chatNavigator,
    groupDialogController = groupDialogController,
    forwardMessageDialogController = forwardMessageDialogController,
    pinnedDialogNavigator = pinnedDialogNavigator,
    updateInteractor = updateInteractor,
    appEventService = appEventService,
    xmppInteractor = xmppInteractor,
    logService = logService,
), XmppBusinessContactEvents, XmppPinColleagueListener {

    /**
     * Dagger implements this factory, so callers pass only the two assisted arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted chatNavigator: IChatNavigator,
            @Assisted agentWindowStateService: IAgentWindowStateService
        ): ContactsListPageFragment
    }

    /**
     * Null while the page is hidden; every use goes through a safe call, so controller work
     * requested outside the shown window is skipped.
     */
    override var controller: ContactsListPageController? = null

    /**
     * Assigned by initFilterState before any child is built, and replaced when the filter dialog
     * applies a new state.
     */
    lateinit var contactsFilterStateModel: ContactsFilterStateModel

    init {
        // Must run before the child factories below, because they receive
        // contactsFilterStateModel; controller is still null here, so the filter count indicator
        // is not updated yet.
        initFilterState()

        // The callbacks look up the SEARCH child only when they are invoked, so it is fine that
        // SEARCH is added to childs after this entry.
        childs[ListPages.NORMAL.name] =listContactsNormalFragmentFactory.create(
            contactsFilterStateModel, chatNavigator,agentWindowStateService, openChatExecutor,
            currentListFragment?.getSelectedItemID(),(currentListFragment as? ISelectableFilterContacts)?.selectedType,
            currentPageState, { contact->
                (childs[ListPages.SEARCH.name] as ListContactsSearchableFragment).selectedItem = contact
            },{ newFilter ->
                val fragment = (childs[ListPages.SEARCH.name] as ListContactsSearchableFragment)
                // The new filter is stored first and then applied by setupSelectedFilter, so the
                // search list follows the normal list's filter.
                fragment.selectedFilter = newFilter
                fragment.setupSelectedFilter()
            }
        )
        // Mirror of the normal list: selection and filter changes made here are copied into the
        // NORMAL child.
        childs[ListPages.SEARCH.name] = listContactsSearchableFragmentFactory.create(
            contactsFilterStateModel, chatNavigator,agentWindowStateService, openChatExecutor,
            currentListFragment?.getSelectedItemID(), (currentListFragment as? ISelectableFilterContacts)?.selectedType,
            currentPageState, { contact->
                (childs[ListPages.NORMAL.name] as ListContactsNormalFragment).selectedItem = contact
            },{ newFilter ->
                (childs[ListPages.NORMAL.name] as ListContactsNormalFragment).let{
                    it.selectedFilter = newFilter
                    it.setupSelectedFilter()
                }
            }
        )

        // With no page state, the in-chat search starts with an empty chat id and
        // ChatContactType.NONE.
        childs[ListPages.CHAT_SEARCH.name] = listChatSearchFragmentFactory.create(
            currentPageState?.searchInChatId ?: "",
            currentPageState?.searchInChatType ?: ChatContactType.NONE,
            chatNavigator, openChatExecutor, currentPageState
        )
    }

    /**
     * Entry names are used as the string keys of childs.
     */
    enum class ListPages {
        NORMAL,
        SEARCH,
        CHAT_SEARCH,
    }

    /**
     * Clears the list selection, and in the two contact-list states also passes null to
     * selectContactCallback so its listener sees that no contact is selected.
     */
    fun deselectList() {
        currentListFragment?.deselectList()
        when(pageState){
            PageState.NORMAL, PageState.CONTACT_SEARCH ->{
                (currentListFragment as? DefaultListContactsFragment)?.selectContactCallback?.invoke(null)
            }
            else -> {}
        }
    }

    /**
     * Deactivates the search list and clears both its page-state text and its current query.
     */
    private fun hideSearchableList(){
        (childs[ListPages.SEARCH.name] as ListContactsSearchableFragment).also {
            it.isActiveContactsList = false
            it.currentPageState?.contactListSearchText = ""
            it.currentSearchQuery = ""
        }
    }

    private fun hideDefaultList(){
        (childs[ListPages.NORMAL.name] as ListContactsNormalFragment).also {
            it.isActiveContactsList = false
        }
    }

    /**
     * The search list is hidden first, so only the normal list is marked active when it is
     * attached.
     */
    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()
        (childs[ListPages.NORMAL.name] as ListContactsNormalFragment).run{
            isActiveContactsList = true
            attachList(this, PageState.NORMAL, isFirstAttach)
        }
    }

    /**
     * A new controller is made on each show. For example, NORMAL with a non-empty searchQuery
     * opens the searchable list, CHAT_SEARCH opens the in-chat search, and any other state opens
     * the searchable list.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        controller = ContactsListPageController(this, localeService, logService)
        when(pageState){
            PageState.NORMAL ->{
                if(searchQuery.isNotNullOrEmpty())
                    showSearchableList()
                else
                    showDefaultList(isFirstAttach)
            }
            PageState.CHAT_SEARCH -> showChatSearchList()
            else -> {
                showSearchableList()
            }
        }
        // Runs again after the controller exists, so the enabled-filter count now reaches the
        // indicator.
        initFilterState()
    }

    override fun onAfterHide() {
        super.onAfterHide()
        // Dropping the controller makes later controller calls no-ops until the next onBeforeShow.
        controller = null
    }

    override fun onAfterShow() {
        super.onAfterShow()
        controller?.initPlusButton()
    }


    /**
     * Switches the field to searchable mode, focuses it and restores any saved search text before
     * attaching the in-chat search list.
     */
    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()
        if(currentPageState?.contactListSearchText.isNullOrEmpty().not()){
            controller?.searchField?.setText(currentPageState?.contactListSearchText)
        }
        attachList(childs[ListPages.CHAT_SEARCH.name] as ListChatSearchFragment, PageState.CHAT_SEARCH)
    }

    override fun showSearchableList() {
        if(currentPageState?.contactListSearchText.isNullOrEmpty().not()){
            controller?.searchField?.setText(searchQuery)
        }

        // Copies the page's query into the search child and its page state before that list is
        // activated.
        searchQuery?.let { query ->
            childs[ListPages.SEARCH.name].let { (it as ListContactsSearchableFragment) }.also{
                it.currentPageState?.contactListSearchText = query
                it.currentSearchQuery = query
            }
        }

        controller?.setSearchableTextState(true)
        // The normal list is deactivated before the search list is marked active, keeping a single
        // active list.
        hideDefaultList()
        (childs[ListPages.SEARCH.name] as ListContactsSearchableFragment).run {
            isActiveContactsList = true
            getContactPredicate()
            controller?.initFilter()
            // The list is attached only after the contact predicate and the controller filter are
            // set up.
            attachList(this, PageState.CONTACT_SEARCH)
        }
    }

    /**
     * True only when the current user has no accessToVcs.
     */
    fun checkSetDefaultButtonAction() : Boolean =
        !contactsInteractor.currentUserEntity.accessToVcs

    fun openMemberPage(){
        // Opens the group creation dialog with an empty string argument.
        groupDialogController.showCreatingGroupDialog("")
    }

    /**
     * An empty meeting link or a failed openLink is logged as a warning; nothing else is shown to
     * the user.
     */
    fun onCreateMeeting() {
        logService.info(javaClass.getShortClassName(), "On Create Meeting click..")
        linkInteractor.getVcsCreateMeetingLink().let { url ->
            if ( url.isNotEmpty()) url.let {
                if (!linkInteractor.openLink(url)) logService.warning(javaClass.getShortClassName(), "Could not open link $url" )
            } else {
                logService.warning(javaClass.getShortClassName(), "Link for creating the video meeting is empty" )
            }
        }
    }

    /**
     * Resets only when the page is in CHAT_SEARCH and the affected id equals the selected item's
     * id; any other event leaves the list alone.
     */
    private suspend fun checkAndResetChatSearch(contactID: String) {
        if (currentListFragment?.getSelectedItemID() == contactID && pageState == PageState.CHAT_SEARCH) {
            withContext(coroutineContext) {
                resetSearchableState()
            }
        }
    }

    /**
     * In the two contact-list states, looks up the contact by id in synchronizedItemsList, then
     * selects it and notifies the callback; an unknown id changes nothing.
     */
    fun trySelectContactBeforeShowChat(contactId: String) {
        when(pageState){
            PageState.NORMAL, PageState.CONTACT_SEARCH ->{
                (currentListFragment as? DefaultListContactsFragment)?.run {
                    synchronizedItemsList.firstOrNull{ it.id == contactId }.let {
                        if(it != null){
                            selectedItem = it
                            selectContactCallback?.invoke(it)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun resetSearchableState() {
        currentListFragment.run {
            // Cloud models are removed only when the current list is the searchable contact list
            // and the page query is empty; the base reset then runs in every case.
            if (this is IListSearchable && this@ContactsListPageFragment.searchQuery.isNullOrEmpty()) (this as? ListContactsSearchableFragment)?.removeCloudModels()
        }
        super.resetSearchableState()
    }

    /**
     * The dialog receives the current filter state and reports the edited state through the
     * callback below.
     */
    fun showFilterDialog() {
        val filterDialog = ContactsFilterDialogFragment(navigator, contactsFilterStateModel, localeService, logService)

        // Equal states do nothing. The comparison is repeated inside the launched coroutine,
        // because contactsFilterStateModel may change before that coroutine runs.
        val filterDialogOnApplyColumnState: (ContactsFilterStateModel) -> Unit = { newState ->
            if (newState != contactsFilterStateModel) {
                filterDialog.launch {
                    if(contactsFilterStateModel != newState) {
                        contactsFilterStateModel = newState
                        // The new state replaces the field before it is saved, so the save and all
                        // later steps use it.
                        contactsInteractor.saveContactsFilterState(contactsFilterStateModel)
                        (currentListFragment as? IContactStateFilterable)?.let {
                            it.setContactStateFilter(contactsFilterStateModel)
                            (childs[ListPages.SEARCH.name] as ListContactsSearchableFragment).apply {
                                contactsFilterStateModel = this@ContactsListPageFragment.contactsFilterStateModel
                                setupSelectedFilter()
                            }
                        }
                        // Reloads the state from contactsInteractor and recounts the enabled
                        // filters for the indicator.
                        initFilterState()
                        // After a filter change the normal list is shown and scrolled back to its
                        // start.
                        showDefaultList(isFirstAttach)
                        (childs[ListPages.NORMAL.name]as ListContactsNormalFragment).controller?.scrollToStart()
                    }
                }
            }
        }

        filterDialog.setOnApplyColumnState(filterDialogOnApplyColumnState)
        // When the dialog closes outside NORMAL state, focus returns to the search field.
        filterDialog.doAfterCloseDialog = { if (pageState != PageState.NORMAL) controller?.focusSearchField() }

        // The result callback does the same refocus, but only when the dialog reports result 10.
        navigator.showNonBlockingDialog(null, filterDialog) { if (it == 10) { if (pageState != PageState.NORMAL) { controller?.focusSearchField() } } }
    }

    /**
     * Only unreadMessage and onlineUsers are counted; for example true and false gives a count of
     * 1.
     */
    internal fun initFilterState() {
        contactsFilterStateModel = contactsInteractor.getContactsFilterState()
        countEnabledFilter(
            arrayListOf(
                contactsFilterStateModel.unreadMessage,
                contactsFilterStateModel.onlineUsers,
            )
        )
    }


    /**
     * Counts the true values; a null list gives 0. The count is sent to the controller only while
     * it exists.
     */
    private fun countEnabledFilter(columnsValue: ArrayList<Boolean>?) {
        var countEnabledFilter = 0
        columnsValue?.forEach { value ->
            if (value) {
                countEnabledFilter += 1
            }
        }
        controller?.setValueIndicatorFilterCount(countEnabledFilter)
    }

    /**
     * Removal, cancel, hide, removal by the other side and unpinning all reset the in-chat search
     * for the affected id; add, accept, update and pin are ignored.
     */
    override suspend fun onBusinessContactRemove(businessContactId: String) {
        checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactAdd(businessContactId: String) {

    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {

    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {
        checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactHide(businessContactId: String) {
        checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {

    }

    override suspend fun onPinColleagueOn(agentID: String) {

    }

    override suspend fun onPinColleagueOff(agentID: String) {
        checkAndResetChatSearch(agentID)
    }

    /**
     * The page does nothing when an update check or download starts.
     */
    override fun onStartUpdateCheck() {

    }

    override fun onStartUpdateDownload() {

    }

}
