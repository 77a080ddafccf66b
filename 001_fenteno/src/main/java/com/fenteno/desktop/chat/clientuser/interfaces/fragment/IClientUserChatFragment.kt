/*
 * Gathers into one fragment type the client action contract, the base chat fragment contract with
 * messages, and a set of chat, call, remote-session, XMPP, update-install and pin event contracts.
 * Because the fragment is a subtype of each of these, code holding an IClientUserChatFragment can
 * pass it wherever any one of those contracts is expected.
 */
package com.fenteno.desktop.chat.clientuser.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IClientActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.core.data.services.update.processors.IBackgroundInstalledListener
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventClientMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppCommentsEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppNssEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppShadowingEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineTicketKindUpdateEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppTreatmentQualityListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import com.fenteno.desktop.domain.domain.xmpp.events.rda.XmppRdaConnectByPasswordAvailable
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState
import com.fenteno.rda.core.data.events.RdaSessionStateChange

/**
 * Declares no members of its own, so an implementing class must supply every abstract member of
 * all eighteen supertypes. Where two supertypes declare the same member, a single override
 * satisfies both. The order of the supertypes in this list has no effect on behaviour.
 */
interface IClientUserChatFragment : IClientActions,
    ChatEventClientMessage,
    CallEventChangeCallState,
    RdaSessionStateChange,
    XmppPresenseListener,
    XmppNssEventListener,
    XmppSupportLineMessageEventListener,
    XmppShadowingEventListener,
    XmppTreatmentQualityListener,
    XmppConnectionStateListener,
    XmppSupportLineListener,
    XmppUpdateCounterpartListener,
    XmppRdaConnectByPasswordAvailable,
    XmppSupportLineTicketKindUpdateEventListener,
    XmppCommentsEventListener,
    IBackgroundInstalledListener,
    IBaseChatFragmentWithMessage,
    XmppChatPinEvent
