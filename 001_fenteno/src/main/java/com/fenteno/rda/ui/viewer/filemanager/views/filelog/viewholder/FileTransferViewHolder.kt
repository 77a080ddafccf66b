/*
 * Renders one row of a JavaFX file transfer log. The row shows a 48px preview or extension badge
 * with a progress indicator laid over it, plus the file name, size, state text and time. setItems
 * maps a FileTransferModel onto these nodes: it picks a localized state message and, for completed
 * transfers whose name guesses to an image type, loads a preview from disk. The progress
 * indicator's timer runs only while the model is uploading or downloading. currentModel keeps the
 * last bound model so that a click on the indicator can stop the timer and fire
 * CancelDownloadEvent for that model.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.viewholder

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.core.utils.FileUtils
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.ui.viewer.filemanager.events.CancelDownloadEvent
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.previewimage.PreviewImage
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.control.progressindicator.ProgressIndicator
import com.fenteno.rda.utils.formatFileSize
import com.fenteno.rda.utils.formatTime
import com.fenteno.rda.utils.isImageExtension

import java.io.File
import java.net.URLConnection

import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

import org.joda.time.format.DateTimeFormat

class FileTransferViewHolder(private val shouldUseFileProtocol: Boolean,
                             private val localeService: ILocale
) : StackPane() {

    /**
     * Called from init, which is declared after every property, so progressIndicator is already
     * built when the listeners attach.
     */
    fun bindListeners() {
        // The timer stops first, and the event then carries whatever model was bound when the
        // click happened; before any setItems call, nothing is fired.
        progressIndicator.setOnMouseClicked {
            onDestroy()
            currentModel?.let {
                this.fireEvent(CancelDownloadEvent(it))
            }
        }
        // Keeps the indicator's own hover look in step with the mouse hovering over it.
        progressIndicator.hoverProperty().addListener { value, oldValue, newValue -> progressIndicator.setHoverState(newValue) }
    }

    private val container = AnchorPane().apply {
        setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    private val preview = PreviewImage().apply {
        prefWidth = 48.0
        prefHeight = 48.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    /**
     * minWidth also serves as the text budget in shortenFileName: 270 - 10 = 260 px at FONT_14.
     */
    private val fileName = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 46.0)
        minWidth = 270.0
    }

    private val fileTransferSize = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        prefWidth = 160.0
        AnchorPane.setTopAnchor(this, 25.0)
        AnchorPane.setLeftAnchor(this, 56.0)
    }

    private val stateTransfer = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    private val timeTransfer = Label().apply {
        styleClass.addAll("size-14", "color-grey-60")
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    private val previewEmptyPane = StackPane().apply {
        styleClass.addAll("empty-pane-border")
        prefWidth = 48.0
        prefHeight = 48.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    private val extensionLabel = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
    }

    /**
     * If the icon lookup returns null, image stays null and the icon shows nothing even when it is
     * made visible.
     */
    private val errorIcon = ImageView().apply {
        val icon = Icons["file-manager-file-log-error-state"]
        image = icon?.activeImage
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val progressIndicator = ProgressIndicator().apply {
        minWidth = 32.0
        maxWidth = 32.0
        minHeight = 32.0
        maxHeight = 32.0
    }

    /**
     * Null until the first setItems call, and replaced on every later bind.
     */
    private var currentModel: FileTransferModel? = null

    init {
        maxHeight = 97.0
        minHeight = 97.0
        minWidth = 0.0
        // Both children share the 48px box; setItems makes them mutually exclusive, showing the
        // indicator while loading and the extension label otherwise.
        previewEmptyPane.children.addAll(extensionLabel, progressIndicator)
        // preview is added after previewEmptyPane at the same anchors, so a visible preview is
        // drawn over the empty box.
        container.children.addAll(fileTransferSize, fileName, stateTransfer, timeTransfer, previewEmptyPane, preview, errorIcon)
        children.addAll(container)

        bindListeners()
    }

    private fun getPreviewImage(path: String): Image? {
        val url = if (shouldUseFileProtocol) "file://$path" else path
        return try {
            ImageUtils.loadScaledImage(File(url), 48.0, 48.0, false)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun setItems(model: FileTransferModel) {
        currentModel = model
        val isLoading = isLoading(model)
        var fileExt = ""
        // Despite its name, fileExt ends up holding the localized state message that is shown in
        // stateTransfer, not an extension.
        val previewImage = when (model.stateTransfer) {
            FileTransferState.UPLOAD_COMPLETED -> {
                fileExt = localeService.tr("rda.file_transfer.file_log.view_holder.state.upload_completed")
                // Uploads are previewed from their source folder (pathFrom), while downloads use
                // the destination folder (pathTo).
                val fileFullPath = model.pathFrom + File.separator + model.name
                // The content type is guessed from the file name alone, so a misnamed file decides
                // whether a load is attempted.
                val type = URLConnection.guessContentTypeFromName(model.name)
                if (isImageExtension(type)) {
                    getPreviewImage(fileFullPath)
                } else {
                    null
                }
            }

            FileTransferState.DOWNLOAD_COMPLETED -> {
                fileExt = localeService.tr("rda.file_transfer.file_log.view_holder.state.download_completed")
                val fileFullPath = model.pathTo + File.separator + model.name
                val type = URLConnection.guessContentTypeFromName(model.name)
                if (isImageExtension(type)) {
                    getPreviewImage(fileFullPath)
                } else {
                    null
                }
            }

            FileTransferState.UPLOAD_ERROR,
            FileTransferState.DOWNLOAD_ERROR -> {
                // OPEN_FILE and CREATE_FILE share one message, and every other error type gets the
                // generic text.
                fileExt = when (model.errorType) {
                    FileTransferErrorType.OPEN_FILE,
                    FileTransferErrorType.CREATE_FILE -> localeService.tr("rda.file_transfer.file_log.view_holder.state.error_open_file")
                    else -> localeService.tr("rda.file_transfer.file_log.view_holder.state.error")
                }
                null
            }

            FileTransferState.DOWNLOADING -> {
                fileExt = localeService.tr("rda.file_transfer.file_log.view_holder.state.downloading")
                null
            }

            FileTransferState.UPLOADING -> {
                fileExt = localeService.tr("rda.file_transfer.file_log.view_holder.state.uploading")
                null
            }
        }

        // A preview only counts when an Image came back and did not flag a load error.
        val isImage = previewImage != null && !previewImage.errorProperty().value
        // Loading shows only the indicator; otherwise the preview shows if there is an image, else
        // the extension label.
        preview.isVisible = !isLoading && isImage
        extensionLabel.isVisible = !isLoading && !isImage

        progressIndicator.isVisible = isLoading

        // The error icon is set apart from the other flags and appears only for the two error
        // states.
        errorIcon.isVisible = model.stateTransfer in arrayOf(
            FileTransferState.UPLOAD_ERROR,
            FileTransferState.DOWNLOAD_ERROR
        )

        // The timer is started or stopped on every bind, so a reused holder that moves from
        // loading to a finished state stops its timer.
        if (isLoading) {
            progressIndicator.startTimer()
        } else {
            progressIndicator.stopTimer()
        }

        preview.setPreviewImage(previewImage)
        extensionLabel.text = model.extension
        fileName.text = shortenFileName(model.name, model.extension)
        val transferredSize = formatFileSize(model.sizeTransferred, FileType.DOCUMENT)
        val allSize = formatFileSize(model.size, FileType.DOCUMENT)
        // Finished transfers show only the total size; every other state shows the localized
        // subtitle filled with transferred and total sizes.
        fileTransferSize.text =
            if (model.stateTransfer == FileTransferState.UPLOAD_COMPLETED || model.stateTransfer == FileTransferState.DOWNLOAD_COMPLETED) {
                allSize
            } else {
                localeService.tr("rda.file_transfer_file_log.subtitle", transferredSize, allSize)
            }
        // Only hours and minutes are shown, so the date is not visible.
        timeTransfer.text = formatTime(model.timeTransfer, DateTimeFormat.forPattern("HH:mm"))
        stateTransfer.text = fileExt
        progressIndicator.setStartProgress(model.progress)
    }

    // Drops characters from the end of the base name until "name...ext" fits the label width.
    private fun shortenFileName(text: String, ext: String): String {
        // Names that already fit within 260 px are returned unchanged, extension included.
        if (computeTextWidth(FontUtils.FONT_14, text, 0.0) <= fileName.minWidth - 10) {
            return text
        }

        // Only the base name from splitFileName is trimmed; the ext argument, taken from
        // model.extension, is appended unchanged.
        val (name, _) = FileUtils.splitFileName(text)
        var shortName = name
        // Every candidate is measured again, so the cost grows with the name's length. For
        // "quarterly_report.pdf" the candidates run "quarterly_report...pdf",
        // "quarterly_repor...pdf" and so on, down to "q...pdf".
        while (shortName.isNotEmpty()) {
            val newFileName = "$shortName...$ext"
            if (computeTextWidth(FontUtils.FONT_14, newFileName, 0.0) <= fileName.minWidth - 10) {
                return newFileName
            }
            shortName = shortName.dropLast(1)
        }
        // Reached when even a single character plus the ellipsis and extension is too wide.
        return "...$ext"
    }

    /**
     * Only the two in-progress states count as loading; completed and error states do not.
     */
    private fun isLoading(item: FileTransferModel) =
        item.stateTransfer == FileTransferState.UPLOADING || item.stateTransfer == FileTransferState.DOWNLOADING

    /**
     * Besides the click handler, owners of the row can call this to stop the indicator's timer
     * when the row is discarded.
     */
    fun onDestroy() {
        progressIndicator.stopTimer()
    }
}
