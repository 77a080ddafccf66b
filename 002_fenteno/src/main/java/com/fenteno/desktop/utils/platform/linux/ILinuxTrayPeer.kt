package com.fenteno.desktop.utils.platform.linux

/**
 * Shared by AppIndicatorPeer and GtkStatusIconPeer so tray code can use either backend.
 */
interface ILinuxTrayPeer {

    fun setIcon(iconName: String)
    fun setMenu(items: Array<GtkTrayMenuItem>)
    fun destroyMenu()
    fun setHint(text: String)

    // Вызывается из нативного кода при клике по иконке.
    fun onClickIndicatorEvent()
}
