/*
 * Runs a side panel that shows one info fragment for the selected chat entity, with a stack of
 * extra tabs opened on top of it. showSide picks the info fragment from the entity's runtime type
 * and calls its lifecycle methods. It then passes the fragment to the controller and tears down
 * every stacked tab and the previous info fragment. addTab, addListTab and showHintsTab push onto
 * the stack, and hideLastTab, eraseExpansionTabs and hideSide remove from it, calling
 * onBeforeHide, onAfterHide and onDestroy on each removed fragment. The controller is created in
 * onBeforeShow and dropped in onBeforeHide, so every controller call is a safe call that does
 * nothing while it is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.domain.entities.BusinessContactEntity
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.cloud.CloudBusinessContactEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.domain.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.ui.fragments.AppBaseNullableControllerFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.controllers.ChatSideController
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

import kotlinx.coroutines.launch

/**
 * The navigator is handed to most info fragments and is used here to hide the whole side and to
 * fire the hints close event.
 */
class ChatSideFragment(private val navigator: IMainWindowFragmentNavigator): AppBaseNullableControllerFragment<ChatSideController, ChatSideFragment>() {
    companion object{
        private const val TAG = "ChatSideFragment"
    }

    /**
     * Null until createController runs from onBeforeShow, and set back to null in onBeforeHide.
     */
    override var controller: ChatSideController?= null

    /**
     * Tabs opened above the info fragment, oldest first; the last element is the visible tab that
     * the hints and conference settings helpers inspect.
     */
    private val expansionTabsStack = arrayListOf<SideFragment>()

    /**
     * Base info fragment for the selected entity; showSide replaces it and hideSide clears it.
     */
    var currentSideInfoFragment: SideFragment ?= null

    override fun getNameFragment(): String {
        return this.javaClass.name
    }

    init {
        controller?.hideSide()
    }

    var doAfterDialogClosed: (() -> Unit)?= null

    /**
     * Set by addTab and addListTab and run by invokeAnimationFinished; each new tab replaces it,
     * so only the latest tab's callback can fire.
     */
    private var onTabOpenFinished: (()-> Unit) ?= null

    /**
     * Does nothing if a controller already exists, so repeated onBeforeShow calls keep the same
     * controller.
     */
    fun createController(){
        if(controller == null){
            controller = ChatSideController(this)
        }
    }

    fun open(){
        controller?.showSide()
    }

    /**
     * The controller is asked to step back before the side is hidden.
     */
    fun close(){
        controller?.onBackClick()
        controller?.hideSide()
    }

    fun closeSide(){
        navigator.hideSide()
    }

