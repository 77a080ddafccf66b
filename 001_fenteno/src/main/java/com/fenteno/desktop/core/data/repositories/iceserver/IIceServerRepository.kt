/*
 * Declares how ICE server entries are fetched, as a plain list.
 */
package com.fenteno.desktop.core.data.repositories.iceserver

import com.fenteno.media.core.entities.IceServerEntity

interface IIceServerRepository {
    fun getIceServers(): List<IceServerEntity>
}
