/*
 * Gathers nine listener, event and action contracts into one fragment type without adding members,
 * so that a single implementing object answers all of them.
 */
package com.fenteno.desktop.chat.businesscontact.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IColleagueActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventP2PMessage
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppP2PMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactEvents
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState

/**
 * An implementer must supply every abstract member of all nine supertypes, and where two
 * supertypes provide the same member with bodies, Kotlin requires it to override that member.
 */
interface IBusinessContactChatFragment:
    XmppBusinessContactEvents, ChatEventP2PMessage,
    XmppP2PMessageEventListener, IColleagueActions, XmppPresenseListener,
    CallEventChangeCallState,
    XmppConnectionStateListener, IBaseChatFragmentWithMessage, XmppChatPinEvent
{
}
