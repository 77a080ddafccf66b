/*
 * Connects the file manager window to an RDFileManager session in both directions. User actions
 * from the controller go to one navigation-operations object per side (local or remote) or to the
 * shared transfer-operations object. The session's list, folder, rename, remove and transfer
 * callbacks come back here and are passed to those same objects, mostly on the JavaFX thread
 * through Platform.runLater. Errors that need a user decision open a blocking dialog: it is
 * registered with navigator.setRequestNavigation, then navigator.requestNavigation is launched in
 * a coroutine, and the chosen button is sent back to RDFileManager as a remove or transfer action.
 * The RDFileManager reference is held in four places, this fragment and the three operations
 * objects, and reconnectFileManager keeps all four in step.
 */
package com.fenteno.rda.ui.aspia.filemanager.fragment

import com.fenteno.desktop.base.ui.custom.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.fragments.BaseFragment
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialog
import com.fenteno.desktop.base.ui.services.navigation.showBlockingDialogWithCheckBox
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.filemanager.FileError
import com.fenteno.rda.data.enums.aspia.filemanager.FileRemoverAction
import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorAction
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferState
import com.fenteno.rda.data.models.aspia.Drive
import com.fenteno.rda.data.models.aspia.File
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.interfaces.FileManagerWindow
import com.fenteno.rda.ui.aspia.filemanager.controller.FileManagerController
import com.fenteno.rda.ui.aspia.filemanager.navigator.FileManagerNavigator
import com.fenteno.rda.ui.aspia.filemanager.operations.FileNavigationOperations
import com.fenteno.rda.ui.aspia.filemanager.operations.FileTransferOperations

import javafx.application.Platform
import javafx.collections.ObservableList

import kotlinx.coroutines.launch

/**
 * Window for one file manager session. infoAboutClient and infoAboutHost are only passed to the
 * controller. rdFileManager is nullable and replaceable, so every call on it goes through a safe
 * call and does nothing while it is null.
 */
