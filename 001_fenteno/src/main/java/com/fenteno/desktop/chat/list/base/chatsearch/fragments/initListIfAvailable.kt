/*
 * Initialises the controller's list, doing nothing when controller is null.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

internal suspend fun ListChatSearchFragment.initListIfAvailable() {
    controller?.initList()
}
