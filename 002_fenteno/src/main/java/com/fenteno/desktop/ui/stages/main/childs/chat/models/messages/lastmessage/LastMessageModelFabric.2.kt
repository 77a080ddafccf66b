package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatFileStatus
import com.fenteno.desktop.domain.entities.messages.HistoryMessageEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.konsumeXml
import javax.inject.Inject

class LastMessageModelFabric {

	@Inject
	lateinit var interactor: IMessageFabricInteractor

	private fun createFileMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
		// A missing transfer record counts as not deleted, so the name parsed from the XML is
		// shown.
		val transfer = try {
			interactor.getFileTransfer(entity.messageID, chatContactType)
		} catch (e: EntityNotCreatedException) {
			null
		}
		val isMy = entity.authorID == interactor.getCurrentUserID()
		var fileName = ""
		var size = 0L
		// File name and size are carried in the message's XML body
		entity.text.konsumeXml().use {
			it.child("fenteno") {
				children(Names.any()) {
					when (localName) {
						"fileSize" -> {
							size = text().toLong()
						}
						"fileName" -> {
							fileName = text()
						}
						else -> skipContents()
					}
				}
			}
		}
		// A deleted transfer still shows the real name only when the file remains on disk and the
		// message came from someone else; otherwise it shows the deleted label.
		return if (transfer != null && transfer.fileStatus == ChatFileStatus.DELETED) {
			if (transfer.fileExist && !isMy) {
				fileName
			} else {
				tr("chat.file_status_deleted_name")
			}
		} else {
			fileName
		}
	}

	private fun createReportMessage(entity: MessageEntity): CharSequence {
		val reportID = parseSingleNameField(entity.text, "partner_report_id")
		val report = interactor.getPartnerReport(reportID, entity.messageID)
		// An empty report name falls back to the generic report label.
		return report.reportName.ifEmpty { tr("messages.main_list_partner_report") }
	}

	private suspend fun createNotificationMessage(entity: MessageEntity, chatContactType: ChatContactType): CharSequence {
		return try {
			// A history message with a non-empty owner wins; any other entity must be a
			// support-line message, or the catch below returns the generic label.
			val providerUserID = if (entity is HistoryMessageEntity && entity.ownerUserId.isNotNullOrEmpty()) {
				entity.ownerUserId!!
			} else {
				if (entity !is SupportLineMessageEntity) {
					throw IllegalArgumentException("Message entity is not support line message or history message")
				}
				entity.ownerUserID
			}
			val isProvideLine =
				chatContactType == ChatContactType.CLIENT_USER || chatContactType == ChatContactType.CLIENT_USER_CLOUD
			val notificationID = parseSingleNameField(entity.text, "partner_notification_id")
			val notification = interactor.getPartnerNotification(notificationID)
			// Client-user lines resolve the agent from the message owner; other lines use the
			// current user.
			val agent = interactor.getAgent(if (isProvideLine) providerUserID else getCurrentUserID())
			val counterpart = interactor.getCounterpart(agent.counterpartId)
			// Newlines become spaces so the preview stays on one line.
			val theme = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(
				notification.replaceTags(
					notification.theme.replace(
						"\n",
						" ",
					), agent, counterpart
				)
			)
			val text = EmojiDecoder.replaceAsciiAndUnicodeToShortNames(
				notification.replaceTags(
					notification.text.replace(
						"\n",
						" ",
					), agent, counterpart
				)
			)
			// Falls back from theme to text to the generic notification label.
			theme.ifEmpty { text.ifEmpty { tr("messages.main_list_partner_notification") } }
		} catch (e: Exception) {
			LogUtils.error(javaClass.simpleName, "Error on create notification message $e")
			tr("messages.main_list_partner_notification")
		}
	}

}
