package com.fenteno.media.data.services.audio

interface ISDPListener {
    /**
     * Receives the local session description as raw SDP text, unparsed.
     */
    fun onLocalSdp(localSdp: String)
}
