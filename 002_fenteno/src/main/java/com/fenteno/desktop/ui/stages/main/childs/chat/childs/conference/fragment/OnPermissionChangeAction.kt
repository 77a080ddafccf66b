/*
 * Forwards a message-pin permission change to the controller, and does nothing while no controller
 * is set.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment

import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment

internal suspend fun ConferenceChatFragment.onPermissionChangeAction(){
    controller?.onMessagePinPermissionChange()
}
