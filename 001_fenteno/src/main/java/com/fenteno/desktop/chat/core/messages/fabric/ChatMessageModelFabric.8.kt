package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.NotificationPartnerModel
import com.fenteno.desktop.chat.core.messages.models.SystemTextMessageModel
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.imageloader.utils.getImageFileInfo
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.konsumeXml
import java.io.File

/**
 * Builds chat message models from stored entities. A message is treated as the user's own when its
 * author id equals currentUserID.
 */
class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val dateTimeUtils: IDateTimeUtils,
    private val fileUtils: FileUtils,
    private val emojiDecoder: IEmojiDecoder,
    private val currentUserID: String,
    private val secondsToEdit: Int,
) : IChatMessageModelFabric {

    private suspend fun createNotificationMessage(
        messageEntity: SupportLineMessageEntity,
        chatContactType: ChatContactType,
        isLastRead: Boolean,
    ): NotificationPartnerModel {
        // On client-user lines the tags are filled from the message owner's agent data. On other
        // lines they use the current user's data.
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
        // The notification id is read from the "partner_notification_id" field of the message
        // text.
        val notificationID = parseSingleNameField(messageEntity.text, "partner_notification_id")
        var user: AgentEntity
        if (isProvidedLine){
            user = interactor.getAgent(messageEntity.ownerUserID)
        }else{
            user = interactor.getAgent(currentUserID)
        }
        val notification = interactor.getPartnerNotification(notificationID)
        val counterpart = interactor.getCounterpart(user.counterpartId)
        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)


        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)

        val text = notification.replaceTags(notification.descriptionHint, user, counterpart)
        val link = notification.replaceTags(notification.descriptionLink, user, counterpart, true)
        // Only theme and hint are converted to emoji short names. Text and link keep their
        // characters as they are.
        val theme = emojiDecoder.replaceAsciiAndUnicodeToShortNames(notification.replaceTags(notification.theme, user, counterpart))
        val hint = emojiDecoder.replaceAsciiAndUnicodeToShortNames(notification.replaceTags(notification.text, user, counterpart))

        val notificationMessageModel = NotificationPartnerModel(
            messageEntity,
            messageTime,
            authorModel,
            isLastRead,
            notification.id,
            text,
            link,
            theme,
            hint
        )
        return notificationMessageModel
    }

    private suspend fun createFileMessage(
        messageEntity: MessageEntity,
        chatContactType: ChatContactType,
        chatId: String,
        isLastRead: Boolean,
        fileTransferId: String?,
    ): FileMessageModel {
        // With no transfer id given, the message id is used as the transfer key for every lookup
        // below.
        val fileTransferID = fileTransferId ?: messageEntity.messageID
        val isOwnMessage = messageEntity.authorID == currentUserID

        var from = ""
        var fileName = ""
        var fileSizeInBytes: Long = 0
        var comment: String? = null

        // The message text must be XML with a "fenteno" root. Tags that are missing keep the
        // defaults above, and unknown tags are skipped. A file size that is not numeric throws
        // NumberFormatException from toLong.
        konsumeXml(messageEntity.text).use { xml ->
            xml.child("fenteno") {
                children(Names.any()) {
                    when (localName) {
                        consts.TAG_FROM -> from = text()
                        consts.TAG_FILENAME -> fileName = text()
                        consts.TAG_FILESIZE -> fileSizeInBytes = text().toLong()
                        consts.TAG_COMMENT -> comment = text()
                        else -> skipContents()
                    }
                }
            }
        }

        val fileTransfer = interactor.getFileTransfer(fileTransferID, chatContactType)
        val chatFilePath = interactor.getChatFilePath(fileTransferID)
        // A file counts as an image only when its status is EXPIRE, or DELETED on someone else's
        // message, and the file still exists at the chat path. Any exception while reading image
        // info means it is not an image. Every other status gives false.
        val isImage = if (fileTransfer.fileStatus == ChatFileStatus.EXPIRE || (fileTransfer.fileStatus == ChatFileStatus.DELETED && !isOwnMessage)) {
            if (fileTransfer.fileExist) {
                try {
                    getImageFileInfo(File(chatFilePath))
                    true
                } catch (e: Exception) {
                    false
                }
            } else
                false
        } else {
            false
        }

        val statusString = fileTransfer.fileStatus.chatDescription()
        // An empty status description gives empty text instead of translating an empty key.
        val statusText = if (statusString.isEmpty()) "" else localeService.tr(statusString)

        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val authorModel = getAgentAuthorModel(messageEntity.authorID)
        val fileInTransmission = interactor.isDownloadingTaskExist(fileTransferID) || interactor.isUploadingTaskExist(fileTransferID)
        // Download and upload progress are added together into a single value.
        val progress = interactor.getLoadProgress(fileTransferID) + interactor.getUploadProgress(fileTransferID)

        val fileMessageModel = FileMessageModel(
            messageEntity,
            messageTime,
            fileTransfer,
            authorModel,
            isLastRead,
            isOwnMessage,
            comment ?: "",
            fileInTransmission,
            progress,
            chatFilePath,
            isImage,
            localeService.tr("chat.file_status_error"),
            localeService.tr("chat.file_status_deleted_name"),
            statusText,
            fileUtils.getFileSize(fileTransfer.fileSizeInBytes),
            pinType = messageEntity.pinType
        )

        // The edit and delete window is set after construction from secondsToEdit.
        fileMessageModel.timeToEditOrDelete = secondsToEdit

        return fileMessageModel
    }

    private suspend fun createBusinessContactSystemMessage(
        messageEntity: MessageEntity,
        isLastRead: Boolean,
    ): SystemTextMessageModel {
        val authorModel = getAgentAuthorModel(messageEntity.authorID)

        val isOwn = messageEntity.authorID == currentUserID

        // DELETE, ACCEPT and HIDE give empty text. Any type outside the business-contact set
        // throws IllegalArgumentException.
        val systemMessageText = when (messageEntity.messageType){
            ChatMessageType.BUSINESS_CONTACT_ADD -> {
                if (isOwn)
                    localeService.tr("messages.business_contact_add_own")
                else
                    localeService.tr("messages.business_contact_add_other")
            }
            ChatMessageType.BUSINESS_CONTACT_DELETE -> ""
            ChatMessageType.BUSINESS_CONTACT_CANCEL -> {
                if (isOwn)
                    localeService.tr("messages.business_contact_cancel_own")
                else
                    localeService.tr("messages.business_contact_cancel_other")
            }
            ChatMessageType.BUSINESS_CONTACT_ACCEPT -> ""
            ChatMessageType.BUSINESS_CONTACT_HIDE -> ""
            else -> throw IllegalArgumentException("Message is not BusinessContactSystemMessage: ${messageEntity.messageType}")
        }

        val messageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)

        val systemTextMessageModel = SystemTextMessageModel(
            messageEntity,
            messageTime,
            authorModel,
            isLastRead,
            false,
            systemMessageText
        )
        systemTextMessageModel.text = systemMessageText

        return systemTextMessageModel
    }

}
