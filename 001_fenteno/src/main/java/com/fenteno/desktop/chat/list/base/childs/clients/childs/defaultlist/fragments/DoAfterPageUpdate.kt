/*
 * Invokes the given suspend block at once and performs no other work.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend inline fun DefaultListClientsFragment<*>.doAfterPageUpdate(crossinline doAfter: suspend () -> Unit) {
    doAfter.invoke()
}
