/*
 * Builds ConferenceCall objects from five values the caller supplies (conference id, initiator id,
 * call info, type and direction) plus seven dependencies drawn from injected providers. The create
 * method captures the providers once. Each get resolves all of them afresh and passes the lot to
 * newInstance, which invokes the ConferenceCall constructor with its arguments in a fixed order.
 * ConferenceCall_Factory_Impl exposes get through ConferenceCall.Factory. No support-line
 * repository is involved, and a conference repository takes the first dependency slot.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceCall_Factory {
  /**
   * Stored as providers, so lookup is deferred to each get call. Whether instances are shared
   * across calls depends on the bindings behind them.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private and reached only through create. It does nothing beyond storing the seven providers.
   */
  private ConferenceCall_Factory(Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * The seven provider lookups run left to right in field order on every call. If any of them
   * throws, no ConferenceCall is built.
   */
  public ConferenceCall get(String conferenceId, String initiatorId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return newInstance(conferenceId, initiatorId, xCallInfo, callType, callDirection, conferenceRepositoryProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  /**
   * Provider arguments must follow this order. Their types are all distinct, so a misordering is
   * caught at compile time.
   */
  public static ConferenceCall_Factory create(
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ConferenceCall_Factory(conferenceRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * The conferenceId, initiatorId and xCallInfo parameters share the String type, so swapping them
   * compiles silently yet sends wrong values to ConferenceCall. This order must track that
   * constructor. The method can be called directly with ready-made dependencies, bypassing the
   * providers.
   */
  public static ConferenceCall newInstance(String conferenceId, String initiatorId,
      String xCallInfo, CallType callType, CallDirection callDirection,
      IConferenceRepository conferenceRepository, IAgentRepository agentRepository,
      IXmppService xmppService, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    return new ConferenceCall(conferenceId, initiatorId, xCallInfo, callType, callDirection, conferenceRepository, agentRepository, xmppService, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository);
  }
}
