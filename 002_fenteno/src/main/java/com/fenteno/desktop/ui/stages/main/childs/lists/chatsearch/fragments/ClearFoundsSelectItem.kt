package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

/**
 * Returns null without selecting anything when no controller is set.
 */
suspend fun ListChatSearchFragment.clearFoundsSelectItem(): Boolean?{
    return controller?.selectItem(null)
}
