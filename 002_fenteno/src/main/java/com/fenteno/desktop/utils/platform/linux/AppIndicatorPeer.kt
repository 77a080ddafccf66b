/*
 * Wraps a native Linux app-indicator tray icon behind ILinuxTrayPeer. The constructor creates the
 * native indicator and keeps its handle, and each setter passes that handle and its argument to a
 * JNI function. Native code calls onClickIndicatorEvent, which runs the supplied click handler.
 */
package com.fenteno.desktop.utils.platform.linux

class AppIndicatorPeer (themePath: String, iconName: String, private val onIconClick: () -> Unit): ILinuxTrayPeer {
    private val peerPointer: Long

    init {
        peerPointer = createAppIndicator(themePath, iconName)
        // A zero handle means native creation failed. Throwing here means no object exists to call
        // the setters with a zero handle.
        if (peerPointer == 0L) throw Exception()
    }

    override fun setIcon(iconName: String) {
        setAppIndicatorIcon(peerPointer, iconName)
    }

    override fun setMenu(items: Array<GtkTrayMenuItem>) {
        setupAppIndicatorMenu(peerPointer, items)
    }

    override fun destroyMenu() {
        destroyAppIndicatorMenu(peerPointer)
    }

    override fun setHint(text: String) {
        setAppIndicatorHint(peerPointer, text)
    }

    // Вызывается из нативного кода при клике по индикатору.
    override fun onClickIndicatorEvent() {
        onIconClick.invoke()
    }

    /**
     * These JNI functions need their native library loaded before construction. Every call after
     * creation takes the handle returned here.
     */
    private external fun createAppIndicator(themePath: String, iconName: String): Long
    private external fun setupAppIndicatorMenu(peerPointer: Long, items: Array<GtkTrayMenuItem>)
    private external fun setAppIndicatorIcon(peerPointer: Long, iconName: String)
    private external fun destroyAppIndicatorMenu(peerPointer: Long)
    private external fun setAppIndicatorHint(peerPointer: Long, indicatorHint: String)
}
