/*
 * Gathers, behind one interface, the lookups that resolve what a chat message refers to and how
 * its attachments stand. It covers people, support lines, conferences, notifications, reports,
 * call records, tickets, comments, and file transfer progress and paths. Some lookups suspend and
 * must run in a coroutine, while others are plain blocking calls.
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

interface IMessageFabricInteractor {
    fun checkMessageHasComments(messageID: String): Boolean
    val currentUserID: String
    /**
     * Number of seconds during which a message may still be edited, taken from the current user.
     */
    val secondsToEdit: Int
    suspend fun getAgent(agentID: String): AgentEntity
    suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity
    fun getTreatmentQuality(messageID: String): TreatmentQuality
    suspend fun getCounterpart(counterpartID: String): CounterpartEntity
    fun getConference(conferenceID: String): ConferenceEntity
    fun getPartnerNotification(notificationID: String): PartnerNotificationEntity
    /**
     * The contact type selects which store the transfer is read from. The implementation throws
     * NotImplementedError for ChatContactType.NONE.
     */
    fun getFileTransfer(messageID: String, chatContactType: ChatContactType): FileTransferEntity
    fun getChatFilePath(fileId: String): String
    fun isDownloadingTaskExist(messageId: String): Boolean
    fun isDownloadingTaskFailed(messageID: String): Boolean
    fun getLoadProgress(messageId: String): Int
    fun isUploadingTaskExist(messageId: String): Boolean
    fun getUploadProgress(messageId: String): Int
    fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity
    /**
     * Nullable, so callers must handle a call that has no cached record.
     */
    suspend fun getCallRecord(callID: String): ConversationRecordEntity?
    fun isRecordFileExists(messageID: String): Boolean
    /**
     * The cache lookup is declared non-null while the server load below may return null, so
     * callers must handle the two differently.
     */
    suspend fun getTicketFromCache(ticketId: String): TicketEntity
    suspend fun getTicketFromServer(ticketId: String): TicketEntity?
}
