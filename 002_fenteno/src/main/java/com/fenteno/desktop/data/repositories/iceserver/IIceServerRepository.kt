/*
 * Declares the contract for reading the stored ICE server list.
 */
package com.fenteno.desktop.data.repositories.iceserver

import com.fenteno.media.domain.entities.IceServerEntity

interface IIceServerRepository {
    fun getIceServers(): List<IceServerEntity>
}
