/*
 * Runs four controller calls in order; each is skipped when the controller is not a
 * BaseChatController.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.showFirstChatLoaded(){

    val cnt= (controller as? BaseChatController<*, *>)
    cnt?.disableChatFeed(false)
    cnt?.firstChatLoaded()
    cnt?.showLoadingIndicator(false)
    cnt?.chatVisible(true)

}