    /**
     * Fires the navigator event only when the top tab is a hints tab; an empty stack does nothing.
     */
    fun sendHintsCloseEvent() {
        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            navigator.sideHintsCloseEvent?.invoke()
        }
    }

    /**
     * Forwards only when the top tab is a ConferenceSettingsFragment; otherwise the call is
     * ignored.
     */
    fun onChangeConferenceOptions() {
        getCurrentSideFragment().let {
            if (it != null && it is ConferenceSettingsFragment) {
                it.onChangeConferenceOptions()
            }
        }
    }

    private fun getCurrentSideFragment(): SideFragment? {
       return if (expansionTabsStack.isEmpty()) {
            null
        } else {
            expansionTabsStack.last()
        }
    }

    fun setSaveChangeConferenceSettings(value: Boolean) {
        getCurrentSideFragment().let {
            if (it != null && it is ConferenceSettingsFragment) {
                it.setSaveChangeConferenceSettings(value)
            }
        }
    }

    fun hideButtonSave(){
        controller?.hideButtonSave()
    }

    /**
     * Calls launch with no receiver, so the fragment serves as the coroutine scope; the method
     * returns the Job and the switch runs inside that coroutine.
     */
    fun showSide(entity: IChatEntity?) = launch {
        LogUtils.debug(TAG, "Show side for id = ${entity?.chatId}, type = ${entity?.type}")
        hideButtonSave()
        // when tests the branches from top to bottom, so an entity matching several types gets the
        // first match's fragment; a null or unmatched entity yields null and the panel stays as it
        // was.
        val newSideInfo: SideFragment ?=
        when(entity){
            is ReceivedSupportLineEntity -> {
                SideInfoReceivedLineFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is CloudReceivedSupportLineEntity,
            is AdvertisingSupportLineEntity -> {
                SideInfoCloudReceivedLineFragment(entity as NotConnectedSupportLineEntity)
            }
            is CloudClientUserEntity -> {
                SideInfoCloudClientFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is ClientUserEntity -> {
                SideInfoClientFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is ColleagueEntity -> {
                SideInfoColleagueFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is ConferenceEntity -> {
                SideInfoConferenceFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is CloudColleagueEntity -> {
                SideInfoCloudColleagueFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is CloudBusinessContactEntity -> {
                CloudSideInfoBusinessContactFragment(this@ChatSideFragment ,navigator ,entity)
            }
            is BusinessContactEntity -> {
                SideInfoBusinessContactFragment(this@ChatSideFragment ,navigator ,entity)
            }
            else -> {
                null
            }
        }

        // The new fragment is shown before the old one finishes hiding. Example: with conference
        // info and a files tab open, choosing a colleague attaches, inserts and shows the
        // colleague fragment, then destroys the files tab, then finishes hiding and destroys the
        // conference fragment.
        newSideInfo?.let { sideInfoFragment ->
            currentSideInfoFragment?.onBeforeHide()
            sideInfoFragment.onFirstAttach()
            sideInfoFragment.onBeforeShow()
            controller?.insertInfoTab(sideInfoFragment)
            sideInfoFragment.onAfterShow()
            eraseExpansionTabs()
            currentSideInfoFragment?.onAfterHide()
            currentSideInfoFragment?.onDestroy()
            currentSideInfoFragment = sideInfoFragment
        }

    }

    override fun onBeforeShow(){
        super.onBeforeShow()
        // Creating the controller here means it exists before any tab is inserted during this
        // show.
        createController()
    }

    override fun onFirstAttach(){
        super.onFirstAttach()
    }

    override fun onAfterShow(){
        super.onAfterShow()
        currentSideInfoFragment?.onAfterShow()
    }

    /**
     * Only onBeforeHide reaches the info fragment and it stays referenced, so a later onAfterShow
     * calls onAfterShow on it again; stacked tabs are destroyed and the controller is discarded.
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
     * With an info fragment, it runs the full hide lifecycle around the controller's hide and is
     * cleared; without one, only the controller hides. The tab stack is erased in both cases.
     */
    fun hideSide() {
        currentSideInfoFragment?.let {
            it.onBeforeHide()
            controller?.hideSide()
            it.onAfterHide()
            it.onDestroy()
            currentSideInfoFragment = null
        } ?: controller?.hideSide()
        eraseExpansionTabs()
    }

    private fun eraseExpansionTabs(){
        expansionTabsStack.forEach {
            it.onBeforeHide()
            it.onAfterHide()
            it.onDestroy()
        }
        expansionTabsStack.clear()
        // Runs even when the stack was already empty.
        controller?.needToFirst()
    }

    /**
     * The tab gets onBeforeShow but not onFirstAttach, unlike info fragments in showSide, and it
     * is pushed before its view goes to the controller.
     */
    fun addTab(tab: SideFragment, onTabOpened : (() -> Unit)?) {
        onTabOpenFinished = onTabOpened
        tab.onBeforeShow()
        expansionTabsStack.add(tab)
        controller?.createNewPage(tab.view ,tab.nameType)
        controller?.root?.requestFocus()
    }

    fun addListTab(tab: SideFragment, onTabOpened : (() -> Unit)?) {
        onTabOpenFinished = onTabOpened
        tab.onBeforeShow()
        expansionTabsStack.add(tab)
        controller?.createNewListPage(tab.view ,tab.nameType)
        controller?.root?.requestFocus()
    }

    /**
     * Unlike addTab, this leaves onTabOpenFinished unchanged and never requests focus.
     */
    fun showHintsTab(tab: SideFragment) {
        tab.onBeforeShow()
        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            // An open hints tab is reused instead of stacking a new one
            (expansionTabsStack.last() as SideInfoHintsFragment).assign(tab as SideInfoHintsFragment)
        } else {
            expansionTabsStack.add(tab)
            controller?.createNewListPage(tab.view, tab.nameType)
        }

    }

    /**
     * Clears hints only when the top tab is a hints tab.
     */
    fun clearHintsEvent() {
        if (expansionTabsStack.size > 0 && expansionTabsStack.last() is SideInfoHintsFragment) {
            (expansionTabsStack.last() as SideInfoHintsFragment).clearHints()
        }
    }

    /**
     * Updates the visible tab title with the count, e.g. a count of 3 calls
     * tr("hints.suggested_answers", "3").
     */
    fun setHintTabHintsCount(count: Int) {
        if (expansionTabsStack.last() is SideInfoHintsFragment) {
            controller?.setTabTitle(tr("hints.suggested_answers", count.toString()))
        }
    }

    /**
     * Removes the top tab after its full hide lifecycle; an empty stack does nothing, and no
     * controller method is called here.
     */
    fun hideLastTab() {
        expansionTabsStack.lastOrNull()?.let { tab ->
            tab.onBeforeHide()
            tab.onAfterHide()
            tab.onDestroy()
            expansionTabsStack.remove(tab)
        }
    }

    fun returnToBack(){
        controller?.onBackClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // hideSide runs after super.onDestroy, and the callbacks are cleared last.
        hideSide()
        doAfterDialogClosed = null
        onTabOpenFinished = null
    }

    /**
     * The current info fragment is passed to the controller again before it updates its own text
     * for the new locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        currentSideInfoFragment?.let {
            controller?.insertInfoTab(it)
            it.onLocaleChange()
        }
    }

    /**
     * Returns null when no tab callback is stored.
     */
    fun invokeAnimationFinished() = onTabOpenFinished?.invoke()

    /**
     * Names the tab kinds; text() maps each one to a translated title.
     */
    enum class SideTabName(){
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
        COMMON_GROUP;

        fun text() = when(this){
            // The five information kinds share one title key.
            COLLEAGUE_INFORMATION -> tr("chat.action_info")
            BUSINESS_CONTACT_INFORMATION -> tr("chat.action_info")
            CONFERENCE_INFORMATION ->  tr("chat.action_info")
            RECEIVED_LINE_INFO ->  tr("chat.action_info")
            RESPONSE_LINE_INFO ->  tr("chat.action_info")
            FILE_LIST -> tr("chat.side_files_tab")
            TICKETS_LIST -> tr("chat.side_requests")
            CONFERENCE_SETTINGS -> tr("chat.side_conference_setting_tab")
            CONFERENCE_MEMBER_INFO -> tr("chat.side_conference_member_info")
            // The hints title starts with a count of "0"; setHintTabHintsCount sets the real
            // count.
            HINTS -> tr("hints.suggested_answers", "0")
            COMMON_GROUP -> tr("chat.side_corporategroup")
        }

    }

    /**
     * Acts only when the current info fragment is a conference one.
     */
    fun loadMoreItemsToList() {
        (currentSideInfoFragment as? SideInfoConferenceFragment)?.loadMoreItems()
    }

    /**
     * Reports false while no controller exists.
     */
    fun isInFocus() = controller?.isInFocus() ?: false

    fun closeSideOnEscape() {
        // With only the info fragment open, this does nothing, so Escape leaves the base info in
        // place.
        if (expansionTabsStack.isNotEmpty()) {
            controller?.onBackClick()
        }
    }

    fun isTabsStackEmpty() = expansionTabsStack.isEmpty()

    /**
     * Does nothing when there is no info fragment or its controller is not a SideController.
     */
    fun closeAllContextMenu() {
        (currentSideInfoFragment?.controller as? SideController)?.closeAllContextMenu()
    }

    fun clearChildInfo() {
        (currentSideInfoFragment as? SideInfoConferenceFragment)?.clearChildInfo()
    }

    /**
     * Returns the oldest stacked tab, or null when the stack is empty.
     */
    fun getFirstFragmentFromStack() = expansionTabsStack.firstOrNull()

}
