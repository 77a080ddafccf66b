/*
 * Runs the given suspending callback once, in the caller's coroutine.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

private suspend fun runDoAfterPageFirst(doAfter:suspend ()->Unit){
    doAfter()
}
