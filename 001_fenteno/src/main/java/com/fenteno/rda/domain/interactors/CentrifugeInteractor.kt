/*
 * Translates incoming remote-access protobuf messages into calls on the anonymous repository, with
 * one suspend handler per message kind. Each handler maps the protocol enums onto the app's own
 * enums and decodes ByteString ids as UTF-8 text. Each handler that calls the repository also
 * passes a fixed UUID string as the support-line id. The answer handler writes session statistics
 * first, then either stops or accepts the session. The end handler closes the session, then tries
 * to send back a shrunken JPEG of the local desktop wallpaper.
 */
package com.fenteno.rda.domain.interactors

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.core.data.repositories.IAnonymousRepository
import com.fenteno.rda.domain.utils.GetWallpaper
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.google.protobuf.ByteString

import java.awt.Graphics2D
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

import javax.imageio.ImageIO
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.RemoteAccessMessageOuterClass.CanConnectByPasswordAnswer
import unnamed.RemoteAccessMessageOuterClass.CanConnectByPasswordRequest
import unnamed.RemoteAccessMessageOuterClass.PlatformOS
import unnamed.RemoteAccessMessageOuterClass.RdaBad
import unnamed.RemoteAccessMessageOuterClass.RdaCanceled
import unnamed.RemoteAccessMessageOuterClass.RdaConEnd
import unnamed.RemoteAccessMessageOuterClass.RdaEnd
import unnamed.RemoteAccessMessageOuterClass.RdaExcess
import unnamed.RemoteAccessMessageOuterClass.RdaGetStartRemoteDesktop
import unnamed.RemoteAccessMessageOuterClass.RejectType
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessAnswer
import unnamed.RemoteAccessMessageOuterClass.RemoteAccessRequest
import unnamed.RemoteAccessMessageOuterClass.RequestType
import unnamed.RemoteAccessMessageOuterClass.Status
import unnamed.RemoteAccessMessageOuterClass.UpdateInfoUser

/**
 * logService is internal rather than private, so other code in the same module can reach it.
 */
class CentrifugeInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val anonymousRepository: IAnonymousRepository,
    private val agentForRda: IAgentForRdaRepository,
    internal val logService: ILogService,
    private val getWallpaper: GetWallpaper
) : ICentrifugeInteractor {

    private var numberOfAnswer = 0

    override suspend fun handleRdaGetQueryMessage(
        request: RemoteAccessRequest,
        recipientId: String
    ) {
        // Requests whose type is neither BY_REQUEST nor BY_PASSWORD are dropped here, and nothing
        // is forwarded to the repository.
        val requestType = when (request.requestType) {
            RequestType.BY_REQUEST -> RdaQueryType.BY_REQUEST
            RequestType.BY_PASSWORD -> RdaQueryType.BY_PASSWORD
            else -> return
        }
        // The same field mapping appears in three handlers. Keep them in step.
        val agent = AgentRDAEntity(
            name = request.infoUser.name,
            surname = request.infoUser.surname,
            lastName = request.infoUser.lastname,
            post = request.infoUser.post,
            departmentName = request.infoUser.departmentName,
            counterpartName = request.infoUser.counterpartName,
            avatarUrl = request.infoUser.avatarUrl
        )

        val testUuid = UUID.fromString("00000000-0000-0000-0000-000000000000")
        // viewerId and password arrive as ByteStrings and become text by decoding their bytes as
        // UTF-8. The mapped agent details and the host machine code travel with them.
        anonymousRepository.rdaIncoming(
            request.viewerId.toByteArray().toString(Charsets.UTF_8),
            testUuid.toString(),
            requestType,
            request.password.toByteArray().toString(Charsets.UTF_8),
            agent,
            machineCodeHost = request.machineCodeHost
        )
    }

    override suspend fun handleRdaGetAnswerMessage(
        answer: RemoteAccessAnswer,
        recipientId: String,
        rdaEndpoint: List<NoIpEndpointEntity>
    ) {
        // Only DENY counts as a denial. DISCONNECT and every other status take the accept branch
        // below and reach rdaOutgoingAccept with their own mapped status.
        val isDeny = when (answer.status) {
            Status.DENY -> true
            else -> false
        }

        // Unknown reject types fall back to REFUSE, so the stop call always carries a reason.
        val rdaRejectedType = when (answer.rejectType) {
            RejectType.REFUSE -> RdaRejectedType.REFUSE
            RejectType.OLDSERVICE -> RdaRejectedType.OLDSERVICE
            RejectType.CANNOT_CONNECT_TO_USER -> RdaRejectedType.CANNOT_CONNECT_TO_USER
            RejectType.FILES_ARE_MISSING -> RdaRejectedType.FILES_ARE_MISSING
            else -> RdaRejectedType.REFUSE
        }

        // Unknown statuses map to DISCONNECT. In the same way, unknown request types map to
        // BY_REQUEST and unknown platforms to UNKNOWN.
        val status = when (answer.status) {
            Status.DENY -> RdaQueryStatus.DENY
            Status.DISCONNECT -> RdaQueryStatus.DISCONNECT
            Status.WRONG_PASSWORD -> RdaQueryStatus.WRONG_PASSWORD
            Status.CONNECTION_ATTEMPTS_ENDED -> RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
            Status.CONNECTION_ATTEMPTS_REFRESH -> RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH
            Status.ALLOW -> RdaQueryStatus.ALLOW
            else -> RdaQueryStatus.DISCONNECT
        }
        val type = when (answer.requestType) {
            RequestType.BY_REQUEST -> RdaQueryType.BY_REQUEST
            RequestType.BY_PASSWORD -> RdaQueryType.BY_PASSWORD
            else -> RdaQueryType.BY_REQUEST
        }
        val hostPlatformOS = when (answer.osInfo.platformOs) {
            PlatformOS.WINDOWS -> IApplicationContext.OS.WINDOWS
            PlatformOS.LINUX -> IApplicationContext.OS.LINUX
            PlatformOS.MAC -> IApplicationContext.OS.MAC
            else -> IApplicationContext.OS.UNKNOWN
        }

        // Statistics status only for rejected or disconnected answers, null otherwise
        fun getRdaSessionStatus(answer: RemoteAccessAnswer): RdaSessionStatisticStatus? {
            return when (answer.status) {
                Status.DENY, Status.DISCONNECT -> {
                    when (answer.rejectType) {
                        RejectType.REFUSE -> RdaSessionStatisticStatus.REFUSED
                        RejectType.OLDSERVICE -> RdaSessionStatisticStatus.OLD_SERVICE
                        RejectType.CANNOT_CONNECT_TO_USER -> RdaSessionStatisticStatus.NO_SERVICE
                        RejectType.FILES_ARE_MISSING -> RdaSessionStatisticStatus.NO_FILES
                        else -> RdaSessionStatisticStatus.UNSUCCESSFUL
                    }
                }

                else -> null
            }
        }

        numberOfAnswer++
        val rdaSessionStatus = getRdaSessionStatus(answer)
        numberOfAnswer = 0
        // Statistics are written for every answer before the stop or accept call. The status is
        // null unless the answer was DENY or DISCONNECT. The resolution joins the total monitor
        // size, so a width of 1920 and a height of 1080 give "1920x1080".
        anonymousRepository.setRdaSessionStatisticData(
            recipientId = recipientId,
            supportLineId = UUID.fromString("00000000-0000-0000-0000-000000000000").toString(),
            status = rdaSessionStatus,
            resolution = "${answer.totalMonitorWidth}x${answer.totalMonitorHeight}"
        )

        val testUuid = UUID.fromString("00000000-0000-0000-0000-000000000000")
        // For example, DENY with OLDSERVICE records OLD_SERVICE in the statistics and then stops
        // with rdaRejectedType OLDSERVICE and byUser true. WRONG_PASSWORD records null and goes on
        // to rdaOutgoingAccept with status WRONG_PASSWORD.
        if (isDeny) {
            anonymousRepository.stopRda(
                recipientId,
                testUuid.toString(),
                byUser = true,
                rdaSessionId = answer.queryId.toByteArray().toString(Charsets.UTF_8),
                rdaRejectedType = rdaRejectedType
            )
        } else {
            val agent = AgentRDAEntity(
                name = answer.infoUser.name,
                surname = answer.infoUser.surname,
                lastName = answer.infoUser.lastname,
                post = answer.infoUser.post,
                departmentName = answer.infoUser.departmentName,
                counterpartName = answer.infoUser.counterpartName,
                avatarUrl = answer.infoUser.avatarUrl
            )

            // The first endpoint with the same host and port as the answer's router wins, and its
            // url and secure flag replace the answer's own. With no match, the answer's values are
            // used as sent.
            val ksDomainRda = rdaEndpoint.firstOrNull {
                it.host == answer.rda.host && it.port == answer.rda.port
            }

            // connectionId feeds both hostId and agentSessionID. The queryId bytes, decoded as
            // UTF-8, become the session id.
            anonymousRepository.rdaOutgoingAccept(
                rdaSessionID = answer.queryId.toByteArray().toString(Charsets.UTF_8),
                hostId = answer.connectionId.toString(),
                routerAddress = answer.rda.host,
                routerPort = answer.rda.port,
                agentClientID = recipientId,
                agentXmppResourceID = "",
                agentSessionID = answer.connectionId.toString(),
                supportLineId = testUuid.toString(),
                rdaQueryStatus = status,
                platformOS = hostPlatformOS,
                hostVersion = answer.hostVersion,
                agentRDAEntity = agent,
                urlPath = ksDomainRda?.url ?: answer.rda.url,
                isSecure = ksDomainRda?.secure ?: answer.rda.secure
            )
        }
    }

    override suspend fun handleRdaGetStartRemoteDesktop(
        startRemoteDesktop: RdaGetStartRemoteDesktop,
        recipientId: String
    ) {
        // The dialog id is the recipient id with the fixed UUID's text appended directly, with no
        // separator between them.
        anonymousRepository.addIncomingSessionInDialog(
            dialogId = recipientId + UUID.fromString("00000000-0000-0000-0000-000000000000"),
            rdaSessionId = startRemoteDesktop.rdaSessionId
        )
    }

    override suspend fun handleRdaBadMessage(rdaBad: RdaBad, recipientId: String) {
        // Bad and canceled messages stop with byUser off and fromXmpp on. A denied answer stops
        // with byUser on.
        anonymousRepository.stopRda(recipientId, UUID.fromString("00000000-0000-0000-0000-000000000000").toString(), byUser = false, fromXmpp = true, rdaBad.rdaSessionId)
    }

    override suspend fun handleRdaEndMessage(rdaEnd: RdaEnd, recipientId: String) {
        // The session is closed before any wallpaper work, so every early return below still
        // leaves it closed.
        anonymousRepository.closeRdaSession(recipientId, supportLineId = UUID.fromString("00000000-0000-0000-0000-000000000000").toString(), rdaSessionId =  rdaEnd.rdaSessionId)

        // A failed lookup is only logged at debug level, with the desktop environment added on
        // Linux, and falls through with a fallback path. Reading that path fails inside
        // getWallpaperByteString, which returns null, so no wallpaper is sent.
        val imagePath = try {
            getWallpaper.getWallpaperPath(context)
        } catch (e: Exception) {
            if (context.os == IApplicationContext.OS.LINUX) {
                logService.debug(
                    TAG,
                    "\u0421ouldn't find the desktop wallpaper ${context.os} ${context.xdgCurrentDesktop}"
                )
            } else {
                logService.debug(TAG, "\u0421ouldn't find the desktop wallpaper ${context.os}")
            }
            ""
        }
        val wallpaperByteString = getWallpaperByteString(imagePath) ?: return
        // The limit applies to the encoded JPEG byte count after resizing to 400x235. Larger
        // images are dropped with a warning rather than sent.
        if (wallpaperByteString.size() > 65_000) {
            logService.warning(TAG, "The wallpaper size exceeds the maximum value of 65 kb")
            return
        }
        anonymousRepository.sendWallpaperAnswer(recipientId, wallpaperByteString)
    }

    private suspend fun getWallpaperByteString(path: String): ByteString? {
        // Image decoding and encoding run on the IO dispatcher. OutOfMemoryError is an Error, not
        // an Exception, so it needs its own catch; both paths log and return null.
        return withContext(Dispatchers.IO) {
            try {
                // ImageIO.read returns null when no reader matches the file. Assigning that to the
                // non-null type throws, and the Exception catch turns it into null.
                val bufferedImg: BufferedImage = ImageIO.read(File(path))
                val resizeImg = resizeImage(bufferedImg)

                val baos = ByteArrayOutputStream()
                ImageIO.write(resizeImg, "jpg", baos)
                ByteString.copyFrom(baos.toByteArray())
            } catch (e: OutOfMemoryError) {
                logService.warning(TAG, "Couldn't get the wallpaper $e")
                null
            } catch (e: Exception) {
                logService.warning(TAG, "Couldn't get the wallpaper $e")
                null
            }
        }
    }

    /**
     * The image is stretched to exactly width by height without keeping its aspect ratio.
     * TYPE_INT_RGB drops any alpha channel, which suits the JPEG encoding done by the caller.
     */
    private fun resizeImage(originalImage: BufferedImage, width: Int = 400, height: Int = 235): BufferedImage {
        val resizedImage = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val graphics2D: Graphics2D = resizedImage.createGraphics()
        graphics2D.drawImage(
            originalImage.getScaledInstance(width, height, Image.SCALE_SMOOTH),
            0,
            0,
            null
        )
        // dispose releases the graphics context, while the drawn pixels stay in resizedImage.
        graphics2D.dispose()
        return resizedImage
    }

    override suspend fun handleRdaExcessMessage(rdaExcess: RdaExcess, recipientId: String) {
        // Excess messages cancel a pending incoming request rather than a running session, so no
        // session id is passed.
        anonymousRepository.stopRdaIncomingRequest(recipientId, supportLineId = UUID.fromString("00000000-0000-0000-0000-000000000000").toString())
    }

    override suspend fun handleRdaConnectionEndMessage(
        rdaConEnd: RdaConEnd,
        recipientId: String
    ) {
        // Connection end closes the remote desktop for the given session id. Unlike RdaEnd, it
        // does not trigger a wallpaper reply.
        anonymousRepository.closeRemoteDesktop(recipientId, supportLineId = UUID.fromString("00000000-0000-0000-0000-000000000000").toString(), rdaSessionId =  rdaConEnd.rdaSessionId)
    }

    override suspend fun handleRdaCanceledMessage(
        rdaConEnd: RdaCanceled,
        recipientId: String
    ) {
        anonymousRepository.stopRda(recipientId, UUID.fromString("00000000-0000-0000-0000-000000000000").toString(), byUser = false, fromXmpp = true, rdaConEnd.rdaSessionId)
    }

    override suspend fun handleCanConnectByPasswordRequestMessage(
        canConnectByPasswordRequest: CanConnectByPasswordRequest,
        recipientId: String
    ) {
        // The reply goes back to the asker and echoes the request's queryId, decoded as UTF-8. The
        // content of the answer is left to the repository.
        anonymousRepository.sendCanConnectByPasswordAnswer(
            queryId = canConnectByPasswordRequest.queryId.toByteArray().toString(Charsets.UTF_8),
            recipientId = recipientId
        )
    }

    override suspend fun handleCanConnectByPasswordAnswerMessage(
        canConnectByPasswordAnswer: CanConnectByPasswordAnswer,
        recipientId: String
    ) {
        // Only the availability flag is forwarded; the recipient id is not used.
        anonymousRepository.canConnectByPassword(canConnectByPasswordAnswer.isAvailable)
    }

    override suspend fun handleUpdateUserInfo(updateInfoUser: UpdateInfoUser, recipientId: String) {
        val agent = AgentRDAEntity(
            name = updateInfoUser.infoUser.name,
            surname = updateInfoUser.infoUser.surname,
            lastName = updateInfoUser.infoUser.lastname,
            post = updateInfoUser.infoUser.post,
            departmentName = updateInfoUser.infoUser.departmentName,
            counterpartName = updateInfoUser.infoUser.counterpartName,
            avatarUrl = updateInfoUser.infoUser.avatarUrl
        )
        // Replaces the host user's details for this recipient with the freshly mapped agent.
        anonymousRepository.updateHostUserInfo(recipientId, agent)
    }

    companion object {
        /**
         * TAG labels every log line written by this class.
         */
        private const val TAG = "CentrifugeInteractor"
    }
}
