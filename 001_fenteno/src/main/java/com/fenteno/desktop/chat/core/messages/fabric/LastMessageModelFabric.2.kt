package com.fenteno.desktop.chat.core.messages.fabric

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.gitlab.mvysny.konsumexml.konsumeXml
import kotlin.jvm.internal.Ref

class LastMessageModelFabric(
    private val interactor: IMessageFabricInteractor,
    private val localeService: ILocale,
    private val logService: ILogService,
    private val emojiDecoder: IEmojiDecoder,
    private val currentUserID: String
) : ILastMessageModelFabric {

    private fun getFileComment(entity: MessageEntity): CharSequence {
        val comment: Ref.ObjectRef<String> = Ref.ObjectRef()
        // Stays empty when the message has no comment element.
        comment.element = ""
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                child("comment") {
                    comment.element = text()
                }
                // konsume-xml rejects children that were not consumed, so the remaining ones are
                // skipped.
                ignoreOtherChildren()
            }
        }
        return comment.element
    }

    private fun createFileMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        var fileTransfer: FileTransferEntity? = null
        // EntityNotCreatedException means no transfer record exists, so the parsed file name is
        // shown as is.
        try {
            fileTransfer = interactor.getFileTransfer(entity.messageID, chatContactType)
        } catch (e: EntityNotCreatedException) {
            // Ничего не делаем
        }
        val isOwn = entity.authorID == interactor.currentUserID
        val fileName: Ref.ObjectRef<String> = Ref.ObjectRef()
        fileName.element = ""
        var fileSizeInBytes: Long = 0
        entity.text.konsumeXml().use {
            it.child("fenteno") {
                child("file") {
                    // A missing or non-numeric size attribute throws here.
                    fileSizeInBytes = attributes.getValue("size").toLong()
                    fileName.element = child("name") {
                        text()
                    }
                }
                ignoreOtherChildren()
            }
        }

        // A deleted file keeps its name only when it still exists locally and someone else sent
        // it. Otherwise the localized "deleted" label is shown.
        return if (fileTransfer != null && fileTransfer.fileStatus == ChatFileStatus.DELETED) {
            if (fileTransfer.fileExist && !isOwn) {
                fileName.element
            } else {
                localeService.tr("chat.file_status_deleted_name")
            }
        } else {
            fileName.element
        }
    }

    private fun createReportMessage(entity: MessageEntity): CharSequence {
        val reportID = parseSingleNameField(entity.text, "partner_report_id")
        val reportEntity = interactor.getPartnerReport(reportID, entity.messageID)
        // An empty report name falls back to the generic report label.
        return reportEntity.reportName.ifEmpty {
            localeService.tr("messages.main_list_partner_report")
        }
    }

    private suspend fun createNotificationMessage(
        entity: MessageEntity,
        chatContactType: ChatContactType
    ): CharSequence {
        // Any failure, including an unsupported entity type, is logged and replaced by the generic
        // notification label.
        return try {
            // A history message with a null or empty owner falls through to the exception, which
            // ends in the generic label.
            val ownerUserID = if (entity is HistoryMessageEntity && entity.ownerUserId.isNotNullOrEmpty()) {
                entity.ownerUserId!!
            } else if (entity is SupportLineMessageEntity) {
                entity.ownerUserID
            } else {
                throw IllegalArgumentException("Message entity is not support line message or history message")
            }

            // For client contacts the agent is looked up by the message owner. Otherwise it is
            // looked up by the current user.
            val fromServerMessages = chatContactType == ChatContactType.CLIENT_USER
                    || chatContactType == ChatContactType.CLIENT_USER_CLOUD
            val partnerNotificationID = parseSingleNameField(entity.text, "partner_notification_id")
            val partnerNotificationEntity = interactor.getPartnerNotification(partnerNotificationID)
            val agentEntity = interactor.getAgent(if(fromServerMessages) { ownerUserID } else { currentUserID })
            val counterpartEntity = interactor.getCounterpart(agentEntity.counterpartId)
            // Newlines become spaces so the preview stays on one line.
            val theme = emojiDecoder.replaceAsciiAndUnicodeToShortNames(
                partnerNotificationEntity.replaceTags(partnerNotificationEntity.theme.replace("\n", " "), agentEntity, counterpartEntity)
            )
            val message = emojiDecoder.replaceAsciiAndUnicodeToShortNames(
                partnerNotificationEntity.replaceTags(partnerNotificationEntity.text.replace("\n", " "), agentEntity, counterpartEntity)
            )

            // The theme is preferred, then the text, then the generic label.
            theme.ifEmpty {
                message.ifEmpty {
                    localeService.tr("messages.main_list_partner_notification")
                }
            }
        } catch (e: Exception) {
            logService.error(javaClass.simpleName, "Error on create notification message $e")
            localeService.tr("messages.main_list_partner_notification")
        }
    }
}
