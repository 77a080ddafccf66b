/*
 * Shows an error dialog through the fragment's navigator with the non-blocking helper, using a
 * translated title, a chat-not-found message and a single OK button.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

class ShowChatNotFoundDialog(
    private val fragment: DefaultListLinesFragment<*>
) {
    operator fun invoke() {
        // All three texts are resolved with tr on every call rather than once at construction.
        fragment.navigator.showNonBlockingDialog(
            tr("modal_dialog.error"),
            tr("modal_dialog.chat_not_found"),
            DialogButtonModel(tr("app.ok"))
        )
    }
}
