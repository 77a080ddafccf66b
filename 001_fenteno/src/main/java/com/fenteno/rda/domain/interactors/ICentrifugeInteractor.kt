/*
 * Declares one suspend handler per protobuf message type in RemoteAccessMessageOuterClass: remote
 * access requests and answers, desktop start, end, bad, excess, connection-end and canceled
 * notices, password-connect requests and answers, and user info updates. Each handler takes the
 * message along with a recipientId string.
 */
package com.fenteno.rda.domain.interactors

import com.fenteno.rda.entities.NoIpEndpointEntity
import unnamed.RemoteAccessMessageOuterClass.CanConnectByPasswordAnswer
import unnamed.RemoteAccessMessageOuterClass.CanConnectByPasswordRequest
import unnamed.RemoteAccessMessageOuterClass.RdaBad
import unnamed.RemoteAccessMessageOuterClass.RdaCanceled
import unnamed.RemoteAccessMessageOuterClass.RdaConEnd
import unnamed.RemoteAccessMessageOuterClass.RdaEnd
import unnamed.RemoteAccessMessageOuterClass.RdaExcess
import unnamed.RemoteAccessMessageOuterClass.RdaGetStartRemoteDesktop
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessAnswer
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessRequest
import unnamed.RemoteAccessMessageOuterClass.UpdateInfoUser

interface ICentrifugeInteractor {
    suspend fun handleRdaGetQueryMessage(request: RemoteAccessRequest, recipientId: String)
    /**
     * The only handler that also takes a NoIpEndpointEntity list, matching
     * IAnonymousInteractor.rdaEndpoint.
     */
    suspend fun handleRdaGetAnswerMessage(
        answer: RemoteAccessAnswer,
        recipientId: String,
        rdaEndpoint: List<NoIpEndpointEntity>
    )
    suspend fun handleRdaGetStartRemoteDesktop(
        startRemoteDesktop: RdaGetStartRemoteDesktop,
        recipientId: String
    )
    suspend fun handleRdaEndMessage(rdaEnd: RdaEnd, recipientId: String)
    suspend fun handleRdaBadMessage(rdaBad: RdaBad, recipientId: String)
    suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess, recipientId: String)
    suspend fun handleRdaConnectionEndMessage(rdaConEnd: RdaConEnd, recipientId: String)
    /**
     * The parameter named rdaConEnd carries an RdaCanceled, not an RdaConEnd.
     */
    suspend fun handleRdaCanceledMessage(rdaConEnd: RdaCanceled, recipientId: String)
    /**
     * Request half of the password-connect pair; the answer is handled by
     * handleCanConnectByPasswordAnswerMessage.
     */
    suspend fun handleCanConnectByPasswordRequestMessage(
        canConnectByPasswordRequest: CanConnectByPasswordRequest,
        recipientId: String
    )

    suspend fun handleCanConnectByPasswordAnswerMessage(
        canConnectByPasswordAnswer: CanConnectByPasswordAnswer,
        recipientId: String
    )

    /**
     * Inbound UpdateInfoUser; IAnonymousInteractor.sendUpdateUserInfo takes an AgentRDAEntity
     * instead.
     */
    suspend fun handleUpdateUserInfo(updateInfoUser: UpdateInfoUser, recipientId: String)
}
