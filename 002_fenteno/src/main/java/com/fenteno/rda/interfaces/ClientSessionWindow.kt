/*
 * Callbacks that drive a client session window: input blocking, video frames, cursor shape and
 * position, screen list, capabilities, configuration requests and redraws.
 */
package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.aspia.connection.InputStateEventSource
import com.fenteno.rda.data.models.aspia.ScreenList
import com.fenteno.rda.data.models.aspia.VideoFrame

/**
 * Окно нашей сессии Клиентско Порожденной
 */
interface ClientSessionWindow {
    fun onInputStateEvent(isBlocked: Boolean, event: InputStateEventSource)
    fun onVideoFrame(videoFrame: VideoFrame)
    fun onCursorShape(
        isCache: Boolean,
        image: ByteArray,
        width: Int,
        height: Int,
        hotspotX: Int,
        hotspotY: Int
    )

    /**
     * Receives only an integer code and no image data or size, unlike onCursorShape.
     */
    fun onCursorShapeFromCache(code: Int)
    fun onCursorPosition(x: Int, y: Int)
    fun onScreenList(screens: ScreenList)
    fun onCapabilities(caps: String)
    fun configRequired()
    fun onDraw()
}
