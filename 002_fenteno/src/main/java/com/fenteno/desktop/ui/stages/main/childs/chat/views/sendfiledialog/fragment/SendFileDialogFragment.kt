/*
 * Backs the dialog shown before files are sent to a chat. It builds one list model per file, with
 * a preview image for pictures up to 10 MiB. It also decides whether to offer compression, and on
 * send optionally compresses the pictures. The cleaned comment and the final files go to the
 * doSendFiles callback, and then the dialog closes and focus goes back through requestFocus. The
 * list items are filled before the controller is created, and the interactors are injected only at
 * the end of init.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.acceptableCompressionFileExtensions
import com.fenteno.desktop.base.utils.compressAndSaveImage
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.AttachedFileForm
import com.fenteno.desktop.data.enums.SendFileProcessingType
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.controller.SendFileDialogController
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.processing.PreviewProcessing
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getFileSize
import com.fenteno.desktop.utils.platform.macos.activateFocus
import com.fenteno.desktop.utils.removeInvalidUnicodeChars
import com.sun.jna.Platform
import java.io.File
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.image.Image
import javax.inject.Inject

class SendFileDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    val text: String,
    val files: List<File>,
    val doSendFiles: (List<File>, String) -> Unit,
    val requestFocus: () -> Unit,
) : AppBaseFragment<SendFileDialogController, ChatPageFragment>() {

    /**
     * Limit in MiB above which no preview image is made.
     */
    private val maxFileSizeForPreview = 10
    private val defaultCellHeight = 48.0
    private val listItems: ObservableList<FileItemModel> = FXCollections.observableArrayList()
    override val controller: SendFileDialogController

    fun getItems(): ObservableList<FileItemModel> {
        return listItems
    }

    init {
        navigator.stageToFront()
        if (Platform.isMac()) {
            activateFocus()
        }
        for (file in files) {
            val isBigFile = fileIsLargeForAPreview(file)
            val preview = PreviewProcessing(file)
            // A picture whose preview fails to load gets a null image and so is treated as a plain
            // file row.
            val picture: Image? = if (isPicture(file) && !isBigFile) preview.image else null
            getItems().add(
                FileItemModel(
                    file.name,
                    getFileSize(file.length()),
                    file.toURI().toString(),
                    isImage = picture != null,
                    isBigFile = isBigFile,
                    image = picture,
                    computedHeight = if (picture != null && !isBigFile) preview.computedHeight else defaultCellHeight,
                    computedWidth = preview.computedWidth
                )
            )
        }
        // The controller is built after listItems is filled, so it can read them right away. It is
        // built before injection, so the lateinit interactors are not set yet while its
        // constructor runs.
        controller = SendFileDialogController(this)
        ConnectApplication.logicComponent.inject(this)
    }

    fun isPicture(file: File) = FileUtils.getAttachedTypeFile(file.absolutePath) == AttachedFileForm.IMAGE


    fun fileIsLargeForAPreview(file: File): Boolean =
        (file.length() / 1024.0F / 1024.0F) > maxFileSizeForPreview

    override fun getNameFragment(): String = javaClass.name

    @Inject
    lateinit var preferenceInteractor: ILocalPreferenceInteractor

    @Inject
    lateinit var linkInteractor: ILinkInteractor

    fun closeDialog() {
        navigator.closeDialog()
        requestFocus.invoke()
    }

    fun setVisibleCompressingMenu(): Boolean {
        // The compression menu is shown if at least one file has an extension that can be
        // compressed.
        return files.any {
            it.acceptableCompressionFileExtensions()
        }
    }

    fun sendAction(compressionType: SendFileProcessingType, comment: String) {
        // A comment made only of whitespace or invalid characters becomes empty. A non-empty
        // comment is cleaned but not trimmed.
        val comment = if (comment.removeInvalidUnicodeChars().trim().isNotEmpty()) {
            comment.removeInvalidUnicodeChars()
        } else {
            ""
        }

        val storageFolder: String = preferenceInteractor.getDefaultDownloadsPath()

        when (compressionType) {
            SendFileProcessingType.WITH_COMPRESSION -> {
                val resultedFiles = arrayListOf<File>()
                // The file order is kept. Only pictures are swapped for compressed copies saved
                // under the downloads path, and all other files are sent unchanged.
                files.forEach { file ->
                    val compressed = if (isPicture(file)) {
                        file.compressAndSaveImage(storageFolder = storageFolder)
                    } else file
                    resultedFiles.add(compressed)
                }
                doSendFiles.invoke(resultedFiles.toList(), comment)
            }
            else -> {
                doSendFiles.invoke(files, comment)
            }
        }

        // The dialog closes after the files are handed off, whichever processing type was chosen.
        closeDialog()
    }

    fun openURILink(link: String) {
        if (!linkInteractor.openLink(link)) LogUtils.warning("SendFileDialogFragment", "Could not open link $link")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller's items are cleared after the base teardown.
        controller.clearItems()
    }
}
