/*
 * Implements the message lookup contract by routing each request to one of eleven injected
 * repositories, keyed by the message, file or entity ID the caller supplies. Most methods forward
 * unchanged, and the remaining logic sits in three places. File transfers are read from a
 * support-line, peer-to-peer or conference store depending on the chat contact type. A missing
 * chat file path becomes an empty string. The record-file check asks the file repository for a
 * path and then checks it with FileUtils. The edit window is read from the full current-user
 * object on every access.
 */
package com.fenteno.desktop.domain.domain.interactors.messagefabric

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConversationRecordEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.PartnerNotificationEntity
import com.fenteno.desktop.app.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.tickets.TicketEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.core.utils.FileUtils
import javax.inject.Inject

class MessageFabricInteractor @Inject constructor(
    private val commentRepository: ICommentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val conferenceRepository: IConferenceRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val notificationRepository: IPartnerNotificationRepository,
    private val fileRepository: IFileRepository,
    private val reportRepository: IPartnerReportRepository,
    private val callRepository: ICallRepository,
    private val ticketsRepository: ITicketsRepository
) : IMessageFabricInteractor {
    override fun checkMessageHasComments(messageID: String): Boolean {
        return commentRepository.checkMessageHasComments(messageID)
    }

    override val currentUserID: String
        get() = currentUserRepository.currentUserID

    /**
     * Fetches the whole current user on each read just to take secondsToMessageEdit, whereas
     * currentUserID comes directly from the repository.
     */
    override val secondsToEdit: Int
        get() = currentUserRepository.getCurrentUser().secondsToMessageEdit

    override suspend fun getAgent(agentID: String): AgentEntity {
        return agentRepository.getAgent(agentID)
    }

    override suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity {
        return supportLineRepository.getSupportLine(supportLineID)
    }

    /**
     * Resolved by the support line repository from the message ID, not from a support line ID.
     */
    override fun getTreatmentQuality(messageID: String): TreatmentQuality {
        return supportLineRepository.getTreatmentQualityByMessageID(messageID)
    }

    override suspend fun getCounterpart(counterpartID: String): CounterpartEntity {
        return counterpartRepository.getCounterpart(counterpartID)
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }

    override fun getPartnerNotification(notificationID: String): PartnerNotificationEntity {
        return notificationRepository.getNotification(notificationID);
    }

    override fun getFileTransfer(messageID: String, chatContactType: ChatContactType): FileTransferEntity {
        // This when has no else branch and covers every ChatContactType, so adding an enum value
        // fails compilation until it is routed here. For example, COLLEAGUE_CLOUD goes to the
        // peer-to-peer transfer and SUPPORT_LINE_CLOUD to the support-line one.
        return when (chatContactType) {
            ChatContactType.SUPPORT_LINE, ChatContactType.CLIENT_USER, ChatContactType.CLIENT_USER_CLOUD, ChatContactType.SUPPORT_LINE_CLOUD ->
                fileRepository.getSupportLineFileTransfer(messageID)
            ChatContactType.BUSINESS, ChatContactType.COLLEAGUE, ChatContactType.COLLEAGUE_CLOUD, ChatContactType.BUSINESS_CLOUD ->
                fileRepository.getP2PFileTransfer(messageID)
            ChatContactType.CONFERENCE -> fileRepository.getConferenceFileTransfer(messageID)
            // NotImplementedError is an Error, not an Exception, so a caller's catch (e:
            // Exception) block will not stop it.
            ChatContactType.NONE -> throw NotImplementedError()
        }
    }

    /**
     * A null path from the repository becomes an empty string, so callers must test for emptiness
     * rather than null and cannot tell a missing path from an empty one.
     */
    override fun getChatFilePath(fileId: String) = fileRepository.getChatFilePath(fileId) ?: ""

    override fun isDownloadingTaskExist(messageId: String) = fileRepository.isDownloadingTaskExist(messageId)

    override fun isDownloadingTaskFailed(messageID: String) = fileRepository.isDownloadingTaskFailed(messageID)

    override fun getLoadProgress(messageId: String): Int {
        return fileRepository.getLoadProgress(messageId)
    }

    override fun isUploadingTaskExist(messageId: String): Boolean {
        return fileRepository.isUploadingTaskExist(messageId)
    }

    override fun getUploadProgress(messageId: String): Int {
        return fileRepository.getUploadProgress(messageId)
    }

    override fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity {
        return reportRepository.getPartnerReport(reportID, messageID)
    }

    /**
     * Only the cache is consulted, and a null result from it is returned as is.
     */
    override suspend fun getCallRecord(callID: String): ConversationRecordEntity? {
        return callRepository.getCallRecordFromCache(callID)
    }

    override fun isRecordFileExists(messageID: String): Boolean {
        // Passes the message ID as the file ID to the chat path lookup. It returns false when no
        // path comes back; otherwise the result is whatever FileUtils.isFileExists reports for
        // that path.
        return fileRepository.getChatFilePath(messageID)?.let{ FileUtils.isFileExists(it)} ?: false
    }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }

    /**
     * Goes to the server through loadTicketEntity and returns its nullable result unchanged,
     * unlike getTicketFromCache, whose result is non-null.
     */
    override suspend fun getTicketFromServer(ticketId: String): TicketEntity? {
        return ticketsRepository.loadTicketEntity(ticketId)
    }
}
