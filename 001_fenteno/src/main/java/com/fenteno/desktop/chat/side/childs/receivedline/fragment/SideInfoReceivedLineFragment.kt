/*
 * Shows the side panel for one received support line in the chat. It builds a
 * ReceivedLineSideModel from the support line interactor and passes it, with the line's parameter
 * list, to the controller to render. It rebuilds that model whenever XMPP events concern this
 * line, the current counterpart, a relevant agent, ITS data or a reconnect. The fragment registers
 * as an XMPP listener when it is constructed and unregisters in onDestroy. The responsible-person
 * list is shared between loading code and event handlers, so every access synchronizes on the list
 * itself.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.fragment

import com.fenteno.desktop.app.entities.ResponsibleEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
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

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * supportLine is a var because createFullModel replaces it with a freshly loaded entity on every
 * rebuild; only its id is used to reload it.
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
    override var logService: ILogService
) : SideFragment, BaseFragment<SideInfoReceivedLineController>(),
    XmppSupportLineListener, XmppReceivedLineSubscriptionListener,
    XmppUpdateCounterpartListener, XmppUpdateAgentListener,
    XmppUpdateItsListener, XmppConnectionStateListener {

    override val view: Node
        get() = controller.container

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.RECEIVED_LINE_INFO
    override val nameFragment: String
        get() = "RECEIVED_LINE_INFO"

    /**
     * A single model instance that is updated through assign rather than replaced, so the
     * controller is always given the same object.
     */
    private val sideItems = ReceivedLineSideModel()
    /**
     * Guarded by synchronizing on the list itself; code outside the loader should read it through
     * getResponsiblePersons, which returns a copy.
     */
    internal val responsiblePersons = mutableListOf<ResponsiblePersonModel>()

    override val controller = sideInfoReceivedLineControllerFactory.create(this)

    /**
     * Set only inside createFullModel, so every controller.createView call must come after a
     * createFullModel call; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var listParameters: List<Triple<String, String, ParameterColor>>

    init {
        // Events can arrive before onFirstAttach; that is harmless because updatePage runs
        // createFullModel before it touches listParameters.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() = Unit

    fun openMoreInfo() = linkInteractor.openLink(sideItems.webLink)

    fun openFileList() {
        // The files chat id joins the user id and the line id with a dash, so user u1 and line L7
        // give "u1-L7".
        val currentUserId = receivedLineInteractor.getCurrentUserId()
        val groupTab = supportLineSideFilesFragmentFactory.create(
            chatId = "$currentUserId-${supportLine.id}",
            navigator = navigator,
            sideContactType = ChatContactType.SUPPORT_LINE
        )
        rootFragment.addListTab(groupTab) { }
    }

    fun openTicketList() {
        val ticketsTab = sideInfoTicketsFragmentFactory.create(
            supportLineType = SupportLineType.RECEIVED,
            navigator = navigator,
            ticketNavigator = ticketNavigator,
            initiatorId = receivedLineInteractor.getCurrentUserId(),
            supportLineId = supportLine.id
        ).apply { onFirstAttach() }
        // Unlike the files tab, the tickets tab has onFirstAttach called before it is added.
        rootFragment.addListTab(ticketsTab) { }
    }

    fun getScheduleInfo() = receivedLineInteractor.getSupportLineInfoText(supportLine.id).toString()

    override fun onFirstAttach() {
        super<BaseFragment>.onFirstAttach()
        // attachControls does all interactor loading synchronously on the calling thread, unlike
        // updatePage.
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
     * Loading runs on bgDispatcher; the result is applied back in the fragment's own coroutine.
     * Note that createFullModel also reassigns supportLine and listParameters and rebuilds
     * responsiblePersons from that background thread.
     */
    private fun updatePage() = launch {
        val newModel = withContext(bgDispatcher) {
            createFullModel()
        }

        // canDeleteLine comes from a connection check made after loading; the attachControls path
        // never sets it.
        newModel.canDeleteLine = xmppInteractor.isConnected()

        sideItems.assign(newModel)
        controller.createView(sideItems, listParameters)
    }

    private fun createFullModel(): ReceivedLineSideModel {
        // The entity is reloaded by id first, so every value below is read from the current state
        // of the line.
        supportLine = receivedLineInteractor.getReceivedSupportLine(supportLine.id)

        val scheduleInfo = getScheduleInfo()
        val itsInfo = receivedLineInteractor.getItsInfo()
        val itsLevel = receivedLineInteractor.getItsLevel()
        val productSerialNumber = receivedLineInteractor.getProductSerialNumber()
        // A missing expiration date, or a translation that returns null, both give an empty
        // string; otherwise the date is formatted as day.month.year with two-digit day and month
        // and passed as the argument of "app.till".
        val expireDate = supportLine.expirationDate?.let {
            localeService.tr("app.till", it.toString("dd.MM.yyyy")) ?: ""
        } ?: ""

        val model = ReceivedLineSideModel(
            supportLine,
            scheduleInfo,
            productSerialNumber,
            xmppInteractor.isConnected(),
            expireDate
        )


        // Assigned here as a side effect; attachControls and updatePage depend on this before
        // calling createView.
        listParameters = receivedLineInteractor.getParametersList(supportLine.id)

        // The parameters header appears when either the parameter list or the ITS info is
        // non-empty; itsTo is assigned only in that case.
        if (listParameters.isEmpty() && itsInfo.isEmpty()) {
            model.parameters = ""
        } else {
            model.parameters = localeService.tr("chat.side_support_line_parameters")
            model.itsTo = itsInfo
        }

        if (itsLevel == ITSLevel.NONE) {
            model.itsLevel = localeService.tr("app.its_level_none")
        } else {
            // For any level other than NONE the text is the translated ITS prefix, a space, then
            // the translation of the key returned by the level's text function.
            model.itsLevel = (
                localeService.tr("chat.side_support_line_its") + " " +
                localeService.tr(itsLevel.text.invoke())
            )
        }

        // Clearing and refilling under one lock means readers see either the old list or the
        // complete new one, never a partial one.
        synchronized(responsiblePersons) {
            try {
                responsiblePersons.clear()
                receivedLineInteractor.getResponsiblePersons(supportLine.id).forEach {
                    responsiblePersons.add(
                        ResponsiblePersonModel(
                            it.first as AgentEntity,
                            it.second as ResponsibleEntity
                        )
                    )
                }

                model.countResponsiblePersons = responsiblePersons.count()
            } catch (e: Exception) {
                logService.info("ReceivedLineSide", "Loading responsible persons failed: ${e.message}")
            }
        }

        return model
    }

    fun getResponsiblePersons(): List<ResponsiblePersonModel> =
        synchronized(responsiblePersons) { responsiblePersons.toList() }

    override suspend fun updateSupportLine(supportLineId: String, updatedLineType: SupportLineType?) {
        // Events for other support lines are ignored.
        if (supportLineId == supportLine.id)
            updatePage()
    }

    /**
     * New subscriptions and deletions do not refresh this panel; only updates for this line do.
     */
    override suspend fun onAddLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) = Unit

    override suspend fun onUpdateLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState
    ) {
        if (supportLineID == supportLine.id) {
            updatePage()
        }
    }

    override suspend fun onDeleteLineSubscription(
        supportLineID: String,
        subscriptionState: SubscriptionState,
        isFake: Boolean
    ) = Unit

    override suspend fun updateCounterpart(
        counterpartId: String,
        accessToServiceDeskOrNameChanged: Boolean
    ) {
        // A refresh happens only when the changed counterpart is the current user's own
        // counterpart.
        val counterpartID = receivedLineInteractor.getCurrentUserCounterpartId()

        if (counterpartId == counterpartID) {
            updatePage()
        }
    }

    override suspend fun updateAgent(agentId: String, isOwn: Boolean) {
        // For an own agent, the page refreshes only if that agent is one of the loaded responsible
        // persons; any other agent update always refreshes it.
        if (isOwn) {
            if (synchronized(responsiblePersons) { responsiblePersons.any { it.id == agentId } }) {
                updatePage()
            }
        } else {
            updatePage()
        }
    }

    fun openResponsibleList() {
        logService.info("ReceivedLineSide", "Need open responsible list")
    }

    fun deleteLine() {
        // The chosen button reaches onRemoveLine as an integer result.
        navigator.showNonBlockingDialog(
            header = localeService.tr("modal_dialog.remove"),
            content = localeService.tr("modal_dialog.remove_line"),
            buttons = arrayOf(
                DialogButtonModel(localeService.tr("app.yes")),
                DialogButtonModel(localeService.tr("app.no"))
            ),
            onRequest = onRemoveLine
        )
    }

    private val onRemoveLine = { dialogResult: Int ->
        if (dialogResult == 1) {
            launch(bgDispatcher) {
                // The line is removed on bgDispatcher first; the fake subscription deletion is
                // then launched as a separate coroutine.
                receivedLineInteractor.removeReceivedSupportLine(supportLine.id)
                fakeDeleteSubscription(supportLine.id)
            }
        }
    }

    /**
     * Asks the XMPP interactor to emit a fake subscription-deletion message for the line; this
     * fragment's own onDeleteLineSubscription ignores such events.
     */
    private fun fakeDeleteSubscription(lineId: String) = launch {
        xmppInteractor.fakeDeleteSubscriptionMessage(lineId)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // The rebuild is synchronous, so every translated string in the model is produced again in
        // the new locale.
        attachControls()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only a transition to CONNECTED refreshes the page; other states leave the model,
        // including canDeleteLine, as it is until the next refresh.
        if (connectionState == ConnectionState.CONNECTED) {
            updatePage()
        }
    }

    /**
     * Refreshes for any counterpart id, without filtering.
     */
    override fun updateIts(counterpartID: String) {
        updatePage()
    }

    override fun onDestroy() {
        super<BaseFragment>.onDestroy()
        // Unregistering stops the interactor from delivering events that would call updatePage on
        // a destroyed fragment.
        xmppInteractor.removeXmppEventListener(this)
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted rootFragment: ChatSideFragment,
            @Assisted navigator: IChatNavigator,
            @Assisted ticketNavigator: ITicketNavigator,
            @Assisted supportLine: ReceivedSupportLineEntity
        ): SideInfoReceivedLineFragment
    }
}
