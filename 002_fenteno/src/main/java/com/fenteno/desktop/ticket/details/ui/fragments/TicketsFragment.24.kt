package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.javafx.JavaFx

class TicketsFragment : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener,
    IRequiredTicketFieldsListener, XmppConnectionStateListener, XmppTicketsEventListener,
    IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {

    lateinit var navigator: ITicketFragmentNavigator
    lateinit var ticketDataInteractor: ITicketDataInteractor
    private lateinit var ticketFilesInteractor: ITicketFilesInteractor
    private lateinit var xmppInteractor: IXmppInteractor

    private var searchJob: Job? = null
    private lateinit var loadCloudInitiatorsJob: Job
    private lateinit var sendReadMarkFlow: MutableSharedFlow<String>
    private var sendReadMarkJob: Job? = null

    var ticketData: TicketDataModel? = null
    var editTicketModel: EditTicketModel? = null

    private lateinit var currentSearchText: String
    private var needCloudSearch = false

    lateinit var ticketDataAction: TicketDataAction

    private lateinit var screenDevices: ObservableList<Screen>
    private var screensListener: ListChangeListener<Screen>? = null

    /**
     * Updates the deadline highlight on the JavaFX thread before answering. A null deadline is
     * checked as an empty string. The ticket is ready only if its own fields are complete and the
     * deadline is valid.
     */
    private suspend fun isNewTicketReadyToCreate(ticketDataModel: TicketDataModel): Boolean {
        withContext(Dispatchers.JavaFx) {
            hightlightDeadiline(ticketDataModel.deadline.orEmpty())
        }
        return ticketDataModel.isReadyToCreate && controller.isDeadlineValid()
    }

    fun hightlightDeadiline(deadline: String) {
        // The deadline is flagged when it is invalid outright, or when it is not forced text and
        // does not parse as a date.
        if (!controller.isDeadlineValid()
            || (!controller.isDeadlineForcedText() && !controller.isDeadlineValidDate(deadline))
        ) {
            controller.highlightDeadline(
                ticketData?.let {
                    if (ticketDataAction == TicketDataAction.CREATE) {
                        it.isReadyToCreate
                    } else {
                        editTicketModel?.isReadyToSave == true
                                || editTicketModel?.kindID != null && editTicketModel?.typeID != null
                    }
                } ?: false
            )
            controller.showTabWithErrors()
        } else {
            controller.setDeadlineValid()
        }
    }

    private fun setStageId(id: String) {
        navigator.stage.setStageId(id)
    }

    /**
     * For a spec viewer without service desk access, every field is disabled. Nothing happens when
     * there is no ticket data.
     */
    private suspend fun checkAccessToServiceDesk() {
        ticketData?.let {
            val hasAccessToServiceDesk =
                ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
            if (it.isSpecViewer && !hasAccessToServiceDesk) {
                controller.enableAllFields(false)
            }
        }
    }

    fun isCurrentUserId(id: String): Boolean {
        return ticketDataInteractor.currentUserId == id
    }

    override fun onKindRequire(withFocus: Boolean) {
        controller.highlightKind(withFocus = withFocus)
    }

    override fun onTypeRequire(withFocus: Boolean) {
        controller.highlightType(withFocus = withFocus)
    }

    override fun onSummaryRequire() {

        if (controller.isSummaryEmpty()) {
            controller.highlightSummary(hasError = true, withFocus = true)
        }
    }

    override fun onDescriptionRequire() {

        if (controller.isDescriptionEmpty()) {
            controller.highlightDescription(hasError = true, withFocus = true)
        }
    }

    override fun onSolutionRequire() {
        controller.highlightSolution(hasError = true, withFocus = true)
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

    override fun onDurationRequire(withFocus: Boolean) {
    }

    /**
     * Resets the search text to empty and turns cloud search back on before cancelling, so the
     * next job starts from a clean state.
     */
    fun cancelSearchJob() {
        currentSearchText = ""
        needCloudSearch = true
        searchJob?.cancel()
    }

    private fun cancelSendReadMarkJob() {
        sendReadMarkJob?.cancel()
    }

    fun createNewSearchJob() {
        // A new job is started only when there is none yet or the last one was cancelled.
        if (searchJob?.isCancelled == false) {
            return
        }
        searchJob = searchJob()
    }

    private fun createNewSendReadMarkJob() {
        if (sendReadMarkJob?.isCancelled == false) {
            return
        }
        // Debounce sends only the last ticket id of a burst. Ids emitted at 0 ms and 300 ms send
        // only the second one, at 800 ms. `sendReadMark` runs on `bgDispatcher`, and the job lives
        // in this fragment's scope.
        sendReadMarkJob = sendReadMarkFlow
            .debounce(500)
            .onEach { ticketDataInteractor.sendReadMark(it) }
            .flowOn(bgDispatcher)
            .launchIn(this)
    }

    override fun onDestroy() {
        // The draft is kept only while the edit pane is closed.
        if (!controller.isEditPaneOpen()) {
            saveMessageDraft()
        }
        cancelSearchJob()
        cancelSendReadMarkJob()
        // This is lateinit, so it throws if the job was never assigned.
        loadCloudInitiatorsJob.cancel()
        screenDevices.removeListener(screensListener)
        screensListener = null
        destroyListeners()
        super.onDestroy()
    }

    /**
     * Clears the models' and interactors' references back to this fragment, so they stop calling
     * into it after destroy.
     */
    private fun destroyListeners() {
        editTicketModel?.requiredFieldsListener = null
        editTicketModel?.changesListener = null
        ticketData?.requiredFieldsListener = null
        xmppInteractor.removeXmppEventListener(this)
        ticketFilesInteractor.unsubscribeToProgress(this)
    }

    override fun getNameFragment(): String {
        return javaClass.name
    }

    fun changePopupState() {
        controller.changePopupState()
    }

    override fun onTicketDataChange() {

    }

    internal suspend fun showTicketErrorDialog(errorCodes: List<String>) {
        // The stored navigation action blocks its calling thread until the dialog call returns.
        navigator.requestNavigation = {
            runBlocking {
                controller.showTicketErrorDialog(errorCodes)
            }
        }
        navigator.requestNavigation()
    }

}
