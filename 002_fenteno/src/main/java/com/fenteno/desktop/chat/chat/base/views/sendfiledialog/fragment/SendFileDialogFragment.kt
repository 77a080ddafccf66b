/*
 * Builds and drives the dialog shown before files are sent to a chat. On construction it brings
 * the stage to the front and copies the tags passed from the input field. It then turns each file
 * into a FileItemModel, whose preview and cell height depend on whether the file is a picture
 * within the preview size limit. The controller is created afterwards with this fragment. Tags
 * edited while the dialog is open stay in tagsList until sendAction turns them into MentionEntity
 * values, may compress pictures, hands everything to doSendFiles and closes the dialog.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment

import com.fenteno.desktop.app.entities.MentionEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import com.fenteno.desktop.app.enums.MentionType
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.processing.PreviewProcessing
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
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

class SendFileDialogFragment @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted val text: String,
    @Assisted val files: List<File>,
    @Assisted val initialTags: List<ChatMentionTag>,
    @Assisted val doSendFiles: (List<File>, String, List<MentionEntity>) -> Unit,
    @Assisted val requestFocus: () -> Unit,
    @Assisted private val tags: List<TagListItem>,
    @Assisted("chatId")  private val chatId: String,
    @Assisted("currentUserId")  private val currentUserId: String,
    private val sendFileDialogControllerFactory: SendFileDialogController.Factory,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val linkInteractor: ILinkInteractor,
    private val fileUtils: FileUtils,
    private val context: IApplicationContext,
    override var logService: ILogService,
): BaseFragment<SendFileDialogController>() {

    /**
     * Limit in megabytes, compared in fileIsLargeForAPreview against the file length converted to
     * megabytes.
     */
    private val maxFileSizeForPreview = 10 //10MB
    private val defaultCellHeight = 48.0

    /**
     * Declared before the init block so that it already exists when init fills it.
     */
    private val listItems = FXCollections.observableArrayList<FileItemModel>()

    /**
     * Starts from initialTags and changes only through addTag, removeTag and clearTags.
     */
    private val tagsList = mutableListOf<ChatMentionTag>()

    init {
        navigator.stageToFront()
        // Заполняем только теги переданные из окна ввода
        tagsList.addAll(initialTags)
        if (context.os == IApplicationContext.OS.MAC)
            activateFocus()
        for (file in files) {
            val isBigFile = fileIsLargeForAPreview(file)
            val processor = PreviewProcessing(file, logService)
            // Only pictures at or under the size limit get a rendered image; every other file gets
            // null.
            val preview = if (isPicture(file) && !isBigFile) processor.getImage() else null
            // The preview flag is simply whether preview is non-null. Any file without a preview
            // falls back to defaultCellHeight, so only rendered pictures use the computed height.
            listItems.add(
                FileItemModel(
                    file.name,
                    fileUtils.getFileSize(file.length()),
                    file.toURI().toString(),
                    (preview != null),
                    isBigFile,
                    preview,
                    (if (preview == null || isBigFile) defaultCellHeight else {
                        processor.getComputedHeight()
                    }),
                    processor.getComputedWidth(),
                )
            )
        }
    }

    /**
     * Initialised after the init block, so the item list is already filled when the factory
     * receives this fragment.
     */
    override val controller: SendFileDialogController = sendFileDialogControllerFactory.create(this)

    fun getItems() = listItems

    fun getAvailableTags() = tags

    fun getCurrentTagsList(): List<ChatMentionTag> = tagsList.toList()

    fun isPicture(file: File): Boolean {
        return com.fenteno.desktop.core.utils.FileUtils.getAttachedTypeFile(file.absolutePath) == AttachedFileForm.IMAGE
    }

    // Функция определения больших файлов для отрисовки
    fun fileIsLargeForAPreview(file: File): Boolean {
        val size = file.length()
        // A file of 15,728,640 bytes gives 15.0, which is over 10, so it counts as large. A file
        // of exactly 10 MB gives 10.0 and does not.
        val sizeInMb = size / 1024f / 1024f
        return (sizeInMb > maxFileSizeForPreview)
    }

    override val nameFragment: String get() = javaClass.name

    fun addTag(tag: ChatMentionTag) {
        // Blank tags are ignored. A tag counts as a duplicate only when both its text and its
        // coords match, so the same tag at different coords is kept.
        if (tag.tag.isNotBlank()) {
            // Проверяем, что тега с таким tag и coords ещё нет
            if (tagsList.none { it.tag == tag.tag && it.coords == tag.coords }) {
                tagsList.add(tag)
            }
        }
    }

    /**
     * Removes every tag with this text, whatever its coords, and returns whether any was removed.
     */
    fun removeTag(tag: String) = tagsList.removeIf { it.tag == tag }

    fun clearTags() = tagsList.clear()

    fun closeDialog() {
        navigator.closeDialog()
        // Runs after the dialog closes, so focus goes back to the caller.
        requestFocus()
    }

    fun setVisibleCompressingMenu(): Boolean {
        // Returns true as soon as one file accepts compression; an empty file list gives false.
        for (file in files) {
            if (acceptableCompressionFileExtensions(file)) {
                return true
            }
        }
        return false
    }

    fun sendAction(
        compressionType: SendFileProcessingType,
        comment: String
    ) {
        val tempComment = removeInvalidUnicodeChars(comment)
        // A comment that is only whitespace after cleaning is sent as an empty string; any other
        // comment is sent untrimmed.
        val resultComment = if (tempComment.trim().isNotEmpty()) tempComment else ""
        // Compressed pictures are written into this default downloads folder.
        val folder = preferenceInteractor.getDefaultDownloadsPath()
        // Преобразуем теги из ChatMentionTag в MentionEntity
        val newMentions = getCurrentTagsList().map { tag ->
            MentionEntity(
                id = "",
                chatId = chatId,
                mentionType = when (tag.type) {
                    com.fenteno.desktop.chat.chat.base.model.TagMentionType.PERSONAL -> MentionType.PERSONAL
                    com.fenteno.desktop.chat.chat.base.model.TagMentionType.DEPARTMENT -> MentionType.DEPARTMENT
                    com.fenteno.desktop.chat.chat.base.model.TagMentionType.ALL -> MentionType.ALL
                },
                mentionerId = currentUserId,
                mentionedUserId = tag.target,
                coords = tag.coords ?: ""
            )
        }
        // Only pictures are compressed; other files pass through unchanged and in their original
        // order.
        if (compressionType == SendFileProcessingType.WITH_COMPRESSION){
            val resultedFiles: List<File> = files.map { file ->
                if (isPicture(file)) {
                    file.compressAndSaveImage(folder)
                } else file
            }
            doSendFiles(resultedFiles, resultComment, newMentions)
        } else {
            doSendFiles(files, resultComment, newMentions)
        }
        // Runs after doSendFiles returns, in both branches.
        closeDialog()
    }

    fun openURILink(link: String) {
        val hasOpen = linkInteractor.openLink(link)
        // A link that fails to open is only logged; nothing is shown to the user.
        if (!hasOpen) logService.warning("SendFileDialogFragment", "Could not open link $link")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the controller's items and the tag list once the fragment is destroyed.
        controller.clearItems()
        clearTags() // Очищаем теги при уничтожении фрагмента
    }

    /**
     * The text, chatId and currentUserId parameters are all of type String, so the named
     * qualifiers let Dagger tell them apart. They must match the qualifiers used in the
     * constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted text: String,
            @Assisted files: List<File>,
            @Assisted tags: List<TagListItem>,
            @Assisted initialTags: List<ChatMentionTag>,
            @Assisted doSendFiles: (List<File>, String, List<MentionEntity>) -> Unit,
            @Assisted requestFocus: () -> Unit,
            @Assisted("chatId") chatId: String,
            @Assisted("currentUserId") currentUserId: String
        ): SendFileDialogFragment
    }

}
