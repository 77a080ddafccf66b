package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.stages.models.WindowListWidth
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.stages.models.WindowSize
import com.fenteno.desktop.base.ui.stages.models.WindowState
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import javafx.collections.ObservableList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketsFragment(
    private val ticketsWindow: TicketStage
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener,
    XmppFilesTicketEventListener {

    /**
     * This must be set before checkChangesAndShowExitDialogs, or the read throws and the handler
     * swallows it.
     */
    private lateinit var ticketFilesItems: ObservableList<TicketFileModel>

    lateinit var ticketDataAction: TicketDataAction
    /**
     * A default MutableSharedFlow has no replay or buffer, so values emitted before initWriterJobs
     * starts collecting are dropped.
     */
    private val windowSizeWriterFlow: MutableSharedFlow<WindowSize> = MutableSharedFlow()
    private var windowSizeWriterJob: Job? = null
    private val windowPositionWriterFlow: MutableSharedFlow<WindowPosition> = MutableSharedFlow()
    private var windowPositionWriterJob: Job? = null

    private val windowStateWriterFlow: MutableSharedFlow<WindowState> = MutableSharedFlow()
    private var windowStateWriterJob: Job? = null

    private val dividerPositionWriterFlow: MutableSharedFlow<WindowListWidth> = MutableSharedFlow()
    private var dividerPositionWriterJob: Job? = null

    /**
     * Any exception in the close check is swallowed here, so a failure ends the check without
     * showing a dialog.
     */
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    private fun initWriterJobs() {
        // Size and position are only stored while the window is not maximized
        windowSizeWriterJob = windowSizeWriterFlow.debounce(300).filter { !ticketsWindow.isMaximized }.onEach {
            withContext(bgDispatcher) {
                saveWindowSize(it)
            }
        }.launchIn(this)

        windowPositionWriterJob = windowPositionWriterFlow.debounce(300).filter { !ticketsWindow.isMaximized }.onEach {
            withContext(bgDispatcher) {
                saveWindowPosition(it)
            }
        }.launchIn(this)

        // State and divider width are saved whether or not the window is maximized.
        windowStateWriterJob = windowStateWriterFlow.debounce(300).onEach {
            withContext(bgDispatcher) {
                saveWindowState(it)
            }
        }.launchIn(this)

        dividerPositionWriterJob = dividerPositionWriterFlow.debounce(300).onEach {
            withContext(bgDispatcher) {
                saveDividerPosition(it)
            }
        }.launchIn(this)

        ticketsWindow.outputScaleXProperty().addListener { _, _, newValue ->
            launch {
                with(ticketsWindow) {
                    nodeData?.widthScale = newValue.toDouble()
                }
            }
        }
    }

    /**
     * Cancelling drops any value still waiting out its debounce. Nulling the jobs makes a second
     * call do nothing.
     */
    private fun destroyWritersJob() {
        windowSizeWriterJob?.cancel()
        windowSizeWriterJob = null

        windowPositionWriterJob?.cancel()
        windowPositionWriterJob = null

        windowStateWriterJob?.cancel()
        windowStateWriterJob = null

        dividerPositionWriterJob?.cancel()
        dividerPositionWriterJob = null
    }

    override fun onBeforeShow() {
        super.onBeforeShow()

        // ticketDataAction must be set before showing, or reading it throws inside this coroutine.
        launch(bgDispatcher) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> createTicketModelForCreationAndShow()
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> createTicketModelForPreviewAndShow()
            }
        }
    }

    fun checkChangesAndShowExitDialogs() = launch(bgDispatcher + saveTicketExceptionHandler) {
        when {
            ticketFilesItems.any { it.fileProcessStatus == FileProcessStatus.LOADING } -> {
                // The fragment's own context is used here instead of bgDispatcher, and closing
                // runs before the file-loading dialog is shown.
                withContext(this@TicketsFragment.coroutineContext) {
                    closeWithFileLoading()
                }

                showFileLoadingOnCloseDialog()
            }

            else -> {
                showExitDialog()
            }
        }
    }

}
