/*
 * Clears the controller's selection on reset; a null result means no controller.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun ListChatSearchFragment.selectNoItemOnReset(): Boolean? {
    return controller?.selectItem(null)
}
