/*
 * Calls the controller's initList, if a controller exists, inside withContext using
 * coroutineContext.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

suspend fun ListChatSearchFragment.createListInitList(){
    withContext(coroutineContext){
        controller?.initList()
    }
}
