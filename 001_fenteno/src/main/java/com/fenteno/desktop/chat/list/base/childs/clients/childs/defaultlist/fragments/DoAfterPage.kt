/*
 * Immediately invokes the given suspend block and does no other work.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend inline fun DefaultListClientsFragment<*>.doAfterPage(crossinline doAfter: suspend () -> Unit) {
    doAfter.invoke()
}