class FileManagerFragment(
  osContext: OSContext,
  val locale: ILocale,
  infoAboutClient: InfoAboutUser,
  infoAboutHost: InfoAboutUser,
  val navigator: FileManagerNavigator,
  private var rdFileManager: RDFileManager?
) : BaseFragment<FileManagerController, IFragment>(), FileManagerWindow {

  companion object {
    private const val TAG = "FileManagerFragment"
  }

  /**
   * Each operations object gets the manager reference at construction, so a later replacement must
   * be copied into each one, as reconnectFileManager does.
   */
  private val remoteFileOperations = FileNavigationOperations(FileTaskSide.REMOTE, rdFileManager)
  private val localFileOperations = FileNavigationOperations(FileTaskSide.LOCAL, rdFileManager)
  private val transferOperations = FileTransferOperations(rdFileManager)

  /**
   * Assigned in init rather than inline because the controller needs this fragment and the
   * transfer list at creation.
   */
  override lateinit var controller: FileManagerController

  /**
   * Property initializers and init run in text order, so the three operations objects already
   * exist here. Registering this window first makes the session's callbacks arrive at the
   * overrides below.
   */
  init {
    rdFileManager?.setFileManagerWindow(this)
    controller = FileManagerController(this, infoAboutClient, infoAboutHost, osContext).also {
      // The controller gets the same transferList object that transferOperations changes, so both
      // see one list.
      it.setTransferItems(transferOperations.transferList)
    }

    // After each finished transfer, the destination side's listing is refreshed; see
    // updateListAfterTransferredFinish.
    transferOperations.updateList = {
      updateListAfterTransferredFinish()
    }

    // The sort change is forwarded with its side, so the controller knows which pane it belongs
    // to.
    remoteFileOperations.updateSort = {
      controller.updateSort(FileTaskSide.REMOTE, it)
    }

    localFileOperations.updateSort = {
      controller.updateSort(FileTaskSide.LOCAL, it)
    }
  }

  /**
   * A null argument is logged but still stored and copied to all three operations objects. After
   * that, every rdFileManager call in this class does nothing until a non-null manager is passed
   * in.
   */
  fun reconnectFileManager(rdFileManager: RDFileManager?) {
    if (rdFileManager == null) {
      LogUtils.debug(TAG, "The reconnect failed. RDFileManager is null")
    }

    this.rdFileManager = rdFileManager
    this.rdFileManager?.setFileManagerWindow(this)

    remoteFileOperations.rdFileManager = this.rdFileManager
    localFileOperations.rdFileManager = this.rdFileManager
    transferOperations.rdFileManager = this.rdFileManager
  }

  /**
   * Runtime class name, for example
   * "com.fenteno.rda.ui.aspia.filemanager.fragment.FileManagerFragment" for an instance of this
   * class.
   */
  val nameFragment: String
    get() = javaClass.name

  fun changeHostTitlePane(infoAboutHost: InfoAboutUser) {
    controller.changeHostTitlePane(infoAboutHost)
  }

  /**
   * Runs on the JavaFX thread. Both sides start, then any transfer entries still in the list are
   * reported as an OTHER transfer error and finished, so the list does not show them as active.
   */
  override fun onStarted() {
    Platform.runLater {
      fileOperations(FileTaskSide.LOCAL).onStarted()
      fileOperations(FileTaskSide.REMOTE).onStarted()

      if (!transferOperations.transferList.isEmpty()) {
        transferOperations.onFileTransferError(FileTransferErrorType.OTHER)
        transferOperations.fileTransferredFinish()
      }
    }
  }

  /**
   * An empty path means the top level: "" asks for the drive list, while a path such as "C:/" asks
   * for that folder's files.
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
   * The result is passed on in a coroutine, even on error, so the operations object sees the error
   * code too. Errors are also logged here.
   */
  override fun onDriveList(side: FileTaskSide, error: FileError, driveList: List<Drive>) {
    launch {
      fileOperations(side).onDriveList(error, driveList)
    }

    if (error != FileError.SUCCESS) {
      LogUtils.debug(TAG, "Error getting the list of disks $error")
    }
  }

  /**
   * Same pattern as onDriveList: every result is forwarded in a coroutine, and only non-SUCCESS
   * codes are logged.
   */
  override fun onFileList(side: FileTaskSide, error: FileError, fileList: List<File>) {
    launch {
      fileOperations(side).onFileList(error, fileList)
    }

    if (error != FileError.SUCCESS) {
      LogUtils.debug(TAG, "Error getting the list of files $error")
    }
  }

  fun createFolder(side: FileTaskSide, path: String, file: FileListItemModel) {
    fileOperations(side).createFolder(path, file)
  }

  /**
   * On the JavaFX thread, PATH_ALREADY_EXISTS and PATH_NOT_FOUND reuse the rename error texts, and
   * ACCESS_DENIED gets its own create-folder text. Any other non-SUCCESS code is only logged.
   */
  override fun onCreateDirectory(side: FileTaskSide, error: FileError) {
    Platform.runLater {
      when (error) {
        FileError.PATH_ALREADY_EXISTS, FileError.PATH_NOT_FOUND -> {
          openInfoDialog(
            title = tr("rda.file.transfer.file.rename.error.title"),
            subtitle = tr("rda.file.transfer.file.rename.error.subtitle")
          )
        }
        FileError.ACCESS_DENIED -> {
          openInfoDialog(
            title = tr("rda.file.transfer.file.create_folder.error.title"),
            subtitle = tr("rda.file.transfer.file.create_folder.error.subtitle")
          )
        }
        else -> {}
      }

      if (error != FileError.SUCCESS) {
        LogUtils.debug(TAG, "Error when creating a new directory $error")
      } else {
        // A null model from the operations object ends the block, and the controller is not told
        // about a new folder.
        val model = fileOperations(side).onCreateDirectorySuccess()
          ?: return@runLater

        controller.onCreateDirectoryFinish(side, model)
      }
    }
  }

  /**
   * A null or empty selection does nothing. The title is singular for one item and counts the
   * items otherwise: for 3 items, the plural text is given 3.
   */
  fun deleteItems(side: FileTaskSide, from: String, items: List<FileListItemModel>?) {
    if (items.isNullOrEmpty()) {
      return
    }

    val title = if (items.size == 1) {
      tr("rda.file.transfer.file.message.title_one_item")
    } else {
      tr("rda.file.transfer.file.message.title_more_item", items.size)
    }

    // Nothing is deleted until the user confirms in the dialog. The lambda only runs when the
    // navigator handles the request.
    navigator.setRequestNavigation {
      val models = arrayOf(
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.delete"),
          textColor = Colors.RED,
          textHoverColor = Colors.RED_HOVER
        ),
        DialogButtonModel(text = tr("rda.file.transfer.file.message.cancel"))
      )
      val result = navigator.showBlockingDialog(
        title = title,
        subtitle = tr("rda.file.transfer.file.message.subtitle"),
        buttons = models
      )

      // The code treats result 1 as the first button, Delete. The lambda returns true on that
      // branch and false otherwise, and the navigator receives that value.
      if (result == 1) {
        fileOperations(side).deleteFiles(from, items)
        navigator.closeDialog()
        true
      } else {
        false
      }
    }

    // launch returns at once, so this method does not wait for the blocking dialog.
    launch {
      navigator.requestNavigation()
    }
  }

  override fun onFileRemoveStarted() {

    LogUtils.debug(TAG, "File deletion has started")
  }

  /**
   * Called once per file. The percent is only logged. The UI step ends the previous item's
   * deletion and marks this filename as the one being removed.
   */
  override fun onFileRemoveProgress(side: FileTaskSide, filename: String, path: String, percent: Int) {
    LogUtils.debug(TAG, "File $filename deletion progress $percent")

    Platform.runLater {
      fileOperations(side).deleteFinish()
      fileOperations(side).setCurrentRemovedFile(filename)
    }
  }

  /**
   * Clearing the current file to null marks that no item on this side is being removed any more.
   */
  override fun onFileRemoveFinished(side: FileTaskSide) {
    Platform.runLater {
      fileOperations(side).deleteFinish()
      fileOperations(side).setCurrentRemovedFile(null)
    }

    LogUtils.debug(TAG, "File deletion completed")
  }

  /**
   * Missing paths or drives are skipped without asking. Access-denied and unknown errors ask the
   * user. Any other code sends no remove action. The current removed file is cleared in every
   * case.
   */
  override fun onFileRemoveError(side: FileTaskSide, path: String, error: FileError, availableActions: Int) {
    Platform.runLater {
      when (error) {
        FileError.PATH_NOT_FOUND, FileError.NO_DRIVES_FOUND -> {
          rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP)

          // Keeps the text after the last '/'. For "/home/u/a.txt", lastIndexOf gives 7, so the
          // name is "a.txt". A path with no '/' gives -1 + 1 = 0, which keeps the whole path.
          val startIndex = path.lastIndexOf("/") + 1
          val fileName = path.substring(startIndex)
          fileOperations(side).deleteFinish(fileName)
        }
        FileError.ACCESS_DENIED -> {
          val title = tr("rda.file.transfer.file.message.access_denied.title_delete")
          val subtitle = tr("rda.file.transfer.file.message.access_denied.subtitle_delete", path)

          showRemovedMessageDialog(title, subtitle)
        }
        FileError.UNKNOWN -> {
          val title = tr("rda.file.transfer.file.message.unknown_error.title_delete")
          val subtitle = tr("rda.file.transfer.file.message.unknown_error.subtitle_delete", path)

          showRemovedMessageDialog(title, subtitle)
        }
        else -> {}
      }

      fileOperations(side).setCurrentRemovedFile(null)
      if (error != FileError.SUCCESS) {
        LogUtils.debug(TAG, "Error during file $path deletion $error")
      }
    }
  }

  fun rename(side: FileTaskSide, from: String, file: FileListItemModel, newName: String) {
    fileOperations(side).rename(from, file, newName)
  }

  /**
   * This body does not go through Platform.runLater. For the listed errors, renameResult runs only
   * after the blocking OK dialog returns. For any other code, including SUCCESS, it runs at once.
   */
  override fun onRename(side: FileTaskSide, error: FileError) {
    when (error) {
      FileError.PATH_ALREADY_EXISTS, FileError.PATH_NOT_FOUND -> {
        openInfoDialog(
          title = tr("rda.file.transfer.file.rename.error.title"),
          subtitle = tr("rda.file.transfer.file.rename.error.subtitle"),
          action = {
            fileOperations(side).renameResult(error)
          }
        )
      }
      FileError.ACCESS_DENIED -> {
        openInfoDialog(
          title = tr("rda.file.transfer.file.rename.error.title"),
          subtitle = tr("rda.file.transfer.file.rename.error.denied.subtitle"),
          action = {
            fileOperations(side).renameResult(error)
          }
        )
      }
      else -> {
        fileOperations(side).renameResult(error)
      }
    }

    LogUtils.debug(TAG, "Renaming status $error")
  }

  fun transferFile(pathFrom: String, pathTo: String, side: FileTaskSide, items: List<FileListItemModel>) {
    transferOperations.startTransferFile(pathFrom, pathTo, side, items)
  }

  /**
   * The operations object reports whether the cancelled model is the one in progress. Only that
   * case stops the session's running task. Other cancelled entries are handled by
   * transferOperations alone.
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
  override fun onTransferTaskStarted(name: String, sourcePath: String, targetPath: String, isDirectory: Boolean) {
    Platform.runLater {
      if (isDirectory) {
        transferOperations.setCurrentTransferFolder(name, sourcePath, targetPath, 0L)
      } else {
        transferOperations.setCurrentTransferFile(name, sourcePath, targetPath)
      }
    }
  }

  override fun onTransferTaskFinished() {
    Platform.runLater {
      transferOperations.fileTransferredFinish()
    }
  }

  override fun onFolderTransfer(name: String, sourcePath: String, targetPath: String, size: Long) {
    Platform.runLater {
      // A negative size is stored as 0, so -1 becomes 0, while 4096 stays 4096.
      val folderSize = if (size < 0) {
        0L
      } else {
        size
      }

      transferOperations.setCurrentTransferFolder(name, sourcePath, targetPath, folderSize)
    }
  }

  override fun onFileTransfer(filename: String, sourcePath: String, targetPath: String) {
    Platform.runLater {
      transferOperations.setCurrentTransferFile(filename, sourcePath, targetPath)
    }
  }

  override fun onFileTransferProgress(sizeTransferred: Long, percentTransferred: Int) {
    Platform.runLater {
      transferOperations.setProgress(sizeTransferred, percentTransferred)
    }
  }

  /**
   * Picks a reaction by errorType. ALREADY_EXISTS opens the replace dialog. QUEUE, OPEN_FILE,
   * READ_FILE, CREATE_FILE and WRITE_FILE open the skip dialog only when the FileError matches the
   * type. A type with a non-matching error sends nothing to the session and is only logged. Any
   * type not listed aborts the task without a dialog.
   */
  override fun onFileTransferError(filename: String, errorType: FileTransferErrorType, error: FileError, availableActions: Int) {
    Platform.runLater {
      when (errorType) {
        FileTransferErrorType.ALREADY_EXISTS -> {
          transferredFileExistsMessage(filename, errorType)
        }
        FileTransferErrorType.QUEUE -> {
          when (error) {
            FileError.PATH_NOT_FOUND, FileError.ACCESS_DENIED -> {
              // The name of the entry in progress is preferred, and the callback's filename is
              // used only when there is none.
              val fileName = transferOperations.getCurrentTransferredFile()?.name ?: filename
              val title = tr("rda.file.transfer.file.message.title_queue_error", fileName)
              val subtitle = tr("rda.file.transfer.file.message.subtitle_queue_error")

              transferredFileQueueErrorMessage(title, subtitle, fileName, errorType)
            }
            else -> {}
          }
        }
        FileTransferErrorType.OPEN_FILE -> {
          if (error == FileError.FILE_OPEN_ERROR) {
            val title = tr("rda.file.transfer.file.message.title_open_file_error", filename)
            val subtitle = tr("rda.file.transfer.file.message.subtitle_open_file_error")

            transferredFileQueueErrorMessage(title, subtitle, filename, errorType)
          }
        }
        FileTransferErrorType.READ_FILE -> {
          if (error == FileError.FILE_READ_ERROR) {
            // Read, create and write errors reuse the open-file texts, so only the filename tells
            // the cases apart.
            val title = tr("rda.file.transfer.file.message.title_open_file_error", filename)
            val subtitle = tr("rda.file.transfer.file.message.subtitle_open_file_error")

            transferredFileQueueErrorMessage(title, subtitle, filename, errorType)
          }
        }
        FileTransferErrorType.CREATE_FILE -> {
          if (error == FileError.FILE_CREATE_ERROR) {
            val title = tr("rda.file.transfer.file.message.title_open_file_error", filename)
            val subtitle = tr("rda.file.transfer.file.message.subtitle_open_file_error")

            transferredFileQueueErrorMessage(title, subtitle, filename, errorType)
          }
        }
        FileTransferErrorType.WRITE_FILE -> {
          if (error == FileError.FILE_WRITE_ERROR) {
            val title = tr("rda.file.transfer.file.message.title_open_file_error", filename)
            val subtitle = tr("rda.file.transfer.file.message.subtitle_open_file_error")

            transferredFileQueueErrorMessage(title, subtitle, filename, errorType)
          }
        }
        else -> {
          transferOperations.onFileTransferError(errorType)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.ABORT)
        }
      }

      LogUtils.debug(TAG, "Error during file transfer $errorType")
    }
  }

  override fun onErrorOccurred(error: FileError) {
    LogUtils.debug(TAG, "An error occurred during file manager session: $error")
  }

  /**
   * Refreshes the side that received the file: an upload refreshes the remote list at pathTo, and
   * a download refreshes the local one. A null entry or any other state changes nothing.
   */
  private fun updateListAfterTransferredFinish() {
    val transferredFile = transferOperations.getCurrentTransferredFile()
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
    rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP)

    val transferredFile = transferOperations.getCurrentTransferredFile()
      ?: return

    when (transferredFile.stateTransfer) {
      FileTransferState.UPLOAD_COMPLETED, FileTransferState.UPLOADING -> {
        localFileOperations.getFileList(transferredFile.pathFrom)
      }
      FileTransferState.DOWNLOAD_COMPLETED, FileTransferState.DOWNLOADING -> {
        remoteFileOperations.getFileList(transferredFile.pathFrom)
      }
      else -> {}
    }

    transferOperations.cancelTransferFile(transferredFile)
  }

  /**
   * A remembered SKIP_ALL skips this file and tells the session without a dialog. Otherwise the
   * dialog shows Cancel (1) and Skip (2).
   */
  private fun transferredFileQueueErrorMessage(title: String, subtitle: String, fileName: String, errorType: FileTransferErrorType) {
    val currentFileTransferErrorAction = transferOperations.currentFileTransferErrorAction
    if (currentFileTransferErrorAction == FileTransferErrorAction.SKIP_ALL) {
      transferOperations.onFileTransferSkip(fileName)
      rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP_ALL)
      return
    }

    navigator.setRequestNavigation {
      val models = arrayOf(
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.cancel"),
          textColor = Colors.RED,
          textHoverColor = Colors.RED_HOVER
        ),
        DialogButtonModel(text = tr("rda.file.transfer.file.message.skip"))
      )

      // Result pairs the pressed button number with the checkbox state
      val result = navigator.showBlockingDialogWithCheckBox(
        title = title,
        subtitle = subtitle,
        buttons = models
      )

      when {
        // Cancel aborts the task whatever the checkbox says.
        result == Pair(1, false) || result == Pair(1, true) -> {
          transferOperations.onFileTransferError(errorType)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.ABORT)
          navigator.closeDialog()
          true
        }
        // Skip with the checkbox set stores SKIP_ALL, so later queue and file errors go through
        // the early return above. Any other result sends no action and returns false.
        result == Pair(2, true) -> {
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP_ALL)
          transferOperations.onFileTransferSkip(fileName)
          transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.SKIP_ALL
          navigator.closeDialog()
          true
        }
        result == Pair(2, false) -> {
          transferOperations.onFileTransferSkip(fileName)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP)
          navigator.closeDialog()
          true
        }
        else -> false
      }
    }

    launch {
      navigator.requestNavigation()
    }
  }

  /**
   * A remembered SKIP_ALL or REPLACE_ALL answers at once. Only SKIP_ALL also marks the file as
   * skipped in the list, while REPLACE_ALL only tells the session. Otherwise the dialog shows Skip
   * (1, left-aligned), Cancel (2) and Replace (3).
   */
  private fun transferredFileExistsMessage(filename: String, errorType: FileTransferErrorType) {
    val currentFileTransferErrorAction = transferOperations.currentFileTransferErrorAction
    when (currentFileTransferErrorAction) {
      FileTransferErrorAction.SKIP_ALL -> {
        transferOperations.onFileTransferSkip(filename)
        rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP_ALL)
        return
      }
      FileTransferErrorAction.REPLACE_ALL -> {
        rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.REPLACE_ALL)
        return
      }
      else -> {}
    }

    val title = tr("rda.file.transfer.file.message.title_replace", filename)
    val subtitle = tr("rda.file.transfer.file.message.subtitle_replace")

    navigator.setRequestNavigation {
      val models = arrayOf(
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.skip"),
          align = ButtonAlign.ALIGN_LEFT
        ),
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.cancel"),
          textColor = Colors.RED,
          textHoverColor = Colors.RED_HOVER

        ),
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.replace")
        )
      )
      val result = navigator.showBlockingDialogWithCheckBox(
        title = title,
        subtitle = subtitle,
        buttons = models
      )

      when {
        // The checkbox turns Skip or Replace into its _ALL form and stores it. For example,
        // Pair(3, true) stores REPLACE_ALL, so the next ALREADY_EXISTS error returns early with
        // REPLACE_ALL and no dialog.
        result == Pair(1, true) -> {
          transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.SKIP_ALL

          transferOperations.onFileTransferSkip(filename)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP_ALL)
          navigator.closeDialog()
          true
        }
        result == Pair(1, false) -> {
          transferOperations.onFileTransferSkip(filename)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.SKIP)
          navigator.closeDialog()
          true
        }
        // Cancel aborts the whole task whatever the checkbox says. A result outside the five
        // listed pairs sends nothing and returns false.
        result == Pair(2, true) || result == Pair(2, false) -> {
          transferOperations.onFileTransferError(errorType)
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.ABORT)
          navigator.closeDialog()
          true
        }
        result == Pair(3, true) -> {
          transferOperations.currentFileTransferErrorAction = FileTransferErrorAction.REPLACE_ALL
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.REPLACE_ALL)
          navigator.closeDialog()
          true
        }
        result == Pair(3, false) -> {
          rdFileManager?.setTransferTaskAction(errorType, action = FileTransferErrorAction.REPLACE)
          navigator.closeDialog()
          true
        }
        else -> false
      }
    }

    launch {
      navigator.requestNavigation()
    }
  }

  /**
   * The dialog has one OK button and its result is ignored. The optional action runs after the
   * blocking dialog returns, and the lambda always returns true.
   */
  private fun openInfoDialog(title: String, subtitle: String, action: (() -> Unit)? = null) {
    navigator.setRequestNavigation {
      val models = arrayOf(
        DialogButtonModel(
          text = tr("rda.file.transfer.file.rename.error.ok"),
          textColor = Colors.BLUE,
          textHoverColor = Colors.BLUE_HOVER
        )
      )

      navigator.showBlockingDialog(title, subtitle, models)

      action?.invoke()

      true
    }

    launch {
      navigator.requestNavigation()
    }
  }

  /**
   * Uses the same button mapping as the transfer skip dialog but sends remover actions. SKIP_ALL
   * goes only to the session and is not remembered in this class.
   */
  private fun showRemovedMessageDialog(title: String, subtitle: String) {
    navigator.setRequestNavigation {
      val models = arrayOf(
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.cancel"),
          textColor = Colors.RED,
          textHoverColor = Colors.RED_HOVER
        ),
        DialogButtonModel(
          text = tr("rda.file.transfer.file.message.skip")
        )
      )
      val result = navigator.showBlockingDialogWithCheckBox(title, subtitle, models)

      when {
        result == Pair(1, false) || result == Pair(1, true) -> {
          rdFileManager?.setRemoveTaskAction(FileRemoverAction.ABORT)
          navigator.closeDialog()
          true
        }
        result == Pair(2, true) -> {
          rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP_ALL)
          navigator.closeDialog()
          true
        }
        result == Pair(2, false) -> {
          rdFileManager?.setRemoveTaskAction(FileRemoverAction.SKIP)
          navigator.closeDialog()
          true
        }
        else -> false
      }
    }

    launch {
      navigator.requestNavigation()
    }
  }

  /**
   * LOCAL selects the local object, and every other side value selects the remote one.
   */
  private fun fileOperations(side: FileTaskSide): FileNavigationOperations {
    return if (side == FileTaskSide.LOCAL) {
      localFileOperations
    } else {
      remoteFileOperations
    }
  }
}
