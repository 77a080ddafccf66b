/*
 * Combines the listener and action interfaces for a conference chat fragment into one type. These
 * cover call state, presence, conference messages, membership, permissions, call subject, devices,
 * connection state and pins. It declares no members of its own, so an implementing class must
 * supply the abstract members of all these supertypes together.
 */
package com.fenteno.desktop.chat.conference.interfaces.fragment

import com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.IConferenceActions
import com.fenteno.desktop.chat.chat.base.fragment.interfaces.IBaseChatFragmentWithMessage
import com.fenteno.desktop.domain.domain.interactors.chat.events.ChatEventConferenceMessage
import com.fenteno.desktop.domain.xmpp.events.XmppCallSubjectEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppChatPinEvent
import com.fenteno.desktop.domain.xmpp.events.XmppConferenceMessageEventListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.xmpp.events.XmppPresenseListener
import com.fenteno.desktop.domain.domain.xmpp.events.bussinescontact.XmppBusinessContactUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferenceManageMembersEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.conferenceevents.XmppConferencePermissionChangeEventListener
import com.fenteno.media.core.services.media.listeners.DeviceEventChangeListener
import com.fenteno.media.core.services.sip.events.CallEventChangeCallState

/**
 * An implementing object can be passed wherever any one of these supertypes is expected, so the
 * same fragment can be registered as each listener. If two supertypes declare the same member with
 * default bodies, Kotlin requires the implementing class to override it.
 */
interface IConferenceChatFragment : CallEventChangeCallState, XmppPresenseListener,
    XmppConferenceMessageEventListener,
    IConferenceActions, ChatEventConferenceMessage, XmppConferenceManageEventListener,
    XmppBusinessContactUpdate, XmppConferenceEventListener, XmppConferencePermissionChangeEventListener,
    XmppConferenceManageMembersEventListener, XmppCallSubjectEventListener, DeviceEventChangeListener,
    XmppConnectionStateListener, IBaseChatFragmentWithMessage, XmppChatPinEvent
