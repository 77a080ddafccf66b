package com.fenteno.rda.interfaces

/**
 * Интерфейс обновления обоев для клиента.
 */
interface Wallpapers : CentrifugeEventListener {
    /**
     * The wallpaper arrives as raw bytes for the host session with this id.
     */
    suspend fun updateWallpapersHostSession(idHostSession: String, wallpaper: ByteArray)
}
