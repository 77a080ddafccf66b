/*
 * Declares the suspend operations for the messages a remote desktop session exchanges over its
 * life: start, query and query answer, several kinds of failure for a session ID, end with or
 * without file transfer totals, remote desktop start, connection end, and statistics. The mutable
 * password is part of the contract, so each implementation holds it as state.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaRejectedType

interface Rda {
    suspend fun sendRdaStartMessage()

    suspend fun sendRdaQueryMessage(rdaSessionId: String)

    /**
     * Only the password is required: the defaults are empty host and path, port 0, null isSecure,
     * empty connection ID, status ALLOW and rejection type REFUSE.
     */
    suspend fun sendRdaQueryAnswerMessage(
        password: String,
        hostAddress: String = "",
        hostPort: Int = 0,
        urlPath: String = "",
        isSecure: Boolean? = null,
        connectionId: String = "",
        queryStatus: RdaQueryStatus = RdaQueryStatus.ALLOW,
        rejectedType: RdaRejectedType = RdaRejectedType.REFUSE
    )

    suspend fun sendRdaBadMessage(sessionID: String)

    suspend fun sendRdaBadRejectedMessage(sessionID: String)

    suspend fun sendRdaBadNoServiceMessage(sessionID: String)

    suspend fun sendRdaBadNoFilesMessage(sessionID: String)

    suspend fun sendRdaBadOldServiceMessage(sessionID: String)

    suspend fun sendRdaBadExcessMessage(sessionID: String)

    suspend fun sendRdaBadCancelledMessage(sessionID: String)

    suspend fun sendRdaEndWithoutFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int
    )

    /**
     * Uses the same timing fields as sendRdaEndWithoutFiles, plus counts and sizes of uploaded and
     * downloaded files.
     */
    suspend fun sendRdaEndWithFiles(
        sessionID: String,
        startTime: Long,
        endTime: Long,
        duration: Int,
        uploadFilesCount: Int,
        uploadFilesSize: Float,
        downloadFilesCount: Int,
        downloadFilesSize: Float
    )

    suspend fun sendStartRemoteDesktop(
        rdaSessionId: String,
        recipientId: String,
        supportLineId: String,
        recipientSessionID: String
    )

    suspend fun sendRdaConEnd(rdaSessionId: String)

    suspend fun rdaPrepareAndSendStatistics(statisticData: RdaStatisticData)

    var password: String
}
