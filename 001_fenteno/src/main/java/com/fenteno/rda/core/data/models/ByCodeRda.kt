/*
 * Builds protobuf RemoteAccessMessage envelopes for a remote desktop session and publishes them
 * through AnonymousRepository on the channel "user:<recipientId>". Most send methods read the
 * current user id from the repository and wrap one payload with from and to addresses. The payload
 * is a request, answer, end, cancel, excess, start-desktop, connection-end or user-info update.
 * The envelope is serialised to bytes and handed to sendMessage. Only the request, answer and
 * start-desktop paths subscribe to the channel before publishing. Session statistics take a
 * separate path: they become a StatisticsRequest passed to sendStatistics.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.core.data.enums.ConnectionType
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.repositories.AnonymousRepository
import com.fenteno.rda.core.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.core.data.services.api.requests.StatisticsTransferFile
import com.fenteno.rda.entities.AgentRDAEntity
import com.google.protobuf.ByteString
import org.joda.time.DateTime
import unnamed.RemoteAccessMessageOuterClass

/**
 * Holds what is needed to address one peer: recipientId fixes both the publish channel and the to
 * field, while password, rdaId, the connection type and the query type go into request and answer
 * payloads. password is a public var from IByCodeRda, so whatever value is set before
 * sendRdaQueryMessage is the one sent.
 */
