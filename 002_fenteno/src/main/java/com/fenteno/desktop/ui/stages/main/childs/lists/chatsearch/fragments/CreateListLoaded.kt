package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import kotlinx.coroutines.withContext

suspend fun ListChatSearchFragment.createListLoaded(){
    // Runs the loaded steps within coroutineContext.
    withContext(coroutineContext){
        createListOnLoaded()
    }
}
