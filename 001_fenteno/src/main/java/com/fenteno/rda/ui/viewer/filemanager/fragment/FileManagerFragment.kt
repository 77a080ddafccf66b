/*
 * Runs a two-pane file manager window with a local side and a remote side. It registers itself
 * with RDFileManager as its FileManagerWindow, sends user requests (listing, creating folders,
 * renaming, deleting, transferring) to a FileNavigationOperations for each side or to the shared
 * FileTransferOperations, and handles the results in the overridden window callbacks. Error and
 * confirmation dialogs go through one pattern: a request is stored in the navigator, the open
 * transfer dialog is closed first, and then navigation is requested. Window size, position and
 * state are restored from preferences around showing, and changes are saved through debounced
 * flows.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.utils.IWindowDimension
import com.fenteno.desktop.ui.utils.WindowPosition
import com.fenteno.desktop.ui.utils.WindowSize
import com.fenteno.desktop.ui.utils.WindowState
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.filemanager.FileError
import com.fenteno.rda.core.data.enums.filemanager.FileRemoverAction
import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorAction
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import com.fenteno.rda.core.data.interfaces.FileManagerWindow
import com.fenteno.rda.core.data.models.Drive
import com.fenteno.rda.core.data.models.File
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.ui.viewer.filemanager.controller.FileManagerController
import com.fenteno.rda.ui.viewer.filemanager.navigator.FileManagerNavigator
import com.fenteno.rda.ui.viewer.filemanager.operations.FileNavigationOperations
import com.fenteno.rda.ui.viewer.filemanager.operations.FileTransferOperations
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.viewer.filemanager.views.dialogs.fragment.FileTransferFragment

import java.util.concurrent.Executors

import javafx.application.Platform
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.geometry.Rectangle2D
import javafx.stage.Screen

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The RDFileManager passed here may be null. The same instance goes to all three operations
 * objects, and reconnectFileManager later replaces it in each of them.
 */
