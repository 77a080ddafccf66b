/*
 * Bundles support-line actions, XMPP connection-state listening, base chat fragment behavior and
 * chat pin events into one fragment interface that declares nothing new.
 */
package com.fenteno.desktop.chat.receivedlinecloud.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.ISupportLinesActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragment
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener

interface IReceivedLineCloudChatFragment: ISupportLinesActions, XmppConnectionStateListener, IBaseChatFragment,
    XmppChatPinEvent
