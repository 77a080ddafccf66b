/*
 * Hosts a contacts page that switches between three child lists kept in the inherited childs map
 * under the keys NORMAL, SEARCH and CHAT_SEARCH: a normal contact list, a searchable contact list
 * and an in-chat search list. The init block builds all three once and cross-wires the normal and
 * searchable lists, so a contact or filter picked in one is pushed into the other. onBeforeShow
 * creates a fresh controller and attaches the list that matches pageState. onAfterHide drops that
 * controller, so controller calls made while the page is hidden do nothing. Some business-contact
 * and pin-colleague events reset the search state when they concern the contact selected during
 * chat search.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppPinColleagueListener
import com.fenteno.desktop.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.interfaces.IListSearchable
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.interfaces.ISelectableFilterContacts
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.controllers.ContactsListPageController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.getShortClassName
import javax.inject.Inject
import kotlinx.coroutines.withContext

class ContactsListPageFragment(private val navigator: IMainWindowFragmentNavigator) :
    BaseContactListPageFragment<ContactsListPageController, ContactsListPageFragment>(navigator),
    XmppBusinessContactEvents, XmppPinColleagueListener {
    enum class ListPages {
        NORMAL,
        SEARCH,
        CHAT_SEARCH,
    }

    /**
     * Null until onBeforeShow runs and null again after onAfterHide, which is why every use goes
     * through a safe call.
     */
    override var controller: ContactsListPageController? = null

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    init {
        // Must run before anything reads contactsInteractor or linkInteractor.
        ConnectApplication.logicComponent.inject(this)

        // Selection and filter changes in one list are mirrored into the other one
        childs["NORMAL"] =
            ListContactsNormalFragment(
                navigator,
                getOpenChatExecutor(),
                initialSelectedItemId = getCurrentListFragment()?.selectedItemID,
                selectedType = (getCurrentListFragment() as? ISelectableFilterContacts)?.selectedType,
                pageState = currentPageState,
                selectContactCallback = { newContact ->
                    val searchList = (childs["SEARCH"] as ListContactsSearchableFragment)
                    searchList.setSelectedItem(newContact)
                },
                selectFilterCallback = { newFilter ->
                    val searchList = (childs["SEARCH"] as ListContactsSearchableFragment)
                    searchList.setSelectedFilter(newFilter)
                    searchList.setupSelectedFilter()
                },
            )
        // The callbacks look up their sibling in childs each time they fire, not when they are
        // built, so NORMAL's callbacks can reach SEARCH even though SEARCH is created later. The
        // hard casts require both entries to stay in the map under these keys and types.
        childs["SEARCH"] =
            ListContactsSearchableFragment(
                navigator,
                getOpenChatExecutor(),
                initialSelectedItemId = getCurrentListFragment()?.selectedItemID,
                selectedType = (getCurrentListFragment() as? ISelectableFilterContacts)?.selectedType,
                pageState = currentPageState,
                selectContactCallback = { newContact ->
                    val normalList = (childs["NORMAL"] as ListContactsNormalFragment)
                    normalList.setSelectedItem(newContact)
                },
                selectFilterCallback = { newFilter ->
                    val normalList = (childs["NORMAL"] as ListContactsNormalFragment)
                    normalList.setSelectedFilter(newFilter)
                    normalList.setupSelectedFilter()
                },
            )
        // Falls back to an empty chat id and ChatContactType.NONE when currentPageState or its
        // search-in-chat fields are null.
        childs["CHAT_SEARCH"] =
            ListChatSearchFragment(
                currentPageState?.searchInChatId ?: "",
                currentPageState?.searchInChatType ?: ChatContactType.NONE,
                navigator,
                getOpenChatExecutor(),
                pageState = currentPageState,
            )
    }

    /**
     * In NORMAL and CONTACT_SEARCH, invoking the list's selectContactCallback with null makes the
     * init wiring clear the selection in the sibling list too. Any other state, such as chat
     * search, only clears the current list.
     */
    fun deselectList() {
        getCurrentListFragment()?.deselectList()
        when (pageState) {
            PageState.NORMAL -> {
                (getCurrentListFragment() as? DefaultListContactsFragment)?.selectContactCallback?.invoke(null)
            }

            PageState.CONTACT_SEARCH -> {
                (getCurrentListFragment() as? DefaultListContactsFragment)?.selectContactCallback?.invoke(null)
            }

            else -> {}
        }
    }

    /**
     * Resets the stored search text and the live query as well as deactivating the list, so that
     * state does not carry over once the normal list takes its place.
     */
    private fun hideSearchableList() {
        (childs["SEARCH"] as ListContactsSearchableFragment).let {
            it.activeContactsList = false
            it.currentPageState?.contactListSearchText = ""
            it.currentSearchQuery = ""
        }
    }

    /**
     * Unlike hideSearchableList, this only marks the list inactive and keeps its selection and
     * filter.
     */
    private fun hideDefaultList() {
        (this.childs["NORMAL"] as ListContactsNormalFragment).let {
            it.activeContactsList = false
        }
    }

    /**
     * Hides the searchable list first so that only one contact list is active at a time.
     */
    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()

        (this.childs["NORMAL"] as ListContactsNormalFragment).let {
            it.activeContactsList = true

            this.attachList(
                it,
                PageState.NORMAL,
                isFirstAttach
            )
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()

        controller = ContactsListPageController(this)

        // Any state other than NORMAL or CHAT_SEARCH, including CONTACT_SEARCH, falls through to
        // the searchable list.
        when (pageState) {
            PageState.NORMAL -> this.showDefaultList(this.isFirstAttach())
            PageState.CHAT_SEARCH -> this.showChatSearchList()
            else -> this.showSearchableList()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    override fun onAfterShow() {
        super.onAfterShow()

        // Relies on the controller that onBeforeShow created for this showing.
        controller?.initPlusButton()
    }

    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()

        // Puts back the saved search text only when there is some; an empty field is left as it
        // is.
        if (!this.currentPageState?.contactListSearchText.isNullOrEmpty()) {
            controller?.searchField?.setText(currentPageState?.contactListSearchText)
        }

        (this.childs["CHAT_SEARCH"] as ListChatSearchFragment).let {
            // Neither contact list is marked inactive here; only the chat search list is attached.
            this.attachList(it, PageState.CHAT_SEARCH)
        }
    }

    override fun showSearchableList() {
        if (!this.currentPageState?.contactListSearchText.isNullOrEmpty()) {
            controller?.searchField?.setText(currentPageState?.contactListSearchText)
        }

        // Restores the text before switching the field into its searchable state, then deactivates
        // the normal list before activating this one.
        controller?.setSearchableTextState(true)
        hideDefaultList()

        (this.childs["SEARCH"] as ListContactsSearchableFragment).let {
            it.activeContactsList = true
            // Runs through a safe call, so nothing happens if the child has no controller yet.
            it.controller?.initFilter()

            this.attachList(it, PageState.CONTACT_SEARCH)
        }
    }

    fun checkSetDefaultButtonAction(): Boolean {
        // Returns true when the current user has no accessToVcs.
        return !contactsInteractor.currentUserEntity.accessToVcs
    }

    fun openMemberPage() {
        navigator.showCreatingGroupDialog("")
    }

    fun onCreateMeeting() {
        LogUtils.info(getShortClassName(this::class.java), "On Create Meeting click..")

        val link = linkInteractor.vcsCreateMeetingLink

        // An empty link or a failed openLink is only logged as a warning; the caller gets no
        // result.
        if (link.isNotEmpty()) {
            if (!linkInteractor.openLink(link)) {
                LogUtils.warning(getShortClassName(this::class.java), "Could not open link $link")
            }
        } else {
            LogUtils.warning(
                getShortClassName(this::class.java),
                "Link for creating the video meeting is empty"
            )
        }
    }

    private suspend fun checkAndResetChatSearch(contactID: String) {
        // Resets only when the event's id matches the selected item and the page is in chat
        // search. Example: contact A selected in CHAT_SEARCH and a removal arrives for A, so it
        // resets; a removal for contact B is ignored.
        if (this.getCurrentListFragment()?.selectedItemID == contactID && this.pageState == PageState.CHAT_SEARCH) {
            withContext(coroutineContext) {
                this@ContactsListPageFragment.resetSearchableState()
            }
        }
    }

    /**
     * Finds the contact by id in the current list's synchronizedItemsList, selects it and fires
     * the callback so the sibling list mirrors it. Nothing happens if the id is absent or the page
     * is in chat search.
     */
    fun trySelectContactBeforeShowChat(contactId: String) {
        when (pageState) {
            PageState.NORMAL -> {
                val fragment = getCurrentListFragment() as? DefaultListContactsFragment
                val contact =
                    fragment?.synchronizedItemsList?.find { it.id == contactId }

                if (fragment != null && contact != null) {
                    fragment.selectedItem = contact
                    fragment.selectContactCallback?.invoke(contact)
                }
            }

            PageState.CONTACT_SEARCH -> {
                val fragment = getCurrentListFragment() as? DefaultListContactsFragment
                val contact =
                    fragment?.synchronizedItemsList?.find { it.id == contactId }

                if (fragment != null && contact != null) {
                    fragment.selectedItem = contact
                    fragment.selectContactCallback?.invoke(contact)
                }
            }

            else -> {}
        }
    }

    override fun resetSearchableState() {
        // Only the searchable contact fragment drops its cloud models, and only when the query is
        // null or empty; other IListSearchable lists go straight to the base reset.
        if (getCurrentListFragment() is IListSearchable && getSearchQuery().isNullOrEmpty()) {
            (getCurrentListFragment() as? ListContactsSearchableFragment)?.removeCloudModels()
        }

        super.resetSearchableState()
    }

    // #region XmppBusinessContactEvents

    override suspend fun onBusinessContactRemove(businessContactId: String) {
        this.checkAndResetChatSearch(businessContactId)
    }

    /**
     * Add, accept and update events do nothing here; only remove, cancel, hide and removal by the
     * other side reset chat search.
     */
    override suspend fun onBusinessContactAdd(businessContactId: String) {
    }

    override suspend fun onBusinessContactAccept(businessContactId: String) {
    }

    override suspend fun onBusinessContactCancel(businessContactId: String) {
        this.checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactHide(businessContactId: String) {
        this.checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactRemoveByOtherSide(businessContactId: String) {
        this.checkAndResetChatSearch(businessContactId)
    }

    override suspend fun onBusinessContactUpdate(businessContactId: String) {
    }

    // #endregion

    // #region XmppPinColleagueListener

    override suspend fun onPinColleagueOn(agentID: String) {
    }

    /**
     * Only unpinning resets chat search for that agent; pinning does nothing.
     */
    override suspend fun onPinColleagueOff(agentID: String) {
        this.checkAndResetChatSearch(agentID)
    }

    // #endregion
}
