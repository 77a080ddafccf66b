/*
 * Builds ConferenceCall objects from five per-call values and seven collaborators supplied through
 * Dagger providers. create stores the providers, get resolves them on each call and forwards
 * everything to newInstance, and newInstance calls the constructor. Compared with
 * ClientUserCall_Factory, this factory needs an IConferenceRepository but no client-user,
 * support-line or application-context collaborators. The only state is the provider references
 * fixed at construction.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Empty scope and qualifier metadata, so the built calls are tied to no scope or qualifier here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceCall_Factory {
  /**
   * Kept as a provider so the conference repository is fetched at each get, not when the factory
   * is built.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Reachable only through create. A null provider is not rejected here and fails only when get
   * dereferences it.
   */
  private ConferenceCall_Factory(Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Resolves the seven providers in field order and returns a new ConferenceCall. For example,
   * get("conf-3", "user-9", info, type, direction) passes "conf-3" as conferenceId and "user-9" as
   * initiatorId, then the remaining three values and the seven collaborators, 12 arguments in
   * total.
   */
  public ConferenceCall get(String conferenceId, String initiatorId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return newInstance(conferenceId, initiatorId, xCallInfo, callType, callDirection, conferenceRepositoryProvider.get(), xmppServiceProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static ConferenceCall_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ConferenceCall_Factory(conferenceRepositoryProvider, xmppServiceProvider, callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Bypasses the providers for callers that already hold every collaborator. conferenceId,
   * initiatorId and xCallInfo share the String type, so their order is enforced only by position.
   */
  public static ConferenceCall newInstance(String conferenceId, String initiatorId,
      String xCallInfo, CallType callType, CallDirection callDirection,
      IConferenceRepository conferenceRepository, IXmppService xmppService,
      ICallRepository callRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    // A new ConferenceCall is constructed on each call, never reused.
    return new ConferenceCall(conferenceId, initiatorId, xCallInfo, callType, callDirection, conferenceRepository, xmppService, callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository);
  }
}
