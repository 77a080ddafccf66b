/*
 * Turns the controller's typing indicator on with a non-null text pair, off for null; does nothing
 * without a controller.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController

internal fun BaseChatFragment<*>.applyTypingIndicator(text: Pair<String, String>?) {
    (controller as BaseChatController?)?.also {
        if (text != null){
            it.setTypingIndicatorState(true, text)
        }else{
            it.setTypingIndicatorState(false, null)
        }
    }
}
