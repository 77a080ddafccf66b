/*
 * Backs the message-rendering lookups by routing each request to one of eleven injected
 * repositories: comments, current user, agents, counterparts, conferences, support lines,
 * notifications, files, partner reports, calls and tickets. Most methods forward one call and
 * return its result unchanged. The exceptions add small logic: the edit window is read from the
 * current user record and file transfers are chosen by contact type. A missing chat file path
 * becomes an empty string, record existence is checked on disk via FileUtils, and call records
 * come only from cache. No state is held between calls.
 */
package com.fenteno.desktop.domain.interactors.messagefabric

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.call.ICallRepository
import com.fenteno.desktop.data.repositories.comment.ICommentRepository
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConversationRecordEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity
import com.fenteno.desktop.utils.FileUtils

class MessageFabricInteractor(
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

    override fun getCurrentUserID(): String {
        return currentUserRepository.getCurrentUserID()
    }

    /**
     * The value comes from the current user record fetched on each call rather than being kept
     * here.
     */
    override fun getSecondsToEdit(): Int {
        return currentUserRepository.getCurrentUser().secondsToMessageEdit
    }

    override suspend fun getAgent(agentID: String): AgentEntity? {
        return agentRepository.getAgent(agentID)
    }

    override suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity? {
        return supportLineRepository.getSupportLine(supportLineID)
    }

    /**
     * Treatment quality is resolved by message ID through the support line repository, not by a
     * support line ID.
     */
    override fun getTreatmentQuality(messageID: String): TreatmentQuality {
        return supportLineRepository.getTreatmentQualityByMessageID(messageID)
    }

    override suspend fun getCounterpart(counterpartID: String): CounterpartEntity? {
        return counterpartRepository.getCounterpart(counterpartID)
    }

    override fun getConference(conferenceID: String): ConferenceEntity {
        return conferenceRepository.getConference(conferenceID)
    }

    override fun getPartnerNotification(notificationID: String): PartnerNotificationEntity {
        return notificationRepository.getNotification(notificationID)
    }

    /**
     * The when is used as the return value, so it must be exhaustive over ChatContactType; a new
     * enum constant will not compile until it is routed here.
     */
    override fun getFileTransfer(messageID: String, chatContactType: ChatContactType): FileTransferEntity {
        return when (chatContactType) {
            // Support line and client user chats, in both plain and cloud variants, share the
            // support line transfer store.
            ChatContactType.SUPPORT_LINE, ChatContactType.CLIENT_USER,
            ChatContactType.CLIENT_USER_CLOUD, ChatContactType.SUPPORT_LINE_CLOUD -> {
                fileRepository.getSupportLineFileTransfer(messageID)
            }
            // Business and colleague chats, plain or cloud, read from the P2P transfer store.
            ChatContactType.BUSINESS, ChatContactType.COLLEAGUE,
            ChatContactType.COLLEAGUE_CLOUD, ChatContactType.BUSINESS_CLOUD -> {
                fileRepository.getP2PFileTransfer(messageID)
            }
            // Conference messages use their own transfer store.
            ChatContactType.CONFERENCE -> {
                fileRepository.getConferenceFileTransfer(messageID)
            }
            // NONE has no transfer store, so asking for it throws NotImplementedError rather than
            // returning a placeholder entity.
            ChatContactType.NONE -> {
                throw NotImplementedError()
            }
        }
    }

    override fun getChatFilePath(fileId: String): String {
        // The repository may return null; the elvis turns that into an empty string to satisfy the
        // non-null contract.
        return fileRepository.getChatFilePath(fileId) ?: ""
    }

    override fun isDownloadingTaskExist(messageId: String): Boolean {
        return fileRepository.isDownloadingTaskExist(messageId)
    }

    override fun isDownloadingTaskFailed(messageID: String): Boolean {
        return fileRepository.isDownloadingTaskFailed(messageID)
    }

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
     * Reads only the cached call record; nothing here falls back to loading it, so a record not
     * yet cached is not fetched by this method.
     */
    override suspend fun getCallRecord(callID: String): ConversationRecordEntity? {
        return callRepository.getCallRecordFromCache(callID)
    }

    /**
     * Checks two things in turn: that the file repository knows a path for this message, then that
     * a file exists there; a null path answers false without touching the disk.
     */
    override fun isRecordFileExists(messageID: String): Boolean {
        val path = fileRepository.getChatFilePath(messageID)
        return if (path != null) {
            FileUtils.isFileExists(path)
        } else {
            false
        }
    }

    /**
     * Cache read only; getTicketFromServer is the loading counterpart.
     */
    override suspend fun getTicketFromCache(ticketId: String): TicketEntity? {
        return ticketsRepository.getTicketFromCache(ticketId)
    }

    /**
     * Delegates to loadTicketEntity, the repository's loading path, instead of its cache.
     */
    override suspend fun getTicketFromServer(ticketId: String): TicketEntity? {
        return ticketsRepository.loadTicketEntity(ticketId)
    }

}
