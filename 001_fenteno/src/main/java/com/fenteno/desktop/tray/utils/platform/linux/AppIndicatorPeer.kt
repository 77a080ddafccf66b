/*
 * Wraps a native app indicator: construction creates it and keeps its handle, each setter passes
 * that handle to a native call, and click events go to the given callback.
 */
package com.fenteno.desktop.tray.utils.platform.linux

class AppIndicatorPeer(themePath: String, iconName: String, private val onIconClick: () -> Unit): ILinuxTrayPeer {

    private external fun createAppIndicator(themePath: String, iconName: String): Long
    private external fun setupAppIndicatorMenu(peerPointer: Long, items: Array<GtkTrayMenuItem>)
    private external fun setAppIndicatorIcon(peerPointer: Long, iconName: String)
    private external fun setAppIndicatorHint(peerPointer: Long, indicatorHint: String)
    private external fun destroyAppIndicatorMenu(peerPointer: Long)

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

    private val peerPointer = createAppIndicator(themePath, iconName)

    /**
     * Runs after the peerPointer initializer above, since Kotlin runs initializers and init blocks
     * in textual order; a zero handle means creation failed, so construction throws.
     */
    init {
        if (peerPointer == 0L) throw Exception()
    }

    override fun onClickIndicatorEvent() {
        onIconClick()
    }
}
