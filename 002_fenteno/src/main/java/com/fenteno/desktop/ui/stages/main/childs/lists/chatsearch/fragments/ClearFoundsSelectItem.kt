/*
 * Passes null to the controller's selectItem and returns its result, or null without a controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

suspend fun ListChatSearchFragment.clearFoundsSelectItem(): Boolean?{
    return controller?.selectItem(null)
}
