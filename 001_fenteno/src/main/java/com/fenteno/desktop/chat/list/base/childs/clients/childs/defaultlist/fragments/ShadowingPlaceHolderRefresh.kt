/*
 * Reinstalls the list placeholder after shadowing updates.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

fun DefaultListClientsFragment<*>.refreshShadowingPlaceHolder() {
    installPlaceHolder()
}
