/*
 * Clears the controller's selection; returns null when there is no controller.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun ListChatSearchFragment.selectNoItem(): Boolean? {
    return controller?.selectItem(null)
}
