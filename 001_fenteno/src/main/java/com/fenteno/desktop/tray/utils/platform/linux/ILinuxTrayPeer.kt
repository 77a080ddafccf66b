/*
 * Common operations each Linux tray backend implements, plus the click-event hook.
 */
package com.fenteno.desktop.tray.utils.platform.linux

interface ILinuxTrayPeer {

    fun onClickIndicatorEvent()

    fun setIcon(iconName: String)

    fun setMenu(items: Array<GtkTrayMenuItem>)

    fun destroyMenu()

    fun setHint(text: String)


}
