package com.fenteno.desktop.chat.clientusercloud.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener

/**
 * Marks the chat of a cloud client user, so the chat page can tell it from the other chats; it
 * takes the XMPP connection state, the support-line messages and the comment events.
 */
interface IClientUserCloudChatFragment: IBaseChatFragment, XmppConnectionStateListener,
    XmppSupportLineMessageEventListener, XmppCommentsEventListener
