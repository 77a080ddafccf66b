/*
 * Declares the lookups that message rendering draws on: the current user and edit window, and
 * authors such as agents, support lines and counterparts. It also covers conference and
 * notification records, file transfer state and progress, partner reports, call records and
 * tickets.
 */
package com.fenteno.desktop.domain.interactors.messagefabric

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConversationRecordEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.PartnerNotificationEntity
import com.fenteno.desktop.domain.entities.PartnerReportEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.domain.entities.tickets.TicketEntity

interface IMessageFabricInteractor {
    fun getCurrentUserID(): String
    fun getSecondsToEdit(): Int
    fun checkMessageHasComments(messageID: String): Boolean

    /**
     * Suspend lookups like this one declare nullable results, while getConference,
     * getPartnerNotification, getFileTransfer and getPartnerReport declare non-null ones.
     */
    suspend fun getAgent(agentID: String): AgentEntity?
    suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity?
    fun getTreatmentQuality(messageID: String): TreatmentQuality
    suspend fun getCounterpart(counterpartID: String): CounterpartEntity?
    fun getConference(conferenceID: String): ConferenceEntity
    fun getPartnerNotification(notificationID: String): PartnerNotificationEntity
    /**
     * The contact type decides which kind of transfer record is read for the message.
     */
    fun getFileTransfer(messageID: String, chatContactType: ChatContactType): FileTransferEntity
    /**
     * Declared non-null, so a missing path has to be expressed as a String value rather than null.
     */
    fun getChatFilePath(fileId: String): String
    fun isDownloadingTaskExist(messageId: String): Boolean
    fun isDownloadingTaskFailed(messageID: String): Boolean
    fun getLoadProgress(messageId: String): Int
    fun isUploadingTaskExist(messageId: String): Boolean
    fun getUploadProgress(messageId: String): Int
    fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity
    suspend fun getCallRecord(callID: String): ConversationRecordEntity?
    fun isRecordFileExists(messageID: String): Boolean
    /**
     * Cache and server variants are separate so callers choose which source a ticket is read from.
     */
    suspend fun getTicketFromCache(ticketId: String): TicketEntity?
    suspend fun getTicketFromServer(ticketId: String): TicketEntity?
}
