/*
 * Gathers into one fragment type every listener and action contract a colleague chat screen
 * answers to: call state changes, XMPP presence, P2P messages, connection state, chat pins, RDA
 * session changes, RDA connect-by-password availability, background installs and the base chat
 * fragment with messages.
 */
package com.fenteno.desktop.chat.colleague.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IColleagueActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventP2PMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.core.data.events.RdaSessionStateChange

/**
 * Declares no members of its own, so an implementing fragment must satisfy every inherited
 * listener and action contract at once.
 */
interface IColleagueChatFragment :
    CallEventChangeCallState,
    XmppPresenseListener,
    XmppP2PMessageEventListener,
    ChatEventP2PMessage,
    IColleagueActions,
    XmppConnectionStateListener,
    RdaSessionStateChange,
    XmppRdaConnectByPasswordAvailable,
    IBackgroundInstalledListener,
    IBaseChatFragmentWithMessage,
    XmppChatPinEvent
