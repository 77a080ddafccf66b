package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.chat.core.messages.models.TextMessageModel
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

class ChatMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val dateTimeUtils: IDateTimeUtils,
    private val currentUserID: String
) : IChatMessageModelFabric{

    private suspend fun createReportMessage(messageEntity: SupportLineMessageEntity, isLastRead: Boolean) : PartnerReportMessageModel{
        val isOwn = (messageEntity.authorID == currentUserID)
        val partnerReportID = parseSingleNameField(messageEntity.text, "partner_report_id")
        val partnerReport = interactor.getPartnerReport(partnerReportID, messageEntity.messageID)
        // Both the preview link and the file link are required. If either is empty, the whole
        // message fails with an exception instead of producing a model.
        if(partnerReport.pdfPreviewLink.isEmpty() || partnerReport.pdfLink.isEmpty()){
            throw Exception("No link for pdf file: ${messageEntity.messageType}")
        }
        val localMessageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val authorModel = getSupportLineAuthorModel(messageEntity.supportLineID)
        // A download or an upload in progress for this message each count as a file task.
        val isFileTaskExist = (interactor.isDownloadingTaskExist(messageEntity.messageID) || interactor.isUploadingTaskExist(messageEntity.messageID))
        val loadProgress = interactor.getLoadProgress(messageEntity.messageID)

        return PartnerReportMessageModel(messageEntity, localMessageTime, partnerReport, authorModel, isLastRead, isOwn, isFileTaskExist, loadProgress)
    }

    private suspend fun createBotTextMessage(messageEntity: MessageEntity, chatContactType: ChatContactType, isLastRead: Boolean) : TextMessageModel {
        // Filled by the "fenteno" block parser
        val body = Ref.ObjectRef<String>()
        // ObjectRef's element starts as null. Seeding it with an empty string keeps the
        // concatenation below from printing "null" when the block sets no body.
        body.element = ""

        val listMenuData = ArrayList<String>()
        val isProvidedLine = chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD

        messageEntity.text.konsumeXml().use { konsumer ->
            konsumer.child("fenteno") {
                parseBotMenuBlock(body, isProvidedLine, listMenuData, this)
            }
        }

        // The blank line is added even when no menu entries were collected, so such text ends with
        // "\n\n".
        val menuDataText = "\n\n" + listMenuData.joinToString(separator = "\n")
        val text = body.element + menuDataText

        val localMessageTime = dateTimeUtils.dateTimeToLocal(messageEntity.messageTime)
        val authorModel = getAgentAuthorModel(messageEntity.authorID)

        val messageModel = TextMessageModel(
            messageEntity,
            localMessageTime,
            authorModel,
            isLastRead,
            false,
            text,
            0,
            null,
            null,
            messageEntity.pinType
        )

        messageModel.timeToEditOrDelete = 0

        return messageModel
    }

}
