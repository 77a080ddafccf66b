/*
 * Shows the files of one chat in a side list grouped by month headers, loads them page by page
 * from cache and server, and keeps each entry's status, progress and on-disk state current as
 * downloads, uploads, deletions and incoming messages change it. Almost every change is built as
 * fresh SideFileModel objects from interactor.getFile and emitted into updateFilesListFlow. One
 * collector merges each batch into filesList: it adds files not yet listed together with their
 * month headers, copies new values onto entries already listed, and then recomputes the
 * first-header and last-item flags. Download, upload and app-event listeners are registered in
 * onBeforeShow and removed in onDestroy, while the XMPP listener is removed in onBeforeHide.
 * Subclasses supply the controller, the data interactor, the contact type and whether the chat may
 * be edited.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.delayOnMain
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.FileProcessStatus
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.services.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.data.services.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.data.services.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.data.services.eventmanager.events.UpdateSource
import com.fenteno.desktop.data.services.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.data.services.files.FileErrorHandler
import com.fenteno.desktop.data.services.files.FileProgressListener
import com.fenteno.desktop.data.services.files.UploadFileService
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.interactors.side.files.BaseSideFilesInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppFileForwardListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileSectionHeaderModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.desktop.utils.toLocal
import java.io.File
import java.time.YearMonth
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.SortedList
import javafx.scene.Node
import javafx.stage.FileChooser
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * chatId is compared with the ids carried by XMPP and app events to decide whether an event
 * belongs to this list, and it is passed to every interactor call that loads or downloads files.
 */
