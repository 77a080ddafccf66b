/*
 * Checks read state from item 0 when the controller is a BaseChatController.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

fun BaseChatFragment<*>.checkReadLastVisible(){
    (controller as? BaseChatController<*, *>)?.checkReadLastVisibleItem(0)
}
