/*
 * Runs one ticket window, either creating a new ticket or viewing and editing an existing one,
 * together with its attachments and its message history. Construction builds the controller,
 * starts the debounced search and read-mark flows and registers for XMPP events; onBeforeShow then
 * uses ticketDataAction to take the create path or the load-and-preview path. In CREATE mode the
 * form's provide* callbacks write straight into ticketData, while in VIEW and COMPLETED mode they
 * write into editTicketModel, and the save and exit paths read the same model. Attachments live in
 * ticketFilesItems, and their status is driven by ticketFilesInteractor callbacks and XMPP file
 * events. History items reach synchronizedItemsList through emitNewItemsToList and the doOn*
 * overrides, which change the list only on the JavaFX thread.
 */
package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.core.utils.Constants
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.enums.TicketDataAction
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState
import com.fenteno.desktop.ticket.details.base.enums.TicketSearchFieldType
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.ITicketErrorFabric
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ticket.details.base.models.TicketErrorFabric
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import com.fenteno.desktop.ui.utils.WindowListWidth

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.stage.Screen

import javax.inject.Provider

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.fenteno.desktop.app.entities.ChatDraftEntity
import com.fenteno.desktop.app.entities.TicketModificationDataEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketFullEntity
import com.fenteno.desktop.app.entities.tickets.TicketStatusEntity
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.Constants.PATH_SEPARATOR
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.base.ui.utils.removeStartZeros
import com.fenteno.desktop.chat.chat.base.model.TagMentionType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.enums.SecondLineMeaning
import com.fenteno.desktop.chat.core.messages.models.TicketHistoryItemModel
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.services.files.tickets.LoadTicketFileData
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.ticket.details.base.enums.TicketErrorCodes.*
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_LINE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_SERVICE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.CHOOSE_TYPE
import com.fenteno.desktop.ticket.details.base.enums.TicketFieldsDependencyState.NONE
import com.fenteno.desktop.ticket.details.base.models.TicketChannelModel
import com.fenteno.desktop.ticket.details.base.models.TicketExecutorModel
import com.fenteno.desktop.ticket.details.base.models.TicketInitiatorModel
import com.fenteno.desktop.ticket.details.base.models.TicketKindModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.models.TicketStatusModel
import com.fenteno.desktop.ticket.details.base.models.TicketTypeModel
import com.fenteno.desktop.ui.fragments.UpdateSynchronizedListModel
import com.fenteno.desktop.ticket.details.ui.fragments.sendEditMessage as sendEditMessageSuspend
import com.fenteno.desktop.ticket.details.ui.fragments.addOrUpdateHistoryMessage as addOrUpdateHistoryMessageAction
import com.fenteno.desktop.ticket.details.ui.fragments.sendDeleteMessage as sendDeleteMessageSuspend
import com.fenteno.desktop.ticket.details.ui.fragments.showNoAccessToTicketDialog as openNoAccessNavigation
import java.io.File
import java.sql.SQLException
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javafx.application.Platform
import javafx.beans.Observable
import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.stage.DirectoryChooser
import javafx.stage.FileChooser
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.HttpException

/**
 * Each fill and provide method reads ticketDataAction, so it must be set before any of them runs.
 * Otherwise the lateinit access throws UninitializedPropertyAccessException.
 *
 * Tickets fragment: locale refresh of the title, type, kind and priority
 * selectors, plus loading of the ticket history and its list.
 *
 * Ticket details fragment. Handles file expiry and deletion for ticket attachments,
 * ticket event callbacks, and updating list items.
 *
 * Fragment showing the history items of a ticket and handling the mention-tag list.
 */
class TicketsFragment @AssistedInject constructor(
    @Assisted("ticketID") ticketID: String?,
    @Assisted("supportLineID") val supportLineID: String?,
    @Assisted("initiatorID") val initiatorID: String?,
    @Assisted("descriptionFromChat") val descriptionFromChat: String?,
    @Assisted internal val navigator: ITicketFragmentNavigator,
    @Assisted private val onOpenClientChatClick: suspend (userID: String?, CloudClientUserEntity?) -> Unit,
    @Assisted private val onOpenLineChatClick: suspend (lineID: String) -> Unit,
    ticketsControllerFactory: TicketsController.Factory,
    internal val ticketDataInteractor: ITicketDataInteractor,
    private val ticketFilesInteractor: ITicketFilesInteractor,
    internal val ticketHistoryModelFabric: ITicketHistoryModelFabric,
    val xmppInteractor: IXmppInteractor,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    private val linkInteractor: ILinkInteractor,
    internal val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    emojiPaneProvider: Provider<EmojiPane>,
    val functionCallMonitor: IFunctionCallMonitor,
    override var logService: ILogService,
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(), EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport,
    TicketFileProgressListener, XmppFilesTicketEventListener {
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("ticketID") ticketID: String?,
            @Assisted("supportLineID") supportLineID: String?,
            @Assisted("initiatorID") initiatorID: String?,
            @Assisted("descriptionFromChat") descriptionFromChat: String?,
            @Assisted navigator: ITicketFragmentNavigator,
            @Assisted onOpenClientChatClick: suspend (userID: String?, CloudClientUserEntity?) -> Unit,
            @Assisted onOpenLineChatClick: suspend (lineID: String) -> Unit
        ): TicketsFragment
    }

    /**
     * Null while a new ticket is being created. saveNewTicket sets it after a successful create,
     * and from then on history loading, drafts, shadowing and read marks key off it.
     * ticketDataAction is computed once from the constructor value and does not follow later
     * changes here.
     */
    var ticketID: String? = ticketID

    /** Called with the short number of a ticket created and saved from this window. */
    var onTicketSavedAndClosed: ((ticketID: String?) -> Unit)? = null

    /**
     * Assigned in the init block from the injected factory with this fragment, so it is available
     * to every method that runs after construction.
     */
    override val controller: TicketsController

    /**
     * Default window size, taken from the first and second parts of the constant size pair and
     * converted to Double for JavaFX stage APIs.
     */
    val defaultStageWidth = Constants.DEFAULT_TICKET_STAGE_SIZE.first.toDouble()
    val defaultStageHeight = Constants.DEFAULT_TICKET_STAGE_SIZE.second.toDouble()

    /**
     * Filled asynchronously by getCurrentAgentShort from init, so it stays null until that
     * background call delivers. defineCellSecondLineText, isCurrentUserInitiator,
     * checkCanDeleteFile and history creation read it and fall back on null comparisons until
     * then.
     */
    var currentUser: AgentShortEntity? = null

    /**
     * Backing list for the history view. The doOn* overrides and assignListItem change it only
     * inside withContext(Dispatchers.JavaFx), which keeps JavaFX list listeners on the UI thread.
     */
    override val synchronizedItemsList: ObservableList<BaseMessageModel> =
        FXCollections.observableArrayList()
    /**
     * The extractor makes the list fire update events when an element's status or percentage
     * property changes, so views bound to the list redraw on progress without items being
     * replaced.
     */
    var ticketFilesItems: ObservableList<TicketFileModel> =
        FXCollections.observableArrayList { arrayOf(it.fileProcessStatusProperty, it.fileProcessPercentageProperty) }
    /**
     * Built from localeService inside a property initializer, which can read constructor
     * parameters, so error texts follow the injected locale service.
     */
    internal val ticketErrorFabric: ITicketErrorFabric = TicketErrorFabric(localeService)
    /**
     * Mention tags entered in the message field. addTag skips blank tags and exact duplicates of
     * tag text plus coords; removeTag drops every entry with the given text.
     */
    private val mentionTags: MutableList<ChatMentionTag> = mutableListOf()
    /**
     * Agent id to agent, filled by rememberMentionAgent whenever ticket people are loaded or
     * selected. getShortDisplayName reads it to prefer a short surname form, and
     * resetMentionAgents empties it before each rebuild of the ticket data.
     */
    private val mentionAgentCache: MutableMap<String, AgentShortEntity> = mutableMapOf()

    /**
     * True only between onUserTagStart showing the tag pane and onUserTagCancel or clearTags
     * hiding it; the query and cancel handlers do nothing while it is false.
     */
    var isUserTagListShown = false

    /**
     * Carries pairs of search field and typed text. searchJob debounces it for 300 ms, so only the
     * text left after a 300 ms pause is searched.
     */
    private val searchFlow = MutableSharedFlow<Pair<TicketSearchFieldType, String>>()
    /**
     * Carries further pages of initiators from loadMoreItems. searchCloudInitiatorsJob collects it
     * and appends each page to the popup list rather than replacing it.
     */
    private val loadCloudInitiatorsFlow = MutableSharedFlow<List<BasePersonModel>>()
    private var searchJob: Job? = null
    /**
     * Started during property initialization, before the init block, and cancelled in onDestroy.
     * It collects for the lifetime of the fragment's scope.
     */
    private var loadCloudInitiatorsJob: Job = searchCloudInitiatorsJob()

    /**
     * Ticket ids to mark as read. createNewSendReadMarkJob debounces it for 500 ms, so a burst of
     * incoming messages produces one sendReadMark call.
     */
    private val sendReadMarkFlow = MutableSharedFlow<String>()
    private var sendReadMarkJob: Job? = null

    /**
     * Model of the open ticket. In CREATE mode the form writes directly into it, and
     * provideLineSelection replaces it whenever a line is chosen. In VIEW and COMPLETED mode it
     * holds the loaded data and serves as the base for editTicketModel.
     */
    var ticketData: TicketDataModel? = null
    /**
     * Edits of an existing ticket are collected here and compared by hasAnyChanges. The setter
     * swaps the changes listener so that a replaced model stops calling back into this fragment.
     */
    var editTicketModel : EditTicketModel? = null
        set(value) {
            // The old model is detached first; otherwise both the old and the new model would
            // report changes to this fragment.
            field?.changesListener = null

            field = value
            field?.changesListener = this
        }
    /**
     * Last history model loaded for the ticket. updateTicketData reuses its items after a reload,
     * and onLocaleChange replaces it.
     */
    var ticketHistoryAsync: TicketHistoryModel? = null
    /**
     * Clients loaded from local pages, keyed by agent id. loadClients fills it, and its key set is
     * passed to every cloud client search.
     */
    private val localClients: HashMap<String, ClientUserEntity> = hashMapOf()
    /**
     * Id of the last initiator added to the popup list. It is passed to each cloud client request,
     * reset to null by createInitiatorsList, and advanced per mapped cloud client and by
     * addCloudInitiatorsToList.
     */
    private var lastClientIdInSearchedList: String? = null
    /**
     * Text of the current initiator search. loadMoreItems repeats it for later pages, and
     * cancelSearchJob clears it.
     */
    private var currentSearchText = ""
    /**
     * Paging flags for loadMoreItems. Each turns false when its source returns an empty page, or,
     * for the cloud, on an HTTP error; createInitiatorsList sets both back to true for a new
     * search.
     */
    private var needLocalSearch = true
    private var needCloudSearch = true
    /**
     * Read by onLocaleChange to decide which kind's type list is used when the type menu is
     * relabelled.
     */
    var previousKindId: String? = null
    var previousTypeId: String? = null
    /**
     * State of the line, kind and type selection chain. It starts at NONE and
     * changeFieldsDependencyState moves it one step per call.
     */
    private val fieldsDependencyStateProperty: SimpleObjectProperty<TicketFieldsDependencyState> =
        SimpleObjectProperty(TicketFieldsDependencyState.NONE)
    private var fieldsDependencyState: TicketFieldsDependencyState
        get() = fieldsDependencyStateProperty.get()
        set(value) {
            fieldsDependencyStateProperty.set(value)
        }

    // An existing ticket is opened for viewing, otherwise a new one is created
    var ticketDataAction: TicketDataAction =
        this.ticketID?.let { TicketDataAction.VIEW } ?: TicketDataAction.CREATE
    /**
     * One-based page of local clients. createInitiatorsList resets it to 1 and loadMoreItems
     * increments it before each fetch, so the first list shows page 1 and the first load-more call
     * fetches page 2.
     */
    private var localClientsPage = 1
    /**
     * A buffer of one slot with DROP_OLDEST means emit never suspends. When widths arrive faster
     * than they are collected, only the newest one is kept.
     */
    private val dividerPositionWriterFlow = MutableSharedFlow<WindowListWidth>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Created on first access from the provider. hideSmilesPane also counts as a first access and
     * creates the pane.
     */
    private val emojiPane by lazy(emojiPaneProvider::get)

    /**
     * JavaFX's live list of screens. The listener requests a new layout of the root view whenever
     * screens are added or removed, and onDestroy unregisters it.
     */
    private val screenDevices = Screen.getScreens()
    private var screensListener: ListChangeListener<Screen>? = ListChangeListener {
        rootView?.requestLayout()
    }

    /**
     * Chooses the variant of showDataSaveErrorDialog. saveAndCloseTicket sets it to true, and a
     * plain provideSaveClick resets it to false.
     */
    private var ticketAboutToSaveAndClose = false

    var statusIsActuallyFinished = false

    /**
     * The controller is created first because showLoadPlaceholder, the flows started by
     * bindListeners and the XMPP callbacks all use it. The screen and XMPP listeners registered
     * here are removed in onDestroy.
     */
    init {
        controller = ticketsControllerFactory.create(this)
        controller.showLoadPlaceholder()
        getCurrentAgentShort { currentUser = it }
        bindListeners()
        screensListener?.let { screenDevices.addListener(it) }
        xmppInteractor.addXmppEventListener(this)
    }

    /**
     * Attached to the save and exit coroutines. Exceptions escaping those coroutines are handed to
     * TicketsFragmentCoroutineExceptionHandler together with this fragment.
     */
    private val saveTicketExceptionHandler: CoroutineExceptionHandler = TicketsFragmentCoroutineExceptionHandler(this)

    companion object {
        const val TAG = "TicketsFragment"
        private const val ADDITIONAL_FIELD_ID_SUBSTRING_FOR_SORT = "FIELD"
        private const val FILES_COUNT_LIMIT = 50
        private const val FILES_SIZE_LIMIT = 100
    }

    /**
     * Returns at once. TicketsFragmentCurrentAgentShort runs inside a background coroutine, and
     * the caller only receives the agent through callback.
     */
    fun getCurrentAgentShort(callback: (AgentShortEntity) -> Unit) {
        launch(bgDispatcher) {
            TicketsFragmentCurrentAgentShort(callback, this@TicketsFragment)()
        }
    }

    /**
     * Produces " №<number> <dated> <creation time> (<app name>)". Kotlin string templates print
     * unloaded values as the text null.
     */
    internal fun createWindowTitleInfo(): String {
        return " №${ticketData?.number} ${localeService.tr("tickets.dated")} ${ticketData?.creationTime} (${localeService.tr("app.name")})"
    }

    private val DEFAULT_LOG_TAG = "TicketsFragment"

    /**
     * The message field is cleared first; after a 100 ms delay on the main thread the stored draft
     * is restored, so the draft ends up as the field's only content.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        controller.clearMessageText()
        launch {
            delayOnMain(100)
            getDraftMessage()
        }
    }

    /**
     * A click on a LOADING file cancels it. An empty fileUrl means the file never reached the
     * server, so the upload is cancelled and the entry deleted. With a URL the transfer is a
     * download, so it is cancelled and the item goes back to READY.
     */
    private suspend fun onLoadingFile(fileModel: TicketFileModel) {
        val ticketData = this.ticketData?.id ?: return
        if (fileModel.fileUrl.isEmpty()) {
            logService.info(
                DEFAULT_LOG_TAG,
                "Cancel upload file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
            )
            cancelUploadFile(ticketData, fileModel)
            deleteFile(fileModel.fileId)
        } else {
            logService.info(
                DEFAULT_LOG_TAG,
                "Cancel download file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
            )
            cancelDownloadFile(ticketData, fileModel)
            withContext(Dispatchers.JavaFx) {
                fileModel.fileProcessStatus = FileProcessStatus.READY
            }
        }
    }

    /**
     * The status is set to LOADING on the JavaFX thread before the transfer starts, so the button
     * shows progress straight away. Progress and completion then arrive through updateProgress and
     * onUpdateFinished.
     */
    private suspend fun onDownloadFile(fileModel: TicketFileModel) {
        logService.info(
            DEFAULT_LOG_TAG,
            "Start download file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        
        withContext(Dispatchers.JavaFx) {
            fileModel.fileProcessStatus = FileProcessStatus.LOADING
        }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    tId = ticketId,
                    fId = fileModel.fileId,
                    fName = fileModel.fileName,
                    fHash = fileModel.fileHash,
                    fSize = fileModel.fileSize
                )
            )
        }
    }

    /**
     * Retrying a FAILED file: when the local copy still matches its hash and size, it is uploaded
     * again through sendFiles; otherwise it is downloaded again.
     */
    private suspend fun onFailedFile(fileModel: TicketFileModel) {
        withContext(Dispatchers.JavaFx) {
            fileModel.fileProcessStatus = FileProcessStatus.LOADING
        }
        // Файл на диске корректен — повторяем его отправку
        if (checkIsFileValid(
                fileModel.absoluteFilePath,
                fileModel.fileHash,
                fileModel.fileSize
            )
        ) {
            sendFiles(listOf(fileModel))
            return
        }
        logService.info(
            DEFAULT_LOG_TAG,
            "Start download file after error with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        // Без соединения делаем короткую паузу перед повторной загрузкой
        if (xmppInteractor.isConnected().not()) {
            delayOnMain(100)
        }
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    tId = ticketId,
                    fId = fileModel.fileId,
                    fName = fileModel.fileName,
                    fHash = fileModel.fileHash,
                    fSize = fileModel.fileSize
                )
            )
        }
    }

    /**
     * The whole body runs on the JavaFX thread; checkIsFileValid itself switches to the background
     * dispatcher for the disk check. A file that no longer matches goes back to READY with
     * isFileValidOnDisk false, so the next click downloads it again.
     */
    private suspend fun onLoadedFile(fileModel: TicketFileModel, filePath: String) {
        withContext(Dispatchers.JavaFx) {
            if (checkIsFileValid(filePath, fileModel.fileHash, fileModel.fileSize)) {
                logService.debug(
                    DEFAULT_LOG_TAG,
                    "Try to open file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
                )
                if (linkInteractor.openFile(filePath).not()) {
                    logService.debug(
                        DEFAULT_LOG_TAG,
                        "Failed to open file, browse in directory"
                    )
                    linkInteractor.browseInDirectory(filePath)
                }
            } else {
                logService.debug(
                    DEFAULT_LOG_TAG,
                    "File with name = ${fileModel.fileName} is not valid in directory, change status to ready"
                )
                fileModel.fileProcessStatus = FileProcessStatus.READY
                fileModel.isFileValidOnDisk = false
            }
        }
    }

    /**
     * Нажатие на кнопку файла: действие зависит от текущего статуса загрузки
     */
    fun changeFileDownloadState(fileId: String, filePath: String) = launch(bgDispatcher) {
        // Rechecks the file on disk before dispatching. A LOADED file that was deleted from disk
        // is reset first, and the branch below is then chosen from the reset status.
        checkAvailableFile(fileId)
        
        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { fileModel ->
            when (fileModel.fileProcessStatus) {
                FileProcessStatus.LOADING -> onLoadingFile(fileModel)
                FileProcessStatus.READY -> {
                    // For READY and FAILED files, a previous download that could not be written to
                    // its path sends the user to Save As for a new location instead of retrying
                    // the same path.
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(fileModel)
                    } else {
                        onDownloadFile(fileModel)
                    }
                }
                FileProcessStatus.FAILED -> {
                    if (ticketFilesInteractor.isDownloadFailedWriteToPath(fileId)) {
                        saveAsFileClick(fileModel)
                    } else {
                        onFailedFile(fileModel)
                    }
                }
                FileProcessStatus.LOADED -> onLoadedFile(fileModel, filePath)
                else -> {}
            }
        }
        // Every click can change which files still need downloading, so the download-all button is
        // re-evaluated afterwards.
        checkNeedEnabledDownloadAllButton()
    }

    /**
     * The interactor delete runs first, and the item leaves the observable list on the JavaFX
     * thread only after it returns. A missing transaction id is sent as an empty string.
     */
    private suspend fun deleteFile(fileId: String) {
        val model = ticketData ?: return
        val deletedFile = ticketFilesItems.find { it.fileId == fileId } ?: return
        ticketFilesInteractor.deleteFile(
            ticketId = model.id,
            fileId = deletedFile.fileId,
            ticketTransactionId = model.transactionID ?: "",
            authorId = deletedFile.authorId,
            hash = deletedFile.fileHash,
            fileName = deletedFile.fileName,
            fileSize = deletedFile.fileSize,
            fileUrl = deletedFile.fileUrl
        )
        withContext(Dispatchers.JavaFx) {
            ticketFilesItems.remove(deletedFile)
        }
    }

    /**
     * Builds the same SendTicketFileData fields that sendFiles passed to startLoadFile, including
     * the absolute path as fileUri.
     */
    private fun cancelUploadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(
            LoadTicketFileData.SendTicketFileData(
                tId = ticketId,
                fId = model.fileId,
                fName = model.fileName,
                fHash = model.fileHash,
                fSize = model.fileSize,
                fileUri = model.absoluteFilePath,
            )
        )
    }

    /**
     * Download variant of the cancel call, with the same fields that startLoadFile received for
     * the download but no file URI.
     */
    private fun cancelDownloadFile(ticketId: String, model: TicketFileModel) {
        ticketFilesInteractor.cancelLoadFile(LoadTicketFileData.DownloadTicketFileData(
            tId = ticketId,
            fId = model.fileId,
            fName = model.fileName,
            fHash = model.fileHash,
            fSize = model.fileSize,
        ))
    }

    /**
     * Chooses what to cancel. A LOADING or FAILED file with no URL is an unfinished upload; every
     * other case, for example a READY file with a URL, cancels a download. deleteFile runs either
     * way.
     */
    fun onDeleteFileClick(model: TicketFileModel) = launch(bgDispatcher) {
        logService.debug("TicketsFragment", "Delete file with name = ${model.fileName}, id = ${model.fileId}")
        ticketData?.id?.let { ticketId ->
            if (
                (model.fileProcessStatus == FileProcessStatus.LOADING
                        ||
                        model.fileProcessStatus == FileProcessStatus.FAILED
                    ) && model.fileUrl.isEmpty()
            ) {
                cancelUploadFile(ticketId, model)
            }
            else {
                cancelDownloadFile(ticketId, model)
            }
            deleteFile(model.fileId)
        }
    }

    fun onDownloadFileClick(fileId: String) = launch(bgDispatcher) {
        ticketFilesItems.find { it.fileId == fileId }?.let { model ->
            logService.info("TicketsFragment", "Start download file with name = ${model.fileName}, id = ${model.fileId}")
            onDownloadFile(model)
        }
    }

    /**
     * DirectoryChooser has to run on the JavaFX thread, so the coroutine starts there and switches
     * to the background only for downloadAllFiles. A null result means the user cancelled the
     * dialog.
     */
    fun onDownloadAllFilesClick() = launch(Dispatchers.JavaFx) {
        val directoryChooser = DirectoryChooser().apply {
            title = localeService.tr("chat.dir_chooser_title")
            initialDirectory = File(preferenceInteractor.getInitialFileSaveDirectory())
        }
        val selectedDirectory = directoryChooser.showDialog(navigator.stage)
        if (selectedDirectory != null) {
            logService
                .debug("TicketsFragment", "Start download or copy all files, chosen directory for save all files = $selectedDirectory")
            withContext(bgDispatcher) {
                downloadAllFiles(selectedDirectory)
            }
        }
    }

    /**
     * Saves the file to a directory chosen by the user: a valid local copy is copied there,
     * otherwise the file is downloaded.
     */
    fun saveAsFileClick(model: TicketFileModel) = launch(Dispatchers.JavaFx) {
        saveAsFileClickAction(model)
    }

    fun getInitialFileSaveDirectory(): String {
        return preferenceInteractor.getInitialFileSaveDirectory()
    }

    /**
     * @param newFileDirectory is [null] if we had saved file to temp directory
     * */
    internal fun copyFileToChosenDirectory(
        model: TicketFileModel,
        newFileDirectory: String?,
        newFilePath: String
    ) {
        // Picks the copy target. With no directory the given path is used as it is. If a file
        // matching the hash and size already sits at the given path, a name with an added number
        // in the directory is used so that copy is not overwritten. Otherwise the given path is
        // used.
        val filePath = when {
            newFileDirectory == null -> newFilePath
            FileUtils.checkIsFileValid(newFilePath, model.fileHash, model.fileSize) -> {
                val newFileName = FileUtils.getFileNameWithAddedNumber(model.fileName, newFileDirectory)
                "$newFileDirectory${PATH_SEPARATOR}$newFileName"
            }
            else -> newFilePath
        }
        if (FileUtils.copyFile(model.absoluteFilePath, filePath))
            logService.info("TicketsFragment", "File ${model.fileName} copied to $filePath")
        else
            logService.warning("TicketsFragment", "File ${model.fileName} copy failed to $filePath")
    }

    /**
     * @param fileDirectory is used only if we have a special file-saving directory and a filename was generated for this file
     * */
    internal suspend fun downloadFileToPath(
        model: TicketFileModel,
        filePath: String,
        newFileName: String,
        fileDirectory: String
    ) {
        // The model's path is updated first, so later open, copy and show-in-folder actions point
        // at the file's new location.
        withContext(Dispatchers.JavaFx) {
            model.absoluteFilePath = filePath
        }
        // nameAndPathToSave passes the generated name together with the target directory, so the
        // interactor writes the download there.
        ticketData?.id?.let { ticketId ->
            ticketFilesInteractor.startLoadFile(
                LoadTicketFileData.DownloadTicketFileData(
                    tId = ticketId,
                    fId = model.fileId,
                    fName = model.fileName,
                    fHash = model.fileHash,
                    fSize = model.fileSize,
                    nameAndPathToSave = newFileName to fileDirectory
                )
            )
        }
    }

    fun copySelectedFileToBuffer(model: TicketFileModel) {
        logService.debug("TicketsFragment", "Copy file to buffer with name = ${model.fileName}, id = ${model.fileId}")
        ticketFilesInteractor.copySelectedFileToBuffer(path = model.absoluteFilePath)
    }

    fun showFileInDirectory(model: TicketFileModel) {
        logService.debug("TicketsFragment", "Show file in directory with name = ${model.fileName}, id = ${model.fileId}")
        linkInteractor.browseInDirectory(model.absoluteFilePath)
    }

    private val TAG = "TicketsFragment"

