/*
 * Builds the concrete call object for a call type and direction, and serves call-independent
 * actions that the media layer asks of the factory. Signalling that needs no live call goes
 * through a fresh EmptyCall on each use: unavailability notices, conference rejection, the accept
 * check and the user status. Ringing and feedback sounds go through SoundUtils. Only the
 * outgoing-call clip is kept, so stopSound can end it.
 */
package com.fenteno.desktop.data.services.callobjectcreater

import com.fenteno.desktop.data.services.sip.models.ClientUserCall
import com.fenteno.desktop.data.services.sip.models.ConferenceCall
import com.fenteno.desktop.data.services.sip.models.EchoCall
import com.fenteno.desktop.data.services.sip.models.EmptyCall
import com.fenteno.desktop.data.services.sip.models.P2PCall
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall
import com.fenteno.desktop.utils.SoundUtils
import com.fenteno.media.data.enums.CallDirection
import com.fenteno.media.data.enums.CallErrorReason
import com.fenteno.media.data.enums.CallType
import com.fenteno.media.data.services.call.ICallObjectFactory
import com.fenteno.media.data.services.sip.models.IBaseCall
import javax.sound.sampled.Clip

class CallObjectFactoryService: ICallObjectFactory {

    /**
     * Clip of the ringing started by playSound; cleared by stopSound.
     */
    private var soundClip: Clip? = null

    override fun createCallObject(
        callType: CallType,
        xCallInfo: String,
        callDirection: CallDirection,
        initiatorIdFromGroup: String,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean
    ): IBaseCall {
        // The when is an expression over CallType, so a new call type needs its own branch here.
        // xCallInfo becomes the userId for every type except CONFERENCE.
        return when (callType) {
            CallType.ECHO -> EchoCall(
                userId = xCallInfo,
                callType = callType,
                callDirection = callDirection
            )

            // ECHO and COLLEAGUE ignore supportLineId, initiatorIdFromGroup and withAppointed; of
            // the two, only COLLEAGUE uses recipientId.
            CallType.COLLEAGUE -> P2PCall(
                recipientId = recipientId,
                userId = xCallInfo,
                callType = callType,
                callDirection = callDirection
            )

            CallType.USER -> {
                // USER and SPEC map directions oppositely: outgoing USER gives
                // ReceivedSupportLineCall, outgoing SPEC gives ClientUserCall, and any other
                // direction swaps them. Only the ReceivedSupportLineCall branches pass
                // withAppointed.
                if (callDirection == CallDirection.OUTGOING){
                    ReceivedSupportLineCall(
                        recipientId = recipientId,
                        supportLineId = supportLineId,
                        userId = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        withAppointed = withAppointed
                    )
                } else {
                    ClientUserCall(
                        recipientId = recipientId,
                        supportLineId = supportLineId,
                        userId = xCallInfo,
                        callType = callType,
                        callDirection = callDirection
                    )
                }
            }

            CallType.SPEC -> {
                if (callDirection == CallDirection.OUTGOING){
                    ClientUserCall(
                        recipientId = recipientId,
                        supportLineId = supportLineId,
                        userId = xCallInfo,
                        callType = callType,
                        callDirection = callDirection
                    )
                } else {
                    ReceivedSupportLineCall(
                        recipientId = recipientId,
                        supportLineId = supportLineId,
                        userId = xCallInfo,
                        callType = callType,
                        callDirection = callDirection,
                        withAppointed = withAppointed
                    )
                }
            }
            // Here recipientId is taken as the conference id and initiatorIdFromGroup as the user,
            // while xCallInfo is passed through as is.
            CallType.CONFERENCE -> ConferenceCall(
                conference_id = recipientId,
                userId = initiatorIdFromGroup,
                xCallInfo = xCallInfo,
                callType = callType,
                callDirection = callDirection,
            )
        }
    }

    override suspend fun callUnavailable(recipientId: String, reason: CallErrorReason) {
        EmptyCall().sendCallUnavailable(recipientId, reason)
    }

    override suspend fun sendConferenceRejectMessage(conferenceId: String) {
        EmptyCall().sendConferenceRejectMessage(conferenceId)
    }

    override fun playSound(){
        soundClip = SoundUtils.playSound(SoundUtils.SoundTrack.OUTGOING_CALL_SOUND.file)
    }

    override fun stopSound(){
        SoundUtils.stopSound(soundClip)
        soundClip = null
    }

    /**
     * The result of notifySound is not stored, so these feedback sounds cannot be stopped through
     * stopSound.
     */
    override fun notifyBadAction(){
        SoundUtils.notifySound(SoundUtils.SoundTrack.BAD_ACTION_SOUND.file)
    }

    override fun notifyGoodAction(){
        SoundUtils.notifySound(SoundUtils.SoundTrack.GOOD_ACTION_SOUND.file)
    }

    override fun checkCanAcceptCall(): Boolean = EmptyCall().canUserAcceptCall()

    /**
     * Read through a new EmptyCall on every access, so the value is not cached.
     */
    override val currentUserStatus: String
        get() = EmptyCall().getCurrentUserStatus()
}