class FileManagerFragment constructor(
    private val context: IApplicationContext,
    internal val rdaPreferencesInteractor: IRdaPreferencesInteractor,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    val navigator: FileManagerNavigator,
    internal var rdFileManager: RDFileManager?,
    imageLoader: IImageLoader,
    internal val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<FileManagerController>(), FileManagerWindow {

    companion object {
        private const val TAG = "FileManagerFragment"
    }

    /**
     * Both navigation operations get this same single-thread executor, so any tasks they submit to
     * it run one at a time, in submission order. onDestroy shuts it down.
     */
    private val fileTaskExecutor = Executors.newSingleThreadExecutor()

    /**
     * Each side has its own operations object. fileOperations(side) picks the local one only for
     * LOCAL and the remote one for any other side value.
     */
    private val remoteFileOperations: FileNavigationOperations = FileNavigationOperations(
        FileTaskSide.REMOTE,
        rdFileManager,
        fileTaskExecutor
    )

    private val localFileOperations: FileNavigationOperations = FileNavigationOperations(
        FileTaskSide.LOCAL,
        rdFileManager,
        fileTaskExecutor
    )

    /**
     * One transfer queue serves both directions. Its callbacks are wired to the controller in
     * init, and its list feeds the transfer dialog.
     */
    internal val transferOperations: FileTransferOperations = FileTransferOperations(
        rdFileManager,
        localeService
    )

    override lateinit var controller: FileManagerController

    /**
     * Built on first access only. The close callback both closes the navigator dialog and resets
     * isShowTransferDialog. Removing an entry goes through cancelTransferFile so that the native
     * task can be stopped as well. The items are taken from the transfer list once, at creation.
     */
    val fileTransferFragment: FileTransferFragment by lazy {
        FileTransferFragment(context, localeService, logService).also { fragment ->
            fragment.closeDialog = {
                navigator.closeDialog()
                isShowTransferDialog = false
            }
            fragment.removeFileFromTransferList = { cancelTransferFile(it) }
            fragment.setItems(transferOperations.getTransferList())
        }
    }

    /**
     * Screen.getScreens() returns a live observable list, so the listener below fires whenever
     * displays are added, removed or changed.
     */
    private val screenDevices = Screen.getScreens()

    /**
     * When the screen set changes, the root view is asked to lay itself out again. restorePosition
     * registers this listener and onDestroy removes it.
     */
    private var screensListener: ListChangeListener<Screen>? =
        ListChangeListener {
            rootView!!.requestLayout()
        }

    /**
     * A one-slot buffer with DROP_OLDEST means tryEmit never fails or suspends, and only the
     * newest pending size is kept. The position and state flows below follow the same rule.
     */
    private val windowSizeWriterFlow = MutableSharedFlow<WindowSize>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var windowSizeWriterJob: Job? = null

    private val windowPositionWriterFlow = MutableSharedFlow<WindowPosition>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var windowPositionWriterJob: Job? = null

    private val windowStateWriterFlow = MutableSharedFlow<WindowState>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var windowStateWriterJob: Job? = null

    internal var minCoordinateScreenDevicesX = 0.0

    internal var minCoordinateScreenDevicesY = 0.0

    /**
     * Becomes true in showTransferDialog and false when the transfer dialog's close callback runs.
     * Each dialog helper reads it to decide whether the transfer dialog must be closed before
     * another dialog is shown.
     */
    var isShowTransferDialog = false

    /**
     * The fragment registers itself as the window of the manager before any callbacks can be
     * routed. The controller must exist before the transfer callbacks, because every callback
     * forwards to it.
     */
    init {
        this.rdFileManager?.setFileManagerWindow(this)
        this.controller = FileManagerController(
            this, infoAboutClient, infoAboutHost, context,
            imageLoader, localeService
        )
        transferOperations.updateList = { updateListAfterTransferredFinish() }
        transferOperations.updateDownloadProgress = {
            this.controller.updateDownloadProgress(it)
        }
        transferOperations.updateUploadProgress = {
            this.controller.updateUploadProgress(it)
        }
        transferOperations.downloadedCompleted = {
            this.controller.updateCountDownloadedFiles(it)
        }
        transferOperations.uploadedCompleted = {
            this.controller.updateCountUploadedFiles(it)
        }
        transferOperations.setErrorState = {
            this.controller.setErrorState(it)
        }

        remoteFileOperations.updateSort = { this.controller.updateSort(FileTaskSide.REMOTE, it) }
        localFileOperations.updateSort = { this.controller.updateSort(FileTaskSide.LOCAL, it) }

        // This starts collecting the window flows as soon as the fragment is built, so
        // navigator.stage must already be usable here.
        initWriterJobs()
    }

    /**
     * On macOS, restoring position and size is posted with Platform.runLater, so it runs after
     * super.onBeforeShow has returned. On other systems it runs synchronously before
     * super.onBeforeShow.
     */
    override fun onBeforeShow() {
        if (context.os == IApplicationContext.OS.MAC) {
            Platform.runLater {
                restorePosition()
                restoreSize()
            }
        } else {
            restorePosition()
            restoreSize()
        }
        super.onBeforeShow()
    }

    /**
     * Clamps the window to the chosen screen once it is showing. macOS defers this to the JavaFX
     * queue, just as onBeforeShow does.
     */
    override fun onAfterShow() {
        super.onAfterShow()
        if (context.os == IApplicationContext.OS.MAC) {
            Platform.runLater {
                setWindowMinSize(needCorrectPosition = true)
            }
        } else {
            setWindowMinSize(needCorrectPosition = true)
        }
    }

    override fun onLocaleChange() {
        fileTransferFragment.onLocaleChange()
        super.onLocaleChange()
    }

    /**
     * Swaps the manager into the fragment and all three operations objects. A null argument is
     * only logged, and the assignments still run with null.
     */
    fun reconnectFileManager(rdFileManager: RDFileManager?) {
        if (rdFileManager == null) {
            logService.debug(TAG, "The reconnect failed. RDFileManager is null")
        }
        this.rdFileManager = rdFileManager
        this.rdFileManager?.setFileManagerWindow(this)
        remoteFileOperations.rdFileManager = this.rdFileManager
        localFileOperations.rdFileManager = this.rdFileManager
        transferOperations.rdFileManager = this.rdFileManager
    }

    override val nameFragment: String get() = javaClass.name

    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        controller.changeHostTitlePane(infoAboutHost)
    }

    /**
     * Runs on the JavaFX thread: both sides are started first. Any entries still in the transfer
     * list are then marked with an OTHER transfer error, and the current transfer is finished.
     */
    override fun onStarted() {
        Platform.runLater {
            fileOperations(FileTaskSide.LOCAL).onStarted()
            fileOperations(FileTaskSide.REMOTE).onStarted()
            if (transferOperations.getTransferList().isNotEmpty()) {
                transferOperations.onFileTransferError(FileTransferErrorType.OTHER)
                transferOperations.fileTransferredFinish()
            }
        }
    }

    /**
     * An empty path means the top level, so drives are requested instead of a directory listing.
     */
    fun getList(side: FileTaskSide, pathTo: String) {
        if (pathTo != "") {
            fileOperations(side).getFileList(pathTo)
        } else {
            fileOperations(side).getDriveList()
        }
    }

    fun getListItems(side: FileTaskSide): ObservableList<FileListItemModel> {
        return fileOperations(side).getListFiles()
    }

    /**
     * On failure, only the controller and the log are told. On success, the current path is taken
     * from the operations' tempPath before the drive list is applied, so the path bar and the list
     * stay in step.
     */
    override fun onDriveList(side: FileTaskSide, error: FileError, driveList: List<Drive>) {
        if (error != FileError.SUCCESS) {
            controller.errorGetFilesList(side)
            logService.debug(TAG, "Error getting the list of disks $error")
        } else {
            launch {
                val operations = fileOperations(side)
                controller.setCurrentPath(operations.tempPath, side)
                operations.onDriveList(error, driveList)
            }
        }
    }

    /**
     * Only PATH_NOT_FOUND and ACCESS_DENIED open a dialog, and its action hides that side's
     * progress indicator. Every other error skips the dialog but still reaches errorGetFilesList
     * below.
     */
    override fun onFileList(side: FileTaskSide, error: FileError, fileList: List<File>) {
        if (error != FileError.SUCCESS) {
            when (error) {
                FileError.PATH_NOT_FOUND -> {
                    openInfoDialog(
                        localeService.tr("rda.file.transfer.file.open_path.path_not_found_error.title"),
                        localeService.tr(
                            "rda.file.transfer.file.open_path.path_not_found_error.subtitle",
                            fileOperations(side).tempPath
                        )
                    ) { controller.hideProgressIndicator(side) }
                }

                FileError.ACCESS_DENIED -> {
                    openInfoDialog(
                        localeService.tr("rda.file.transfer.file.open_path.access_denied_error.title"),
                        localeService.tr("rda.file.transfer.file.open_path.access_denied_error.subtitle")
                    ) { controller.hideProgressIndicator(side) }
                }

                else -> {}
            }
            // This runs for every non-success error, including the two that also showed a dialog.
            controller.errorGetFilesList(side)
            logService.debug(TAG, "Error getting the list of files $error")
        } else {
            launch {
                val operations = fileOperations(side)
                controller.setCurrentPath(operations.tempPath, side)
                operations.onFileList(error, fileList)
            }
        }
    }

    fun createFolder(side: FileTaskSide, path: String, file: FileListItemModel) {
        fileOperations(side).createFolder(path, file)
    }

    /**
     * Everything is posted to the JavaFX thread. Errors other than the three listed are only
     * logged.
     */
    override fun onCreateDirectory(side: FileTaskSide, error: FileError) {
        Platform.runLater {
            when (error) {
                FileError.PATH_NOT_FOUND, FileError.PATH_ALREADY_EXISTS -> {
                    openInfoDialog(
                        localeService.tr("rda.file.transfer.file.rename.error.title"),
                        localeService.tr("rda.file.transfer.file.rename.error.subtitle")
                    )
                }

                FileError.ACCESS_DENIED -> {
                    openInfoDialog(
                        localeService.tr("rda.file.transfer.file.create_folder.error.title"),
                        localeService.tr("rda.file.transfer.file.create_folder.error.subtitle")
                    )
                }

                else -> {}
            }
            if (error != FileError.SUCCESS) {
                logService.debug(TAG, "Error when creating a new directory $error")
            } else {
                // onCreateDirectorySuccess may return null, and in that case the controller is not
                // told that the folder was created.
                fileOperations(side).onCreateDirectorySuccess()?.let {
                    controller.onCreateDirectoryFinish(side, it)
                }
            }
        }
    }

    /**
     * A null or empty selection returns at once, without a dialog.
     */
    fun deleteItems(side: FileTaskSide, from: String, items: List<FileListItemModel>?) {
        items
            ?.takeIf { it.isNotEmpty() }
            ?: return

        // For a single item the title has no count. For three items, say, the plural key is
        // formatted with 3.
        val title = if (items.size == 1) {
            localeService.tr("rda.file.transfer.file.message.title_one_item")
        } else {
            localeService.tr(
                "rda.file.transfer.file.message.title_more_item",
                items.size
            )
        }

        // The flag is captured before anything is closed. It is passed into the request, so the
        // delete handler knows whether the transfer dialog was open.
        val needRestoreTransferDialog = isShowTransferDialog
        setDeleteItemsRequestNavigation(
            side,
            from,
            title,
            needRestoreTransferDialog,
            items
        )

        if (needRestoreTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    override fun onFileRemoveStarted() {
        logService.debug(TAG, "File deletion has started")
    }

    /**
     * Each progress report moves the side out of its deleting state and records the file now being
     * removed. The path and percent values are only used for logging.
     */
    override fun onFileRemoveProgress(
        side: FileTaskSide,
        filename: String,
        path: String,
        percent: Int
    ) {
        logService.debug(TAG, "File $filename deletion progress $percent")
        Platform.runLater {
            fileOperations(side).deleteFinish()
            fileOperations(side).setCurrentRemovedFile(filename)
        }
    }

    /**
     * Clearing the current file to null marks that no removal is running on that side.
     */
    override fun onFileRemoveFinished(side: FileTaskSide) {
        Platform.runLater {
            fileOperations(side).deleteFinish()
            fileOperations(side).setCurrentRemovedFile(null)
        }
        logService.debug(TAG, "File deletion completed")
    }

    /**
     * Runs on the JavaFX thread. A missing path or missing drives tells the native task to SKIP
     * and clears the removal state without asking the user. Access-denied and unknown errors show
     * a dialog that includes the failing path.
     */
    override fun onFileRemoveError(
        side: FileTaskSide,
        path: String,
        error: FileError,
        availableActions: Int
    ) {
        Platform.runLater {
            when (error) {
                FileError.PATH_NOT_FOUND, FileError.NO_DRIVES_FOUND -> {
                    rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP)
                    fileOperations(side).deleteFinish()
                    fileOperations(side).setCurrentRemovedFile(null)
                }

                FileError.ACCESS_DENIED -> {
                    showRemovedMessageDialog(
                        localeService.tr("rda.file.transfer.file.message.access_denied.title_delete"),
                        localeService.tr(
                            "rda.file.transfer.file.message.access_denied.subtitle_delete",
                            path
                        ),
                        side
                    )
                }

                FileError.UNKNOWN -> {
                    showRemovedMessageDialog(
                        localeService.tr("rda.file.transfer.file.message.unknown_error.title_delete"),
                        localeService.tr(
                            "rda.file.transfer.file.message.unknown_error.subtitle_delete",
                            path
                        ),
                        side
                    )
                }

                else -> {}
            }
            if (error != FileError.SUCCESS) {
                logService.debug(TAG, "Error during file $path deletion $error")
            }
        }
    }

    fun rename(side: FileTaskSide, from: String, file: FileListItemModel, newName: String) {
        fileOperations(side).rename(from, file, newName)
    }

    /**
     * For the three error cases, renameResult is deferred until the dialog's action runs. SUCCESS
     * and every other value reach renameResult immediately. The status is always logged.
     */
    override fun onRename(side: FileTaskSide, error: FileError) {
        when (error) {
            FileError.PATH_NOT_FOUND, FileError.PATH_ALREADY_EXISTS -> {
                openInfoDialog(
                    localeService.tr("rda.file.transfer.file.rename.error.title"),
                    localeService.tr("rda.file.transfer.file.rename.error.subtitle")
                ) { fileOperations(side).renameResult(error) }
            }

            FileError.ACCESS_DENIED -> {
                openInfoDialog(
                    localeService.tr("rda.file.transfer.file.rename.error.title"),
                    localeService.tr("rda.file.transfer.file.rename.error.denied.subtitle")
                ) { fileOperations(side).renameResult(error) }
            }

            else -> fileOperations(side).renameResult(error)
        }
        logService.debug(TAG, "Renaming status $error")
    }

    fun transferFile(
        pathFrom: String,
        pathTo: String,
        side: FileTaskSide,
        items: List<FileListItemModel>
    ) {
        transferOperations.startTransferFile(pathFrom, pathTo, side, items)
    }

    /**
     * cancelTransferFile reports whether the model was the file being transferred at that moment.
     * Only then is the native task stopped. Queued entries are just removed from the list.
     */
    fun cancelTransferFile(model: FileTransferModel) {
        val isCurrentTransferFile = transferOperations.cancelTransferFile(model)
        if (isCurrentTransferFile) {
            rdFileManager?.stopTransferTask()
        }
    }

    /**
     * A directory starts with size 0. Its real size arrives later through onFolderTransfer.
     */
    override fun onTransferTaskStarted(
        name: String,
        sourcePath: String,
        targetPath: String,
        isDirectory: Boolean
    ) {
        Platform.runLater {
            if (isDirectory) {
                transferOperations.setCurrentTransferFolder(
                    name,
                    sourcePath,
                    targetPath,
                    0
                )
            } else {
                transferOperations.setCurrentTransferFile(
                    name,
                    sourcePath,
                    targetPath
                )
            }
        }
    }

    override fun onTransferTaskFinished() {
        Platform.runLater {
            transferOperations.fileTransferredFinish()
        }
    }

    /**
     * Negative sizes are treated as 0. A reported size of -1, for example, stores 0, while 4096 is
     * stored unchanged.
     */
    override fun onFolderTransfer(
        name: String,
        sourcePath: String,
        targetPath: String,
        size: Long
    ) {
        Platform.runLater {
            val folderSize = if (size < 0) {
                0
            } else {
                size
            }
            transferOperations.setCurrentTransferFolder(
                name,
                sourcePath,
                targetPath,
                folderSize
            )
        }
    }

    override fun onFileTransfer(filename: String, sourcePath: String, targetPath: String) {
        Platform.runLater {
            transferOperations.setCurrentTransferFile(filename, sourcePath, targetPath)
        }
    }

    /**
     * Posted to the JavaFX thread, because setProgress ends in controller updates.
     */
    override fun onFileTransferProgress(sizeTransferred: Long, percentTransferred: Int) {
        Platform.runLater {
            transferOperations.setProgress(sizeTransferred, percentTransferred)
        }
    }

    /**
     * Each specific error type shows its dialog only when the FileError matches. A READ_FILE type
     * carrying a different error, for example, shows nothing and is only logged. The OPEN_FILE,
     * READ_FILE, CREATE_FILE and WRITE_FILE types share the same text keys.
     */
    override fun onFileTransferError(
        filename: String,
        errorType: FileTransferErrorType,
        error: FileError,
        availableActions: Int
    ) {
        Platform.runLater {
            when (errorType) {
                FileTransferErrorType.ALREADY_EXISTS -> {
                    transferredFileExistsMessage(filename, errorType)
                }

                FileTransferErrorType.QUEUE -> {
                    when (error) {
                        FileError.PATH_NOT_FOUND, FileError.ACCESS_DENIED -> {
                            // The name of the file currently being transferred is preferred, and
                            // the name from the callback is used only when there is none.
                            val fileName = transferOperations.getCurrentTransferredFile()?.name
                                ?: filename

                            val title = localeService.tr(
                                "rda.file.transfer.file.message.title_queue_error",
                                fileName
                            )
                            val subTitle = localeService.tr(
                                "rda.file.transfer.file.message.subtitle_queue_error"
                            )

                            transferredFileQueueErrorMessage(title, subTitle, fileName, errorType)
                        }

                        else -> Unit
                    }
                }

                FileTransferErrorType.OPEN_FILE -> {
                    if (error == FileError.FILE_OPEN_ERROR) {
                        val title = localeService.tr(
                            "rda.file.transfer.file.message.title_open_file_error",
                            filename
                        )
                        val subTitle = localeService.tr(
                            "rda.file.transfer.file.message.subtitle_open_file_error"
                        )

                        transferredFileQueueErrorMessage(title, subTitle, filename, errorType)
                    }
                }

                FileTransferErrorType.READ_FILE -> {
                    if (error == FileError.FILE_READ_ERROR) {
                        val title = localeService.tr(
                            "rda.file.transfer.file.message.title_open_file_error",
                            filename
                        )
                        val subTitle = localeService.tr(
                            "rda.file.transfer.file.message.subtitle_open_file_error"
                        )

                        transferredFileQueueErrorMessage(title, subTitle, filename, errorType)
                    }
                }

                FileTransferErrorType.CREATE_FILE -> {
                    if (error == FileError.FILE_CREATE_ERROR) {
                        val title = localeService.tr(
                            "rda.file.transfer.file.message.title_open_file_error",
                            filename
                        )
                        val subTitle = localeService.tr(
                            "rda.file.transfer.file.message.subtitle_open_file_error"
                        )

                        transferredFileQueueErrorMessage(title, subTitle, filename, errorType)
                    }
                }

                FileTransferErrorType.WRITE_FILE -> {
                    if (error == FileError.FILE_WRITE_ERROR) {
                        val title = localeService.tr(
                            "rda.file.transfer.file.message.title_open_file_error",
                            filename
                        )
                        val subTitle = localeService.tr(
                            "rda.file.transfer.file.message.subtitle_open_file_error"
                        )

                        transferredFileQueueErrorMessage(title, subTitle, filename, errorType)
                    }
                }

                else -> {
                    transferOperations.onFileTransferError(errorType)
                    rdFileManager?.setTransferTaskAction(
                        errorType,
                        FileTransferErrorAction.ABORT
                    )
                }
            }
            logService.debug(TAG, "Error during file transfer $errorType")
        }
    }

    override fun onErrorOccurred(error: FileError) {
        logService.debug(TAG, "An error occurred during file manager session: $error")
    }

    /**
     * Called by the transfer operations when an item finishes. A finished upload refreshes the
     * remote side at the target path, and a finished download refreshes the local side. Other
     * states, or no current file, do nothing.
     */
    private fun updateListAfterTransferredFinish() {
        val transferredFile = transferOperations.getCurrentTransferredFile() ?: return
        when (transferredFile.stateTransfer) {
            FileTransferState.UPLOAD_COMPLETED -> {
                remoteFileOperations.transferredFinish(
                    transferredFile,
                    transferredFile.pathTo
                )
            }

            FileTransferState.DOWNLOAD_COMPLETED -> {
                localFileOperations.transferredFinish(
                    transferredFile,
                    transferredFile.pathTo
                )
            }

            else -> Unit
        }
    }

    private fun fileTransferPathNotFoundError(errorType: FileTransferErrorType) {
        rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP)
        val transferredFile = transferOperations.getCurrentTransferredFile() ?: return
        when (transferredFile.stateTransfer) {
            FileTransferState.UPLOAD_COMPLETED, FileTransferState.UPLOADING -> {
                localFileOperations.getFileList(transferredFile.pathFrom)
            }

            FileTransferState.DOWNLOAD_COMPLETED, FileTransferState.DOWNLOADING -> {
                remoteFileOperations.getFileList(transferredFile.pathFrom)
            }

            else -> Unit
        }
        transferOperations.cancelTransferFile(transferredFile)
    }

    /**
     * Once the user has chosen SKIP_ALL, later errors are skipped silently, and SKIP_ALL is sent
     * to the native task again each time. Otherwise a dialog is stored and shown.
     */
    private fun transferredFileQueueErrorMessage(
        title: String,
        subtitle: String,
        fileName: String,
        errorType: FileTransferErrorType
    ) {
        if (transferOperations.currentFileTransferErrorAction ==
            FileTransferErrorAction.SKIP_ALL
        ) {
            transferOperations.onFileTransferSkip(fileName)
            rdFileManager?.setTransferTaskAction(
                errorType,
                FileTransferErrorAction.SKIP_ALL
            )
            return
        }

        val needRestoreTransferDialog = isShowTransferDialog
        setQueueErrorRequestNavigation(
            title,
            subtitle,
            errorType,
            fileName,
            needRestoreTransferDialog
        )
        if (needRestoreTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * A remembered SKIP_ALL or REPLACE_ALL answers the conflict without asking. Only SKIP_ALL also
     * marks the file as skipped in the list. Any other remembered action leads to the replace
     * prompt.
     */
    private fun transferredFileExistsMessage(filename: String, errorType: FileTransferErrorType) {
        when (transferOperations.currentFileTransferErrorAction) {
            FileTransferErrorAction.SKIP_ALL -> {
                transferOperations.onFileTransferSkip(filename)
                rdFileManager?.setTransferTaskAction(
                    errorType,
                    FileTransferErrorAction.SKIP_ALL
                )
            }

            FileTransferErrorAction.REPLACE_ALL -> {
                rdFileManager?.setTransferTaskAction(
                    errorType,
                    FileTransferErrorAction.REPLACE_ALL
                )
            }

            else -> {
                val title = localeService.tr(
                    "rda.file.transfer.file.message.title_replace",
                    filename
                )
                val subTitle = localeService.tr("rda.file.transfer.file.message.subtitle_replace")

                val needRestoreTransferDialog = isShowTransferDialog
                setExistsRequestNavigation(
                    filename,
                    errorType,
                    title,
                    subTitle,
                    needRestoreTransferDialog
                )
                if (needRestoreTransferDialog) {
                    navigator.closeDialog { requestNavigation() }
                } else {
                    requestNavigation()
                }
            }
        }
    }

    /**
     * navigator.requestNavigation runs inside a coroutine launched in this fragment's scope.
     */
    private fun requestNavigation() {
        launch { navigator.requestNavigation() }
    }

    /**
     * The optional action is handed to the dialog request. The file list callbacks use it to hide
     * the progress indicator, and onRename uses it to report the rename result.
     */
    private fun openInfoDialog(title: String, subtitle: String, action: (() -> Unit)? = null) {
        val needRestoreTransferDialog = isShowTransferDialog
        setInfoDialogRequestNavigation(
            title,
            subtitle,
            action,
            needRestoreTransferDialog
        )
        if (needRestoreTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    private fun showRemovedMessageDialog(title: String, subtitle: String, side: FileTaskSide) {
        val needRestoreTransferDialog = isShowTransferDialog
        setRemovedMessageRequestNavigation(
            title,
            subtitle,
            side,
            needRestoreTransferDialog
        )
        if (needRestoreTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * Any side that is not LOCAL is treated as remote.
     */
    internal fun fileOperations(side: FileTaskSide): FileNavigationOperations {
        return if (side == FileTaskSide.LOCAL) {
            localFileOperations
        } else {
            remoteFileOperations
        }
    }

    /**
     * The flag is set before showing, so dialogs requested from now on close this one first.
     */
    fun showTransferDialog() {
        isShowTransferDialog = true
        navigator.showNonBlockingDialog(null, fileTransferFragment)
    }

    /**
     * Reads the saved geometry and places the window at the saved point only if some screen's full
     * bounds contain the whole saved rectangle. Otherwise it centres the window. For example, a
     * saved 800x600 window at (100,100) fits a 1920x1080 screen at the origin.
     */
    fun restorePosition() {
        val prefs = rdaPreferencesInteractor.getFileManagerWindowPreference()
        var inAvailableScreen = false
        val fmWindow = navigator.stage

        if (context.os == IApplicationContext.OS.MAC) {
            // On macOS a maximized or full-screen window returns before any positioning, and the
            // screen listener is not registered.
            if (prefs.isMaximized || prefs.isFullScreen) return
        }

        // The listener is registered once, even across repeated calls, and removed in onDestroy.
        screenDevices.removeListener(screensListener)
        screenDevices.addListener(screensListener)
        // Uses the screen's full bounds, not its visual bounds, so a window that overlaps the
        // taskbar area still counts as inside.
        screenDevices.map { it.bounds }.firstOrNull {
            val windowWidth = prefs.width
            val windowHeight = prefs.height
            val windowBounds = Rectangle2D(prefs.posX, prefs.posY, windowWidth, windowHeight)
            it.contains(windowBounds)
        }?.run {
            fmWindow.x = prefs.posX
            fmWindow.y = prefs.posY
            inAvailableScreen = true
        }

        if (!inAvailableScreen) {
            fmWindow.centerOnScreen()
        }
    }

    /**
     * On macOS a maximized or full-screen window only gets those flags back. Otherwise the saved
     * size is applied first, and the flags are set last.
     */
    fun restoreSize() {
        val prefs = rdaPreferencesInteractor.getFileManagerWindowPreference()
        if (context.os == IApplicationContext.OS.MAC) {
            if (prefs.isMaximized || prefs.isFullScreen) {
                val stage = navigator.stage
                stage.isMaximized = prefs.isMaximized
                stage.isFullScreen = prefs.isFullScreen
                return
            }
        }

        val stage = navigator.stage
        // A stored width or height of 0 falls back to sizing the stage to its scene.
        if (prefs.width != 0.0 && prefs.height != 0.0) {
            stage.width = prefs.width
            stage.height = prefs.height
        } else {
            stage.sizeToScene()
        }

        stage.isMaximized = prefs.isMaximized
        stage.isFullScreen = prefs.isFullScreen
    }

    /**
     * Picks a screen, sets the stage's minimum size for it, and, when asked to correct the
     * position, clamps the saved geometry into that screen's visual bounds. firstRun is cleared in
     * every path.
     */
    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        val stages = navigator.stage as FileManagerStage
        val windowPreferences = rdaPreferencesInteractor.getFileManagerWindowPreference()

        if (needCorrectPosition) {
            // Without a positive saved size there is no rectangle to compare, so the primary
            // screen is used.
            val targetScreen = if (windowPreferences.width > 0 &&
                windowPreferences.height > 0
            ) {
                // Найти экран с максимальным пересечением
                val windowRect = Rectangle2D(
                    windowPreferences.posX,
                    windowPreferences.posY,
                    windowPreferences.width,
                    windowPreferences.height
                )
                screenDevices
                    .map { screen ->
                        val intersection = intersectWindow(screen.bounds, windowRect)
                        // The score is the overlap area. A window at (1800,100) sized 400x300 on a
                        // 1920x1080 screen at the origin overlaps 120 by 300, scoring 36000. If no
                        // screen scores above 0, the primary screen is used.
                        screen to (intersection?.width ?: 0.0) * (intersection?.height ?: 0.0)
                    }
                    .maxByOrNull { it.second }
                    ?.takeIf { it.second > 0.0 }?.first
                    ?: Screen.getPrimary()
            } else {
                Screen.getPrimary()
            }

            val bounds = targetScreen.visualBounds
            // Called before the clamping below, which reads stages.minWidth and minHeight.
            stages.defaultMinSize(targetScreen)

            // A maximized or full-screen window is left as the system placed it.
            if (!windowPreferences.isMaximized && !windowPreferences.isFullScreen) {
                // If either saved coordinate is -1.0, the window is centred at its minimum size
                // instead.
                if (windowPreferences.posX != -1.0 &&
                    windowPreferences.posY != -1.0
                ) {
                    // Size is clamped first, and then position, so that the whole window fits.
                    // With visual bounds 1920 wide, a saved width of 2500 becomes 1920 and a saved
                    // x of 300 becomes 0.
                    val finalWidth = windowPreferences.width.coerceIn(
                        minimumValue = stages.minWidth,
                        maximumValue = bounds.width
                    )
                    val finalHeight = windowPreferences.height.coerceIn(
                        minimumValue = stages.minHeight,
                        maximumValue = bounds.height
                    )

                    val adjustedX = windowPreferences.posX.coerceIn(
                        bounds.minX,
                        bounds.maxX - finalWidth
                    )
                    val adjustedY = windowPreferences.posY.coerceIn(
                        bounds.minY,
                        bounds.maxY - finalHeight
                    )

                    stages.x = adjustedX
                    stages.y = adjustedY
                    stages.width = finalWidth
                    stages.height = finalHeight
                } else {
                    // Centres at minimum size. A 1920-wide screen starting at 0 with minWidth 800
                    // gives x = (1920 - 800) / 2 = 560.
                    stages.x = bounds.minX + (bounds.width - stages.minWidth) / 2
                    stages.y = bounds.minY + (bounds.height - stages.minHeight) / 2
                    stages.width = stages.minWidth
                    stages.height = stages.minHeight
                }
            }
        } else {
            stages.defaultMinSize(Screen.getPrimary())
        }

        stages.firstRun = false
    }

    /**
     * Computes on bgDispatcher and applies stage changes back in the fragment's own coroutine
     * context. Unlike setWindowMinSize, the screen is chosen by which one contains the saved
     * top-left point.
     */
    fun setPositionAndSizeWindows() {
        launch(bgDispatcher) {
            val windowPreferences = rdaPreferencesInteractor.getFileManagerWindowPreference()
            val stages = navigator.stage as FileManagerStage

            // Если окно в максимизированном или полноэкранном режиме
            if (stages.isFullScreen || stages.isMaximized) {
                // Просто устанавливаем на главный экран с настройками по умолчанию
                withContext(this@FileManagerFragment.coroutineContext) {
                    stages.defaultMinSize(Screen.getPrimary())
                }
                return@launch
            }

            // Находим целевой экран
            val targetScreen = Screen.getScreens().firstOrNull { screen ->
                screen.bounds.contains(windowPreferences.posX, windowPreferences.posY)
            } ?: Screen.getPrimary()

            // A size that is zero or negative falls back to the minimum, and the result is capped
            // by the visual bounds. For example, width 0 with minWidth 800 gives 800, and width
            // 3000 on a 1920-wide screen gives 1920.
            val screenBounds = targetScreen.visualBounds

            // Рассчитываем финальные параметры окна
            val windowWidth = if (windowPreferences.width > 0) {
                windowPreferences.width
            } else {
                stages.minWidth
            }.coerceIn(stages.minWidth, screenBounds.width)

            val windowHeight = if (windowPreferences.height > 0) {
                windowPreferences.height
            } else {
                stages.minHeight
            }.coerceIn(stages.minHeight, screenBounds.height)

            // The saved position is applied as stored, without clamping.
            withContext(this@FileManagerFragment.coroutineContext) {
                stages.width = windowWidth
                stages.height = windowHeight
                stages.x = windowPreferences.posX
                stages.y = windowPreferences.posY
            }
        }
    }

    /**
     * Returns the overlap of two rectangles, or null when they only touch or do not meet.
     * Rectangles (0,0,1920,1080) and (1800,100,400,300) give (1800,100,120,300).
     */
    private fun intersectWindow(boundsA: Rectangle2D, boundsB: Rectangle2D): Rectangle2D? {
        val x1 = maxOf(boundsA.minX, boundsB.minX)
        val y1 = maxOf(boundsA.minY, boundsB.minY)
        val x2 = minOf(boundsA.maxX, boundsB.maxX)
        val y2 = minOf(boundsA.maxY, boundsB.maxY)
        val width = x2 - x1
        val height = y2 - y1
        return if (width > 0 && height > 0) {
            Rectangle2D(x1, y1, width, height)
        } else {
            null
        }
    }

    /**
     * Types that match no branch are ignored. The emitted value reaches the store only after the
     * 300 ms debounce in initWriterJobs.
     */
    fun onStageDimensionChange(size: IWindowDimension) {
        when (size) {
            is WindowSize -> {
                windowSizeWriterFlow.tryEmit(size)
            }

            is WindowPosition -> {
                windowPositionWriterFlow.tryEmit(size)
            }

            is WindowState -> {
                windowStateWriterFlow.tryEmit(size)
            }
        }
    }

    /**
     * Each flow saves only the value that remains after 300 ms without new changes. The saving
     * itself runs on bgDispatcher, and the jobs live in this fragment's scope.
     */
    private fun initWriterJobs() {
        val stage = navigator.stage
        // Sizes and positions arriving while the stage is maximized or full screen are dropped, so
        // only normal-window geometry is saved. The state flow below has no such filter.
        windowSizeWriterJob = windowSizeWriterFlow
            .debounce(300)
            .filter { !stage.isMaximized && !stage.isFullScreen }
            .onEach { size ->
                withContext(bgDispatcher) {
                    SaveWindowSizeAction(stage, this@FileManagerFragment, size).invoke(this)
                }
            }
            .launchIn(this)

        windowPositionWriterJob = windowPositionWriterFlow
            .debounce(300)
            .filter { !navigator.stage.isMaximized && !navigator.stage.isFullScreen }
            .onEach { position ->
                withContext(bgDispatcher) {
                    SaveWindowPositionAction(stage, this@FileManagerFragment, position).invoke(this)
                }
            }
            .launchIn(this)

        windowStateWriterJob = windowStateWriterFlow
            .debounce(300)
            .onEach { state ->
                withContext(bgDispatcher) {
                    SaveWindowStateAction(this@FileManagerFragment, state).invoke(this)
                }
            }
            .launchIn(this)
    }

    /**
     * The screen listener is removed here, and the executor stops accepting new tasks. Tasks
     * already submitted still run.
     */
    override fun onDestroy() {
        super.onDestroy()
        screenDevices.removeListener(screensListener)
        fileTaskExecutor.shutdown()
    }

    /**
     * Unlike the other request helpers, this one passes a navigation object rather than a lambda.
     * Callers follow it with requestNavigation, either directly or after closeDialog.
     */
    private fun setDeleteItemsRequestNavigation(
        side: FileTaskSide,
        from: String,
        title: String,
        needRestoreTransferDialog: Boolean,
        items: List<FileListItemModel>
    ) {
        // The request carries whether the transfer dialog was open when the delete dialog was
        // requested.
        navigator.setRequestNavigation(DeleteItemsNavigation(this, title, side, from, items, needRestoreTransferDialog))
    }

    /**
     * The transfer-dialog flag is captured when the request is stored, not when the dialog finally
     * opens.
     */
    private fun setQueueErrorRequestNavigation(
        title: String,
        subtitle: String,
        errorType: FileTransferErrorType,
        fileName: String,
        needRestoreTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation {
            showTransferredFileQueueErrorDialog(title, subtitle, errorType, fileName, needRestoreTransferDialog)
        }
    }

    private fun setExistsRequestNavigation(
        filename: String,
        errorType: FileTransferErrorType,
        title: String,
        subtitle: String,
        needRestoreTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation {
            transferredFileExistsRequestNavigation(this, title, subtitle, filename, errorType, needRestoreTransferDialog)
        }
    }

    private fun setInfoDialogRequestNavigation(
        title: String,
        subtitle: String,
        action: (() -> Unit)?,
        needRestoreTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation {
            openInfoDialogRequestNavigation(this, title, subtitle, action, needRestoreTransferDialog)
        }
    }

    private fun setRemovedMessageRequestNavigation(
        title: String,
        subtitle: String,
        side: FileTaskSide,
        needRestoreTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation {
            showRemovedMessageRequestNavigation(this, title, subtitle, side, needRestoreTransferDialog)
        }
    }
}
