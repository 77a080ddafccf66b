/*
 * Stops scroll loading: calls disableChatLoading(true, true), then stops the center-scroll
 * animation on a BaseChatController.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.endScrollLoading() {
    disableChatLoading(true, true)
    val chatController = controller as? BaseChatController<*, *>
    chatController?.stopCenterScrollAnimation()
}