abstract class BaseSideFilesFragment(
    val chatId: String,
    val navigator: IMainWindowFragmentNavigator
) : AppBaseFragment<BaseSideFilesController, BaseSideFilesFragment>(),
    SideFragment,
    DownloadFileService.DownloadListener,
    UploadFileService.UploadListener,
    FileProgressListener,
    FileUpdateEventListener,
    XmppP2PMessageEventListener,
    XmppConferenceMessageEventListener,
    XmppSupportLineMessageEventListener,
    XmppFileForwardListener {

    companion object {
        private const val TAG = "BaseSideFilesFragment"
    }

    @Inject
    lateinit var fileInteractor: IFileInteractor

    @Inject
    lateinit var appEventsInteractor: IAppEventsInteractor

    @Inject
    lateinit var contactsInteractor: IContactsInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    abstract override val controller: BaseSideFilesController

    /**
     * Provides cached and server pages, single-file lookups by id, cache removal, server-side
     * deletion and the current user used to set ownership.
     */
    abstract val interactor: BaseSideFilesInteractor<out FileTransferEntity>

    abstract val contactType: ChatContactType

    /**
     * Read only by checkCanDeleteFile, so it controls whether the context menu offers deletion.
     */
    abstract fun isAvailableChatForEdit(): Boolean

    // Properties whose changes must refresh the list cells
    private var filesList: ObservableList<BaseSideFileModel> =
        FXCollections.observableArrayList<BaseSideFileModel> { model ->
            when (model) {
                is SideFileModel -> arrayOf<Observable>(
                    model.isFileDeletedProperty,
                    model.isFileExpiredProperty,
                    model.isLastInListProperty,
                    model.fileProcessPercentageProperty,
                    model.fileProcessStatusProperty,
                    model.dateTimeForSort,
                    model.isFileValidOnDiskProperty
                )
                is SideFileSectionHeaderModel -> arrayOf<Observable>(
                    model.isFirstCellProperty,
                    model.dateTimeForSort
                )
                else -> arrayOf<Observable>(model.dateTimeForSort)
            }
        }

    /**
     * Cache page counter, starting at 1 and raised at the end of every loadFilesList run,
     * including runs skipped because paging has stopped. Nothing resets it when the fragment is
     * shown again, so the next show asks the cache for the page after the last one.
     */
    private var page: Int = 1
    /**
     * Set once the server returns an empty page, and nothing here sets it back to false. After
     * that, loadMoreFiles returns at once and loadFilesList only advances the page counter.
     */
    private var isStopLoad = false
    /**
     * Paging cursor sent to the server with direction PREVIOUS. It holds the fileId, or failing
     * that the id, of the last entity in the most recent server page.
     */
    private var lastLoadFileIdFromServer: String? = null

    /**
     * Most recent page-loading job, which loadMoreFiles waits on before it starts the next page.
     */
    private var loadFilesJob: Job? = null

    /**
     * Makes concurrent loadMoreFiles calls run one after another, so each waits for the page
     * started by the previous call before it starts its own.
     */
    private val loadMoreFilesMutex = Mutex()

    /**
     * Single entry point for list changes, consumed by the collector started in init. Up to 10
     * batches can queue beyond the collector; an eleventh emit suspends its caller until the
     * collector catches up.
     */
    val updateFilesListFlow = MutableSharedFlow<List<SideFileModel>>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Collector job over updateFilesListFlow, cancelled in onDestroy.
     */
    var updateFilesListFlowJob: Job? = null

    /**
     * Collector of download progress from fileInteractor. It is replaced on each show and
     * cancelled in onDestroy.
     */
    private var downloadProgressJob: Job? = null

    /**
     * Copies only the file entries under the filesList lock and then sorts the copy. Background
     * callers can therefore search it while the observable list keeps changing, but edits to the
     * copy do not change the list's membership.
     */
    private val filesListWithoutHeaders: List<SideFileModel>
        get() = synchronized(filesList) { filesList.filterIsInstance<SideFileModel>() }.sorted()

    /**
     * Injection has to finish before the collector runs, because merging a batch calls
     * fileInteractor and the subclass interactor. Starting the collector here means batches
     * emitted before the first show are still merged.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
        createUpdateFilesListFlowJob()
    }

    /**
     * Runs each time the side tab is shown, so each registration below happens again on every
     * show.
     */
    override fun onBeforeShow() {
        super.onBeforeShow()
        fileInteractor.subscribeToDownloadUpdates(this)
        fileInteractor.subscribeToUploadUpdates(this)
        // Cancels the collector from an earlier show, so that progress updates are not applied
        // twice.
        downloadProgressJob?.cancel()
        // Each progress item pairs a fileId with a percentage. The matching entry is looked up on
        // the background dispatcher, and its percentage is then written on the fragment's own
        // context, because that property is observed by the list cells.
        downloadProgressJob = fileInteractor.getListenersFlow().onEach { progress ->
            filesListWithoutHeaders
                .find { it.fileId == progress.first }
                ?.let {
                    withContext(coroutineContext) {
                        it.fileProcessPercentage = progress.second
                    }
                }
        }.flowOn(bgDispatcher)
            .launchIn(this)
        appEventsInteractor.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        // Starts one page load per show, from the current page counter and server cursor.
        loadFilesJob = loadFilesList()
    }

    /**
     * Emits the cache page first, so that cached entries appear before the network answers. It
     * then asks the server for up to 30 older files, before the cursor. Server models whose fileId
     * is already listed are copied onto the cached entries rather than added a second time.
     */
    private fun loadFilesList() = launch(bgDispatcher) {
        if (isStopLoad) {
            page++
            return@launch
        }
        LogUtils.info(TAG, "Load side files list, page = $page")
        controller.setScrollMessageIdBeforeUpdate()
        updateFilesInList(
            createSideFilesList(
                interactor.getFilesListFromCache(
                    chatId = chatId,
                    page = page
                )
            )
        )
        val filesFromServer = interactor.getFilesListFromServer(
            chatId = chatId,
            lastLoadMessageId = lastLoadFileIdFromServer,
            direction = QueryDirection.PREVIOUS,
            limit = 30
        )
        // An empty page leaves the cursor null. Paging stops at the same moment, so the server is
        // not queried again with that cursor.
        lastLoadFileIdFromServer = filesFromServer.lastOrNull()?.fileId ?: filesFromServer.lastOrNull()?.id
        updateFilesInList(createSideFilesList(filesFromServer))
        if (filesFromServer.isEmpty()) {
            isStopLoad = true
        }
        // Statuses are null so that other views just refresh these ids. Tagging the event SIDE
        // makes this fragment's own onFileUpdate ignore it.
        appEventsInteractor.fireEvent(
            FileUpdateEvent(
                chatId,
                filesFromServer.map { it.id to null },
                UpdateSource.SIDE
            )
        )
        page++
    }

    private suspend fun updateFilesInList(newFilesList: List<SideFileModel>) {
        updateFilesListFlow.emit(newFilesList)
    }

    /**
     * For each entity it reads the local path (empty when there is none) and whether a download
     * task exists. Progress is read only when such a task exists and is 0 otherwise. The entry
     * counts as own when the sender equals the current user. The sort key is copied from
     * uploadedAt, which callers may overwrite before they emit.
     */
    private fun createSideFilesList(newFilesList: List<FileTransferEntity>): List<SideFileModel> {
        val currentUser = interactor.getCurrentUser()
        return newFilesList.map { newFile ->
            val downloadPath = fileInteractor.getFilePath(newFile.id).orEmpty()
            val isDownloadTaskExist: Boolean = fileInteractor.isDownloadingTaskExist(newFile.id)
            val loadProgress =
                if (isDownloadTaskExist) fileInteractor.getLoadProgress(newFile.id) else 0
            SideFileModel(
                fileEntity = newFile,
                isOwn = newFile.sourceAgentId == currentUser.id,
                filePath = downloadPath,
                isDownloadingTaskExist = isDownloadTaskExist,
                fileProcessPercentage = loadProgress
            ).apply {
                dateTimeForSort.set(uploadedAt)
            }
        }
    }

    /**
     * Splits each batch into updates (fileId already in the list) and additions (fileId not
     * listed). Additions and any new month headers are inserted under the lock on the fragment's
     * context. Each update is then copied onto the existing object with assign, so cells bound to
     * that object refresh without the item being replaced.
     */
    private fun createUpdateFilesListFlowJob() {
        updateFilesListFlowJob = updateFilesListFlow
            .onEach { newFilesList ->
                val currentList = filesListWithoutHeaders
                val updateFilesList = newFilesList.mapNotNull { newFile ->
                    val oldFile = currentList.find { it.fileId == newFile.fileId } ?: return@mapNotNull null
                    oldFile to newFile
                }
                val addFilesIds = newFilesList
                    .filterNot { newFile ->
                        updateFilesList.any { it.second.fileId == newFile.fileId }
                    }
                    .map { it.fileId }

                // Headers are computed from the whole batch, but createSectionHeaders drops any
                // header whose sort key an existing item already has, so a month already shown
                // gets no second header.
                val headers = createSectionHeaders(newFilesList)
                val filesList = newFilesList.filter { it.fileId in addFilesIds }
                val filesListWithHeaders = headers + filesList
                withContext(coroutineContext) {
                    synchronized(this@BaseSideFilesFragment.filesList) {
                        this@BaseSideFilesFragment.filesList.addAll(filesListWithHeaders)
                    }
                }

                // Example: a batch entry says LOADING, but fileInteractor no longer has a download
                // task for that id, so the entry is shown as LOADED instead.
                updateFilesList.forEach { (oldFile, newFile) ->
                    if (newFile.fileProcessStatus == FileProcessStatus.LOADING &&
                        !fileInteractor.isDownloadingTaskExist(newFile.fileId)
                    ) {
                        newFile.fileProcessStatus = FileProcessStatus.LOADED
                    }
                    withContext(coroutineContext) {
                        oldFile.assign(newFile)
                    }
                }
                // Runs after every batch, because an addition can change which header comes first
                // and which file comes last.
                updateHeadersAndLines()
            }
            .flowOn(bgDispatcher)
            .launchIn(this)
    }

    /**
     * Each access builds a new SortedList over filesList. The list is never null despite its
     * declared type.
     */
    val list: SortedList<BaseSideFileModel>?
        get() {
            return filesList.sorted()
        }

    /**
     * Walks the current sort order. Only the header at index 0 gets isFirstCell. A file gets
     * isLastInList only when it is the last element; if the last element is a header, no file is
     * marked. Values are written, on the fragment's context, only when they change, which avoids
     * needless cell refreshes.
     */
    private suspend fun updateHeadersAndLines() {
        val list = filesList.sorted()
        list.forEachIndexed { index, baseSideFileModel ->
            when (baseSideFileModel) {
                is SideFileSectionHeaderModel -> {
                    val newFirstCell = index == 0
                    if (newFirstCell != baseSideFileModel.isFirstCell) {
                        withContext(coroutineContext) {
                            baseSideFileModel.isFirstCell = newFirstCell
                        }
                    }
                }
                is SideFileModel -> {
                    val lastFileId = (list.last() as? SideFileModel)?.fileId
                    val newIsLastInList = baseSideFileModel.fileId == lastFileId
                    if (newIsLastInList != baseSideFileModel.isLastInList) {
                        withContext(coroutineContext) {
                            baseSideFileModel.isLastInList = newIsLastInList
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds at most one header per year and month among the batch's files. An entry without
     * uploadedAt counts as uploaded now. The time goes through a format-and-parse round trip in
     * the localized format; an entry whose parse fails is skipped.
     */
    private fun createSectionHeaders(
        newFilesList: List<SideFileModel>
    ): MutableList<SideFileSectionHeaderModel> {
        val sectionsDays = mutableSetOf<DateTime>()
        for (newFile in newFilesList) {
            val time = newFile.uploadedAt
                ?: DateTime.now()
            // Setting 23:59:59.999 and then moving to the month's last day gives the latest
            // instant of that month. Example: a file uploaded at 10:00 on the 14th of a 30-day
            // month yields the 30th at 23:59:59.999, so every file of that month has an earlier or
            // equal sort key than its header.
            val dateTimestamp = time
                .toLocalizedString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                ?.withTime(
                    23,
                    59,
                    59,
                    999,
                )
                ?: continue
            // Months are compared by year and month number only, so a second file from the same
            // month adds no entry.
            if (!sectionsDays.any {
                    it.monthOfYear == dateTimestamp.monthOfYear &&
                        it.year == dateTimestamp.year
                }
            ) {
                sectionsDays.add(
                    dateTimestamp.withDate(
                        dateTimestamp.year,
                        dateTimestamp.monthOfYear,
                        YearMonth.of(dateTimestamp.year, dateTimestamp.monthOfYear)
                            .atEndOfMonth()
                            .dayOfMonth
                    )
                )
                if (sectionsDays.isEmpty()) return mutableListOf()
            }
        }

        val sectionHeadersList = mutableListOf<SideFileSectionHeaderModel>()

        // isFirstCell here depends only on the position among this batch's headers.
        // updateHeadersAndLines corrects it against the full list after the merge.
        for (item in sectionsDays.withIndex()) {
            if (filesList.any { it.dateTimeForSort.get() == item.value }.not()) {
                sectionHeadersList.add(
                    SideFileSectionHeaderModel(item.value).apply {
                        isFirstCell = item.index == 0
                        dateTimeForSort.set(item.value)
                    }
                )
            }
        }
        return sectionHeadersList
    }

    /**
     * Handles a click on an entry. An expired file opens only if it is still valid on disk. A
     * deleted file opens only if it is valid on disk and was sent by someone else. Otherwise the
     * status decides: LOADING cancels the download, LOADED opens the file, and READY or FAILED
     * either restarts the download or, when the last download could not write to its path, opens
     * the Save As dialog. Other statuses do nothing.
     */
    fun changeFileDownloadState(fileId: String, filePath: String) = launch(bgDispatcher) {
        val fileModel = filesListWithoutHeaders.firstOrNull { it.fileId == fileId } ?: return@launch
        if (fileModel.isFileExpired) {
            if (fileModel.isFileValidOnDisk) onLoadedFile(
                fileModel = fileModel, filePath = filePath
            )
            return@launch
        }
        if (fileModel.isFileDeleted) {
            if (fileModel.isFileValidOnDisk && !fileModel.isOwn)
                onLoadedFile(
                    fileModel = fileModel, filePath = filePath
                )
            return@launch
        }
        when (fileModel.fileProcessStatus) {
            FileProcessStatus.LOADING -> {
                onLoadingFile(fileModel)
            }

            FileProcessStatus.READY -> {
                if (fileInteractor.isDownloadFailedWriteToPath(id = fileModel.fileId)) {
                    saveAsFileClick(fileModel)
                } else {
                    onDownloadFile(fileModel)
                }
            }

            FileProcessStatus.FAILED -> {
                if (fileInteractor.isDownloadFailedWriteToPath(id = fileModel.fileId)) {
                    saveAsFileClick(fileModel)
                } else {
                    onFailedFile(fileModel)
                }
            }

            FileProcessStatus.LOADED -> {
                onLoadedFile(
                    fileModel = fileModel,
                    filePath = filePath
                )
            }

            else -> {}
        }
    }

    /**
     * Starts the transfer, preferring downloadSource over fileUrl. A null name or directory keeps
     * the file's own name and the default folder. The entry is then marked LOADING here and
     * announced to other views of the same chat.
     */
    private suspend fun onDownloadFile(
        fileModel: SideFileModel,
        newFileName: String? = null,
        newFileDirectory: String? = null
    ) {
        LogUtils.info(
            TAG,
            "Start download file from side with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        fileInteractor.startDownload(
            chatId = chatId,
            contactType = contactType,
            fileURL = fileModel.downloadSource ?: fileModel.fileUrl,
            downloadSourceType = fileModel.downloadSourceType,
            fileTransferId = fileModel.fileTransferId,
            fileName = newFileName ?: fileModel.fileName,
            targetFolder = newFileDirectory
        )
        val id = fileModel.fileId to FileProcessStatus.LOADING
        fileUpdateInList(id)
        appEventsInteractor.fireEvent(
            FileUpdateEvent(
                chatId,
                listOf(id),
                UpdateSource.SIDE
            )
        )
    }

    /**
     * Does nothing when no download task exists for the file, so an entry that shows LOADING
     * without a task keeps that status after the click.
     */
    private suspend fun onLoadingFile(fileModel: SideFileModel) {
        LogUtils.info(
            TAG,
            "Cancel download file from side with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        if (fileInteractor.isDownloadingTaskExist(fileModel.fileId)) {
            fileInteractor.cancelDownload(fileModel.fileId)
            val id = fileModel.fileId to FileProcessStatus.READY
            fileUpdateInList(id)
            appEventsInteractor.fireEvent(
                FileUpdateEvent(
                    chatId,
                    listOf(id),
                    UpdateSource.SIDE
                )
            )
        }
    }

    /**
     * Opens the file on the fragment's context, because the caller runs on the background
     * dispatcher.
     */
    private suspend fun onLoadedFile(fileModel: SideFileModel, filePath: String) {
        withContext(coroutineContext) {
            linkInteractor.openFile(filePath)
        }
    }

    /**
     * Shows the entry as LOADING at 0% before restarting, so the failed state disappears at once.
     * When XMPP is not connected it waits 100 ms through delayOnMain before starting the download
     * with the original model.
     */
    private suspend fun onFailedFile(fileModel: SideFileModel) {
        val model = createSideFilesList(listOf(interactor.getFile(fileModel.fileId)))
            .onEach {
                it.fileProcessStatus = FileProcessStatus.LOADING
                it.fileProcessPercentage = 0
            }
        updateFilesInList(newFilesList = model)
        LogUtils.info(
            TAG,
            "Start download file after error with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        if (!xmppInteractor.isConnected) delayOnMain(100)
        onDownloadFile(fileModel)
    }

    /**
     * The delete and Save As flags are computed from the list snapshot at the moment of the click,
     * not when the menu item is chosen. The menu is anchored to this fragment's view at the given
     * screen coordinates.
     */
    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double) = launch(bgDispatcher) {
        val fileModel = filesListWithoutHeaders.firstOrNull { it.fileId == fileId } ?: return@launch
        val contextMenuBuilder = controller.sideFileContextMenuBuilder
        // The fragment's UI context, not the background context of this coroutine
        withContext(this@BaseSideFilesFragment.coroutineContext) {
            contextMenuBuilder.build(
                fileModel,
                checkCanDeleteFile(fileId),
                checkCanSaveAsFile(fileId)
            ).show(getView(), screenX, screenY)
        }
    }

    /**
     * Rechecks the entry's state on disk. Because of operator precedence the first condition is
     * (deleted and not own) or expired.
     */
    fun checkNeedChangeFileStatus(fileId: String) = launch(bgDispatcher) {
        val fileModel = filesListWithoutHeaders.firstOrNull { it.fileId == fileId } ?: return@launch
        if (fileModel.isFileDeleted && !fileModel.isOwn ||
            fileModel.isFileExpired
        ) {
            // Valid only when the file exists and its length equals fileSize. Example: fileSize
            // 2048 with 2000 bytes on disk gives false, so a later click will not open it.
            val fileIsExist =
                FileUtils.isFileExists(fileModel.filePath) && File(fileModel.filePath).length() == fileModel.fileSize
            updateFilesInList(
                createSideFilesList(listOf(interactor.getFile(fileModel.fileId)))
                    .onEach {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.isFileValidOnDisk = fileIsExist
                    }
            )
            fileUpdateInList(fileId to null)
            appEventsInteractor.fireEvent(
                FileUpdateEvent(
                    chatId,
                    listOf(fileId to null),
                    UpdateSource.SIDE
                )
            )
        } else if (!fileModel.isFileDeletedOrExpired &&
            fileModel.fileProcessStatus != FileProcessStatus.LOADING &&
            fileModel.fileProcessStatus != FileProcessStatus.FAILED &&
            !FileUtils.checkIsFileValid(fileModel.filePath, fileModel.fileHash, fileModel.fileSize)
        ) {
            updateFilesInList(
                createSideFilesList(listOf(interactor.getFile(fileModel.fileId)))
                    .onEach {
                        it.filePath = ""
                        it.fileProcessStatus = FileProcessStatus.READY
                    }
            )
            fileUpdateInList(fileId to FileProcessStatus.READY)
            appEventsInteractor.fireEvent(
                FileUpdateEvent(
                    chatId,
                    listOf(fileId to FileProcessStatus.READY),
                    UpdateSource.SIDE
                )
            )
        }
    }

    /**
     * Returns false when the fileId is not listed. Otherwise deletion needs an own, live (neither
     * deleted nor expired) file in an editable chat.
     */
    private fun checkCanDeleteFile(fileId: String): Boolean {
        return filesListWithoutHeaders.find { it.fileId == fileId }?.let { fileModel ->
            !fileModel.isFileDeleted && !fileModel.isFileExpired && fileModel.isOwn && isAvailableChatForEdit()
        } ?: false
    }

    /**
     * Decision table. A deleted or expired file can be saved only when it is LOADED and valid on
     * disk. A live file not yet loaded can be saved only while connected, and a LOADED live file
     * always can. An unknown fileId counts as live and not loaded, so the result is the connection
     * state.
     */
    private fun checkCanSaveAsFile(fileId: String): Boolean {
        val fileModel = filesListWithoutHeaders.firstOrNull {
            it.fileId == fileId
        }
        val isFileDeletedOrExpired = fileModel?.isFileDeletedOrExpired ?: false
        val isFileLoaded = fileModel?.fileProcessStatus == FileProcessStatus.LOADED
        return if (isFileDeletedOrExpired && isFileLoaded) {
            fileModel?.isFileValidOnDisk ?: false
        } else if (isFileDeletedOrExpired && !isFileLoaded) {
            false
        } else if (!isFileLoaded) {
            xmppInteractor.isConnected
        } else {
            true
        }
    }

    fun onDeleteFileClick(fileId: String) {
        launch(bgDispatcher) {
            val fileModel = filesListWithoutHeaders.firstOrNull { it.fileId == fileId }
            if (fileModel != null) {
                // A failed upload has no server copy to delete. The upload is cancelled, the
                // cached message is dropped and the entry is removed outright instead of being
                // marked deleted.
                if (fileModel.fileProcessStatus == FileProcessStatus.FAILED) {
                    fileInteractor.cancelUpload(fileModel.fileId)
                    interactor.removeMessageFromCache(messageId = fileModel.fileId)
                    withContext(this@BaseSideFilesFragment.coroutineContext) {
                        synchronized(filesList) { filesList.remove(fileModel) }
                    }
                    appEventsInteractor.fireEvent(DeleteFileEvent(chatId))
                } else {
                    // A sent file stays in the list, marked deleted. The old upload time and sort
                    // key are copied over so the entry keeps its position.
                    interactor.deleteFileMessage(fileModel.fileId)
                    val model = createSideFilesList(listOf(interactor.getFile(fileModel.fileId)))
                        .onEach {
                            it.isFileDeleted = true
                            it.uploadedAt = fileModel.uploadedAt
                            it.dateTimeForSort = fileModel.dateTimeForSort
                        }
                    updateFilesInList(model)
                }
            }
            // Fired in every case, including when the fileId was not found.
            appEventsInteractor.fireEvent(
                FileUpdateEvent(
                    chatId,
                    listOf(fileId to null),
                    UpdateSource.SIDE
                )
            )
        }
    }

    fun showFileInDirectory(model: SideFileModel) {
        LogUtils.debug(TAG, "Show file in directory with name = ${model.fileName}, id = ${model.fileId}")
        // Prefers the path known to fileInteractor over the one stored in the model.
        val filePath = fileInteractor.getFilePath(model.fileId) ?: model.filePath
        linkInteractor.browseInDirectory(filePath)
    }

    /**
     * Closes the group-creation dialog before asking the chat view to open the message. It falls
     * back to the current time when the file has no upload time.
     */
    fun goToMessage(model: SideFileModel) {
        LogUtils.info(getShortClassName(model.javaClass), "Go to messageID ${model.fileId}")
        navigator.closeCreatingGroupDialog(false)
        appEventsInteractor.fireEvent(
            ChatSearchEvents.OpenChatWithSearchEvent(
                model.fileId,
                model.uploadedAt?.toLocal() ?: DateTime.now().toLocal(),
                setOf(),
                setOf(),
                ""
            )
        )
    }

    fun onDownloadFileClick(fileId: String) = launch(bgDispatcher) {
        val fileModel = filesListWithoutHeaders.firstOrNull { it.fileId == fileId } ?: return@launch
        LogUtils.info(
            TAG,
            "Start download file with name = ${fileModel.fileName}, id = ${fileModel.fileId}"
        )
        onDownloadFile(fileModel)
    }

    /**
     * Runs on the fragment's context because it opens a FileChooser owned by the view's window. A
     * cancelled dialog returns null and ends the call. A LOADED file that is valid on disk is
     * copied; otherwise it is downloaded under the chosen name into the chosen folder.
     */
    fun saveAsFileClick(model: SideFileModel) = launch(coroutineContext) {
        val chosenFile = FileChooser()
            .apply { initialFileName = model.fileName }
            .showSaveDialog(getView().scene?.window) ?: return@launch
        if (model.fileProcessStatus == FileProcessStatus.LOADED && model.isFileValidOnDisk) {
            copyFileToChosenDirectory(model, chosenFile.absolutePath)
        } else {
            downloadFileToPath(model, chosenFile.absolutePath, chosenFile.name, chosenFile.parent)
        }
    }

    /**
     * The isStopLoad check is made before taking the lock, so once paging has stopped no call
     * waits for it.
     */
    fun loadMoreFiles() = launch(bgDispatcher) {
        if (isStopLoad) return@launch
        loadMoreFilesMutex.withLock {
            // loadFilesList only launches and returns at once, so joining the previous job is what
            // keeps pages in order. The lock is held until the next job has been started.
            loadFilesJob?.let { job ->
                if (job.isActive) job.join()
            }
            loadFilesJob = loadFilesList()
        }
    }

    /**
     * The outcome is only logged; the list entry is not changed.
     */
    private fun copyFileToChosenDirectory(fileModel: SideFileModel, newFilePath: String) {
        val result = FileUtils.copyFile(fileModel.filePath, newFilePath)
        if (result) {
            LogUtils.info(getShortClassName(javaClass), "File ${fileModel.fileName} copied to $newFilePath")
        } else {
            LogUtils.warning(getShortClassName(javaClass), "File ${fileModel.fileName} copy failed to $newFilePath")
        }
    }

    /**
     * Shows the chosen path and LOADING at 0% before the transfer starts.
     */
    private suspend fun downloadFileToPath(
        fileModel: SideFileModel,
        filePath: String,
        newFileName: String?,
        fileDirectory: String?
    ) {
        val model = createSideFilesList(listOf(interactor.getFile(fileModel.fileId)))
            .onEach {
                it.filePath = filePath
                it.fileProcessStatus = FileProcessStatus.LOADING
                it.fileProcessPercentage = 0
            }
        updateFilesInList(model)
        onDownloadFile(fileModel, newFileName, fileDirectory)
    }

    override fun getNameFragment(): String = "FILE_LIST"

    /**
     * Serves both as the anchor for the context menu and as the source of the owner window for the
     * Save As dialog.
     */
    override fun getView(): Node {
        return controller.listView
    }

    /**
     * Only the XMPP listener is removed here. The download, upload and app-event subscriptions
     * stay active while the tab is hidden.
     */
    override fun onBeforeHide() {
        super.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Stops both collectors and every subscription still held, so no callback reaches the list
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        fileInteractor.unsubscribeFromDownloadUpdates(this)
        downloadProgressJob?.cancel()
        downloadProgressJob = null
        updateFilesListFlowJob?.cancel()
        updateFilesListFlowJob = null
        fileInteractor.unsubscribeFromUploadUpdates(this)
        appEventsInteractor.removeEventListener(this)
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.FILE_LIST
    }

    /**
     * Matches the finished transfer by messageId against fileId. For a listed file, success sets
     * LOADED with the current path and marks it valid on disk, while failure returns it to READY.
     * A file not yet listed is added only after a successful download with a non-empty checksum,
     * stamped with the current time so it sorts among the newest entries.
     */
    override fun onDownloadFinished(
        entityId: String,
        messageId: String,
        isSuccessful: Boolean,
        exceptionCode: Int?
    ) = launch(bgDispatcher) {
        filesListWithoutHeaders.find {
            it.fileId == messageId
        }?.let {
            val model = createSideFilesList(listOf(interactor.getFile(messageId)))
                .onEach {
                    if (isSuccessful) {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.filePath = fileInteractor.getFilePath(it.fileId) ?: it.filePath
                        it.isFileValidOnDisk = true
                    } else {
                        it.fileProcessStatus = FileProcessStatus.READY
                    }
                }
            updateFilesInList(model)
            return@launch
        }
        if (isSuccessful) {
            with(interactor.getFile(messageId)) {
                if (fileChecksumMD5.isNotEmpty()) {
                    val model = createSideFilesList(listOf(this))
                        .onEach {
                            it.uploadedAt = DateTime.now()
                            it.dateTimeForSort.set(it.uploadedAt)
                            it.fileProcessStatus = FileProcessStatus.LOADED
                            it.filePath = fileInteractor.getFilePath(it.fileId) ?: it.filePath
                            it.isFileValidOnDisk = true
                        }
                    updateFilesInList(model)
                }
            }
        }
    }

    /**
     * Adds a successfully uploaded file only when it is not listed yet. An entry already listed is
     * not changed here.
     */
    override fun onUploadFinished(
        messageID: String,
        entityId: String,
        isSuccessful: Boolean
    ) = launch(bgDispatcher) {
        val messageFromDatabase = filesListWithoutHeaders
            .find {
                it.fileId == messageID
            }
        if (messageFromDatabase == null && isSuccessful) {
            val model = createSideFilesList(listOf(interactor.getFile(messageID)))
                .onEach {
                    it.uploadedAt = DateTime.now()
                    it.dateTimeForSort.set(it.uploadedAt)
                }
            updateFilesInList(model)
        }
    }

    /**
     * When the copy on disk fails the hash and size check, the error goes to FileErrorHandler,
     * whose callback opens the Save As dialog and marks the entry FAILED. Otherwise the entry is
     * marked FAILED directly. These writes bypass updateFilesListFlow.
     */
    override fun onErrorFile(messageId: String) = launch {
        filesListWithoutHeaders.find { it.fileId == messageId }?.let { model ->
            if (!FileUtils.checkIsFileValid(model.filePath, model.fileHash, model.fileSize))
                FileErrorHandler.handleFileError(messageId) {
                    saveAsFileClick(model)
                    launch(coroutineContext) {
                        model.fileProcessStatus = FileProcessStatus.FAILED
                    }
                }
            else
                launch(coroutineContext) {
                    model.fileProcessStatus = FileProcessStatus.FAILED
                }
        }
    }

    /**
     * Writes the percentage straight onto the listed entry on the fragment's context, without
     * building a new model.
     */
    override fun updateProgress(messageId: String, progress: Int) {
        filesListWithoutHeaders.find { it.fileId == messageId }?.let {
            launch(coroutineContext) {
                it.fileProcessPercentage = progress
            }
        }
    }

    /**
     * Rebuilds one entry from the interactor. While offline the entry becomes READY whatever
     * status was requested. A null status only refreshes progress and converts the upload time to
     * local time. Any other status is applied as given, and READY or FAILED also reset the
     * percentage to 0, so that a stopped transfer shows no partial progress.
     */
    private suspend fun fileUpdateInList(updateFile: Pair<String, FileProcessStatus?>) {
        val (fileId, newFileProcessStatus) = updateFile
        val file = interactor.getFile(fileId)
        if (!xmppInteractor.isConnected) {
            updateFilesInList(
                createSideFilesList(listOf(file))
                    .onEach { it.fileProcessStatus = FileProcessStatus.READY }
            )
            return
        }
        if (newFileProcessStatus == null) {
            val isDownloadTaskExist: Boolean = fileInteractor.isDownloadingTaskExist(fileId)
            val loadProgress = if (isDownloadTaskExist) fileInteractor.getLoadProgress(fileId) else 0
            updateFilesInList(
                createSideFilesList(listOf(file))
                    .onEach {
                        it.fileProcessPercentage = loadProgress
                        it.uploadedAt = file.uploadedAt?.toLocal()
                        it.dateTimeForSort.set(it.uploadedAt)
                    }
            )
            return
        }
        updateFilesInList(
            createSideFilesList(listOf(file))
                .onEach {
                    it.fileProcessStatus = newFileProcessStatus
                    if (newFileProcessStatus == FileProcessStatus.READY ||
                        newFileProcessStatus == FileProcessStatus.FAILED
                    ) {
                        it.fileProcessPercentage = 0
                    }
                }
        )
    }

    /**
     * Skips events from other chats and events this list fired itself, tagged SIDE, which keeps
     * its own broadcasts from looping back.
     */
    override fun onFileUpdate(event: FileUpdateEvent) {
        if (event.updateSource != UpdateSource.SIDE && event.chatId == chatId) {
            launch(bgDispatcher) {
                event.updateFiles.forEach {
                    fileUpdateInList(it)
                }
            }
        }
    }

    /**
     * Forwarded files are stamped with the current time, so they sort among the newest entries.
     */
    override suspend fun onFileForwarded(chatId: String, messageId: String) {
        if (this.chatId == chatId) {
            val model = createSideFilesList(listOf(interactor.getFile(messageId)))
                .onEach {
                    it.uploadedAt = DateTime.now()
                    it.dateTimeForSort.set(it.uploadedAt)
                }
            updateFilesInList(model)
        }
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // Accepts a message sent by the chat partner, or one sent by the current user to the chat
        // partner. Messages that are not file messages are ignored.
        if (this.chatId == fromAgentId || (interactor.getCurrentUser().id == fromAgentId && this.chatId == toAgentId)) {
            if (messageEntity is FileMessageEntity) {
                val model = createSideFilesList(listOf(interactor.getFile(messageEntity.messageID)))
                    .onEach {
                        it.uploadedAt = DateTime.now()
                        it.dateTimeForSort.set(it.uploadedAt)
                    }
                updateFilesInList(model)
            }
        }
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        if (conferenceId == chatId) {
            if (messageEntity is FileMessageEntity) {
                val model = createSideFilesList(listOf(interactor.getFile(messageEntity.messageID)))
                    .onEach {
                        it.uploadedAt = DateTime.now()
                        it.dateTimeForSort.set(it.uploadedAt)
                    }
                updateFilesInList(model)
            }
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // A support line chat matches either the line id itself or the composite id formed as
        // userID, a hyphen, then supportLineID. Example: userID u1 and line s9 match chatId u1-s9.
        if (this.chatId == supportLineID || "$userID-$supportLineID" == chatId) {
            if (messageEntity is FileMessageEntity) {
                val model = createSideFilesList(listOf(interactor.getFile(messageEntity.messageID)))
                    .onEach {
                        it.uploadedAt = DateTime.now()
                        it.dateTimeForSort.set(it.uploadedAt)
                    }
                updateFilesInList(model)
            }
        }
    }

    /**
     * When the stored entity has a checksum, the file is first marked removed in the P2P store.
     * Otherwise the checksum comes from the file entity embedded in the removed message. Either
     * way every listed entry with that hash, or already deleted, is refreshed afterwards.
     */
    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        interactor.getFile(messageEntity.messageID).let { fileEntity: FileTransferEntity ->
            if (fileEntity.isNull().not() && fileEntity.fileChecksumMD5 != null) {
                fileInteractor.makeP2pFileRemoved(messageID = messageEntity.messageID)
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(fileEntity.fileChecksumMD5)
            } else if (messageEntity is FileMessageEntity) {
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(messageEntity.fileTransferEntity.fileChecksumMD5)
            }
        }
    }

    /**
     * Same flow as the P2P removal, but it marks the file removed in the conference store.
     */
    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        interactor.getFile(messageEntity.messageID).let { fileEntity: FileTransferEntity ->
            if (fileEntity.isNull().not() && fileEntity.fileChecksumMD5 != null) {
                fileInteractor.makeConferenceFileRemoved(messageID = messageEntity.messageID)
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(fileEntity.fileChecksumMD5)
            } else if (messageEntity is FileMessageEntity) {
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(messageEntity.fileTransferEntity.fileChecksumMD5)
            }
        }
    }

    /**
     * Same flow as the P2P removal, but it marks the file removed in the support line store.
     */
    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        interactor.getFile(messageEntity.messageID).let { fileEntity: FileTransferEntity ->
            if (fileEntity.isNull().not() && fileEntity.fileChecksumMD5 != null) {
                fileInteractor.makeSupportLineFileRemoved(messageID = messageEntity.messageID)
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(fileEntity.fileChecksumMD5)
            } else if (messageEntity is FileMessageEntity) {
                onFileUpdate(
                    FileUpdateEvent(
                        chatId,
                        listOf(messageEntity.messageID to null),
                        UpdateSource.SIDE
                    )
                )
                updateDeletedMessagesInList(messageEntity.fileTransferEntity.fileChecksumMD5)
            }
        }
    }

    /**
     * Gathers ids into a set, so each entry is refreshed once even when it matches on both the
     * hash and the deleted flag. A null hash matches entries whose fileHash is null.
     */
    private suspend fun updateDeletedMessagesInList(deletedFileHash: String?) {
        val list = run {
            val messagesForUpdate = mutableSetOf<String>()
            filesListWithoutHeaders.filter {
                it.fileHash == deletedFileHash || it.isFileDeleted
            }.forEach { messagesForUpdate.add(it.fileId) }
            messagesForUpdate
        }
        list.forEach {
            fileUpdateInList(it to null)
        }
    }

    /**
     * Read receipts do not change any file entry, so the read callbacks here have empty bodies.
     */
    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {
    }

    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {
    }

    override suspend fun onReadP2PMessage(
        readMessages: List<String>,
        authorID: String,
        receiverID: String
    ) {
    }

    /**
     * Message edits do not change the file list, so the edit callbacks have empty bodies.
     */
    override suspend fun onReplicaP2PEditMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
    }

    override suspend fun onReplicaConferenceEditMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
    }

    override suspend fun onReplicaSupportLineEditMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
    }
}
