package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

suspend fun DefaultListClientsFragment<*>.onUpdateCommunication() {
    pageZeroingOut()
    showClientsForSelectedLine()
}
