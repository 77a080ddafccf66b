/*
 * Declares the callbacks a remote-desktop client window implements to receive input-block changes,
 * video frames, cursor shapes and positions, screen lists, capability bits, configuration and draw
 * notifications.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.connection.InputStateEventSource
import com.fenteno.rda.core.data.models.ScreenList
import com.fenteno.rda.core.data.models.VideoFrame

interface ClientSessionWindow {

    fun onInputStateEvent(blocked: Boolean, source: InputStateEventSource)
    fun onVideoFrame(frame: VideoFrame)
    fun onCursorShape(
        resetCache: Boolean,
        image: ByteArray,
        width: Int,
        height: Int,
        hotspotX: Int,
        hotspotY: Int
    )

    /**
     * Receives only an index, with no image data.
     */
    fun onCursorShapeFromCache(cacheIndex: Int)
    fun onCursorPosition(x: Int, y: Int)
    fun onScreenList(screens: ScreenList)
    fun onCapabilities(capabilities: Long)
    fun configRequired()
    fun onDraw()
}
