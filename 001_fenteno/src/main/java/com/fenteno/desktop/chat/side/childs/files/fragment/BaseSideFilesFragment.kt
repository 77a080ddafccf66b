/*
 * Keeps a chat's side list of files, grouped under one section header per month, and turns
 * download, upload, progress, XMPP and application events into updates of that list. Every change
 * takes the same path: createSideFilesList builds SideFileModel objects from FileTransferEntity
 * records, they are emitted to updateFilesListFlow, and the collector started in init merges them
 * into filesList on the fragment's own context, then refreshes the first-cell and last-in-list
 * flags. onBeforeShow subscribes the listeners and loads the first page, loadMoreFiles loads
 * further pages under a mutex, and onDestroy cancels the jobs and unsubscribes. Subclasses supply
 * the contact type, controller, interactor and the edit flag used for deletion.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.file.FileMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.chat.side.childs.files.controller.BaseSideFilesController
import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileSectionHeaderModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.services.files.DownloadListener
import com.fenteno.desktop.core.data.services.files.FileProgressListener
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.files.UploadListener
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.side.files.ISideFilesInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppFileForwardListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.events.ChatSearchEvents
import com.fenteno.desktop.domain.service.eventmanager.events.DeleteFileEvent
import com.fenteno.desktop.domain.service.eventmanager.events.FileUpdateEvent
import com.fenteno.desktop.domain.service.eventmanager.events.UpdateSource
import com.fenteno.desktop.domain.service.eventmanager.interfaces.FileUpdateEventListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import java.io.File
import java.time.YearMonth
import javafx.beans.Observable
import javafx.collections.FXCollections
import javafx.collections.transformation.SortedList
import javafx.scene.Node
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
import com.fenteno.desktop.chat.side.childs.files.fragment.onLoadedFile as applyLoadedFile
import com.fenteno.desktop.chat.side.childs.files.fragment.saveAsFileClick as saveFileAs
import com.fenteno.desktop.chat.side.childs.files.fragment.onFileUpdate as processFileUpdate

abstract class BaseSideFilesFragment(
    val chatId: String,
    val navigator: IChatNavigator,
    val groupDialogNavigator: IGroupDialogNavigator,
    internal val fileInteractor: IFileInteractor,
    internal val appEventService: IApplicationEventService,
    protected val contactsInteractor: IContactsInteractor,
    protected val xmppInteractor: IXmppInteractor,
    internal val preferenceInteractor: ILocalPreferenceInteractor,
    internal val linkInteractor: ILinkInteractor,
    protected val dateTimeLocaleUtils: IDateTimeLocaleUtils,
    protected val dateTimeUtils: IDateTimeUtils,
    internal val localeService: ILocale,
    internal val fileErrorHandler: IFileErrorHandler,
    override var logService: ILogService,
) : BaseFragment<BaseSideFilesController>(), SideFragment, DownloadListener,
    UploadListener, FileProgressListener, FileUpdateEventListener,
    XmppP2PMessageEventListener, XmppConferenceMessageEventListener,
    XmppSupportLineMessageEventListener, XmppFileForwardListener {

    /**
     * Each read wraps filesList in a new SortedList with natural ordering, so headers and files
     * stay mixed and callers should not expect to get the same wrapper instance twice.
     */
    val list: SortedList<BaseSideFileModel>?
        get() = filesList.sorted()

    /**
     * Passed to fileInteractor.startDownload with every download this fragment starts.
     */
    abstract val contactType: ChatContactType

    abstract override val controller: BaseSideFilesController

    /**
     * Source of cached pages, server pages, single file records by id and the current user used
     * for the isOwn check.
     */
    abstract val interactor: ISideFilesInteractor<out FileTransferEntity>

    /**
     * Only consulted by checkCanDeleteFile; when false, no file can be offered for deletion, even
     * one the user owns.
     */
    abstract val isAvailableChatForEdit: Boolean

    // Item properties whose changes are reported as list updates
    internal val filesList = FXCollections.observableArrayList<BaseSideFileModel> {
        // The extractor fires list change events when these properties change, so code that
        // updates them should only set values that differ, as updateHeadersAndLines does.
        when (it) {
            is SideFileModel -> {
                arrayOf<Observable>(
                    it.isFileDeletedProperty, it.isFileExpiredProperty,
                    it.isLastInListProperty, it.fileProcessPercentageProperty,
                    it.fileProcessStatusProperty, it.dateTimeForSort,
                    it.isFileValidOnDiskProperty
                )
            }

            is SideFileSectionHeaderModel -> {
                arrayOf<Observable>(
                    it.isFirstCellProperty,
                    it.dateTimeForSort
                )
            }

            else -> {
                // Anything that is neither a file nor a section header still fires updates when
                // its sort time changes.
                arrayOf<Observable>(it.dateTimeForSort)
            }
        }
    }

    /**
     * One-based page number for the cache query. It goes up after every load attempt, including
     * attempts skipped because loading has stopped.
     */
    private var page = 1

    /**
     * Set once the server returns an empty page. From then on loadFilesList only increments page
     * and loadMoreFiles starts no new load.
     */
    private var isStopLoad = false

    /**
     * Paging cursor for the server query. It is null on the first request, then holds the fileId
     * of the last returned item, or its id when fileId is null.
     */
    private var lastLoadFileIdFromServer: String? = null

    /**
     * Kept so loadMoreFiles can wait for a running load before starting the next one.
     */
    private var loadFilesJob: Job? = null

    /**
     * Serialises loadMoreFiles so scroll events arriving together cannot start overlapping page
     * loads.
     */
    private val loadMoreMutex = Mutex()

    /**
     * Single path for every list change. There is no replay, and up to ten batches can wait for
     * the collector before emitters suspend. A batch emitted while no collector is subscribed is
     * dropped.
     */
    val updateFilesListFlow =
        MutableSharedFlow<List<SideFileModel>>(
            onBufferOverflow = BufferOverflow.SUSPEND,
            extraBufferCapacity = 10
        )

    /**
     * Started in init and cancelled in onDestroy. After cancellation, emitted batches are no
     * longer applied to filesList.
     */
    var updateFilesListFlowJob: Job? = null

    /**
     * Collector of download progress pairs; it is replaced on each onBeforeShow and cancelled in
     * onDestroy.
     */
    private var downloadProgressJob: Job? = null

    init {
        // Starting the collector at construction means it is subscribed before onBeforeShow begins
        // emitting pages.
        createUpdateFilesListFlowJob()
    }

    // Known files are updated in place, new ones are added together with their section headers
    private fun createUpdateFilesListFlowJob() {
        // The whole merge runs on bgDispatcher, and only the actual list and property changes
        // switch to the fragment's context. Matching is by fileId against a sorted copy taken once
        // at the start of each batch.
        updateFilesListFlowJob = updateFilesListFlow.onEach { newFilesList ->
            val listToAssign = mutableListOf<SideFileModel>()
            val listToAdd = mutableListOf<SideFileModel>()
            // Taken before the new models are added, so a file that appears twice in one batch is
            // added twice rather than assigned.
            val listWithoutHeaders = getFilesListWithoutHeaders()
            newFilesList.forEach { newFile ->
                val modelInList =
                    listWithoutHeaders.firstOrNull { it.fileId == newFile.fileId }
                if (modelInList != null) {
                    listToAssign.add(newFile)
                } else {
                    listToAdd.add(newFile)
                }
            }
            // Headers are built from the whole batch, not only the unknown files.
            // createSectionHeaders then drops months whose header time already matches an item in
            // filesList.
            val listWithHeaders =
                createSectionHeaders(newFilesList) + listToAdd
            withContext(coroutineContext) {
                addAllFilesWithHeaders(listWithHeaders)
            }

            listToAssign.forEach {
                val model =
                    listWithoutHeaders.firstOrNull { fileModel ->
                        fileModel.fileId == it.fileId
                    }
                if (model != null) {
                    // A model still marked LOADING with no live download task is switched to
                    // LOADED before assignment, so a finished or lost download does not keep
                    // showing the loading state.
                    if (it.fileProcessStatus == FileProcessStatus.LOADING &&
                        !fileInteractor.isDownloadingTaskExist(it.fileId)
                    ) {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                    }
                    withContext(coroutineContext) {
                        assignSideFile(model, it)
                    }
                }
            }
            // Runs after both the additions and the assignments, so first-cell and last-in-list
            // flags see the final contents.
            updateHeadersAndLines()
        }.flowOn(bgDispatcher).launchIn(this)
    }

    override fun onBeforeShow() {
        super<BaseFragment>.onBeforeShow()
        // Download and upload subscriptions are removed only in onDestroy, so hiding and showing
        // the panel again keeps this fragment subscribed.
        fileInteractor.subscribeToDownloadUpdates(this)
        fileInteractor.subscribeToUploadUpdates(this)
        // Cancelling the previous collector first keeps repeated shows from stacking several
        // progress collectors.
        downloadProgressJob?.cancel()
        // Each progress item pairs a fileId in first with progress data. Items for files not in
        // the list are ignored, and the whole pair is handed to setFileProcessPercentage.
        downloadProgressJob = fileInteractor.getListenersFlow().onEach { progress ->
            getFilesListWithoutHeaders().firstOrNull { file ->
                file.fileId == progress.first
            }?.also { model ->
                withContext(coroutineContext) {
                    setFileProcessPercentage(model, progress)
                }
            }
        }.flowOn(bgDispatcher).launchIn(this)
        // The application event listener feeds onFileUpdate, and the XMPP listener feeds the
        // replica, read and remove handlers further down.
        appEventService.addEventListener(this)
        xmppInteractor.addXmppEventListener(this)
        // Stored so loadMoreFiles can join this first page load before it requests the next page.
        loadFilesJob = loadFilesList()
    }

    /**
     * Each call loads one page in two steps: the cache page picked by page, then up to 30 older
     * items from the server after lastLoadFileIdFromServer. Both results go through
     * updateFilesListFlow, so server data for files already shown from the cache is assigned onto
     * the existing models instead of being added twice.
     */
    private fun loadFilesList(): Job {
        return launch(bgDispatcher) {
            if (isStopLoad) {
                page++
                return@launch
            }
            logService.info(TAG, "Load side files list, page = $page")
            // Called before any model of this page is emitted.
            controller.setScrollMessageIdBeforeUpdate()

            val oldListFromCache =
                interactor.getFilesListFromCache(chatId, page = page)
            updateFilesInList(createSideFilesList(oldListFromCache))

            val oldListFromServer = interactor.getFilesListFromServer(
                chatId,
                lastLoadFileIdFromServer,
                QueryDirection.PREVIOUS,
                30
            )
            // Left as null when the server page is empty, which also stops further loading below.
            lastLoadFileIdFromServer =
                oldListFromServer.lastOrNull()?.fileId ?: oldListFromServer.lastOrNull()?.id
            updateFilesInList(createSideFilesList(oldListFromServer))
            if (oldListFromServer.isEmpty()) {
                isStopLoad = true
            }
            // Tells other views that these files changed, with a null status per file.
            // UpdateSource.SIDE makes this fragment's own onFileUpdate ignore the event.
            appEventService.fireEvent(
                FileUpdateEvent(
                    chatId,
                    oldListFromServer.map { it.id to null },
                    UpdateSource.SIDE
                )
            )
            page++
        }
    }

    /**
     * Suspends when the flow buffer holds ten pending batches that have not been collected yet.
     */
    internal suspend fun updateFilesInList(newFilesList: List<SideFileModel>) {
        updateFilesListFlow.emit(newFilesList)
    }

    /**
     * Converts records into list models without touching filesList. A missing local path becomes
     * an empty string, and progress is 0 unless a download task for the id exists.
     */
    internal fun createSideFilesList(newFilesList: List<FileTransferEntity>): List<SideFileModel> {
        val currentUser = interactor.currentUser
        return newFilesList.map { file ->
            val filePath = fileInteractor.getFilePath(file.id) ?: ""
            val isDownloadTaskExist =
                fileInteractor.isDownloadingTaskExist(file.id)
            val loadProgress = if (isDownloadTaskExist) {
                fileInteractor.getLoadProgress(file.id)
            } else {
                0
            }
            // uploadedAt is printed and parsed back with the same microsecond pattern and then
            // converted to local time. If parsing yields null, both uploadedAt and the sort time
            // stay null.
            val uploadedAt = file.uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.let {
                it.toDateTime(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                )
            }?.let { dateTimeUtils.dateTimeToLocal(it) }
            // A file counts as own when its sourceAgentId equals the current user's id.
            // dateTimeForSort is set to uploadedAt so that sorting and header matching use the
            // same instant.
            SideFileModel(
                fileTransferEntity = file,
                isOwn = file.sourceAgentId == currentUser.id,
                filePath = filePath,
                isDownloadTaskExist = isDownloadTaskExist,
                downloadTaskProgress = loadProgress,
                uploadedAt = uploadedAt,
            ).also { model ->
                model.dateTimeForSort.set(model.uploadedAt)
            }
        }
    }

    /**
     * Walks the whole list in natural order, headers included. Only a header at index 0 gets
     * isFirstCell, and only the file whose id matches the last element gets isLastInList, so no
     * file is marked when the last element is a header. Values are written only when they differ,
     * which avoids extra change events from the extractor.
     */
    private suspend fun updateHeadersAndLines() {
        val sortedFilesListWithoutHeaders = filesList.sorted()
        sortedFilesListWithoutHeaders.forEachIndexed { index, fileModel ->
            if (fileModel is SideFileSectionHeaderModel) {
                val isFirstCell = index == 0
                if (fileModel.isFirstCell != isFirstCell) {
                    withContext(coroutineContext) {
                        applyFirstCell(fileModel, isFirstCell)
                    }
                }
            } else if (fileModel is SideFileModel) {
                val isLastInList =
                    (sortedFilesListWithoutHeaders.last() as? SideFileModel)?.fileId == fileModel.fileId
                if (isLastInList != fileModel.isLastInList) {
                    withContext(coroutineContext) {
                        applyLastInList(fileModel, isLastInList)
                    }
                }
            }
        }
    }

    private fun getFilesListWithoutHeaders(): List<SideFileModel> {
        // The lock covers only the filtering into a new list. Sorting happens on that copy, so
        // callers iterate over a snapshot that later changes to filesList do not affect.
        return synchronized(filesList) { filesList.filterIsInstance<SideFileModel>() }.sorted()
    }

    /**
     * Maps every file to the last instant of its month: the upload time, or now when it is
     * missing, is localized, set to 23:59:59.999 and moved to the month's last day. A file from
     * the tenth of a 30-day month gets the header time of the 30th at 23:59:59.999, which sorts it
     * with that month's files.
     */
    private fun createSectionHeaders(newFilesList: List<SideFileModel>): List<SideFileSectionHeaderModel> {
        val sectionsDays = linkedSetOf<DateTime>()
        newFilesList.forEach { file ->
            val time = (file.uploadedAt ?: DateTime.now()).let {
                dateTimeLocaleUtils.dateTimeToLocalizedString(it, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ").toDateTime(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"
                )?.withTime(23, 59, 59, 999)
            }
            if (time != null) {
                // Keeps one entry per month and year in this batch, so several files from the same
                // month produce a single header.
                if (sectionsDays.map { it.monthOfYear to it.year }
                        .contains(time.monthOfYear to time.year)) {
                    return@forEach
                }
                // YearMonth supplies the real month length, so February and 30-day months are
                // handled, including leap years.
                val dayOfMonth = YearMonth.of(time.year, time.monthOfYear).atEndOfMonth().dayOfMonth
                sectionsDays.add(time.withDate(time.year, time.monthOfYear, dayOfMonth))
                if (sectionsDays.isEmpty()) return emptyList()
            }
        }
        val sectionHeadersList = mutableListOf<SideFileSectionHeaderModel>()
        // A month is skipped when an item in filesList already has exactly this sort time.
        // isFirstCell from the batch index is provisional, and updateHeadersAndLines corrects it
        // after the merge.
        sectionsDays.forEachIndexed { index, time ->
            if (filesList.none { it.dateTimeForSort.get() == time }) {
                SideFileSectionHeaderModel(time).also {
                    it.isFirstCell = index == 0
                    it.dateTimeForSort.set(time)
                    sectionHeadersList.add(it)
                }
            }
        }
        return sectionHeadersList
    }

    /**
     * Handles a click on a file's action button by its current state. Expired files, and deleted
     * files from other users, can only be opened when valid on disk; otherwise the status decides
     * between cancelling, downloading, retrying, saving as or opening. Unknown ids and other
     * statuses do nothing.
     */
    fun changeFileDownloadState(
        fileId: String,
        filePath: String
    ): Job {
        return launch(bgDispatcher) {
            val model = getFilesListWithoutHeaders().firstOrNull {
                it.fileId == fileId
            } ?: return@launch

            if (model.isFileExpired) {
                if (model.isFileValidOnDisk) {
                    onLoadedFile(model, filePath)
                }
                return@launch
            }

            if (model.isFileDeleted) {
                if (model.isFileValidOnDisk) {
                    // A deleted file of the current user is never opened from here, even when a
                    // valid copy is on disk.
                    if (!model.isOwn) onLoadedFile(model, filePath)
                }
                return@launch
            }

            when (model.fileProcessStatus) {
                FileProcessStatus.LOADING -> {
                    onLoadingFile(model)
                }

                FileProcessStatus.READY -> {
                    // When an earlier download could not be written to its path, the user is asked
                    // for a new location instead of starting the same download again.
                    if (fileInteractor.isDownloadFailedWriteToPath(model.fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onDownloadFile(model)
                    }
                }

                FileProcessStatus.FAILED -> {
                    if (fileInteractor.isDownloadFailedWriteToPath(model.fileId)) {
                        saveAsFileClick(model)
                    } else {
                        onFailedFile(model)
                    }
                }

                FileProcessStatus.LOADED -> {
                    onLoadedFile(model, filePath)
                }

                else -> {}
            }
        }
    }

    /**
     * Starts the transfer from downloadSource, or fileUrl when that is null, and then marks the
     * file LOADING both locally and through an event. Optional name and directory override the
     * defaults used for the saved file.
     */
    private suspend fun onDownloadFile(
        fileModel: SideFileModel,
        newFileName: String? = null,
        newFileDirectory: String? = null
    ) {
        logService.info(TAG, "Start download file from side with name = ${fileModel.fileName}, id = ${fileModel.fileId}")

        fileInteractor.startDownload(
            chatId,
            contactType,
            fileModel.downloadSource ?: fileModel.fileUrl,
            fileModel.downloadSourceType,
            fileModel.fileTransferId,
            newFileName ?: fileModel.fileName,
            newFileDirectory
        )
        fileUpdateInList(fileModel.fileId to FileProcessStatus.LOADING)
        appEventService.fireEvent(
            FileUpdateEvent(chatId, listOf(fileModel.fileId to FileProcessStatus.LOADING), UpdateSource.SIDE)
        )
    }

    /**
     * Does nothing when no download task exists. Otherwise the task is cancelled and the file
     * returns to READY locally and in other views.
     */
    private suspend fun onLoadingFile(fileModel: SideFileModel) {
        logService.info(TAG, "Cancel download file from side with name = ${fileModel.fileName}, id = ${fileModel.fileId}")
        if (fileInteractor.isDownloadingTaskExist(fileModel.fileId)) {
            fileInteractor.cancelDownload(fileModel.fileId)
            fileUpdateInList(fileModel.fileId to FileProcessStatus.READY)
            appEventService.fireEvent(
                FileUpdateEvent(chatId, listOf(fileModel.fileId to FileProcessStatus.READY), UpdateSource.SIDE)
            )
        }
    }

    private suspend fun onLoadedFile(model: SideFileModel, filePath: String) {
        withContext(coroutineContext) {
            applyLoadedFile(model, filePath)
        }
    }

    /**
     * Reloads the record and shows it as LOADING at 0% before retrying. When XMPP is disconnected
     * it waits 100 ms on the main dispatcher and then tries the download anyway.
     */
    private suspend fun onFailedFile(model: SideFileModel) {
        val list = createSideFilesList(listOf(interactor.getFile(model.fileId)))
        list.forEach {
            it.fileProcessStatus = FileProcessStatus.LOADING
            it.fileProcessPercentage = 0
        }
        updateFilesInList(list)
        logService.info(TAG, "Start download file after error with name = ${model.fileName}, id = ${model.fileId}")
        if (!xmppInteractor.isConnected()) {
            delayOnMain(100)
        }
        onDownloadFile(model)
    }

    /**
     * The model and the menu builder are looked up on bgDispatcher, and the menu is shown on the
     * fragment's context. An unknown id shows nothing.
     */
    fun checkAndCreateFileContextMenu(fileId: String, screenX: Double, screenY: Double): Job {
        return launch(bgDispatcher) {
            val model = getFilesListWithoutHeaders().firstOrNull {
                it.fileId == fileId
            } ?: return@launch
            val builder = controller.sideFileContextMenuBuilder
            withContext(this@BaseSideFilesFragment.coroutineContext) {
                showFileContextMenu(
                    model,
                    fileId,
                    builder,
                    screenX,
                    screenY
                )
            }
        }
    }

    /**
     * Rechecks a file's on-disk state and updates it. For expired files and other users' deleted
     * files only existence and size are compared, and the file ends up LOADED with the result
     * stored in isFileValidOnDisk. For other files the hash and size are checked unless a transfer
     * is loading or failed, and an invalid copy resets the path and returns the file to READY.
     */
    fun checkNeedChangeFileStatus(fileId: String): Job {
        return launch(bgDispatcher) {
            val model =
                getFilesListWithoutHeaders().firstOrNull { it.fileId == fileId }
                    ?: return@launch
            if (model.isFileExpired || (model.isFileDeleted && !model.isOwn)) {
                val isFileValidOnDisk =
                    FileUtils.isFileExists(model.filePath) && File(model.filePath).length() == model.fileSize
                if (isFileValidOnDisk) {
                    val list = createSideFilesList(listOf(interactor.getFile(model.fileId)))
                    list.forEach {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.isFileValidOnDisk = true
                    }
                    updateFilesInList(list)
                } else {
                    val list = createSideFilesList(listOf(interactor.getFile(model.fileId)))
                    list.forEach {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.isFileValidOnDisk = false
                    }
                    updateFilesInList(list)
                }
                // Refreshes the model with a null status afterwards, which keeps the status just
                // emitted and recomputes progress and upload time unless XMPP is offline.
                fileUpdateInList(fileId to null)
                appEventService.fireEvent(FileUpdateEvent(chatId, listOf(fileId to null), UpdateSource.SIDE))
                return@launch
            }
            if (!model.isFileDeletedOrExpired) {
                if (model.fileProcessStatus != FileProcessStatus.LOADING &&
                    model.fileProcessStatus != FileProcessStatus.FAILED
                ) {
                    val isFileValid =
                        FileUtils.checkIsFileValid(model.filePath, model.fileHash, model.fileSize)
                    if (!isFileValid) {
                        val list = createSideFilesList(listOf(interactor.getFile(model.fileId)))
                        list.forEach {
                            it.filePath = ""
                            it.fileProcessStatus = FileProcessStatus.READY
                        }
                        updateFilesInList(list)
                        fileUpdateInList(fileId to FileProcessStatus.READY)
                        appEventService.fireEvent(FileUpdateEvent(chatId, listOf(fileId to FileProcessStatus.READY), UpdateSource.SIDE))
                    }
                }
            }
        }
    }

    internal fun checkCanDeleteFile(fileId: String): Boolean {
        val model = getFilesListWithoutHeaders().firstOrNull {
            it.fileId == fileId
        }
        // All five conditions must hold: the file is known, not deleted, not expired, owned by the
        // current user, and the chat allows editing.
        return model != null && !model.isFileDeleted && !model.isFileExpired &&
                model.isOwn && isAvailableChatForEdit
    }

    internal fun checkCanSaveAsFile(fileId: String): Boolean {
        val fileModel = getFilesListWithoutHeaders().firstOrNull {
            it.fileId == fileId
        }
        // An unknown id counts as not deleted and not loaded, so the when below falls through to
        // the connection check.
        val isFileDeletedOrExpired = fileModel?.isFileDeletedOrExpired ?: false
        val isFileLoaded = fileModel?.fileProcessStatus == FileProcessStatus.LOADED
        // Deleted or expired files can only be saved as when loaded and still valid on disk. Files
        // not yet loaded need a live XMPP connection, and loaded files can always be saved. With
        // an unknown id and a live connection the result is true.
        return when {
            isFileDeletedOrExpired && isFileLoaded -> fileModel?.isFileValidOnDisk ?: false
            isFileDeletedOrExpired && !isFileLoaded -> false
            !isFileLoaded -> xmppInteractor.isConnected()
            else -> true
        }
    }

    /**
     * A FAILED transfer is cancelled, removed from the cache and dropped from the list. Any other
     * file is deleted on the server and re-emitted as deleted. The update event is fired even when
     * the id is not in the list.
     */
    fun onDeleteFileClick(fileId: String) {
        launch(bgDispatcher) {
            getFilesListWithoutHeaders().firstOrNull { file ->
                file.fileId == fileId
            }?.also { model ->
                if (model.fileProcessStatus == FileProcessStatus.FAILED) {
                    fileInteractor.cancelUpload(model.fileId)
                    interactor.removeMessageFromCache(model.fileId)
                    withContext(this@BaseSideFilesFragment.coroutineContext) {
                        removeFile(model)
                    }
                    appEventService.fireEvent(DeleteFileEvent(chatId))
                } else {
                    interactor.deleteFileMessage(model.fileId)
                    val newFile = createSideFilesList(listOf(interactor.getFile(model.fileId)))
                    newFile.forEach {
                        it.isFileDeleted = true
                        // Copying the old upload time and reusing the old sort property keeps the
                        // deleted file in its place under the same month header.
                        it.uploadedAt = model.uploadedAt
                        it.dateTimeForSort = model.dateTimeForSort
                    }
                    updateFilesInList(newFile)
                }
            }
            appEventService.fireEvent(
                FileUpdateEvent(chatId, listOf(fileId to null), UpdateSource.SIDE)
            )
        }
    }

    fun showFileInDirectory(model: SideFileModel) {
        logService.debug(TAG, "Show file in directory with name = ${model.fileName}, id = ${model.fileId}")

        // The path known to the file interactor is preferred, and the model's stored path is used
        // only when the interactor has none.
        val filePath = fileInteractor.getFilePath(model.fileId) ?: model.filePath
        linkInteractor.browseInDirectory(filePath)
    }

    fun goToMessage(model: SideFileModel) {
        logService.info(model.javaClass.getShortClassName(), "Go to messageID ${model.fileId}")
        // Closes the group creation dialog before firing the search event that opens the chat at
        // this message, using the local upload time or now.
        groupDialogNavigator.closeCreatingGroupDialog(false)
        appEventService.fireEvent(
            ChatSearchEvents.OpenChatWithSearchEvent(
                messageId = model.fileId,
                messageTime = dateTimeUtils.dateTimeToLocal(model.uploadedAt ?: DateTime.now()),
                messageIdsResult = setOf(),
                wordFormsResult = setOf(),
                currentSearchQuery = ""
            )
        )
    }

    fun onDownloadFileClick(fileId: String): Job {
        return launch(bgDispatcher) {
            val model =
                getFilesListWithoutHeaders().firstOrNull { it.fileId == fileId } ?: return@launch
            logService.info(TAG, "Start download file with name = ${model.fileName}, id = ${model.fileId}")
            onDownloadFile(model)
        }
    }

    /**
     * The save dialog work runs on the fragment's context rather than bgDispatcher.
     */
    fun saveAsFileClick(model: SideFileModel): Job {
        return launch(coroutineContext) {
            saveFileAs(model)
        }
    }

    /**
     * Inside the mutex it waits for any running load, starts the next page and joins it, so a
     * following call cannot start before this page has been emitted.
     */
    fun loadMoreFiles(): Job {
        return launch(bgDispatcher) {
            loadMoreMutex.withLock {
                if (!isStopLoad) {
                    if (loadFilesJob?.isActive == true) {
                        loadFilesJob?.join()
                    }
                    loadFilesJob = loadFilesList()
                    loadFilesJob?.join()
                }
            }
        }
    }

    /**
     * Synchronous copy of the already downloaded file. A failed copy is only logged as a warning
     * and the list is not changed.
     */
    internal fun copyFileToChosenDirectory(
        model: SideFileModel,
        newFilePath: String,
    ) {
        val filesCopied =
            FileUtils.copyFile(model.filePath, newFilePath)
        if (filesCopied) {
            logService.info(
                this.javaClass.getShortClassName(),
                "File ${model.fileName} copied to $newFilePath"
            )
        } else {
            logService.warning(
                this.javaClass.getShortClassName(),
                "File ${model.fileName} copy failed to $newFilePath"
            )
        }
    }

    /**
     * Shows the file as LOADING at 0% with the chosen path before the download starts, so the list
     * reflects the new target at once.
     */
    internal suspend fun downloadFileToPath(
        model: SideFileModel,
        filePath: String,
        newFileName: String?,
        fileDirectory: String?
    ) {
        val list = createSideFilesList(listOf(interactor.getFile(model.fileId)))
        list.forEach {
            it.filePath = filePath
            it.fileProcessStatus = FileProcessStatus.LOADING
            it.fileProcessPercentage = 0
        }
        updateFilesInList(list)
        onDownloadFile(model, newFileName, fileDirectory)
    }

    override val nameFragment: String
        get() = "FILE_LIST"

    /**
     * The controller's list view is the node shown in the side panel for this tab.
     */
    override val view: Node
        get() = controller.listView

    override fun onBeforeHide() {
        super.onBeforeHide()
        // Only the XMPP listener is removed on hide; download, upload and application event
        // subscriptions stay until onDestroy.
        xmppInteractor.removeXmppEventListener(this)
    }

    /**
     * Cancelling updateFilesListFlowJob here stops further batches from reaching filesList after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super<BaseFragment>.onDestroy()
        fileInteractor.unsubscribeFromDownloadUpdates(this)
        downloadProgressJob?.cancel()
        downloadProgressJob = null
        updateFilesListFlowJob?.cancel()
        updateFilesListFlowJob = null
        fileInteractor.unsubscribeFromUploadUpdates(this)
        appEventService.removeEventListener(this)
    }

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.FILE_LIST

    /**
     * For a file in the list, success sets LOADED with the interactor's path and marks it valid on
     * disk, and failure returns it to READY. A successful download of a file not yet shown is
     * added with upload time now, but only when its MD5 checksum is not empty.
     */
    override fun onDownloadFinished(
        entityId: String,
        messageId: String,
        isSuccessful: Boolean,
        exceptionCode: Int?
    ): Job {
        return launch(bgDispatcher) {
            val model = getFilesListWithoutHeaders().firstOrNull { it.fileId == messageId }
            if (model != null) {
                val list = createSideFilesList(listOf(interactor.getFile(messageId)))
                list.forEach {
                    if (isSuccessful) {
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.filePath = fileInteractor.getFilePath(it.fileId) ?: it.filePath
                        it.isFileValidOnDisk = true
                    } else {
                        it.fileProcessStatus = FileProcessStatus.READY
                    }
                }
                updateFilesInList(list)
            } else if (isSuccessful) {
                val file = interactor.getFile(messageId)
                if (file.fileChecksumMD5.isNotEmpty()) {
                    val list = createSideFilesList(listOf(file))
                    list.forEach {
                        it.uploadedAt = DateTime.now()
                        it.dateTimeForSort.set(it.uploadedAt)
                        it.fileProcessStatus = FileProcessStatus.LOADED
                        it.filePath = fileInteractor.getFilePath(it.fileId) ?: it.filePath
                        it.isFileValidOnDisk = true
                    }
                    updateFilesInList(list)
                }
            }
        }
    }

    /**
     * Only adds successfully uploaded files that are not yet in the list, stamped with the current
     * time. Models already shown are not changed here.
     */
    override fun onUploadFinished(messageID: String, entityId: String, isSuccessful: Boolean): Job {
        return launch(bgDispatcher) {
            val model = getFilesListWithoutHeaders().firstOrNull { it.fileId == messageID }
            if (model == null && isSuccessful) {
                val list = createSideFilesList(listOf(interactor.getFile(messageID)))
                list.forEach {
                    it.uploadedAt = DateTime.now()
                    it.dateTimeForSort.set(it.uploadedAt)
                }
                updateFilesInList(list)
            }
        }
    }

    /**
     * Runs in the fragment's own scope without bgDispatcher. If the local copy fails the hash and
     * size check, the error handler gets a callback that starts save as and marks the file failed;
     * otherwise the file is set back to ready.
     */
    override fun onErrorFile(messageId: String): Job {
        return launch {
            val model = getFilesListWithoutHeaders().firstOrNull { it.fileId == messageId }
            if (model != null) {
                if (!FileUtils.checkIsFileValid(
                        model.filePath,
                        model.fileHash,
                        model.fileSize
                    )
                ) {
                    fileErrorHandler.handleFileError(messageId) {
                        saveAsFileClick(model)
                        launch(coroutineContext) {
                            setFileFailed(model)
                        }
                    }
                } else {
                    launch(coroutineContext) {
                        setFileReady(model)
                    }
                }
            }
        }
    }

    /**
     * Not a suspend function: the lookup runs on the caller's thread and only the progress change
     * is posted to the fragment's context.
     */
    override fun updateProgress(messageId: String, progress: Int) {
        val model = getFilesListWithoutHeaders().firstOrNull { it.fileId == messageId }
        if (model != null) {
            launch(coroutineContext) { applyProgress(model, progress) }
        }
    }

    /**
     * Reloads the record and emits it with a status chosen in three ways. Offline means READY
     * whatever was asked. A null status keeps the built status, restores the current download
     * progress and recomputes the local upload time. An explicit status is set, and READY or
     * FAILED also reset progress to 0.
     */
    internal suspend fun fileUpdateInList(updateFile: Pair<String, FileProcessStatus?>) {
        val fileId = updateFile.first
        val newFileProcessStatus = updateFile.second
        val file = interactor.getFile(fileId)
        if (!xmppInteractor.isConnected()) {
            val list = createSideFilesList(listOf(file))
            list.forEach {
                it.fileProcessStatus = FileProcessStatus.READY
            }
            updateFilesInList(list)
            return
        }

        if (newFileProcessStatus == null) {
            val isDownloadTaskExist = fileInteractor.isDownloadingTaskExist(fileId)
            val downloadTaskProgress = if (isDownloadTaskExist) {
                fileInteractor.getLoadProgress(fileId)
            } else 0

            val list = createSideFilesList(listOf(file))
            list.forEach {
                it.fileProcessPercentage = downloadTaskProgress
                it.uploadedAt = file.uploadedAt?.let { dateTime -> dateTimeUtils.dateTimeToLocal(dateTime) }
                it.dateTimeForSort.set(it.uploadedAt)
            }
            updateFilesInList(list)
            return
        }

        val list = createSideFilesList(listOf(file))
        list.forEach {
            it.fileProcessStatus = newFileProcessStatus
            if (newFileProcessStatus == FileProcessStatus.READY ||
                newFileProcessStatus == FileProcessStatus.FAILED) {
                it.fileProcessPercentage = 0
            }
        }
        updateFilesInList(list)
    }

    override fun onFileUpdate(event: FileUpdateEvent) {
        // Events from this panel and from other chats are ignored, so updates fired here with
        // UpdateSource.SIDE do not come back to it.
        if (event.updateSource != UpdateSource.SIDE && event.chatId == chatId) {
            launch(bgDispatcher) {
                processFileUpdate(event)
            }
        }
    }

    /**
     * A forwarded file is added or refreshed only for this chat and gets the current time as its
     * upload time.
     */
    override suspend fun onFileForwarded(chatId: String, messageId: String) {
        if (this.chatId == chatId) {
            val file = interactor.getFile(messageId)
            val list = createSideFilesList(listOf(file))
            list.forEach {
                it.uploadedAt = DateTime.now()
                it.dateTimeForSort.set(it.uploadedAt)
            }
            updateFilesInList(list)
        }
    }

    override suspend fun onReceivedP2PReplicaMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        // A P2P file is accepted when it comes from the chat partner or from the current user to
        // the chat partner.
        if ((this.chatId != fromAgentId &&
                    (interactor.currentUser.id != fromAgentId || this.chatId != toAgentId)) ||
            messageEntity !is FileMessageEntity
        ) {
            return
        }
        val file = interactor.getFile(messageEntity.messageID)
        val list = createSideFilesList(listOf(file))
        list.forEach {
            it.uploadedAt = DateTime.now()
            it.dateTimeForSort.set(it.uploadedAt)
        }
        updateFilesInList(list)
    }

    override suspend fun onReceivedConferenceReplicaMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        // Other conferences are ignored, and non-file messages in this conference are ignored too.
        if (conferenceId != this.chatId) return
        if (messageEntity is FileMessageEntity) {
            val list = createSideFilesList(listOf(interactor.getFile(messageEntity.messageID)))
            list.forEach {
                it.uploadedAt = DateTime.now()
                it.dateTimeForSort.set(it.uploadedAt)
            }
            updateFilesInList(list)
        }
    }

    override suspend fun onReceivedSupportLineReplicaMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        // Accepts messages for the support line itself or for a chat id built as userID, a dash
        // and supportLineID; with userID u1 and line s9 the chat id must be u1-s9.
        if ((this.chatId != supportLineID && "$userID-$supportLineID" != this.chatId) ||
            messageEntity !is FileMessageEntity
        ) {
            return
        }
        val list = createSideFilesList(listOf(interactor.getFile(messageEntity.messageID)))
        list.forEach {
            it.uploadedAt = DateTime.now()
            it.dateTimeForSort.set(it.uploadedAt)
        }
        updateFilesInList(list)
    }

    /**
     * Read events leave the file list unchanged.
     */
    override suspend fun onReadP2PMessage(readMessages: List<String>, authorID: String,
                                          receiverID: String
    ) {}

    override suspend fun onReadConferenceMessage(
        readMessages: List<String>,
        conferenceId: String,
        receiverID: String
    ) {}

    override suspend fun onReadSupportLineMessage(
        readMessages: List<String>,
        userId: String,
        supportLineId: String,
        receiverID: String
    ) {}

    /**
     * When the stored record is not null, its checksum is used and the file is first marked
     * removed in the file interactor. Otherwise a file message falls back to the checksum in its
     * own entity. Any other message changes nothing.
     */
    override suspend fun onReplicaP2PRemoveMessage(
        messageEntity: MessageEntity,
        fromAgentId: String,
        toAgentId: String
    ) {
        val checksum = interactor.getFile(messageEntity.messageID).let {
            if (!it.isNull) it.fileChecksumMD5 else null
        }
        if (checksum != null) {
            fileInteractor.makeP2pFileRemoved(messageEntity.messageID)
            onFileUpdate(
                FileUpdateEvent(
                    chatId,
                    listOf(messageEntity.messageID to null),
                    UpdateSource.SIDE
                )
            )
            // Refreshes every listed file with this checksum, plus every file already marked
            // deleted.
            updateDeletedMessagesInList(checksum)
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

    /**
     * Same flow as the P2P removal, but the file is marked removed as a conference file.
     */
    override suspend fun onReplicaConferenceRemoveMessage(
        messageEntity: MessageEntity,
        conferenceId: String
    ) {
        val checksum = interactor.getFile(messageEntity.messageID).let {
            if (!it.isNull) it.fileChecksumMD5 else null
        }
        if (checksum != null) {
            fileInteractor.makeConferenceFileRemoved(messageEntity.messageID)
            onFileUpdate(
                FileUpdateEvent(
                    chatId,
                    listOf(messageEntity.messageID to null),
                    UpdateSource.SIDE
                )
            )
            updateDeletedMessagesInList(checksum)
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

    /**
     * Same flow as the P2P removal, but the file is marked removed as a support line file.
     */
    override suspend fun onReplicaSupportLineRemoveMessage(
        messageEntity: MessageEntity,
        supportLineID: String,
        userID: String
    ) {
        val checksum = interactor.getFile(messageEntity.messageID).let {
            if (!it.isNull) it.fileChecksumMD5 else null
        }
        if (checksum != null) {
            fileInteractor.makeSupportLineFileRemoved(messageEntity.messageID)
            onFileUpdate(
                FileUpdateEvent(
                    chatId,
                    listOf(messageEntity.messageID to null),
                    UpdateSource.SIDE
                )
            )
            updateDeletedMessagesInList(checksum)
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

    /**
     * Edit replicas leave the file list unchanged in all three chat kinds.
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

    /**
     * Collects ids in list order without duplicates and refreshes each with a null status, which
     * goes through fileUpdateInList one file at a time.
     */
    private suspend fun updateDeletedMessagesInList(deletedFileHash: String?) {
        val messagesForUpdate = linkedSetOf<String>()
        getFilesListWithoutHeaders()
            .filter {
                it.fileHash == deletedFileHash || it.isFileDeleted
            }
            .forEach { messagesForUpdate.add(it.fileId) }
        messagesForUpdate.forEach {
            fileUpdateInList(it to null)
        }
    }

    companion object {
        /**
         * Log tag used by most log calls here; some calls use the short class name instead.
         */
        internal const val TAG = "BaseSideFilesFragment"
    }
}
