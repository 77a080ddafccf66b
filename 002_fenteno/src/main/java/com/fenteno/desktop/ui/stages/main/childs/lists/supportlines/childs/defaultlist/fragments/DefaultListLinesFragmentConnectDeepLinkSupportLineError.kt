/*
 * Reports a failed deep link: the app is brought forward, then a non-blocking error dialog shows
 * the given text with a single OK button, its labels looked up through tr.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.services.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

private fun DefaultListLinesFragment<*>.connectDeepLinkSupportLine(textError: String) {
    navigator.showApp()
    navigator.showNonBlockingDialog(
        tr("modal_dialog.error"),
        textError,
        arrayOf(DialogButtonModel(tr("app.ok")))
    )
}
