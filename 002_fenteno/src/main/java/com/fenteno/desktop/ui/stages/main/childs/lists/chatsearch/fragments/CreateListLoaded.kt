/*
 * Runs createListOnLoaded inside withContext on coroutineContext; createList triggers this after
 * updateItems finishes.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

suspend fun ListChatSearchFragment.createListLoaded(){
    withContext(coroutineContext){
        createListOnLoaded()
    }
}
