/*
 * Invokes doAfter directly once; any exception it throws reaches the caller.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

private suspend fun runDoAfterPageSecond(doAfter:suspend ()->Unit){
    doAfter()
}
