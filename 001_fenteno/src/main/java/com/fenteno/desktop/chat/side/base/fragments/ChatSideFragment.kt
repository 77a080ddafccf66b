/*
 * Drives the chat side panel: for a chosen chat entity it builds an info fragment matched to the
 * entity's type, installs it through a ChatSideController, and keeps a stack of expansion tabs
 * opened on top of it. showSide picks a factory by entity type, swaps the old info fragment for
 * the new one with ordered lifecycle calls, and then clears any open tabs. addTab, addListTab and
 * showHintsTab push onto expansionTabsStack and ask the controller for a page, while hideLastTab,
 * eraseExpansionTabs and hideSide tear tabs down. The controller exists only from onBeforeShow,
 * through createController, until onBeforeHide destroys it and sets it to null, so calls made
 * through controller?. do nothing outside that window.
 */
package com.fenteno.desktop.chat.side.base.fragments

import com.fenteno.desktop.app.entities.BusinessContactEntity
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.base.controllers.ChatSideController
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseNullableControllerFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Only navigator and ticketNavigator are supplied per instance, through Factory; every other
 * argument is injected, and each child factory gets this fragment as its parent where its create
 * call asks for one.
 */
class ChatSideFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val ticketNavigator: ITicketNavigator,
    private val sideInfoReceivedLineFragmentFactory: SideInfoReceivedLineFragment.Factory,
    private val sideInfoCloudReceivedLineFragmentFactory: SideInfoCloudReceivedLineFragment.Factory,
    private val sideInfoCloudClientFragmentFactory: SideInfoCloudClientFragment.Factory,
    private val sideInfoClientFragmentFactory: SideInfoClientFragment.Factory,
    private val sideInfoColleagueFragmentFactory: SideInfoColleagueFragment.Factory,
    private val sideInfoConferenceFragmentFactory: SideInfoConferenceFragment.Factory,
    private val sideInfoCloudColleagueFragmentFactory: SideInfoCloudColleagueFragment.Factory,
    private val cloudSideInfoBusinessContactFragmentFactory: CloudSideInfoBusinessContactFragment.Factory,
    private val sideInfoBusinessContactFragmentFactory: SideInfoBusinessContactFragment.Factory,
    private val localeService: ILocale,
    private val sidePanelController: ISidePanelNavigator,
    private val groupDialogController: IGroupDialogNavigator,
    logService: ILogService,
) : BaseNullableControllerFragment<ChatSideController>() {

    /**
     * Dagger generates the implementation; callers pass only the two assisted navigators.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator
        ): ChatSideFragment
    }

    enum class SideTabName {
        COLLEAGUE_INFORMATION,
        BUSINESS_CONTACT_INFORMATION,
        CONFERENCE_INFORMATION,
        RECEIVED_LINE_INFO,
        RESPONSE_LINE_INFO,
        FILE_LIST,
        TICKETS_LIST,
        CONFERENCE_SETTINGS,
        CONFERENCE_MEMBER_INFO,
        HINTS,
        COMMON_GROUP
    }

    /**
     * Starts null, is created in createController and is discarded in onBeforeHide.
     */
    override var controller: ChatSideController? = null
    override var logService: ILogService = logService
    /**
     * Tabs opened over the info fragment, oldest first; the last element is the visible top, which
     * is the only one the hint and conference-settings helpers inspect.
     */
    private val expansionTabsStack = arrayListOf<SideFragment>()
    /**
     * The info fragment for the current entity; showSide replaces it, and hideSide destroys it and
     * sets it back to null.
     */
    var currentSideInfoFragment: SideFragment? = null

    var doAfterDialogClosed: (() -> Unit)? = null
    /**
     * Holds the callback from the most recent addTab or addListTab call, so each call overwrites
     * the one before; invokeAnimationFinished runs it.
     */
    private var onTabOpenFinished: (() -> Unit)? = null

    init {
        controller?.hideSide()
    }

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Keeps an existing controller, so repeated calls are harmless; after onBeforeHide nulls it,
     * the next onBeforeShow builds a fresh one.
     */
    fun createController() {
        if (controller == null) {
            controller = ChatSideController(this, localeService)
        }
    }


    fun open() {
        controller?.showSide()
    }

    /**
     * Back navigation runs before the panel is hidden.
     */
    fun close() {
        controller?.onBackClick()
        controller?.hideSide()
    }

    /**
     * Goes through the shared side panel navigator rather than this fragment's controller.
     */
    fun closeSide() {
        sidePanelController.hideSide()
    }

    /**
     * Fires the close callback only when a hints tab is on top; a null callback is skipped.
     */
    fun sendHintsCloseEvent() {
        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            sidePanelController.sideHintsCloseEvent?.invoke()
        }
    }

    /**
     * Forwards only when the top tab is a ConferenceSettingsFragment, which the is-check
     * smart-casts.
     */
    fun onChangeConferenceOptions() {
        val sideFragment = getCurrentSideFragment()
        if (sideFragment != null && sideFragment is ConferenceSettingsFragment) {
            sideFragment.onChangeConferenceOptions()
        }
    }

    private fun getCurrentSideFragment(): SideFragment? {
        return if (expansionTabsStack.isEmpty()) null
        else expansionTabsStack.last()
    }

    fun setSaveChangeConferenceSettings(value: Boolean) {
        val sideFragment = getCurrentSideFragment()
        if (sideFragment != null && sideFragment is ConferenceSettingsFragment) {
            sideFragment.saveChangeConferenceSettings = value
        }
    }

    fun hideButtonSave() {
        controller?.hideButtonSave()
    }

    /**
     * Runs in the coroutine scope that launch is called on and returns its Job. The when branches
     * are tested in order, so if one listed entity type extends another, the earlier branch wins.
     * A null or unmatched entity yields null, which leaves the current info fragment in place.
     */
    fun showSide(entity: IChatEntity?): Job = launch {
        logService.debug(
            TAG,
            "Show side for id = ${entity?.chatId}, type = ${entity?.type}"
        )

        hideButtonSave()

        val newSideInfo = when (entity) {
            is ReceivedSupportLineEntity -> sideInfoReceivedLineFragmentFactory.create(this@ChatSideFragment, navigator, ticketNavigator, entity)

            is CloudReceivedSupportLineEntity -> sideInfoCloudReceivedLineFragmentFactory.create(entity as NotConnectedSupportLineEntity)

            is AdvertisingSupportLineEntity -> sideInfoCloudReceivedLineFragmentFactory.create(entity as NotConnectedSupportLineEntity)

            is CloudClientUserEntity -> sideInfoCloudClientFragmentFactory.create(this@ChatSideFragment, navigator, entity)

            is ClientUserEntity -> sideInfoClientFragmentFactory.create(this@ChatSideFragment, navigator,  ticketNavigator, entity)

            is ColleagueEntity -> sideInfoColleagueFragmentFactory.create(this@ChatSideFragment, navigator, entity)

            is ConferenceEntity -> sideInfoConferenceFragmentFactory.create(this@ChatSideFragment, navigator, groupDialogController, entity)

            is CloudColleagueEntity -> sideInfoCloudColleagueFragmentFactory.create(this@ChatSideFragment, navigator, entity)

            is CloudBusinessContactEntity -> cloudSideInfoBusinessContactFragmentFactory.create(this@ChatSideFragment, navigator, entity)

            is BusinessContactEntity -> sideInfoBusinessContactFragmentFactory.create(this@ChatSideFragment, navigator, entity)

            else -> null
        }

        // The old fragment receives onBeforeHide before the new one attaches. The new fragment is
        // inserted into the controller between its onBeforeShow and onAfterShow. Open tabs are
        // erased only after the new fragment is visible, and the old fragment is finished and
        // destroyed last, just before the reference moves.
        if (newSideInfo != null) {
            currentSideInfoFragment?.onBeforeHide()
            newSideInfo.onFirstAttach()
            newSideInfo.onBeforeShow()
            controller?.insertInfoTab(newSideInfo)
            newSideInfo.onAfterShow()

            eraseExpansionTabs()
            currentSideInfoFragment?.onAfterHide()
            currentSideInfoFragment?.onDestroy()
            currentSideInfoFragment = newSideInfo
        }

    }

    /**
     * Makes sure a controller exists before the side content uses it.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        createController()
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
    }

    /**
     * Passes the event on to the current info fragment.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        currentSideInfoFragment?.onAfterShow()
    }

    /**
     * Tabs are erased while the controller still exists, so needToFirst reaches it. Only then is
     * the controller destroyed and set to null. currentSideInfoFragment is kept here and receives
     * only onBeforeHide.
     */
    override fun onBeforeHide() {
        super.onBeforeHide()
        hideButtonSave()
        currentSideInfoFragment?.onBeforeHide()
        eraseExpansionTabs()
        controller?.onDestroy()
        controller = null
    }

    /**
     * When an info fragment exists, the controller's hide call sits between that fragment's hide
     * callbacks, and the fragment is then destroyed and cleared; otherwise only the panel is
     * hidden. Tabs are erased in both cases.
     */
    fun hideSide() {
        val sideFragment = currentSideInfoFragment

        if (sideFragment != null) {
            sideFragment.onBeforeHide()
            controller?.hideSide()
            sideFragment.onAfterHide()
            sideFragment.onDestroy()

            currentSideInfoFragment = null
        } else {
            controller?.hideSide()
        }
        eraseExpansionTabs()
    }

    /**
     * Each tab gets the full hide-and-destroy sequence, bottom of the stack first. The list is
     * then cleared and the controller is reset to its first page, which happens even when the
     * stack was already empty.
     */
    private fun eraseExpansionTabs() {
        expansionTabsStack.forEach {
            it.onBeforeHide()
            it.onAfterHide()
            it.onDestroy()
        }
        expansionTabsStack.clear()
        controller?.needToFirst()
    }

    /**
     * The tab receives onBeforeShow before its page is created; it gets no onAfterShow call here.
     * Focus then moves to the controller's root.
     */
    fun addTab(tab: SideFragment, onTabOpened: (() -> Unit)?) {
        this.onTabOpenFinished = onTabOpened
        tab.onBeforeShow()
        expansionTabsStack.add(tab)

        controller?.createNewPage(tab.view, tab.nameType)
        controller?.root?.requestFocus()
    }

    /**
     * Same sequence as addTab, except the controller creates a list page.
     */
    fun addListTab(tab: SideFragment, onTabOpened: (() -> Unit)?) {
        this.onTabOpenFinished = onTabOpened
        tab.onBeforeShow()
        expansionTabsStack.add(tab)

        controller?.createNewListPage(tab.view, tab.nameType)
        controller?.root?.requestFocus()
    }

    /**
     * If a hints tab is already on top, the new tab's content is assigned into it instead of
     * pushing a second page, although the new tab has still received onBeforeShow. In that branch
     * the argument is cast to SideInfoHintsFragment.
     */
    fun showHintsTab(tab: SideFragment) {
        tab.onBeforeShow()

        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            (expansionTabsStack.last() as SideInfoHintsFragment).assign(tab as SideInfoHintsFragment)
        } else {
            expansionTabsStack.add(tab)
            controller?.createNewListPage(tab.view, tab.nameType)
        }

    }

    fun clearHintsEvent() {
        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            (expansionTabsStack.last() as SideInfoHintsFragment).clearHints()
        }
    }

    /**
     * The title changes only while a hints tab is on top; count is passed as a string argument to
     * the localized text.
     */
    fun setHintTabHintsCount(count: Int) {
        if (expansionTabsStack.lastOrNull() is SideInfoHintsFragment) {
            controller?.setTabTitle(localeService.tr("hints.suggested_answers", count.toString()))
        }
    }

    /**
     * Handles only the stack and the tab's lifecycle; no controller call is made here. An empty
     * stack is ignored.
     */
    fun hideLastTab() {
        val lastTab = expansionTabsStack.lastOrNull()

        if (lastTab != null) {
            lastTab.onBeforeHide()
            lastTab.onAfterHide()
            lastTab.onDestroy()
            expansionTabsStack.remove(lastTab)
        }
    }

    fun returnToBack() {
        controller?.onBackClick()
    }

    /**
     * Runs hideSide after the base teardown and drops both callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideSide()
        doAfterDialogClosed = null
        onTabOpenFinished = null
    }

    /**
     * Reinserting the current info fragment lets the controller rebuild its tab under the new
     * locale, and the fragment then updates its own text.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        val fragment = currentSideInfoFragment
        if (fragment != null) {
            controller?.insertInfoTab(fragment)
            fragment.onLocaleChange()
        }
    }

    /**
     * Returns null when no callback is registered.
     */
    fun invokeAnimationFinished(): Unit? {
        return onTabOpenFinished?.invoke()
    }

    /**
     * Only the conference info fragment supports loading more items.
     */
    fun loadMoreItemsToList() {
        val fragment = currentSideInfoFragment
        if (fragment is SideInfoConferenceFragment) {
            fragment.loadMoreItems()
        }
    }

    /**
     * Reports false when there is no controller.
     */
    fun isInFocus(): Boolean {
        return controller?.isInFocus() ?: false
    }

    /**
     * Escape acts as back only while a tab is open; with just the info fragment showing, nothing
     * happens.
     */
    fun closeSideOnEscape() {
        if (!expansionTabsStack.isEmpty()) {
            controller?.onBackClick()
        }
    }

    fun isTabsStackEmpty(): Boolean {
        return expansionTabsStack.isEmpty()
    }

    /**
     * The fragment's controller is type-checked as a SideController before the cast.
     */
    fun closeAllContextMenu() {
        val fragment = currentSideInfoFragment

        if (fragment != null && fragment.controller is SideController) {
            (fragment.controller as SideController).closeAllContextMenu()
        }
    }

    /**
     * Only a conference info fragment has child info to clear.
     */
    fun clearChildInfo() {
        val fragment = currentSideInfoFragment

        if (fragment is SideInfoConferenceFragment) {
            (fragment as? SideInfoConferenceFragment)?.clearChildInfo()
        }
    }

    /**
     * Returns the bottom of the stack, the earliest tab still open, or null when no tab is open.
     */
    fun getFirstFragmentFromStack(): SideFragment? {
        return expansionTabsStack.firstOrNull()
    }

    companion object {
        private const val TAG = "ChatSideFragment"
    }
}
