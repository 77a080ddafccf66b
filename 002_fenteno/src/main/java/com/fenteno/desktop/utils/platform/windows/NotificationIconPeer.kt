package com.fenteno.desktop.utils.platform.windows

/** Wraps a native notification area icon and forwards its mouse clicks to the given callbacks. */
class NotificationIconPeer(
  stageHandle: Long,
  icon: ByteArray,
  private val onLeftClick: () -> Unit,
  private val onRightClick: (x: Long, y: Long) -> Unit,
) {
  /**
   * Passes this instance so native code can call the click handlers on it; the callback properties
   * are already set when this runs.
   */
  private var peerPointer: Long = createNotificationIcon(this, icon, stageHandle)

  fun setIconPicture(icon: ByteArray, iconKey: Int) = setNotificationIconPicture(icon, iconKey)

  fun setTooltip(value: String) = setNotificationIconHint(value)

  fun dispose() {
    destroyNotificationIcon()
  }

  private external fun createNotificationIcon(
    obj: NotificationIconPeer,
    rawImage: ByteArray,
    stageHandle: Long,
  ): Long

  private external fun setNotificationIconPicture(rawImage: ByteArray, iconKey: Int)

  private external fun setNotificationIconHint(hint: String)

  private external fun destroyNotificationIcon()

  // Called from native code by name.
  private fun onMouseLeftButtonClick() = onLeftClick()

  // Called from native code by name.
  private fun onMouseRightButtonClick(x: Long, y: Long) = onRightClick(x, y)
}
