/*
 * Translates incoming remote-access protocol messages into calls on the anonymous repository, with
 * one handler per message kind, each taking the decoded message and the sender's recipient id.
 * Protocol enums are mapped to the app's own enums, with a fallback for any constant not listed,
 * and byte-string ids are decoded as UTF-8 text before being passed on. An answer to an outgoing
 * request either stops the session as refused or goes to the accept call together with its status.
 * When a session ends, the local wallpaper is read on the IO dispatcher, shrunk to a small JPEG
 * and sent back if it fits the size limit.
 */
package com.fenteno.rda.data.interactors

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.repositories.IAnonymousRepository
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.utils.getWallpaperPath
import com.google.protobuf.ByteString

import java.awt.Graphics2D
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File

import javax.imageio.ImageIO

import kotlin.text.Charsets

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
 * Every handler is a suspend function that forwards to the repository, so it must run inside a
 * coroutine and returns only after the repository call returns.
 */
class CentrifugeInteractor(
    private val context: IApplicationContext,
    private val anonymousRepository: IAnonymousRepository
) : ICentrifugeInteractor {

    companion object {
        private const val TAG = "CentrifugeInteractor"
    }

    private var numberOfAnswer = 0

    override suspend fun handleRdaGetQueryMessage(
        request: RemoteAccessRequest,
        recipientId: String
    ) {
        // Only BY_REQUEST and BY_PASSWORD queries are forwarded; for any other request type the
        // function returns here without touching the repository.
        val rdaQueryType = request.requestType.let {
            if (request.requestType == RequestType.BY_REQUEST) RdaQueryType.BY_REQUEST
            else if (request.requestType == RequestType.BY_PASSWORD) RdaQueryType.BY_PASSWORD
            else return
        }
        // The request's viewer id and password arrive as byte strings and are decoded as UTF-8;
        // the request's viewer id becomes the repository's client id, while the viewerId argument
        // gets the fixed constant used throughout this class.
        anonymousRepository.rdaIncoming(
            clientId = request.viewerId.toByteArray().toString(Charsets.UTF_8),
            viewerId = "00000000-0000-0000-0000-000000000000",
            rdaQueryType = rdaQueryType,
            password = request.password.toByteArray().toString(Charsets.UTF_8),
            remoteAccessType = RemoteAccessType.ASPIA,
            agentRdaEntity = AgentRDAEntity(request.infoUser),
            machineCodeHost = request.machineCodeHost
        )
    }

    override suspend fun handleRdaGetAnswerMessage(
        answer: RemoteAccessAnswer,
        recipientId: String
    ) {
        // `loading` is true only for DENY and selects the refusal branch below, so DISCONNECT,
        // WRONG_PASSWORD and every other status reach the accept call instead.
        val loading = answer.status == Status.DENY
        // Unlisted reject types fall back to REFUSE, so a reject type added to the protocol is
        // reported as a plain refusal.
        val rejectedType = when (answer.rejectType) {
            RejectType.REFUSE -> RdaRejectedType.REFUSE
            RejectType.OLDSERVICE -> RdaRejectedType.OLDSERVICE
            RejectType.CANNOT_CONNECT_TO_USER -> RdaRejectedType.CANNOT_CONNECT_TO_USER
            RejectType.FILES_ARE_MISSING -> RdaRejectedType.FILES_ARE_MISSING
            else -> RdaRejectedType.REFUSE
        }
        // Unknown statuses fall back to DISCONNECT; this value is used only by the accept call,
        // because a DENY answer never gets there.
        val errorQueryStatus = when(answer.status) {
            Status.DENY -> RdaQueryStatus.DENY
            Status.DISCONNECT -> RdaQueryStatus.DISCONNECT
            Status.WRONG_PASSWORD -> RdaQueryStatus.WRONG_PASSWORD
            Status.CONNECTION_ATTEMPTS_ENDED -> RdaQueryStatus.CONNECTION_ATTEMPTS_ENDED
            Status.CONNECTION_ATTEMPTS_REFRESH -> RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH
            Status.ALLOW -> RdaQueryStatus.ALLOW
            else -> RdaQueryStatus.DISCONNECT
        }
        val queryType = when (answer.requestType) {
            RequestType.BY_REQUEST -> RdaQueryType.BY_REQUEST
            RequestType.BY_PASSWORD -> RdaQueryType.BY_PASSWORD
            else -> RdaQueryType.BY_REQUEST
        }
        // An unrecognised platform becomes AppType.UNKNOWN rather than failing.
        val hostPlatformOs = when (answer.osInfo.platformOs) {
            PlatformOS.WINDOWS -> AppType.WINDOWS
            PlatformOS.LINUX -> AppType.LINUX
            PlatformOS.MAC -> AppType.MAC
            else -> AppType.UNKNOWN
        }
        numberOfAnswer++
        val rdaSessionStatus = answer.getRdaSessionStatus()
        numberOfAnswer = 0
        // Statistics are recorded for every answer before the branch. The statistic status is null
        // for any status other than DENY or DISCONNECT, and the resolution is written as width x
        // height, so 3840 and 1080 give "3840x1080".
        anonymousRepository.setRdaSessionStatisticData(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000",
            rdaSessionStatus = rdaSessionStatus,
            targetMonitorResolution = "${answer.totalMonitorWidth}x${answer.totalMonitorHeight}",
        )

        val remoteAccessType = RemoteAccessType.ASPIA

        if (loading) {
            // A denied request ends the session as refused, using the UTF-8-decoded query id as
            // the session id and attaching the mapped reject type.
            anonymousRepository.stopRda(
                clientId = recipientId,
                viewerId = "00000000-0000-0000-0000-000000000000",
                isRefused = true,
                rdaSessionId = answer.queryId.toByteArray().toString(Charsets.UTF_8),
                rdaRejectedType = rejectedType
            )
        } else {

            // Here the roles flip compared with the refusal branch: the sender becomes viewerId
            // and the constant fills clientId. Host and port come from the answer's rda block, and
            // the connection id fills both hostSessionId and hostUserDevice. The mapped status is
            // passed as errorQueryStatus, so an answer such as WRONG_PASSWORD also reaches the
            // repository through this call.
            anonymousRepository.rdaOutgoingAccept(
                userInfoId = answer.queryId.toByteArray().toString(Charsets.UTF_8),
                rdaSessionId = 15650,
                hostSessionId = answer.connectionId.toString(),
                hostToken = "",
                host = answer.rda.host,
                port = answer.rda.port,
                viewerId = recipientId,
                hostUserName = "",
                hostUserDevice = answer.connectionId.toString(),
                clientId = "00000000-0000-0000-0000-000000000000",

                clientToken = "",
                errorQueryStatus = errorQueryStatus,
                errorMessage = "",
                remoteAccessType = remoteAccessType,
                queryType = queryType,
                hostPlatformOs = hostPlatformOs,
                osFullName = answer.osInfo.osFullName,
                hostVersion = answer.hostVersion, // текущая версия хоста
                agentRDAEntity = AgentRDAEntity(answer.infoUser)
            )

        }

    }

    override suspend fun handleRdaGetStartRemoteDesktop(
        startRemoteDesktop: RdaGetStartRemoteDesktop,
        recipientId: String
    ) {
        // The recipient id and the constant viewer id string are joined with no separator to form
        // the key handed to the repository.
        val myRecipientId = recipientId + "00000000-0000-0000-0000-000000000000"
        anonymousRepository.addIncomingSessionInDialog(
            recipientId = myRecipientId,
            rdaSessionId = startRemoteDesktop.rdaSessionId
        )
    }

    override suspend fun handleRdaBadMessage(
        rdaBad: RdaBad,
        recipientId: String
    ) {
        // A bad-message notice stops the session as an error rather than a refusal;
        // handleRdaCanceledMessage makes the same call.
        anonymousRepository.stopRda(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000",
            isRefused = false,
            hasError = true,
            rdaSessionId =  rdaBad.rdaSessionId
        )
    }

    override suspend fun handleRdaEndMessage(
        rdaEnd: RdaEnd,
        recipientId: String
    ) {
        // The session is closed first, so the close does not wait on the wallpaper work that
        // follows.
        anonymousRepository.closeRdaSession(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000",
            rdaSessionId = rdaEnd.rdaSessionId
        )

        // A failed wallpaper lookup is logged, on Linux together with the desktop environment, and
        // becomes an empty path. Reading that path then fails inside getWallpaperByteString, which
        // returns null, so no wallpaper is sent.
        val imagePath = try {
            context.getWallpaperPath()
        } catch (e: Exception) {
            if (context.os == OSContext.OS.LINUX) {
                LogUtils.debug(
                    tag = TAG,
                    message = "Сouldn't find the desktop wallpaper ${context.os} ${context.xdgCurrentDesktop}"
                )
            } else {
                LogUtils.debug(
                    tag = TAG,
                    message = "Сouldn't find the desktop wallpaper ${context.os}"
                )
            }
            ""
        }
        val wallpaperByteString =
            getWallpaperByteString(imagePath)

        if (wallpaperByteString != null) {
            // The limit applies to the encoded JPEG bytes: 65000 bytes or fewer are sent, and
            // anything larger is only logged.
            if(wallpaperByteString.size() > 65000) LogUtils.warning(TAG, "The wallpaper size exceeds the maximum value of 65 kb")
            else {
                anonymousRepository.sendWallpaperAnswer(recipientId, wallpaperByteString)
            }
        }
    }

    /**
     * Runs on the IO dispatcher because the file read and the JPEG encoding block. Decoding,
     * resizing and encoding share one try, so any failure along the way yields null.
     */
    private suspend fun getWallpaperByteString(
        path: String
    ): ByteString? = withContext(Dispatchers.IO) {
        return@withContext try {
            val bufferedImg: BufferedImage = ImageIO.read(File(path))
            val resizeImg = resizeImage(bufferedImg)

            val baos = ByteArrayOutputStream()
            ImageIO.write(resizeImg, "jpg", baos)
            val imageInByte: ByteArray = baos.toByteArray()

            return@withContext ByteString.copyFrom(imageInByte)

        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; decoding
            // a very large image at full size can raise it.
            LogUtils.warning(TAG, "Couldn't get the wallpaper $e")
            null
        } catch (e: Exception) {
            LogUtils.warning(TAG, "Couldn't get the wallpaper $e")
            null
        }
    }

    /**
     * Stretches the image to exactly width by height without keeping its aspect ratio, so a
     * 1920x1080 image (about 1.78) becomes 400x235 (about 1.70). TYPE_INT_RGB has no alpha
     * channel, so the JPEG writer can encode the result, and transparent source areas show the
     * black starting pixels.
     */
    private fun resizeImage(originalImage: BufferedImage, width: Int = 400, height: Int = 235): BufferedImage {
        val resizedImage = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g: Graphics2D = resizedImage.createGraphics()
        g.drawImage(originalImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null)
        // Releases the graphics context once drawing is done; the image keeps the drawn pixels.
        g.dispose()
        return resizedImage
    }

    override suspend fun handleRdaExcessMessage(
        rdaExcess: RdaExcess,
        recipientId: String
    ) {
        // An excess notice only withdraws the pending incoming request for this sender, and no
        // session id is involved.
        anonymousRepository.stopRdaIncomingRequest(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000"
        )
    }

    override suspend fun handleRdaConnectionEndMessage(
        rdaConEnd: RdaConEnd,
        recipientId: String
    ) {
        // Unlike handleRdaEndMessage, a connection end closes the remote desktop view and sends no
        // wallpaper.
        anonymousRepository.closeRemoteDesktop(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000",
            rdaSessionId = rdaConEnd.rdaSessionId
        )
    }

    override suspend fun handleRdaCanceledMessage(
        rdaConEnd: RdaCanceled,
        recipientId: String
    ) {
        anonymousRepository.stopRda(
            clientId = recipientId,
            viewerId = "00000000-0000-0000-0000-000000000000",
            isRefused = false,
            hasError = true,
            rdaSessionId = rdaConEnd.rdaSessionId
        )
    }

    override suspend fun handleCanConnectByPasswordRequestMessage(
        canConnectByPasswordRequest: CanConnectByPasswordRequest,
        recipientId: String
    ) {
        // The query id is decoded as UTF-8 and sent back to the same sender with the answer.
        anonymousRepository.sendCanConnectByPasswordAnswer(
            queryId = canConnectByPasswordRequest.queryId.toByteArray().toString(Charsets.UTF_8),
            recipientId = recipientId
        )
    }

    override suspend fun handleCanConnectByPasswordAnswerMessage(
        canConnectByPasswordAnswer: CanConnectByPasswordAnswer,
        recipientId: String
    ) {
        // Only the availability flag is forwarded; the sender id is not used.
        anonymousRepository.canConnectByPassword(canConnectByPasswordAnswer.isAvailable)
    }

    override suspend fun handleUpdateUserInfo(
        updateInfoUser: UpdateInfoUser,
        recipientId: String
    ) {
        // Replaces the host user info stored for this sender with the user info carried in the
        // message.
        anonymousRepository.updateHostUserInfo(
            clientId = recipientId,
            agentRDAEntity = AgentRDAEntity(updateInfoUser.infoUser)
        )
    }

    /**
     * Gives a statistic status only for DENY or DISCONNECT, chosen by reject type, with
     * UNSUCCESSFUL for unlisted types; every other status yields null. For example, DISCONNECT
     * with CANNOT_CONNECT_TO_USER gives NO_SERVICE.
     */
    private fun RemoteAccessAnswer.getRdaSessionStatus() : RdaSessionStatisticStatus? {
        return when(this.status) {
            Status.DENY, Status.DISCONNECT -> {
                when(this.rejectType) {
                    RejectType.REFUSE -> RdaSessionStatisticStatus.REFUSED
                    RejectType.OLDSERVICE -> RdaSessionStatisticStatus.OLD_SERVICE
                    RejectType.CANNOT_CONNECT_TO_USER -> RdaSessionStatisticStatus.NO_SERVICE
                    RejectType.FILES_ARE_MISSING -> RdaSessionStatisticStatus.NO_FILES
                    else -> {
                        RdaSessionStatisticStatus.UNSUCCESSFUL
                    }
                }
            }
            else -> null
        }
    }
}
