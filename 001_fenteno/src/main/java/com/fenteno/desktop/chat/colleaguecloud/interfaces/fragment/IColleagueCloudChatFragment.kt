/*
 * Restates each lifecycle hook of the base chat fragment contract as a default that only forwards
 * to the inherited default, so behavior stays unchanged.
 */
package com.fenteno.desktop.chat.colleaguecloud.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment

interface IColleagueCloudChatFragment: IBaseChatFragment {

    /**
     * In an interface, super reaches the base interface's default body.
     */
    override fun onFirstAttach() {
        super.onFirstAttach()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
    }

    override fun onAfterShow() {
        super.onAfterShow()
    }

    override fun onBeforeHide() {
        super.onBeforeHide()
    }

    override fun onAfterHide() {
        super.onAfterHide()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
