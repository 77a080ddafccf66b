/*
 * Single-method callback interface: implementers receive the localSdp value as a plain String
 * through onLocalSdp.
 */
package com.fenteno.media.core.services.audio

interface ISDPListener {
    fun onLocalSdp(localSdp: String)
}
