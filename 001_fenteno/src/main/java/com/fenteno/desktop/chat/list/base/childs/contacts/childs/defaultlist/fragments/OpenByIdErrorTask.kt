/*
 * Shows a non-blocking error dialog saying the chat was not found, with one OK button.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog

internal class OpenByIdErrorTask(
	private val fragment: DefaultListContactsFragment<*>
) {
	suspend fun execute() {
		// The title, text and button label are all looked up by key in the locale service, and
		// spreading a one-element array passes the single button.
		fragment.navigator.showNonBlockingDialog(
			fragment.localeService.tr("modal_dialog.error"),
			fragment.localeService.tr("modal_dialog.chat_not_found"),
			*arrayOf(DialogButtonModel(fragment.localeService.tr("app.ok")))
		)
	}
}
