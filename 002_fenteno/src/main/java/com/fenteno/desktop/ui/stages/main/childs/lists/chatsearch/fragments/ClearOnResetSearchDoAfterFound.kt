/*
 * Invokes the given suspend callback if present; a null callback is skipped.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

suspend fun clearOnResetSearchDoAfterFound(doAfterFound: (suspend () -> Unit)?){
    doAfterFound?.invoke()
}
