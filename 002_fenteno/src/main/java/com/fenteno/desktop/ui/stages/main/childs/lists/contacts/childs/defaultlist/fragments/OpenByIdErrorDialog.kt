/*
 * Shows a non-blocking error dialog with a single OK button, saying that a chat was not found,
 * through the list fragment's navigator.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

class OpenByIdErrorDialog(
    private val listFragment: DefaultListContactsFragment<*>
) {
    operator fun invoke() {
        // The title, message and button label are translation keys, resolved by tr when the dialog
        // is shown.
        listFragment.navigator.showNonBlockingDialog(
            title = tr("modal_dialog.error"),
            message = tr("modal_dialog.chat_not_found"),
            DialogButtonModel(tr("app.ok"))
        )
    }
}
