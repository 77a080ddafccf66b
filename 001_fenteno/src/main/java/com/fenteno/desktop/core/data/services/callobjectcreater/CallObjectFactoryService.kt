/*
 * Turns a call type and direction from the media layer into a concrete IBaseCall by picking one of
 * the injected model factories. It also serves the media layer's sound cues and user-status
 * queries. Accept checks, status reads, unavailable notices and conference rejections each go
 * through a fresh object from emptyCallFactory, so no call object is kept between queries. The
 * only state is the clip reference shared by playSound and stopSound, so stopSound is meant to
 * follow playSound to stop the same clip.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater

import com.fenteno.desktop.core.data.enums.SoundTrack
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ClientUserCall
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ConferenceCall
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EchoCall
import com.fenteno.desktop.core.data.services.callobjectcreater.models.EmptyCall
import com.fenteno.desktop.core.data.services.callobjectcreater.models.P2PCall
import com.fenteno.desktop.core.data.services.callobjectcreater.models.ReceivedSupportLineCall
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType
import com.fenteno.media.core.services.call.ICallObjectFactory
import com.fenteno.media.core.services.sip.models.IBaseCall

import javax.inject.Inject
import javax.sound.sampled.Clip

class CallObjectFactoryService @Inject constructor(
    private val soundUtils: ISoundUtils,
    val clientUserCallFactory: ClientUserCall.Factory,
    val receivedSupportLineCallFactory: ReceivedSupportLineCall.Factory,
    val echoCallFactory: EchoCall.Factory,
    val conferenceCallFactory: ConferenceCall.Factory,
    val emptyCallFactory: EmptyCall.Factory,
    val p2pCallFactory: P2PCall.Factory,
): ICallObjectFactory {

    /**
     * Clip returned by the last playSound; it is null before any play and after stopSound, and in
     * that case stopSound passes null to soundUtils.
     */
    private var soundClip: Clip? = null

    override fun playSound() {
        soundClip = soundUtils.playSound(SoundTrack.OUTGOING_CALL_SOUND.file)
    }

    override fun stopSound() {
        soundUtils.stopSound(soundClip)
        // Clearing the reference means a second stopSound passes null rather than the clip that
        // was already stopped.
        soundClip = null
    }

    override fun notifyBadAction() {
        soundUtils.notifySound(SoundTrack.BAD_ACTION_SOUND.file)
    }

    override fun notifyGoodAction() {
        soundUtils.notifySound(SoundTrack.GOOD_ACTION_SOUND.file)
    }

    override fun checkCanAcceptCall(): Boolean {
        // Each check creates its own object from emptyCallFactory and asks it, so nothing is
        // cached between checks.
        return emptyCallFactory.create().canUserAcceptCall()
    }

    override val currentUserStatus: String get() {
        return emptyCallFactory.create().getCurrentUserStatus()
    }

    override suspend fun callUnavailable(recipientId: String, reason: CallErrorReason) {
        emptyCallFactory.create().sendCallUnavailable(recipientId, reason)
    }

    override suspend fun sendConferenceRejectMessage(conferenceId: String) {
        emptyCallFactory.create().sendConferenceRejectMessage(conferenceId)
    }

    override fun createCallObject(
        callType: CallType,
        xCallInfo: String,
        callDirection: CallDirection,
        initiatorIdFromGroup: String,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean,
    ): IBaseCall {
        // The when is used as an expression with no else branch, so every CallType value must have
        // a branch, and adding a type without one stops compilation.
        return when (callType) {
            CallType.USER -> {
                // USER and SPEC choose their factory by direction in opposite ways: USER with
                // OUTGOING goes to receivedSupportLineCallFactory, while SPEC with OUTGOING goes
                // to clientUserCallFactory; any direction other than OUTGOING takes the else
                // branch.
                if (callDirection == CallDirection.OUTGOING) {
                    receivedSupportLineCallFactory.create(
                        supportLineId = supportLineId,
                        xCallInfo = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        recipientId = recipientId,
                        withAppointed = withAppointed,
                    )
                } else {
                    // clientUserCallFactory takes no withAppointed, so that flag is dropped on
                    // this path.
                    clientUserCallFactory.create(
                        supportLineId = supportLineId,
                        xCallInfo = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        recipientId = recipientId,
                    )
                }
            }

            CallType.SPEC -> {
                if (callDirection == CallDirection.OUTGOING) {
                    clientUserCallFactory.create(
                        supportLineId = supportLineId,
                        xCallInfo = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        recipientId = recipientId,
                    )
                } else {
                    receivedSupportLineCallFactory.create(
                        supportLineId = supportLineId,
                        xCallInfo = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        recipientId = recipientId,
                        withAppointed = withAppointed,
                    )
                }
            }

            CallType.COLLEAGUE -> {
                // Colleague calls use only recipientId, xCallInfo, type and direction;
                // supportLineId, initiatorIdFromGroup and withAppointed are ignored.
                p2pCallFactory.create(
                    recipientId = recipientId,
                    xCallInfo = xCallInfo,
                    callType = callType,
                    callDirection = callDirection,
                )
            }

            CallType.ECHO -> {
                // Echo calls are built without recipientId or supportLineId.
                echoCallFactory.create(
                    xCallInfo = xCallInfo,
                    callType = callType,
                    callDirection = callDirection,
                )
            }

            CallType.CONFERENCE -> {
                // For conferences, recipientId is passed as the conference id and
                // initiatorIdFromGroup as the initiator; this is the only branch that uses
                // initiatorIdFromGroup.
                conferenceCallFactory.create(
                    conferenceId = recipientId,
                    initiatorId = initiatorIdFromGroup,
                    xCallInfo = xCallInfo,
                    callType = callType,
                    callDirection = callDirection,
                )
            }
        }
    }
}
