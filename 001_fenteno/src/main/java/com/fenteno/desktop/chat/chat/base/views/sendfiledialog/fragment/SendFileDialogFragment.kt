/*
 * Backs the dialog that confirms sending dropped or picked files with an optional comment. On
 * creation it brings the stage to the front (and also activates focus on macOS), then builds one
 * list model per file, decoding a preview image only for pictures up to the size limit. The
 * controller is created after that list is filled. sendAction cleans the comment, optionally swaps
 * pictures for compressed copies saved in the downloads folder, passes the result to the
 * doSendFiles callback, and closes the dialog before calling requestFocus. The call-site arguments
 * come in through the assisted-injection Factory.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment

import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.processing.PreviewProcessing
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.SendFileProcessingType
import com.fenteno.desktop.core.utils.removeInvalidUnicodeChars
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.imageloader.utils.acceptableCompressionFileExtensions
import com.fenteno.desktop.imageloader.utils.compressAndSaveImage
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.platform.utils.platform.macos.activateFocus
import com.fenteno.desktop.ui.fragments.BaseFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.File
import javafx.collections.FXCollections
import javafx.collections.ObservableList

class SendFileDialogFragment @AssistedInject constructor(
        @Assisted private val navigator: IChatNavigator,
        @Assisted val text: String,
        @Assisted val files: List<File>,
        @Assisted val doSendFiles: (files: List<File>, comment: String) -> Unit,
        @Assisted val requestFocus: () -> Unit,
        private val sendFileDialogControllerFactory: SendFileDialogController.Factory,
        private val preferenceInteractor: ILocalPreferenceInteractor,
        private val linkInteractor: ILinkInteractor,
        private val fileUtils: FileUtils,
        private val context: IApplicationContext,
        override var logService: ILogService,
) : BaseFragment<SendFileDialogController>() {

        /**
         * The limit is in megabytes; files larger than this get no image preview.
         */
        private val maxFileSizeForPreview = 10

        private val defaultCellHeight = 48.0

        private val listItems = FXCollections.observableArrayList<FileItemModel>()

        init {

                this.navigator.stageToFront()

                if (context.os == IApplicationContext.OS.MAC) {
                        activateFocus()
                }

                files.forEach {
                        val isBigFile = fileIsLargeForAPreview(it)

                        val processing = PreviewProcessing(it, logService)

                        // Decoding is only tried for small pictures. isImage depends on whether
                        // decoding succeeded, so a picture that fails to decode or is too large is
                        // shown as a plain file row.
                        val image = if (isPicture(it) && !isBigFile) processing.getImage() else null
                        // The cell height uses the preview's computed height only when there is an
                        // image, otherwise 48. The width always comes from the processing object.
                        listItems.add(FileItemModel(
                                fileName = it.name,
                                fileSize = fileUtils.getFileSize(it.length()),
                                fileUri = it.toURI().toString(),
                                isImage = image != null,
                                isBigFile = isBigFile,
                                image = image,
                                heightCell = if (image != null && !isBigFile) processing.computedHeight else defaultCellHeight,
                                widthCell = processing.computedWidth
                        ))
                }

        }

        // created after the items are filled in
        override val controller = sendFileDialogControllerFactory.create(this)

        fun isPicture(file: File): Boolean {
                // This classifies the file by its path using the core FileUtils type, a different
                // class from the injected fileUtils.
                return com.fenteno.desktop.core.utils.FileUtils.getAttachedTypeFile(file.absolutePath) == AttachedFileForm.IMAGE
        }

        fun fileIsLargeForAPreview(file: File): Boolean {
                // The size is converted from bytes to megabytes. For example, 15,728,640 bytes is
                // 15.0 MB, which is over the limit, while exactly 10.0 MB is not, because the
                // comparison is strict.
                val mbSize = file.length().toFloat() / 1024f / 1024f

                return mbSize > maxFileSizeForPreview
        }

        override val nameFragment get() = this::class.java.name

        fun getItems(): ObservableList<FileItemModel> {
                return listItems
        }

        fun closeDialog() {
                this.navigator.closeDialog()
                requestFocus()
        }

        fun setVisibleCompressingMenu(): Boolean {

                // Returns true as soon as one file is accepted for compression.
                return files.any {
                        acceptableCompressionFileExtensions(it)
                }
        }

        fun sendAction(compressionType: SendFileProcessingType, comment: String) {

                // A whitespace-only comment becomes an empty string; any other comment is kept
                // untrimmed. For example, "  " gives "" and " hi " stays " hi ".
                val cleanComment = comment.removeInvalidUnicodeChars().let {
                        if (it.trim().isNotEmpty()) it else null
                } ?: ""

                val storageFolder = preferenceInteractor.getDefaultDownloadsPath()

                // Only pictures are replaced by their compressed copies; other files pass through
                // unchanged, and the list order is kept.
                if (compressionType == SendFileProcessingType.WITH_COMPRESSION) {
                        val resultedFiles = mutableListOf<File>()
                        files.forEach {
                                val resultFile = if (isPicture(it)) {
                                        compressAndSaveImage(it, storageFolder)
                                } else {
                                        it
                                }

                                resultedFiles.add(resultFile)
                        }

                        doSendFiles(resultedFiles.toList(), cleanComment)
                } else {
                        doSendFiles(files, cleanComment)
                }


                // The dialog closes only after doSendFiles returns.
                closeDialog()
        }

        fun openURILink(link: String) {
                val linkOpenResult = linkInteractor.openLink(link)

                // A failed open is only logged; the user is not told.
                if (!linkOpenResult) logService.warning("SendFileDialogFragment", "Could not open link $link")
        }

        override fun onDestroy() {
                super.onDestroy()

                // The controller's items are cleared after the base fragment's own teardown.
                controller.clearItems()
        }

        /**
         * Dagger generates this factory; it combines the five call-site arguments with the
         * injected dependencies.
         */
        @AssistedFactory
        interface Factory {

                fun create(
                        @Assisted navigator: IChatNavigator,
                        @Assisted text: String,
                        @Assisted files: List<File>,
                        @Assisted doSendFiles: (files: List<File>, comment: String) -> Unit,
                        @Assisted requestFocus: () -> Unit,
                ): SendFileDialogFragment

        }
}
