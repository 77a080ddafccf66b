/*
 * Reports a failed account-linking request by logging the HTTP status and response. It then maps
 * the status to a translated title and message, which it shows in a non-blocking dialog with one
 * OK button.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils

import retrofit2.HttpException
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

internal fun InfoProfileFragment.showLinkingError(error: HttpException) {
    LogUtils.error("InfoProfileFragment", "Linking account error code ${error.code()} ${error.response()}")
    // 409 selects the already-added texts and 428 the already-linked error; any other code, for
    // example 500, falls back to the timeout texts.
    val message = when(error.code()){
        409 -> Pair(tr("account.add.already.title"), tr("account.add.already.message"))
        428 -> Pair(tr("account.add.error"), tr("account.add.error_linked"))
        else -> Pair(tr("account.add.error.timeout.title"), tr("account.add.error.timeout.message"))
    }

    // first becomes the dialog title and second its body.
    navigator.showNonBlockingDialog(
        message.first,
        message.second,
        DialogButtonModel(
            tr("app.ok"),
        )
    )
}
