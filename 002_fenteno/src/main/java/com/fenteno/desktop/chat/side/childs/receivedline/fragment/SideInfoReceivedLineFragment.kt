/*
 * Builds and shows the side-panel details of one received support line and keeps them current. A
 * model is assembled from the interactor on bgDispatcher, copied into sideItems, and passed with
 * listParameters to the controller to redraw. The fragment registers itself for XMPP events in
 * init and unregisters in onDestroy, and it rebuilds the page whenever an event concerns this
 * line, the user's counterpart, a responsible agent, ITS data or a reconnect. It also opens file
 * and ticket tabs on the root side fragment and asks for confirmation before removing the line.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.fragment

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment
import com.fenteno.desktop.chat.side.childs.models.ReceivedLineSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController
import com.fenteno.desktop.chat.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.Node

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

/**
 * Only the first four constructor arguments come from the caller through Factory; the rest are
 * injected.
 */
class SideInfoReceivedLineFragment @AssistedInject constructor(
        @Assisted private val rootFragment: ChatSideFragment,
        @Assisted private val navigator: IChatNavigator,
        @Assisted private val ticketNavigator: ITicketNavigator,
        @Assisted private var supportLine: ReceivedSupportLineEntity,
        private val receivedLineInteractor: ISupportLineSideInteractor,
        private val xmppInteractor: IXmppInteractor,
        private val linkInteractor: ILinkInteractor,
        private val localeService: ILocale,
        private val supportLineSideFilesFragmentFactory: SupportLineSideFilesFragment.Factory,
        sideInfoReceivedLineControllerFactory: SideInfoReceivedLineController.Factory,
        private val sideInfoTicketsFragmentFactory: SideInfoTicketsFragment.Factory,
        override var logService: ILogService) :
        BaseFragment<SideInfoReceivedLineController>(), SideFragment, XmppSupportLineListener,
        XmppReceivedLineSubscriptionListener, XmppUpdateCounterpartListener, XmppUpdateAgentListener, XmppUpdateItsListener,
        XmppConnectionStateListener {
    /**
     * This is the single model instance given to the controller; each refresh assigns a newly
     * built model into it instead of replacing the reference.
     */
    private val sideItems = ReceivedLineSideModel()

    /**
     * Guarded by synchronizing on the list itself, because createFullModel refills it on
     * bgDispatcher while getResponsiblePersons and updateAgent read it from other coroutines.
     */
    internal val responsiblePersons = arrayListOf<ResponsiblePersonModel>()

    override val controller: SideInfoReceivedLineController
    override val view: Node get() = controller.container

    /**
     * Set only inside createFullModel, which always runs before createView reads it; reading it
     * before the first model build would throw.
     */
    private lateinit var listParameters: List<Triple<String, String, ParameterColor>>

    init {
        controller = sideInfoReceivedLineControllerFactory.create(this)
        // Registration is paired with removeXmppEventListener in onDestroy, so listener callbacks
        // can arrive any time in between.
        xmppInteractor.addXmppEventListener(this)
    }

    override val nameType: ChatSideFragment.SideTabName get() = ChatSideFragment.SideTabName.RECEIVED_LINE_INFO

    override val nameFragment: String get() = "RECEIVED_LINE_INFO"

    override fun onBeforeHide() {}

    @Suppress("unused")
    fun openMoreInfo() {
        linkInteractor.openLink(sideItems.webLink)
    }

    @Suppress("unused")
    fun openFileList() {

        // The tab key joins the current user id and the line id, e.g. user "u1" and line "L7" give
        // "u1-L7".
        val groupTab = supportLineSideFilesFragmentFactory.create(receivedLineInteractor.currentUserId + "-" + supportLine.id, navigator, ChatContactType.SUPPORT_LINE)
        rootFragment.addListTab(groupTab) {}
    }

    @Suppress("unused")
    fun openTicketList() {

        val ticketsTab = sideInfoTicketsFragmentFactory.create(SupportLineType.RECEIVED, navigator, ticketNavigator, receivedLineInteractor.currentUserId, supportLine.id)
        // The tickets tab is attached explicitly before it is added, so it starts loading as soon
        // as it is shown.
        ticketsTab.onFirstAttach()
        rootFragment.addListTab(ticketsTab) {}
    }


    @Suppress("unused")
    fun getScheduleInfo(): String {
        return receivedLineInteractor.getSupportLineInfoText(supportLine.id).toString()
    }


    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()

        // Runs in the fragment's own coroutine scope; the heavy work is moved off by
        // attachControls.
        launch {
            attachControls()
        }
    }

    /**
     * Builds the model on bgDispatcher, then assigns it and redraws in the caller's context;
     * unlike updatePage it does not override canDeleteLine.
     */
    private suspend fun attachControls() {
        val newModel = withContext(bgDispatcher) {
            createFullModel()
        }
        sideItems.assign(newModel)
        controller.createView(sideItems, listParameters)
    }

    override fun onAfterShow() {
        updatePage()
    }

    /**
     * Forced onto the JavaFx dispatcher because XMPP listener callbacks call it, and the view must
     * be updated on the UI thread; it returns a Job that callers do not wait for.
     */
    private fun updatePage() = launch(Dispatchers.JavaFx){
        val newModel = withContext(bgDispatcher) {
            createFullModel()
        }
        // Reapplies the connection state after the background build, so deletion is enabled only
        // while connected at the moment of redraw.
        newModel.canDeleteLine = xmppInteractor.isConnected

        sideItems.assign(newModel)
        controller.createView(sideItems, listParameters)
    }

    private suspend fun createFullModel(): ReceivedLineSideModel {
        // Replaces the cached entity so that every later read, including expirationDate and the id
        // used by other methods, sees fresh data.
        supportLine = receivedLineInteractor.getReceivedSupportLine(supportLine.id)
        val scheduleText = getScheduleInfo()
        val itsTo = receivedLineInteractor.getItsInfo()
        val itsLevel = receivedLineInteractor.getItsLevel()
        val productSerialNumber = receivedLineInteractor.getProductSerialNumber()
        val expirationDate = supportLine.expirationDate

        // A present date is formatted as dd.MM.yyyy and inserted into the "app.till" text; a null
        // date or a null translation gives an empty string.
        val expiredDate = if (expirationDate != null) {
            localeService.tr("app.till", expirationDate.toString("dd.MM.yyyy")) ?: ""
        } else {
            ""
        }

        val newModel = ReceivedLineSideModel(supportLine, scheduleText, productSerialNumber, xmppInteractor.isConnected, expiredDate)
        listParameters = receivedLineInteractor.getParametersList(supportLine.id)

        // The parameters heading appears only when there are parameters or ITS text; itsTo is
        // assigned only in the else branch, so with both empty it keeps the model's default.
        if (listParameters.isEmpty() && itsTo.isEmpty()) {
            newModel.parameters = ""

        } else {
            newModel.parameters = localeService.tr("chat.side_support_line_parameters")
            newModel.itsTo = itsTo
        }

        // NONE uses its own translated phrase; other levels prefix the translated label to the
        // level's translated text.
        if (itsLevel == ITSLevel.NONE) {
            newModel.itsLevel = localeService.tr("app.its_level_none")
        } else {
            newModel.itsLevel = "${localeService.tr("chat.side_support_line_its")} ${localeService.tr(itsLevel.text())}"
        }
        // The list is cleared before the fetch, so if getResponsiblePersons throws, the exception
        // is caught, the list stays empty or partly filled, and countResponsiblePersons keeps the
        // model's value.
        synchronized(responsiblePersons) {
            try {
                responsiblePersons.clear()
                val newResponsiblePersons = receivedLineInteractor.getResponsiblePersons(supportLine.id)
                for (rp in newResponsiblePersons) {
                    responsiblePersons.add(ResponsiblePersonModel(rp.first, rp.second))
                }

                newModel.countResponsiblePersons = responsiblePersons.size
            } catch (e: Exception){

            }
        }

        return newModel
    }

    @Suppress("unused")
    fun getResponsiblePersons(): List<ResponsiblePersonModel> {
        // Returns a copy made under the lock, so callers can iterate while a refresh rewrites the
        // list.
        return synchronized(responsiblePersons) { responsiblePersons.toList() }
    }

    /**
     * Events for other lines are ignored; only a matching id triggers a refresh.
     */
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        if (supportLineId == supportLine.id) {
            updatePage()
        }
    }

    override suspend fun onAddLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {}

    override suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
        if (supportLineID == supportLine.id) {
            updatePage()
        }
    }

    override suspend fun onDeleteLineSubscription(supportLineID: String, subscriptionState: SubscriptionState, isFake: Boolean) {

    }

    /**
     * Refreshes only when the changed counterpart is the one belonging to the current user.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {

        val currentCounterpartId = receivedLineInteractor.getCurrentUserCounterpartId()

        if (counterpartId == currentCounterpartId) {
            updatePage()
        }
    }

    /**
     * For the user's own agents, it refreshes only if the agent is in the cached responsible list
     * from the last build; other agent updates always refresh.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn) {

            val responsible = synchronized(responsiblePersons) { responsiblePersons.firstOrNull { return@firstOrNull it.id == agentId } }

            if (responsible != null) {
                updatePage()
            }
        } else {
            updatePage()
        }
    }

    @Suppress("unused")
    fun openResponsibleList() {
        logService.info("ReceivedLineSide", "Need open responsible list")

    }

    /**
     * On a dialog result of 1, it posts the fake delete message and reports the rejection on
     * bgDispatcher, passing the current connection state.
     */
    fun deleteLine() {

        (navigator as IBasedNavigator).showNonBlockingDialog(localeService.tr("modal_dialog.remove"), localeService.tr("modal_dialog.remove_line"), arrayOf(DialogButtonModel(localeService.tr("app.yes")), DialogButtonModel(localeService.tr("app.no"))))
        {
            if (it == 1) {
                launch(bgDispatcher) {
                    fakeDeleteSubscription(supportLine.id)
                    receivedLineInteractor.subscriptionRejected(receivedLineInteractor.currentUserId, supportLine.id, xmppInteractor.isConnected)
                }
            }
        }
    }

    /**
     * Starts a separate coroutine, so subscriptionRejected runs without waiting for the fake
     * delete message to be posted.
     */
    private fun fakeDeleteSubscription(lineId: String) = launch {
        xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
    }

    /**
     * Rebuilds the whole model so that all translated strings are regenerated in the new locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()

        launch {
            attachControls()
        }
    }

    /**
     * Only a transition to CONNECTED refreshes, which updates canDeleteLine and reloads data;
     * other states leave the page as it is.
     */
    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        when (connectionState) {
            ConnectionState.CONNECTED -> updatePage()
            else -> {
            }
        }
    }

    /**
     * The counterpart id is not checked, so every ITS update refreshes this page.
     */
    override fun updateIts(counterpartID: String) {
        updatePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }

    @AssistedFactory
    interface Factory {
        /**
         * Supplies the runtime arguments that dependency injection cannot provide: the parent side
         * fragment, both navigators and the line to show.
         */
        fun create(@Assisted rootFragment: ChatSideFragment, @Assisted navigator: IChatNavigator, @Assisted ticketNavigator: ITicketNavigator, @Assisted supportLine: ReceivedSupportLineEntity): SideInfoReceivedLineFragment
    }
}
