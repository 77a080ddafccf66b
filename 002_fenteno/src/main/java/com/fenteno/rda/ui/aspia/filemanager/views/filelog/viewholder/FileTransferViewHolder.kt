/*
 * Shows one row of a file-transfer log: a 48x48 thumbnail or extension box, the name, the size
 * progress, a state line, a time and an error icon, all laid out in an AnchorPane inside this
 * StackPane. setItems is the entry point and may be called again to rebind. It stores the model
 * and picks the state text. For completed transfers whose name guesses as an image type, it loads
 * a scaled thumbnail. Whether the transfer is in progress and whether an image loaded decide which
 * of the thumbnail, extension label and spinning progress indicator is visible. Clicking the
 * indicator stops its timer and fires a CancelDownloadEvent for the last bound model.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.viewholder

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferState
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.ui.aspia.filemanager.events.CancelDownloadEvent
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.previewimage.PreviewImage
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.control.progressindicator.ProgressIndicator
import com.fenteno.rda.utils.formatFileSize
import com.fenteno.rda.utils.formatTime
import com.fenteno.rda.utils.isImageExtension
import java.io.File
import java.net.URLConnection
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import org.joda.time.format.DateTimeFormat

class FileTransferViewHolder(private val shouldUseFileProtocol: Boolean) : StackPane() {

    private val container: AnchorPane = AnchorPane().apply {
        StackPane.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    /**
     * Shares the top-left anchor with previewEmptyPane, so the two overlap. It is added to the
     * container after previewEmptyPane, so it is drawn on top of it.
     */
    private val preview: PreviewImage = PreviewImage().apply {
        // These sizes are applied to the holder itself
        this@FileTransferViewHolder.prefWidth = 48.0
        this@FileTransferViewHolder.prefHeight = 48.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    /**
     * The left anchor of 56 leaves 8 pixels after the 48-wide preview column. fileTransferSize
     * uses the same anchor.
     */
    private val fileName: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        prefWidth = 140.0
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setLeftAnchor(this, 56.0)
    }

    private val fileTransferSize: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
        prefWidth = 160.0
        AnchorPane.setTopAnchor(this, 25.0)
        AnchorPane.setLeftAnchor(this, 56.0)
    }

    private val stateTransfer: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-90")
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    private val timeTransfer: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-60")
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    private val previewEmptyPane: StackPane = StackPane().apply {
        styleClass.addAll("empty-pane-border")
        prefWidth = 48.0
        prefHeight = 48.0
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }

    private val extensionLabel: Label = Label().apply {
        styleClass.addAll("size-14", "color-grey-80")
    }

    private val errorIcon: ImageView = ImageView().apply {
        image = Icons.get("file-manager-file-log-error-state")?.activeImage
        AnchorPane.setTopAnchor(this, 8.0)
        AnchorPane.setRightAnchor(this, 0.0)
    }

    private val progressIndicator: ProgressIndicator = ProgressIndicator().apply {
        minWidth = 32.0
        maxWidth = 32.0
        minHeight = 32.0
        maxHeight = 32.0
    }

    /**
     * The model from the latest setItems call, used by the cancel click. It is null until the
     * first bind, and then the click only stops the timer.
     */
    private var currentModel: FileTransferModel? = null


    init {
        maxHeight = 97.0
        minHeight = 97.0
        minWidth = 0.0
        // The extension label and the progress indicator sit centred in the bordered box, and
        // setItems shows one of them.
        previewEmptyPane.children.addAll(extensionLabel, progressIndicator)
        container.children.addAll(
            fileTransferSize,
            fileName,
            stateTransfer,
            timeTransfer,
            previewEmptyPane,
            preview,
            errorIcon
        )
        children.addAll(container)
        bindListeners()
    }

    fun bindListeners() {
        // The timer is stopped before the event is fired, so the indicator stops spinning even if
        // no model is bound.
        progressIndicator.onMouseClicked = EventHandler<MouseEvent> {
            onDestroy()
            currentModel?.let { fireEvent(CancelDownloadEvent(it)) }
        }
        progressIndicator
            .hoverProperty()
            .addListener { _, _, newValue ->
                progressIndicator.setHoverState(newValue)
            }
    }

    private fun getPreviewImage(path: String): Image? {
        val url = if (shouldUseFileProtocol) "file://$path" else path
        return try {
            ImageUtils.loadScaledImage(
                File(url),
                48.0,
                48.0,
                false
            )
        } catch (exception: IllegalArgumentException) {
            // Only an IllegalArgumentException from the loader is turned into "no thumbnail".
            // Other exceptions propagate out of setItems.
            null
        }
    }

    fun setItems(model: FileTransferModel) {
        currentModel = model

        val isLoading = isLoading(model)
        val isImage: Boolean
        val previewImage: Image?
        var state: String = ""
        // Each branch assigns previewImage exactly once, which lets it be a val. Only the two
        // completed states attempt a thumbnail.
        when (model.stateTransfer) {
            FileTransferState.DOWNLOADING -> {
                previewImage = null
                state = tr("rda.file_transfer.file_log.view_holder.state.downloading")
            }
            FileTransferState.UPLOADING -> {
                previewImage = null
                state = tr("rda.file_transfer.file_log.view_holder.state.uploading")
            }
            FileTransferState.DOWNLOAD_COMPLETED -> {
                // A finished download is previewed from its destination folder, pathTo. A finished
                // upload is previewed from its source folder, pathFrom.
                val url = "${model.pathTo}${File.separator}${model.name}"
                // The content type is guessed from the file name alone; the file contents are not
                // read.
                val contentType = URLConnection.guessContentTypeFromName(model.name)
                previewImage = if (contentType.isImageExtension()) { getPreviewImage(url) } else null
                state = tr("rda.file_transfer.file_log.view_holder.state.download_completed")
            }
            FileTransferState.UPLOAD_COMPLETED -> {
                val url = "${model.pathFrom}${File.separator}${model.name}"
                val contentType = URLConnection.guessContentTypeFromName(model.name)
                previewImage = if (contentType.isImageExtension()) { getPreviewImage(url) } else null
                state = tr("rda.file_transfer.file_log.view_holder.state.upload_completed")
            }
            FileTransferState.ERROR -> {
                previewImage = null
                // CREATE_FILE and OPEN_FILE share one message. Every other error type falls to the
                // generic message.
                state = when(model.errorType) {
                    FileTransferErrorType.CREATE_FILE,
                    FileTransferErrorType.OPEN_FILE -> tr("rda.file_transfer.file_log.view_holder.state.error_open_file")
                    else -> tr("rda.file_transfer.file_log.view_holder.state.error")
                }
            }
        }
        // An image that loaded with Image.isError set counts as no image, so the extension label
        // is shown instead.
        isImage = previewImage != null && !previewImage.isError

        // UPLOADING shows only the indicator. A completed "a.png" with a good thumbnail shows only
        // the preview. A completed "a.txt" shows only the extension label.
        preview.visibleProperty().set(!isLoading && isImage)
        extensionLabel.visibleProperty().set(!isLoading && !isImage)
        progressIndicator.visibleProperty().set(isLoading)
        errorIcon.visibleProperty().set(model.stateTransfer == FileTransferState.ERROR)

        // The timer is set on every bind, so rebinding a row to a finished transfer stops a timer
        // that an earlier bind started.
        if (isLoading) {
            progressIndicator.startTimer()
        } else {
            progressIndicator.stopTimer()
        }

        preview.setPreviewImage(previewImage)
        extensionLabel.text = model.extension
        fileName.text = model.name

        val formattedSizeTransferred = model.sizeTransferred.formatFileSize(FileType.DOCUMENT)
        val formattedSize = model.size.formatFileSize(FileType.DOCUMENT)
        // A completed transfer shows just the total size. Any other state passes both the
        // transferred and the total size into the translated subtitle.
        fileTransferSize.text = if (model.stateTransfer == FileTransferState.UPLOAD_COMPLETED ||
                model.stateTransfer == FileTransferState.DOWNLOAD_COMPLETED) {
            formattedSize
        } else {
            tr("rda.file_transfer_file_log.subtitle", formattedSizeTransferred, formattedSize)
        }
        // The time is shown as 24-hour hours and minutes only.
        timeTransfer.text = model.timeTransfer.formatTime(DateTimeFormat.forPattern("HH:mm"))
        stateTransfer.text = state

        progressIndicator.setStartProgress(model.progress)
    }

    /**
     * Only UPLOADING and DOWNLOADING count as loading. ERROR and both completed states do not.
     */
    private fun isLoading(item: FileTransferModel) =
        item.stateTransfer == FileTransferState.UPLOADING ||
                item.stateTransfer == FileTransferState.DOWNLOADING

    /**
     * Also called by the indicator's click handler. It only stops the timer and leaves the bound
     * model and the listeners in place.
     */
    fun onDestroy() {
        progressIndicator.stopTimer()
    }
}
