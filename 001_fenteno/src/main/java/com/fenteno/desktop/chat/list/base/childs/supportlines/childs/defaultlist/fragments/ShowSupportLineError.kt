/*
 * Brings the app view forward, then shows a non-blocking error dialog with a localized title, the
 * given text and a single localized OK button.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog

suspend fun DefaultListLinesFragment<*>.showSupportLineError(textError: String) {
    navigator.showApp()
    (navigator as IBasedNavigator).showNonBlockingDialog(
            localeService.tr("modal_dialog.error"),
            textError,
            DialogButtonModel(localeService.tr("app.ok")),
    )
}
