/*
 * Builds P2PCall objects by combining four call-specific values from the caller with eight
 * collaborators taken from stored providers. A factory is made once through create, which keeps
 * the providers. Each get then asks every provider for its current instance and passes everything
 * to newInstance, which calls the P2PCall constructor. newInstance can also be used directly when
 * the collaborators are already at hand, which skips the providers. Nothing is cached between
 * calls, so the only shared state is the set of providers fixed at construction.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class P2PCall_Factory {
  /**
   * There is one provider per P2PCall collaborator. They are fixed at construction and read again
   * on every get, so each new call gets whatever instance the provider returns at that moment.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Private, so instances come only from create. It only stores the providers, in the same order
   * as its parameters.
   */
  private P2PCall_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  /**
   * The caller's four call-specific values come first, followed by one provider lookup per
   * collaborator in field order. For example, two successive get calls make eight lookups each,
   * sixteen in total.
   */
  public P2PCall get(String recipientId, String xCallInfo, CallType callType,
      CallDirection callDirection) {
    return newInstance(recipientId, xCallInfo, callType, callDirection, agentRepositoryProvider.get(), xmppServiceProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), dateTimeUtilsProvider.get());
  }

  /**
   * This is the way to make the factory. It does no checks, so a null provider only fails with a
   * NullPointerException when get first calls it.
   */
  public static P2PCall_Factory create(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new P2PCall_Factory(agentRepositoryProvider, xmppServiceProvider, callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, p2pMessagesRepositoryProvider, dateTimeUtilsProvider);
  }

  public static P2PCall newInstance(String recipientId, String xCallInfo, CallType callType,
      CallDirection callDirection, IAgentRepository agentRepository, IXmppService xmppService,
      ICallRepository callRepository, ICurrentUserRepository currentUserRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository,
      IP2PMessagesRepository p2pMessagesRepository, IDateTimeUtils dateTimeUtils) {
    // Arguments reach the P2PCall constructor by position. recipientId and xCallInfo are both
    // String, so swapping them would still compile but would build a call with the two values
    // crossed.
    return new P2PCall(recipientId, xCallInfo, callType, callDirection, agentRepository, xmppService, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository, p2pMessagesRepository, dateTimeUtils);
  }
}
