/*
 * Runs a two-pane file manager window for one remote session, with a local pane and a remote pane.
 * User actions go out through a FileNavigationOperations object for each side, and file transfers
 * go through one FileTransferOperations object. Results come back as FileManagerWindow callbacks
 * from RDFileManager, and each is moved onto the JavaFX thread with Platform.runLater or a
 * coroutine before it updates those objects and the controller. Error and confirmation prompts use
 * one pattern: set a pending navigation on the navigator, then request it, closing the transfer
 * dialog first when isShowTransferDialog is set. The same nullable rdFileManager is shared by all
 * three operations objects, and reconnectFileManager replaces it in each of them.
 */
package com.fenteno.rda.ui.viewer.filemanager.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.SavableWindowBaseFragment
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
import com.fenteno.rda.ui.viewer.filemanager.views.dialogs.fragment.FileTransferFragment
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javafx.application.Platform
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.stage.Screen
import kotlinx.coroutines.launch

/**
 * Receives the file manager callbacks by implementing FileManagerWindow, and is registered on
 * rdFileManager both at construction and on reconnect. rdFileManager is a nullable var so that a
 * reconnect can swap it, and every call made through it here uses ?. so a null manager turns those
 * calls into no-ops.
 */
class FileManagerFragment(
    private val context: IApplicationContext,
    private val rdaPreferencesInteractor: IRdaPreferencesInteractor,
    infoAboutClient: InfoAboutUser,
    infoAboutHost: InfoAboutUser,
    val navigator: FileManagerNavigator,
    private var rdFileManager: RDFileManager?,
    imageLoader: IImageLoader,
    private val localeService: ILocale,
    override var logService: ILogService
) : SavableWindowBaseFragment<FileManagerController>(context, navigator.stage), FileManagerWindow {

    companion object {
        /**
         * Tag passed with every debug message logged by this fragment.
         */
        private const val TAG = "FileManagerFragment"
    }

    /**
     * Default window size handed to SavableWindowBaseFragment through these overrides.
     */
    override val defaultStageWidth = 900.0
    override val defaultStageHeight = 622.0

    /**
     * Passed to both FileNavigationOperations instances, so whatever either side submits runs on
     * one thread, in submission order. It is shut down in onDestroy.
     */
    private val fileTaskExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Each operations object keeps its own reference to the manager, which is why
     * reconnectFileManager must assign it to all three.
     */
    private val remoteFileOperations =
        FileNavigationOperations(FileTaskSide.REMOTE, rdFileManager, fileTaskExecutor)
    private val localFileOperations =
        FileNavigationOperations(FileTaskSide.LOCAL, rdFileManager, fileTaskExecutor)

    /**
     * Owns the transfer queue (transferList) and the progress and error state of the current
     * transfer. The transfer dialog shows the same list.
     */
    private val transferOperations = FileTransferOperations(rdFileManager, localeService)

    override lateinit var controller: FileManagerController

    /**
     * Built on first access, either through showTransferDialog or onLocaleChange. The close
     * callback clears isShowTransferDialog so that later prompts stop trying to close a dialog
     * that is already gone. Removing an entry from the dialog goes through cancelTransferFile, so
     * the native task is stopped only when the removed entry is the one in progress.
     */
    val fileTransferFragment by lazy {
        FileTransferFragment(context, localeService, logService).apply {
            setCloseDialog {
                navigator.closeDialog()
                isShowTransferDialog = false
            }
            setRemoveFileFromTransferList(::cancelTransferFile)
            setItems(transferOperations.transferList)
        }
    }

    /**
     * Screen.getScreens() is an observable list, so adding, removing or changing a monitor fires
     * the listener, which re-lays out the root view. The listener is removed again in onDestroy.
     */
    private val screenDevices = Screen.getScreens()
    private var screensListener: ListChangeListener<Screen>? = ListChangeListener {
        rootView!!.requestLayout()
    }

    /**
     * Key under which the pane paths are saved in onBeforeHide and read back in onStarted.
     * changeHostTitlePane replaces it.
     */
    private var recipientId = infoAboutHost.id
    /**
     * True from showTransferDialog until the dialog's close callback runs. Every prompt helper
     * reads it to decide whether to close the transfer dialog before navigating.
     */
    var isShowTransferDialog = false

    /**
     * Registers this window with the manager, starts watching screen changes, creates the
     * controller and then wires the operations callbacks. The lambdas read controller only when
     * they are invoked, not when they are assigned.
     */
    init {
        rdFileManager?.setFileManagerWindow(this)
        screenDevices.addListener(screensListener)

        controller = FileManagerController(
            this,
            infoAboutClient,
            infoAboutHost,
            context,
            imageLoader,
            localeService
        )
        // updateList refreshes the destination pane once a transfer finishes. The other callbacks
        // forward progress, completed counts and error state to the controller unchanged.
        transferOperations.apply {
            updateList = ::updateListAfterTransferredFinish
            updateDownloadProgress = { controller.updateDownloadProgress(it) }
            updateUploadProgress = { controller.updateUploadProgress(it) }
            downloadedCompleted = { controller.updateCountDownloadedFiles(it) }
            uploadedCompleted = { controller.updateCountUploadedFiles(it) }
            setErrorState = { controller.setErrorState(it) }
        }

        // Each side's sort callback adds its own side, so the controller knows which pane to
        // re-sort.
        remoteFileOperations.updateSort = { controller.updateSort(FileTaskSide.REMOTE, it) }
        localFileOperations.updateSort = { controller.updateSort(FileTaskSide.LOCAL, it) }
    }

    /**
     * Reading fileTransferFragment here creates the dialog if it does not exist yet. That way it
     * is translated before the base class updates the window.
     */
    override fun onLocaleChange() {
        fileTransferFragment.onLocaleChange()
        super.onLocaleChange()
    }

    /**
     * A null manager is only logged and is still assigned, so afterwards every operation that goes
     * through it does nothing until another reconnect supplies a non-null one.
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

    /**
     * Uses the fully qualified class name as the fragment name.
     */
    override fun getNameFragment(): String = this::class.java.name

    /**
     * Updating recipientId here means the paths saved on the next hide are stored under the new
     * host's id.
     */
    fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
        controller.changeHostTitlePane(infoAboutHost)
        recipientId = infoAboutHost.id
    }

    /**
     * Loads the saved paths on the background dispatcher and starts each side from them.
     * firstConnect makes onFileList fall back to the drive list if a saved path can no longer be
     * listed. The queue check below runs right away, without waiting for that coroutine. Any
     * entries still queued from before are reported as an OTHER error and then go through the
     * finish step.
     */
    override fun onStarted() {
        launch(bgDispatcher) {
            fileOperations(FileTaskSide.LOCAL).firstConnect = true
            fileOperations(FileTaskSide.REMOTE).firstConnect = true
            val (localPath, remotePath) = rdaPreferencesInteractor.getPathsById(recipientId)
            fileOperations(FileTaskSide.LOCAL).onStarted(localPath)
            fileOperations(FileTaskSide.REMOTE).onStarted(remotePath)
        }

        if (transferOperations.transferList.isNotEmpty()) {
            transferOperations.apply {
                onFileTransferError(FileTransferErrorType.OTHER)
                fileTransferredFinish()
            }
        }
    }

    /**
     * An empty path means the top level, so the side lists its drives instead of a folder. For
     * example, "" gives getDriveList, while "C:\\" gives getFileList("C:\\").
     */
    fun getList(side: FileTaskSide, pathTo: String) {
        if (pathTo != "") {
            fileOperations(side).getFileList(pathTo)
        } else {
            fileOperations(side).getDriveList()
        }
    }

    /**
     * Returns the list that the side's operations fill when onDriveList or onFileList succeeds.
     */
    fun getListItems(side: FileTaskSide): ObservableList<FileListItemModel> =
        fileOperations(side).listFiles

    /**
     * On failure, firstConnect is left as it was and the pane is only marked as failed. On success
     * the path that was requested (tempPath) becomes the shown current path, and then the drives
     * are handed to the side's operations.
     */
    override fun onDriveList(side: FileTaskSide, error: FileError, driveList: List<Drive>) {
        if (error != FileError.SUCCESS) {
            controller.errorGetFilesList(side)
            logService.debug(TAG, "Error getting the list of disks $error")
            return
        }

        fileOperations(side).firstConnect = false

        launch {
            val fileOperations = fileOperations(side)
            controller.setCurrentPath(fileOperations.tempPath, side)
            fileOperations.onDriveList(error, driveList)
        }
    }

    /**
     * During the first connect, a failed listing is answered with a drive-list request and no
     * dialog. For example, if a saved folder was deleted, the pane opens at its drives.
     * firstConnect is cleared only when a listing later succeeds.
     */
    override fun onFileList(side: FileTaskSide, error: FileError, fileList: List<File>) {
        if (error != FileError.SUCCESS) {
            if (fileOperations(side).firstConnect) {
                return fileOperations(side).getDriveList()
            }

            val fileOperations = fileOperations(side)
            // Only PATH_NOT_FOUND and ACCESS_DENIED get a dialog, and its action hides the side's
            // progress indicator. Every error, whether or not it got a dialog, then marks the
            // listing as failed.
            when (error) {
                FileError.PATH_NOT_FOUND -> {
                    val localizationTitle =
                        localeService.tr("rda.file.transfer.file.open_path.path_not_found_error.title")
                    val localizationSubtitle =
                        localeService.tr(
                            "rda.file.transfer.file.open_path.path_not_found_error.subtitle",
                            fileOperations.tempPath
                        )
                    openInfoDialog(localizationTitle, localizationSubtitle) {
                        controller.hideProgressIndicator(side)
                    }
                }
                FileError.ACCESS_DENIED -> {
                    val localizationTitle =
                        localeService.tr("rda.file.transfer.file.open_path.access_denied_error.title")
                    val localizationSubtitle =
                        localeService.tr("rda.file.transfer.file.open_path.access_denied_error.subtitle")
                    openInfoDialog(localizationTitle, localizationSubtitle) {
                        controller.hideProgressIndicator(side)
                    }
                }
                else -> {}
            }
            controller.errorGetFilesList(side)
            logService.debug(TAG, "Error getting the list of files $error")
            return
        }

        // Cleared only on success, so a first-connect fallback to the drive list still counts as
        // part of the first connect until that request succeeds.
        fileOperations(side).firstConnect = false

        launch {
            val fileOperations = fileOperations(side)
            controller.setCurrentPath(fileOperations.tempPath, side)
            fileOperations.onFileList(error, fileList)
        }
    }

    fun createFolder(side: FileTaskSide, path: String, file: FileListItemModel) {
        fileOperations(side).createFolder(path, file)
    }


    /**
     * Runs on the JavaFX thread. PATH_NOT_FOUND and PATH_ALREADY_EXISTS share one dialog,
     * ACCESS_DENIED gets its own, and any other failure is only logged.
     */
    override fun onCreateDirectory(side: FileTaskSide, error: FileError) = Platform.runLater {

        when (error) {
            FileError.PATH_NOT_FOUND, FileError.PATH_ALREADY_EXISTS -> {
                val localizationTitle =
                    localeService.tr("rda.file.transfer.file.rename.error.title")
                val localizationSubtitle =
                    localeService.tr("rda.file.transfer.file.rename.error.subtitle")
                openInfoDialog(localizationTitle, localizationSubtitle)
            }
            FileError.ACCESS_DENIED -> {
                val localizationTitle =
                    localeService.tr("rda.file.transfer.file.create_folder.error.title")
                val localizationSubtitle =
                    localeService.tr("rda.file.transfer.file.create_folder.error.subtitle")
                openInfoDialog(localizationTitle, localizationSubtitle)
            }
            else -> {}
        }

        // Every non-SUCCESS result returns here, so the side is told about a new folder only after
        // a successful create.
        if (error != FileError.SUCCESS) {
            logService.debug(TAG, "Error when creating a new directory $error")
            return@runLater
        }

        // onCreateDirectorySuccess can return null, and in that case the controller is not told
        // about a new folder.
        fileOperations(side).onCreateDirectorySuccess()?.also {
            controller.onCreateDirectoryFinish(side, it)
        }
    }

    /**
     * A null or empty selection returns without any prompt. This method only queues the deletion
     * prompt, passing the title, side, folder and items along with it.
     */
    fun deleteItems(side: FileTaskSide, from: String, items: List<FileListItemModel>?) {
        if (items == null || items.isEmpty()) {
            return
        }

        // For example, 1 item uses title_one_item, while 3 items use title_more_item with the
        // count 3.
        val localizationTitle =
            if (items.size == 1) {
                localeService.tr("rda.file.transfer.file.message.title_one_item")
            } else {
                localeService.tr(
                    "rda.file.transfer.file.message.title_more_item",
                    items.size
                )
            }

        // Copies the flag into a local first, so the value given to the navigation and the branch
        // below cannot disagree if the close callback clears the field in between.
        val isShowTransferDialog = isShowTransferDialog
        deleteItemsSetRequestNavigation(
            side,
            from,
            localizationTitle,
            isShowTransferDialog,
            items
        )
        if (isShowTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * Only logs; the deletion state is updated by the progress, finish and error callbacks.
     */
    override fun onFileRemoveStarted() {
        logService.debug(TAG, "File deletion has started")
    }

    /**
     * percent is only logged. Each progress report runs deleteFinish for the side and records
     * which file is being removed now.
     */
    override fun onFileRemoveProgress(
        side: FileTaskSide,
        filename: String,
        path: String,
        percent: Int
    ) {
        logService.debug(TAG, "File $filename deletion progress $percent")
        Platform.runLater {
            fileOperations(side).let {
                it.deleteFinish()
                it.currentRemovedFile = filename
            }
        }
    }

    /**
     * Runs the same deleteFinish step as a progress report, then clears the current file name.
     */
    override fun onFileRemoveFinished(side: FileTaskSide) {
        Platform.runLater {
            fileOperations(side).let {
                it.deleteFinish()
                it.currentRemovedFile = null
            }
        }
        logService.debug(TAG, "File deletion completed")
    }

    /**
     * Runs on the JavaFX thread. A missing path or missing drive is answered with SKIP
     * automatically and treated as if that item were done. ACCESS_DENIED and UNKNOWN show a dialog
     * that names the path. Any other error, SUCCESS included, changes nothing.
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
                    fileOperations(side).let {
                        it.deleteFinish()
                        it.currentRemovedFile = null
                    }
                }
                FileError.ACCESS_DENIED -> {
                    val localizationTitle =
                        localeService.tr("rda.file.transfer.file.message.access_denied.title_delete")
                    val localizationSubtitle =
                        localeService.tr(
                            "rda.file.transfer.file.message.access_denied.subtitle_delete",
                            path
                        )
                    showRemovedMessageDialog(localizationTitle, localizationSubtitle, side)
                }
                FileError.UNKNOWN -> {
                    val localizationTitle =
                        localeService.tr("rda.file.transfer.file.message.unknown_error.title_delete")
                    val localizationSubtitle =
                        localeService.tr(
                            "rda.file.transfer.file.message.unknown_error.subtitle_delete",
                            path
                        )
                    showRemovedMessageDialog(localizationTitle, localizationSubtitle, side)
                }
                else -> {}
            }

            // SUCCESS is not logged as an error; every other code is, including the ones skipped
            // automatically above.
            if (error != FileError.SUCCESS) {
                logService.debug(TAG, "Error during file $path deletion $error")
            }
        }
    }

    /**
     * Passes the folder, the item and the new name to the side's operations.
     */
    fun rename(side: FileTaskSide, from: String, file: FileListItemModel, newName: String) {
        fileOperations(side).rename(from, file, newName)
    }

    /**
     * renameResult is called exactly once on every path through this method. For the error codes
     * with a dialog it is deferred to the dialog's action; otherwise, SUCCESS included, it runs at
     * once.
     */
    override fun onRename(side: FileTaskSide, error: FileError) {

        when (error) {
            FileError.PATH_NOT_FOUND, FileError.PATH_ALREADY_EXISTS -> {
                val localizationTitle =
                    localeService.tr("rda.file.transfer.file.rename.error.title")
                val localizationSubtitle =
                    localeService.tr("rda.file.transfer.file.rename.error.subtitle")
                openInfoDialog(localizationTitle, localizationSubtitle) {
                    fileOperations(side).renameResult(error)
                }
            }
            FileError.ACCESS_DENIED -> {
                val localizationTitle =
                    localeService.tr("rda.file.transfer.file.rename.error.title")
                val localizationSubtitle =
                    localeService.tr("rda.file.transfer.file.rename.error.denied.subtitle")
                openInfoDialog(localizationTitle, localizationSubtitle) {
                    fileOperations(side).renameResult(error)
                }
            }
            else -> {
                fileOperations(side).renameResult(error)
            }
        }

        logService.debug(TAG, "Renaming status $error")
    }

    /**
     * Queues the items with transferOperations; progress and results arrive later through the
     * transfer callbacks below.
     */
    fun transferFile(
        pathFrom: String,
        pathTo: String,
        side: FileTaskSide,
        items: List<FileListItemModel>
    ) {
        transferOperations.startTransferFile(pathFrom, pathTo, side, items)
    }

    /**
     * cancelTransferFile returns true only when the model is the transfer in progress. Only then
     * is the native task stopped; a queued entry is left to transferOperations alone.
     */
    fun cancelTransferFile(model: FileTransferModel) {
        val isCurrentTransferFile = transferOperations.cancelTransferFile(model)
        if (isCurrentTransferFile) {
            rdFileManager?.stopTransferTask()
        }
    }

    /**
     * A folder starts with size 0. Its real size comes later through onFolderTransfer.
     */
    override fun onTransferTaskStarted(
        name: String,
        sourcePath: String,
        targetPath: String,
        isDirectory: Boolean
    ) {
        Platform.runLater {
            if (isDirectory) {
                transferOperations.setCurrentTransferFolder(name, sourcePath, targetPath, 0)
            } else {
                transferOperations.setCurrentTransferFile(name, sourcePath, targetPath)
            }
        }
    }

    /**
     * Runs the finish step on the JavaFX thread. That step can end in the updateList callback,
     * which refreshes the destination pane.
     */
    override fun onTransferTaskFinished() {
        Platform.runLater {
            transferOperations.fileTransferredFinish()
        }
    }

    /**
     * Negative sizes are stored as 0. For example, -1 becomes 0, while 4096 stays 4096.
     */
    override fun onFolderTransfer(
        name: String,
        sourcePath: String,
        targetPath: String,
        size: Long
    ) {
        Platform.runLater {
            val folderSize = size.coerceAtLeast(0L)
            transferOperations.setCurrentTransferFolder(name, sourcePath, targetPath, folderSize)
        }
    }

    /**
     * Marks this file as the current transfer, on the JavaFX thread.
     */
    override fun onFileTransfer(filename: String, sourcePath: String, targetPath: String) {
        Platform.runLater {
            transferOperations.setCurrentTransferFile(filename, sourcePath, targetPath)
        }
    }

    /**
     * Passes bytes and percent through unchanged, on the JavaFX thread.
     */
    override fun onFileTransferProgress(sizeTransferred: Long, percentTransferred: Int) {
        Platform.runLater {
            transferOperations.setProgress(sizeTransferred, percentTransferred)
        }
    }

    /**
     * Runs on the JavaFX thread and branches on errorType first. ALREADY_EXISTS asks whether to
     * replace the file. QUEUE with PATH_NOT_FOUND or ACCESS_DENIED shows a queue error. The four
     * file-I/O types show a prompt only when the error matches their own code; for example,
     * OPEN_FILE with FILE_OPEN_ERROR prompts, but OPEN_FILE with ACCESS_DENIED only reaches the
     * log. Any other type marks the transfer as failed and aborts the task.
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
                        FileError.PATH_NOT_FOUND -> {
                            // Prefers the name of the transfer in progress over the callback's
                            // filename, and uses filename only when nothing is current.
                            val tempFile = transferOperations.currentTransferredFile
                            val tempFilename = tempFile?.name ?: filename
                            val localizationTitle =
                                localeService.tr(
                                    "rda.file.transfer.file.message.title_queue_error",
                                    tempFilename
                                )
                            val localizationSubtitle =
                                localeService.tr("rda.file.transfer.file.message.subtitle_queue_error")

                            transferredFileQueueErrorMessage(
                                localizationTitle,
                                localizationSubtitle,
                                tempFilename,
                                errorType
                            )
                        }
                        FileError.ACCESS_DENIED -> {
                            val tempFile = transferOperations.currentTransferredFile
                            val tempFilename = tempFile?.name ?: filename
                            val localizationTitle =
                                localeService.tr(
                                    "rda.file.transfer.file.message.title_queue_error",
                                    tempFilename
                                )
                            val localizationSubtitle =
                                localeService.tr("rda.file.transfer.file.message.subtitle_queue_error")
                            transferredFileQueueErrorMessage(
                                localizationTitle,
                                localizationSubtitle,
                                tempFilename,
                                errorType
                            )
                        }
                        else -> {}
                    }
                }
                // OPEN, READ, CREATE and WRITE errors share the same title and subtitle texts,
                // with the callback's filename in the title.
                FileTransferErrorType.OPEN_FILE -> {
                    if (error == FileError.FILE_OPEN_ERROR) {
                        val localizationTitle =
                            localeService.tr(
                                "rda.file.transfer.file.message.title_open_file_error",
                                filename
                            )
                        val localizationSubtitle =
                            localeService.tr("rda.file.transfer.file.message.subtitle_open_file_error")
                        transferredFileQueueErrorMessage(
                            localizationTitle,
                            localizationSubtitle,
                            filename,
                            errorType
                        )
                    }
                }
                FileTransferErrorType.READ_FILE -> {
                    if (error == FileError.FILE_READ_ERROR) {
                        val localizationTitle =
                            localeService.tr(
                                "rda.file.transfer.file.message.title_open_file_error",
                                filename
                            )
                        val localizationSubtitle =
                            localeService.tr("rda.file.transfer.file.message.subtitle_open_file_error")
                        transferredFileQueueErrorMessage(
                            localizationTitle,
                            localizationSubtitle,
                            filename,
                            errorType
                        )
                    }
                }
                FileTransferErrorType.CREATE_FILE -> {
                    if (error == FileError.FILE_CREATE_ERROR) {
                        val localizationTitle =
                            localeService.tr(
                                "rda.file.transfer.file.message.title_open_file_error",
                                filename
                            )
                        val localizationSubtitle =
                            localeService.tr("rda.file.transfer.file.message.subtitle_open_file_error")
                        transferredFileQueueErrorMessage(
                            localizationTitle,
                            localizationSubtitle,
                            filename,
                            errorType
                        )
                    }
                }
                FileTransferErrorType.WRITE_FILE -> {
                    if (error == FileError.FILE_WRITE_ERROR) {
                        val localizationTitle =
                            localeService.tr(
                                "rda.file.transfer.file.message.title_open_file_error",
                                filename
                            )
                        val localizationSubtitle =
                            localeService.tr("rda.file.transfer.file.message.subtitle_open_file_error")
                        transferredFileQueueErrorMessage(
                            localizationTitle,
                            localizationSubtitle,
                            filename,
                            errorType
                        )
                    }
                }
                else -> {
                    // This is the only branch that tells the manager what to do without asking the
                    // user.
                    transferOperations.onFileTransferError(errorType)
                    rdFileManager?.setTransferTaskAction(
                        errorType,
                        FileTransferErrorAction.ABORT
                    )
                }
            }
            logService.debug(
                TAG,
                "Error during file transfer $errorType"
            )
        }
    }

    /**
     * Session-level errors are only logged; no dialog is shown and no state changes.
     */
    override fun onErrorOccurred(error: FileError) {
        logService.debug(
            TAG,
            "An error occurred during file manager session: $error"
        )
    }

    /**
     * Called through transferOperations.updateList. A completed upload refreshes the remote pane
     * at the target path, and a completed download refreshes the local pane. A null current
     * transfer, or any other state, does nothing.
     */
    private fun updateListAfterTransferredFinish() {
        val transferredFile = transferOperations.currentTransferredFile
        when (transferredFile?.stateTransfer) {
            FileTransferState.UPLOAD_COMPLETED -> {
                remoteFileOperations.transferredFinish(transferredFile, transferredFile.pathTo)
            }
            FileTransferState.DOWNLOAD_COMPLETED -> {
                localFileOperations.transferredFinish(transferredFile, transferredFile.pathTo)
            }
            else -> {}
        }
    }

    private fun fileTransferPathNotFoundError(errorType: FileTransferErrorType) {
        rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP)
        transferOperations.currentTransferredFile?.also {
            when (it.stateTransfer) {
                FileTransferState.UPLOAD_COMPLETED, FileTransferState.UPLOADING -> {
                    localFileOperations.getFileList(it.pathFrom)
                }
                FileTransferState.DOWNLOAD_COMPLETED, FileTransferState.DOWNLOADING -> {
                    remoteFileOperations.getFileList(it.pathFrom)
                }
                else -> {}
            }
            transferOperations.cancelTransferFile(it)

        }
    }

    /**
     * If SKIP_ALL was chosen earlier, the file is recorded as skipped and the manager is answered
     * at once, with no dialog. Otherwise a prompt for this file and error type is queued.
     */
    private fun transferredFileQueueErrorMessage(
        title: String,
        subtitle: String,
        fileName: String,
        errorType: FileTransferErrorType
    ) {
        val errorAction = transferOperations.currentFileTransferErrorAction
        if (errorAction == FileTransferErrorAction.SKIP_ALL) {
            transferOperations.onFileTransferSkip(fileName)
            rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP_ALL)
            return
        }

        val isShowTransferDialog = isShowTransferDialog
        transferredFileQueueErrorMessageSetRequestNavigation(
            title,
            subtitle,
            errorType,
            fileName,
            isShowTransferDialog
        )
        if (isShowTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * A SKIP_ALL or REPLACE_ALL chosen earlier is answered at once without a prompt. Only SKIP_ALL
     * records the file as skipped. Any other stored action leads to a replace prompt for this
     * file.
     */
    private fun transferredFileExistsMessage(
        filename: String,
        errorType: FileTransferErrorType
    ) {
        val errorAction = transferOperations.currentFileTransferErrorAction
        when (errorAction) {
            FileTransferErrorAction.SKIP_ALL -> {
                transferOperations.onFileTransferSkip(filename)
                rdFileManager?.setTransferTaskAction(errorType, FileTransferErrorAction.SKIP_ALL)
            }
            FileTransferErrorAction.REPLACE_ALL -> {
                rdFileManager?.setTransferTaskAction(
                    errorType,
                    FileTransferErrorAction.REPLACE_ALL
                )
            }
            else -> {
                val localizationTitle =
                    localeService.tr(
                        "rda.file.transfer.file.message.title_replace",
                        filename
                    )
                val localizationSubtitle =
                    localeService.tr("rda.file.transfer.file.message.subtitle_replace")

                val isShowTransferDialog = isShowTransferDialog

                transferredFileExistsMessageSetRequestNavigation(
                    filename,
                    errorType,
                    localizationTitle,
                    localizationSubtitle,
                    isShowTransferDialog
                )
                if (isShowTransferDialog) {
                    navigator.closeDialog { requestNavigation() }
                } else {
                    requestNavigation()
                }
            }
        }
    }

    /**
     * Every caller in this fragment sets a pending navigation on the navigator just before calling
     * this. The navigation request itself runs in a coroutine.
     */
    private fun requestNavigation() {
        launch { navigator.requestNavigation() }
    }

    /**
     * action is optional and is handed to the dialog's navigation. When the transfer dialog is
     * open, it is closed first and the request is made from the close callback.
     */
    private fun openInfoDialog(title: String, subtitle: String, action: (() -> Unit)? = null) {
        val isShowTransferDialog = isShowTransferDialog
        openInfoDialogSetRequestNavigation(title, subtitle, action, isShowTransferDialog)
        if (isShowTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * Same close-then-navigate pattern as openInfoDialog, with the side passed on to the deletion
     * error dialog.
     */
    private fun showRemovedMessageDialog(title: String, subtitle: String, side: FileTaskSide) {
        val isShowTransferDialog = isShowTransferDialog
        showRemovedMessageDialogSetRequestNavigation(
            title,
            subtitle,
            side,
            isShowTransferDialog
        )
        if (isShowTransferDialog) {
            navigator.closeDialog { requestNavigation() }
        } else {
            requestNavigation()
        }
    }

    /**
     * Any side other than LOCAL maps to the remote operations.
     */
    private fun fileOperations(side: FileTaskSide): FileNavigationOperations {
        return if (side == FileTaskSide.LOCAL) {
            localFileOperations
        } else {
            remoteFileOperations
        }
    }

    /**
     * The flag is set before the dialog is shown, and only the dialog's close callback clears it.
     */
    fun showTransferDialog() {
        isShowTransferDialog = true
        navigator.showNonBlockingDialog(null, fileTransferFragment, emptyArray<DialogButtonModel>())
    }

    /**
     * Stores the window size in the file manager's own preferences, which getApplicationSize reads
     * back.
     */
    override fun saveApplicationSize(width: Double, height: Double) {
        rdaPreferencesInteractor.saveFileManagerSize(width, height)
    }

    override fun saveApplicationPosition(posX: Double, posY: Double) {
        rdaPreferencesInteractor.saveFileManagerPosition(posX, posY)
    }

    override fun saveApplicationMaximized(isMaximized: Boolean, isFullscreen: Boolean) {
        rdaPreferencesInteractor.saveFileManagerMaximized(isMaximized, isFullscreen)
    }

    /**
     * Position, size and maximized state are all read from the same fileManagerWindowPreference.
     */
    override fun getApplicationPosition(): Point2D {
        val position = rdaPreferencesInteractor.fileManagerWindowPreference.run { Point2D(posX, posY) }
        return position
    }

    override fun getApplicationSize(): Pair<Double, Double> {
        val size = rdaPreferencesInteractor.fileManagerWindowPreference.run { Pair(width, height) }
        return size
    }

    /**
     * The first value is the maximized flag and the second is the fullscreen flag.
     */
    override fun getApplicationMaximized(): Pair<Boolean, Boolean> {
        val isMaximized =
            rdaPreferencesInteractor.fileManagerWindowPreference.run {
                Pair(isMaximized, isFullScreen)
            }
        return isMaximized
    }

    override fun setupDividerPosition() {

    }

    override fun setupSideInfoOpen() {
    }

    /**
     * Saves both panes' current paths under recipientId, on the background dispatcher, for
     * onStarted to restore later. The paths are read when the coroutine runs, not when it is
     * launched.
     */
    override fun onBeforeHide() {
        launch(bgDispatcher) {
            rdaPreferencesInteractor.addPaths(
                recipientId,
                localFileOperations.currentPath,
                remoteFileOperations.currentPath
            )
        }
        super.onBeforeHide()
    }

    /**
     * After shutdown the executor finishes tasks already submitted but rejects new ones, so no
     * side operation may submit work after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        screenDevices.removeListener(screensListener)
        fileTaskExecutor.shutdown()
    }

    /**
     * Gives the navigator the deletion prompt built from this fragment, the title, side, folder,
     * items and transfer-dialog flag. Nothing is shown until requestNavigation runs.
     */
    private fun deleteItemsSetRequestNavigation(
        side: FileTaskSide,
        from: String,
        title: String,
        isShowTransferDialog: Boolean,
        items: List<FileListItemModel>
    ) {
        navigator.setRequestNavigation(
            deleteItemsRequestNavigation(
                this,
                title,
                side,
                from,
                items,
                isShowTransferDialog
            )
        )
    }


    /**
     * Queues the transfer queue-error prompt for this file and error type, together with the
     * transfer-dialog flag.
     */
    private fun transferredFileQueueErrorMessageSetRequestNavigation(
        title: String,
        subtitle: String,
        errorType: FileTransferErrorType,
        fileName: String,
        isShowTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation(
            transferredFileQueueErrorRequestNavigation(
                this,
                title,
                subtitle,
                errorType,
                fileName,
                isShowTransferDialog
            )
        )
    }

    /**
     * Queues the replace prompt for the file that already exists, together with its error type and
     * the transfer-dialog flag.
     */
    private fun transferredFileExistsMessageSetRequestNavigation(
        filename: String,
        errorType: FileTransferErrorType,
        title: String,
        subtitle: String,
        isShowTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation(
            transferredFileExistsRequestNavigation(
                this,
                title,
                subtitle,
                filename,
                errorType,
                isShowTransferDialog
            )
        )
    }

    /**
     * Queues the info dialog, carrying the optional action that it runs.
     */
    private fun openInfoDialogSetRequestNavigation(
        title: String,
        subtitle: String,
        action: (() -> Unit)?,
        isShowTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation(
            openInfoDialogRequestNavigation(
                this,
                title,
                subtitle,
                action,
                isShowTransferDialog
            )
        )
    }

    /**
     * Queues the deletion error dialog for the given side.
     */
    private fun showRemovedMessageDialogSetRequestNavigation(
        title: String,
        subtitle: String,
        side: FileTaskSide,
        isShowTransferDialog: Boolean
    ) {
        navigator.setRequestNavigation(
            showRemovedMessageDialogRequestNavigation(
                this,
                title,
                subtitle,
                side,
                isShowTransferDialog
            )
        )
    }
}
