/*
 * Callbacks a client session view receives: input blocking changes with their source, video
 * frames, cursor updates, screen lists, capabilities and configuration requests.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.connection.InputStateEventSource
import com.fenteno.rda.core.data.models.ScreenList
import com.fenteno.rda.core.data.models.VideoFrame

interface ClientSessionWindow {
    fun onInputStateEvent(blocked: Boolean, source: InputStateEventSource)
    fun onVideoFrame(frame: VideoFrame)

    // Cursor
    fun onCursorShape(resetCache: Boolean, image: ByteArray, width: Int, height: Int, hotspotX: Int, hotspotY: Int)
    /**
     * Selects a previously delivered cursor shape by cache index instead of resending its image.
     */
    fun onCursorShapeFromCache(cacheIndex: Int)
    fun onCursorPosition(x: Int, y: Int)

    fun onScreenList(screens: ScreenList)
    fun onCapabilities(capabilities: String)

    fun configRequired()

    fun onDraw()
}
