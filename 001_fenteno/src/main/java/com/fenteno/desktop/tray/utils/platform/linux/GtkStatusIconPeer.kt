/*
 * Wraps a native GTK status icon: construction hands this instance and the icon file to native
 * code, each setter forwards to a native call, and click events go to the given callback.
 */
package com.fenteno.desktop.tray.utils.platform.linux

class GtkStatusIconPeer(iconFile: String, private val onIconClick: () -> Unit): ILinuxTrayPeer {
    private external fun createGtkStatusIcon(obj: GtkStatusIconPeer, iconFile: String): Long
    private external fun setGtkStatusIcon(iconFile: String)
    private external fun setupGtkStatusIconMenu(peerPointer: Long, items: Array<GtkTrayMenuItem>)
    private external fun setGtkStatusIconHint(indicatorHint: String)
    private external fun destroyGtkStatusIconMenu()

    override fun setIcon(iconName: String) {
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

    /**
     * Only setMenu passes this handle; the icon, hint and menu-destroy calls pass no handle.
     */
    private val peerPointer = createGtkStatusIcon(this, iconFile)

    override fun onClickIndicatorEvent() {
        onIconClick()
    }
}
