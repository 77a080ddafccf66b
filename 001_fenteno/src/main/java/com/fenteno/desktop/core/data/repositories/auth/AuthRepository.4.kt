package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.P2pFileTransferData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import java.io.File

internal class AuthRepository(
    private val context: IApplicationContext,
    private val fileRepository: IFileRepository,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
) : IAuthRepository {

    /**
     * Error reports are tagged with the user's id, name, email, login and session id.
     */
    override fun initLogs(currentUser: CurrentUserEntity) {
        context.setUserForSentryLog(
            currentUser.id,
            currentUser.agentEntity.fullName,
            currentUser.agentEntity.email,
            currentUser.agentEntity.login,
            currentUser.sessionID
        )
    }

    override fun deleteLocalFiles() {
        // Every entry not ending in ".profile" is deleted. The name is appended directly to
        // profilesDirPath, so that path must end with a separator. If the directory is missing,
        // list() returns null and nothing happens. File.delete() returns false without throwing on
        // non-empty subdirectories.
        File(context.profilesDirPath).list()?.filterNot { it.endsWith(".profile") }
            ?.forEach { f -> File(context.profilesDirPath + f).delete() }
    }

    private fun processP2pFileInfo(
        fileInfo: FileInfoResponse,
        currentUserID: String,
        messageId: String,
        agentId: String,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>
    ) {
        val filePath = fileRepository.getChatFilePath(fileInfo.id)
        val cachedFileTransfer = fileRepository.getP2PFileTransfer(fileInfo.id)
        var previewFile: String? = null
        var previewChecksumMD5: String? = null
        var previewFileHigh = fileInfo.previewLink
        var previewSizes = fileInfo.previewSizes
        var fileUrl = fileInfo.fileUrl
        if (isNotNullOrEmpty(filePath) &&
            fileInfo.status.toString() == ChatFileStatus.DELETED.value ||
            fileInfo.status.toString() == ChatFileStatus.EXPIRE.value
        ) {
            // When the status check passes, the preview fields and file URL come from the cached
            // transfer record rather than from the response.
            previewFile = cachedFileTransfer.previewFile
            previewChecksumMD5 = cachedFileTransfer.previewChecksumMD5
            previewFileHigh = cachedFileTransfer.previewFileHigh
            previewSizes = cachedFileTransfer.previewSizes
            fileUrl = cachedFileTransfer.fileUrl
        }
        p2pFileTransferDatabaseModels.add(
            P2pFileTransferData(
                fileInfo.id,
                fileInfo.authorId,
                if (currentUserID == fileInfo.authorId) agentId else messageId,
                fileInfo.uploadedAt,
                fileInfo.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                fileInfo.name,
                fileInfo.size.toString(),
                fileInfo.hash,
                fileInfo.fileId,
                fileInfo.status.toString(),
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                previewFileHigh = previewFileHigh,
                previewSizes = previewSizes,
                fileUrl = fileUrl,
                null
            )
        )
    }

    private fun processBusinessContactMessage(
        agentId: String,
        message: MessageResponseV2?,
        currentUserID: String,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        pinnedData: ArrayList<PinnedEntity>
    ) {
        // A null message adds nothing to any of the output lists.
        message?.also { msg ->
            p2pMessageDatabaseModels.add(createP2pMessageData(agentId, msg))

            // Linked messages are cached by chat type and message id before the file and pin
            // records are collected.
            saveLinkedMessagesToCache(ChatType.P2P, msg.id, agentId, msg.linkedMessage)
            msg.fileInfo?.also {
                processP2pFileInfo(it, currentUserID, msg.id, agentId, p2pFileTransferDatabaseModels)
            }
            // The pin id is derived from the message id and the pinner. Unparseable pin or message
            // times become 0. The chat type is stored as the lowercase string "p2p".
            msg.pinned?.also { pin ->
                pinnedData.add(
                    PinnedEntity(
                        PinnedUtils.createPinId(message.id, pin.by),
                        message.id,
                        pin.by,
                        pin.pinFor,
                        pin.at,
                        pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        agentId,
                        "P2P".lowercase(),
                        msg.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
                    )
                )
            }
        }
    }

    /**
     * Same steps as processBusinessContactMessage; only the parameter order differs.
     */
    private fun processColleagueMessage(
        agentId: String,
        message: MessageResponseV2?,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        currentUserID: String,
        pinnedData: ArrayList<PinnedEntity>
    ) {
        message?.also { msg ->
            p2pMessageDatabaseModels.add(createP2pMessageData(agentId, msg))
            saveLinkedMessagesToCache(ChatType.P2P, msg.id, agentId, msg.linkedMessage)
            msg.fileInfo?.also {
                processP2pFileInfo(it, currentUserID, msg.id, agentId, p2pFileTransferDatabaseModels)
            }
            msg.pinned?.also { pin ->
                pinnedData.add(
                    PinnedEntity(
                        PinnedUtils.createPinId(message.id, pin.by),
                        message.id,
                        pin.by,
                        pin.pinFor,
                        pin.at,
                        pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        agentId,
                        "P2P".lowercase(),
                        msg.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
                    )
                )
            }
        }
    }

    /**
     * The `!!` on the parsed send time throws if message.time cannot be parsed, so one bad
     * timestamp fails the whole message. The other create*Data builders behave the same way.
     */
    private fun createP2pMessageData(agentId: String, message: MessageResponseV2): P2pMessageData {
        return P2pMessageData(
            message.id,
            agentId,
            message.type,
            message.authorID,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime,
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.linkId
        )
    }

    private fun createSupportLineMessageData(
        userId: String,
        supportLineId: String,
        message: MessageResponseV2
    ): SupportLineMessageData {
        // Unlike the P2P and conference builders, a null updateTime is stored as "". The composite
        // key joins the user and line ids with a dash, for example "u1" and "s2" become "u1-s2".
        return SupportLineMessageData(
            message.id,
            supportLineId,
            message.type,
            message.authorID,
            userId,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime ?: "",
            "${userId}-${supportLineId}",
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.linkId
        )
    }

    private fun createConferenceMessageData(conferenceId: String, message: MessageResponseV2): ConferenceMessageData {
        return ConferenceMessageData(
            message.id,
            conferenceId,
            message.type,
            message.authorID,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime,
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.linkId
        )
    }

    override suspend fun startCheckForAccountTransfer(useProxy: Boolean, withLoadData: Boolean, restartCallback: () -> Unit) {
        // The session is always fetched first, because the transfer check needs the fresh
        // response.
        val authResponse: AuthSessionResponse = this.getSessionData(useProxy)

        // Данные сессии сохраняются только если перенос аккаунта не обнаружен
        if (!checkForAccountTransfer(authResponse, restartCallback)) {
            // Сохранить данные сессии
            saveSessionData(authResponse)
            // Data is loaded only in the same no-transfer branch that saves the session.
            loadData()
        }
    }
}
