/*
 * Hosts the transfer dialog's controller and exposes two optional callbacks that the owner sets
 * after construction. The controller calls removeFileFromTransferList when a row is cancelled and
 * calls closeDialog() when the header close button is clicked.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.dialogs.fragment

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.ui.viewer.filemanager.views.dialogs.controller.FileTransferController

import javafx.collections.ObservableList

class FileTransferFragment(
    private val context: IApplicationContext,
    private val localeService: ILocale,
    override var logService: ILogService, ) : BaseFragment<FileTransferController>() {

    /**
     * The controller reads this when each event fires, so setting it after construction still
     * works; if it stays null, cancels are ignored.
     */
    var removeFileFromTransferList: ((FileTransferModel) -> Unit)? = null
    var closeDialog: (() -> Unit)? = null
    override val controller = FileTransferController(this, context, localeService)

    fun setItems(list: ObservableList<FileTransferModel>) {
        controller.setItems(list)
    }

    /**
     * Runs the owner's callback first, then onDestroy, so the callback runs before teardown.
     */
    fun closeDialog() {
        closeDialog?.invoke()
        onDestroy()
    }

    override val nameFragment: String
        get() = javaClass.name
}
