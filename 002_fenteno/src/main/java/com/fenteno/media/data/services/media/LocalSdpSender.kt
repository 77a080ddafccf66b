/*
 * Waits, then passes the local SDP, with the service's collected ICE candidates merged in by the
 * observer, to the service's SDP listener.
 */
package com.fenteno.media.data.services.media

import com.fenteno.media.core.utils.delayOnMain
import dev.onvoid.webrtc.RTCSessionDescription
import kotlinx.coroutines.CoroutineScope
import com.fenteno.media.core.services.media.MediaService

/**
 * Task for preparation and send SDP info
 */
internal class LocalSdpSender(
    private val service: MediaService,
    private val observer: MediaService.SetSDObserver,
    private val description: RTCSessionDescription,
) {
    suspend fun send(scope: CoroutineScope) {
        scope.delayOnMain(700)
        // An initiator that already holds a remote description sends nothing; the check runs after
        // the delay, so it sees the state at that moment.
        if (
            service.isInitiator && service
                .peerConnection
                ?.remoteDescription != null
        ) {
            return
        }
        service.sdpListener?.onLocalSdp(
            observer.putIceCandidatesToSdp(
                service.iceCandidates, description.sdp
            )
        )
    }
}
