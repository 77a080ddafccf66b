package com.fenteno.media.core.services.media

import com.fenteno.media.core.utils.delayOnMain
import dev.onvoid.webrtc.RTCSessionDescription
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.sendLocalSdp(
    service: MediaService,
    observer: MediaService.SetSDObserver,
    description: RTCSessionDescription
) {
    // Candidates gathered during this 700 ms wait are included when putIceCandidatesToSdp builds
    // the sent SDP.
    delayOnMain(700L)
    // An initiator only sends its local SDP while no remote description is set yet
    if (!(!service.isInitiator || service.peerConnection?.remoteDescription == null)) {
        return
    }
    service.sdpListener?.onLocalSdp(observer.putIceCandidatesToSdp(service.iceCandidates, description.sdp))
}
