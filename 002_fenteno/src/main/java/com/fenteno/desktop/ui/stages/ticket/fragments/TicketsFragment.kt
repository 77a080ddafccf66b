/*
 * Drives one ticket window: it loads or creates a ticket, keeps its editable fields, attachments
 * and message history in step with the server, and saves the user's changes. The init block
 * injects the interactors, creates TicketsController, starts the search and read-mark collectors
 * and registers for XMPP events. onBeforeShow then loads data according to ticketDataAction. In
 * CREATE mode, edits go into ticketData; in VIEW or COMPLETED mode they go into editTicketModel,
 * which is compared with the loaded ticket when saving. Slow work runs on bgDispatcher, and list
 * and controller updates are switched back with withContext. onDestroy cancels the jobs and
 * removes the listeners that init and show registered.
 */
package com.fenteno.desktop.ui.stages.ticket.fragments

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.stages.models.WindowListWidth
import com.fenteno.desktop.base.ui.stages.models.WindowPosition
import com.fenteno.desktop.base.ui.stages.models.WindowSize
import com.fenteno.desktop.base.ui.stages.models.WindowState
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.ui.custom.BasePersonModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.ticket.controllers.TicketsController
import com.fenteno.desktop.ui.stages.ticket.enums.TicketDataAction
import com.fenteno.desktop.ui.stages.ticket.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ui.stages.ticket.enums.TicketSearchFieldType
import com.fenteno.desktop.ui.stages.ticket.files.TicketFileModel
import com.fenteno.desktop.ui.stages.ticket.models.EditTicketModel
import com.fenteno.desktop.ui.stages.ticket.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ui.stages.ticket.models.ITicketErrorFabric
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketDataModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketErrorFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModel
import com.fenteno.desktop.ui.stages.ticket.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import com.fenteno.desktop.base.ui.custom.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.stages.models.IWindowDimension
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.domain.entities.ChatDraftEntity
import com.fenteno.desktop.domain.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketFullEntity
import com.fenteno.desktop.domain.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.ui.custom.emoji.EmojiPane
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.SecondLineMeaning
import com.fenteno.desktop.ui.stages.ticket.enums.TicketErrorCodes
import com.fenteno.desktop.ui.stages.ticket.models.TicketChannelModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketExecutorModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryItemModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketInitiatorModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketKindModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketPriorityModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketStatusModel
import com.fenteno.desktop.ui.stages.ticket.models.TicketTypeModel
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getHomeDir
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.utils.toServer
import java.io.File
import java.sql.SQLException
import java.util.UUID
import javafx.application.Platform
import javafx.beans.value.ObservableValue
import javafx.geometry.Point2D
import javafx.geometry.Rectangle2D
import javafx.stage.DirectoryChooser
import javafx.stage.FileChooser
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Screen for viewing or creating one ticket. A non-null ticketID opens it in VIEW mode; null opens
 * CREATE mode.
 *
 * Ticket stage fragment. Shows the dialogs offered when the user tries to close the stage
 * while changes are unsaved or files are still loading, and runs the save and exit actions
 * that follow from the chosen button.
 *
 * Handles one ticket in the modes given by ticketDataAction. Server error codes are mapped here to
 * field highlights on the controller.
 *
 * Implements every listener itself, so one instance receives ticket edits, required-field checks,
 * XMPP connection and ticket events, and file upload progress; its list holds BaseMessageModel
 * items handled by TicketsController.
 */
