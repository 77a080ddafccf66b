/*
 * Defines the fragment contract for this chat screen as a union of call, XMPP event, support-line
 * and base chat fragment interfaces, so a single implementing class has to satisfy all of them at
 * once.
 */
package com.fenteno.desktop.chat.receivedline.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.ISupportLinesActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventSupportLineMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState

/**
 * Adds no members of its own, so an implementing class must implement every abstract member of the
 * fourteen inherited interfaces, and any identical signature they share is satisfied by one
 * override.
 */
interface IReceivedLineChatFragment : CallEventChangeCallState,
    XmppPresenseListener,
    XmppUpdateCounterpartListener,
    XmppSupportLineListener,
    XmppNssEventListener,
    XmppSupportLineMessageEventListener,
    ISupportLinesActions,
    ChatEventSupportLineMessage,
    XmppTreatmentQualityListener,
    XmppConnectionStateListener,
    XmppCommentsEventListener,
    XmppSupportLineBotMenuListener,
    IBaseChatFragmentWithMessage,
    XmppChatPinEvent
