/*
 * Builds and shows a side file's context menu in two stages. First, exactly one menu action fills
 * contextMenuBuilder with buttons chosen from the file's state. Then a show action displays the
 * menu at the given screen point. The permission checks keyed by fileId run before each builder
 * action, and every action runs inside withContext on the fragment's coroutine context. The
 * deleted or expired state takes priority over the processing status, so such a file never reaches
 * the status branches.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus
import kotlinx.coroutines.withContext

/**
 * Заполняет контекстное меню файла и показывает его в точке (screenX, screenY).
 * Для удалённого или истёкшего файла — кнопки "Сохранить как" и "Открыть в папке";
 * иначе — кнопки в зависимости от статуса обработки файла.
 */
internal suspend fun BaseSideFilesFragment.showFileContextMenu(
    sideFileModel: SideFileModel,
    fileId: String,
    contextMenuBuilder: SideFileContextMenuBuilder,
    screenX: Double,
    screenY: Double
) {
    if (sideFileModel.isFileDeletedOrExpired) {
        // A deleted file gets the open-in-directory button only when it is still valid on disk and
        // isOwn is false. An expired file needs only to be valid on disk. For example, a deleted
        // file that is valid on disk but has isOwn true gets no button.
        val needOpenInDirectoryButton = if (sideFileModel.isFileDeleted) {
            sideFileModel.isFileValidOnDisk && !sideFileModel.isOwn
        } else if (sideFileModel.isFileExpired) {
            sideFileModel.isFileValidOnDisk
        } else {
            false
        }
        val needSaveAsFileButton = checkCanSaveAsFile(fileId)

        // The builder action runs under the fragment's coroutineContext rather than the caller's,
        // and the same pattern holds for every action below.
        withContext(this.coroutineContext) {
            DeletedExpiredMenuAction()(
                contextMenuBuilder,
                needSaveAsFileButton,
                needOpenInDirectoryButton,
                sideFileModel
            )
        }
    } else {
        // LOADING and FAILED can get only a delete button, while LOADED and READY can also get
        // save-as. Any other status adds no buttons, but the menu is still shown below.
        when (sideFileModel.fileProcessStatus) {
            FileProcessStatus.LOADING -> {
                val needDeleteFileButton = checkCanDeleteFile(fileId)
                withContext(this.coroutineContext) {
                    DownloadingMenuAction()(
                        contextMenuBuilder,
                        needDeleteFileButton,
                        sideFileModel
                    )
                }
            }

            FileProcessStatus.LOADED -> {
                val needSaveAsFileButton = checkCanSaveAsFile(fileId)
                val needDeleteFileButton = checkCanDeleteFile(fileId)
                withContext(this.coroutineContext) {
                    LoadedMenuAction()(
                        contextMenuBuilder,
                        needSaveAsFileButton,
                        needDeleteFileButton,
                        sideFileModel
                    )
                }
            }

            FileProcessStatus.READY -> {
                val needSaveAsFileButton = checkCanSaveAsFile(fileId)
                val needDeleteFileButton = checkCanDeleteFile(fileId)
                withContext(this.coroutineContext) {
                    ReadyMenuAction()(
                        contextMenuBuilder,
                        needSaveAsFileButton,
                        needDeleteFileButton,
                        sideFileModel
                    )
                }
            }

            FileProcessStatus.FAILED -> {
                val needDeleteFileButton = checkCanDeleteFile(fileId)
                withContext(this.coroutineContext) {
                    FailedMenuAction()(
                        contextMenuBuilder,
                        needDeleteFileButton,
                        sideFileModel
                    )
                }
            }
            else -> {}
        }
    }
    // Runs after every branch, including statuses that added nothing, and passes the fragment
    // itself together with the screen coordinates.
    withContext(this.coroutineContext) {
        ShowFileContextMenuAction()(this@showFileContextMenu, screenX, screenY)
    }
}
