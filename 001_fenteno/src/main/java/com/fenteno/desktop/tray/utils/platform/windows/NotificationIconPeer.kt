/*
 * Wraps a native Windows notification icon: construction passes this instance, the icon bytes and
 * the stage handle to native code, while setters and dispose call native functions without a
 * handle.
 */
package com.fenteno.desktop.tray.utils.platform.windows

class NotificationIconPeer(
    stageHandle: Long,
    icon: ByteArray,
    private val onLeftClick: () -> Unit,
    private val onRightClick: (x: Long, y: Long) -> Unit,
) {
    private external fun createNotificationIcon(obj: NotificationIconPeer, rawImage: ByteArray, stageHandle: Long): Long
    private external fun setNotificationIconPicture(rawImage: ByteArray, iconKey: Int)
    private external fun setNotificationIconHint(hint: String)
    private external fun destroyNotificationIcon()

    private fun onMouseLeftButtonClick() {
        onLeftClick()
    }

    /**
     * Hands the click position to onRightClick unchanged.
     */
    private fun onMouseRightButtonClick(x: Long, y: Long) {
        onRightClick(x, y)
    }

    fun setIconPicture(icon: ByteArray, iconKey: Int) {
        setNotificationIconPicture(icon, iconKey)
    }

    fun setTooltip(value: String) {
        setNotificationIconHint(value)
    }

    fun dispose() {
        destroyNotificationIcon()
    }

    /**
     * Constructor properties are set before this runs, so both callbacks exist by the time this
     * instance reaches native code.
     */
    private var peerPointer: Long = createNotificationIcon(this, icon, stageHandle)

}
