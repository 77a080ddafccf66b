/*
 * Fills a file's context menu according to the file's state, then shows it at the given screen
 * point. The permission checks run on the calling coroutine's dispatcher, while each menu action
 * and the final show run on the JavaFX thread through withContext. A deleted or expired file is
 * handled before its processing status is looked at.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx

class FileContextMenuUpdater(
	private val sideFileModel: SideFileModel,
	private val fragment: BaseSideFilesFragment,
	private val fileId: String,
	private val contextMenuBuilder: SideFileContextMenuBuilder,
	private val screenX: Double,
	private val screenY: Double) {

	suspend operator fun invoke() {
		if (sideFileModel.isFileDeletedOrExpired) {

			// A deleted file gets the open-in-directory button only when it is valid on disk and
			// not own, while an expired file needs only the disk check; for example, a deleted own
			// file that is still on disk gets no button.
			val needOpenInDirectoryButton = when {
				sideFileModel.isFileDeleted -> {
					sideFileModel.isFileValidOnDisk && !sideFileModel.isOwn
				}
				sideFileModel.isFileExpired -> {
					sideFileModel.isFileValidOnDisk
				}
				else -> false
			}

			val needSaveAsFileButton = fragment.checkCanSaveAsFile(fileId)


			withContext(Dispatchers.JavaFx) {
				DeletedExpiredMenuAction()(
					contextMenuBuilder,
					needSaveAsFileButton,
					needOpenInDirectoryButton,
					sideFileModel
				)
			}
		} else {
			when (sideFileModel.fileProcessStatus) {
				FileProcessStatus.LOADING -> {
					// Loading and failed files are only checked for deletion, while save-as is
					// checked only for loaded, ready, deleted or expired files.
					val needDeleteFileButton = fragment.checkCanDeleteFile(fileId)

					withContext(Dispatchers.JavaFx) {
						DownloadingMenuAction()(
							contextMenuBuilder,
							needDeleteFileButton,
							sideFileModel
						)
					}
				}
				FileProcessStatus.LOADED -> {
					val needSaveAsFileButton = fragment.checkCanSaveAsFile(fileId)
					val needDeleteFileButton = fragment.checkCanDeleteFile(fileId)

					withContext(Dispatchers.JavaFx) {
						LoadedMenuAction()(
							contextMenuBuilder,
							needSaveAsFileButton,
							needDeleteFileButton,
							sideFileModel
						)
					}
				}
				FileProcessStatus.READY -> {
					val needSaveAsFileButton = fragment.checkCanSaveAsFile(fileId)
					val needDeleteFileButton = fragment.checkCanDeleteFile(fileId)

					withContext(Dispatchers.JavaFx) {
						ReadyMenuAction()(
							contextMenuBuilder,
							needSaveAsFileButton,
							needDeleteFileButton,
							sideFileModel
						)
					}
				}
				FileProcessStatus.FAILED -> {
					val needDeleteFileButton = fragment.checkCanDeleteFile(fileId)

					withContext(Dispatchers.JavaFx) {
						FailedMenuAction()(
							contextMenuBuilder,
							needDeleteFileButton,
							sideFileModel
						)
					}
				}
				else -> {

				}
			}
		}

		// Runs after every branch, so the menu is shown even when no action above filled it.
		withContext(Dispatchers.JavaFx) {
			ShowFileContextMenuAction()(
				fragment,
				screenX,
				screenY
			)
		}
	}
}
