/*
 * A status strip for file transfers that lays out a file icon, an upload label, a thin separator
 * and a download label in one row. The label text comes from the locale service. The progress and
 * count setters each rewrite one label, and the progress setters call setNormalState first so that
 * any error layout is undone. setErrorState swaps the file icon for the error icon. Only while
 * both stored counts are zero does it also replace the two labels and the separator with a single
 * error message. The two counters are shared state: setErrorState reads them, and only the
 * updateCount methods change them.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.controls.views.Rectangle
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.HBox

class FileTransferPane(private val localeService: ILocale) : HBox() {
    val iconFile = IconButton().apply {
        prefWidth = 20.0
        prefHeight = 20.0
        icon = Icons["file-manager-ico-transfer-pane-file"]
    }

    val errorFile = IconButton().apply {
        prefWidth = 20.0
        prefHeight = 20.0
        icon = Icons["file-manager-ico-transfer-pane-error"]
    }

    val uploadLabel = Label().apply {
        styleClass.addAll("medium", "file-transfer-label")
    }

    val downloadLabel = Label().apply {
        styleClass.addAll("medium", "file-transfer-label")
    }

    /**
     * Divider between the upload and download labels; the error layout removes it along with them.
     */
    val separate = Rectangle(1.0, 12.0, 0.0, true).apply {
        themeColor = Colors.GREY_80
        strokeWidth = 0.0
    }

    val errorTransferredLabel = Label().apply {
        styleClass.addAll("medium", "file-transfer-label")
    }

    init {
        styleClass.addAll("background-white")
        padding = Insets(0.0, 12.0, 0.0, 12.0)
        alignment = Pos.CENTER_LEFT
        spacing = 8.0

        // errorFile and errorTransferredLabel are left out of the row here; the state methods swap
        // them in and out later.
        children.addAll(
            iconFile,
            uploadLabel,
            separate,
            downloadLabel
        )
        // Sets the placeholder texts. Calling onLocaleChange again later also overwrites any
        // progress or count text with the placeholders.
        onLocaleChange()
    }

    /**
     * Kept so that setErrorState can tell whether any files have already been counted.
     */
    var countUploadedFiles = 0
    var countDownloadedFiles = 0

    fun onLocaleChange() {
        uploadLabel.text = localeService.tr("rda.file_transfer.general_upload_files_placeholder")
        downloadLabel.text = localeService.tr("rda.file_transfer.general_download_files_placeholder")
    }

    fun setUploadProgress(progress: Int) {
        setNormalState()
        uploadLabel.text = localeService.tr(
            "rda.file_transfer.general_upload_files",
            progress
        )
    }

    fun setDownloadProgress(progress: Int) {
        setNormalState()
        downloadLabel.text = localeService.tr(
            "rda.file_transfer.general_download_files",
            progress
        )
    }

    fun updateCountDownloadedFiles(countDownloadedFiles: Int) {
        this.countDownloadedFiles = countDownloadedFiles
        downloadLabel.text = localeService.tr("rda.file_transfer.general_download_files_count", this.countDownloadedFiles)
    }

    fun updateCountUploadedFiles(countUploadedFiles: Int) {
        this.countUploadedFiles = countUploadedFiles
        uploadLabel.text = localeService.tr("rda.file_transfer.general_upload_files_count", this.countUploadedFiles)
    }

    fun setErrorState(fileTransferState: FileTransferState) {
        // The containment check stops repeated error calls from inserting the error icon twice.
        // Index 0 keeps the icon first in the row.
        if (!children.contains(errorFile)) {
            children.removeAll(iconFile)
            children.add(0, errorFile)
        }
        // Example: with 3 uploaded and 0 downloaded, only the icon changes and the count labels
        // stay visible.
        if (countDownloadedFiles == 0 && countUploadedFiles == 0) {
            if (!children.contains(errorTransferredLabel)) {
                children.removeAll(uploadLabel, separate, downloadLabel)
                children.addAll(errorTransferredLabel)
            }

            // Any other state leaves the message text as it was.
            if (fileTransferState == FileTransferState.UPLOAD_ERROR) {
                errorTransferredLabel.text = localeService.tr("rda.file_transfer.general_upload_files_error")
            } else if (fileTransferState == FileTransferState.DOWNLOAD_ERROR) {
                errorTransferredLabel.text = localeService.tr("rda.file_transfer.general_download_files_error")
            }
        }
    }

    fun setNormalState() {
        // Reverses setErrorState, so calling this while already in the normal layout changes
        // nothing.
        if (children.contains(errorFile)) {
            children.removeAll(errorFile)
            children.add(0, iconFile)
        }
        if (children.contains(errorTransferredLabel)) {
            children.removeAll(errorTransferredLabel)
            // Re-adds the three nodes after the icon in their original init order.
            children.addAll(uploadLabel, separate, downloadLabel)
        }
    }
}
