/*
 * Handles the end of a file download for one chat row. When a call message's download failed, it
 * marks the file as missing or shows an access dialog. It then reloads the message on the
 * background dispatcher and replaces the row at the given index.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import kotlinx.coroutines.withContext

internal class DownloadFinishedLambda(
	private val isSuccessful: Boolean,
	private val exceptionCode: Int?,
	private val fragment: BaseChatFragment<*>
) {
	suspend inline operator fun invoke(message: BaseMessageModel, index: Int) {
		if (
			!isSuccessful && message is CallMessageModel &&
			exceptionCode != null
		) {
			when (exceptionCode) {
				// Codes 404 and 412 mark the file as absent on the server. Any code other than
				// these and 403 changes nothing before the reload.
				404, 412 -> message.fileExistOnServer = false
				403 -> {
					withContext(fragment.coroutineContext) {
						fragment.localeService.run {
							fragment.chatNavigator.showNonBlockingDialog(
								tr("modal_dialog.title.function_not_available"),
								tr("modal_dialog.subtitle.function_not_available"),
								null,
								DialogButtonModel(tr("app.ok"))
							)
						}
						message.accessToRecord = false
					}
				}
			}
		}

		// The row is refreshed after both success and failure, using the stored message instead of
		// the passed model.
		val updatedMessage = withContext(
			fragment.bgDispatcher
		) {
			fragment.interactor.getMessage(message.id)
		}
		fragment.assignListItem(
			fragment.createMessagesModelList(listOf(updatedMessage)).first(),
			index
		)
	}
}