class ByCodeRda(
      val context: IApplicationContext,
      private val anonymousRepository: AnonymousRepository,
      private val recipientId: String,
      private val connectionType: ConnectionType,
      private val rdaQueryType: RdaQueryType,
      override var password: String,
      private val rdaId: String,
      private val agentRDAEntity: AgentRDAEntity,
      private val machineCodeHost: String?
) : IByCodeRda {

    /**
     * Publish channel for every message here; it is computed once from the constructor's
     * recipientId, so it never follows the recipientId parameter of sendStartRemoteDesktop.
     */
    val channel = "user:$recipientId"

    override suspend fun sendRdaStartMessage() {
    }

    /**
     * Sends the viewer-side connection request for rdaSessionId: subscribes, builds the agent
     * profile and the request, then publishes them. The query id is the session id's UTF-8 bytes,
     * and the viewer id is the current user's id in the same form.
     */
    override suspend fun sendRdaQueryMessage(rdaSessionId: String) {
        anonymousRepository.addSubscription(channel)
        val userId = anonymousRepository.currentUserId
        // Protobuf setters reject null, so each nullable profile field is replaced with an empty
        // string; the same mapping is repeated in the answer and in the user-info update.
        val userInfo = RemoteAccessMessageOuterClass.InfoUser.newBuilder()
            .setSurname(agentRDAEntity.surname ?: "")
            .setName(agentRDAEntity.name ?: "")
            .setLastname(agentRDAEntity.lastName ?: "")
            .setPost(agentRDAEntity.post ?: "")
            .setCounterpartName(agentRDAEntity.counterpartName ?: "")
            .setDepartmentName(agentRDAEntity.departmentName ?: "")
            .setAvatarUrl(agentRDAEntity.avatarUrl ?: "")
            .build()
        // Enum ordinals are written as raw wire values, so the declaration order of ConnectionType
        // and RdaQueryType must match the numbering of the protobuf enums; reordering either enum
        // changes what the peer receives.
        val remoteAccessRequest = RemoteAccessMessageOuterClass.RemoteAccessRequest.newBuilder()
            .setQueryId(ByteString.copyFrom(rdaSessionId.toByteArray()))
            .setViewerId(ByteString.copyFrom(userId.toByteArray()))
            .setViewerVersion(context.rdaActualVersion)
            .setConnectionTypeValue(connectionType.ordinal)
            .setRequestTypeValue(rdaQueryType.ordinal)
            .setPassword(password)
            .setInfoUser(userInfo)
            .setMachineCodeHost(machineCodeHost ?: "")
            .build()
        val remoteAccessMessage = RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
            .setFrom(userId)
            .setTo(recipientId)
            .setRequest(remoteAccessRequest)
            .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Sends the host-side reply to a request: status, reject reason, WebSocket address to connect
     * to, host version, OS and total screen size. The password and connectionId parameters are not
     * read here.
     */
    override suspend fun sendRdaQueryAnswerMessage(
          password: String,
          hostAddress: String,
          hostPort: Int,
          urlPath: String,
          isSecure: Boolean?,
          connectionId: String,
          queryStatus: RdaQueryStatus,
          rejectedType: RdaRejectedType
    ) {
        anonymousRepository.addSubscription(channel)
        val rdaVersion = anonymousRepository.getRdaVersion()

        // An empty version from the repository falls back to the application's own version, so ""
        // becomes context.rdaActualVersion, while any non-empty value is sent unchanged.
        val hostVersion = rdaVersion.ifEmpty {
            context.rdaActualVersion
        }

        val userId = anonymousRepository.currentUserId


        // This when has no else branch, so adding a value to RdaRejectedType stops compilation
        // until it is mapped here.
        val rejectedTypeProto = when (rejectedType) {
            RdaRejectedType.REFUSE -> RemoteAccessMessageOuterClass.RejectType.REFUSE
            RdaRejectedType.FILES_ARE_MISSING -> RemoteAccessMessageOuterClass.RejectType.FILES_ARE_MISSING
            RdaRejectedType.OLDSERVICE -> RemoteAccessMessageOuterClass.RejectType.OLDSERVICE
            RdaRejectedType.CANNOT_CONNECT_TO_USER -> RemoteAccessMessageOuterClass.RejectType.CANNOT_CONNECT_TO_USER
        }

        val userInfo = RemoteAccessMessageOuterClass.InfoUser.newBuilder()
            .setSurname(agentRDAEntity.surname ?: "")
            .setName(agentRDAEntity.name ?: "")
            .setLastname(agentRDAEntity.lastName ?: "")
            .setPost(agentRDAEntity.post ?: "")
            .setCounterpartName(agentRDAEntity.counterpartName ?: "")
            .setDepartmentName(agentRDAEntity.departmentName ?: "")
            .setAvatarUrl(agentRDAEntity.avatarUrl ?: "")
            .build()

        // Connection details for the peer: the domain is always empty, the protocol always WS, and
        // a null isSecure is sent as false.
        val rda = RemoteAccessMessageOuterClass.RDA.newBuilder()
            .setDomain("")
            .setHost(hostAddress)
            .setPort(hostPort)
            .setProtocol(RemoteAccessMessageOuterClass.Protocol.WS)
            .setSecure(isSecure ?: false)
            .setUrl(urlPath)
            .build()

        val os = context.detectOS()

        // Any detected OS other than Windows, Linux or Mac is reported as UNKNOWN.
        val platformOs = when (os) {
            IApplicationContext.OS.WINDOWS -> RemoteAccessMessageOuterClass.PlatformOS.WINDOWS
            IApplicationContext.OS.LINUX -> RemoteAccessMessageOuterClass.PlatformOS.LINUX
            IApplicationContext.OS.MAC -> RemoteAccessMessageOuterClass.PlatformOS.MAC
            else -> RemoteAccessMessageOuterClass.PlatformOS.UNKNOWN
        }

        // Left as a builder; the generated setOsInfo accepts a builder and builds it at that call,
        // as setUpdateInfoUser does later.
        val osInfo = RemoteAccessMessageOuterClass.OSInfo.newBuilder()
            .setPlatformOs(platformOs)
            .setOsFullName(context.osFullInfo)

        // queryId comes from the constructor's rdaId rather than from a parameter, and the
        // connectionId field carries the current user's id as UTF-8 bytes. Status is again an
        // ordinal, so RdaQueryStatus order must match the protobuf enum.
        val remoteAccessAnswer =
            RemoteAccessMessageOuterClass.RemoteAccessAnswer.newBuilder()
                .setQueryId(ByteString.copyFrom(rdaId.toByteArray()))
                .setRequestTypeValue(rdaQueryType.ordinal)
                .setConnectionTypeValue(connectionType.ordinal)
                .setStatusValue(queryStatus.ordinal)
                .setRejectType(rejectedTypeProto)
                .setRda(rda)
                .setHostVersion(hostVersion)
                .setConnectionId(ByteString.copyFrom(anonymousRepository.currentUserId.toByteArray()))
                .setInfoUser(userInfo)
                .setOsInfo(osInfo)
                .setTotalMonitorWidth(context.widthScreens) // общая ширина экранов
                .setTotalMonitorHeight(context.heightScreens) // общая высота экранов

        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(userId)
                .setTo(recipientId)
                .setAnswer(remoteAccessAnswer)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }


    override suspend fun sendRdaBadMessage(sessionID: String) {

    }

    override suspend fun sendRdaBadRejectedMessage(sessionID: String) {

    }

    override suspend fun sendRdaBadNoServiceMessage(sessionID: String) {

    }

    override suspend fun sendRdaBadNoFilesMessage(sessionID: String) {

    }

    override suspend fun sendRdaBadOldServiceMessage(sessionID: String) {

    }

    /**
     * Publishes an RdaExcess payload holding only the session id. This method does not call
     * addSubscription, nor do the cancel, end and connection-end methods.
     */
    override suspend fun sendRdaBadExcessMessage(sessionID: String) {
        val userId = anonymousRepository.currentUserId
        val rdaExcess = RemoteAccessMessageOuterClass.RdaExcess
            .newBuilder()
            .setRdaSessionId(sessionID)
            .build()
        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(userId)
                .setTo(recipientId)
                .setRdaExcess(rdaExcess)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Same envelope as the excess message, carrying an RdaCanceled payload with the session id.
     */
    override suspend fun sendRdaBadCancelledMessage(sessionID: String) {
        val userId = anonymousRepository.currentUserId
        val rdaCanceled = RemoteAccessMessageOuterClass.RdaCanceled
            .newBuilder()
            .setRdaSessionId(sessionID)
            .build()
        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(userId)
                .setTo(recipientId)
                .setRdaCanceled(rdaCanceled)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Only the session id goes into RdaEnd; startTime, endTime and duration are accepted by this
     * override but not sent.
     */
    override suspend fun sendRdaEndWithoutFiles(
          sessionID: String,
          startTime: Long,
          endTime: Long,
          duration: Int
    ) {
        val userId = anonymousRepository.currentUserId
        val rdaEnd = RemoteAccessMessageOuterClass.RdaEnd
            .newBuilder()
            .setRdaSessionId(sessionID)
            .build()
        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(userId)
                .setTo(recipientId)
                .setRdaEnd(rdaEnd)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Delegates to sendRdaEndWithoutFiles, so the peer receives an identical RdaEnd; the transfer
     * counts and sizes are not sent.
     */
    override suspend fun sendRdaEndWithFiles(
          sessionID: String,
          startTime: Long,
          endTime: Long,
          duration: Int,
          uploadFilesCount: Int,
          uploadFilesSize: Float,
          downloadFilesCount: Int,
          downloadFilesSize: Float
    ) {
        this.sendRdaEndWithoutFiles(sessionID, startTime, endTime, duration)
    }

    /**
     * The recipientId parameter shadows the property: it sets the message's to field, while the
     * channel is still built from the constructor's recipientId. supportLineId and
     * recipientSessionID are not read.
     */
    override suspend fun sendStartRemoteDesktop(
          rdaSessionId: String,
          recipientId: String,
          supportLineId: String,
          recipientSessionID: String
    ) {
        anonymousRepository.addSubscription(channel)
        val user = anonymousRepository.currentUserId
        val rdaGetStartRemoteDesktop =
            RemoteAccessMessageOuterClass.RdaGetStartRemoteDesktop
                .newBuilder()
                .setRdaSessionId(rdaSessionId)
                .build()

        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(user)
                .setTo(recipientId)
                .setStartRemoteDesktop(rdaGetStartRemoteDesktop)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)

    }

    /**
     * Publishes RdaConEnd for the session without subscribing first.
     */
    override suspend fun sendRdaConEnd(
          rdaSessionId: String
    ) {
        val user = anonymousRepository.currentUserId
        val rdaConEnd =
            RemoteAccessMessageOuterClass.RdaConEnd
                .newBuilder()
                .setRdaSessionId(rdaSessionId)
                .build()

        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(user)
                .setTo(recipientId)
                .setRdaConEnd(rdaConEnd)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Not an override of IByCodeRda; sends a profile taken from the argument rather than the
     * constructor's agentRDAEntity, which stays as it was for later request and answer messages.
     */
    suspend fun sendUpdateUserInfo(infoAboutCurrentUser: AgentRDAEntity) {
        val user = anonymousRepository.currentUserId
        val userInfo = RemoteAccessMessageOuterClass.InfoUser.newBuilder()
            .setSurname(infoAboutCurrentUser.surname ?: "")
            .setName(infoAboutCurrentUser.name ?: "")
            .setLastname(infoAboutCurrentUser.lastName ?: "")
            .setPost(infoAboutCurrentUser.post ?: "")
            .setCounterpartName(infoAboutCurrentUser.counterpartName ?: "")
            .setDepartmentName(infoAboutCurrentUser.departmentName ?: "")
            .setAvatarUrl(infoAboutCurrentUser.avatarUrl ?: "")
            .build()
        val updateInfoUserBuilder =
            RemoteAccessMessageOuterClass.UpdateInfoUser.newBuilder()
                .setInfoUser(userInfo)

        val remoteAccessMessage =
            RemoteAccessMessageOuterClass.RemoteAccessMessage.newBuilder()
                .setFrom(user)
                .setTo(recipientId)
                .setUpdateInfoUser(updateInfoUserBuilder)
                .build()
        val bs = remoteAccessMessage.toByteArray()
        anonymousRepository.sendMessage(channel, bs)
    }

    /**
     * Maps the session result to a status string and sends one StatisticsRequest. For example
     * WRONG_PASSWORD becomes "wrong_password" and REFUSED becomes "rejected". Any status not
     * listed falls through to "error".
     */
    override suspend fun rdaPrepareAndSendStatistics(statisticData: RdaStatisticData) {
        val status = when (statisticData.code) {
            RdaSessionStatisticStatus.SUCCESSFUL -> "success"
            RdaSessionStatisticStatus.CANCELED -> "canceled"
            RdaSessionStatisticStatus.TIMEOUT_EXCESS -> "timeout"
            RdaSessionStatisticStatus.WRONG_PASSWORD -> "wrong_password"
            RdaSessionStatisticStatus.REFUSED -> "rejected"
            else -> "error"
        }
        // viewerUserId is always the current user, whereas the host id, both versions and the
        // session id are copied from statisticData.
        val statistics = StatisticsRequest(
              at = statisticData.startSessionDate,
              duration = statisticData.duration,
              files = convertListToStatisticsTransferFiles(statisticData.files),
              hostUserId = statisticData.recipientId,
              hostVersion = statisticData.hostVersion,
              id = statisticData.rdaSessionID,
              noipHost = statisticData.rdaHost,
              result = status,
              viewerUserId = anonymousRepository.currentUserId,
              viewerVersion = statisticData.viewerVersion
        )
        anonymousRepository.sendStatistics(statistics)
    }

    /**
     * Converts each transferred file into one statistics entry, keeping the input order; an empty
     * list yields an empty list.
     */
    private fun convertListToStatisticsTransferFiles(transferredFiles: List<TransferredFile>): List<StatisticsTransferFile> {
        val statisticsTransferFiles = mutableListOf<StatisticsTransferFile>()
        for (transferredFile in transferredFiles) {
            statisticsTransferFiles.add(
                  StatisticsTransferFile(
                        at = DateTime(transferredFile.started)
                              .toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                        direction = if (transferredFile.operation == 0) "upload" else "download",
                        dstPath = transferredFile.destination,
                        duration = transferredFile.finished - transferredFile.started,
                        name = transferredFile.name,
                        size = transferredFile.size,
                        srcPath = transferredFile.source
                  )
            )
        }
        return statisticsTransferFiles
    }

}
