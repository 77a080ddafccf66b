/*
 * Builds P2PCall objects from four per-call values and eight collaborators drawn from Dagger
 * providers. create keeps the providers, get resolves them on each call, and newInstance forwards
 * everything to the P2PCall constructor. Unlike the other call factories, this one also supplies a
 * peer-message repository and a date-time utility, and it takes a recipientId but no line or
 * conference identifier. The provider references are the factory's only state.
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

/**
 * The scope and qualifier annotations are present without values.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class P2PCall_Factory {
  /**
   * The XMPP provider comes first here, before the call repository, unlike its position in
   * ClientUserCall_Factory and ConferenceCall_Factory.
   */
  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * These two providers exist only in this factory and sit last in both the field order and the
   * constructor arguments.
   */
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Reachable only via create. Nothing checks the providers, so a null one is detected only when
   * get calls it.
   */
  private P2PCall_Factory(Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    this.xmppServiceProvider = xmppServiceProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
  }

  /**
   * Resolves all eight providers in field order and returns a new P2PCall. For example,
   * get("user-4", info, type, direction) passes "user-4" as recipientId, then info, type and
   * direction, then the eight collaborators starting with the XMPP service, 12 arguments.
   */
  public P2PCall get(String recipientId, String xCallInfo, CallType callType,
      CallDirection callDirection) {
    return newInstance(recipientId, xCallInfo, callType, callDirection, xmppServiceProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), dateTimeUtilsProvider.get());
  }

  public static P2PCall_Factory create(Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider) {
    return new P2PCall_Factory(xmppServiceProvider, callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, p2pMessagesRepositoryProvider, dateTimeUtilsProvider);
  }

  /**
   * Used when the caller already holds every collaborator. recipientId and xCallInfo are both
   * Strings, so their order is guarded only by position.
   */
  public static P2PCall newInstance(String recipientId, String xCallInfo, CallType callType,
      CallDirection callDirection, IXmppService xmppService, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository,
      IP2PMessagesRepository p2pMessagesRepository, IDateTimeUtils dateTimeUtils) {
    // Each invocation constructs a distinct P2PCall.
    return new P2PCall(recipientId, xCallInfo, callType, callDirection, xmppService, callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository, p2pMessagesRepository, dateTimeUtils);
  }
}
