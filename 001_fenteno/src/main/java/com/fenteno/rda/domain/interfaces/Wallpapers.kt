/*
 * Suspend callback that passes a host user's id and wallpaper image bytes, as a Centrifuge event
 * listener.
 */
package com.fenteno.rda.domain.interfaces

interface Wallpapers : CentrifugeEventListener {
    suspend fun updateWallpapersHostSession(hostUserId: String, wallpaperByteArray: ByteArray)
}
