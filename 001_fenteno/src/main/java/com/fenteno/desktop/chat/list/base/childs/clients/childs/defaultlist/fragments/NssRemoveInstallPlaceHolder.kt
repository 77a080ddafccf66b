/*
 * Installs the fragment's placeholder; nssRemoveUpdateItem calls it after clearing an item's
 * state.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend fun DefaultListClientsFragment<*>.nssRemoveInstallPlaceHolder(){
    this.installPlaceHolder()
}