class TicketsFragment(
    private val ticketsWindow: TicketStage,
    var ticketID: String?,
    val supportLineID: String?,
    val initiatorID: String?,
    val descriptionFromChat: String?,
    private val navigator: ITicketFragmentNavigator,
    private val onOpenClientChatClick: suspend (clientId: String, client: CloudClientUserEntity?) -> Unit,
    private val onOpenLineChatClick: suspend (lineId: String) -> Unit
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController, IFragment>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener,
    XmppConnectionStateListener, XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {

    /**
     * Backing list for the ticket history shown by the controller. The doOn* overrides below
     * change it inside withContext blocks, and assignListItem writes an element only when it
     * differs from the new one.
     */
    override val synchronizedItemsList: ObservableList<BaseMessageModel> =
        FXCollections.observableArrayList<BaseMessageModel>()

    /**
     * Has no initializer, so the init block must assign it before anything reads it; the init
     * block does this before calling showLoadPlaceholder.
     */
    override val controller: TicketsController

    companion object {
        private const val TAG = "TicketsFragment"

        private const val ADDITIONAL_FIELD_ID_SUBSTRING_FOR_SORT = "FIELD"
        /**
         * Upper bound for the number of attachments, counting files already on the ticket plus the
         * new selection; isAcceptSendFiles rejects 48 existing plus 3 new files because 51 > 50.
         */
        private const val FILES_COUNT_LIMIT = 50
        private const val FILES_SIZE_LIMIT = 100
        /**
         * Upper bound in MiB for the combined size of existing and new attachments;
         * isAcceptSendFiles divides the byte total by 1024 twice before comparing, so 60 MiB
         * existing plus 50 MiB new, 110 MiB in all, is rejected.
         */
        private const val FILESIZE_LIMIT_MB = 100f
    }

    @Inject
    lateinit var ticketDataInteractor: ITicketDataInteractor

    @Inject
    lateinit var ticketFilesInteractor: ITicketFilesInteractor

    @Inject
    lateinit var ticketHistoryModelFabric: ITicketHistoryModelFabric

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    // The extractor makes the list report changes of these file properties as list updates
    var ticketFilesItems =
        FXCollections.observableArrayList<TicketFileModel>() { p -> arrayOf(p.uploading, p.downloading, p.abort, p.deleteFile, p.uploadingAction) }

    private val ticketErrorFabric: ITicketErrorFabric = TicketErrorFabric()

    // endregion
    // region data & tasks
    var currentUser: AgentEntity? = null

    /**
     * Carries (field type, text) pairs from the search fields. It has no buffer, so emit waits for
     * the collector in searchJob; while that job is cancelled, emitted values are dropped.
     */
    private val searchFlow = MutableSharedFlow<Pair<TicketSearchFieldType, String>>()

    /**
     * Pages of initiators from loadMoreItems pass through this flow to addCloudInitiatorsToList,
     * which appends them to the initiator popup.
     */
    private val loadCloudInitiatorsFlow = MutableSharedFlow<List<BasePersonModel>>()
    /**
     * Starts collecting as soon as the property is initialised during construction and runs until
     * onDestroy cancels it.
     */
    private var loadCloudInitiatorsJob: Job = searchCloudInitiatorsJob()
    /**
     * Set by createNewSearchJob; cancelSearchJob cancels it, and a later createNewSearchJob call
     * replaces it.
     */
    private var searchJob: Job? = null

    /**
     * Ticket ids to mark as read; the collector built in createNewSendReadMarkJob debounces them
     * by 500 ms, so a burst of incoming messages leads to a single sendReadMark call.
     */
    private val sendReadMarkFlow = MutableSharedFlow<String>()
    private var sendReadMarkJob: Job? = null

    /**
     * In CREATE mode this is the model the user edits and that saveNewTicket sends. In VIEW and
     * COMPLETED mode it is the loaded ticket, and the edits go into editTicketModel.
     */
    var ticketData: TicketDataModel? = null
    /**
     * Built around the loaded ticket in initTicketData and updateTicketDataFromCache; its
     * hasAnyChanges result decides whether saveEditTicket calls the server at all.
     */
    var editTicketModel: EditTicketModel? = null

    /**
     * History model from the last createTicketHistoryAsync call. Ticket update events replace it,
     * and updateTicketData pushes its items into the list again.
     */
    internal var ticketHistoryAsync: TicketHistoryModel? = null

    /**
     * Clients from local pages keyed by agent id. loadClients adds to it, and its key set goes to
     * getClientsFromCloud together with the search.
     */
    private val localClients = HashMap<String, ClientUserEntity>()

    /**
     * Id of the last client in the searched list, passed to the next cloud request.
     */
    private var lastClientIdInSearchedList: String? = null

    /**
     * The text of the last search. loadMoreItems reuses it for further pages, and a different text
     * turns needCloudSearch back on in getNewListToField.
     */
    private var currentSearchText = ""

    /**
     * Set to false once loadClients returns an empty page, which stops loadMoreItems from asking
     * for more local pages; createInitiatorsList sets it back to true.
     */
    private var needLocalSearch = true

    /**
     * Cleared when a cloud page comes back empty or with an HttpException. Set again by a new
     * search text, by cancelSearchJob and by createInitiatorsList.
     */
    private var needCloudSearch = true

    /**
     * onLocaleChange reads previousKindId to choose which kind's types to show in the type menu.
     */
    var previousKindId: String? = null
    var previousTypeId: String? = null

    /**
     * Step of the line → kind → type selection sequence, starting at NONE;
     * changeFieldsDependencyState moves it forward one step per call.
     */
    private val fieldsDependencyStateProperty = SimpleObjectProperty<TicketFieldsDependencyState>(
        TicketFieldsDependencyState.NONE
    )
    /**
     * Property-backed accessor, so anything bound to fieldsDependencyStateProperty sees each
     * transition.
     */
    private var fieldsDependencyState: TicketFieldsDependencyState
        get() = fieldsDependencyStateProperty.get()
        set(value) { fieldsDependencyStateProperty.set(value) }

    /**
     * Starts as VIEW when a ticket id was given and CREATE otherwise. After the first successful
     * save it changes to VIEW, and setCompletedState or a preview loaded from cache changes it to
     * COMPLETED.
     */
    var ticketDataAction = if (ticketID != null) {
        TicketDataAction.VIEW
    } else {
        TicketDataAction.CREATE
    }

    /**
     * Page number for local client paging, starting at 1. createInitiatorsList resets it, and
     * loadMoreItems increments it before each further page.
     */
    private var localClientsPage = 1

    private var minCoordinateScreenDevicesX: Double = 0.0
    private var minCoordinateScreenDevicesY: Double = 0.0

    /**
     * defaultMinSize without an explicit screen picks the screen whose outputScaleX equals this
     * value.
     */
    private var scaleX = 1.0

    /**
     * With one slot of extra buffer and DROP_OLDEST, tryEmit from onStageDimensionChange never
     * fails; an unprocessed older size is replaced by the newest one.
     */
    private val windowSizeWriterFlow = MutableSharedFlow<WindowSize>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Collector started in initWriterJobs and cancelled in destroyWritersJob; the same pattern
     * holds for the position, state and divider jobs below.
     */
    private var windowSizeWriterJob: Job? = null

    /**
     * Same dropping buffer as the size flow; its values are saved only while the window is not
     * maximized.
     */
    private val windowPositionWriterFlow = MutableSharedFlow<WindowPosition>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowPositionWriterJob: Job? = null

    /**
     * Maximized and full-screen state values; unlike size and position, they are saved whatever
     * the current state of the window.
     */
    private val windowStateWriterFlow = MutableSharedFlow<WindowState>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var windowStateWriterJob: Job? = null

    /**
     * Split-pane divider positions sent by saveDividerPosition, debounced before they are saved.
     */
    private val dividerPositionWriterFlow = MutableSharedFlow<WindowListWidth>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var dividerPositionWriterJob: Job? = null

    /**
     * Live JavaFX list of connected screens; restorePosition adds screensListener to it, and
     * onDestroy removes it.
     */
    private val screenDevices: ObservableList<Screen> = Screen.getScreens()
    /**
     * The screen that defaultMinSize last sized the window for; its scale is compared with the new
     * screen's scale to decide whether to cap the maximum size.
     */
    private var currentScreen: Screen = Screen.getPrimary()

    /**
     * A change in the set of screens asks the root view to lay itself out again.
     */
    private var screensListener: ListChangeListener<Screen>? = ListChangeListener {
        getRootView()?.requestLayout()
    }

    /**
     * Cleared at the end of setWindowMinSize; writerJobChangeScaleObserver skips defaultMinSize
     * while it is still true.
     */
    private var firstRun = true

    /**
     * Set by saveAndCloseTicket so that showDataSaveErrorDialog offers "close without saving" or
     * "retry" instead of a single OK button; saveTicketExceptionHandler resets it when a save
     * coroutine fails.
     */
    private var ticketAboutToSaveAndClose = false

    var statusIsActuallyFinished = false

    /**
     * Order matters: injection must come first because getCurrentUserAgent uses the injected
     * interactor. The controller must exist before showLoadPlaceholder. The XMPP registration made
     * here is undone in destroyListeners.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        controller = TicketsController(this)
        controller.showLoadPlaceholder()
        currentUser = ticketDataInteractor.getCurrentUserAgent()
        bindListeners()
        xmppInteractor.addXmppEventListener(this)
        initWriterJobs()
    }

    // Handles failures of the coroutines that save the ticket
    private val saveTicketExceptionHandler = CoroutineExceptionHandler { _, _ ->
        ticketAboutToSaveAndClose = false
    }

    /**
     * Builds the suffix added to the stage titles: number, translated "dated" text, creation time
     * and the app name in parentheses.
     */
    private fun createWindowTitleInfo(): String {
        return " №${ticketData?.number} ${tr("tickets.dated")} ${ticketData?.creationTime} (${tr("app.name")})"
    }

    /**
     * The message field is emptied first, and the saved draft is restored after a 100 ms delay, so
     * the draft text is not immediately cleared.
     */
    override fun onAfterShow() {
        super.onAfterShow()

        controller.clearMessageText()

        launch {
            delayOnMain(this, 100)
            getDraftMessage()
        }
    }

    /**
     * Handles a click on a file according to its state. checkAvailableFile runs first and can
     * change the status to BROKEN before the branch is chosen. LOADING cancels the transfer. READY
     * or FAILED opens the save-as dialog if the last download could not be written to its path,
     * and otherwise downloads again. LOADED opens the file at filePath. The download-all button is
     * refreshed at the end.
     */
    fun changeFileDownloadState(fileId: String, filePath: String): Job = launch(bgDispatcher) {
        checkAvailableFile(fileId)

        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { model ->
            when (model.fileProcessStatus) {
                FileProcessStatus.LOADING -> onLoadingFile(model)
                FileProcessStatus.READY -> {
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onDownloadFile(model)
                    }
                }
                FileProcessStatus.FAILED -> {
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onFailedFile(model)
                    }
                }
                FileProcessStatus.LOADED -> onLoadedFile(model, filePath)
                else -> Unit
            }
        }

        checkNeedEnabledDownloadAllButton()
    }

    /**
     * An empty fileUrl marks an upload in progress: the upload is cancelled and the file is
     * deleted from the server and the disk. For a download, only the transfer is cancelled and the
     * status goes back to READY.
     */
    private suspend fun onLoadingFile(model: TicketFileModel) {
        ticketData?.id?.let { ticketId ->
            // A file without a URL has not been uploaded yet
            if (model.fileUrl.isEmpty()) {
                LogUtils.info("TicketsFragment", "Cancel upload file with name = ${model.fileName}, id = ${model.fileId}")
                cancelUploadFile(ticketId, model)
                deleteFile(model.fileId)
            } else {
                LogUtils.info("TicketsFragment", "Cancel download file with name = ${model.fileName}, id = ${model.fileId}")
                cancelDownloadFile(ticketId, model)
                withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.READY }
            }
        }
    }

    /**
     * The status is set to LOADING on the fragment context before the download request is sent.
     */
    private suspend fun onDownloadFile(model: TicketFileModel) {
        LogUtils.info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
        withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.LOADING }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    ticketId = ticketId,
                    fileId = model.fileId,
                    fileName = model.fileName,
                    fileHash = model.fileHash,
                    fileSize = model.fileSize
                )
            )
        }
    }

    /**
     * If the local copy still matches its hash and size, the file is uploaded again through
     * sendFiles; otherwise it is downloaded from the server. When XMPP is disconnected, the
     * download starts after a 100 ms wait on the main dispatcher.
     */
    private suspend fun onFailedFile(model: TicketFileModel) {
        withContext(coroutineContext) { model.fileProcessStatus = FileProcessStatus.LOADING }
        if (checkIsFileValid(model.absoluteFilePath, model.fileHash, model.fileSize)) {
            sendFiles(listOf(model))
        } else {
            LogUtils.info(
                "TicketsFragment",
                "Start download file after error with name = ${model.fileName}, id = ${model.fileId}"
            )
            if (!xmppInteractor.isConnected()) {
                delayOnMain(100)
            }

            ticketData?.id?.let { ticketId ->
                ticketFilesInteractor.startLoadFile(
                    LoadTicketFileData.DownloadTicketFileData(
                        ticketId = ticketId,
                        fileId = model.fileId,
                        fileName = model.fileName,
                        fileHash = model.fileHash,
                        fileSize = model.fileSize
                    )
                )
            }
        }
    }

    /**
     * A file whose hash and size match is opened with the system handler, falling back to showing
     * it in its folder. A mismatch sets it back to READY with fileValidOnDisk false, so it can be
     * downloaded again.
     */
    private suspend fun onLoadedFile(model: TicketFileModel, filePath: String) {
        withContext(coroutineContext) {
            if (checkIsFileValid(filePath, model.fileHash, model.fileSize)) {
                LogUtils.debug("TicketsFragment", "Try to open file with name = ${model.fileName}, id = ${model.fileId}")

                if (!linkInteractor.openFile(filePath)) {
                    LogUtils.debug("TicketsFragment", "Failed to open file, browse in directory")
                    linkInteractor.browseInDirectory(filePath)
                }
            } else {
                LogUtils.debug(
                    "TicketsFragment",
                    "File with name = ${model.fileName} is not valid in directory, " +
                            "change status to ready"
                )
                model.fileProcessStatus = FileProcessStatus.READY
                model.fileValidOnDisk = false
            }
        }
    }

    /**
     * Does nothing unless both the ticket data and the file model exist. A missing transaction id
     * is sent as an empty string. The local copy is removed only after the server delete call has
     * returned.
     */
    private suspend fun deleteFile(fileId: String) {
        val ticketData = ticketData ?: return
        val deletedFile = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return
        ticketFilesInteractor.deleteFile(
            ticketData.id,
            deletedFile.fileId,
            ticketData.transactionID ?: "",
            deletedFile.authorId,
            deletedFile.fileHash,
            deletedFile.fileName,
            deletedFile.fileSize,
            deletedFile.fileUrl
        )

        withContext(coroutineContext) {
            deleteFileFromDisk(deletedFile)
        }
    }

    /**
     * Rebuilds the upload description, including the local path, so the interactor can find the
     * matching transfer to cancel.
     */
    private fun cancelUploadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.SendTicketFileData(
                ticketId,
                model.fileId,
                model.fileName,
                model.fileHash,
                model.fileSize,
                model.absoluteFilePath
            )
        )
    }

    private fun cancelDownloadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.DownloadTicketFileData(
                ticketId,
                model.fileId,
                model.fileName,
                model.fileHash,
                model.fileSize,
            )
        )
    }

    /**
     * Checks are made in this order. A file that is uploading or downloading only has its transfer
     * cancelled and is not deleted; only an idle file is deleted from the server and the disk.
     */
    fun onDeleteFileClick(model: TicketFileModel) = launch(bgDispatcher) {
        val ticketId = ticketData?.id ?: return@launch
        when {
            model.isFileUploading -> cancelUploadFile(ticketId, model)
            model.isFileDownloading -> cancelDownloadFile(ticketId, model)
            else -> deleteFile(model.fileId)
        }
    }

    fun onDownloadFileClick(fileId: String) = launch(bgDispatcher) {
        val model = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return@launch
        LogUtils.info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
        onDownloadFile(model)
    }

    /**
     * The chooser opens in the saved default folder with the ticket stage as owner. Cancelling it
     * returns null and ends the coroutine; otherwise the files are downloaded or copied on
     * bgDispatcher.
     */
    fun onDownloadAllFilesClick() = launch(coroutineContext) {
        val chooser = DirectoryChooser().apply {
            title = tr("chat.dir_chooser_title")
            initialDirectory = File(preferenceInteractor.getInitialFileSaveDirectory())
        }

        val outDir = chooser.showDialog(navigator.stage) ?: return@launch

        LogUtils.debug(
            "TicketsFragment",
            "Start download or copy all files, chosen directory for save all files = $outDir"
        )

        withContext(bgDispatcher) {
            downloadAllFilesBody(outDir)
        }
    }

    fun saveAsFileClick(model: TicketFileModel) = launch(coroutineContext) {
        saveAsFileClickBody(model)
    }

    fun getInitialFileSaveDirectory(): String = preferenceInteractor.getInitialFileSaveDirectory()

    /**
     * A null directory means newFilePath is used as it is. A copy failure is only logged, not
     * reported to the caller.
     */
    private fun copyFileToChosenDirectory(model: TicketFileModel, newFileDirectory: String?, newFilePath: String) {
        // A valid file already at the target path is kept; the copy then gets a numbered name.
        val filePath = when {
            newFileDirectory == null -> newFilePath
            FileUtils.checkIsFileValid(newFilePath, model.fileHash, model.fileSize) -> {
                val newFileName = FileUtils.getFileNameWithAddedNumber(model.fileName, newFileDirectory)
                "$newFileDirectory${Constants.PATH_SEPARATOR}$newFileName"
            }
            else -> newFilePath
        }

        if (FileUtils.copyFile(model.absoluteFilePath, filePath)) {
            LogUtils.info(javaClass.getShortClassName(), "File ${model.fileName} copied to $filePath")
        } else {
            LogUtils.warning(javaClass.getShortClassName(), "File ${model.fileName} copy failed to $filePath")
        }
    }

    /**
     * The target path is stored on the model on the fragment context before the download starts.
     * The optional name and directory travel with the request as a pair.
     */
    private suspend fun downloadFileToPath(
        model: TicketFileModel,
        filePath: String,
        newFileName: String?,
        newFileDirectory: String?
    ) {
        withContext(coroutineContext) {
            model.downloadToPath(filePath)
        }

        ticketData?.id?.let {
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    it,
                    model.fileId,
                    model.fileName,
                    model.fileHash,
                    model.fileSize,
                    newFileName to newFileDirectory
                )
            )
        }
    }

    fun copySelectedFileToBuffer(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Copy file to buffer with name = ${model.fileName}, id = ${model.fileId}"
        )
        ticketFilesInteractor.copySelectedFileToBuffer(model)
    }

    fun showFileInDirectory(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Show file in directory with name = ${model.fileName}, id = ${model.fileId}"
        )
        linkInteractor.browseInDirectory(model.absoluteFilePath)
    }

    fun showFile(model: TicketFileModel) {
        LogUtils.debug(
            "TicketsFragment",
            "Show file with name = ${model.fileName}, id = ${model.fileId}"
        )
        if (!linkInteractor.openFile(model.absoluteFilePath)) {
            LogUtils.debug("TicketsFragment", "Failed to open file, browse in directory")
            linkInteractor.browseInDirectory(model.absoluteFilePath)
        }
    }

    /**
     * Each flow is debounced by 300 ms, so a drag that emits many sizes or positions is saved
     * once, after the drag pauses. The maximized check in filter runs when the debounced value
     * arrives, not when it is emitted. Saving runs on bgDispatcher.
     */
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

        // Copies each new output scale of the window into nodeData.widthScale, inside a coroutine
        // of this fragment.
        ticketsWindow.outputScaleXProperty().addListener { _, _, newValue ->
            launch {
                with(ticketsWindow) {
                    nodeData?.widthScale = newValue.toDouble()
                }
            }
        }
    }

    /**
     * Cancels and clears all four writer jobs; a debounced value not yet saved is lost.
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

    /**
     * Loading starts in the background: CREATE builds an empty form, and VIEW or COMPLETED loads
     * the ticket.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()

        launch(bgDispatcher) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> createTicketModelForCreationAndShow()
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> createTicketModelForPreviewAndShow()
            }
        }
    }

    /**
     * Files still loading take priority: closeWithFileLoading runs on the fragment context and the
     * file-loading dialog is shown. Otherwise the unsaved-changes check runs. Exceptions go to
     * saveTicketExceptionHandler.
     */
    fun checkChangesAndShowExitDialogs() = launch(bgDispatcher + saveTicketExceptionHandler) {
        when {
            ticketFilesItems.any { it.fileProcessStatus == FileProcessStatus.LOADING } -> {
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

    // Asks for confirmation when there are unsaved changes, otherwise closes the ticket stage.
    private suspend fun showExitDialog() {

        // For CREATE mode, the form counts as changed in three cases: the model reports changes, a
        // text field is non-empty, or a draft model exists at all.
        var hasAnyChanges = false

        if (ticketDataAction != TicketDataAction.VIEW && ticketDataAction != TicketDataAction.COMPLETED) {

            // When the window was opened with both a support line and an initiator, those fields
            // alone do not count; only a chosen kind or type does. For example, an untouched form
            // opened that way closes without a prompt.
            val ticketDataChanges = if (supportLineID != null && initiatorID != null) {
                ticketData?.selectedKind != null || ticketData?.selectedType != null
            } else {
                ticketData != null
            }

            hasAnyChanges = ticketData?.hasAnyChanges() == true
                    || ticketDataChanges
                    || isTextFieldsChanges()

        } else {
            // In VIEW and COMPLETED mode only the edit model's difference from the loaded ticket
            // counts; with no edit model, nothing counts.
            hasAnyChanges = editTicketModel?.hasAnyChanges() ?: false
        }

        // With changes, the popup state is toggled and the stage is brought forward before the
        // close dialog opens; without changes, the stage closes at once.
        if (hasAnyChanges) {
            withContext(coroutineContext) {
                controller.changePopupState()
                ticketsWindow.showStage()
            }

            showCloseDialog()
        } else {
            withContext(coroutineContext) {
                navigator.closeTicketStage()
            }
        }
    }

    /**
     * A single non-empty field among summary, description, solution, deadline or duration makes
     * this true.
     */
    private fun isTextFieldsChanges(): Boolean {
        return with(controller) {
            !isSummaryEmpty() ||
                    !isDescriptionEmpty() ||
                    !isSolutionEmpty() ||
                    !isDeadlineEmpty() ||
                    !isDurationEmpty()
        }
    }

    /**
     * Loading from the server comes first. An HTTP 403 shows the no-access dialog. Any other
     * failure shows the preview from the cached ticket, checks service-desk access and switches to
     * COMPLETED. If the cache also fails, the failure alert is shown.
     */
    private suspend fun createTicketModelForPreviewAndShow() {
        LogUtils.info("TicketsFragment", "Ticket data action: View")

        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (exception: Exception) {
            if (!(exception is HttpException && exception.code() == 403)) {
                try {
                    withContext(coroutineContext) {
                        navigator.showTicketPreview(this@TicketsFragment)
                    }
                    createTicketModelForPreviewFromCachedDataAndShow()
                    checkAccessToServiceDesk()
                    ticketDataAction = TicketDataAction.COMPLETED
                } catch (exception: Exception) {
                    showFailedToOpenTicketAlert()
                }
            } else {
                showNoAccessToTicketDialog()
            }
        }
    }

    /**
     * Builds the model from the cached ticket on bgDispatcher and replaces editTicketModel with
     * one wired to this fragment. A null ticketID throws IllegalStateException. With false, the
     * status, channel, kind and type lists of the model are empty.
     */
    private suspend fun updateTicketDataFromCache(loadTicketSystemData: Boolean) {
        ticketData = withContext(bgDispatcher) {
            val ticketEntity = ticketDataInteractor.getTicketFromCache( ticketID ?: throw IllegalStateException() )
            val supportLineID = ticketEntity.supportLineID
            val ticketDataModel = createTicketModel( ticketEntity, supportLineID, loadTicketSystemData = loadTicketSystemData )
            editTicketModel = EditTicketModel(ticketDataModel).also {
                it.requiredFieldsListener = this@TicketsFragment
                it.changesListener = this@TicketsFragment
            }
            ticketDataModel
        }
    }

    /**
     * Re-reads the saved ticket with full modification data, then refreshes the form on the
     * fragment context.
     */
    private suspend fun updateTicketModelFromCacheAfterSave() {
        updateTicketDataFromCache(true)
        ticketData?.let { ticketData ->
            withContext(coroutineContext) { updateTicketModelFromCacheAfterSaveBody(ticketData) }
        }
    }

    /**
     * Skips the modification data, so the preview built from cache has no status, channel, kind or
     * type options to pick from.
     */
    private suspend fun createTicketModelForPreviewFromCachedDataAndShow() {
        updateTicketDataFromCache(false)
        ticketData?.let { ticketData ->
            withContext(coroutineContext) { createTicketModelForPreviewBody(ticketData) }
        }
    }

    /**
     * The dialog is queued as a navigation request and run by requestNavigation.
     */
    private suspend fun showFailedToOpenTicketAlert() = launch(bgDispatcher) {
        navigator.setRequestNavigation { failedToOpenTicketAlertRequest() }
        navigator.requestNavigation()
    }

    private suspend fun showNoAccessToTicketDialog() = launch(bgDispatcher) {
        navigator.setRequestNavigation { noAccessToTicketRequest() }
        navigator.requestNavigation()
    }

    /**
     * Button 1 (continue) reloads the ticket from the server through updateTicketData; button 2
     * (cancel) leaves the form as it is.
     */
    private suspend fun showDataSaveOutdatedDialog() {
        navigator.setRequestNavigation {
            when (navigator.showBlockingDialog(
                tr("tickets.dialog.error_save_another_user_header"),
                tr("tickets.dialog.save_error_outdated_content"),
                DialogButtonModel(tr("tickets.dialog.continue_text")),
                DialogButtonModel(tr("tickets.dialog.cancel_button_text")),
            )) {
                1 -> updateTicketData()
                2 -> {}
            }
            true
        }
        navigator.requestNavigation()
    }

    /**
     * While closing after a save, button 1 runs showDataSaveErrorRetry on the current context, and
     * button 2 retries saveAndCloseTicket. Otherwise, a single acknowledgement button is shown.
     */
    private suspend fun showDataSaveErrorDialog() {
        if (ticketAboutToSaveAndClose) {
            navigator.setRequestNavigation {
                when (navigator.showBlockingDialog(
                    tr("tickets.dialog.error_dialog_header"),
                    tr("tickets.dialog.error_while_saving"),
                    DialogButtonModel(tr("ticket.dialog.close_without_saving"), bgColor = Colors.RED, bgHoveredColor = Colors.RED_HOVER),
                    DialogButtonModel(tr("ticket.dialog.retry")),
                )) {
                    1 -> withContext(coroutineContext) { showDataSaveErrorRetry() }
                    2 -> saveAndCloseTicket()
                }

                true
            }
        } else {
            navigator.setRequestNavigation {
                navigator.showBlockingDialog(
                    tr("tickets.dialog.error_dialog_header"),
                    tr("tickets.dialog.try_again_save"),
                    DialogButtonModel(tr("tickets.dialog.accept_button_text")),
                )
                true
            }
        }
        navigator.requestNavigation()
    }

    /**
     * The scroll position is saved first. Button 1 runs showExitDialog again. Button 2 saves,
     * using saveNewTicket in CREATE mode and saveEditTicket otherwise; on success it runs
     * showExitDialog again, and on failure it opens cantSaveTicketOnCloseStageDialog.
     * pressedButtonNumber is read after requestNavigation returns, so "back" (3) restores the
     * scroll position.
     */
    private suspend fun showCloseDialog() {
        var pressedButtonNumber = 0
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {
            pressedButtonNumber = (navigator as IBasedNavigator).showBlockingDialog(
                tr("ticket.dialog.exit_with_changes_header"),
                tr("ticket.dialog.exit_with_changes_content"),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_cancel_button"),
                    textColor = Colors.RED,
                    textHoverColor = Colors.RED_HOVER
                ),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_accept_button")
                ),
                DialogButtonModel(
                    text = tr("ticket.dialog.exit_with_changes_back_button"),
                    align = ButtonAlign.ALIGN_LEFT
                )
            )

            return@setRequestNavigation when(pressedButtonNumber) {
                1 -> {
                    withContext(coroutineContext){
                        showExitDialog()
                    }
                    true
                }
                2 -> {
                    val isSuccess = if (ticketDataAction == TicketDataAction.CREATE) {
                        saveNewTicket()
                    } else {
                        ticketData?.let { saveEditTicket(it.id, it.transactionID) } ?: false
                    }

                    if (!isSuccess) {
                        cantSaveTicketOnCloseStageDialog()
                    } else {
                        withContext(coroutineContext) {
                            showExitDialog()
                        }
                    }
                    return@setRequestNavigation true
                }
                else -> true
            }
        }

        navigator.requestNavigation()

        // "Back" keeps the user on the ticket, so restore the parameters scroll position
        if (pressedButtonNumber == 3) {
            Platform.runLater{
                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

    /**
     * Button 2 cancels every transfer still loading and then goes through the unsaved-changes
     * check. Back, and any other result, keeps the window open.
     */
    private suspend fun showFileLoadingOnCloseDialog() {
        navigator.setRequestNavigation {
            val pressedButtonNumber: Int =
                (navigator as IBasedNavigator).showBlockingDialog(
                    tr("ticket.dialog.files_loading_not_end_header"),
                    tr("ticket.dialog.files_loading_not_end_text"),
                    DialogButtonModel(
                        text = tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    ),
                    DialogButtonModel(
                        text = tr("tickets.dialog.close_button_text")
                    )
                )

            when(pressedButtonNumber) {
                1 -> {
                    true
                }
                2 -> {
                    cancelAllLoadingFiles()
                    showExitDialog()
                    true
                }
                3 -> {
                    true
                }
                else -> true
            }
        }

        navigator.requestNavigation()
    }

    /**
     * Button 2 leaves through showExitDialog. Buttons 1 and 3 keep the user on the ticket, so the
     * saved scroll position is restored once requestNavigation has returned.
     */
    private suspend fun cantSaveTicketOnCloseStageDialog() {
        var pressedButtonNumber = 0
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {
            pressedButtonNumber = (navigator as IBasedNavigator).showBlockingDialog(
                tr("tickets.dialog.error_dialog_header"),
                tr("tickets.dialog.try_again_save"),
                DialogButtonModel(
                    tr("tickets.dialog.continue_text")
                ),
                DialogButtonModel(
                    tr("ticket.dialog.exit_with_changes_cancel_button")
                ),
                DialogButtonModel(
                    tr("tickets.dialog.cancel_button_text")
                )
            )

            return@setRequestNavigation when(pressedButtonNumber) {
                2 -> {
                    withContext(coroutineContext){
                        showExitDialog()
                    }
                    true
                }
                else-> true
            }
        }

        navigator.requestNavigation()

        // The user stays on the ticket, so restore the parameters scroll position
        if (pressedButtonNumber == 1 || pressedButtonNumber == 3) {
            Platform.runLater {
                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

    /**
     * Single-button notice used by isAcceptSendFiles and onErrorFile when the total size limit is
     * exceeded.
     */
    private suspend fun showFileSizeLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                tr("ticket.dialog.file_size_limit_error_header"),
                tr("ticket.dialog.file_size_limit_error_text"),
                DialogButtonModel(tr("tickets.dialog.accept_clear_button_text")),
            )

            true
        }
        navigator.requestNavigation()
    }

    /**
     * Single-button notice for too many attachments, used in the same places as the size notice.
     */
    private suspend fun showFileCountLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                tr("ticket.dialog.file_count_limit_error_header"),
                tr("ticket.dialog.file_count_limit_error_text"),
                DialogButtonModel(tr("tickets.dialog.accept_clear_button_text")),
            )

            true
        }
        navigator.requestNavigation()
    }

    /**
     * Fetches the ticket from the server and subscribes to file progress. The parameter fields are
     * shown on the fragment context while the history is built in the background. The read mark is
     * sent after the history has been placed in the list and scrolled to the end, or at once if
     * there is no history.
     */
    private suspend fun createTicketModelForPreviewFromLoadedDataAndShow() = withContext(bgDispatcher) {
        ticketData = initTicketData(getTicketID())
        ticketData?.let {
            getTicketFilesInteractor().subscribeToProgress(this@TicketsFragment)
            //Обновляем первый шаг создания тикета
            withContext(this@TicketsFragment.coroutineContext) {
                hideListLoading()
                updateRequiredTicketFields(it)
            }
            //Обновляем, собственно, тикет
            ticketHistoryAsync = createTicketHistoryAsync().await()
            ticketHistoryAsync?.let { historyModel ->
                updateItems(historyModel.items) {
                    scrollToLastItem()
                    hideListLoading()
                    sendReadMark()
                }
            } ?: sendReadMark()
        }
    }

    /**
     * Reloads the ticket after an outdated-save conflict and refreshes both parts of the form.
     * Errors are logged and not rethrown, and the list loading indicator is hidden in every case.
     */
    private suspend fun updateTicketData()
    {
        LogUtils.info("TicketsFragment", "Try updating ticket data...")
        try {
            ticketData = initTicketData(ticketID)
            ticketData?.let { ticket ->
                withContext(coroutineContext) {
                    //Обновить данные в первом шаге создания тикета
                    updateRequiredTicketFields(ticket)
                }
                //и во втором
                ticketHistoryAsync?.let { updateItems(it.items) }
            }
        }
        catch (_: Exception) {
            LogUtils.error("TicketsFragment", "Error updating ticket data...")
        }
        finally {
            withContext(coroutineContext) {
                hideListLoading()
            }
        }
    }

    /**
     * Loads a ticket, builds its data model, and starts downloads for files
     * that should be fetched automatically.
     */
    private suspend fun initTicketData(ticketID: String?): TicketDataModel {
        // A null ticketID throws IllegalStateException before any request is made. The model and
        // editTicketModel are then built from the fresh entity.
        val ticketEntity = getTicketDataInteractor().loadTicket(ticketID ?: throw IllegalStateException())
        val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, true)
        editTicketModel = EditTicketModel(ticketDataModel).apply {
            setRequiredFieldsListener(this@TicketsFragment)
            setChangesListener(this@TicketsFragment)
        }

        // Collects the ids of files to download as soon as the list is filled.
        val autoDownloadFilesList = mutableListOf<String>()
        ticketFilesItems.addAll(ticketEntity.files.map {
            // When the stored path does not hold a matching copy, a file with the same name in the
            // default save folder is used if it is inside that folder and valid; otherwise the
            // path is cleared. A name like "../x" resolves outside the folder and is rejected.
            val isFileValid = checkIsFileValid(it.filePath, it.hash, it.size)
            if (!isFileValid) {
                // The file may already have been saved to the default downloads folder
                val directoryPrefix = "${getPreferenceInteractor().getInitialFileSaveDirectory()}${Constants.PATH_SEPARATOR}"
                val path = "$directoryPrefix${it.name}"
                val existPath = isInsideDirectory(directoryPrefix, path) && checkIsFileValid(path, it.hash, it.size)
                it.filePath = if (existPath) path else ""
            }
            // Uses the validity of the originally stored path, and only files whose entity allows
            // automatic download are queued.
            if (it.canBeAutoDownloaded() && !isFileValid) {
                autoDownloadFilesList.add(it.fileId)
            }
            return@map TicketFileModel(it)
        })

        checkNeedEnabledDownloadAllButton()

        withContext(coroutineContext) {
            applyFilesBlock(this@TicketsFragment, ticketEntity)
        }

        // For each queued file, the model is prepared on the fragment context first, and then its
        // download is started.
        autoDownloadFilesList.forEach {
            val fileModel = ticketFilesItems.firstOrNull { f -> f.fileId == it } ?: return@forEach
            withContext(coroutineContext) {
                loadTicketFileBlock(fileModel)
            }
            getTicketFilesInteractor().startLoadFile(LoadTicketFileData.DownloadTicketFileData(
                ticketEntity.id, fileModel.fileId, fileModel.fileName, fileModel.fileHash, fileModel.fileSize))
        }
        return ticketDataModel
    }

    /**
     * Canonical paths resolve "." and ".." segments, so "/d/../x" counts as outside base "/d". The
     * base itself is excluded, and any exception while resolving yields false.
     */
    private fun isInsideDirectory(directory: String, path: String): Boolean {
        return runCatching {
            val base = File(directory).canonicalFile.toPath()
            val target = File(path).canonicalFile.toPath()
            target != base && target.startsWith(base)
        }.getOrDefault(false)
    }

    /**
     * Loads the current user, the support line and the initiator and executor agents. Modification
     * data is loaded only if showFullData is true. Kinds are limited to those listing this support
     * line. The status is taken from the loaded list when its id matches, otherwise from the
     * entity. The executor's second line uses the brand-name rule only when the line is a
     * ReceivedSupportLineEntity.
     */
    private suspend fun createTicketModel(
        ticketEntity: TicketFullEntity,
        supportLineId: String,
        showFullData: Boolean
    ): TicketDataModel {
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        // Modification data (statuses, channels, kinds, types) is only loaded when requested
        val types = if (showFullData) {
            ticketDataInteractor.loadTicketModificationData(ticketEntity.ownerID)
        } else {
            TicketModificationDataEntity(emptyList(), emptyList(), emptyList(), emptyList())
        }
        val supportLine = ticketDataInteractor.getSupportLineById(supportLineId)
        val initiatorAgent = ticketDataInteractor.getAgent(ticketEntity.initiator.id)
        val initiatorSubHeader = defineCellSecondLineText(
            post = initiatorAgent.post,
            department = initiatorAgent.departmentName,
            counterpartEntity = initiatorAgent.counterpartEntity,
            isMyTicket = false
        )
        val executorAgent = ticketDataInteractor.getAgent(ticketEntity.executor.id)
        val executorSubHeader = defineCellSecondLineText(
            post = executorAgent.post,
            department = executorAgent.departmentName,
            counterpartEntity = executorAgent.counterpartEntity,
            isMyTicket = supportLine is ReceivedSupportLineEntity
        )
        return TicketDataModel(
            ticketID = ticketEntity.id,
            ticketNumber = ticketEntity.number,
            ticketCreationTime = ticketEntity.creationTime,
            priorityModel = TicketPriorityModel(
                priority = TicketPriorityModel.Priority.fromEntity(
                    ticketEntity.priority
                )
            ),
            transactionID = ticketEntity.transactionID,
            supportLine = supportLine,
            status = types.statuses.firstOrNull { it.id == ticketEntity.ticketStatus.id }
                ?: ticketEntity.ticketStatus,
            statusList = types.statuses,
            channel = ticketEntity.ticketChannel,
            channels = types.channels,
            kinds = types.kinds.filter { it.supportLineIDs.contains(supportLineId) },
            types = types.types.toMutableList(),
            author = ticketEntity.author,
            initiator = ticketEntity.initiator,
            initiatorPost = initiatorSubHeader.first,
            initiatorDepartment = initiatorSubHeader.second,
            executor = ticketEntity.executor,
            executorPost = executorSubHeader.first,
            executorDepartment = executorSubHeader.second,
            summary = ticketEntity.summary,
            description = ticketEntity.description,
            deadline = ticketEntity.deadline,
            result = ticketEntity.result,
            roundedDuration = ticketEntity.roundedDuration,
            clientID = currentUser.id,
            kind = ticketEntity.ticketKind,
            type = ticketEntity.ticketType,
            additionalFields = ticketEntity.additionalFields,
            ownerID = ticketEntity.ownerID,
            isShadow = ticketEntity.isShadowing
        ).apply {
            requiredFieldsListener = this@TicketsFragment
            lastReadTime = ticketEntity.lastReadTime
        }
    }

    /**
     * The owner is read from the cached ticket when an id exists, otherwise from the current
     * user's counterpart. The controller then shows an empty form with this fragment as its
     * listener.
     */
    private suspend fun createTicketModelForCreationAndShow() = launch(bgDispatcher) {
        LogUtils.info("TicketsFragment", "Ticket data action: Create")
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        // The owner comes from the cached ticket, falling back to the current user's counterpart
        val ownerID = (ticketID?.let {
            ticketDataInteractor.getTicketFromCache(it).ownerID
        } ?: ticketDataInteractor.getCurrentUserAgent().counterpartId)
        withContext(this@TicketsFragment.coroutineContext) {
            controller.showTicketData(
                viewActionListener = this@TicketsFragment,
                counterpartID = ownerID,
                currentUser = currentUser
            )
        }
    }

   /**
    * Loads the ticket modification data of the owner, fills the controller with the
    * new statuses (except the empty-id one) and selects the first of them in sort order.
    */
   private suspend fun fillNewStatuses(ownerId: String) {
      val ticketsModClass = ticketDataInteractor.loadTicketModificationData(ownerId)
      val newStatuses = ArrayList<TicketStatusModel>()
      ticketsModClass.statuses
         .filter { it.type == TicketStatusEntity.Type.NEW && it.id != "00000000-0000-0000-0000-000000000000" }
         .map { TicketStatusModel(it) }
         .forEach { newStatuses.add(it.clone()) }
      controller.clearTicketStatuses()
      controller.fillStatuses(*newStatuses.sorted().toTypedArray())
      if (newStatuses.isNotEmpty()) {
         controller.setStatus(newStatuses.sorted()[0], true)
      } else {
         controller.setStatusButtonPlaceholder()
      }
   }

    /**
     * Fills the controls in a fixed order. The kind's id is written to editTicketModel before
     * fillTypesMenuButton, because in VIEW mode that method reads the kind from editTicketModel.
     * Without a kind, both kind and type show the placeholder. changeFieldsDependencyState then
     * advances the selection sequence.
     */
    suspend fun showTicketData(ticketData: TicketDataModel){
        fillStatusesMenuButton(ticketData)
        getController().setStatus(ticketData.selectedStatus)
        val line = ticketData.supportLine
        // Whether the line is received changes the counterpart name shown under the line's name.
        val counterpartFullName = ticketDataInteractor.getCounterpartNameForLine(line, line is ReceivedSupportLineEntity)
        getController().setSupportLine(BasePersonModel(line.id, line.lineName,
            line.avatarSmall, counterpartFullName, SecondLineMeaning.COUNTERPART), true)
        fillChannelsMenuButton()
        getController().setChannel(ticketData.selectedChannel.id to ticketData.selectedChannel.title.toString())
        fillPriorityMenuButton()
        getController().setPriority(ticketData.priority.priority.name to ticketData.priority.title.toString())
        fillKindsMenuButton()
        if(ticketData.selectedKind != null){
            editTicketModel?.kindID = ticketData.selectedKind!!.id
            getController().setKind(ticketData.selectedKind!!.id to ticketData.selectedKind!!.name)
            fillTypesMenuButton()
            if(ticketData.selectedType != null) {
                editTicketModel?.typeID = ticketData.selectedType!!.id
                getController().setType(ticketData.selectedType!!.id to ticketData.selectedType!!.name)
            }else {
                getController().setType("" to tr("tickets.parameters.menu_placeholder"))
            }
        }else {
            getController().setKind("" to tr("tickets.parameters.menu_placeholder"))
            getController().setType("" to tr("tickets.parameters.menu_placeholder"))
        }
        changeFieldsDependencyState()
        getController().setDeadline(ticketData.deadline ?: "")
        getController().setDuration(ticketData.duration)
        getController().setTicketLabel(ticketData.number, ticketData.creationTime)
        getController().setTheme(ticketData.summary ?: "")
        getController().setDescription(ticketData.description ?: "")
        getController().setSolution(ticketData.solution ?: "")
        val initiator = ticketData.initiator
        if(initiator != null){
            getController().setInitiator(BasePersonModel(initiator.id, initiator.header,
                initiator.avatar, initiator.subHeader, initiator.subheaderMeaning), true)
        }
        // The all-zero author id stands for the PPA administrator, who has no agent record
        val author: AgentEntity? = if(ticketData.author.id == "00000000-0000-0000-0000-000000000000") null else ticketDataInteractor.getAgent(ticketData.author.id)
        // These defaults are used unless an author agent was loaded, in which case its second-line
        // text and meaning replace them.
        var cellText: String = tr("tickets.ppa_administrator_subheader_placeholder")
        var cellType = SecondLineMeaning.POST
        if(author != null){
            val names = defineCellSecondLineText(author.post, author.departmentName, author.counterpartEntity,
                ticketData.supportLine is ReceivedSupportLineEntity)
            cellText = names?.first ?: tr("tickets.ppa_administrator_subheader_placeholder")
            cellType = names?.second ?: SecondLineMeaning.POST
        }
        getController().setAuthor(BasePersonModel(ticketData.author.id, if(ticketData.author.id == "00000000-0000-0000-0000-000000000000")
            tr("tickets.ticket_history_administrator_of_ppa") else ticketData.author.fullName,
            ticketData.author.avatarSmall, cellText, cellType))
        val executor = ticketData.executor
        // The executor is editable only when the window was not opened with a preset support line.
        getController().setExecutor(BasePersonModel(executor.id, executor.header, executor.avatar, executor.subHeader,
            executor.subHeaderMeaning), supportLineID == null)
        // In VIEW and COMPLETED mode, a completed ticket is fully read-only. A spec viewer can
        // edit only with service-desk access and otherwise also goes read-only. Anyone else can
        // change just the status. In CREATE mode, all fields open only with service-desk access.
        // Read-only branches call setCompletedState, which switches the mode to COMPLETED.
        when(ticketDataAction){
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                when {
                    ticketData.isCompleted -> {
                        getController().enableAllFields(false)
                        setCompletedState()
                        getController().deActivateChooseFileIcon()
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                    ticketData.isSpecViewer -> {
                        val hasAccess = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
                        getController().enableTicketUpdateFields(hasAccess)
                        if(hasAccess){
                            navigator.changeStageTitle(tr("tickets.stage_edit_title") + createWindowTitleInfo())
                            getController().activateChooseFileIcon()
                        }else {
                            getController().enableAllFields(false)
                            setCompletedState()
                            getController().deActivateChooseFileIcon()
                        }
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                    else -> {
                        getController().enableStatusFieldOnly()
                        setCompletedState()
                        getController().activateChooseFileIcon()
                        getController().setShadowingState(ticketData.isShadowing)
                        getController().initMessageField(checkCurrentStatusIsFinished())
                        getController().showTicket()
                    }
                }
            }
            else -> {
                if(ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()) {
                    getController().enableAllFields(true)
                    navigator.changeStageTitle(tr("tickets.stage_create_title"))
                }else {
                    getController().enableAllFields(false)
                    setCompletedState()
                }
                getController().setShadowingState(ticketData.isShadowing)
                getController().initMessageField(checkCurrentStatusIsFinished())
                getController().showTicket()
            }
        }
    }

    /**
     * Switches to the view title and to COMPLETED mode, so later provide* calls write into
     * editTicketModel.
     */
    private fun setCompletedState(){
        navigator.changeStageTitle(tr("tickets.stage_view_title") + createWindowTitleInfo())
        this.ticketDataAction = TicketDataAction.COMPLETED
    }

    /**
     * A new ticket may only choose NEW-type statuses. An existing one offers its current status
     * plus the ids listed as next statuses; ids not in the status list are dropped. The result is
     * sorted, and a null model leaves the menu empty.
     */
    internal fun fillStatusesMenuButton(ticketDataModel: TicketDataModel?) {
        val statusesList = ArrayList<TicketStatusModel>()
        if (ticketDataModel != null) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    // A new ticket may only start in a "new" status; the all-zero id is skipped
                    ticketDataModel.statuses.filter {
                        it.type == TicketStatusModel.Type.NEW && it.id != "00000000-0000-0000-0000-000000000000"
                    }.forEach { statusesList.add(it.clone()) }
                }

                TicketDataAction.VIEW,
                TicketDataAction.COMPLETED -> {
                    statusesList.add(ticketDataModel.selectedStatus.clone())
                    ticketDataModel.nextStatusesIDsForSelectedStatus.mapNotNull { id ->
                        ticketDataModel.statuses.firstOrNull { status -> status.id == id }
                    }.forEach { statusesList.add(it.clone()) }
                }
            }
        }
        controller.clearTicketStatuses()
        controller.fillStatuses(*statusesList.sorted().toTypedArray())
    }

    private fun fillChannelsMenuButton() {
        ticketData?.also { ticketDataModel ->
            controller.clearChannels()
            controller.fillChannels(*ticketDataModel.channels.map { it.id to it.name }
                .toTypedArray())
        }
    }

    private fun fillPriorityMenuButton() {
        ticketData?.also { ticketDataModel ->
            controller.clearPriorities()
            controller.fillPriorities(*ticketDataModel.priorities.map { it.priority.name to it.title.toString() }
                .toTypedArray())
        }
    }

    private fun fillKindsMenuButton() {
        ticketData?.also { ticketDataModel ->
            controller.clearTicketKinds()
            controller.fillKinds(*ticketDataModel.kinds.map { it.id to it.name }.toTypedArray())
        }
    }

    /**
     * The kind comes from ticketData in CREATE mode and from editTicketModel otherwise. Its types
     * are taken from ticketData.kinds, falling back to the selected kind's own types; if neither
     * exists, the type menu is emptied.
     */
    private fun fillTypesMenuButton() {
        val currentSelectedKindID = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }
        ticketData?.also { ticketDataModel ->
            val currentSelectedKind = ticketDataModel.kinds.firstOrNull { it.id == currentSelectedKindID }
            val types = if (currentSelectedKind?.types != null) {
                currentSelectedKind.types
            } else {
                ticketDataModel.selectedKind?.types
            }
            controller.clearTicketTypes()
            controller.fillTypes(*types?.map { it.id to it.name }?.toTypedArray() ?: arrayOf())
        }
    }

     /**
      * Tells the controller whether the solution field is required. In CREATE mode the status is
      * stored on ticketData only if its id is in the list, and isSolutionRequire is still asked
      * with the raw id.
      */
     fun provideStatusSelection(statusId: String){
        val isSolutionRequired = when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.statuses?.firstOrNull { it.id == statusId }?.also {
                    ticketData?.selectedStatus = it
                }
                ticketData?.isSolutionRequire(statusId) ?: false
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                editTicketModel?.statusID = statusId
                editTicketModel?.isSolutionRequire == true
            }
        }
        controller.setSolutionRequired(isSolutionRequired)
    }

     /**
      * An empty value becomes "UNKNOWN". CREATE matches against ticketData.priorities; the other
      * modes match the Priority enum names. A name that matches nothing changes nothing.
      */
     fun providePrioritySelection(priority: String){
        val selectedPriority = priority.ifEmpty { "UNKNOWN" }
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.priorities?.firstOrNull { it.priority.name == selectedPriority }
                    ?.also { priority -> ticketData?.priority = priority }
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                TicketPriorityModel.Priority.entries
                    .firstOrNull { it.name == selectedPriority }
                    ?.also { priority -> editTicketModel?.setPriority(TicketPriorityModel(priority)) }
            }
        }
    }

     /**
      * In CREATE mode, an id missing from the channel list is ignored; the other modes store the
      * id unchecked.
      */
     fun provideChannelSelection(channelId: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.channels?.firstOrNull { it.id == channelId }
                    ?.also { ticketData?.selectedChannel = it }
            }

            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> {
                editTicketModel?.channelID = channelId
            }
        }
    }

     /**
      * Like the other provide*Changed methods, this writes to ticketData in CREATE mode and to
      * editTicketModel otherwise, so saved edits are compared with the loaded ticket.
      */
     fun provideDeadlineChanged(deadline: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.deadline = deadline
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.deadline = deadline
        }
    }

     fun provideDurationChanged(hours: Int, minutes: Int){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.setDuration(hours, minutes)
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.setDuration(hours, minutes)
        }
    }

     fun provideSummaryChanged(summary: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.summary = summary
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.summary = summary
        }
    }

     fun provideDescriptionChanged(description: String){
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.description = description
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.description = description
        }
    }

    fun provideSolutionChanged(solution: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.solution = solution
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.solution = solution
        }
    }

    /**
     * Builds the data of a new ticket for the selected support line; does nothing outside ticket creation.
     */
    private fun provideLineSelection(lineId: String): Job = launch(bgDispatcher) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                // Everything the new model needs is loaded here on bgDispatcher.
                val supportLine = ticketDataInteractor.getProvidedSupportLine(lineId)
                val currentUser = ticketDataInteractor.getCurrentUserAgent()
                val currentUserParagent = ticketDataInteractor.getCounterpartShortForAgent(currentUser.id)
                val currentPriority = ticketData?.priority
                // A channel id the interactor cannot resolve is logged and treated as no channel.
                val ticketChannelId = controller.getTicketChannelId()
                val ticketChannelEntity = ticketChannelId?.let {
                    try {
                        ticketDataInteractor.getTicketChannelById(it)
                    } catch (e: Exception) {
                        LogUtils.error("TicketsFragment", "Error find channel by id, wrong channel id")
                        null
                    }
                }
                // A channel already chosen on the previous model takes priority over the one read
                // from the controller.
                val currentChannel = this@TicketsFragment.ticketData?.selectedChannel
                    ?: ticketChannelEntity?.let { TicketChannelModel(it) }
                val currentExecutor = this@TicketsFragment.ticketData?.executor
                val ticketModificationData = ticketDataInteractor.loadTicketModificationData(
                    currentUser.counterpartId)

                val initiator = initiatorID?.let { ticketDataInteractor.getAgent(it) }
                val ticketPriority = controller.getTicketPriority()
                val ticketPriorityModel = ticketPriority?.let {
                    TicketPriorityModel(TicketPriorityModel.Priority.fromName(it))
                }
                val initiatorSubHeader = defineCellSecondLineText(
                    initiator?.post, initiator?.departmentName, initiator?.counterpartEntity, false)
                val executorSubHeader = defineCellSecondLineText(
                    currentUser.post, currentUser.departmentName, currentUser.counterpartEntity, false)
                // The ticket id is a random UUID generated here. saveNewTicket sends it to
                // createTicket and then adopts it as ticketID. Summary, description, solution and
                // shadowing are copied from the controller, so text typed before the line change
                // is kept.
                val superTicketModel = TicketDataModel(
                    UUID.randomUUID().toString(),
                    null,
                    null,
                    ticketPriorityModel ?: TicketPriorityModel(TicketPriorityModel.Priority.STANDARD),
                    null,
                    supportLine,
                    null,
                    ticketModificationData.statuses,
                    ticketChannelEntity,
                    ticketModificationData.channels,
                    ticketModificationData.kinds.filter { it.supportLineIDs.contains(supportLine.id) },
                    ticketModificationData.types.toMutableList(),
                    AgentShortEntity(currentUser),
                    if (initiator != null) AgentShortEntity(initiator) else null,
                    initiatorSubHeader.first,
                    initiatorSubHeader.second,
                    AgentShortEntity(currentUser),
                    executorSubHeader.first,
                    executorSubHeader.second,
                    controller.getCurrentSummaryText(),
                    controller.getCurrentDescriptionText(),
                    null,
                    controller.getCurrentSolutionText(),
                    0L,
                    currentUser.id,
                    null,
                    null,
                    null,
                    currentUserParagent.id,
                    controller.getCurrentShadowingState())
                LogUtils.info("TicketsFragment", "Select line with id: ${supportLine.id}")

                superTicketModel.apply {
                    requiredFieldsListener = this@TicketsFragment

                    withContext(this@TicketsFragment.coroutineContext) {

                        // An initiator passed to the fragment replaces the initiator model with
                        // the agent entity and its id.
                        initiator?.let { agent ->
                            superTicketModel.initiator = null
                            superTicketModel.agentInitiator = AgentShortEntity(agent)
                            superTicketModel.initiatorId = agent.id
                        }

                        currentExecutor?.let { executor ->
                            superTicketModel.executor = executor.executor
                            superTicketModel.executorSecondLine = executor.postText
                            superTicketModel.executorUnitLine = executor.departmentText
                        }

                        // A user whose counterpart flag is false keeps the previously chosen
                        // priority. Otherwise the priority is forced to TOP and marked as edited.
                        if (currentUser.counterpart == false) {
                            if (currentPriority != null) {
                                superTicketModel.setPriorityWithoutRequiredChecking(currentPriority)
                            }
                        } else {
                            superTicketModel.priority = TicketPriorityModel(TicketPriorityModel.Priority.TOP)
                            superTicketModel.priorityEdited = true
                        }

                        if (currentChannel != null) {
                            superTicketModel.setChannelWithoutRequiredChecking(currentChannel)
                        }

                        superTicketModel.invalidate()
                    }
                }

                // The previous model is replaced only after the UI-side adjustments above have
                // finished.
                ticketData = superTicketModel
            }
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> { }
        }
    }

    /**
     * Clears additional fields and locks the type menu on its placeholder.
     */
    internal fun setDefaultType() {
        controller.clearAdditionalFields()
        controller.setType("" to tr("tickets.parameters.menu_placeholder"))
        controller.changeTypesDisabled(true)
    }

    /**
     * Writes to ticketData whatever the mode.
     */
    fun provideExecutorSelection(executor: BasePersonModel) = launch(bgDispatcher) {
        LogUtils.info("TicketsFragment", "Select executor with id: ${executor.id}")
        ticketDataInteractor.getAgent(executor.id)?.also {
            ticketData?.selectedExecutor = TicketExecutorModel(it)
        }
    }

    /**
     * Ignored unless the ticket is being created; the second line of the chosen agent is computed
     * as for any non-own ticket.
     */
    fun provideInitiatorSelection(initiator: BasePersonModel) = launch(bgDispatcher) {
        if (ticketDataAction == TicketDataAction.CREATE) {
            LogUtils.info("TicketsFragment", "Select initiator with id: ${initiator.id}")
            ticketDataInteractor.getAgent(initiator.id).also {
                val secondLineInfo = defineCellSecondLineText(it.post, it.departmentName, it.counterpartEntity, false)
                ticketData?.initiator = TicketInitiatorModel(it, secondLineInfo.first, secondLineInfo.second)
            }
        }
    }

    /**
     * The current type id is read before setSelectedKind changes the model. If the new kind has
     * the same type id, that type stays selected; otherwise the placeholder is shown. An empty
     * kindId with no types takes the else branch, with an empty type menu left enabled.
     */
    private fun provideKindSelection(kindId: String) {
        LogUtils.info("TicketsFragment", "Select kind with id: ${kindId}")

        val currentSelectedType = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        controller.clearTicketTypes()
        val kindsList = ticketData?.kinds ?: emptyList()
        val typesList = kindsList.find { kind -> kind.id == kindId }?.types ?: emptyList()
        setSelectedKind(kindId)

        // A chosen kind without types leaves nothing to pick, so the type selector is locked
        if (typesList.isEmpty() && kindId.isNotEmpty()) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketData?.selectedType = null
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    editTicketModel?.also {
                        it.typeID = ticketData?.selectedType?.id
                    }
                }
            }
            controller.setType("" to tr("tickets.parameters.no_selection_options"))
            controller.changeTypesDisabled(true)
            controller.clearAdditionalFields()
        } else {
            controller.changeTypesDisabled(false)
            controller.fillTypes(* typesList.map { item -> item.id to item.name }.toTypedArray())
            currentSelectedType?.also { selectedType ->
                typesList.find { item -> item.id == selectedType }?.also { foundItem ->
                    controller.setType(foundItem.id to foundItem.name)
                } ?: run {
                    showDefaultType()
                }
            } ?: run {
                showDefaultType()
            }
        }
    }

    /**
     * Clears the stored type for the current mode, shows the placeholder and removes the
     * additional fields.
     */
    internal fun showDefaultType() {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedType = null
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.typeID = null
                }
            }
        }
        controller.setType("" to tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    private fun showDefaultKind() {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedKind = null
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.kindID = null
                }
            }
        }
        controller.setKind("" to tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    /**
     * serviceId is the kind id. In CREATE mode the chosen type and its fields come from that kind
     * in ticketData; in the other modes they come from editTicketModel. Fields are created in
     * ascending order, and tab navigation is rebuilt afterwards.
     */
    private fun provideTypeSelection(serviceId: String, typeId: String) {
        LogUtils.info("TicketsFragment", "Select type with id: ${typeId}")
        controller.clearAdditionalFields()
        val additionalFieldsList = when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val kindsList = ticketData?.kinds ?: emptyList()
                val typesList = kindsList.find { kind -> kind.id == serviceId }?.types ?: emptyList()
                ticketData?.selectedType = typesList.find { item -> item.id == typeId }?.run {
                    TicketTypeModel(id, name, additionalFields)
                }
                typesList.find { item -> item.id == typeId }?.additionalFields ?: emptyList()
            }
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                editTicketModel?.also {
                    it.typeID = typeId
                }
                editTicketModel?.additionalFields ?: emptyList()
            }
        }
        additionalFieldsList.sortedBy { field -> field.order }.forEach { item ->
            controller.createAdditionalField(item)
        }
        controller.updateDoOnTabAdditionalFields()
    }

    /**
     * Both helpers create their job only when none is active, so calling this again adds no second
     * collector.
     */
    fun bindListeners() {
        createNewSearchJob()
        createNewSendReadMarkJob()
    }

    /**
     * Runs on the caller's context and updates the percentage of the matching file, if it is still
     * listed.
     */
    private fun updateDownloadFileProgress(event: ProgressUpdateEvent): Job = launch(coroutineContext) {
        ticketFilesItems.find { item -> item.fileId == event.fileId }?.fileProcessPercentage = event.progress
    }

    /**
     * Launched so that callers on the UI side never wait for the search collector.
     */
    fun emitSearchText(fieldType: TicketSearchFieldType, text: String) = launch(bgDispatcher) {
        searchFlow.emit(fieldType to text)
    }

    private fun emitCloudInitiators(initiatorsList: List<BasePersonModel>) = launch(bgDispatcher){
        loadCloudInitiatorsFlow.emit(initiatorsList)
    }

    /**
     * Remembers the last id so the next cloud page continues after it; new entries are appended
     * without clearing the popup.
     */
    private fun addCloudInitiatorsToList(newInitiators : List<BasePersonModel>){
        lastClientIdInSearchedList = newInitiators.lastOrNull()?.id
        controller.addContactsToPopupList(TicketSearchFieldType.INITIATOR, clear = false, *newInitiators.toTypedArray())
    }

    private fun searchCloudInitiatorsJob() = loadCloudInitiatorsFlow
        .onEach {newInitiators ->
            addCloudInitiatorsToList(newInitiators)
        }
        .launchIn(this)

    /**
     * The 300 ms debounce means fast typing of "abc" starts one search for "abc" instead of three.
     * flowOn moves the loading and mapping to bgDispatcher, and the popup update runs in the
     * fragment's scope.
     */
    private fun searchJob() = searchFlow
        .debounce(300)
        .map { getNewListToField(it.first, it.second) }
        .flowOn(bgDispatcher)
        .onEach { controller.addContactsToPopupList(it.first, contacts = *it.second) }
        .launchIn(this)

    /**
     * Runs on bgDispatcher through searchJob and tags the result with the field type so the
     * collector knows which popup to fill.
     */
    private suspend fun getNewListToField(ticketFieldType: TicketSearchFieldType, text: String): Pair<TicketSearchFieldType, Array<BasePersonModel>>{
        // A changed search text requires a new cloud search
        if(currentSearchText != text) needCloudSearch = true
        currentSearchText = text
        return ticketFieldType to createListByFieldType(text, ticketFieldType).toTypedArray()
    }

    /**
     * An empty search returns the full list for the field; the already chosen entry is removed
     * before the list is shown.
     */
    fun showDefaultContactList(fieldType: TicketSearchFieldType, chosenModelId: String? = null) = launch(bgDispatcher) {
        val contactList = createListByFieldType(fieldType = fieldType).filter { it.id != chosenModelId }.toTypedArray()
        withContext(this@TicketsFragment.coroutineContext){
            showDefaultContacts(fieldType, *contactList)
        }
    }

    // Support lines as person models, kept when the name or counterpart matches the search text
    private suspend fun createLinesList(searchText: String = ""): List<BasePersonModel> {

        // Support lines of the ticket side, each labelled with its counterpart name.
        val ticketSupportLines = ticketDataInteractor.getTicketSupportLines()

        var mappedPossibleSupportLines = ticketSupportLines.map {
            val counterpartName = ticketDataInteractor.getCounterpartNameForLine(
                it, false
            )
            BasePersonModel(
                it.id,
                it.name,
                it.avatarSmall,
                counterpartName,
                SecondLineMeaning.COUNTERPART
            )
        }
        // String.contains with an empty argument is true, so an empty search keeps every line.
        mappedPossibleSupportLines =
            mappedPossibleSupportLines.filter {
                it.header.contains(
                    searchText,
                    ignoreCase = true
                ) || it.subHeader.contains(searchText, ignoreCase = true)
            }

        return mappedPossibleSupportLines
    }

    // Executors of the ticket's support line plus the current user, filtered by the search text
    private suspend fun createExecutorsList(searchText: String = ""): List<BasePersonModel> {
        // Without a support line only the current user can be offered. Otherwise the line's
        // executors for the ticket owner, or for the user's counterpart, are matched on name, post
        // or counterpart name.
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        val lineId = ticketData?.supportLine?.id

        var mappedPossibleExecutors = if (lineId != null) {
            val ticketOwnerId = ticketData?.ownerId ?: currentUser.counterpartId
            ticketDataInteractor.getExecutorsByTicketOwner(
                lineId, ticketOwnerId
            ).filter { value ->
                value.first.fullName.contains(searchText, ignoreCase = true) ||
                        value.first.post.contains(searchText, ignoreCase = true) ||
                        value.second?.counterpartName?.contains(
                            searchText,
                            ignoreCase = true
                        ) == true
            }.map {
                val second = defineCellSecondLineText(
                    it.first.post,
                    it.third,
                    it.second,
                    false
                )
                BasePersonModel(
                    it.first.id,
                    it.first.fullName,
                    it.first.avatarSmall,
                    second.first,
                    second.second
                )
            }.toMutableList()
        } else {
            mutableListOf()
        }
        // The current user is appended when they match the same search, after the line's
        // executors.
        if (currentUser.fullName.contains(searchText, ignoreCase = true) ||
            currentUser.post.contains(searchText, ignoreCase = true) ||
            currentUser.counterpartEntity.counterpartName.contains(
                searchText,
                ignoreCase = true
            )
        ) {
            val secondLine = defineCellSecondLineText(
                currentUser.post,
                currentUser.departmentName,
                currentUser.counterpartEntity,
                false
            )
            mappedPossibleExecutors.add(
                BasePersonModel(
                    currentUser.id,
                    currentUser.fullName,
                    currentUser.avatarSmall,
                    secondLine.first,
                    secondLine.second
                )
            )
        }
        return mappedPossibleExecutors
    }

    /**
     * Every call starts paging again: the local page goes back to 1 and both search flags are
     * re-enabled. Received lines and a missing line give no initiators.
     */
    private suspend fun createInitiatorsList(searchText: String = ""): List<out BasePersonModel> {
        lastClientIdInSearchedList = null
        needCloudSearch = true
        needLocalSearch = true
        localClientsPage = 1
        val supportLine = ticketData?.supportLine ?: return emptyList()
        val clientsList = LinkedHashSet<BasePersonModel>()
        if (supportLine is ProvidedSupportLineEntity) {

            // First local page, keeping clients whose name or counterpart name contains the text,
            // ignoring case.
            loadClients(supportLine.id, localClientsPage, searchText).filter {
                it.agentEntity.fullName.contains(searchText, true) ||
                        it.agentEntity.counterpartEntity.counterpartName
                            .contains(searchText, true)
            }
                .map {
                    val agentEntity = it.agentEntity
                    val initiatorSecondLine =
                        defineCellSecondLineText(
                            agentEntity.post,
                            agentEntity.departmentName,
                            agentEntity.counterpartEntity,
                            false
                        )
                    BasePersonModel(
                        agentEntity.id,
                        agentEntity.fullName,
                        agentEntity.avatarSmall,
                        initiatorSecondLine.first,
                        initiatorSecondLine.second
                    )
                }.also {
                    LogUtils.info("TicketsFragment", "Loaded initiators from cache = ${it.size} in page = $localClientsPage")
                    clientsList.addAll(it)
                }

            // Big lines are additionally searched on the server, but only for a non-empty query
            if (searchText.isEmpty() || !supportLine.isBig) return clientsList.sorted()
            val cloudSource = ticketDataInteractor.getClientsFromCloud(
                supportLine.id, localClients.keys, searchText,
                lastClientIdInSearchedList
            )
            // The cloud answer is filtered again locally, and the id of each accepted client is
            // stored for the next page.
            cloudSource
                .filter {
                    it.displayName.contains(searchText, true)
                            || it.counterpartName.contains(searchText, true)
                }
                .map {
                    lastClientIdInSearchedList = it.agentId
                    BasePersonModel(
                        it.agentId,
                        it.displayName, it.avatarSmall,
                        it.counterpartName, SecondLineMeaning.COUNTERPART
                    )
                }.also {
                    LogUtils.info(
                        "TicketsFragment",
                        "Line is Big! Loaded initiators from server = ${it.size}"
                    )
                    clientsList.addAll(it)
                }
        }
        return clientsList.sorted()
    }

    private suspend fun createListByFieldType(
        searchText: String = "", fieldType: TicketSearchFieldType
    ): List<out BasePersonModel> {
        return when (fieldType) {
            TicketSearchFieldType.LINE -> createLinesList(searchText)

            TicketSearchFieldType.EXECUTOR -> createExecutorsList(searchText)

            TicketSearchFieldType.INITIATOR -> createInitiatorsList(searchText)

            else -> emptyList()
        }
    }

    /**
     * An empty page turns off further local paging; otherwise each client is cached by agent id so
     * later cloud requests can exclude them.
     */
    private suspend fun loadClients(lineId: String, page: Int, searchQuery: String = ""): List<ClientUserEntity> {
        val clientsList = ticketDataInteractor.getProvidedSupportLineClients(lineId, page, searchQuery)
        if (clientsList.isEmpty()) {
            needLocalSearch = false
        } else {
            clientsList.forEach {
                localClients[it.agentEntity.id] = it
            }
        }
        return clientsList
    }

    /**
     * Loads more initiators: from the server if [needCloudSearch] is set and the line is big,
     * otherwise the next local cache page if [needLocalSearch] is set.
     *
     * @param isLineBig true if initiators of the line are loaded from the server, else false.
     */
    suspend fun loadMoreItems(isLineBig: Boolean) {
        // The cloud branch runs in its own coroutine, so this call returns before that page
        // arrives. An empty page or an HttpException stops cloud paging.
        if (needCloudSearch && isLineBig) {
            launch(bgDispatcher) {
                try {
                    val supportLine = ticketData?.supportLine ?: return@launch
                    val clientUsers = ticketDataInteractor.getClientsFromCloud(
                        lineId = supportLine.id,
                        clientsIds = localClients.keys,
                        partOfName = currentSearchText,
                        after = lastClientIdInSearchedList
                    ).map { client ->
                        return@map BasePersonModel(
                            id = client.agentId,
                            name = client.displayName,
                            avatar = client.avatarSmall,
                            post = client.counterpartName,
                            propertyType = SecondLineMeaning.COUNTERPART
                        )
                    }

                    if (clientUsers.isEmpty()) {
                        needCloudSearch = false
                        return@launch
                    }

                    LogUtils.info(
                        "TicketsFragment",
                        "Line is Big! Loaded initiators from server = ${clientUsers.size}"
                    )

                    emitCloudInitiators(clientUsers)
                } catch (e: HttpException) {
                    needCloudSearch = false
                }
            }
        } else if (needLocalSearch) {
            // The local branch runs inline. The `return` inside let leaves loadMoreItems once an
            // empty page has turned off local paging.
            val supportLine = ticketData?.supportLine
            if (supportLine is ProvidedSupportLineEntity) {
                localClientsPage++

                loadClients(
                    lineId = supportLine.id,
                    page = localClientsPage,
                    searchQuery = currentSearchText
                ).map { clientUserEntity ->
                    val (counterpartTitle, namePropertyType) = defineCellSecondLineText(
                        post = clientUserEntity.agentEntity.post,
                        department = clientUserEntity.agentEntity.departmentName,
                        counterpartEntity = clientUserEntity.agentEntity.counterpartEntity,
                        isMyTicket = false
                    )
                    BasePersonModel(
                        id = clientUserEntity.agentEntity.id,
                        avatar = clientUserEntity.agentEntity.avatarSmall,
                        name = clientUserEntity.agentEntity.fullName,
                        post = counterpartTitle,
                        propertyType = namePropertyType
                    )
                }.let { clientsFromCache ->
                    if (clientsFromCache.isEmpty()) {
                        needLocalSearch = false
                        return
                    }

                    LogUtils.info(
                        "TicketsFragment",
                        "Loaded initiators from cache = ${clientsFromCache.size} " +
                                "in page = $localClientsPage"
                    )

                    emitCloudInitiators(clientsFromCache)

                }
            }
        }
    }

    /**
     * Each call moves one step along NONE → CHOOSE_LINE → CHOOSE_SERVICE → CHOOSE_TYPE, applying
     * the controller's current selection for that step. From a later step, isLineChange returns to
     * CHOOSE_LINE and rebuilds the model for the line, and isKindChange re-applies the kind.
     */
    fun changeFieldsDependencyState(
        isLineChange: Boolean = false,
        isKindChange: Boolean = false,
    ) {
        val newDependencyState = when (fieldsDependencyState) {
            TicketFieldsDependencyState.NONE -> {
                noneToLineDependencyState()
            }
            TicketFieldsDependencyState.CHOOSE_LINE -> {
                lineToServiceDependencyState(isLineChange)
            }
            TicketFieldsDependencyState.CHOOSE_SERVICE -> {
                kindToTypeDependencyState(
                    isLineChange,
                    isKindChange
                )
            }
            TicketFieldsDependencyState.CHOOSE_TYPE -> {
                typeDependencyState(
                    isLineChange,
                    isKindChange
                )
            }
        }
        fieldsDependencyState = newDependencyState
    }

    /**
     * Select [TicketFieldsDependencyState.CHOOSE_LINE] state if support line selected.
     * Else keep [TicketFieldsDependencyState.NONE] state.
     */
    private fun noneToLineDependencyState(): TicketFieldsDependencyState {
        val lineId = controller.ticketLineId ?: run {
            controller.showFieldsLineSelected()
            return TicketFieldsDependencyState.NONE
        }
        controller.showFieldsNoneSelected()
        provideLineSelection(lineId)
        return TicketFieldsDependencyState.CHOOSE_LINE
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * provide the line selection.
     *
     * Otherwise, provide the selected KIND, if any, and set
     * [TicketFieldsDependencyState.CHOOSE_SERVICE] state.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun lineToServiceDependencyState(
        isLineChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        // Without a line change, a non-empty kind from the controller is applied before moving to
        // CHOOSE_SERVICE.
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            else -> {
                controller.ticketKindId?.takeIf { kindId ->
                    kindId.isNotEmpty()
                }?.let(::provideKindSelection)
                TicketFieldsDependencyState.CHOOSE_SERVICE
            }
        }
        return dependencyState
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * call [provideLineSelection].
     *
     * If [isKindChanged] = true, then update types menu gets from [controller.ticketKindId].
     * else get [TicketFieldsDependencyState.CHOOSE_TYPE] state.
     *
     * If KIND and TYPE selected, provide the TYPE selection.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @param isKindChanged - If true, it means that kind was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun kindToTypeDependencyState(
        isLineChanged: Boolean = false,
        isKindChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            isKindChanged -> {
                controller.ticketKindId?.let { kindId ->
                    controller.changeTypesDisabled(isDisabled = false)
                    provideKindSelection(kindId)
                }
                TicketFieldsDependencyState.CHOOSE_SERVICE
            }
            else -> {
                // Additional fields are built only when both kind and type are set; the state
                // becomes CHOOSE_TYPE in either case.
                val kindId = controller.ticketKindId
                val typeId = controller.ticketTypeId
                if (kindId != null && typeId != null) {
                    provideTypeSelection(kindId, typeId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
        }
        return dependencyState
    }

    /**
     * If [isLineChanged] = true, then set [TicketFieldsDependencyState.CHOOSE_LINE] state and
     * call [provideLineSelection].
     *
     * If [isKindChanged] = true, then update types menu gets from [controller.ticketKindId].
     * else get [TicketFieldsDependencyState.CHOOSE_TYPE] state.
     *
     * If KIND and TYPE selected, clear additional fields and provide the TYPE selection.
     *
     * @param isLineChanged - If true, it means that line was selected again.
     * @param isKindChanged - If true, it means that kind was selected again.
     * @return new [TicketFieldsDependencyState].
     */
    private fun typeDependencyState(
        isLineChanged: Boolean = false,
        isKindChanged: Boolean = false,
    ): TicketFieldsDependencyState {
        val dependencyState = when {
            isLineChanged -> {
                controller.showFieldsLineSelected()
                controller.ticketLineId?.let(::provideLineSelection)
                TicketFieldsDependencyState.CHOOSE_LINE
            }
            isKindChanged -> {
                controller.ticketKindId?.let { kindId ->
                    controller.setDisableTypeMenuButton(isDisabled = false)
                    provideKindSelection(kindId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
            else -> {
                // Falls back to the kind selected on ticketData when the controller has none.
                val kindId = controller.ticketKindId ?: run {
                    ticketData?.kinds?.firstOrNull { ticketKind ->
                        ticketKind.id == ticketData?.selectedKind?.id
                    }?.let { }
                    ticketData?.selectedKind?.id
                }
                val typeId = controller.ticketTypeId
                if (kindId != null && typeId != null) {
                    controller.clearAdditionalFields()
                    provideTypeSelection(kindId, typeId)
                }
                TicketFieldsDependencyState.CHOOSE_TYPE
            }
        }
        return dependencyState
    }

    /**
     * In CREATE mode a new kind model is built. Each of its types gets the additional fields of
     * all the kind's types combined: types T1 with f1 and T2 with f2 both get [f1, f2]. An unknown
     * id gives an empty name and no types.
     */
    fun setSelectedKind(kindId: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val kinds = ticketData?.kinds ?: listOf()
                val selectedKind = kinds.find { it.id == kindId }
                val kindsTypes = kinds.find { it.id == kindId }?.types ?: listOf()
                val types = kindsTypes.flatMap { it.additionalFields }
                ticketData?.setSelectedKind(
                    TicketKindModel(
                        id = kindId,
                        name = selectedKind?.name ?: "",
                        types = kindsTypes.map { type ->
                            TicketTypeModel(type.id, type.name, additionalFields = types)
                        })
                )
            }

            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.setKindID(kindId)
        }
    }

    fun closeTicket() {
        navigator.closeTicketStage()
    }

    /**
     * Sets the close flag before saving and waits for the save coroutine to finish.
     */
    fun saveAndCloseTicket() = launch(coroutineContext) {
        ticketAboutToSaveAndClose = true
        provideSaveClick(true).join()
    }

    /**
     * Without ticket data, CREATE mode loads the creation data and returns; the finally block
     * still reports a failed save. A successful first save switches to VIEW and updates the title.
     * After any successful save the model is reloaded from cache and file progress is followed
     * again.
     */
    fun provideSaveClick(closeTicketIfSuccess: Boolean) = launch(saveTicketExceptionHandler) {
        var isSuccess = false
        try {
            // Without loaded ticket data there is nothing to save
            val ticketData = this@TicketsFragment.ticketData ?: run {
                if (ticketDataAction == TicketDataAction.CREATE) {
                    withContext(this@TicketsFragment.coroutineContext) {
                        loadTicketDataForCreate()
                    }
                }
                return@launch
            }
            // Dispatches to saveNewTicket or saveEditTicket on bgDispatcher according to the
            // current mode.
            isSuccess = withContext(bgDispatcher) { saveTicketInBackground(ticketData) }
            if (!isSuccess)
                controller.showTabWithErrors()
            else {
                if (ticketDataAction == TicketDataAction.CREATE) {
                    ticketDataAction = TicketDataAction.VIEW
                    controller.changeEmptyFilesListPlaceholder(false)
                    navigator.changeStageTitle(tr("tickets.stage_edit_title") + createWindowTitleInfo())
                }
                controller.setDeadlineValid()
                updateTicketModelFromCacheAfterSave()
                ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)
                controller.addEyeButtonToScene()
            }
        } finally {
            withContext(this@TicketsFragment.coroutineContext) { finishSaveClick(isSuccess, closeTicketIfSuccess) }
        }
    }

    /**
     * A missing model or no changes counts as success without a request. An incomplete model
     * highlights the required fields and returns false. A null transaction id throws
     * IllegalStateException, and errors from editTicket propagate to the caller. Text fields are
     * trimmed before sending.
     */
    private suspend fun saveEditTicket(ticketId: String?, ticketTransactionId: String?): Boolean
    {
        val model = editTicketModel
        if (model == null || !model.hasAnyChanges())
        {
            controller.setValidTextAreaFields()
            LogUtils.info("TicketsFragment", "No changes for save")
            return true
        }
        if (isEditTicketReadyToSave())
        {
            val editTicketModelSaved = editTicketModel
            if (editTicketModelSaved == null)
            {
                LogUtils.info("TicketsFragment", "Edit ticket model not created...")
                LogUtils.info("TicketsFragment", "Ticket save success...")
                return true
            }
            withContext(coroutineContext)
            {
                stopCheckChangesTimer()
                controller.setDisabledTextAreaFields()
                controller.showLoading()
                onToastInfoSuccess(strings.information_save_ticket)
            }

            ticketDataInteractor.editTicket(
                ticketId = ticketId,
                ticketTransactionId = ticketTransactionId ?: throw IllegalStateException(),
                ticketChannelId = editTicketModelSaved.channelID,
                ticketStatusId = editTicketModelSaved.statusID,
                ticketKindId = editTicketModelSaved.kindID,
                ticketTypeId = editTicketModelSaved.typeID,
                ticketExecutorId = editTicketModelSaved.executorID,
                ticketSummary = editTicketModelSaved.summary?.trim(),
                ticketDuration = editTicketModelSaved.duration.toInt(),
                ticketDescription = editTicketModelSaved.description?.trim(),
                ticketSolution = editTicketModelSaved.solution?.trim(),
                ticketPriority = editTicketModelSaved.priority?.priority?.toEntity(),
                ticketEndTime = editTicketModelSaved.deadline,
                ticketAdditionalField = editTicketModelSaved.additionalFields.map { it.id to it.value },
            )
            LogUtils.info("TicketsFragment", "Ticket save success...")
            return true
        }
        else
        {
            LogUtils.info("TicketsFragment", "Ticket not ready to save, check required fields...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
    }

    /**
     * A missing model is reported like an incomplete one. After a successful createTicket, the
     * client-side id becomes ticketID and the stage id, so the window now belongs to the saved
     * ticket.
     */
    private suspend fun saveNewTicket(): Boolean
    {
        val ticketDataModelSaved = ticketData
        if (ticketDataModelSaved == null)
        {
            LogUtils.info("TicketsFragment", "Ticket data model not created...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
        if (isNewTicketReadyToCreate(ticketDataModelSaved))
        {
            withContext(coroutineContext)
            {
                stopCheckChangesTimer()
                controller.setDisabledTextAreaFields()
                controller.showLoading()
                onToastInfoSuccess(strings.information_save_ticket)
            }

            ticketDataInteractor.createTicket(
                ticketId = ticketDataModelSaved.id,
                ticketChannelId = ticketDataModelSaved.selectedChannel.id,
                ticketStatusId = ticketDataModelSaved.selectedStatus.id,
                ticketKindId = ticketDataModelSaved.selectedKind!!.id,
                ticketTypeId = ticketDataModelSaved.selectedType!!.id,
                ticketSupportLineId = ticketDataModelSaved.supportLine.id,
                ticketInitiatorId = ticketDataModelSaved.initiator?.id ?: "",
                ticketExecutorId = ticketDataModelSaved.executor.id,
                ticketSummary = ticketDataModelSaved.summary?.trim(),
                ticketDuration = ticketDataModelSaved.duration.toInt(),
                ticketDescription = ticketDataModelSaved.description?.trim(),
                ticketSolution = ticketDataModelSaved.solution?.trim(),
                ticketPriority = ticketDataModelSaved.priority.priority.toEntity(),
                ticketEndTime = ticketDataModelSaved.deadline,
                ticketAdditionalField = ticketDataModelSaved.additionalFields.map {
                    // Additional field values are trimmed before they are sent, like the text
                    // fields.
                    it.value.let { field -> field.id to field.value.trim() }
                },
            )

            ticketID = ticketDataModelSaved.id
            setStageId(ticketDataModelSaved.id)
            withContext(coroutineContext)
            {
                onToastInfoSuccess(strings.information_success_save_new_ticket)
            }
            LogUtils.info("TicketsFragment", "Ticket save success...")
            return true
        }
        else
        {
            LogUtils.info("TicketsFragment", "Ticket not ready to save, check required fields...")
            withContext(coroutineContext)
            {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }
    }

    /**
     * Only the line field gets focus. The solution is highlighted only when the edit model
     * requires one, and the deadline is either highlighted or marked valid.
     */
    private fun highlightRequiredFields()
    {
        onLineRequire(true)
        onInitiatorRequire(false)
        onKindRequire(false)
        onTypeRequire(false)
        if (editTicketModel?.isSolutionRequire == true)
        {
            onSolutionRequire()
        }
        if (!controller.isDeadlineValid())
        {
            controller.highlightDeadline(false)
        }
        else
        {
            controller.setDeadlineValid()
        }
    }
    override fun getController(): TicketsController {
        return super.getController() as TicketsController
    }

    /**
     * The deadline is checked only for non-completed tickets whose deadline field is not forced
     * text.
     */
    private suspend fun isEditTicketReadyToSave(): Boolean {
        val isReady = editTicketModel?.isReadyToSave() ?: false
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

    /**
     * For an invalid deadline, the flag passed to highlightDeadline is readiness to create in
     * CREATE mode. In the other modes it is save readiness, or kind and type both set; && binds
     * tighter than ||.
     */
    fun hightlightDeadiline(deadline: String) {
        if ((!controller.isDeadlineValid()
                        || (!controller.isDeadlineForcedText() && !controller.isDeadlineValidDate(deadline)))
        ) {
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

    /**
     * A spec viewer without service-desk access gets every field disabled.
     */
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

    /**
     * The IRequiredTicketFieldsListener callbacks below forward to the matching highlight on the
     * controller.
     */
    override fun onKindRequire(withFocus: Boolean) {
        controller.highlightKind(withFocus = withFocus)
    }

    override fun onTypeRequire(withFocus: Boolean) {
        controller.highlightType(withFocus = withFocus)
    }

    /**
     * Summary and description are highlighted only when they are empty; the solution is
     * highlighted unconditionally.
     */
    override fun onSummaryRequire() {
        if (controller.isSummaryEmpty())
            controller.highlightSummary(hightlight = true, withFocus = true)
    }

    override fun onDescriptionRequire() {
        if (controller.isDescriptionEmpty())
            controller.highlightDescription(hightlight = true, withFocus = true)
    }

    override fun onSolutionRequire() {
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

    /**
     * Resets the search text and re-enables cloud search so the next search starts from the first
     * page.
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
        if (searchJob == null || searchJob?.isCancelled == true) {
            searchJob = searchJob()
        }
    }

    // Debounces read marks and sends them on the background dispatcher
    private fun createNewSendReadMarkJob() {
        // Sending happens on bgDispatcher through flowOn, 500 ms after the last ticket id is
        // emitted.
        if (sendReadMarkJob == null || sendReadMarkJob?.isCancelled == true) {
            sendReadMarkJob = sendReadMarkFlow
                    .debounce(500L)
                    .onEach { text -> ticketDataInteractor.sendReadMark(text) }
                    .flowOn(bgDispatcher)
                    .launchIn(this)
        }
    }

    /**
     * The draft is saved unless a message is being edited. The search, read-mark and initiator
     * jobs, the screen listener, the model and XMPP listeners and the writer jobs are all released
     * before the base class is destroyed.
     */
    override fun onDestroy() {
        if (!controller.isEditPaneOpen()) saveMessageDraft()
        cancelSearchJob()
        cancelSendReadMarkJob()
        loadCloudInitiatorsJob.cancel()
        screenDevices.removeListener(screensListener)
        screensListener = null
        destroyListeners()
        destroyWritersJob()
        super.onDestroy()
    }

    /**
     * Detaches this fragment from both models, from XMPP events and from file progress so it
     * receives no callbacks afterwards.
     */
    private fun destroyListeners() {
        editTicketModel?.setRequiredFieldsListener(null)
        editTicketModel?.setChangesListener(null)
        ticketData?.setRequiredFieldsListener(null)
        xmppInteractor.removeXmppEventListener(this)
        ticketFilesInteractor.unsubscribeToProgress(this)
    }

    fun getNameFragment(): String {
        return javaClass.name
    }

    fun changePopupState() {
        controller.changePopupState()
    }

    /**
     * @brief   Отобразить диалог с ошибками в заявке
     * @param   errorCodes - список кодов причины ошибки
     */
    suspend fun showTicketErrorDialog(errorCodes: List<String>) {

        // runBlocking runs the block returned by showTicketErrorDialogBlock to completion, so the
        // navigation request ends only when that block ends.
        navigator.setRequestNavigation {
            runBlocking(block = showTicketErrorDialogBlock(this, errorCodes))
        }

        navigator.requestNavigation()
    }

    /**
     * @brief   Подсветить поля заявки по кодам ошибок и открыть вкладку с ошибками
     */
    fun highlightFieldsByErrors(errorList: List<String>) {

        // Each code is compared with the TicketErrorCodes values, and unmatched codes are ignored.
        // Status and transition errors highlight nothing. The error tab opens at the end even if
        // nothing was highlighted.
        for(error in errorList) {

            when {

                // The five hidden additional-field codes pass their own value to
                // highlightAdditionalField, which extracts the field name from it.
                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value-> {
                    highlightAdditionalField(TicketErrorCodes.SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value, true)
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value -> {
                    highlightAdditionalField(
                        TicketErrorCodes.SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value,
                        true
                    )
                }

                error == TicketErrorCodes.SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value
                        || error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value -> {
                    getController().highlightLine(false, true)
                    getController().highlightInitiator(false)

                }

                error == TicketErrorCodes.SD_SR_SUPPORTLINE_IS_DELETED.value -> {
                    getController().highlightLine(false, true)
                }

                error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value -> {
                    getController().highlightLine(false, true)
                    getController().highlightExecutor(false)
                }

                error == TicketErrorCodes.SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_NOT_EXISTS.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_NOT_ALLOWED.value
                        || error == TicketErrorCodes.SD_SR_TRANSITION_EMPTY.value
                        || error == TicketErrorCodes.SD_SR_STATUS_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_STATUS_HISTORY_WRITE_FAILED.value
                        || error == TicketErrorCodes.SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value -> {}

                // Reruns the required-field check on the model that holds the edits in the current
                // mode.
                error == TicketErrorCodes.SD_SR_SOME_PROPERTIES_IS_EMPTY.value -> {

                    when(ticketDataAction) {

                        TicketDataAction.CREATE -> { ticketData?.checkRequiredFields() }
                        TicketDataAction.VIEW, TicketDataAction.COMPLETED -> { editTicketModel?.checkRequiredFields() }

                    }

                }

                error == TicketErrorCodes.SD_SR_SERVICEKIND_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value
                        || error == TicketErrorCodes.SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value -> {
                    getController().highlightKind(false, true)
                }

                error == TicketErrorCodes.SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value
                        || error == TicketErrorCodes.SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value -> {
                    getController().highlightKind(false, true)
                    getController().highlightType(false)
                }

                error == TicketErrorCodes.SD_SR_RESULT_OVER_LENGTH.value
                        || error == TicketErrorCodes.SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value -> {
                    getController().highlightSolution(false, true)
                }

                error == TicketErrorCodes.SD_SR_REQUESTTYPE_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value -> {
                    getController().highlightType(false, true)
                }

                error == TicketErrorCodes.SD_SR_INITIATOR_IS_DELETED.value -> {
                    getController().highlightInitiator(false, true)
                }

                error == TicketErrorCodes.SD_SR_EXECUTOR_IS_DELETED.value -> {
                    getController().highlightExecutor(false, true)
                }

                error == TicketErrorCodes.SD_SR_DURATION_EXCEEDED.value -> {
                    getController().setDurationError(true, true)
                }

                error == TicketErrorCodes.SD_SR_DESCRIPTION_OVER_LENGTH.value -> {
                    getController().highlightDescription(false)
                }

                error == TicketErrorCodes.SD_SR_CHANNEL_IS_DELETED.value
                        || error == TicketErrorCodes.SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value -> {
                    getController().highlightChannel(false, true)
                }

                error == TicketErrorCodes.SD_SR_AUTHOR_IS_EMPTY.value -> {
                    getController().highlightAuthor(false, true)
                }

            }

        }

        getController().showTabWithErrors()

    }

    /**
     * Takes the text after "SD_SR_ADDITIONAL_" up to the next underscore: for
     * "SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN" the field name is "FIELD1".
     */
    private fun highlightAdditionalField(errorCode: String, withFocus: Boolean = false) {

        val field = errorCode.substringAfter("SD_SR_ADDITIONAL_").substringBefore("_")

        getController().highlightAdditionalField(field, withFocus)

    }

    override suspend fun updateXmppConnectionState(connectionState: ConnectionState, isFirstConnectionAfterStart: Boolean) {
        // Runs the block returned by updateXmppConnectionStateBlock on bgDispatcher.
        withContext(bgDispatcher, updateXmppConnectionStateBlock(connectionState, this))
    }

    /**
     * @brief   Состояние заявки
     */
    private fun getTicketState(): TicketDataAction {
        return ticketDataAction
    }
    // endregion

    override fun onLocaleChange() {
        // Retranslates everything that shows translated text: the title, the kind and type
        // placeholders, the priorities and the history.
        super.onLocaleChange()

        // Builds the title from the mode: create title, or edit or view title with the number and
        // date suffix.
        ticketsWindow.title = when (getTicketState()) {
            TicketDataAction.CREATE -> tr("tickets.stage_create_title")
            TicketDataAction.VIEW -> "${tr("tickets.stage_edit_title")}${createWindowTitleInfo()}"
            TicketDataAction.COMPLETED -> "${tr("tickets.stage_view_title")}${createWindowTitleInfo()}"
        }

        val controller = controller
        val currentSelectedType = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        val currentSelectedKind = when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }

        val kinds = ticketData?.kinds ?: listOf()

        // Types offered are those of the previously chosen kind
        val types =  kinds.find { it.id == previousKindId }?.types ?: listOf()

        if (types.isEmpty() && previousKindId.isNotNullOrEmpty()) {
            controller.setType("" to tr("tickets.parameters.no_selection_options"))
            controller.changeTypesDisabled(true)
        } else {
            if (currentSelectedType != null) {
                val model = types.find { it.id == currentSelectedType }
                if (model != null) {
                    controller.setType(model.id to model.name)
                } else {
                    showDefaultType()
                }
            } else {
                // Without a chosen type, CREATE mode locks the type menu while the other modes
                // leave it enabled.
                when (ticketDataAction) {
                    TicketDataAction.CREATE -> controller.changeTypesDisabled(true)
                    TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controller.changeTypesDisabled(false)
                }
                showDefaultType()
            }

            if (currentSelectedKind != null) {
                val model = kinds.find { it.id == currentSelectedKind }
                if (model != null) {
                    controller.setKind(model.id to model.name)
                    // Every mode enables the type menu when the chosen kind is found.
                    when (ticketDataAction) {
                        TicketDataAction.CREATE, TicketDataAction.VIEW, TicketDataAction.COMPLETED ->
                            controller.changeTypesDisabled(false)
                    }
                } else {
                    showDefaultKind()
                }
            }
        }

        controller.clearPriorities()

        val ticketData = ticketData
        if (ticketData != null) {
            // For a saved ticket, the label is redrawn and the history is rebuilt and replaced as
            // a whole in the background.
            if (ticketID != null) {
                controller.setTicketLabel(ticketData.number, ticketData.creationTime)
                launch(bgDispatcher) {
                    ticketHistoryAsync = createTicketHistoryAsync().await()
                    ticketHistoryAsync?.items?.let {
                        updateAllItems(it)
                    }
                }
            }

            controller.fillPriorities(
                *ticketData.priorities
                .map { it.priority.name to it.title.toString() }.toTypedArray())
            controller.setPriority(ticketData.priority.priority.name to ticketData.priority.title.toString())
        } else {
            // Without ticket data, all priorities except UNKNOWN are offered and STANDARD is
            // selected.
            controller.fillPriorities(
                *TicketPriorityModel.Priority.values().toList().let { it -
                    TicketPriorityModel.Priority.UNKNOWN }
                    .map { it.name to it.text }.toTypedArray())
            controller.setPriority(TicketPriorityModel.Priority.STANDARD.let { it.name to it.text })
        }
    }

    /**
     * Deferred result on bgDispatcher; null when no ticket id exists yet.
     */
    internal fun createTicketHistoryAsync() = async(bgDispatcher) {
        val ticketID = ticketID ?: return@async null

        return@async ticketHistoryModelFabric.create(ticketID, currentUser?.id)
    }

    /**
     * Returns a sorted view of the history list.
     */
    fun getHistoryList() : ObservableList<BaseMessageModel> {
        return getSynchronizedItemsList().sorted()
    }

    /**
     * Events for other tickets are ignored; for this ticket the message field is re-initialised
     * with false.
     */
    private suspend fun handleTicketAdd(ticketID: String?) {
        if (ticketID == this.ticketID) {
            withContext(coroutineContext) {
                controller.initMessageField(false)
            }
        }
    }

    /**
     * Events for other tickets are ignored; this ticket's history is rebuilt and replaces the
     * list.
     */
    private fun handleTicketUpdate(ticketID: String) = launch(bgDispatcher) {
        if (ticketID == this@TicketsFragment.ticketID) {
            ticketHistoryAsync = createTicketHistoryAsync().await()
            ticketHistoryAsync?.items?.let {
                updateAllItems(it)
            }
        }
    }

    private fun isStageInFocus() : Boolean {
        return navigator.stage.isFocused
    }

    /**
     * A connected client is opened by the key "initiatorID-supportLineID". Otherwise the cached
     * cloud client is passed instead of an id.
     */
    fun showInitiatorChat(initiatorID: String, supportLineID: String) = launch(coroutineContext) {
        val client = ticketDataInteractor.getClientUser(
            initiatorID,
            supportLineID
        )
        if (client.isConnected()) {
            onOpenClientChatClick("$initiatorID-$supportLineID", null)
        } else {
            val cloudClient = ticketDataInteractor.getCloudClientUserFromCache(
                initiatorID,
                supportLineID
            )
            onOpenClientChatClick(null, cloudClient)
        }
    }

    fun showLineChat(supportLineID: String) = launch(coroutineContext) {
        onOpenLineChatClick(supportLineID)
    }

    // Reports on the fragment's context whether the client could be loaded
    fun checkClientIsConnected(
        initiatorID: String,
        supportLineID: String,
        doAfter: ((Boolean) -> Unit)? = null
    ) = launch(bgDispatcher) {
        // Any exception from the lookup reports false; the callback runs on the fragment's context
        // in both cases.
        try {
            ticketDataInteractor.getClientUser(
                initiatorID,
                supportLineID
            )
            withContext(this@TicketsFragment.coroutineContext) {
                doAfter?.invoke(true)
            }
        } catch (e: Exception) {
            LogUtils.warning("TicketsFragment", "Can't find client with id = $initiatorID")
            withContext(this@TicketsFragment.coroutineContext) {
                doAfter?.invoke(false)
            }
        }
    }

    /**
     * Saves the scroll value, waits 100 ms and then applies it again.
     */
    fun updateScrollPaneVvalueOnMaximized() = launch(coroutineContext) {
        controller.saveVvalueBeforeMaximized()
        delay(100)
        controller.setVvalueAfterMaximized()
    }

    /**
     * A new ticket event re-initialises the message field and rebuilds the history.
     */
    override suspend fun onTicketAdd(ticketId: String) {
        handleTicketAdd(ticketId)
        handleTicketUpdate(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        handleTicketUpdate(ticketId)
    }

    /**
     * If the counterpart matches the current user's, the post is shown, or the department when the
     * post is empty. Otherwise the brand name is shown for own tickets and the short name for the
     * rest, with an unknown-company fallback. Example: a colleague with post "Engineer" gives
     * ("Engineer", POST). With both the user and the counterpart null, the ids compare equal and
     * the post branch can apply.
     */
    fun defineCellSecondLineText(
        post: String?,
        department: String?,
        counterpartEntity: CounterpartEntity?,
        isMyTicket: Boolean
    ): Pair<String, SecondLineMeaning> = if (isNotNullOrEmpty(post) && counterpartEntity?.id == currentUser?.counterpartId) {
        post!! to SecondLineMeaning.POST
    } else if (isNotNullOrEmpty(department) && counterpartEntity?.id == currentUser?.counterpartId) {
        department!! to SecondLineMeaning.DEPARTMENT
    } else if (isMyTicket) {
        (counterpartEntity?.brandName ?: tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
    } else {
        (counterpartEntity?.shortName ?: tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
    }

    /**
     * False when there is no data or no selected status.
     */
    fun checkCurrentStatusIsFinished(): Boolean =
        ticketData?.selectedStatus?.isStatusFinished() ?: false

    /**
     * Never allowed on a finished status. Otherwise, the current user must be the initiator and
     * the author of the file, or a spec viewer.
     */
    fun checkCanDeleteFile(fileId: String): Boolean {
        val deletedFile = ticketFilesItems.find { it.fileId == fileId }
        val isFileAuthorInitiator = ticketData?.initiator?.id == currentUser?.id &&
            deletedFile?.authorId == ticketData?.initiator?.id
        return ticketData?.selectedStatus?.isStatusFinished() != true
                && (isFileAuthorInitiator || ticketData?.isSpecViewer == true)
    }

    /**
     * Save-as needs either a finished local copy or an XMPP connection for downloading.
     */
    fun checkCanSaveAsFile(fileId: String): Boolean {
        val currentFileModel = ticketFilesItems.firstOrNull { it.fileId == fileId }
        val isFileLoaded = currentFileModel?.fileProcessStatus == FileProcessStatus.LOADED
        return isFileLoaded || xmppInteractor.isConnected()
    }

    /**
     * Проверяет является ли тикет доступным только для просмота
     */
    fun checkTicketInViewMode() =
        ticketData?.let { !it.isCompleted && isCurrentUserInitiator() } == true || ticketDataAction == TicketDataAction.VIEW

    /**
     * Возвращает информацию является ли пользователь инициатором или нет
     */
    fun isCurrentUserInitiator() =
        currentUser?.id?.let { ticketData?.initiator?.id == it } ?: false

    /**
     * Возвращает текущий выбранный статус
     */
    fun getSelectedStatus() =
        ticketData?.getSelectedStatus()

    /**
     * Сохраняет позицию разделителя
     */
    fun saveDividerPosition(dividerPosition: Double) = launch(bgDispatcher) {
        // Emitting into the dropping buffer never suspends; the debounced collector saves the last
        // value.
        dividerPositionWriterFlow.emit(WindowListWidth(dividerPosition))
    }

    /**
     * Событие связанное с изменением размера или позиции окна
     */
    fun onStageDimensionChange(size: IWindowDimension) {
        // tryEmit always succeeds because of the dropping buffer; dimension types not listed here
        // are ignored.
        when (size) {
            is WindowSize -> windowSizeWriterFlow.tryEmit(size)
            is WindowPosition -> windowPositionWriterFlow.tryEmit(size)
            is WindowState -> windowStateWriterFlow.tryEmit(size)
        }
    }

    /**
     * Attaches the screen listener, then keeps the saved x and y only if some screen contains that
     * point. For a maximized window with a negative y, 0 is used for the lookup. If the monitor
     * holding the saved point is gone, the window is centered instead.
     */
    fun restorePosition() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        var inAvailableScreen = false

        screenDevices.addListener(screensListener)
        val ticketPosY = if (prefs.ticketStageIsMaximized && prefs.ticketStagePosY < 0)
            .0 else prefs.ticketStagePosY

        val d = screenDevices.map { it.bounds }.firstOrNull {
            it.contains(Point2D(prefs.ticketStagePosX, ticketPosY))
        }
        if (d != null) {
            ticketsWindow.apply {
                x = prefs.ticketStagePosX
                y = prefs.ticketStagePosY
            }
            inAvailableScreen = true
        }
        if (!inAvailableScreen) {
            ticketsWindow.centerOnScreen()
        }
    }

    /**
     * A zero width or height means no saved size, so the window sizes itself to its scene. The
     * minimums are cleared here and set again in setWindowMinSize.
     */
    fun restoreSize() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        ticketsWindow.apply {
            isMaximized = prefs.ticketStageIsMaximized
            isFullScreen = prefs.ticketStageIsFullScreen
            if (prefs.ticketStageWidth == 0.0 || prefs.ticketStageHeight == 0.0) {
                sizeToScene()
            } else {
                width = prefs.ticketStageWidth
                height = prefs.ticketStageHeight
            }
            minWidth = 0.0
            minHeight = 0.0
        }

    }

    /**
     * Фиксирует минимальные размеры окна с учетом DPI
     * @param needCorrectPosition - Корректировать ли позицию окна
     */
    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        val prefs = preferenceInteractor.getUserApplicationPreferences()

        // Used only on the primary-screen branch, to center the window by its root size.
        val localRootBounds = rootView!!.boundsInLocal

        if (needCorrectPosition) {
            // Наиболее предпочтительный экран: тот, где заданная область окна имеет наибольшую площадь пересечения с bounds экрана
            val windowRect = javafx.geometry.Rectangle2D(
                prefs.ticketStagePosX,
                prefs.ticketStagePosY,
                prefs.ticketStageWidth,
                prefs.ticketStageHeight
            )

            // Picks the screen whose bounds overlap the saved rectangle most. Example: window
            // (1900, 0, 100×100) with screens 0–1920 and 1920–3840 wide overlaps them by 2000 and
            // 8000, so the second screen wins. With no overlap, the primary screen is used.
            val chosenScreen =
                screenDevices
                    .map { s ->
                        val b = s.bounds
                        val overlap =
                            intersectWindow(b, windowRect)
                                ?.let { ir -> ir.width * ir.height } ?: 0.0
                        s to overlap
                    }
                    .maxByOrNull { it.second }
                    ?.takeIf { it.second > 0 }
                    ?.first ?: Screen.getPrimary()

            val bounds = chosenScreen.visualBounds

            // Also sets currentScreen, which caps the minimum size at this screen's visual bounds;
            // that keeps the coerceIn ranges below non-empty.
            defaultMinSize(chosenScreen)

            if (!prefs.ticketStageIsMaximized && !prefs.ticketStageIsFullScreen) {
                // A coordinate of -1 marks a position that was never saved.
                val isNoPositionSaved = prefs.ticketStagePosX == -1.0 || prefs.ticketStagePosY == -1.0

                if (!isNoPositionSaved) {
                    // Size is clamped between the minimum and the visible area, and position so
                    // the whole window stays inside it. Example: width 800 on a screen from 0 to
                    // 1920 limits x to 0–1120.
                    val correctWidth = prefs.ticketStageWidth.coerceIn(ticketsWindow.minWidth, bounds.width)
                    val correctHeight = prefs.ticketStageHeight.coerceIn(ticketsWindow.minHeight, bounds.height)

                    val correctPosX = prefs.ticketStagePosX.coerceIn(bounds.minX, bounds.maxX - correctWidth)
                    val correctPosY = prefs.ticketStagePosY.coerceIn(bounds.minY, bounds.maxY - correctHeight)

                    ticketsWindow.let {
                        it.x = correctPosX
                        it.y = correctPosY
                        it.width = correctWidth
                        it.height = correctHeight
                    }
                } else {
                    // Without a saved position, the window is centered at its minimum size.
                    ticketsWindow.let {
                        it.x = bounds.minX + (bounds.width - it.minWidth) / 2
                        it.y = bounds.minY + (bounds.height - it.minHeight) / 2
                        it.width = it.minWidth
                        it.height = it.minHeight
                    }
                }
            }
        } else {
            // Without position correction, only the primary screen is used, and a non-maximized
            // window is centered by its root bounds.
            defaultMinSize(Screen.getPrimary())
            if (!prefs.ticketStageIsMaximized) {
                ticketsWindow.let {
                    Screen.getPrimary().bounds.let { bounds ->
                        it.x = bounds.width / 2 - (localRootBounds.width / 2)
                        it.y = bounds.height / 2 - (localRootBounds.height / 2)
                    }
                }
            }
        }

        // From now on, a scale change may recompute the minimum size.
        firstRun = false
    }

    /**
     * Rectangles that are disjoint or only touch give null. For example, (0, 0, 10, 10) and (5, 5,
     * 10, 10) give (5, 5, 5, 5).
     */
    private fun intersectWindow(boundsA: Rectangle2D, boundsB: Rectangle2D): Rectangle2D? {
        val ix = max(boundsA.minX, boundsB.minX)
        val iy = max(boundsA.minY, boundsB.minY)
        val exX = min(boundsA.maxX, boundsB.maxX)
        val ex = min(boundsA.maxY, boundsB.maxY)
        val w = exX - ix
        val h = ex - iy
        return if (w > 0 && h > 0) Rectangle2D(ix, iy, w, h) else null
    }

    private fun defaultMinSize(screen: Screen? = null) {
        val localRootBounds = rootView!!.boundsInLocal
        val localRootTopLeft = Point2D(localRootBounds.minX, localRootBounds.minY)
        val screenRootTopLeft = rootView!!.localToScreen(localRootTopLeft)


        // The window frame is measured as the offset of the root's screen position from the window
        // origin, with at least 8 px horizontally and 20 px vertically. A root at screen x 108 in
        // a window at x 100 gives 8.
        val xWindowPadding = ((screenRootTopLeft.x) - ticketsWindow.x).coerceAtLeast(8.0)
        val yWindowPadding = (screenRootTopLeft.y - ticketsWindow.y).coerceAtLeast(20.0) // 20 - TODO Вынести изменение под расчет что бы под разные OS работала

        // Minimum size is the stage's fixed minimum plus the frame on both sides.
        val minWidth = TicketStage.MIN_STAGE_SIZE.first + 2 * xWindowPadding
        val minHeight = TicketStage.MIN_STAGE_SIZE.second + 2 * yWindowPadding

        val oldScreen = currentScreen

        // Without an explicit screen, the last screen whose scale equals scaleX is used; if none
        // matches, the previous screen stays.
        if (screen == null) {
            screenDevices.forEach {
                if (it.outputScaleX == scaleX) {
                    currentScreen = it
                }
            }
        } else {
            currentScreen = screen
        }

        val maxHeight = currentScreen.visualBounds.height
        val maxWidth = currentScreen.visualBounds.width

        // The minimum never exceeds the visible area of the chosen screen.
        ticketsWindow.minWidth = minWidth.coerceAtMost(maxWidth)
        ticketsWindow.minHeight = minHeight.coerceAtMost(maxHeight)

        //если множитель приближения меньше предыдущего то лучше задавать макс размер
        if (currentScreen.outputScaleX < oldScreen.outputScaleX) {
            ticketsWindow.maxHeight = maxHeight
            ticketsWindow.maxWidth = maxWidth
        } else {
            ticketsWindow.maxHeight = Double.MAX_VALUE
            ticketsWindow.maxWidth = Double.MAX_VALUE
        }

        // The split pane's part width follows the new minimum width.
        controller.setSplitPanePartWidth(ticketsWindow.minWidth)
    }

    /**
     * Returns a sorted view of the attachments.
     */
    fun getFileList(): ObservableList<TicketFileModel> {
        return ticketFilesItems.sorted()
    }

    /**
     * Adds the new files to the current total. If a limit is exceeded, the files tab opens and the
     * matching dialog is launched, the size check taking precedence over the count check.
     */
    fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean {
        val currentFileSizeSum =
            (ticketFilesItems.sumOf { it.fileSize } + fileSize) / 1024f / 1024f
        val currentFilesCount = ticketFilesItems.size + fileCount

        val isFileSizeLimit = currentFileSizeSum <= FILESIZE_LIMIT_MB
        val isFileCountLimit = currentFilesCount <= FILES_COUNT_LIMIT

        if (!isFileCountLimit || !isFileSizeLimit) {
            controller.showFilesTab()
        }

        return if (!isFileSizeLimit) {
            LogUtils.debug(TAG, "Files limit error! Current files size = $currentFileSizeSum more than 100, show dialog")
            launch {
                showFileSizeLimitDialog()
            }
            false
        } else if (!isFileCountLimit) {
            LogUtils.debug(TAG, "Files limit error! Current files count = $currentFilesCount more than $FILES_COUNT_LIMIT, show dialog")
            launch {
                showFileCountLimitDialog()
            }
            false
        } else {
            true
        }
    }

    /**
     * Folders are dropped. A file equal to an attachment by MD5, size and name only gets its path
     * updated and is not uploaded again. The rest become new LOADING models and are uploaded; a
     * null MD5 throws IllegalStateException.
     */
    override fun prepareFilesToSend(files: List<File>) {
        val filesListWithoutFolder = files.filter { it.isFile }

        if (filesListWithoutFolder.isEmpty()) {
            return
        }

        val filesToAssign = filesListWithoutFolder.filter { file ->
            val md5 = FileUtils.calcMD5(file)
            val size = file.length()
            ticketFilesItems.any {
                it.fileHash == md5 &&
                it.fileSize == size &&
                it.fileName == file.name
            }
        }.toSet()

        val filesToAdd = filesListWithoutFolder.filter { it !in filesToAssign }

        // Update path for files already exist
        filesToAssign.forEach { newFile ->
            val md5 = FileUtils.calcMD5(newFile)
            val size = newFile.length()
            ticketFilesItems.firstOrNull {
                md5 == it.fileHash &&
                size == it.fileSize &&
                newFile.name == it.fileName
            }?.also {
                it.absoluteFilePath = newFile.absolutePath
                // The stored path is keyed by "ticketId-fileId", the same key used with
                // getFileByKey.
                ticketData?.id?.let { id ->
                    ticketFilesInteractor.updateFilePath(
                        ticketId = "$id-${it.fileId}",
                        path = newFile.absolutePath
                    )
                }
            }
        }

        val newFileModels = filesToAdd.map {
            TicketFileModel(
                fileName = it.name,
                fileSize = it.length(),
                fileHash = FileUtils.calcMD5(it) ?: throw IllegalStateException("File hash cannot be null")
            ).apply {
                absoluteFilePath = it.absolutePath
                fileProcessStatus = FileProcessStatus.LOADING
            }
        }

        sendFiles(newFileModels)
    }

    /**
     * Without a ticket id, nothing is added or sent. Each file is listed on the fragment context
     * before its upload request starts.
     */
    private fun sendFiles(files: List<TicketFileModel>) {
        launch(bgDispatcher) {
            val ticketId = ticketData?.id ?: return@launch
            files.forEach { ticketFileModel ->
                LogUtils.info(TAG, "Start upload file with name = ${ticketFileModel.fileName}, id = ${ticketFileModel.fileId}")
                // Show the file in the list on the fragment's context before the upload starts
                withContext(this@TicketsFragment.coroutineContext) {
                    ticketFilesItems.add(ticketFileModel)
                }
                ticketFilesInteractor.startLoadFile(
                    LoadTicketFileData.SendTicketFileData(
                        ticketId = ticketId,
                        fileId = ticketFileModel.fileId,
                        fileName = ticketFileModel.fileName,
                        fileHash = ticketFileModel.fileHash,
                        fileSize = ticketFileModel.fileSize,
                        absoluteFilePath = ticketFileModel.absoluteFilePath
                    )
                )
            }
        }
    }

    /**
     * Opens in the last-used folder if it still exists, otherwise the home folder. The parent of
     * the first chosen file is remembered. The files tab opens after a selection even when the
     * limits reject it; cancelling the chooser does nothing.
     */
    override fun showUploadActions() {
        val prefs = preferenceInteractor.getUserApplicationPreferences()
        val fileChooser = FileChooser().apply {
            title = tr("chat.file_chooser_title")
            initialDirectory =
                if (prefs.lastOpenDialogDirectory.isNotEmpty() && File(prefs.lastOpenDialogDirectory).exists()) {
                    File(prefs.lastOpenDialogDirectory)
                } else File(
                    getHomeDir()
                )
        }

        LogUtils.info(TAG, "fileChooser initial directory = ${fileChooser.initialDirectory}")
        fileChooser.showOpenMultipleDialog(navigator.getStage())?.let {
            preferenceInteractor.saveLastOpenDialogDirectory(it.first().parent)
            val newFilesSize = it.sumOf{ file -> file.length() }
            val newFilesCount = it.size
            if (isAcceptSendFiles(newFilesSize, newFilesCount)) {
                prepareFilesToSend(it)
            }
            if (it.isNotEmpty()) {
                controller.showFilesTab()
            }
        }
    }

    /**
     * Progress for other tickets is ignored.
     */
    override fun updateProgress(fileData: LoadTicketFileData, progress: Int) {
        if (ticketData?.id == fileData.ticketId) {
            updateDownloadFileProgress(
                ProgressUpdateEvent(
                    ticketId = fileData.ticketId,
                    fileId = fileData.fileId,
                    progress = progress
                )
            )
        }
    }

    /**
     * When a transfer of this ticket ends, the model is refreshed from its database row on the
     * fragment context; a missing model or row is skipped.
     */
    override suspend fun onUpdateFinished(fileData: LoadTicketFileData) {
        ticketData?.let { ticket ->
            if (ticket.id == fileData.ticketId) {
                val model = ticketFilesItems.find { it.fileId == fileData.fileId }
                if (model != null) {
                    getTicketFilesInteractor().getFileByKey("${fileData.ticketId}-${fileData.fileId}")?.let {
                        withContext(coroutineContext) {
                            updateFileFromDb(fileData, model, it, this@TicketsFragment)
                        }
                    }
                }
            }
        }
    }

    /**
     * The ticket of the first entry decides whether the batch belongs here. An invalid local copy
     * opens save-as and is marked invalid; a valid one is marked valid. When a limit was exceeded,
     * the size dialog takes precedence, and every file in the batch is removed from the database
     * and the list.
     */
    override suspend fun onErrorFile(
        fileListToCancel: List<LoadTicketFileData>,
        isSizeExceeded: Boolean,
        isCountExceeded: Boolean
    ) {
        val ticketId = fileListToCancel.firstOrNull()?.ticketId
        if (ticketData?.id != ticketId) {
            return
        }

        // Проверяем каждый проблемный файл
        fileListToCancel.forEach { fileToCancel ->
            ticketFilesItems.find { it.fileId == fileToCancel.fileId }?.let { model ->
                // Проверяем, можно ли использовать файл (валиден ли он)
                val isFileValid = checkIsFileValid(
                    filePath = model.absoluteFilePath,
                    fileHash = model.fileHash,
                    fileSize = model.fileSize
                )

                if (!isFileValid) {
                    // Файл невалиден
                    saveAsFileClick(model)
                    withContext(coroutineContext) {
                        onErrorFileInvalid(model)
                    }
                } else {
                    // Файл валиден
                    withContext(coroutineContext) {
                        onErrorFileValid(model)
                    }
                }
            }
        }

        // Показываем соответствующее диалоговое окно
        when {
            isSizeExceeded -> showFileSizeLimitDialog()
            isCountExceeded -> showFileCountLimitDialog()
        }

        // Если превышены ограничения, удаляем файлы из БД и UI
        if (isSizeExceeded || isCountExceeded) {
            fileListToCancel.forEach { fileToCancel ->
                // Удаляем из базы данных
                getTicketFilesInteractor().deleteFileFromDb("${fileToCancel.ticketId}-${fileToCancel.fileId}")

                // Удаляем из UI
                ticketFilesItems.find { it.fileId == fileToCancel.fileId }?.let { model ->
                    withContext(coroutineContext) {
                        removeFileFromList(this@TicketsFragment, model)
                    }
                }
            }
        }

        checkNeedEnabledDownloadAllButton()
    }

    /**
     * Hash and size are compared on bgDispatcher.
     */
    suspend fun checkIsFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean {
        return withContext(bgDispatcher) { FileUtils.checkIsFileValid(filePath, fileHash, fileSize) }
    }

    // Отмечает файлы, валидные на диске, и определяет, есть ли файлы для скачивания
    private suspend fun hasFilesToDownload(): Boolean {
        return withContext(bgDispatcher) {
            // Files that can be downloaded have a URL and are neither loading nor failed.
            val allFilesToDownload = ticketFilesItems.filter { file ->
                file.fileUrl.isNotEmpty() &&
                    file.fileProcessStatus != FileProcessStatus.LOADING &&
                    file.fileProcessStatus != FileProcessStatus.FAILED
            }

            val filesToDownload = allFilesToDownload.filter { file ->
                val valid = FileUtils.checkIsFileValid(file.absoluteFilePath, file.fileHash, file.fileSize)
                !valid
            }

            // The flag is rewritten for every file; files outside the candidate list are marked
            // valid.
            ticketFilesItems.forEach { file ->
                file.isFileValidOnDisk = !filesToDownload.contains(file)
            }

            // Offline, the button is enabled only when every candidate is already valid on disk,
            // so it can be copied; online, any candidate is enough.
            val isValidFilesAvailable = !allFilesToDownload.any { !it.isFileValidOnDisk }
            if (!getXmppInteractor().isConnected()) {
                allFilesToDownload.isNotEmpty() && isValidFilesAvailable
            } else {
                allFilesToDownload.isNotEmpty()
            }
        }
    }

    fun checkNeedActivateDownloadAllIcon() =
        launch(bgDispatcher) {
            checkNeedEnabledDownloadAllButton()
        }

    /**
     * While offline, only files already valid on disk count, so the result is true
     * only if there are files and none of them is invalid on disk.
     */
    fun hasAnyNotValidFileToDownload(): Boolean {
        val filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty()
                && it.fileProcessStatus != FileProcessStatus.LOADING
                && it.fileProcessStatus != FileProcessStatus.FAILED
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        return if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }

    /**
     * Uploads, which have an empty URL, are deleted from the server and disk before the
     * cancellation. All transfers are cancelled in one call, and every LOADING file then returns
     * to NONE with empty, determinate progress.
     */
    private suspend fun cancelAllLoadingFiles() {
        val ticketId = ticketData?.id ?: return
        val filesToDelete = ticketFilesItems.filter {
            it.fileProcessStatus == FileProcessStatus.LOADING
        }
        val filesWithTicketId = filesToDelete
            .map { file ->
                // Files without an URL are uploads; their local copy is removed.
                if (file.fileUrl.isEmpty()) {
                    deleteFile(file.fileId)
                    LoadTicketFileData.SendTicketFileData(
                        ticketId,
                        file.fileId,
                        file.fileName,
                        file.fileHash,
                        file.fileSize,
                        file.absoluteFilePath
                    )
                } else {
                    LoadTicketFileData.DownloadTicketFileData(
                        ticketId,
                        file.fileId,
                        file.fileName,
                        file.fileHash,
                        file.fileSize
                    )
                }
            }

        ticketFilesInteractor.cancelLoadFilesList(
            filesWithTicketId
        )
        withContext(this.coroutineContext) {
            ticketFilesItems
                .forEach {
                    when (it.fileProcessStatus) {
                        FileProcessStatus.LOADING -> {
                            it.fileProcessStatus = FileProcessStatus.NONE
                            it.loadingProgress?.percentProgress?.value = 0.0
                            it.loadingProgress?.isIndeterminate?.value = false
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Enables or disables the download-all button on the fragment context.
     */
    private suspend fun checkNeedEnabledDownloadAllButton() {
        val needActivate = hasFilesToDownload()
        if (!needActivate) {
            withContext(this.coroutineContext) {
                loadAllTicketFilesButton.disable()
            }
        } else {
            withContext(this.coroutineContext) {
                loadAllTicketFilesButton.enable()
            }
        }
    }

    /**
     * Only idle files are checked. One whose local copy does not match becomes BROKEN with
     * determinate progress at -1; the download-all button is refreshed afterwards.
     */
    private suspend fun checkAvailableFile(fileId: String) {
        val fileModel = ticketFilesItems.firstOrNull { it.fileId == fileId } ?: return
        if (fileModel.fileProcessStatus != FileProcessStatus.LOADING
            && fileModel.fileProcessStatus != FileProcessStatus.FAILED
        ) {
            val valid = checkIsFileValid(fileModel.absoluteFilePath, fileModel.fileHash, fileModel.fileSize)
            if (!valid) {
                withContext(this.coroutineContext) {
                    fileModel.fileProcessStatus = FileProcessStatus.BROKEN
                    fileModel.loadingProgress?.isIndeterminate?.value = false
                    fileModel.loadingProgress?.percentProgress?.value = -1.0
                }
            }
        }
        checkNeedEnabledDownloadAllButton()
    }

    /**
     * The menu is built after the availability check, so its entries reflect the updated status.
     */
    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double) =
        launch(bgDispatcher) {
            checkAvailableFile(fileId)
            val ticketFileModel = ticketFilesItems.firstOrNull { fileModel -> fileModel.fileId == fileId }
            if (ticketFileModel != null) {
                val contextMenuBuilder = controller.ticketFileContextMenuBuilder
                withContext(this@TicketsFragment.coroutineContext) {
                    FileContextMenu.showFileContextMenu(ticketFileModel, contextMenuBuilder, fileId, this@TicketsFragment, screenX, screenY)
                }
            }
        }

    fun checkNeedChangeFileStatus(fileId: String) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
    }

    fun getStatusFileById(fileId: String): FileProcessStatus? {
        return ticketFilesItems.firstOrNull { it.fileId == fileId }?.fileProcessStatus
    }

    /**
     * Both are false when no ticket data is loaded.
     */
    fun isKindsEmpty() = ticketData?.kinds?.isEmpty() ?: false
    fun isTypesEmpty() = ticketData?.getSelectedKind()?.types?.isEmpty() ?: false

    fun getAdditionFieldHints() =
        ticketData?.additionalFields?.values?.map { it.id to it.hint } ?: emptyList()

    /**
     * Without a ticket id, shadowing is reported as off.
     */
    fun getShadowingState() =
        ticketID?.let { ticketID -> ticketDataInteractor.getShadowingFromCache(ticketID) } ?: false

    fun updateShadowingState(state: Boolean) {
        if (ticketID == null) return
        launch(bgDispatcher) {
            ticketDataInteractor.updateShadowingState(ticketID!!, state)
        }
    }

    fun sendMessage(text: String) = launch(bgDispatcher) {
        sendMessageTask(text, this@TicketsFragment)
    }

    fun sendEditMessage(model: BaseMessageModel, text: String) = launch(bgDispatcher) {
        sendEditMessageTask(model, text, this@TicketsFragment)
    }

    fun sendDeleteMessage(model: BaseMessageModel) = launch(bgDispatcher) {
        sendDeleteMessageTask(model, this@TicketsFragment)
    }

    /**
     * Skipped without a ticket id. Text from the controller is stored with the quote details. A
     * null text deletes the stored draft, and an SQLException from that is only logged.
     */
    fun saveMessageDraft() = launch(bgDispatcher) {
        ticketID?.let {
            val text = controller.getTextForDraft()
            if (text != null) {
                val quote = controller.getQuoteForDraft()
                val quoteAuthor = controller.getQuoteAuthorForDraft()
                val date = controller.getQuoteDateForDraft()
                val authorId = controller.getAuthorIdForDraft()
                val messageId = controller.getQuoteMessageIdForDraft()
                val replyCords = controller.getQuoteReplyCoordsForDraft()
                val quotePreview = controller.getQuotePreviewForDraft()
                val quoteWithFile = controller.getQuoteWithFileForDraft()

                ticketDataInteractor.saveDraftMessage(
                    it,
                    text,
                    quote,
                    quoteAuthor,
                    date,
                    authorId,
                    messageId,
                    replyCords,
                    quotePreview,
                    quoteWithFile
                )
            } else {
                // No draft text left, so the stored draft is removed
                try {
                    ticketDataInteractor.deleteDraftMessage(it)
                } catch (e: SQLException) {
                    LogUtils.debug("TicketsFragment", e)
                }
            }
        }
    }

    override fun startQuoteMessage(messageIndex: Int) {
        historyList[messageIndex]?.let { controller.quoteMessage(it) }
    }

    fun hideSmilesPane() {
        if (EmojiPane.isActive()) {
            EmojiPane.hide()
        }
    }

    /**
     * Finds the first own history entry of type "MESSAGE" that is not quote-only, not deleted and
     * has timeToEditOrDelete greater than timeLeft.
     */
    override fun startEditMessage() {
        historyList.firstOrNull { messageModel ->
            (messageModel.author.id == currentUser?.id)
                    && (messageModel as TicketHistoryItemModel).run {
                historyMessageType == "MESSAGE"
                        && (timeToEditOrDelete > timeLeft)
                        && !isQuoteOnly
                        && isOwn
                        && (state != MessageState.DELETED)
            }
        }?.let { messageMode -> controller.editMessage(messageMode as TicketHistoryItemModel) }
    }

    /**
     * The optional callback travels with the update and is passed to emitNewItemsToList.
     */
    private suspend fun updateItems(items: List<BaseMessageModel>, doAfterUpdate: (suspend () -> Unit)? = null){
        val update = UpdateSynchronizedListModel.UpdateItems(items)
        update.doAfter = doAfterUpdate

        emitNewItemsToList(update)
    }

    private suspend fun updateAllItems(items: List<BaseMessageModel>){
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateAll(
                items
            )
        )
    }

    /**
     * The mark is queued only while the window is showing and focused and the history is not
     * empty.
     */
    suspend fun sendReadMark() = withContext(getBgDispatcher()) {
        val ticketId = getTicketID() ?: return@withContext
        val isTicketShowing = navigator.isWindowShowing() && isStageInFocus()
        if (isTicketShowing && getSynchronizedItemsList().isNotEmpty()) {
            sendReadMarkFlow.emit(ticketId)
        }
    }

    /**
     * The draft is read on the single background dispatcher and restored quote first, then text;
     * the spell check runs only if text was restored.
     */
    private fun getDraftMessage() = launch {
        getTicketID()?.let { ticketId ->
            // The draft is loaded in the background, restoring it happens on the fragment's context
            val entity = withContext(getBgSingleDispatcher()) {
                loadDraftEntity(ticketId)
            }
            entity?.let { draftEntity ->
                draftEntity.quote?.let { text ->
                    getController().restoreQuoteText(
                        draftEntity.messageId,
                        text,
                        draftEntity.author,
                        draftEntity.authorId,
                        draftEntity.date
                    )
                }
                draftEntity.text?.let { text ->
                    getController().restoreText(text)
                }
            }
            if (getController().messageFieldText.isNotEmpty()) {
                getController().checkSpelling()
            }

        }
    }

    private fun loadDraftEntity(ticketId: String): ChatDraftEntity? {
        return getController().loadDraftEntity(ticketId)
    }

    /**
     * A link that cannot be opened shows a non-blocking error dialog; onEmailClickFromChat does
     * the same for addresses.
     */
    fun openLinkFromChat(link: String) {
        val success = getLinkInteractor().openLink(link)

        if(!success)
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )

    }

    fun onEmailClickFromChat(email: String) {
        val success = getLinkInteractor().openMail(email)

        if(!success)
            navigator.showNonBlockingDialog(
                tr("modal_dialog.error"),
                tr("modal_dialog.do_not_open_link"),
                arrayOf(
                    DialogButtonModel(tr("app.ok"))
                )
            )
    }

    /**
     * A listed file takes the URL and path from its database row; an unlisted one is added from
     * that row. The button and history are refreshed either way.
     */
    override suspend fun onAddFile(fileId: String, ticketId: String) {
        if(ticketId == ticketData?.id) {
            val fileModel = getTicketFilesInteractor().getFileByKey("${ticketId}-${fileId}")

            withContext(coroutineContext){
                val foundedFile = ticketFilesItems.firstOrNull { it.fileId == fileId }
                if(foundedFile != null && fileModel != null) {
                    foundedFile.apply {
                        fileUrl = fileModel.url
                        absoluteFilePath = fileModel.filePath
                    }
                } else if(fileModel != null)
                     ticketFilesItems.add(TicketFileModel(fileModel))
                checkNeedEnabledDownloadAllButton()
                handleTicketUpdate(ticketId)
            }
        }
    }

    /**
     * Removes an expired file of this ticket and rebuilds the history.
     */
    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        if(ticketId == ticketData?.id) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }
                ?.also {
                    withContext(coroutineContext){
                        ticketFilesItems.remove(it)
                        checkNeedEnabledDownloadAllButton()
                    }
                }
            handleTicketUpdate(ticketId)
        }
    }

    /**
     * A download in progress is cancelled before the model is removed; the history is rebuilt even
     * if the file was not listed.
     */
    override suspend fun onDeleteFile(fileId:String, ticketId:String) {
        if (ticketId == ticketData?.id) {
            val model = ticketFilesItems.find {
                it.fileId == fileId
            }

            model?.let {
                if (it.fileProcessStatus == FileProcessStatus.LOADING) {
                    cancelDownloadFile(ticketId, it)
                }

                withContext(coroutineContext) {
                    ticketFilesItems.remove(it)
                    checkNeedEnabledDownloadAllButton()
                }
            }


            handleTicketUpdate(ticketId)
        }
    }

    /**
     * Catalogue events for kinds, types and statuses are not handled by this window.
     */
    override suspend fun onTicketKindUpdate(ticketKindID: String) {
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
    }

    /**
     * Shadowing changes of other tickets are ignored.
     */
    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean) {
        if (ticketId == this.ticketID)
            controller.setShadowingState(state)
    }

    /**
     * A new message is inserted and the read mark is queued; the edit and remove events only
     * update the stored state.
     */
    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId)
        sendReadMark()
    }

    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.EDITED)
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {

    }

    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.DELETED)
    }

    // Private
    private fun addOrUpdateHistoryMessage(ticketId: String, messageId: String, messageState: MessageState = MessageState.ORIGINAL) = launch(bgDispatcher) {
        // Runs updateHistoryMessage on bgDispatcher with the requested message state.
        updateHistoryMessage(ticketId, this@TicketsFragment, messageId, messageState)
    }

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // index -1 means the position is looked up by the item's id
        val ind = if (index == -1) {
            val id = synchronizedItemsList.indexOfFirst {
                it.id == newItem.id
            }
            if (id != -1) id else null
        } else index

        // A missing id leaves the list unchanged. An equal item is not written, so no change event
        // is fired for it.
        ind?.let {
            withContext(coroutineContext) {
                if (synchronizedItemsList[it] != newItem) {
                    synchronizedItemsList[it] = newItem
                }
            }
        }
    }

    private val writerJobChangeScaleObserver: (ObservableValue<out Number>, Number, Number) -> Unit =
        { _, _, newValue ->
            scaleX = newValue.toDouble()
            Platform.runLater {
                if (!firstRun) {
                    defaultMinSize()
                }
            }
        }

    /**
     * On the first fill, the items are sorted and the first item after the last one newer than
     * lastReadTime is marked, unless that item is the current user's own message. With no read
     * time, nothing is marked. The list is then filled, and showAtFirst runs if it was empty.
     */
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        val newFileItemsList = updateList.map { it as TicketHistoryItemModel }.sorted()

        if (synchronizedItemsList.isEmpty()) {

            val lastReadTicketMessage = newFileItemsList
                .lastOrNull { toLocal(it.changeTime).millis > (ticketData?.lastReadTime?.toServer()?.millis ?: Long.MAX_VALUE) }

            if (lastReadTicketMessage == null ||
                lastReadTicketMessage.historyMessageType != "MESSAGE" || !lastReadTicketMessage.authorIsCurrentUser) {

                val lastReadIndex = newFileItemsList.indexOf(lastReadTicketMessage)
                if (lastReadIndex != -1 && lastReadIndex != newFileItemsList.size - 1)
                    newFileItemsList[lastReadIndex + 1].isLastRead = true
            }

            withContext(coroutineContext) {
                val isEmptyList = synchronizedItemsList.size == 0

                synchronizedItemsList.addAll(newFileItemsList)

                if (isEmptyList) {
                    controller.showAtFirst()
                }
            }
            return
        }

        val modelsToRewrite = ArrayList<TicketHistoryItemModel>()
        val modelsToAdd = ArrayList<TicketHistoryItemModel>()

        // Нужно искать новое файл на основе id или messageId
        // не всегда приходит messageId, поэтому сначала сверяем модели по id

        // Собираем все id, которые трекаются моделью

        newFileItemsList.forEach { newModel ->
            val currentModel = synchronizedItemsList.firstOrNull { it.id == newModel.id }

            // Matching by id keeps the current isLastRead marker on the replacement.
            if (currentModel != null) {
                newModel.isLastRead = currentModel.isLastRead
                modelsToRewrite.add(newModel)
            }
        }

        // Теперь можно искать файлы для вставки

        val filesWithoutValidId = newFileItemsList - modelsToRewrite.toSet()

        // Messages without a matching id are matched again by textMessageId. Other entries are
        // added only if their id is absent.
        filesWithoutValidId.forEach { newModel ->
            if (newModel.historyMessageType == "MESSAGE") {
                val currentModelEquals = synchronizedItemsList
                    .firstOrNull { (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId }

                if (currentModelEquals != null) {
                    newModel.isLastRead = currentModelEquals.isLastRead
                    modelsToRewrite.add(newModel)
                } else
                    modelsToAdd.add(newModel)
            } else
                if (synchronizedItemsList.none { it.id == newModel.id })
                    modelsToAdd.add(newModel)
        }

        // Replacements are located by id, or for messages by textMessageId, and entries no longer
        // present are skipped.
        withContext(coroutineContext) {
            modelsToRewrite.forEach { newModel ->
                var index = synchronizedItemsList.indexOfFirst { it.id == newModel.id }
                if (index == -1 && newModel.historyMessageType == "MESSAGE")
                    index = synchronizedItemsList.indexOfFirst {
                        (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId
                    }
                if (index != -1)
                    synchronizedItemsList[index] = newModel
            }
        }

        // New entries that arrive while the window is hidden or unfocused mark the newest existing
        // entry as last read, unless a marker already exists.
        if (modelsToAdd.isNotEmpty() && (!navigator.isWindowShowing || !isStageInFocus())) {

            val isLastReadExist = synchronizedItemsList.any { it.isLastRead }

            if (!isLastReadExist)
                synchronizedItemsList.maxBy { it.date.millis }.isLastRead = true
        }

        withContext(coroutineContext) {
            synchronizedItemsList.addAll(modelsToAdd)
        }
    }

    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(coroutineContext) {
            synchronizedItemsList.removeAll(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(coroutineContext) {
            super.doOnRemoveAllItems()
        }
    }

    /**
     * Removes every entry whose id is not among the ids of exceptList.
     */
    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val currentList = synchronizedItemsList.map { it.id }

        val exceptListMapped = exceptList.map { it.id }

        val toRemove = currentList - exceptListMapped.toSet()

        withContext(coroutineContext) {
            synchronizedItemsList.removeIf { it.id in toRemove }
        }
    }
}
