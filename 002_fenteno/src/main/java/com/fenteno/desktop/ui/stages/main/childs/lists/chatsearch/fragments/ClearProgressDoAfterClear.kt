/*
 * Invokes the optional suspend callback; nothing happens when it is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

suspend fun clearProgressDoAfterClear(doAfterClear: (suspend ()-> Unit)?){
    doAfterClear?.invoke()
}
