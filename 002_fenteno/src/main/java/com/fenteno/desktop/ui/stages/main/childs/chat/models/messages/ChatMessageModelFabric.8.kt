package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.getImageFileInfo
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.io.File

/**
 * Builds chat message view models from stored entities by parsing the XML payload kept in the
 * message text.
 */
class ChatMessageModelFabric : IChatMessageModelFabric {

    private suspend fun createFileMessage(
            messageEntity: MessageEntity,
            chatContactType: ChatContactType,
            chatId: String,
            isLastRead: Boolean,
            fileTransferId: String?
    ): FileMessageModel {
        // A transfer id, when given, replaces the message id as the key for the transfer lookup,
        // the local path and progress.
        val messageId = if (fileTransferId != null) fileTransferId else messageEntity.messageID
        val isOwnMessage = messageEntity.authorID == currentUserID

        var from = ""
        var fileName = ""
        var fileSizeInBytes = 0L
        var comment: String? = null
        // The text must be XML with a "fenteno" root, and unknown children are skipped. A
        // filesize that is not a number makes toLong throw, which aborts building the model.
        messageEntity.text.konsumeXml().use {
            it.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        "from" -> { from = text().trim() }
                        "filename" -> { fileName = text().trim() }
                        "filesize" -> { fileSizeInBytes = text().trim().toLong() }
                        "comment" -> { comment = text().trim() }
                        else -> skipContents()
                    }
                }
            }
        }

        val fileTransfer = interactor.getFileTransfer(messageId, chatContactType)

        val filePath = interactor.getChatFilePath(messageId)

        // The local file is only probed as an image for expired files or files deleted by the other side
        val isImageExists: Boolean =
            if ((fileTransfer.fileStatus == ChatFileStatus.EXPIRE || (fileTransfer.fileStatus == ChatFileStatus.DELETED && !isOwnMessage)) && fileTransfer.fileExist) {
                try {
                    // Any exception while reading image info counts as "no image", so the flag
                    // becomes false instead of the error propagating.
                    getImageFileInfo(File(filePath))
                    true
                } catch (ex: Exception) {
                    false
                }
            } else {
                false
            }

        val authorModel = getAgentAuthorModel(messageEntity.authorID)
        val isTransferring = interactor.isDownloadingTaskExist(messageId) || interactor.isUploadingTaskExist(messageId)
        val transferringProgress = interactor.getLoadProgress(messageId) + interactor.getUploadProgress(messageId)
        return FileMessageModel(
                messageEntity = messageEntity,
                file = fileTransfer,
                authorModel = authorModel,
                isLastRead = isLastRead,
                isOwnMessage = isOwnMessage,
                fileName = comment ?: "",
                isTransferring = isTransferring,
                transferringProgress = transferringProgress,
                filePath = filePath,
                isImageExist = isImageExists,
                pinType = messageEntity.pinType
        ).apply { timeToEditOrDelete = secondsToEdit }
    }

    private suspend fun createBusinessContactSystemMessage(
            messageEntity: MessageEntity,
            isLastRead: Boolean
    ): SystemTextMessageModel {
        val agentModel = getAgentAuthorModel(messageEntity.authorID)
        val isOwnMessage = messageEntity.authorID == currentUserID
        val text = when (messageEntity.messageType) {
            ChatMessageType.BUSINESS_CONTACT_ADD -> if (isOwnMessage) tr("messages.business_contact_add_own") else tr("messages.business_contact_add_other")
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> if (isOwnMessage) tr("messages.business_contact_cancel_own") else tr("messages.business_contact_cancel_other")
            // These three types give a model with empty text. Any other type throws
            // IllegalArgumentException, so callers must pass only business contact messages here.
            ChatMessageType.BUSINESS_CONTACT_DELETE,
            ChatMessageType.BUSINESS_CONTACT_ACCEPT,
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${messageEntity.messageType}")
        }

        return SystemTextMessageModel(
                messageEntity = messageEntity,
                authorModel = agentModel,
                isLastRead = isLastRead,
                text = text,
                isEditingMessage = false
        ).apply { this.text = text }
    }

    private suspend fun createReportMessage(
            messageEntity: SupportLineMessageEntity,
            isLastRead: Boolean
    ): PartnerReportMessageModel {
        val isOwnMessage = messageEntity.authorID == currentUserID
        val reportID = parseSingleNameField(messageEntity.text, "partner_report_id")
        val reportEntity = interactor.getPartnerReport(reportID, messageEntity.messageID)
        // A report needs both the preview link and the full pdf link. If either is empty it throws
        // instead of producing a model.
        if (reportEntity.pdfPreviewLink.isEmpty() || reportEntity.pdfLink.isEmpty()) {
            throw Exception("No link for pdf file: ${messageEntity.messageType}")
        }
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        val isTransferring = interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID)
        val transferringProgress = interactor.getLoadProgress(messageEntity.messageID)
        return PartnerReportMessageModel(
                messageEntity = messageEntity,
                reportEntity = reportEntity,
                authorModel = authorModel,
                isLastRead = isLastRead,
                isOwnMessage = isOwnMessage,
                isTransferring = isTransferring,
                transferringProgress = transferringProgress
        )
    }

    private suspend fun createBotTextMessage(
            messageEntity: MessageEntity,
            chatContactType: ChatContactType,
            isLastRead: Boolean
    ): TextMessageModel {
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        var body = ""
        val buttonItems = arrayListOf<String>()

        messageEntity.text.konsumeXml().use {
            it.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        "body" -> { body = text().trim() }
                        "button" -> {
                            // getValue throws when an attribute is absent, so every button element
                            // must carry both title and description, even for client lines that
                            // show only the title.
                            val title = attributes.getValue("title").trim()
                            val description = attributes.getValue("description").trim()
                            // The button's inner content is skipped only after its attributes are
                            // read, so the parser moves past the element.
                            skipContents()
                            // Client lines show just the title. Other contact types get
                            // "title,description", for example "Pay,Card or cash".
                            val buttonText = if (isProvidedLine) title else "$title,$description"
                            buttonItems.add(buttonText.trim())
                        }
                        else -> skipContents()
                    }
                }
            }
        }
        // Body "Hi" with buttons "A" and "B" gives "Hi\n\nA\nB". With no buttons the "\n\n" prefix
        // is still appended after the body.
        var botMenuDataText = buttonItems.joinToString(separator = "\n", prefix = "\n\n")
        val text = body + botMenuDataText

        // Bot messages get a zero edit window, unlike file messages, which take secondsToEdit.
        return TextMessageModel(
                messageEntity,
                getAgentAuthorModel(messageEntity.authorID),
                isLastRead,
                false,
                text,
                0,
                null,
                null,
                messageEntity.pinType
        ).apply { timeToEditOrDelete = 0 }
    }

}
