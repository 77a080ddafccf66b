/*
 * Shows the details of one received support line in a side tab and keeps them current from XMPP
 * events. Construction injects the interactors, builds the controller and registers the fragment
 * as an XMPP listener, and onDestroy unregisters it. createFullModel gathers the line, schedule,
 * ITS data, parameters and responsible persons into a ReceivedLineSideModel. That model is
 * assigned into sideItems and passed with listParameters to the controller. Each relevant event
 * calls updatePage, which builds the model on bgDispatcher and applies it on the fragment's own
 * coroutine context.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.ITSLevel
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppReceivedLineSubscriptionListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateAgentListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateItsListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ReceivedLineSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.controller.SideInfoReceivedLineController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import javafx.scene.Node
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * supportLine is replaced by a fresh copy from the interactor on every model rebuild, and only its
 * id is used for later lookups, so the id must stay the same for the fragment's lifetime.
 */
class SideInfoReceivedLineFragment(
    private val rootFragment: ChatSideFragment,
    private val navigator: IMainWindowFragmentNavigator,
    var supportLine: ReceivedSupportLineEntity
) : AppBaseFragment<SideInfoReceivedLineController, ChatSideFragment>(), SideFragment, XmppSupportLineListener,
    XmppReceivedLineSubscriptionListener, XmppUpdateCounterpartListener, XmppUpdateAgentListener,
    XmppUpdateItsListener, XmppConnectionStateListener {

    override val view: Node
        get() = controller.container

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.RECEIVED_LINE_INFO

    override val nameFragment: String
        get() = "RECEIVED_LINE_INFO"

    override fun onBeforeHide() {}

    override val controller: SideInfoReceivedLineController

    @Inject
    lateinit var receivedLineInteractor: ISupportLineSideInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    /**
     * One long-lived model instance: each freshly built model is assigned into it, and the
     * controller always receives this same object.
     */
    private val sideItems: ReceivedLineSideModel = ReceivedLineSideModel()

    /**
     * Injection must run first, because xmppInteractor is lateinit and is used right after to
     * register this fragment as a listener.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        controller = SideInfoReceivedLineController(this)
        xmppInteractor.addXmppEventListener(this)
    }

    fun openMoreInfo() {
        linkInteractor.openLink(sideItems.webLink)
    }

    /**
     * The files tab key joins the user id and line id with a dash, so user 7 and line "abc" give
     * "7-abc".
     */
    fun openFileList() {
        val currentUserId = receivedLineInteractor.currentUserId
        val groupTab =
            SupportLineSideFilesFragment("$currentUserId-${supportLine.id}", navigator, ChatContactType.SUPPORT_LINE)
        rootFragment.addListTab(groupTab) {}
    }

    fun openTicketList() {
        val ticketsTab = SideInfoTicketsFragment(
            supportLineType = SupportLineType.RECEIVED,
            navigator = navigator,
            currentUserId = receivedLineInteractor.currentUserId,
            receivedLineId = supportLine.id
        )
        // The tickets tab gets its onFirstAttach call here, before it is handed to the root
        // fragment; the files tab does not get this call.
        ticketsTab.onFirstAttach()
        rootFragment.addListTab(ticketsTab) {}
    }

    val scheduleInfo: String
        get() = receivedLineInteractor.getSupportLineInfoText(supportLine.id).toString()

    /**
     * Set only inside createFullModel, so every caller that passes it to the controller builds the
     * model first; reading it earlier would throw.
     */
    private lateinit var listParameters: List<Triple<String, String, ParameterColor>>

    /**
     * Builds the first model synchronously on the calling thread, unlike updatePage, which does
     * this work on bgDispatcher.
     */
    override fun onFirstAttach() {
        super<SideFragment>.onFirstAttach()
        attachControls()
    }

    private fun attachControls() {
        sideItems.assign(createFullModel())
        controller.createView(sideItems, listParameters)
    }

    override fun onAfterShow() {
        updatePage()
    }

    /**
     * The slow interactor calls run on bgDispatcher, and the result is applied back on the
     * fragment's context. canDeleteLine is taken from the connection state at apply time. Callers
     * ignore the returned Job.
     */
    private fun updatePage(): Job {
        return launch(coroutineContext) {
            withContext(bgDispatcher) {
                createFullModel()
            }.apply {
                this@apply.canDeleteLine = xmppInteractor.isConnected()
                sideItems.assign(this@apply)
                controller.createView(sideItems, listParameters)
            }
        }
    }

    /**
     * Формирование полной модели данных для всей формы
     */
    private fun createFullModel(): ReceivedLineSideModel {
        // Reloads the line before anything else, so the schedule and parameter lookups below use
        // the current entity.
        supportLine = receivedLineInteractor.getReceivedSupportLine(supportLine.id)
        val schedule = scheduleInfo
        val its = receivedLineInteractor.getItsInfo()
        val itsLevel = receivedLineInteractor.getItsLevel()
        val productSerialNumber = receivedLineInteractor.getProductSerialNumber()
        val result = ReceivedLineSideModel(
            supportLine = supportLine,
            schedule = schedule,
            productSerialNumber = productSerialNumber,
            isConnected = xmppInteractor.isConnected()
        )
        listParameters = receivedLineInteractor.getParametersList(supportLine.id)
        // The parameters header is blank only when there are no parameters and no ITS text;
        // otherwise the header is translated and itsTo is filled.
        if (listParameters.isEmpty() && its.isEmpty()) {
            result.parameters = ""
        } else {
            result.parameters = tr("chat.side_support_line_parameters")
            result.itsTo = its
        }

        // NONE gets its own translated phrase; any other level is a prefix plus the level's text,
        // separated by one space.
        if (itsLevel == ITSLevel.NONE) {
            result.itsLevel = tr("app.its_level_none")
        } else {
            result.itsLevel = tr("chat.side_support_line_its") + " " + itsLevel.text()
        }

        // The lock is needed because this list is rebuilt on bgDispatcher while
        // getResponsiblePersons and updateAgent may read it from other coroutines. Clearing and
        // refilling under one lock means readers never see a half-built list.
        synchronized(responsiblePersonModels) {
            try {
                responsiblePersonModels.clear()
                receivedLineInteractor.getResponsiblePersons(supportLine.id).forEach {
                    responsiblePersonModels.add(ResponsiblePersonModel(it.first, it.second))
                }
                result.countResponsiblePersons = responsiblePersonModels.size
            } catch (e: Exception) {
            }
        }

        return result
    }

    private val responsiblePersonModels = kotlin.collections.ArrayList<ResponsiblePersonModel>()

    /**
     * Returns a snapshot copy, so callers can iterate it while a rebuild is running.
     */
    fun getResponsiblePersons(): List<ResponsiblePersonModel> {
        return synchronized(responsiblePersonModels) { responsiblePersonModels.toList() }
    }

    /**
     * Events for other lines are ignored; only a matching id triggers a refresh.
     */
    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        if (supportLineId == supportLine.id) updatePage()
    }

    /**
     * Adding and deleting a subscription are deliberately ignored here; only updates refresh the
     * page.
     */
    override suspend fun onAddLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {

    }

    override suspend fun onUpdateLineSubscription(supportLineID: String, subscriptionState: SubscriptionState) {
        if (supportLineID == supportLine.id) updatePage()
    }

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) {

    }

    /**
     * Refreshes only when the changed counterpart is the current user's own counterpart.
     */
    override suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged: Boolean) {
        val currentCounterpart = receivedLineInteractor.getCurrentUserCounterpartId()
        if (counterpartId == currentCounterpart) updatePage()
    }

    /**
     * For the user's own agents, the page is refreshed only if the agent is among the listed
     * responsible persons. Any other agent change always triggers a refresh.
     */
    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        if (isOwn) {
            if (synchronized(responsiblePersonModels) { responsiblePersonModels.find { it.id == agentId } } != null) updatePage()
        } else {
            updatePage()
        }
    }

    fun openResponsibleList() {
        LogUtils.info("ReceivedLineSide", "Need open responsible list")
    }

    /**
     * Acts only when the dialog reports index 1. Removal runs on bgDispatcher, and then
     * fakeDeleteSubscription is launched with the same line id.
     */
    private val onRemoveLine = { index: Int ->
        if (index == 1) {
            launch(bgDispatcher) {
                val id = supportLine.id
                receivedLineInteractor.removeReceivedSupportLine(id)
                fakeDeleteSubscription(supportLine.id)
            }
        }
    }

    fun deleteLine() {
        navigator.showNonBlockingDialog(
            tr("modal_dialog.remove"),
            tr("modal_dialog.remove_line"),
            arrayOf(
                DialogButtonModel(text = tr("app.yes")),
                DialogButtonModel(text = tr("app.no"))
            ),
            onResult = onRemoveLine
        )
    }

    /**
     * Launched on the fragment's default context rather than bgDispatcher; this asks the XMPP
     * layer for a delete-subscription message for the line.
     */
    private fun fakeDeleteSubscription(lineId: String) = launch {
        xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
    }

    /**
     * Rebuilds the model synchronously so that every string produced through tr picks up the new
     * locale.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        attachControls()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only a transition to CONNECTED refreshes the page. Other states leave the last shown
        // model, including canDeleteLine, until the next refresh.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    /**
     * Refreshes for any counterpart, since counterpartID is not compared.
     */
    override fun updateIts(counterpartID: String) {
        updatePage()
    }

    /**
     * Unregisters this listener so that XMPP events stop reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        xmppInteractor.removeXmppEventListener(this)
    }
}
