package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {
    override fun getController(): TicketsController {
        return super.getController() as TicketsController
    }

    private lateinit var navigator: ITicketFragmentNavigator

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    private var searchJob: Job? = null
    private lateinit var loadCloudInitiatorsJob: Job
    private lateinit var sendReadMarkFlow: MutableSharedFlow<String>
    private var sendReadMarkJob: Job? = null

    private var ticketData: TicketDataModel? = null
    private var editTicketModel: EditTicketModel? = null
    private lateinit var currentSearchText: String
    private var needCloudSearch: Boolean = false
    lateinit var ticketDataAction: TicketDataAction
    private lateinit var screenDevices: ObservableList<Screen>
    private var screensListener: ListChangeListener<Screen>? = null


    private suspend fun isEditTicketReadyToSave(): Boolean {
        // A missing edit model counts as not ready.
        val isReady = editTicketModel?.isReadyToSave() ?: false
        // Completed tickets and forced-text deadlines skip the deadline check. Otherwise the
        // deadline is highlighted first, and the ticket is ready only when the model is ready and
        // the deadline is valid.
        if (ticketDataAction != TicketDataAction.COMPLETED && !controller.isDeadlineForcedText()) {
            withContext(coroutineContext) {
                hightlightDeadiline(editTicketModel?.deadline ?: "")
            }
            return isReady && controller.isDeadlineValid()
        }
        return isReady
    }

    private suspend fun isNewTicketReadyToCreate(ticketDataModel: TicketDataModel): Boolean {
        withContext(coroutineContext) {
            hightlightDeadiline(ticketDataModel.deadline ?: "")
        }
        return ticketDataModel.isReadyToCreate() && controller.isDeadlineValid()
    }

    fun hightlightDeadiline(deadline: String) {
        // Highlights when the deadline is invalid, or when it is not forced text and fails date
        // validation. In every other case it is marked valid.
        if ((!controller.isDeadlineValid()
                        || (!controller.isDeadlineForcedText() && !controller.isDeadlineValidDate(deadline)))
        ) {
            // && binds tighter than ||, so editing passes when the model is ready to save, or when
            // both kind and type are set. A null ticketData gives false.
            controller.highlightDeadline(ticketData?.let {
                if (ticketDataAction == TicketDataAction.CREATE)
                    it.isReadyToCreate()
                else editTicketModel?.isReadyToSave() == true
                        || editTicketModel?.kindID != null
                        && editTicketModel?.typeID != null
            } ?: false)
            controller.showTabWithErrors()
        } else controller.setDeadlineValid()
    }

    private fun setStageId(id: String) {
        navigator.getStage().setStageId(id)
    }

    private suspend fun checkAccessToServiceDesk() {
        ticketData?.let {
            val accessToServiceDesk = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
            if (it.isSpecViewer() && !accessToServiceDesk) {
                controller.enableAllFields(false)
            }
        }
    }

    fun isCurrentUserId(id: String): Boolean {
        return ticketDataInteractor.currentUserAgent.id == id
    }

    override fun onKindRequire(withFocus: Boolean) {
        controller.highlightKind(withFocus = withFocus)
    }

    override fun onTypeRequire(withFocus: Boolean) {
        controller.highlightType(withFocus = withFocus)
    }

    override fun onSummaryRequire() {
        if (controller.isSummaryEmpty())
            controller.highlightSummary(hightlight = true, withFocus = true)
    }

    override fun onDescriptionRequire() {
        if (controller.isDescriptionEmpty())
            controller.highlightDescription(hightlight = true, withFocus = true)
    }

    override fun onSolutionRequire() {
        // Unlike summary and description, the solution is highlighted without checking whether it
        // is empty.
        controller.highlightSolution(hightlight = true, withFocus = true)
    }

    override fun onLineRequire(withFocus: Boolean) {
        controller.highlightLine(withFocus = withFocus)
    }

    override fun onInitiatorRequire(withFocus: Boolean) {
        controller.highlightInitiator(withFocus = withFocus)
    }

    override fun onExecutorRequire(withFocus: Boolean) {
        controller.highlightExecutor(withFocus = withFocus)
    }

    override fun onTicketDataChange() {
    }

    fun cancelSearchJob() {
        // Resets the query and re-enables cloud search, so the next search starts from empty text.
        currentSearchText = ""
        needCloudSearch = true
        searchJob?.cancel()
    }

    private fun cancelSendReadMarkJob() {
        sendReadMarkJob?.cancel()
    }

    fun createNewSearchJob() {
        // Starts a search only if none exists or the last one was cancelled, so a job that is
        // still running is never replaced.
        if (searchJob == null || searchJob?.isCancelled == true) {
            searchJob = searchJob()
        }
    }

    // Debounces read marks and sends them on the background dispatcher
    private fun createNewSendReadMarkJob() {
        if (sendReadMarkJob == null || sendReadMarkJob?.isCancelled == true) {
            // Only the last value in a 500 ms quiet window is sent. Three marks 200 ms apart give
            // a single send of the third, 500 ms after it arrives.
            sendReadMarkJob = sendReadMarkFlow
                    .debounce(500L)
                    .onEach { text -> ticketDataInteractor.sendReadMark(text) }
                    .flowOn(bgDispatcher)
                    .launchIn(this)
        }
    }

    override fun onDestroy() {
        // The message draft is saved only when the edit pane is closed.
        if (!controller.isEditPaneOpen()) saveMessageDraft()
        cancelSearchJob()
        cancelSendReadMarkJob()
        // loadCloudInitiatorsJob and screenDevices are lateinit and must be assigned before
        // onDestroy, or these lines throw.
        loadCloudInitiatorsJob.cancel()
        // The listener is removed before its reference is cleared. In the other order,
        // removeListener would receive null.
        screenDevices.removeListener(screensListener)
        screensListener = null
        destroyListeners()
        destroyWritersJob()
        super.onDestroy()
    }

    private fun destroyListeners() {
        editTicketModel?.setRequiredFieldsListener(null)
        editTicketModel?.setChangesListener(null)
        ticketData?.setRequiredFieldsListener(null)
        // Unregisters from XMPP events and file progress, so callbacks stop reaching this fragment
        // once it is destroyed.
        xmppInteractor.removeXmppEventListener(this)
        ticketFilesInteractor.unsubscribeToProgress(this)
    }

    fun getNameFragment(): String {
        return javaClass.name
    }

    fun changePopupState() {
        controller.changePopupState()
    }

}
