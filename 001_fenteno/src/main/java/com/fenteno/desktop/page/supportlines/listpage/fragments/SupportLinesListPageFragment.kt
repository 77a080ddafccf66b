/*
 * Manages the support-lines list page by swapping between three child list fragments stored in
 * childs under the keys NORMAL, SEARCH and CHAT_SEARCH. All three are created once in init, and
 * onBeforeShow then picks one from pageState and searchQuery. Each show method marks which child
 * is active and syncs the search text before calling attachList. The controller exists only
 * between onBeforeShow and onAfterHide, so every use of it is null-safe. Of the subscription
 * events, only deletions change the page.
 */
package com.fenteno.desktop.page.supportlines.listpage.fragments

import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.page.supportlines.listpage.controllers.SupportLinesListPageController
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.withContext

class SupportLinesListPageFragment @AssistedInject constructor(
    @Assisted navigator: IChatNavigator,
    forwardMessageDialogController: IForwardMessageDialogNavigator,
    groupDialogController: IGroupDialogNavigator,
    pinnedDialogNavigator: PinnedDialogNavigator,
    listLinesNormalFragmentFactory: ListLinesNormalFragment.Factory,
    listLinesSearchableFragment: ListLinesSearchableFragment.Factory,
    listChatSearchFragment: ListChatSearchFragment.Factory,
    updateInteractor: IUpdateInteractor,
    appEventService: IApplicationEventService,
    xmppInteractor: IXmppInteractor,
    logService: ILogService,
    private val localeService: ILocale,
) : BaseContactListPageFragment<SupportLinesListPageController>(
    navigator,
    groupDialogController,
    forwardMessageDialogController,
    pinnedDialogNavigator,
    updateInteractor,
    appEventService,
    xmppInteractor,
    logService
), XmppReceivedLineSubscriptionListener {
    /**
     * This is set in onBeforeShow and cleared in onAfterHide, so it is null while the page is
     * hidden.
     */
    override var controller: SupportLinesListPageController? = null

    init {
        // The selection callback copies the chosen item into the SEARCH child, so both lists keep
        // the same selection. It looks up childs["SEARCH"] only when it runs, so it works even
        // though SEARCH is created after this child. The cast throws if that entry is not a
        // ListLinesSearchableFragment.
        childs["NORMAL"] = listLinesNormalFragmentFactory.create(
            chatNavigator = navigator,
            openChatExecutor = openChatExecutor,
            initialSelectionID = currentListFragment?.getSelectedItemID(),
            currentPageState = currentPageState,
            selectLineCallback = {
                val searchableFragment =
                    childs["SEARCH"] as ListLinesSearchableFragment
                searchableFragment.selectedItem = it
            }
        )
        // This mirrors the NORMAL child: a selection made here is written into the NORMAL child's
        // selectedItem.
        childs["SEARCH"] = listLinesSearchableFragment.create(
            navigator = navigator,
            openChatExecutor = openChatExecutor,
            initialSelectionID = currentListFragment?.getSelectedItemID(),
            currentPageState = currentPageState,
            selectLineCallback = {
                val normalFragment = childs["NORMAL"] as ListLinesNormalFragment
                normalFragment.selectedItem = it
            }
        )
        // If currentPageState is null or holds no search target, the chat search starts with an
        // empty chat ID and ChatContactType.NONE.
        childs["CHAT_SEARCH"] = listChatSearchFragment.create(
            chatID = currentPageState?.searchInChatId ?: "",
            chatType = currentPageState?.searchInChatType ?: ChatContactType.NONE,
            navigator = navigator,
            openChatExecutor = openChatExecutor,
            currentPageState = currentPageState
        )
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // A new controller is built on every show, replacing the one dropped in onAfterHide.
        controller = SupportLinesListPageController(this, localeService, logService)
        // CHAT_SEARCH shows the chat search. NORMAL shows the searchable list when searchQuery is
        // non-empty, and otherwise the default list. Every other state falls back to the
        // searchable list.
        when (pageState) {
            PageState.CHAT_SEARCH -> showChatSearchList()
            PageState.NORMAL -> {
                if (searchQuery.isNotNullOrEmpty()) showSearchableList() else showDefaultList(isFirstAttach)
            }

            else -> showSearchableList()
        }
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller = null
    }

    /**
     * This clears both the page-state text and the child's query, so the SEARCH child keeps no
     * text after it is deactivated.
     */
    private fun hideSearchableList() {
        val fragment = childs["SEARCH"] as ListLinesSearchableFragment
        fragment.isActiveContactsList = false
        fragment.currentPageState?.contactListSearchText = ""
        fragment.currentSearchQuery = ""
    }

    private fun hideDefaultList() {
        val fragment = childs["NORMAL"] as ListLinesNormalFragment
        fragment.isActiveContactsList = false
    }

    /**
     * The searchable list is deactivated and cleared first, so NORMAL is the only one of those two
     * children marked active before it is attached.
     */
    override fun showDefaultList(isFirstAttach: Boolean) {
        hideSearchableList()
        val fragment = childs["NORMAL"] as ListLinesNormalFragment
        fragment.isActiveContactsList = true
        attachList(fragment, PageState.NORMAL, isFirstAttach)
    }

    /**
     * This puts the controller's field into searchable mode, focuses it, and restores the saved
     * contactListSearchText only when it is non-empty. It does not change the isActiveContactsList
     * flags of the other children.
     */
    override fun showChatSearchList() {
        controller?.setSearchableTextState(true)
        controller?.setSearchFieldFocus()
        if (!currentPageState?.contactListSearchText.isNullOrEmpty()) {
            controller?.searchField?.setText(currentPageState?.contactListSearchText)
        }

        val fragment = childs["CHAT_SEARCH"] as ListChatSearchFragment

        attachList(
            listFragment = fragment,
            state = PageState.CHAT_SEARCH
        )
    }

    override fun showSearchableList() {
        // The field is written only when the page state holds non-empty saved text, but the value
        // written is searchQuery.
        if (!currentPageState?.contactListSearchText.isNullOrEmpty()) {
            controller?.searchField?.setText(searchQuery)
        }
        // A null searchQuery leaves the child's text as it was, while an empty string is still
        // copied in.
        searchQuery?.let {
            val fragment = childs["SEARCH"] as ListLinesSearchableFragment
            fragment.currentPageState?.contactListSearchText = it
            fragment.currentSearchQuery = it
        }
        // NORMAL is deactivated before SEARCH is activated, and the list is attached in the
        // CONTACT_SEARCH state.
        hideDefaultList()
        controller?.setSearchableTextState(true)
        val fragment = childs["SEARCH"] as ListLinesSearchableFragment
        fragment.isActiveContactsList = true
        attachList(fragment, PageState.CONTACT_SEARCH)
    }

    /**
     * Only the navigator is passed in when the fragment is created. Dagger injects every other
     * constructor argument.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            navigator: IChatNavigator,
        ): SupportLinesListPageFragment
    }

    /**
     * Added and updated line subscriptions cause no change on this page.
     */
    override suspend fun onAddLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {

    }

    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {

    }


    /**
     * The update download and update check callbacks are left empty here.
     */
    override fun onStartUpdateDownload() {

    }

    override fun onStartUpdateCheck() {

    }

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {
        // The search state is reset only when the deleted line is the item currently selected and
        // the page is in CHAT_SEARCH. For example, deleting the selected line "L1" during a chat
        // search resets the state, while the same deletion in NORMAL does nothing.
        if (currentListFragment?.getSelectedItemID() == supportLineID && pageState == PageState.CHAT_SEARCH) {
            withContext(coroutineContext) {
                resetSearchableState()
            }
        }
    }
}
