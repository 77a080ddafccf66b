/*
 * Hosts the support lines list page as three named child lists: normal, searchable and in-chat
 * search. Each show builds a new controller and attaches the child that matches the page state,
 * and each hide drops that controller. The normal and searchable lists start from the same
 * selected ID and copy later selections to each other through callbacks. Of the line subscription
 * events it receives, only deletions have an effect.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.controllers.SupportLinesListPageController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import kotlinx.coroutines.withContext

class SupportLinesListPageFragment(private val navigator: IMainWindowFragmentNavigator) : BaseContactListPageFragment<SupportLinesListPageController, SupportLinesListPageFragment>(navigator), XmppReceivedLineSubscriptionListener {

    override var controller: SupportLinesListPageController? = null

    init {
        ConnectApplication.logicComponent.inject(this)

        // A selection here is copied to the searchable list, so switching views keeps it. The cast
        // relies on the SEARCH entry, which is added right below, being present.
        childs["NORMAL"] = ListLinesNormalFragment(
            navigator,
            openChatExecutor,
            currentListFragment?.selectedItemID,
            currentPageState,
            selectContactCallback = { id ->
                (childs["SEARCH"] as ListLinesSearchableFragment).selectedItem = id
            },
        )
        childs["SEARCH"] = ListLinesSearchableFragment(
            navigator,
            openChatExecutor,
            currentListFragment?.selectedItemID,
            currentPageState,
            selectContactCallback = { id ->
                (childs["NORMAL"] as ListLinesNormalFragment).selectedItem = id
            },
        )

        // Without saved page state, the chat search starts with an empty ID and
        // ChatContactType.NONE.
        val openChatSearchID = currentPageState?.searchInChatId ?: ""
        val openChatSearchType = currentPageState?.searchInChatType ?: ChatContactType.NONE

        childs["CHAT_SEARCH"] = ListChatSearchFragment(
            openChatSearchID,
            openChatSearchType,
            navigator,
            openChatExecutor,
            currentPageState
        )
    }

    /**
     * The controller is created after the base setup on every show, so the show methods below can
     * reach it. NORMAL shows the default list, CHAT_SEARCH shows the in-chat search, and any other
     * state falls back to the searchable list.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()

        controller = SupportLinesListPageController(this)

        when (pageState) {
            PageState.CHAT_SEARCH -> showChatSearchList()
            PageState.NORMAL -> showDefaultList(isFirstAttach)
            else -> showSearchableList()
        }

    }

    /**
     * Once the controller is null, the controller?. calls below do nothing while the page is
     * hidden.
     */
    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    /**
     * Deactivates the searchable list and clears both the saved search text and its current query,
     * so coming back later starts with no query.
     */
    private fun hideSearchableList() {
        (childs["SEARCH"] as ListLinesSearchableFragment).apply {
            this.activeContactsList = false
            this.currentPageState?.contactListSearchText = ""
            this.currentSearchQuery = ""
        }
    }

    private fun hideDefaultList() {
        (childs["NORMAL"] as ListLinesNormalFragment).apply {
            this.activeContactsList = false
        }
    }

    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()

        (childs["NORMAL"] as ListLinesNormalFragment).apply {
            activeContactsList = true
            attachList(this, PageState.NORMAL, isFirstAttach)
        }
    }

    /**
     * Turns on searchable mode and focus first. Saved search text is copied back only when it is
     * non-empty. Unlike the other show methods, this one deactivates neither regular list.
     */
    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()

        if (currentPageState?.contactListSearchText?.isNotEmpty() == true) {
            controller?.searchField?.text = currentPageState?.contactListSearchText
        }

        (childs["CHAT_SEARCH"] as ListChatSearchFragment).apply {
            attachList(this, PageState.CHAT_SEARCH)
        }
    }

    override fun showSearchableList() {
        hideDefaultList()
        controller?.setSearchableTextState(true)

        (childs["SEARCH"] as ListLinesSearchableFragment).apply {
            activeContactsList = true
            attachList(this, PageState.CONTACT_SEARCH)
        }
    }

    override suspend fun onAddLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
    }

    override suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
    }

    /**
     * Resets the searchable state only when the deleted line is the selected one and the page is
     * in chat search.
     */
    override suspend fun onDeleteLineSubscription(supportLineID: String, subscriptionState: SubscriptionState, isFake: Boolean) {
        if (currentListFragment?.selectedItemID == supportLineID && pageState == PageState.CHAT_SEARCH) {
            withContext(coroutineContext) {
                resetSearchableState()
            }
        }

    }

}
