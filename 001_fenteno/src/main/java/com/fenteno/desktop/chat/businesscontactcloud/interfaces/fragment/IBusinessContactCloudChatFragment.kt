/*
 * Joins a coroutine scope, XMPP connection-state listening and base chat-fragment behaviour into
 * one fragment contract with no own members.
 */
package com.fenteno.desktop.chat.businesscontactcloud.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import kotlinx.coroutines.CoroutineScope

interface IBusinessContactCloudChatFragment : CoroutineScope, XmppConnectionStateListener, IBaseChatFragment {
}
