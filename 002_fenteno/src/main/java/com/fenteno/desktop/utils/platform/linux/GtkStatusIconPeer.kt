/*
 * Wraps a native GTK status icon behind ILinuxTrayPeer. Clicks reach onIconClick when native code
 * calls onClickIndicatorEvent.
 */
package com.fenteno.desktop.utils.platform.linux

class GtkStatusIconPeer(
    iconFile: String,
    private val onIconClick: () -> Unit
): ILinuxTrayPeer {
    private val peerPointer: Long

    init {
        // Passing this lets native code call onClickIndicatorEvent on this object.
        peerPointer = createGtkStatusIcon(this, iconFile)
    }

    override fun setIcon(iconName: String) {
        // setIcon, setHint and destroyMenu send only their value to native code and no handle.
        // Only setMenu passes peerPointer.
        setGtkStatusIcon(iconName)
    }

    override fun setMenu(items: Array<GtkTrayMenuItem>) {
        setupGtkStatusIconMenu(peerPointer, items)
    }

    override fun destroyMenu() {
        destroyGtkStatusIconMenu()
    }

    override fun setHint(text: String) {
        setGtkStatusIconHint(text)
    }

    // Вызывается из нативного кода при клике по иконке.
    override fun onClickIndicatorEvent() {
        onIconClick.invoke()
    }

    private external fun createGtkStatusIcon(obj: GtkStatusIconPeer, iconFile: String): Long
    private external fun setGtkStatusIcon(iconFile: String)
    private external fun setupGtkStatusIconMenu(peerPointer: Long, items: Array<GtkTrayMenuItem>)
    private external fun setGtkStatusIconHint(indicatorHint: String)
    private external fun destroyGtkStatusIconMenu()
}