//region [FILE ACTIONS]

    fun showFile(model: TicketFileModel) {
        logService.debug(
            TAG,
            "Show file with name = ${model.fileName}, id = ${model.fileId}"
        )
        // When the system cannot open the file, its folder is shown instead.
        if (!linkInteractor.openFile(model.absoluteFilePath)) {
            logService.debug(TAG, "Failed to open file, browse in directory")
            linkInteractor.browseInDirectory(model.absoluteFilePath)
        }
    }

//endregion

    override fun onBeforeShow() {
        super.onBeforeShow()
        // The ticket files' upload and download worker runs while a ticket window is open (it keeps running if started).
        ticketFilesInteractor.checkAndWork()
        // VIEW and COMPLETED take the same load path; CREATE builds an empty model for the form.
        launch(bgDispatcher) {
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    createTicketModelForCreationAndShow()
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    createTicketModelForPreviewAndShow()
                }
            }
        }
    }
//region [EXITING]

    fun checkChangesAndShowExitDialogs(): Job = launch(bgDispatcher + saveTicketExceptionHandler) {
        // While any file is still transferring, the stage is brought back and the user is asked
        // first; only when nothing is loading does the normal unsaved-changes check run.
        if (ticketFilesItems.any { it.fileProcessStatus == FileProcessStatus.LOADING }) {
            withContext(Dispatchers.JavaFx) {
                showTicketStageAfterExitDialog()
            }
            showFileLoadingOnCloseDialog()
        } else {
            showExitDialog()
        }
    }

    /**
     * Decides whether leaving needs confirmation. For an existing ticket the edit model's changes
     * count. For a new ticket opened with both a support line and an initiator id, a chosen kind
     * or type counts as a change, while without them any existing ticketData (which appears once a
     * line is chosen) counts. Non-empty text fields count in both cases.
     */
    private suspend fun showExitDialog() {
        val hasAnyChanges: Boolean =
            if (ticketDataAction == TicketDataAction.VIEW || ticketDataAction == TicketDataAction.COMPLETED) {
                editTicketModel?.hasAnyChanges() ?: false
            } else {
                // With both ids known, a chosen kind or type counts as a change; otherwise any ticket data does
                val ticketDataChanges =
                    if (supportLineID != null && initiatorID != null) ticketData?.selectedKind != null || ticketData?.selectedType != null else ticketData != null
                (ticketData?.hasAnyChanges() ?: false
                        || ticketDataChanges
                        || isTextFieldsChanges())
            }
        // With changes, the popup is toggled and the stage shown again before the close dialog
        // asks; without changes the stage simply closes.
        if (hasAnyChanges) {
            withContext(Dispatchers.JavaFx) {
                controller.changePopupState()
                navigator.showStage()
            }
            showCloseDialog()
        } else {
            withContext(Dispatchers.JavaFx) {
                navigator.closeTicketStage()
            }
        }
    }

    /**
     * True as soon as any one of the five text fields is non-empty.
     */
    private fun isTextFieldsChanges(): Boolean = with(controller) {
        !(isSummaryEmpty() &&
                isDescriptionEmpty() &&
                isSolutionEmpty() &&
                isDeadlineEmpty() &&
                isDurationEmpty())
    }

    /**
     * Error handling is ordered: a 403 shows the no-access dialog and stops. Any other failure
     * shows the cached copy read-only, with all fields disabled and the action set to COMPLETED.
     * If the cache fails as well, an alert is shown.
     */
    private suspend fun createTicketModelForPreviewAndShow() {
        logService.info("TicketsFragment", "Ticket data action: View")
        try {
            createTicketModelForPreviewFromLoadedDataAndShow()
        } catch (e: Exception) {
            //Если доступ запрещён
            if (e is HttpException && e.code() == 403) {
                showNoAccessToTicketDialog()
                return
            }

            //Если какая-то другая ошибка - пытаемся показать тикет из кэша
            try {
                withContext(Dispatchers.JavaFx) {
                    // Fields are disabled and the title switched before the cached data is loaded,
                    // so a partly shown ticket never appears editable.
                    controller.enableAllFields(false)
                    navigator.changeStageTitle(
                        localeService.tr("tickets.stage_view_title") + createWindowTitleInfo()
                    )
                }

                createTicketModelForPreviewFromCachedDataAndShow()
                checkAccessToServiceDesk()
                ticketDataAction = TicketDataAction.COMPLETED
            } catch (e: Exception) {
                //Если показать тикет не вышло - сообщаем об ошибке
                showFailedToOpenTicketAlert()
                return
            }
        }
    }

    //Обновляет ticketData из кэша
    private suspend fun updateTicketDataFromCache(loadTicketSystemData: Boolean) {
        // The mention cache is cleared and reseeded with the current user before createTicketModel
        // adds the initiator and executor. A missing ticketID or a ticket missing from the cache
        // throws, which the caller's catch handles.
        resetMentionAgents()
        rememberMentionAgent(currentUser)
        ticketData = withContext(bgDispatcher) {
            val ticketID = ticketID
                ?: throw IllegalStateException()

            val ticketEntity = ticketDataInteractor.getTicketFromCache(ticketID)!!
            val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, loadTicketSystemData)
            // Assigning through the setter reattaches changesListener, so the explicit assignment
            // in apply repeats what the setter does.
            editTicketModel = EditTicketModel(ticketDataModel).apply {
                requiredFieldsListener = this@TicketsFragment
                changesListener = this@TicketsFragment
            }
            return@withContext ticketDataModel
        }
    }

    /**
     * Reloads with true, so statuses, channels, kinds and types come from freshly loaded
     * modification data after a save.
     */
    private suspend fun updateTicketModelFromCacheAfterSave() {
        updateTicketDataFromCache(true)
        ticketData?.let { withContext(Dispatchers.JavaFx) { showCachedTicketData(it) } }
    }

    //Открывает тикет для просмотра из кэша
    private suspend fun createTicketModelForPreviewFromCachedDataAndShow() {
        // Passes false, so createTicketModel uses empty modification lists and the preview relies
        // only on the ticket's own values.
        updateTicketDataFromCache(false)
        ticketData?.let { withContext(Dispatchers.JavaFx) { showCachedTicketDataForPreview(it) } }
    }

    /**
     * Queues the alert through the navigator on the background dispatcher and returns the Job
     * without waiting for it.
     */
    private suspend fun showFailedToOpenTicketAlert() = launch(bgDispatcher) {
        navigator.setRequestNavigation { ShowFailedToOpenTicketAlert(this@TicketsFragment)() }
        navigator.requestNavigation()
    }

  /**
   * Same pattern as the failed-to-open alert, with openNoAccessNavigation as the navigation body.
   */
  private suspend fun showNoAccessToTicketDialog() = launch(bgDispatcher) {
    navigator.setRequestNavigation(this@TicketsFragment::openNoAccessNavigation)
    navigator.requestNavigation()
  }

  // Dialog buttons are numbered from 1 in the order they are passed
  internal suspend fun showDataSaveOutdatedDialog() = navigator.setRequestNavigation {
    // Button 1 (continue) reloads the ticket from the server through updateTicketData; button 2
    // closes the dialog and leaves the local edits as they are.
    navigator.showBlockingDialog(
      localeService.tr("tickets.dialog.error_save_another_user_header"),
      localeService.tr("tickets.dialog.save_error_outdated_content"),
      DialogButtonModel(localeService.tr("tickets.dialog.continue_text")),
      DialogButtonModel(localeService.tr("tickets.dialog.cancel_button_text"))
    ).also { button -> if (button == 1) updateTicketData() }
    true
  }.also { navigator.requestNavigation() }

  internal suspend fun showDataSaveErrorDialog() {
    // Two variants: during save-and-close, button 1 closes the stage without saving and button 2
    // starts saveAndCloseTicket again; during a plain save a single acknowledge button is shown.
    when (ticketAboutToSaveAndClose) {
      true -> navigator.setRequestNavigation {
        when (
          navigator.showBlockingDialog(
            localeService.tr("tickets.dialog.error_dialog_header"),
            localeService.tr("tickets.dialog.error_while_saving"),
            DialogButtonModel(
              localeService.tr("ticket.dialog.close_without_saving"),
              color = Colors.RED,
              colorHover = Colors.RED_HOVER
            ),
            DialogButtonModel(localeService.tr("ticket.dialog.retry"))
          )
        ) {
          1 -> withContext(Dispatchers.JavaFx) { CloseTicketStageAfterSaveError(this@TicketsFragment)() }
          2 -> saveAndCloseTicket()
        }
        true
      }

      false -> navigator.setRequestNavigation {
        navigator.showBlockingDialog(
          localeService.tr("tickets.dialog.error_dialog_header"),
          localeService.tr("tickets.dialog.try_again_save"),
          DialogButtonModel(localeService.tr("tickets.dialog.accept_button_text"))
        )
        true
      }
    }

    navigator.requestNavigation()
  }

    /**
     * The parameters scroll position is captured before the dialog opens. Button 1 discards and
     * closes, button 2 saves and closes on success, and button 3 goes back to the form.
     */
    private suspend fun showCloseDialog() {

        var pressedButtonNumber = 0
        val vvalue = controller.getParametersScrollVValue()

        navigator.setRequestNavigation {

            // The cast reaches the IBasedNavigator overload of showBlockingDialog that takes named
            // header, content and vararg buttons.
            val result = (navigator as IBasedNavigator).showBlockingDialog(

                header = localeService.tr("ticket.dialog.exit_with_changes_header"),
                content = localeService.tr("ticket.dialog.exit_with_changes_content"),
                buttons = *arrayOf(

                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_cancel_button"),
                        color = Colors.RED,
                        colorHover = Colors.RED_HOVER
                    ),
                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_accept_button")
                    ),
                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    )
                )
            )

            // Stored outside the navigation lambda because the scroll restore below reads it after
            // requestNavigation returns.
            pressedButtonNumber = result.toInt()

            when (pressedButtonNumber) {

                1 -> withContext(Dispatchers.JavaFx) {

                    CloseTicketStageFirst(this@TicketsFragment)()
                }

                2 -> {

                    // A new ticket is saved through saveNewTicket and an existing one through
                    // saveEditTicket with its transaction id; with no ticketData the result counts
                    // as failed.
                    val isSuccess = if (ticketDataAction == TicketDataAction.CREATE)
                        saveNewTicket()
                    else
                        ticketData?.let {
                            saveEditTicket(
                                ticketId = it.id,
                                ticketTransactionId = it.transactionID
                            )
                        } ?: false

                    // A failed save opens the retry dialog instead of closing, so edits are not
                    // lost.
                    if (!isSuccess)
                        cantSaveTicketOnCloseStageDialog()
                    else
                        withContext(Dispatchers.JavaFx) {

                            CloseTicketStageSecond(this@TicketsFragment)()
                        }
                }
            }

            true
        }

        navigator.requestNavigation()

        // Button 3 returns to the form, so the parameters scroll position is restored.
        if (pressedButtonNumber == 3) {

            Platform.runLater {

                controller.setParametersScrollVValue(vvalue)
            }
        }
    }

    /**
     * Button 1 goes back. Button 2 cancels every loading file and then runs the normal exit
     * dialog, which may still ask about unsaved changes.
     */
    private suspend fun showFileLoadingOnCloseDialog() = with(navigator) {

        setRequestNavigation {

            val result = (navigator as IBasedNavigator).showBlockingDialog(

                header = localeService.tr("ticket.dialog.files_loading_not_end_header"),
                content = localeService.tr("ticket.dialog.files_loading_not_end_text"),
                buttons = *arrayOf(

                    DialogButtonModel(
                        text = localeService.tr("ticket.dialog.exit_with_changes_back_button"),
                        align = ButtonAlign.ALIGN_LEFT
                    ),
                    DialogButtonModel(
                        text = localeService.tr("tickets.dialog.close_button_text")
                    )
                )
            )

            val pressButtonNumber = result.toInt()

            if (pressButtonNumber == 2) {

                cancelAllLoadingFiles()

                // Runs inside the navigation lambda, so the unsaved-changes dialog follows the
                // file dialog in the same request.
                showExitDialog()
            }

            true
        }

        requestNavigation()
    }

    /**
     * Three buttons: continue, close without saving and cancel. Buttons 1 and 3 keep the user on
     * the form, so the captured scroll position is put back.
     */
    private suspend fun cantSaveTicketOnCloseStageDialog() {
        var pressedButtonNumber = 0
        val vvalue = controller.getParametersScrollVValue()
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("tickets.dialog.error_dialog_header"),
                localeService.tr("tickets.dialog.try_again_save"),
                *arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.continue_text")),
                    DialogButtonModel(localeService.tr("ticket.dialog.exit_with_changes_cancel_button")),
                    DialogButtonModel(localeService.tr("tickets.dialog.cancel_button_text"))
                ),
            ).also {
                pressedButtonNumber = it
                if (it == 2) {
                    withContext(Dispatchers.JavaFx) {
                    }
                }
            }
            true
        }
        navigator.requestNavigation()
        // Restore the parameters scroll position when the user stays on the ticket
        when (pressedButtonNumber) {
            1, 3 -> {
                Platform.runLater {
                    controller.setParametersScrollVValue(vvalue)
                }
            }
        }
    }

    /**
     * Single acknowledge button; the dialog is queued through the navigator like the other
     * blocking dialogs.
     */
    private suspend fun showFileSizeLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("ticket.dialog.file_size_limit_error_header"),
                localeService.tr("ticket.dialog.file_size_limit_error_text"),
                *arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.accept_clear_button_text")),
                ),
            )
            true
        }
        navigator.requestNavigation()
    }

    private suspend fun showFileCountLimitDialog() {
        navigator.setRequestNavigation {
            navigator.showBlockingDialog(
                localeService.tr("ticket.dialog.file_count_limit_error_header"),
                localeService.tr("ticket.dialog.file_count_limit_error_text"),
                *arrayOf(
                    DialogButtonModel(localeService.tr("tickets.dialog.accept_clear_button_text")),
                ),
            )
            true
        }
        navigator.requestNavigation()
    }

    /**
     * Reloads from the server through initTicketData, which also adds new files and restarts
     * automatic downloads, then redraws the form and re-emits the last loaded history. The lock
     * placeholder is hidden in finally, so it disappears on errors too.
     */
    private suspend fun updateTicketData() {
        logService.info("TicketsFragment", "Try updating ticket data...")
        try {
            ticketData = initTicketData(ticketID)
            val data = ticketData
            if (data == null) {
                return
            } else {
                withContext(Dispatchers.JavaFx) {
                    showUpdatedTicketData(data)
                }
                ticketHistoryAsync?.let {
                    updateItems(it.items)
                }
            }
        } catch (ex: Exception) {
            logService.error("TicketsFragment", "Error updating ticket data...")
        } finally {
            withContext(Dispatchers.JavaFx) {
                hideLockUiPlaceholder()
            }
        }
    }

    // Loads the ticket data and history in the background, then shows the preview and the history items
    private suspend fun createTicketModelForPreviewFromLoadedDataAndShow() = withContext(bgDispatcher) {
        // initTicketData throws instead of returning null, so an exception here reaches the catch
        // in createTicketModelForPreviewAndShow.
        ticketData = initTicketData(ticketID)
        val curTicketData = ticketData
        if (curTicketData == null) {
            return@withContext
        }

        //subscribe to upload files progress
        ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)

        // The form is shown before the history loads, so the parameters appear while history is
        // still being fetched.
        withContext(Dispatchers.JavaFx) {
            showLoadedTicketDataForPreview(curTicketData)
        }
        // Waits for the history built by createTicketHistoryAsync; the result is null when
        // ticketID is null.
        ticketHistoryAsync = createTicketHistoryAsync().await()

        ticketHistoryAsync?.let {
            // The read-mark action is passed as doAfter, so it runs once the items have gone
            // through the synchronized list update.
            updateItems(it.items) {
                SendReadMarkForPreviewAction(this@TicketsFragment)()
            }
        } ?: kotlin.run {
            //it's empty chat, so send mark "chat was opened"
            sendReadMark()
        }
    }

    // Loads a ticket, builds its edit model and file list, checks each file,
    // and starts downloads for the files that need them.
    private suspend fun initTicketData(ticketId: String?): TicketDataModel {
        // A ticket can only be loaded by id; CREATE mode never reaches this path.
        if (ticketId == null) {
            throw IllegalStateException()
        }
        
        // Loads from the server, and the non-null assertion throws when the interactor returns no
        // ticket.
        val ticketEntity = ticketDataInteractor.loadTicket(ticketId)!!

        val ticketDataModel = createTicketModel(ticketEntity, ticketEntity.supportLineID, true)
        val ticketModel = EditTicketModel(ticketDataModel).also {
            it.requiredFieldsListener = this
            it.changesListener = this
        }
        // The setter swaps changesListener onto the new model, and VIEW-mode provide* calls write
        // into this model from now on.
        editTicketModel = ticketModel
        // файлы для автоматической загрузки
        val startLoadList = arrayListOf<String>() // fileIDS
        // For each file the stored path is checked first; when it no longer matches, the default
        // save directory plus the file name is tried, and the path is cleared when neither
        // matches. The path is also written back into the entity. Auto-download is queued from the
        // result of the first check only.
        val loadedFiles = ticketEntity.files.map {
            var filePath = it.filePath
            val hash = it.hash
            val size = it.size
            val isFileValid = checkIsFileValid(filePath, hash, size)
            if (!isFileValid) {
                // For example, save directory D and file name a.pdf give D, then PATH_SEPARATOR,
                // then a.pdf.
                val newFilePath = preferenceInteractor.getInitialFileSaveDirectory() +
                        PATH_SEPARATOR +it.name
                if (checkIsFileValid(newFilePath, hash, size)) {
                    filePath = newFilePath
                } else {
                    filePath = ""
                }
                it.filePath = filePath
            }
            if (it.canBeAutoDownloaded() && !isFileValid) {
                startLoadList.add(it.fileId)
            }
            // uploadedAt is parsed with a microsecond pattern and converted to local time; a
            // string that does not parse leaves the date null.
            TicketFileModel(it,
                it.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ?.let { dateTime ->
                        dateTimeUtils.dateTimeToLocal(dateTime)
                    }
            )
        }
        // New models whose fileId already exists are skipped, so a reload through updateTicketData
        // keeps the existing items and their current transfer status.
        withContext(Dispatchers.JavaFx) {
            ticketFilesItems.addAll(loadedFiles.filter { loaded ->
                ticketFilesItems.none { it.fileId == loaded.fileId }
            })
        }

        checkNeedEnabledDownloadAllButton()

        withContext(Dispatchers.JavaFx) {
            // initAll may touch UI-bound properties, so it runs on the JavaFX thread after the
            // file list is in place.
            editTicketModel?.initAll(ticketEntity)
        }
        // запуск автоматической загрузки файлов
        startLoadList.forEach { fileId ->
            val fileModel = ticketFilesItems.firstOrNull { it.fileId == fileId }
            if (fileModel == null) {
                return@forEach
            }

            withContext(Dispatchers.JavaFx) {
                // LOADING is set before startLoadFile so the item shows progress before the first
                // update arrives.
                fileModel.fileProcessStatusProperty.set(FileProcessStatus.LOADING)
            }

            ticketFilesInteractor.startLoadFile(LoadTicketFileData.DownloadTicketFileData(
                tId = ticketEntity.id,
                fId = fileModel.fileId,
                fName = fileModel.fileName,
                fHash = fileModel.fileHash,
                fSize = fileModel.fileSize
            ))
        }

        return ticketDataModel
    }

    /**
     * Builds a TicketDataModel from a full ticket entity. With preloadModificationData false,
     * empty statuses, channels, kinds and types are used instead of a server call. Kinds are
     * limited to those linked to supportLineID. The executor's second line uses the brand name
     * when the line is a received line. Missing ids or agents throw through the non-null
     * assertions.
     */
    private suspend fun createTicketModel(
            ticketEntity: TicketFullEntity,
            supportLineID: String?,
            preloadModificationData: Boolean
    ): TicketDataModel {
        val currentAgent = ticketDataInteractor.getCurrentUserAgent().id
        val ticketModificationData = if (preloadModificationData)
            ticketDataInteractor.loadTicketModificationData(ticketEntity.ownerID)!!
        else
            TicketModificationDataEntity(listOf(), listOf(), listOf(), listOf())
        // For example, kinds linked to lines A and B stay when supportLineID is A; a kind linked
        // only to C is dropped.
        val ticketKinds = ticketModificationData.kinds.filter { it.supportLineIDs.contains(supportLineID) }
        val supportLine = ticketDataInteractor.getSupportLineById (supportLineID!!)!!
        val initiatorData = ticketDataInteractor.getAgent (ticketEntity.initiator.id)!!
        val initiatorSecondLine = defineCellSecondLineText (initiatorData.post, initiatorData.departmentName, initiatorData.counterpartEntity, false)
        val executorData = ticketDataInteractor.getAgent (ticketEntity.executor.id)!!
        val executorSecondLine = defineCellSecondLineText (executorData.post, executorData.departmentName, executorData.counterpartEntity, supportLine is ReceivedSupportLineEntity)

        // Positional arguments; their order must match the TicketDataModel constructor exactly.
        return TicketDataModel(
                ticketEntity.id,
                ticketEntity.number,
                ticketEntity.creationTime,
                TicketPriorityModel(TicketPriorityModel.Priority.fromEntity(ticketEntity.priority)),
                ticketEntity.transactionID,
                supportLine,
                ticketModificationData.statuses.firstOrNull { it.id == ticketEntity.ticketStatus.id } ?: ticketEntity.ticketStatus,
                ticketModificationData.statuses,
                ticketEntity.ticketChannel,
                ticketModificationData.channels,
                ticketKinds,
                ticketModificationData.types.toMutableList (),
                ticketEntity.author,
                ticketEntity.initiator,
                initiatorSecondLine.first,
                initiatorSecondLine.second,
                ticketEntity.executor,
                executorSecondLine.first,
                executorSecondLine.second,
                ticketEntity.summary,
                ticketEntity.description,
                ticketEntity.deadline,
                ticketEntity.result,
                ticketEntity.getRoundedDuration(),
                currentAgent,
                ticketEntity.ticketKind,
                ticketEntity.ticketType,
                ticketEntity.additionalFields,
                ticketEntity.ownerID,
                ticketEntity.isShadowing
        ).apply {
            // Registers the fragment for required-field highlights and seeds the mention cache
            // with the ticket's initiator and executor.
            requiredFieldsListener = this@TicketsFragment
            lastReadTime = ticketEntity.lastReadTime
            rememberMentionAgent (ticketEntity.initiator)
            rememberMentionAgent (ticketEntity.executor)
        }
    }

    /**
     * The owner comes from the cached ticket when an id exists, otherwise from the current user's
     * counterpart. A template is loaded only when a support line id was passed in. The form itself
     * is filled on the JavaFX thread by CreateTicketModelForCreation.
     */
    private fun createTicketModelForCreationAndShow(): Job {
        return launch(bgDispatcher) {
            logService.info(TAG, "Ticket data action: Create")
            val currentAgent = ticketDataInteractor.getCurrentUserAgent()
            resetMentionAgents()
            rememberMentionAgent(currentAgent)
            // Falls back to the current user's counterpart when there is no ticket or it has no owner
            val ownerID = ticketID?.let { ticketDataInteractor.getTicketFromCache(it)!!.ownerID }
                ?: ticketDataInteractor.getCurrentUserAgent().counterpartId

            val ticketTemplate = if (supportLineID != null)
                ticketDataInteractor.getTicketTemplate(supportLineID) else null

            withContext(Dispatchers.JavaFx) {
                CreateTicketModelForCreation(
                    controller,
                    this@TicketsFragment,
                    ownerID,
                    currentAgent,
                    ticketTemplate
                ).execute()
            }
        }
    }

    // Loads the ticket modification data and fills the controller with the sorted "new" statuses,
    // selecting the first one or showing the placeholder when there are none.
    internal suspend fun fillNewStatuses(ownerId: String?) {
        // Both non-null assertions throw when no owner is known or no modification data is
        // returned.
        val modificationData = ticketDataInteractor.loadTicketModificationData(ownerId!!)!!
        val statusList = ArrayList<TicketStatusModel>()
        for (status in modificationData.statuses) {
            if (status.type == TicketStatusEntity.Type.NEW && status.id != "00000000-0000-0000-0000-000000000000")
                // Clones are added so the status items given to the controller are separate
                // instances from those in the modification data.
                statusList.add(TicketStatusModel(status).clone())
        }
        controller.clearTicketStatuses()
        controller.fillStatuses(*statusList.sorted().toTypedArray())
        if (statusList.isNotEmpty())
            // The first entry of the sorted list is preselected, so the form starts with the
            // lowest-ordered NEW status.
            controller.setStatus(statusList.sorted()[0], true)
        else controller.setStatusButtonPlaceholder()
    }

    // Fills the ticket form from the ticket data and sets which fields the current user may edit.
    internal suspend fun showTicketData(ticketData: TicketDataModel) {
        // The menu is filled before setStatus so the selected status is one of its entries.
        fillStatusesMenuButton(ticketData)
        this.controller.setStatus(ticketData.selectedStatus)

        // The support line model is loaded on the background dispatcher while the form is filled
        // on the calling thread.
        this.controller.setSupportLine(withContext(bgDispatcher){loadTicketSupportLineModel(ticketData)},
            true)

        fillChannelsMenuButton()
        this.controller.setChannel(ticketData.selectedChannel.id to ticketData.selectedChannel.title.toString())


        fillPriorityMenuButton()
        this.controller.setPriority(ticketData.priority.priority.name to ticketData.priority.getTitle().toString())

        // Types depend on the kind, so the type menu is filled only when a kind is selected; both
        // menus otherwise show the placeholder.
        fillKindsMenuButton()
        val selectedKind =  ticketData.selectedKind
        if (selectedKind != null){
            // The edit model gets the current kind and type, so a save that changes neither still
            // sends them.
            editTicketModel?.kindID = selectedKind.id
            this.controller.setKind(selectedKind.id to selectedKind.name)
            fillTypesMenuButton()
            val selectedType = ticketData.selectedType
            if (selectedType != null){
                editTicketModel?.typeID = selectedType.id
                this.controller.setType(selectedType.id to selectedType.name)
            }else{
                this.controller.setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
            }

        }else{
            this.controller.setKind("" to localeService.tr("tickets.parameters.menu_placeholder"))
            this.controller.setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
        }


        // Runs after kind and type are set, so the dependency state machine advances from the
        // controller's current selection.
        changeFieldsDependencyState()

        this.controller.setDeadline(ticketData.deadline ?: "")

        this.controller.setDuration(ticketData.duration)

        this.controller.setTicketLabel(ticketData.number, ticketData.creationTime)

        this.controller.setTheme(ticketData.summary ?: "")

        this.controller.setDescription(ticketData.description ?: "")

        this.controller.setSolution(ticketData.solution ?: "")

        ticketData.initiator?.let { initiator ->
            this.controller.setInitiator(BasePersonModel(initiator.id, initiator.header,
                initiator.avatar, initiator.subHeader, initiator.subheaderMeaning), true)
        }


        // Remains null when no author agent is loaded, and setAuthor then falls back to the
        // placeholder subheader with POST meaning.
        var subHeader : Pair<String?, SecondLineMeaning?>? = null


        val isAdministratorAuthor = ticketData.author.id == "00000000-0000-0000-0000-000000000000"
        val  authorAgent = if (isAdministratorAuthor) {
            null
        }
        else{
            withContext(bgDispatcher) {
                loadTicketAuthorAgent(ticketData)
            }
        }
        if (authorAgent != null)
            subHeader = defineCellSecondLineText(authorAgent.post, authorAgent.departmentName, authorAgent.counterpartEntity, ticketData.supportLine is ReceivedSupportLineEntity)


        this.controller.setAuthor(BasePersonModel(ticketData.author.id, if (isAdministratorAuthor)
            localeService.tr("tickets.ticket_history_administrator_of_ppa") else
            ticketData.author.fullName,
            ticketData.author.avatarSmall,
            subHeader?.first ?: localeService.tr("tickets.ppa_administrator_subheader_placeholder"),
            subHeader?.second ?: SecondLineMeaning.POST))

        // The second argument is true only when the window was opened without a support line id.
        this.controller.setExecutor(BasePersonModel(ticketData.executor.id, ticketData.executor.header,
            ticketData.executor.avatar, ticketData.executor.subHeader, ticketData.executor.subHeaderMeaning), supportLineID == null)


        // Access matrix for existing tickets: a completed ticket is fully read-only; a spec viewer
        // can edit only with service desk access; everyone else can change only the status. The
        // last two read-only cases also switch to COMPLETED through setCompletedState.
        if (ticketDataAction == TicketDataAction.VIEW || ticketDataAction == TicketDataAction.COMPLETED) {

            if (ticketData.isCompleted) {
                this.controller.enableAllFields(false)

                setCompletedState()

                this.controller.deActivateChooseFileIcon()

                this.controller.setShadowingState(ticketData.isShadowing)
                controller.initMessageField(checkCurrentStatusIsFinished())

                this.controller.showTicket()

            } else {
                if (ticketData.isSpecViewer) {
                    val hasEditingRights = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()
                    this.controller.enableTicketUpdateFields(hasEditingRights)

                    if (hasEditingRights){
                        this.navigator.changeStageTitle(localeService.tr("tickets.stage_edit_title") +
                                createWindowTitleInfo())

                        this.controller.activateChooseFileIcon()
                    }
                    else {
                        this.controller.enableAllFields(false)
                        setCompletedState()

                        this.controller.deActivateChooseFileIcon()
                    }
                    this.controller.setShadowingState(ticketData.isShadowing)
                    controller.initMessageField(checkCurrentStatusIsFinished())

                    this.controller.showTicket()
                } else {
                    this.controller.enableStatusFieldOnly()
                    // Moves the action to COMPLETED even though the status field stays enabled.
                    // COMPLETED skips the deadline check in isEditTicketReadyToSave and selects
                    // the view title in onLocaleChange.
                    setCompletedState()

                    this.controller.activateChooseFileIcon()
                    this.controller.setShadowingState(ticketData.isShadowing)
                    controller.initMessageField(checkCurrentStatusIsFinished())
                    this.controller.showTicket()

                }
            }
        } else{
            // For a new ticket, service desk access decides whether the fields are enabled.
            val canCreateTicket = ticketDataInteractor.isCurrentUserHasAccessToServiceDesk()

            this.controller.enableAllFields(canCreateTicket)

            if (canCreateTicket){
                this.navigator.changeStageTitle(localeService.tr("tickets.stage_create_title"))

                this.controller.setShadowingState(ticketData.isShadowing)
                controller.initMessageField(checkCurrentStatusIsFinished())
                this.controller.showTicket()
            }
            else{
                setCompletedState()

                this.controller.setShadowingState(ticketData.isShadowing)
                controller.initMessageField(checkCurrentStatusIsFinished())
                this.controller.showTicket()
            }
        }
    }

    /**
     * Sets the view title and the COMPLETED action together, so the title and the mode cannot
     * disagree.
     */
    private fun setCompletedState(){
        this.navigator.changeStageTitle(localeService.tr("tickets.stage_view_title") + createWindowTitleInfo())
        this.ticketDataAction = TicketDataAction.COMPLETED
    }

    private var statusIsChanged = false

    /**
     * CREATE offers NEW statuses. VIEW and COMPLETED offer the current status followed by the
     * statuses its transitions lead to, and ids with no matching status are dropped by mapNotNull.
     * A null model leaves the menu empty.
     */
    internal fun fillStatusesMenuButton(ticketDataModel: TicketDataModel?) {
        val statusesList = arrayListOf<TicketStatusModel>()

        if (ticketDataModel != null) {
            val ticketData = ticketDataModel
            when (ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketDataModel.statuses.filter {
                        it.type == TicketStatusModel.Type.NEW &&
                                it.id != "00000000-0000-0000-0000-000000000000"
                    }.forEach {
                        statusesList.add(it.clone())
                    }
                }
                TicketDataAction.VIEW, TicketDataAction.COMPLETED -> {
                    statusesList.add(ticketData.selectedStatus.clone())
                    val nextStatuses = ticketData.getNextStatusesIDsForSelectedStatus().mapNotNull {
                        ticketData.statuses.find { status -> status.id == it}
                    } .map { it.clone() }

                    statusesList.addAll(nextStatuses)
                }
            }
        }

        controller.clearTicketStatuses()
        controller.fillStatuses(*statusesList.sorted().toTypedArray())
    }

    /**
     * Does nothing until ticketData exists; each channel becomes an id and name pair.
     */
    private fun fillChannelsMenuButton() {
        ticketData?.let {
            controller.apply {
                clearChannels()
                fillChannels(*it.channels.map { channel -> channel.id to channel.name }.toTypedArray())
            }
        }
    }

    /**
     * Priorities are shown by their localized title and identified by the enum name.
     */
    private fun fillPriorityMenuButton() {
        ticketData?.let {
            controller.apply {
                clearPriorities()
                fillPriorities(*it.priorities.map { priority ->
                    priority.priority.name to priority.getTitle().toString() }.toTypedArray())
            }
        }
    }

    internal fun fillKindsMenuButton() {
        ticketData?.let {
            controller.apply {
                clearTicketKinds()
                fillKinds(*it.kinds.map { kind -> kind.id to kind.name }.toTypedArray())
            }
        }
    }

    /**
     * The kind id comes from ticketData in CREATE mode and from editTicketModel otherwise. If that
     * kind is not in the list, the types of the selected kind are used, and an empty menu
     * otherwise.
     */
    private fun fillTypesMenuButton() {
        val currentSelectedKindID: String? =  when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }

        val ticketDataModel = ticketData ?: return

        val typesList = ticketDataModel.kinds.find { it.id == currentSelectedKindID  }?.types ?: ticketDataModel.selectedKind?.types ?: emptyList()

        controller.apply {
            clearTicketTypes()
            fillTypes(*typesList.map { channel -> channel.id to channel.name }.toTypedArray())
        }
    }

    /**
     * In CREATE mode the status changes only when the id is found in the model's statuses. In
     * either mode the return value decides whether the solution field is marked required.
     */
    fun provideStatusSelection(statusId: String) {
        controller.setSolutionRequired(when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.statuses?.find { it.id == statusId }?.let { ticketData?.selectedStatus = it }

                ticketData?.isSolutionRequire(statusId) ?: false
            }
            else ->  {
                editTicketModel?.statusID = statusId

                editTicketModel?.isSolutionRequire() ?: false
            }
        })

    }

    /**
     * An empty selection is mapped to the name UNKNOWN before lookup. In CREATE mode the priority
     * changes only when ticketData lists that name; in edit mode any enum name is accepted.
     */
    fun providePrioritySelection(priority: String) {
        val selectedPriority = priority.ifEmpty { "UNKNOWN" }
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {

                ticketData?.priorities?.find {
                    it.priority.name == selectedPriority
                }?.let {
                    ticketData?.priority = it
                }
            }
            else -> editTicketModel?.run {
                val priority = TicketPriorityModel.Priority.entries.find {
                    it.name == selectedPriority
                }

                priority?.let {
                    this.priority = TicketPriorityModel(it)
                }
            }
        }
    }

    /**
     * The CREATE branch changes the channel only for ids in the model's list; the edit branch
     * records the id as given.
     */
    fun provideChannelSelection(channelId: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {

                ticketData?.channels?.find {
                    it.id == channelId
                }?.let {
                    ticketData?.selectedChannel = it
                }
            }
            else -> editTicketModel?.run {
                channelID = channelId
            }
        }
    }

    /**
     * The edit model records the new value, and hasAnyChanges later compares it with the loaded
     * one.
     */
    fun provideDeadlineChanged(deadline: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.deadline = deadline

            else -> editTicketModel?.run {
                this.deadline = deadline
            }
        }
    }

    /**
     * Hours and minutes are passed on unchanged; each model computes its own stored duration.
     */
    fun provideDurationChanged(hours: Int, minutes: Int) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.setDuration(hours, minutes)
            }
            else -> editTicketModel?.setDuration(hours, minutes)
        }
    }

    /**
     * Summary, description and solution are stored untrimmed; trimming happens only when the save
     * request is built.
     */
    fun provideSummaryChanged(summary: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.summary = summary
            }
            else ->{
                editTicketModel?.summary = summary
            }
        }
    }

    fun provideDescriptionChanged(description: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.description = description
            }
            else ->{
                editTicketModel?.description = description
            }
        }
    }

    fun provideSolutionChanged(solution: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.solution = solution
            }
            else ->{
                editTicketModel?.solution = solution
            }
        }
    }

    /**
     * Builds a new ticket data model for the selected support line (only while creating a ticket),
     * applies it on the JavaFX thread and stores it as the current ticket data.
     */
    private fun provideLineSelection(
        lineId: String,
    ): Job = launch(context = bgDispatcher) {
        // Only a new ticket can switch lines; in other modes nothing happens. The non-null
        // assertion throws for an unknown line id.
        val provideLine =
            if (ticketDataAction == TicketDataAction.CREATE) {
                ticketDataInteractor.getProvidedSupportLine(supportLineID = lineId)!!
            } else {
                return@launch
            }

        val currentAgent = ticketDataInteractor.getCurrentUserAgent()
        val currentUserCounterpart =
            ticketDataInteractor
                .getCounterpartShortForAgent(agentID = currentAgent.id)!!

        resetMentionAgents()
        rememberMentionAgent(currentAgent)

        // The previous priority, channel and executor are captured before the model is replaced,
        // so applyLineSelection can carry them over to the new line.
        val priority = ticketData?.priority

        // An unknown channel id is logged and treated as no channel instead of failing the line
        // change.
        val channel =
            controller.getTicketChannelId()?.let { channelId ->
                try {
                    ticketDataInteractor.getTicketChannelById(channelId = channelId)
                } catch (error: Exception) {
                    logService.error("TicketsFragment", "Error find channel by id, wrong channel id")
                    null
                }
            }

        // A channel already chosen in the current model wins over the one read back from the
        // controller.
        val selectedChannel = ticketData?.selectedChannel
            ?: channel?.let { ticketChannelEntity ->
                TicketChannelModel(
                    ticketChannelEntity = ticketChannelEntity,
                )
            }

        val currentChannel = selectedChannel
        val currentExecutor = ticketData?.executor

        // Statuses, channels, kinds and types are loaded for the current user's counterpart, not
        // for the chosen line.
        val modificationData =
            ticketDataInteractor
                .loadTicketModificationData(ticketOwnerID = currentAgent.counterpartId)!!

        val initiatorId = initiatorID
        val initiator = initiatorId?.let { agentId ->
            ticketDataInteractor
                .getAgent(agentID = agentId)
        }

        rememberMentionAgent(initiator)

        // The controller returns the localized title, so it is matched against the titles in the
        // current language; an unknown title becomes UNKNOWN, and no title at all falls back to
        // STANDARD when the model is built.
        val ticketPriority = controller.getTicketPriority()
        val ticketDataPriority =
            ticketPriority
                ?.let { priorityText ->
                    val priority =
                        when (priorityText) {
                            localeService.tr("tickets.ticket_priority_low") -> TicketPriorityModel.Priority.LOW
                            localeService.tr("tickets.ticket_priority_standard") -> TicketPriorityModel.Priority.STANDARD
                            localeService.tr("tickets.ticket_priority_high") -> TicketPriorityModel.Priority.HIGH
                            else -> TicketPriorityModel.Priority.UNKNOWN
                        }

                    TicketPriorityModel(priority = priority)
                }

        val initiatorSubtitle = defineCellSecondLineText(
            post = initiator?.post,
            department = initiator?.departmentName,
            counterpartEntity = initiator?.counterpartEntity,
            isMyTicket = false,
        )
        val myselfSubtitle = defineCellSecondLineText(
            post = currentAgent.post,
            department = currentAgent.departmentName,
            counterpartEntity = currentAgent.counterpartEntity,
            isMyTicket = false,
        )

        // A random UUID becomes the ticket id at this point, and saveNewTicket later sends that id
        // to createTicket. Summary, description and solution are copied from the controller, so
        // text typed before choosing the line is kept, and the duration starts at 0.
        val ticketDataEntity = TicketDataModel(
            UUID.randomUUID().toString(),
            null,
            null,
            ticketDataPriority ?: TicketPriorityModel(priority = TicketPriorityModel.Priority.STANDARD),
            null,
            provideLine,
            null,
            modificationData.statuses,
            channel,
            modificationData.channels,
            modificationData.kinds.filter {
                it.supportLineIDs.contains(element = provideLine.id)
            },
            modificationData.types.toMutableList(),
            currentAgent as AgentShortEntity,
            initiator,
            initiatorSubtitle.first,
            initiatorSubtitle.second,
            currentAgent,
            myselfSubtitle.first,
            myselfSubtitle.second,
            controller.getCurrentSummaryText(),
            controller.getCurrentDescriptionText(),
            null,
            controller.getCurrentSolutionText(),
            0L,
            currentAgent.id,
            null,
            null,
            null,
            currentUserCounterpart.id,
            controller.getCurrentShadowingState()
        )

        logService.info("TicketsFragment", "Select line with id: ${provideLine.id}")

        // Set before applyLineSelection, so required-field callbacks raised while the form is
        // applied reach this fragment.
        ticketDataEntity.requiredFieldsListener = this@TicketsFragment

        // Runs on the JavaFX thread with the new model passed in. The fragment's ticketData field
        // is replaced only after the form has been applied.
        withContext(context = Dispatchers.JavaFx) {
            applyLineSelection(
                    fragment = this@TicketsFragment,
                    initiator = initiator,
                    selectedExecutor = currentExecutor,
                    user = currentAgent,
                    ticketData = ticketDataEntity,
                    ticketDialogData = modificationData,
                    initialPriority = priority,
                    initialChannel = currentChannel,
                    line = provideLine
            )
        }

        ticketData = ticketDataEntity
    }

    /**
     * Clears additional fields, shows the placeholder and disables the type menu until a kind is
     * chosen.
     */
    internal fun setDefaultType() {
        controller.apply {
            clearAdditionalFields()
            setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
            changeTypesDisabled(true)
        }
    }

    /**
     * Выбор исполнителя: для CREATE значение пишется в ticketData, для VIEW/COMPLETED — в editTicketModel
     */
    fun provideExecutorSelection(executor: BasePersonModel) = launch(bgDispatcher) {
        logService.info("TicketsFragment", "Select executor with id: ${executor.id}")
        // Looks up both agents on the background dispatcher; an unknown executor id throws through
        // the non-null assertion.
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        val executorAgentShort = ticketDataInteractor.getAgentShort(executor.id)!!
        rememberMentionAgent(executorAgentShort)
        // The executor's second line uses the current user's counterpart name with COUNTERPART
        // meaning rather than the executor's own data.
        val newExecutorPersonModel = TicketExecutorModel(executorAgentShort, currentUser.counterpartEntity.counterpartName, SecondLineMeaning.COUNTERPART)
        when(ticketDataAction) {
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                // For an existing ticket only the id is recorded; the save request carries it.
                editTicketModel?.executorID = executor.id
            }
            TicketDataAction.CREATE -> {
                ticketData?.apply {
                    this@apply.executor = newExecutorPersonModel
                }
            }
        }
    }

    /**
     * Only a new ticket takes an initiator; in other modes the selection is ignored.
     */
    fun provideInitiatorSelection(initiator: BasePersonModel) = launch(bgDispatcher) {
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                logService.info("TicketsFragment", "Select initiator with id: ${initiator.id}")
                val initiatorAgent = ticketDataInteractor.getAgent(initiator.id)!!
                rememberMentionAgent(initiatorAgent)

                // Uses the initiator's own post, department and counterpart, with isMyTicket
                // false.
                val secondLine = defineCellSecondLineText(initiatorAgent.post, initiatorAgent.departmentName, initiatorAgent.counterpartEntity, false)

                ticketData?.initiator =
                    TicketInitiatorModel(
                        initiatorAgent,
                        secondLine.first,
                        secondLine.second
                    )
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> { }
        }
    }

    private fun provideKindSelection(kindId: String) {
        logService.info("TicketsFragment", "Select kind with id: $kindId")

        // The current type is read before the menu is cleared, so it can be selected again if the
        // new kind still offers it.
        val currentSelectedType = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> editTicketModel?.typeID
        }
        controller.clearTicketTypes()
        val typesList = ticketData?.kinds?.firstOrNull { it.id == kindId }?.types ?: emptyList()

        setSelectedKind(kindId)
        // A chosen kind with no types shows the no-options label and a disabled menu. For an
        // existing ticket the edit model's type falls back to the type stored in ticketData.
        if (typesList.isEmpty() && kindId.isNotEmpty()) {

            when(ticketDataAction) {
                TicketDataAction.CREATE -> {
                    ticketData?.selectedType = null
                }
                TicketDataAction.COMPLETED,
                TicketDataAction.VIEW -> {
                    editTicketModel?.typeID = ticketData?.selectedType?.id
                }
            }
            controller.setType("" to localeService.tr("tickets.parameters.no_selection_options"))
            controller.changeTypesDisabled(true)

            controller.clearAdditionalFields()
        } else {
            controller.changeTypesDisabled(false)
            controller.fillTypes(*typesList.map { it.id to it.name }.toTypedArray())

            // For example, when type T belongs to kind A and the user switches to kind B, which
            // also has T, T stays selected; if B lacks T, showDefaultType clears it.
            if (currentSelectedType != null) {
                val selectedType = typesList.firstOrNull { it.id == currentSelectedType }

                if (selectedType != null) {
                    controller.setType(selectedType.id to selectedType.name)
                } else {
                    showDefaultType()
                }
            } else {
                showDefaultType()
            }
        }
    }

    /**
     * Clears the selected type in the model for the current mode, then resets the menu label and
     * the additional fields.
     */
    internal fun showDefaultType() {
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedType = null
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                editTicketModel?.typeID = null
            }
        }

        controller.setType("" to localeService.tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    private fun showDefaultKind() {
        when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                ticketData?.selectedKind = null
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> editTicketModel?.kindID = null
        }

        controller.setKind("" to localeService.tr("tickets.parameters.menu_placeholder"))
        controller.clearAdditionalFields()
    }

    /**
     * The additional field controls are rebuilt from scratch. CREATE takes the fields of the
     * chosen type under the given kind, while edit mode records the type id and uses the fields
     * the edit model reports.
     */
    private fun provideTypeSelection(serviceId: String, typeId: String) {
        logService.info("TicketsFragment", "Select type with id: $typeId")
        controller.clearAdditionalFields()

        val additionalFields = when(ticketDataAction) {
            TicketDataAction.CREATE -> {
                val typesList = ticketData?.kinds?.firstOrNull { it.id == serviceId }?.types ?: emptyList()
                ticketData?.selectedType = typesList.firstOrNull { it.id == typeId }
                    ?.let { TicketTypeModel(it.id, it.name, it.additionalFields) }

                typesList.firstOrNull { it.id == typeId }?.additionalFields ?: emptyList()
            }
            TicketDataAction.COMPLETED,
            TicketDataAction.VIEW -> {
                editTicketModel?.typeID = typeId
                editTicketModel?.additionalFields ?: emptyList()
            }
        }
        additionalFields
            .forEach {
                controller.createAdditionalField(it)
            }

        // Called after all fields are created, so Tab navigation covers the new controls.
        controller.updateDoOnTabAdditionalFields()
    }

    /**
     * Both starters return early while their job is still active, so repeated calls do not start
     * duplicate collectors.
     */
    fun bindListeners() {
        createNewSearchJob()
        createNewSendReadMarkJob()
    }

    // Обновить процесс обработки файла
    private fun updateDownloadFileProgress(event: ProgressUpdateEvent) = launch(Dispatchers.JavaFx) {
        // Progress for a file that is no longer listed is ignored.
        val findItem = ticketFilesItems.firstOrNull {
            it.fileId == event.fileId
        } ?: return@launch
        findItem.fileProcessPercentage = event.progress
    }

    fun emitSearchText(fieldType: TicketSearchFieldType, text: String) = launch(bgDispatcher) {
        searchFlow.emit(fieldType to text)
    }

    private fun emitCloudInitiators(initiatorsList: List<BasePersonModel>): Job = launch(bgDispatcher) {
        loadCloudInitiatorsFlow.emit(initiatorsList)
    }

    /**
     * Добавление новых инициаторов в подсказку
     */
    private fun addCloudInitiatorsToList(newInitiators: List<BasePersonModel>) {
        // The last initiator of each page is remembered for the next cloud request.
        newInitiators.lastOrNull()?.let {
            this.lastClientIdInSearchedList = it.id
        }
        controller.addContactsToPopupList(TicketSearchFieldType.INITIATOR, false, *newInitiators.toTypedArray())
    }

    /**
     * Заполнить поле инициаторов новой полученной из облака парой
     */
    private fun searchCloudInitiatorsJob() = loadCloudInitiatorsFlow.onEach {
        // Runs in the fragment's scope; each emitted page is appended to the initiator popup.
        addCloudInitiatorsToList(it)
    }.launchIn(this)

    /**
     * The mapping runs on the background dispatcher because flowOn affects the stages before it,
     * and the popup update runs in the fragment's own scope. For example, typing ab and then abc
     * within 300 ms searches only abc.
     */
    private fun searchJob() = searchFlow.debounce(300)
        .map {
            getNewListToField(it.first, it.second)
        }.flowOn(bgDispatcher).onEach { (first, second) ->
            controller.addContactsToPopupList(first, newContacts = *second)
        }.launchIn(this)

    internal suspend fun getNewListToField(ticketFieldType: TicketSearchFieldType, text: String): Pair<TicketSearchFieldType, Array<BasePersonModel>> {
        // New text allows cloud paging again; the same text keeps the current flag.
        if (this.currentSearchText != text) {
            needCloudSearch = true
        }
        currentSearchText = text
        val result = createListByFieldType(text, ticketFieldType)
        return ticketFieldType to result.toTypedArray()
    }

    /**
     * Показать список контактов по умолчанию, испключая тот, который уже был выбран
     */
    fun showDefaultContactList(fieldType: TicketSearchFieldType, chosenModelId: String? = null) = launch(bgDispatcher) {
        // An empty search text matches every entry, because contains with an empty string is
        // always true; the entry already chosen in the field is filtered out.
        val result = createListByFieldType(fieldType = fieldType)
        val contactList = result.filter {
            it.id != chosenModelId
        }.toTypedArray()
        withContext(Dispatchers.JavaFx) {
            controller.addContactsToPopupList(fieldType, newContacts = *contactList)
        }
    }

    // Support lines with their counterpart names, filtered by header or sub-header.
    private suspend fun createLinesList(searchText: String = ""): List<BasePersonModel> {
        // One counterpart-name lookup per line, then a case-insensitive match on the line name or
        // the counterpart name.
        val ticketSupportLines = ticketDataInteractor.getTicketSupportLines()
        val personsList = ticketSupportLines.map { line ->
            val counterpartName = ticketDataInteractor.getCounterpartNameForLine(line, false)
            return@map BasePersonModel(
                line.id,
                line.name,
                line.avatarSmall,
                counterpartName,
                SecondLineMeaning.COUNTERPART
            )
        }
        return personsList.filter {
            return@filter it.header.contains(searchText, true)
                    || it.subHeader.contains(searchText, true)
        }
    }

    // Executors available for the ticket's support line, plus the current user when matching the search.
    private suspend fun createExecutorsList(searchText: String = ""): List<BasePersonModel> {
        val currentUser = ticketDataInteractor.getCurrentUserAgent()
        val supportLineId = ticketData?.supportLine?.id

        // Without a support line there are no executors, and only the current user can appear in
        // the list.
        val personsList = if (supportLineId != null) {
            // Executors are requested for the ticket owner, or for the current user's counterpart
            // while a new ticket has none.
            val ticketOwnerId = ticketData?.ownerId ?: currentUser.counterpartId
            val executors =
                ticketDataInteractor.getExecutorsByTicketOwner(supportLineId, ticketOwnerId)
            executors.filter {
                it.first.fullName.contains(searchText, true)
                        || it.first.post.contains(searchText, true)
                        || (it.second?.counterpartName?.contains(searchText, true) == true)
            }.map {
                // The third element of each triple is passed as the department for the second
                // line.
                val executorSecondLine = defineCellSecondLineText(
                    it.first.post,
                    it.third,
                    it.second,
                    false
                )
                return@map BasePersonModel(
                    it.first.id,
                    it.first.fullName,
                    it.first.avatarSmall,
                    executorSecondLine.first,
                    executorSecondLine.second
                );
            }.toMutableList()
        } else {
            mutableListOf()
        }
        // The current user is appended when their name, post or company matches, after the line's
        // executors.
        if (currentUser.fullName.contains(searchText, true)
            || currentUser.post.contains(searchText, true)
            || currentUser.counterpartEntity.counterpartName.contains(searchText, true)
        ) {
            val currentUserSecondLine = defineCellSecondLineText(
                currentUser.post,
                currentUser.departmentName,
                currentUser.counterpartEntity,
                false
            )
            personsList.add(
                BasePersonModel(
                    currentUser.id,
                    currentUser.fullName,
                    currentUser.avatarSmall,
                    currentUserSecondLine.first,
                    currentUserSecondLine.second
                )
            )
        }
        return personsList
    }

    /**
     * Builds the initiators list from the clients of a provided support line,
     * filtered by [searchText]; for big lines the cloud is searched as well.
     */
    private suspend fun createInitiatorsList(searchText: String = ""): List<BasePersonModel> {
        // Every new list resets the paging state, so loadMoreItems always continues from this
        // search.
        lastClientIdInSearchedList = null
        needCloudSearch = true
        needLocalSearch = true
        localClientsPage = 1
        val ticketData = ticketData ?: return emptyList()
        val line: BaseSupportLineEntity = ticketData.supportLine ?: return emptyList()

        // get clients of the line
        val clientsList = mutableSetOf<BasePersonModel>()
        // Only provided lines have clients; any other line yields an empty list.
        if (line is ProvidedSupportLineEntity) {
            val clients = loadClients(line.id, localClientsPage, searchText)
            val clientsCellsList = clients.filter {
                it.agentEntity.fullName.contains(searchText, true) || it.agentEntity.counterpartEntity.counterpartName.contains(
                    searchText, true
                )
            }
                .map {
                    val initiatorSecondLine = defineCellSecondLineText(
                        it.agentEntity.post,
                        it.agentEntity.departmentName,
                        it.agentEntity.counterpartEntity,
                        false
                    )
                    BasePersonModel(
                        it.agentEntity.id,
                        it.agentEntity.fullName,
                        it.agentEntity.avatarSmall,
                        initiatorSecondLine.first,
                        initiatorSecondLine.second
                    )
                }
            logService.info(TAG, "Loaded initiators from cache = ${clientsCellsList.size} in page = $localClientsPage")
            clientsList.addAll(clientsCellsList)
            // The cloud is queried only for big lines and only with non-empty text; after mapping,
            // the id of the last mapped client is stored for the next page.
            if (searchText.isNotEmpty() && line.isBig) {
                val cloudClients = ticketDataInteractor.getClientsFromCloud(
                    line.id,
                    localClients.keys,
                    searchText,
                    lastClientIdInSearchedList
                )!!
                val cloudClientsList = cloudClients.filter {
                    it.displayName.contains(searchText, true) ||
                            it.counterpartName.contains(searchText, true)
                }.map {
                    lastClientIdInSearchedList = it.agentId
                    BasePersonModel(
                        it.agentId,
                        it.displayName,
                        it.avatarSmall,
                        it.counterpartName,
                        SecondLineMeaning.COUNTERPART
                    )
                }
                logService.info(TAG, "Line is Big! Loaded initiators from server = ${cloudClientsList.size}")
                clientsList.addAll(cloudClientsList)
            }
        }
        // The set drops duplicate person models before the list is sorted.
        return clientsList.sorted()
    }

    ////////////////////////////////////////////////////////////////
    ///types of creation lists
    private suspend fun createListByFieldType(
        searchText: String = "",
        fieldType: TicketSearchFieldType
    ): List<BasePersonModel> {
        // Field types other than line, executor and initiator have no suggestions.
        return when (fieldType) {
            TicketSearchFieldType.LINE -> createLinesList(searchText)
            TicketSearchFieldType.EXECUTOR -> createExecutorsList(searchText)
            TicketSearchFieldType.INITIATOR -> createInitiatorsList(searchText)
            else -> emptyList()
        }
    }

    /**
     * An empty page stops local paging. Loaded clients are cached by agent id, and the cache keys
     * go with every cloud search.
     */
    private suspend fun loadClients(
        lineId: String,
        page: Int,
        searchQuery: String = ""
    ): List<ClientUserEntity> {
        val clientsList = ticketDataInteractor.getProvidedSupportLineClients(
            lineId,
            page,
            searchQuery
        )
        if (clientsList.isEmpty()) {
            needLocalSearch = false
        } else {
            clientsList.forEach {
                localClients[it.agentEntity.id] = it
            }
        }
        return clientsList
    }

    // Big lines are searched on the server, other provided lines page through the local cache
    internal suspend fun loadMoreItems(isLineBig: Boolean) {
        // Cloud paging takes priority for big lines while it is allowed; otherwise the next local
        // page is tried.
        when {
            this.needCloudSearch && isLineBig -> {
                // The cloud page is fetched in its own coroutine and handed to the popup through
                // loadCloudInitiatorsFlow; an empty page or an HTTP error stops cloud paging.
                launch(bgDispatcher) {
                    try {
                        val initiatorsList = this@TicketsFragment.ticketData?.let {
                            this@TicketsFragment.ticketDataInteractor.getClientsFromCloud(it.supportLine.id, localClients.keys, currentSearchText, lastClientIdInSearchedList)!!
                                .map {
                                    BasePersonModel(
                                        it.agentId,
                                        it.displayName,
                                        it.avatarSmall,
                                        it.counterpartName,
                                        SecondLineMeaning.COUNTERPART
                                    )
                                }
                        } ?: return@launch

                        when {
                            initiatorsList.isNotEmpty() -> {
                                this@TicketsFragment.logService.info("TicketsFragment", "Line is Big! Loaded initiators from server = " + initiatorsList.size)
                                emitCloudInitiators(initiatorsList)
                            }
                            else -> this@TicketsFragment.needCloudSearch = false
                        }
                    } catch (e: HttpException) {
                        needCloudSearch = false
                    }
                }
            }
            needLocalSearch -> {
                ticketData?.supportLine?.let { line ->
                    when (line) {
                        is ProvidedSupportLineEntity -> {
                            val id = line.id
                            // The page number is advanced before the fetch, so the first call
                            // after a new search fetches page 2.
                            localClientsPage++
                            val initiatorsList = loadClients(id, localClientsPage, currentSearchText)
                                .map {
                                    val initiatorSecondLine = defineCellSecondLineText(
                                        it.agentEntity.post,
                                        it.agentEntity.departmentName,
                                        it.agentEntity.counterpartEntity,
                                        false
                                    )
                                    BasePersonModel(
                                        it.agentEntity.id, it.agentEntity.fullName, it.agentEntity.avatarSmall,
                                        initiatorSecondLine.first, initiatorSecondLine.second
                                    )
                                }
                            when {
                                initiatorsList.isEmpty() -> this.needLocalSearch = false
                                else -> {
                                    logService.info(
                                        "TicketsFragment",
                                        "Loaded initiators from cache = ${initiatorsList.size} in page = $localClientsPage"
                                    )
                                    emitCloudInitiators(initiatorsList)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Advances the line, kind and type chain one step per call. For example, from NONE with a line
     * selected in the controller it starts provideLineSelection and moves to CHOOSE_LINE; the next
     * plain call applies the kind and moves to CHOOSE_SERVICE; the next applies the type and moves
     * to CHOOSE_TYPE. A line change from any later state goes back to CHOOSE_LINE.
     */
    fun changeFieldsDependencyState(isLineChange: Boolean = false, isKindChange: Boolean = false) {
        fieldsDependencyState = when (fieldsDependencyState) {
            NONE -> noneToLineDependencyState()
            CHOOSE_LINE -> lineToServiceDependencyState(isLineChange)
            CHOOSE_SERVICE -> kindToTypeDependencyState(isLineChange, isKindChange)
            CHOOSE_TYPE -> typeDependencyState(isLineChange, isKindChange)
        }
    }
    /**
     * Without a line in the controller the state stays NONE; with one, the line is applied
     * asynchronously.
     */
    private fun noneToLineDependencyState(): TicketFieldsDependencyState {
        val supportLineId = this.controller.getTicketLineId()
        return when {
            supportLineId != null -> {
                this.controller.showFieldsNoneSelected()
                provideLineSelection(supportLineId)
                CHOOSE_LINE
            }
            else -> {
                this.controller.showFieldsLineSelected()
                NONE
            }
        }
    }
    private fun lineToServiceDependencyState(isLineChanged: Boolean = false): TicketFieldsDependencyState
                                                                                = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        else -> {
            // An empty kind id is skipped, and the state still moves on to CHOOSE_SERVICE.
            this.controller.getTicketKindId()?.takeIf { it.isNotEmpty() }?.let {
                provideKindSelection(it)
            }
            CHOOSE_SERVICE
        }
    }
    private fun kindToTypeDependencyState(isLineChanged: Boolean = false, isKindChanged: Boolean = false): TicketFieldsDependencyState
                                                            = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        // A kind change re-enables the type menu and reapplies the kind while staying in
        // CHOOSE_SERVICE.
        isKindChanged -> {
            this.controller.getTicketKindId()?.let {
                this.controller.changeTypesDisabled(false)
                provideKindSelection(it)
            }
            CHOOSE_SERVICE
        }
        else -> {
            val kindId = this.controller.getTicketKindId()
            val typeId = this.controller.getTicketTypeId()
            // The type is applied only when both kind and type ids are present; the state moves to
            // CHOOSE_TYPE either way.
            if (kindId != null && typeId != null) {
                provideTypeSelection(kindId, typeId)
            }
            CHOOSE_TYPE
        }
    }
    private fun typeDependencyState(isLineChanged: Boolean = false, isKindChanged: Boolean = false): TicketFieldsDependencyState
                                                        = when {
        isLineChanged -> {
            this.controller.showFieldsLineSelected()
            this.controller.getTicketLineId()?.let {
                provideLineSelection(it)
            }
            CHOOSE_LINE
        }
        // In CHOOSE_TYPE a kind change reapplies the kind but stays in CHOOSE_TYPE.
        isKindChanged -> {
            this.controller.getTicketKindId()?.let {
                this.controller.setDisableTypeMenuButton(false)
                provideKindSelection(it)
            }
            CHOOSE_TYPE
        }
        else -> {
            // The kind id falls back from the controller to the model's selected kind, so a type
            // can still be applied when the kind menu reports nothing.
            val kindId = this.controller.getTicketKindId() ?: ticketData?.kinds?.find { k ->
                k.id == ticketData?.selectedKind?.id
            }?.id ?: ticketData?.selectedKind?.id
            val typeId = this.controller.getTicketTypeId()
            if (kindId != null && typeId != null) {
                this.controller.clearAdditionalFields()
                provideTypeSelection(kindId, typeId)
            }
            CHOOSE_TYPE
        }
    }

    /**
     * For a new ticket the selected kind is rebuilt from the kind list, with an empty name when
     * the id is not found; for an existing ticket only the id is recorded.
     */
    internal fun setSelectedKind(kindId: String) {
        when (ticketDataAction) {
            TicketDataAction.CREATE -> {
                val kindsList = ticketData?.kinds ?: emptyList()
                val currentKind = kindsList.firstOrNull { it.id == kindId }
                val types = kindsList.firstOrNull { it.id == kindId }?.types ?: emptyList()
                // every type of the selected kind gets the additional fields of all its types
                val additionalFields = types.flatMap { it.additionalFields }
                ticketData?.selectedKind = TicketKindModel(
                    kindId,
                    currentKind?.name ?: "",
                    types.map { TicketTypeModel(it.id, it.name, additionalFields) }
                )
            }
            TicketDataAction.VIEW,
            TicketDataAction.COMPLETED -> editTicketModel?.kindID = kindId
        }
    }

    fun closeTicket() {
        navigator.closeTicketStage()
    }

    /**
     * The flag is set before the save starts, so a save error shows the close-or-retry variant of
     * the error dialog; join keeps this coroutine until the save finishes.
     */
    fun saveAndCloseTicket() = launch(Dispatchers.JavaFx) {
        ticketAboutToSaveAndClose = true
        provideSaveClick(true).join()
    }

    /**
     * Without ticketData in CREATE mode it rebuilds the creation form instead of saving. On
     * success a new ticket switches to VIEW, the model is reloaded from the cache and file
     * progress is subscribed. showSaveResult runs in finally, so it also receives false when an
     * exception stops the save.
     */
    fun provideSaveClick(closeTicketIfSuccess: Boolean = false) = launch(saveTicketExceptionHandler) {
        if (!closeTicketIfSuccess) ticketAboutToSaveAndClose = false
        var result = false
        try {
            val ticketData = ticketData
            if (ticketData == null) {
                if (ticketDataAction == TicketDataAction.CREATE)
                    withContext(Dispatchers.JavaFx) {
                        createTicketModelForCreationAndShow()
                    }
            } else {
                result = withContext(bgDispatcher) {
                    saveTicketResult(ticketData)
                }
                if (!result) {
                    controller.showTabWithErrors()
                } else {
                    if (ticketDataAction == TicketDataAction.CREATE) {
                        ticketDataAction = TicketDataAction.VIEW
                        controller.changeEmptyFilesListPlaceholder(false)
                        navigator.changeStageTitle(localeService.tr("tickets.stage_edit_title") + createWindowTitleInfo())
                    }
                    controller.setDeadlineValid()
                    updateTicketModelFromCacheAfterSave()
                    ticketFilesInteractor.subscribeToProgress(this@TicketsFragment)
                    controller.addEyeButtonToScene()
                }
            }
        } finally {
            withContext(Dispatchers.JavaFx) {
                showSaveResult(result, closeTicketIfSuccess)
            }
        }
    }

    /**
     * Save edit ticket model changes
     *
     * The ticket transaction ID is required for saving changes.
     *
     * @param ticketTransactionId ticket transaction ID for edit ticket
     * @return true if edit success or nothing to save and false else
     */
    internal suspend fun saveEditTicket(ticketId: String?, ticketTransactionId: String?): Boolean {
        // Without changes it succeeds without a request and only clears the text field highlights.
        if (editTicketModel?.hasAnyChanges() != true) {
            controller.setValidTextAreaFields()
            logService.info("TicketsFragment", "No changes for save")

            return true
        }

        // Validation failures are highlighted on the JavaFX thread, and false tells the caller to
        // show the error tab.
        if (!isEditTicketReadyToSave()) {
            logService.info("TicketsFragment", "Ticket not ready to save, check required fields...")

            withContext(Dispatchers.JavaFx) {
                highlightEditTicketErrors()
            }

            return false
        }

        val editTicket = editTicketModel

        if (editTicket == null) {
            logService.info("TicketsFragment", "Edit ticket model not created...")
            logService.info("TicketsFragment", "Ticket save success...")

            return true
        }

        // The model's values are applied to the window's fields on the JavaFX thread before its
        // fields are read for the request.
        withContext(Dispatchers.JavaFx) {
            // Runs before the request so the window shows the values being saved.
            editTicketModel?.applyEditTicketOnJavaFx()
        }

        // The ticket id and transaction id are required: a null id throws through the non-null
        // assertion and a missing transaction id throws IllegalStateException. Texts are trimmed
        // and the duration is converted to Int.
        ticketDataInteractor.editTicket(
            ticketID = ticketId!!,
            transactionID = ticketTransactionId ?: throw IllegalStateException(),
            channelID = editTicket.channelID,
            statusID = editTicket.statusID,
            kindID = editTicket.kindID,
            typeID = editTicket.typeID,
            executorID = editTicket.executorID,
            summary = editTicket.summary?.trim(),
            duration = editTicket.duration.toInt(),
            description = editTicket.description?.trim(),
            result = editTicket.solution?.trim(),
            priority = editTicket.priority?.priority?.toEntity() ,
            deadline = editTicket.deadline,
            additionalFields = editTicket.additionalFields.map {
                Pair(it.id, it.value)
            },
        )

        logService.info("TicketsFragment", "Ticket save success...")

        return true
    }

    // Shows the edit model's values in the window's fields, with the calls showTicketData uses.
    private fun EditTicketModel.applyEditTicketOnJavaFx() {
        // The priority is set only when present; the other fields fall back to empty text.
        priority?.let { controller.setPriority(it.priority.name to it.getTitle().toString()) }
        controller.setDeadline(deadline ?: "")
        controller.setDuration(duration)
        controller.setTheme(summary ?: "")
        controller.setDescription(description ?: "")
        controller.setSolution(solution ?: "")
    }

    /**
     * Ordered steps: validate, lock the UI, create on the server, adopt the model's id as ticketID
     * and stage id, update the create button, then read the cached ticket to report its short
     * number.
     */
    suspend fun saveNewTicket(): Boolean {
        val localTicketData = ticketData
        if (localTicketData == null) {
            logService.info("TicketsFragment", "Ticket data model not created...")
            withContext(Dispatchers.JavaFx) {
                highlightRequiredFields()
                controller.showTabWithErrors()
            }
            return false
        }

        if (!isNewTicketReadyToCreate(localTicketData)) {
            logService.info(
                "TicketsFragment", "Ticket not ready to save, check required fields..."
            )
            withContext(Dispatchers.JavaFx) {
                highlightNewTicketErrors(localTicketData)
            }
            return false
        }

        withContext(Dispatchers.JavaFx) {
            showLockUiOnNewSave()
        }

        // Kind and type are non-null asserted; isNewTicketReadyToCreate is expected to have
        // rejected a model without them. A missing initiator is sent as an empty id.
        ticketDataInteractor.createTicket(
            ticketID = localTicketData.id,
            channelID = localTicketData.selectedChannel.id,
            statusID = localTicketData.selectedStatus.id,
            kindID = localTicketData.selectedKind!!.id,
            typeID = localTicketData.selectedType!!.id,
            supportLineID = localTicketData.supportLine.id,
            initiatorID = localTicketData.initiator?.id ?: "",
            executorID = localTicketData.executor.id,
            summary = localTicketData.summary?.trim(),
            duration = localTicketData.duration.toInt(),
            description = localTicketData.description?.trim(),
            result = localTicketData.solution?.trim(),
            priority = localTicketData.priority.priority.toEntity(),
            deadline = localTicketData.deadline,
            additionalFields = localTicketData.additionalFields.map { Pair(it.value.id, it.value.value.trim()) }
        )

        ticketID = localTicketData.id
        setStageId(localTicketData.id)

        withContext(Dispatchers.JavaFx) {
            updateCreateButtonOnNewSave()
        }

        logService.info("TicketsFragment", "Ticket save success...")
        val ticket = ticketDataInteractor.getTicketFromCache(localTicketData.id)!!
        // Only the part after the first hyphen is kept before removeStartZeros runs: X-0042 gives
        // 0042, and a number without a hyphen is passed on whole.
        val ticketNumber = ticket.number.let {
            if (it.contains("-")) {
                it.split("-").let {
                    it[1]
                }
            } else {
                it
            }
        }.removeStartZeros()
        onTicketSavedAndClosed?.invoke(ticketNumber)
        return true
    }

    /**
     * The line is highlighted with focus and the other selectors without it. The solution is
     * highlighted only when the edit model requires it, and the deadline follows the controller's
     * validity check.
     */
    fun highlightRequiredFields() {
        onLineRequire(true)
        onInitiatorRequire(false)
        onKindRequire(false)
        onTypeRequire(false)

        if (editTicketModel?.isSolutionRequire() == true) {
            onSolutionRequire()
        }
        if (!controller.isDeadlineValid()) {
            controller.highlightDeadline(false)
        } else {
            controller.setDeadlineValid()
        }
    }

    /**
     * COMPLETED tickets and deadlines entered as forced text skip the date check; every other case
     * also requires a valid deadline.
     */
    private suspend fun isEditTicketReadyToSave(): Boolean {
        var isValid = editTicketModel?.isReadyToSave() == true

        if (ticketDataAction != TicketDataAction.COMPLETED && !controller.isDeadlineForcedText()) {
            withContext(Dispatchers.JavaFx) {
                hightlightDeadiline(editTicketModel?.deadline ?: "")
            }
            isValid = isValid && controller.isDeadlineValid()
        }

        return isValid
    }

    /**
     * The deadline is checked on the JavaFX thread first, so its highlight is shown before the
     * result is returned.
     */
    private suspend fun isNewTicketReadyToCreate(ticketDataModel: TicketDataModel): Boolean {
        withContext(Dispatchers.JavaFx) {
            hightlightDeadiline(ticketDataModel.deadline.orEmpty())
        }
        return ticketDataModel.isReadyToCreate() && controller.isDeadlineValid()
    }

    /**
     * A deadline counts as invalid when the controller already reports it invalid, or when it is
     * not forced text and does not parse as a date. The argument passed to highlightDeadline is
     * whether the rest of the model is ready.
     */
    fun hightlightDeadiline(deadline: String) {
        if (!controller.isDeadlineValid()
            || (!controller.isDeadlineForcedText() && !controller.isDeadlineValidDate(deadline))
        ) {
            controller.highlightDeadline(
                ticketData?.let {
                    if (ticketDataAction == TicketDataAction.CREATE) {
                        it.isReadyToCreate()
                    } else {
                        editTicketModel?.isReadyToSave() == true
                                || editTicketModel?.kindID != null && editTicketModel?.typeID != null
                    }
                } ?: false
            )
            controller.showTabWithErrors()
        } else {
            controller.setDeadlineValid()
        }
    }

    /**
     * Gives the stage the ticket id once the ticket exists on the server.
     */
    private fun setStageId(id: String) {
        navigator.stage.stageId = id
    }

    /**
     * Applies only to spec viewers: without service desk access every field is disabled.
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
        return ticketDataInteractor.getCurrentUserAgent().id == id
    }

    override fun onKindRequire(withFocus: Boolean) {
        controller.highlightKind(withFocus = withFocus)
    }

    override fun onTypeRequire(withFocus: Boolean) {
        controller.highlightType(withFocus = withFocus)
    }

    /**
     * Highlights only an empty summary, with the error block shown and focus moved there.
     */
    override fun onSummaryRequire() {

        if (controller.isSummaryEmpty()) {
            controller.highlightSummary(isNeedShowErrorBlock = true, withFocus = true)
        }
    }

    override fun onDescriptionRequire() {

        if (controller.isDescriptionEmpty()) {
            controller.highlightDescription(isNeedShowErrorBlock = true, withFocus = true)
        }
    }

    /**
     * Unlike summary and description, the solution is highlighted without first checking whether
     * it is empty.
     */
    override fun onSolutionRequire() {
        controller.highlightSolution(isNeedShowErrorBlock = true, withFocus = true)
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
     * Clears the search state as well, so the next search starts fresh with cloud search allowed.
     */
    fun cancelSearchJob() {
        currentSearchText = ""
        needCloudSearch = true
        searchJob?.cancel()
    }

    private fun cancelSendReadMarkJob() {
        sendReadMarkJob?.cancel()
    }

    /**
     * Returns while the existing job has not been cancelled, so cancelSearchJob followed by this
     * call starts a new collector.
     */
    fun createNewSearchJob() {
        if (searchJob?.isCancelled == false) {
            return
        }
        searchJob = searchJob()
    }

    private fun createNewSendReadMarkJob() {
        if (sendReadMarkJob?.isCancelled == false) {
            return
        }
        // Read marks go out on the background dispatcher at most once per 500 ms of quiet.
        sendReadMarkJob = sendReadMarkFlow
            .debounce(500)
            .onEach { ticketDataInteractor.sendReadMark(it) }
            .flowOn(bgDispatcher)
            .launchIn(this)
    }

    /**
     * The draft is saved only while no message is being edited. The jobs and listeners are
     * released before super.onDestroy runs.
     */
    override fun onDestroy() {
        if (!controller.isEditPaneOpen()) {
            saveMessageDraft()
        }
        cancelSearchJob()
        cancelSendReadMarkJob()
        loadCloudInitiatorsJob.cancel()
        screenDevices.removeListener(screensListener)
        screensListener = null
        destroyListeners()
        super.onDestroy()
    }

    /**
     * Detaches both models and unregisters from the XMPP and file progress sources, so late events
     * no longer reach a closed fragment.
     */
    private fun destroyListeners() {
        editTicketModel?.requiredFieldsListener = null
        editTicketModel?.changesListener = null
        ticketData?.requiredFieldsListener = null
        xmppInteractor.removeXmppEventListener(this)
        ticketFilesInteractor.unsubscribeToProgress(this)
    }

    override val nameFragment: String get() {
        return javaClass.name
    }

    fun changePopupState() {
        controller.changePopupState()
    }

    override fun onTicketDataChange() {

    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // The state is handled on the background dispatcher regardless of the caller's thread.
        withContext(bgDispatcher) {
            applyXmppConnectionState(connectionState)
        }
    }

    private val ticketState get() = ticketDataAction

    /**
     * Maps server error codes to field highlights; status and transition codes skip to the next
     * code. The error tab is opened once after the whole list is processed.
     */
    fun highlightFieldsByErrors(errorList: List<String>) {
        errorList.forEach { errorCode ->
            when (errorCode) {
                SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD2_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD3_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD4_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value -> highlightAdditionalField(
                    SD_SR_ADDITIONAL_FIELD5_IS_HIDDEN.value,
                    forIsHiddenError = true
                )

                SD_SR_SUPPORTLINE_OR_INITIATOR_CHANGED.value, SD_SR_SUPPORTLINE_AND_INITIATOR_ARE_NOT_LINKED.value -> {
                    controller.highlightLine(
                        isNeedShowErrorBlock = true
                    )
                    controller.highlightInitiator()
                }

                SD_SR_SUPPORTLINE_IS_DELETED.value -> controller.highlightLine(
                    isNeedShowErrorBlock = true
                )

                SD_SR_SUPPORTLINE_AND_EXECUTOR_ARE_NOT_LINKED.value -> {
                    controller.highlightLine(isNeedShowErrorBlock = true)
                    controller.highlightExecutor()
                }

                // Status and transition errors have no field to highlight
                SD_SR_STATUS_IS_NOT_CURRENT_OR_SUBSEQUENT.value,
                SD_SR_TRANSITION_NOT_EXISTS.value, SD_SR_TRANSITION_NOT_ALLOWED.value,
                SD_SR_TRANSITION_EMPTY.value, SD_SR_STATUS_IS_DELETED.value,
                SD_SR_STATUS_HISTORY_WRITE_FAILED.value,
                SD_SR_STATUS_BELONGS_TO_OTHER_PARTNER.value -> return@forEach


                SD_SR_SOME_PROPERTIES_IS_EMPTY.value -> {
                    when (ticketDataAction) {
                        // A generic empty-properties error re-runs the required-field check of the
                        // model for the current mode.
                        TicketDataAction.CREATE -> ticketData?.checkRequiredFields()
                        TicketDataAction.COMPLETED, TicketDataAction.VIEW -> editTicketModel?.checkRequiredFields()
                    }
                }

                SD_SR_SERVICEKIND_IS_DELETED.value,
                SD_SR_SERVICEKIND_BELONGS_TO_OTHER_PARTNER.value,
                SD_SR_SUPPORTLINE_AND_SERVICEKIND_ARE_NOT_LINKED.value -> controller.highlightKind(
                    isNeedShowErrorBlock = true
                )

                SD_SR_SERVICEKIND_AND_REQUESTTYPE_ARE_NOT_LINKED.value,
                SD_SR_SERVICEKIND_OR_REQUESTTYPE_CHANGED.value -> {
                    controller.highlightKind(isNeedShowErrorBlock = true)
                    controller.highlightType()
                }

                SD_SR_RESULT_OVER_LENGTH.value, SD_SR_RESULT_IS_EMPTY_IN_CLOSED_STATE.value -> controller.highlightSolution(
                    isNeedShowErrorBlock = true
                )

                SD_SR_REQUESTTYPE_IS_DELETED.value,
                SD_SR_REQUESTTYPE_BELONGS_TO_OTHER_PARTNER.value -> controller.highlightType(
                    isNeedShowErrorBlock = true
                )

                SD_SR_INITIATOR_IS_DELETED.value -> controller.highlightInitiator(
                    isNeedShowErrorBlock = true
                )

                SD_SR_EXECUTOR_IS_DELETED.value -> controller.highlightExecutor(
                    isNeedShowErrorBlock = true
                )

                SD_SR_DURATION_EXCEEDED.value -> controller.setDurationError(
                    isError = true
                )

                SD_SR_DESCRIPTION_OVER_LENGTH.value -> controller.highlightDescription(isNeedShowErrorBlock = false)

                SD_SR_CHANNEL_IS_DELETED.value,
                SD_SR_CHANNEL_BELONGS_TO_OTHER_PARTNER.value -> controller.highlightChannel(
                    isNeedShowErrorBlock = true
                )

                SD_SR_AUTHOR_IS_EMPTY.value -> controller.highlightAuthor(
                    isNeedShowErrorBlock = true
                )


            }
        }
        controller.showTabWithErrors()
    }

    private fun highlightAdditionalField(errorCode: String, forIsHiddenError: Boolean = false) {
        // "SD_SR_ADDITIONAL_FIELD1_IS_HIDDEN" -> "FIELD1"
        val field = errorCode.substringAfter("SD_SR_ADDITIONAL_").substringBefore("_")
        controller.highlightAdditionalField(field, forIsHiddenError)
    }

    /**
     * Rebuilds every text that depends on the locale: the title for the current mode, the kind and
     * type labels, the priority list, and the history, which is re-emitted through updateAllItems.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        navigator.changeStageTitle(newTitle = when (ticketDataAction) {
            TicketDataAction.CREATE -> localeService.tr("tickets.stage_create_title")
            TicketDataAction.VIEW -> "${localeService.tr("tickets.stage_edit_title")}${createWindowTitleInfo()}"
            TicketDataAction.COMPLETED -> "${localeService.tr("tickets.stage_view_title")}${createWindowTitleInfo()}"
        })

        val controllerRef = controller
        val currentSelectedType = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedType?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.typeID
        }
        val currentSelectedKind = when(ticketDataAction) {
            TicketDataAction.CREATE -> ticketData?.selectedKind?.id
            TicketDataAction.VIEW, TicketDataAction.COMPLETED -> editTicketModel?.kindID
        }
        val kindsList = ticketData?.kinds.orEmpty()
        val previouslySelectedKind = kindsList.find { it.id == previousKindId }
        val types = previouslySelectedKind?.types.orEmpty()

        // The previously chosen kind offers no types to pick from
        if (types.isEmpty() && previousKindId.isNotNullOrEmpty()) {
            // Uses the previously chosen kind's type list; when it has no types, the menu is
            // disabled with the no-options label.
            controllerRef.setType(Pair("", localeService.tr("tickets.parameters.no_selection_options")))
            controllerRef.changeTypesDisabled(true)
        } else {
            currentSelectedType?.let { type ->
                val typeModel = types.find { it.id == type }
                typeModel?.let {
                    controllerRef.setType(Pair(it.id, it.name))
                } ?: run {
                    showDefaultType()
                }
            } ?: run {
                // With no type selected, a new ticket disables the type menu while an existing one
                // keeps it enabled, and the placeholder is shown.
                when(ticketDataAction) {
                    TicketDataAction.CREATE -> controllerRef.changeTypesDisabled(true)
                    TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controllerRef.changeTypesDisabled(false)
                }
                showDefaultType()
            }

            currentSelectedKind?.let { kind ->
                val kindModel = kindsList.find { it.id == kind }
                kindModel?.let {
                    controllerRef.setKind(Pair(it.id, it.name))
                    when(ticketDataAction) {
                        TicketDataAction.CREATE -> controllerRef.changeTypesDisabled(false)
                        TicketDataAction.VIEW, TicketDataAction.COMPLETED -> controllerRef.changeTypesDisabled(false)
                    }
                } ?: run {
                    showDefaultKind()
                }
            }
        }

        controllerRef.clearPriorities()
        ticketData?.let {
            // Only an existing ticket has history to reload; the form's priorities are refilled
            // either way.
            if (ticketID != null) {
                controllerRef.setTicketLabel(ticketNumber = it.number, ticketDate = it.creationTime)
                launch(bgDispatcher) {
                    ticketHistoryAsync = createTicketHistoryAsync().await()
                    ticketHistoryAsync?.also {
                        updateAllItems(it.items)
                    }
                }
            }

            controllerRef.fillPriorities(*it.priorities.map { model -> model.priority.name to model.getTitle().toString() }.toTypedArray())
            controllerRef.setPriority(Pair(it.priority.priority.name, it.priority.getTitle().toString()))
        } ?: run {
            // Without a model every priority except UNKNOWN is offered, with STANDARD selected.
            controllerRef.fillPriorities(*(TicketPriorityModel.Priority.values().toList() - TicketPriorityModel.Priority.UNKNOWN).map { it.name to localeService.tr(it.getText()) }.toTypedArray())
            controllerRef.setPriority(Pair(TicketPriorityModel.Priority.STANDARD.name, localeService.tr(TicketPriorityModel.Priority.STANDARD.getText())))
        }
    }

    /**
     * The Deferred yields null when there is no ticket id; currentUser may still be null here if
     * it has not loaded yet.
     */
    internal fun createTicketHistoryAsync() = async(bgDispatcher) {
        ticketID?.let { ticketId ->
            ticketHistoryModelFabric.create(ticketId = ticketId, currentUserId = currentUser?.id)
        }
    }

    /**
     * Each read builds a new sorted view, so indexes passed to startQuoteMessage refer to sorted
     * order.
     */
    val historyList: ObservableList<BaseMessageModel>
        get() = synchronizedItemsList.sorted()

    /**
     * Events for other tickets are ignored.
     */
    private suspend fun handleTicketAdd(ticketId: String) {
        if(ticketId == ticketID) {
            withContext(Dispatchers.JavaFx) {
                controller.initMessageField(false)
            }
        }
    }

    private fun handleTicketUpdate(ticketId: String) = launch(bgDispatcher) {
        loadTicketUpdate(ticketId)
    }

    private fun isStageInFocus() = navigator.stage.isFocused

    /**
     * A connected client is opened by the id initiator-line; otherwise the cached cloud client is
     * passed instead.
     */
    fun showInitiatorChat(initiatorID: String, supportLineID: String)  = launch(Dispatchers.JavaFx) {
        val clientUser = ticketDataInteractor.getClientUser(initiatorID, supportLineID)
        if (clientUser.isConnected()) {
            onOpenClientChatClick("$initiatorID-$supportLineID", null)
        } else {
            val client = ticketDataInteractor.getCloudClientUserFromCache(initiatorID, supportLineID)
            onOpenClientChatClick(null, client)
        }
    }

    fun showLineChat(supportLineID: String)  = launch(Dispatchers.JavaFx) {
        onOpenLineChatClick(supportLineID)
    }

    fun checkClientIsConnected(initiatorID: String, supportLineID: String, doAfter: ((isConnected: Boolean) -> Unit)? = null) = launch(bgDispatcher) {
        try {
            // A lookup that fails throws, so reaching this point means the client exists
            ticketDataInteractor.getClientUser(initiatorID, supportLineID).let {
                withContext(Dispatchers.JavaFx) {
                    if (doAfter != null) {
                        doAfter(true)
                    }
                }
            }
        } catch (e: Exception) {
            logService.warning("TicketsFragment", "Can't find client with id = $initiatorID")
            withContext(Dispatchers.JavaFx) {
                if (doAfter != null) {
                    doAfter(false)
                }
            }
        }
    }

    /**
     * Reinitializes the message field for this ticket, then reloads the ticket like any update.
     */
    override suspend fun onTicketAdd(ticketId: String) {
        handleTicketAdd(ticketId)
        handleTicketUpdate(ticketId)
    }

    override suspend fun onTicketUpdate(ticketId: String) {
        handleTicketUpdate(ticketId)
    }

    /**
     * The scroll value is saved, the UI waits 100 ms for the maximized layout, and then the value
     * is restored.
     */
    fun updateScrollPaneVvalueOnMaximized() = launch(Dispatchers.JavaFx) {
        controller.saveVvalueBeforeMaximized()
        delay(100)
        controller.setVvalueAfterMaximized()
    }

    /**
     * Agents of the current user's company show their post, or their department when there is no
     * post. Agents of other companies show the brand name when isMyTicket is true and the short
     * name otherwise, falling back to a localized unknown-company text. When both counterpart ids
     * are null they compare equal.
     */
    internal fun defineCellSecondLineText(
        post: String?,
        department: String?,
        counterpartEntity: CounterpartEntity?,
        isMyTicket: Boolean
    ): Pair<String, SecondLineMeaning> {
        val t = when {
            post.isNotNullOrEmpty() && (counterpartEntity?.id == currentUser?.counterpartId) ->
                post!! to SecondLineMeaning.POST
            department.isNotNullOrEmpty() &&
                    (counterpartEntity?.id == currentUser?.counterpartId) ->
                        department!! to SecondLineMeaning.DEPARTMENT
            else ->
                ((if (isMyTicket) {
                    counterpartEntity?.brandName
                } else {
                    counterpartEntity?.shortName
                }) ?: localeService.tr("app.unknown_company")) to SecondLineMeaning.COUNTERPART
        }
        return t
    }

    fun checkCurrentStatusIsFinished(): Boolean {
        return ticketData?.selectedStatus?.isStatusFinished ?: false
    }

    /**
     * Nothing can be deleted once the status is finished. Otherwise the initiator may delete files
     * they authored, and spec viewers may delete any file.
     */
    fun checkCanDeleteFile(fileId: String): Boolean {
        val deletedFile = ticketFilesItems.firstOrNull { it.fileId == fileId }
        val isFileAuthorInitiator = ticketData?.initiator?.id == currentUser?.id
                && deletedFile?.authorId == ticketData?.initiator?.id
        if (ticketData?.selectedStatus?.isStatusFinished == true) return false
        return isFileAuthorInitiator || ticketData?.isSpecViewer == true
    }

    /**
     * A loaded file can always be saved elsewhere; any other file needs an XMPP connection to
     * download it first.
     */
    fun checkCanSaveAsFile(fileId: String): Boolean {
        val fileExist = ticketFilesItems.firstOrNull { it.fileId == fileId }
        val isFileLoaded = fileExist?.fileProcessStatus == FileProcessStatus.LOADED
        return if (!isFileLoaded){
            xmppInteractor.isConnected()
        } else true
    }

    fun checkTicketInViewMode(): Boolean {
        // True when the current user is the initiator of an unfinished ticket, or when the action
        // is VIEW.
        return if (ticketData?.isCompleted == false && isCurrentUserInitiator()){
            true
        } else ticketDataAction == TicketDataAction.VIEW
    }

    fun isCurrentUserInitiator(): Boolean {
        val currentUserId = currentUser?.id ?: return false
        return ticketData?.initiator?.id == currentUserId
    }

    fun getSelectedStatus(): TicketStatusModel? {
        return ticketData?.selectedStatus
    }

    /**
     * Returns the Job right away; emit does not suspend thanks to the dropping buffer.
     */
    fun saveDividerPosition(dividerPosition: Double): Job {
        return launch(bgDispatcher) {
            dividerPositionWriterFlow.emit(WindowListWidth(dividerPosition))
        }
    }

    fun saveApplicationSize(width: Double, height: Double){
        preferenceInteractor.saveTicketWindowSize(width, height)
    }

    fun saveApplicationPosition(posX: Double, posY: Double){
        preferenceInteractor.saveTicketWindowPosition(posX, posY)
    }

    fun saveApplicationMaximized(isMaximized: Boolean, isFullscreen: Boolean){
        preferenceInteractor.saveTicketWindowMaximized(isMaximized, isFullscreen)
    }

    /**
     * Reads the position last stored by saveApplicationPosition in the user preferences.
     */
    fun getApplicationPosition(): Point2D {
        val prefs = preferenceInteractor.userApplicationPreferences
        return Point2D(prefs.ticketStagePosX, prefs.ticketStagePosY)
    }

    fun getApplicationSize(): Pair<Double, Double> {
        val prefs = preferenceInteractor.userApplicationPreferences
        return Pair(prefs.ticketStageWidth, prefs.ticketStageHeight)
    }

    fun getApplicationMaximized(): Pair<Boolean, Boolean> {
        val prefs = preferenceInteractor.userApplicationPreferences
        return Pair(prefs.ticketStageIsMaximized, prefs.ticketStageIsFullScreen)
    }

    fun setupDividerPosition() {}

    /**
     * The split pane part is sized from the stage's minimum width.
     */
    fun setupSideInfoOpen() {
        controller.setSplitPanePartWidth(
            navigator.stage.minWidth,)
    }

    /**
     * A sorted view that follows changes to the underlying file list.
     */
    fun getFileList(): ObservableList<TicketFileModel> {
        return ticketFilesItems.sorted()
    }

    fun isAcceptSendFiles(fileSize: Long, fileCount: Int): Boolean{
        // Sizes are summed in bytes and divided by 1024 twice to get megabytes. For example, 60 MB
        // already attached plus 45 MB new gives 105 MB, which exceeds 100 and is rejected.
        val currentFileSizeSum: Float = (ticketFilesItems.sumOf { it.fileSize } + fileSize) / 1024f / 1024f
        val currentFilesCount = ticketFilesItems.size + fileCount
        val isFileSizeLimit = currentFileSizeSum <= 100f
        val isFileCountLimit = currentFilesCount <= FILES_COUNT_LIMIT
        // The size limit is checked before the count limit. For example, 48 files plus 3 new gives
        // 51, which exceeds 50. The dialog is launched and the method returns false without
        // waiting for it.
        if (!isFileCountLimit || !isFileSizeLimit){
            controller.showFilesTab()
        }
        return if (!isFileSizeLimit) {
            logService.debug("TicketsFragment", "Files limit error! Current files size = $currentFileSizeSum more than 100, show dialog")
            launch {
                showFileSizeLimitDialog()
            }
            false
        } else if (!isFileCountLimit) {
            logService.debug("TicketsFragment", "Files limit error! Current files count = $currentFilesCount more than 50, show dialog")
            launch {
                showFileCountLimitDialog()
            }
            false
        } else true
    }

    override fun prepareFilesToSend(files: List<File>) {
        // Directories are dropped; with no regular files left, nothing happens.
        val filesListWithoutFolder = files.filter { it.isFile }
        if (filesListWithoutFolder.isEmpty())
            return

        // find exist files and add new
        val existFiles = filesListWithoutFolder.filter { file ->
            val fileHash = FileUtils.calcMD5(file)
            val fileSize = file.length()
            ticketFilesItems.any { it.fileHash == fileHash && it.fileSize == fileSize && it.fileName == file.name }
        }.toSet()
        val newFiles = filesListWithoutFolder - existFiles

        for (newFile in existFiles){
            val fileHash = FileUtils.calcMD5(newFile)
            val fileSize = newFile.length()
            val existedFile = ticketFilesItems.firstOrNull {
                fileHash == it.fileHash && fileSize == it.fileSize && newFile.name == it.fileName
            }
            existedFile?.apply {
                this.absoluteFilePath = newFile.absolutePath
                ticketData?.id?.let { ticketId ->
                    ticketFilesInteractor.updateFilePath(key = "$ticketId-$fileId", newFilePath = newFile.absolutePath)
                }
            }

        }

        // Only the remaining files become new models, marked LOADING and uploaded; a file whose
        // MD5 cannot be computed throws.
        val newFilesModels = newFiles.map {
            TicketFileModel(
                it.name,
                it.length(),
                FileUtils.calcMD5(it) ?: error("File hash cannot be null")
            ).apply {
                absoluteFilePath = it.absolutePath
                fileProcessStatus = FileProcessStatus.LOADING
            }
        }
        sendFiles(newFilesModels)
    }
    private fun sendFiles(files: List<TicketFileModel>) {
        launch(bgDispatcher) {
            // Each file is marked loading on the JavaFX thread before its upload starts; without a
            // ticket id nothing is sent.
            ticketData?.id?.let { ticketId ->
                files.forEach { file ->
                    logService.info(
                        "TicketsFragment",
                        "Start upload file with name = ${file.fileName}, id = ${file.fileId}"
                    )
                    withContext(Dispatchers.JavaFx) {
                        setFileLoading(file)
                    }
                    ticketFilesInteractor.startLoadFile(
                        LoadTicketFileData.SendTicketFileData(
                            tId = ticketId,
                            fId = file.fileId,
                            fName = file.fileName,
                            fHash = file.fileHash,
                            fSize = file.fileSize,
                            fileUri = file.absoluteFilePath
                        )
                    )
                }
            }
        }
    }

    override fun showUploadActions() {
        val ticketFilesPreferences = preferenceInteractor.userApplicationPreferences
        val fileChooser = FileChooser()
        fileChooser.title = localeService.tr("chat.file_chooser_title")
        // Starts in the last used directory if it still exists, otherwise in the home directory.
        fileChooser.initialDirectory = if (ticketFilesPreferences.lastOpenDialogDirectory.isNotEmpty()
            && File(ticketFilesPreferences.lastOpenDialogDirectory).exists()) {
            File(ticketFilesPreferences.lastOpenDialogDirectory)
        } else {
            File(preferenceInteractor.getHomeDir())
        }
        logService.info("TicketsFragment", "fileChooser initial directory = ${fileChooser.initialDirectory}")
        val files = fileChooser.showOpenMultipleDialog(navigator.stage)
        if (files != null) {
            // The parent of the first chosen file becomes the next starting directory.
            files.first()?.let { firstFile ->
                preferenceInteractor.saveLastOpenDialogDirectory(firstFile.parent)
            }
            val newFilesSize = files.sumOf { it.length() }
            val newFilesCount = files.size
            if (isAcceptSendFiles(newFilesSize, newFilesCount)) {
                prepareFilesToSend(files)
            }
            // The files tab is opened for any non-empty selection, including one rejected by the
            // limits.
            if (files.isNotEmpty()) {
                controller.showFilesTab()
            }
        }
    }

    fun getListForView(items: List<BaseMessageModel>): List<BaseMessageModel> {
        return items
    }

    override fun updateProgress(fileData: LoadTicketFileData, progress: Int) {
        // Progress for other tickets is ignored.
        if (ticketData?.id == fileData.ticketId) {
            updateDownloadFileProgress(
                ProgressUpdateEvent(
                    ticketId = fileData.ticketId,
                    fileId = fileData.fileId,
                    progress = progress,
                )
            )
        }
    }

    override suspend fun onUpdateFinished(fileData: LoadTicketFileData) {
        if (ticketData?.id == fileData.ticketId) {
            // The stored file is looked up by its ticket and file key, and the finished update is
            // applied on the JavaFX thread.
            ticketFilesItems.firstOrNull { file -> file.fileId == fileData.fileId }?.also { file ->
                // Stored files are keyed as "<ticketId>-<fileId>"
                ticketFilesInteractor.getFileByKey(key = "${fileData.ticketId}-${fileData.fileId}")?.also { ticketFile ->
                    withContext(Dispatchers.JavaFx) {
                        applyFinishedFileUpdate(fileData, file, ticketFile)
                    }
                }
            }
        }
    }

    override suspend fun onErrorFile(fileListToCancel: List<LoadTicketFileData>, isSizeExceeded: Boolean, isCountExceeded: Boolean) {
        // The ticket is taken from the first entry; for an empty list it is null and the update is
        // skipped unless this fragment has no ticket id.
        val ticketId = fileListToCancel.firstOrNull()?.ticketId
        if (ticketData?.id != ticketId) return

        for (fileToCancel in fileListToCancel) {
            val model = ticketFilesItems.firstOrNull { it.fileId == fileToCancel.fileId } ?: continue
            val isValid = checkIsFileValid(model.absoluteFilePath, model.fileHash, model.fileSize)
            // A failed file without a valid local copy prompts Save As and is marked FAILED; one
            // with a valid copy is only marked as valid on disk.
            if (!isValid) {
                saveAsFileClick(model)
                withContext(Dispatchers.JavaFx) {
                    model.isFileValidOnDisk = false
                    model.fileProcessStatus = FileProcessStatus.FAILED
                }
            } else {
                withContext(Dispatchers.JavaFx) {
                    model.isFileValidOnDisk = true
                }
            }
        }

        if (isSizeExceeded) {
            showFileSizeLimitDialog()
        } else if (isCountExceeded) {
            showFileCountLimitDialog()
        }

        // When a limit was exceeded, the cancelled files are removed from storage and from the
        // list, not only marked.
        if (isSizeExceeded || isCountExceeded) {
            for (fileToCancel in fileListToCancel) {
                ticketFilesInteractor.deleteFileFromDb("${fileToCancel.ticketId}-${fileToCancel.fileId}")
                val model = ticketFilesItems.firstOrNull { it.fileId == fileToCancel.fileId } ?: continue
                withContext(Dispatchers.JavaFx) {
                    ticketFilesItems.remove(model)
                }
            }
        }
        checkNeedEnabledDownloadAllButton()
    }

    /**
     * Проверить на валидность через фоновую корутину
     * */
    internal suspend fun checkIsFileValid(filePath: String, fileHash: String, fileSize: Long): Boolean = withContext(bgDispatcher) {
        // The hash and size check reads the file, so it runs on the background dispatcher.
        FileUtils.checkIsFileValid(filePath, fileHash, fileSize)
    }

    /**
     * Refreshes isFileValidOnDisk for every item as a side effect. Downloadable files are those
     * with a URL that are not loading or failed. Connected, any such file enables download-all;
     * disconnected, all of them must be valid on disk. For example, offline with one invalid file
     * the result is false.
     */
    private suspend fun hasFilesToDownload(): Boolean = withContext(bgDispatcher) {
        var filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty() &&
                (it.fileProcessStatus != FileProcessStatus.LOADING && it.fileProcessStatus != FileProcessStatus.FAILED)
        }
        val notValidList = filesToDownload.filterNot {
            //Файлы, не прошедшие проверку на диске (в кэше)
            FileUtils.checkIsFileValid(it.absoluteFilePath, it.fileHash, it.fileSize)
        }
        ticketFilesItems.forEach {
            it.isFileValidOnDisk = !notValidList.contains(it)
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }

    /**
     * Same rule as hasFilesToDownload, but it trusts the stored isFileValidOnDisk flags instead of
     * checking the disk again.
     */
    fun hasAnyNotValidFileToDownload(): Boolean {
        var filesToDownload = ticketFilesItems.filter {
            it.fileUrl.isNotEmpty() &&
                (it.fileProcessStatus != FileProcessStatus.LOADING && it.fileProcessStatus != FileProcessStatus.FAILED)
        }
        val hasNotFilesToDownload = filesToDownload.none { !it.isFileValidOnDisk }
        return if (!xmppInteractor.isConnected()) {
            filesToDownload.isNotEmpty() && hasNotFilesToDownload
        } else {
            filesToDownload.isNotEmpty()
        }
    }

    private suspend fun cancelAllLoadingFiles() {
        val ticketId = ticketData?.id ?: return
        // Only LOADING files are cancelled; a file without a URL is an unfinished upload, so its
        // entry is deleted as it is mapped.
        val downloadFiles = ticketFilesItems
            .filter { it.fileProcessStatus == FileProcessStatus.LOADING }
            .map {
                // A file without a URL is still being uploaded, so it is removed before cancelling
                if(it.fileUrl.isEmpty())
                {
                    deleteFile(it.fileId)
                    LoadTicketFileData.SendTicketFileData(
                        tId = ticketId,
                        fId = it.fileId,
                        fName = it.fileName,
                        fHash = it.fileHash,
                        fSize = it.fileSize,
                        fileUri = it.absoluteFilePath)
                }
                else
                    LoadTicketFileData.DownloadTicketFileData(
                    tId = ticketId,
                    fId = it.fileId,
                    fName = it.fileName,
                    fHash = it.fileHash,
                    fSize = it.fileSize
                )
            }

        // All transfers are cancelled in one call, and the remaining loading items are then
        // removed on the JavaFX thread.
        ticketFilesInteractor.cancelLoadFilesList(downloadFiles)

        withContext(Dispatchers.JavaFx)
        {
            removeLoadingFileItems()
        }
    }

    suspend fun checkNeedEnabledDownloadAllButton()
    {
        // The check runs in the background and the button state is changed on the JavaFX thread.
        if(!hasFilesToDownload())
        {
            withContext(Dispatchers.JavaFx)
            {
                deactivateDownloadAll()
            }
            return
        }
        withContext(Dispatchers.JavaFx)
        {
            activateDownloadAll()
        }
    }

    private suspend fun checkAvailableFile(fileId: String)
    {
        val file = ticketFilesItems.find { it.fileId == fileId } ?: return

        // Files in transfer are not checked; a settled file whose local copy no longer matches is
        // reset on the JavaFX thread.
        if(file.fileProcessStatus != FileProcessStatus.LOADING && file.fileProcessStatus != FileProcessStatus.FAILED)
        {
           if(!checkIsFileValid(file.absoluteFilePath, file.fileHash, file.fileSize))
           {
               withContext(Dispatchers.JavaFx)
               {
                   resetTicketFile(file)
               }
           }
        }
        checkNeedEnabledDownloadAllButton()
    }

    fun checkNeedActivateDownloadAllIcon() : Job
    {
        return launch(bgDispatcher)
        {
           checkNeedEnabledDownloadAllButton()
        }
    }

    /**
     * The file is rechecked first, so the menu reflects its current status.
     */
    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
        ticketFilesItems.firstOrNull { it.fileId == fileId }?.let { fileModel ->
            with(controller.ticketFileContextMenuBuilder) {
                withContext(Dispatchers.JavaFx) { createFileContextMenu(fileModel, this@with, fileId, screenX, screenY) }
            }
        }
    }

    fun checkNeedChangeFileStatus(fileId: String) = launch(bgDispatcher) {
        checkAvailableFile(fileId)
    }

    fun getStatusFileById(fileId: String): FileProcessStatus? = ticketFilesItems.firstOrNull { it.fileId == fileId }?.fileProcessStatus

    fun isKindsEmpty(): Boolean {
        return ticketData?.kinds?.isEmpty() ?: false
    }

    fun isTypesEmpty(): Boolean {
        return ticketData?.selectedKind?.types?.isEmpty() ?: false
    }

    fun getAdditionFieldHints(): List<Pair<String, String?>> {
        return ticketData?.additionalFields?.values?.map { it.id to it.hint } ?: emptyList()
    }

    fun getShadowingState(): Boolean  {
        // Without a ticket there is no shadowing; otherwise the cached value is returned.
        if (ticketID == null) return false
        return ticketDataInteractor.getShadowingFromCache(ticketID!!)
    }

    /**
     * Ignored for a ticket that has not been saved yet; the update runs in the background.
     */
    fun updateShadowingState(isSubscribed: Boolean) {
        if (ticketID == null) return
        launch(bgDispatcher) {
            ticketDataInteractor.updateShadowingState(ticketID!!,isSubscribed)
        }
    }

    fun sendMessage(text:String) = launch(bgDispatcher) {
        SendMessageAction(text, this@TicketsFragment)()
    }

    fun sendEditMessage(model:BaseMessageModel, text:String) = launch(bgDispatcher) {
        sendEditMessageSuspend(model, text)
    }

    fun sendDeleteMessage(model:BaseMessageModel) = launch(bgDispatcher) {
        sendDeleteMessageSuspend(model)
    }

    /**
     * Non-null text saves the text with its quote details; null text deletes the stored draft, and
     * an SQLException from that delete is only logged.
     */
    fun saveMessageDraft() = launch(bgDispatcher) {
        val ticketID = ticketID ?: return@launch
        val text = controller.getTextForDraft()
        if(text != null) {
            val quote = controller.getQuoteForDraft()
            val author = controller.getQuoteAuthorForDraft()
            val authorId = controller.getAuthorIdForDraft()
            val date = controller.getQuoteDateForDraft()
            ticketDataInteractor.saveDraftMessage(
                ticketID,
                text,
                quote,
                author,
                date,
                authorId,
                controller.getQuoteMessageIdForDraft(),
                controller.getQuoteReplyCoordsForDraft(),
                controller.getQuotePreviewForDraft(),
                controller.getQuoteWithFileForDraft()
            )
        }else{
            try {
                ticketDataInteractor.deleteDraftMessage(ticketID)
            }catch (ex: SQLException) {
                logService.debug("TicketsFragment", ex)
            }
        }
    }

    fun startQuoteMessage(messageIndex:Int) {
        // The index refers to the sorted history, and the message is quoted only when the entry is
        // not null.
        historyList[messageIndex]?.let {
            controller.quoteMessage(it)
        }
    }

    fun showSmilesPane(screenX:Double, screenY:Double, ownerNode: Node, value: (String)->Unit) {
        emojiPane.show(screenX, screenY, ownerNode, value)
    }

    fun hideSmilesPane() {
        if (emojiPane.isActive())  emojiPane.hide()
    }
    // endregion

    // Starts editing the first own message that can still be edited
    fun startEditMessage() {
        // The message qualifies when it is the current user's own MESSAGE item, not deleted, not
        // quote-only, and timeToEditOrDelete is still greater than timeLeft.
        historyList.firstOrNull {
            it.author.id == currentUser?.id &&
                (it as TicketHistoryItemModel).historyMessageType == "MESSAGE" &&
                it.timeToEditOrDelete > it.timeLeft &&
                !it.isQuoteOnly() &&
                it.isOwn &&
                it.state != MessageState.DELETED
        }?.let {
            controller.editMessage(it as TicketHistoryItemModel)
        }
    }

    /**
     * The optional doAfter travels with the update, so it runs after the synchronized list has
     * processed these items.
     */
    internal suspend fun updateItems(
        newItems: List<BaseMessageModel>,
        doAfterUpdate: (suspend () -> Unit)? = null
    ) {
        emitNewItemsToList(
            UpdateSynchronizedListModel.UpdateItems(newItems).apply {
                doAfter = doAfterUpdate
            }
        )
    }

    private suspend fun updateAllItems(newItems: List<BaseMessageModel>) {
        emitNewItemsToList(UpdateSynchronizedListModel.UpdateAll(newItems))
    }

    suspend fun sendReadMark() {
        withContext(bgDispatcher) {
            ticketID?.let {
                // A read mark is emitted only when the window is showing and focused and the
                // history is not empty, so messages arriving in the background stay unread.
                if (navigator.isWindowShowing() && isStageInFocus() && synchronizedItemsList.isNotEmpty()) {
                    sendReadMarkFlow.emit(it)
                }
            }
        }
    }

    // Restores the saved draft (quote and text) of the current ticket into the message field
    private fun getDraftMessage(): Job = launch {
        ticketID?.let { id ->
            val entity: ChatDraftEntity? = withContext(bgSingleDispatcher) {
                GetDraftMessageEntityAction(this@TicketsFragment, id)()
            }
            entity?.let {
                it.quote?.let { quoteText ->
                    controller.restoreQuoteText(it.messageId, quoteText, it.author, it.authorId, it.date)
                }
                it.text?.let { text ->
                    controller.restoreText(text)
                }
            }
            // Spell checking runs only when something was restored.
            if (controller.getMessageFieldText().isNotEmpty()) {
                controller.checkSpelling()
            }
        }
    }

    fun openLinkFromChat(link: String) {
        // A link the system cannot open shows a non-blocking error dialog.
        if (!linkInteractor.openLink(link)) {
            navigator.showNonBlockingDialog(
                header = localeService.tr("modal_dialog.error"),
                content = localeService.tr("modal_dialog.do_not_open_link"),
                buttons = *arrayOf(DialogButtonModel(
                    text = localeService.tr("app.ok")
                ))
            )
        }
    }

    fun onEmailClickFromChat(email: String) {
        if (!linkInteractor.openMail(email)) {
            navigator.showNonBlockingDialog(
                header = localeService.tr("modal_dialog.error"),
                content = localeService.tr("modal_dialog.do_not_open_link"),
                buttons = *arrayOf(DialogButtonModel(
                    text = localeService.tr("app.ok")
                ))
            )
        }
    }

    override suspend fun onAddFile(fileId: String, ticketId: String) {
        // An existing item gets the stored URL and path; otherwise a new item is added, and
        // nothing changes when no stored file is found.
        if (ticketId == ticketData?.id) {
            val file = ticketFilesInteractor.getFileByKey("$ticketId-$fileId")
            withContext(Dispatchers.JavaFx) {
                val existed = ticketFilesItems.firstOrNull { it.fileId == fileId }
                if (existed != null && file != null) {
                    existed.fileUrl = file.url
                    existed.absoluteFilePath = file.filePath
                } else if (file != null) {
                    ticketFilesItems.add(
                        TicketFileModel(
                            file,
                            file.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                                ?.let { dateTimeUtils.dateTimeToLocal(it) }
                        )
                    )
                }
                checkNeedEnabledDownloadAllButton()
                handleTicketUpdate(ticketId)
            }
        }
    }
    override suspend fun onTicketMessageEdit(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.EDITED)
    }

    override suspend fun onTicketMessageRemove(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId, MessageState.DELETED)
    }

    /**
     * Edits and removals reuse the message update path, and new messages use the ORIGINAL state.
     */
    private fun addOrUpdateHistoryMessage(
        ticketId: String,
        messageId: String,
        messageState: MessageState = MessageState.ORIGINAL
    ) = launch(bgDispatcher) {
        addOrUpdateHistoryMessageAction(ticketId, messageId, messageState)
    }

    override suspend fun onTicketKindUpdate(ticketKindID: String) {
    }

    override suspend fun onTicketTypeUpdate(ticketTypeID: String) {
    }

    override suspend fun onTicketStatusAdd(ticketStatusID: String) {
    }

    override suspend fun onTicketStatusUpdate(ticketStatusID: String) {
    }

    override suspend fun onMessagesReadInTicket(ticketId: String) {
    }

    override suspend fun assignListItem(newItem: BaseMessageModel, index: Int) {
        // An index of -1 means the item is located by id; when it is not found the update is
        // skipped, and an unchanged item is not written back.
        val ind = if (index == -1) synchronizedItemsList.indexOfFirst { it.id == newItem.id }
            .takeIf { it != -1 } else index
        if (ind != null)
            withContext(Dispatchers.JavaFx) {
                if (synchronizedItemsList[ind] != newItem)
                    synchronizedItemsList[ind] = newItem
            }
    }

    /**
     * The expired file is removed from the list and the ticket is reloaded.
     */
    override suspend fun onExpireFile(fileId: String, ticketId: String) {
        if ((ticketId == ticketData?.id)) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }?.apply {
                withContext(Dispatchers.JavaFx) {
                    this@TicketsFragment.ticketFilesItems.remove(this@apply)
                    checkNeedEnabledDownloadAllButton()
                }
            }
            handleTicketUpdate(ticketId)
        }
    }

    override suspend fun onDeleteFile(fileId: String, ticketId: String) {
        if ((ticketId == ticketData?.id)) {
            ticketFilesItems.firstOrNull { it.fileId == fileId }?.apply {
                // A file still loading is cancelled before it leaves the list.
                if (fileProcessStatus == FileProcessStatus.LOADING) {
                    cancelDownloadFile(ticketId, this@apply)
                }
                withContext(Dispatchers.JavaFx) {
                    this@TicketsFragment.ticketFilesItems.remove(this@apply)
                    checkNeedEnabledDownloadAllButton()
                }
            }
            handleTicketUpdate(ticketId)
        }

    }

    override suspend fun onTicketShadowingChanged(ticketId: String, state: Boolean, subscriptionType: String?) {
        // Only events for this ticket change the shadowing control.
        if (ticketId == this.ticketID) {
            withContext(Dispatchers.JavaFx) {
                controller.setShadowingState(state)
            }
        }
    }

    override suspend fun onTicketMessage(ticketId: String, messageId: String) {
        addOrUpdateHistoryMessage(ticketId, messageId)
        sendReadMark()

    }

    /**
     * On the first fill, the last item changed after the stored read time is looked up; when it is
     * not the user's own message, the item after it is flagged as last read. For example, with
     * five items and a match at index 2, index 3 gets the flag. Without a read time nothing is
     * flagged.
     */
    override suspend fun doOnUpdateItems(updateList: List<BaseMessageModel>) {
        val newItems = updateList
            .map { it as TicketHistoryItemModel }
            .sorted()

        if (synchronizedItemsList.isEmpty()) {
            val lastReadTicketMessage = newItems
                .lastOrNull { dateTimeUtils.dateTimeToLocal(it.changeTime).millis > (ticketData?.lastReadTime?.let { dateTimeUtils.dateTimeToServer(it).millis } ?: Long.MAX_VALUE) }

            if (lastReadTicketMessage?.historyMessageType != "MESSAGE" || !lastReadTicketMessage.authorIsCurrentUser){
                val index = newItems.indexOf(lastReadTicketMessage)
                if (index != -1 && index != newItems.size - 1) {
                    newItems[index + 1].isLastRead = true
                }
            }

            withContext(Dispatchers.JavaFx) {
                val needShowAtFirst = synchronizedItemsList.size == 0
                synchronizedItemsList.addAll(newItems)
                if(needShowAtFirst) {
                    controller.showAtFirst()
                }
            }
        } else {
            // Later updates replace items with the same id, keeping their last-read flag, and add
            // the rest.
            val listToAssign = mutableListOf<TicketHistoryItemModel>()
            val listToAdd = mutableListOf<TicketHistoryItemModel>()

            newItems.forEach { newModel ->
                synchronizedItemsList
                    .firstOrNull { it.id == newModel.id }
                    ?.let {
                        newModel.isLastRead = it.isLastRead
                        listToAssign.add(newModel)
                    }
            }

            val newMessages = newItems.minus(listToAssign.toSet())

            // Messages are matched by their text message id, other history items by id
            newMessages
                .forEach { newModel ->
                    if (newModel.historyMessageType == "MESSAGE") {
                        synchronizedItemsList
                            .firstOrNull { (it as TicketHistoryItemModel).textMessageId == newModel.textMessageId }
                            ?.let {
                                newModel.isLastRead = it.isLastRead
                                listToAssign.add(newModel)
                            } ?: run {
                            listToAdd.add(newModel)
                        }
                    } else {
                        if (synchronizedItemsList.none { it.id == newModel.id }) {
                            listToAdd.add(newModel)
                        }
                    }
                }

            withContext(Dispatchers.JavaFx) {
                listToAssign.forEach { model ->
                    val index = synchronizedItemsList.indexOfFirst { it.id == model.id }
                    if (index != -1) {
                        synchronizedItemsList[index] = model
                    }
                }
            }

            // When new items arrive while the window is hidden or unfocused and nothing carries
            // the last-read flag, the newest existing item by date gets it. The list is not empty
            // in this branch, so maxBy has an element.
            if(listToAdd.isNotEmpty() && (!navigator.isWindowShowing() || !isStageInFocus())){
                val item = synchronizedItemsList.find { it.isLastRead == true }
                if(item == null){
                    synchronizedItemsList.maxBy { it.date.millis }.isLastRead = true
                }
            }

            withContext(Dispatchers.JavaFx) {
                synchronizedItemsList.addAll(listToAdd)
            }
        }
    }

    /**
     * Replaces the whole list in one setAll, so listeners get a single change.
     */
    override suspend fun doOnUpdateAll(newList: List<BaseMessageModel>) {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.setAll(newList)
        }
    }

    override suspend fun doOnRemoveItems(removeList: List<BaseMessageModel>) {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.removeAll(removeList)
        }
    }

    override suspend fun doOnRemoveAllItems() {
        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.clear()
        }
    }

    /**
     * Every item whose id is not in exceptList is removed; the ids are computed before switching
     * to the JavaFX thread.
     */
    override suspend fun doOnRemoveItemsExceptList(exceptList: List<BaseMessageModel>) {
        val ids = synchronizedItemsList.map { it.id }
        val exceptIds = exceptList.map { it.id }

        val diff = ids.minus(exceptIds.toSet())

        withContext(Dispatchers.JavaFx) {
            synchronizedItemsList.removeAll { it.id in diff }
        }
    }

    /**
     * canCurrentUserUseMentions returns false, so this returns before any tag item is built.
     */
    fun onUserTagStart(tag: String? = null) {
        if (!canCurrentUserUseMentions()) {
            return
        }

        val tagItems = buildMentionTagItems()
        if (tagItems.isEmpty()) {
            return
        }

        isUserTagListShown = true
        controller.setTagsList(tagItems, tag)
        controller.showTagListPane(tag)
    }

    fun onUserTagQueryChanged(query: String) {
        if (!isUserTagListShown) {
            return
        }

        controller.filterTagList(query)
    }

    fun onUserTagCancel() {
        if (!isUserTagListShown) {
            return
        }

        isUserTagListShown = false
        controller.hideTagListPane()
    }

    fun addTag(tag: ChatMentionTag) {
        // Blank tags are ignored, and a tag with the same text and coords is stored once.
        if (tag.tag.isNotBlank()) {
            val isExists = mentionTags.any { it.tag == tag.tag && it.coords == tag.coords }
            if (!isExists) {
                mentionTags.add(tag)
            }
        }
    }

    fun removeTag(tag: String): Boolean = mentionTags.removeIf { it.tag == tag }

    fun getCurrentTagsList(): List<ChatMentionTag> = mentionTags.toList()

    fun clearTags() {
        mentionTags.clear()
        if (isUserTagListShown) {
            controller.hideTagListPane()
        }
        isUserTagListShown = false
    }

    /**
     * A null agent is ignored; a repeated id replaces the stored agent.
     */
    private fun rememberMentionAgent(agent: AgentShortEntity?) {
        if (agent != null) mentionAgentCache[agent.id] = agent
    }

    private fun resetMentionAgents() {
        mentionAgentCache.clear()
    }

    /**
     * Initiator, executor and the line's colleagues, in that order; distinctBy keeps the first
     * entry for each id.
     */
    private fun buildMentionTagItems(): List<TagListItem> {
        val items = mutableListOf<TagListItem>()
        ticketData?.initiator?.let { items += it.toTagListItem() }
        ticketData?.executor?.let { items += it.toTagListItem() }
        items += getPotentialExecutorsTagItems()
        return items.distinctBy { it.id }
    }

    /**
     * The display name falls back from the short surname form to the full name and then to the
     * login.
     */
    private fun AgentEntity.toTagListItem(): TagListItem {
        val displayName = surnameShortName.ifEmpty { fullName.ifEmpty { login } }
        return TagListItem(
            id = id,
            title = displayName,
            avatarUrl = avatarSmall,
            avatarKey = id,
            avatarTitle = displayName,
            searchTokens = buildSearchTokens(surnameShortName, fullName, login, post, departmentName, id),
            mentionType = TagMentionType.PERSONAL,
            targetId = id
        )
    }

    /**
     * The short name comes from the mention cache when present, otherwise from the header.
     */
    private fun BasePersonModel.toTagListItem(): TagListItem {
        val displayName = getShortDisplayName(id, header)
        return TagListItem(
            id = id,
            title = displayName,
            avatarUrl = avatar,
            avatarKey = id,
            avatarTitle = displayName,
            searchTokens = buildSearchTokens(header, subHeader, id),
            mentionType = TagMentionType.PERSONAL,
            targetId = id
        )
    }

    private fun getPotentialExecutorsTagItems(): List<TagListItem> {

        // Only provided lines list colleagues; other lines add no items.
        val supportLine = ticketData?.supportLine as? ProvidedSupportLineEntity
        return supportLine?.colleaguesOnThisLine?.map { it.toTagListItem() } ?: emptyList()
    }

    private fun getShortDisplayName(agentId: String, fallback: String): String {
        val cached = mentionAgentCache[agentId]
        return cached?.surnameShortName?.takeIf { it.isNotEmpty() } ?: fallback
    }

    private fun canCurrentUserUseMentions(): Boolean = false

    /**
     * Values are trimmed, empty or null ones dropped, and duplicates removed; for example, " Ann
     * ", null and "Ann" give the single token Ann.
     */
    private fun buildSearchTokens(vararg values: String?): List<String> =
        values
            .mapNotNull { value -> value?.trim()?.takeIf { it.isNotEmpty() } }
            .distinct()

    // ── Расширение ──────────────────────────────────────────────────────────────
    fun TicketPriorityModel.getTitle(): String = localeService.tr(priority.getText())

    private fun TicketFileModel.ticketFilesItems(): Array<Observable> = arrayOf(
        this.fileProcessPercentageProperty,
        this.fileProcessStatusProperty
    )
}

/**
 * Plain value holder for a scroll position; being a data class, it compares by value and supports
 * copy.
 */
data class ScrollPosition(
    val firstVisibleMessageId: String,
    val firstVisibleMessageStartPositionVisibleIndex: Double,
    val followToEnd: Boolean
)
