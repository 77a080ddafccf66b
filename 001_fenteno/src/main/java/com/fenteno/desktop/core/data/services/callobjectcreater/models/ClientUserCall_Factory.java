/*
 * Builds ClientUserCall objects from five values the caller supplies and eight dependencies taken
 * from injected providers. The create method stores the providers once. Each get call then asks
 * every provider for its value at that moment and hands everything to newInstance, which calls the
 * ClientUserCall constructor with its arguments in a fixed order. ClientUserCall_Factory_Impl
 * wraps this class to satisfy ClientUserCall.Factory, so callers normally reach get through that
 * interface rather than directly.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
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
public final class ClientUserCall_Factory {
  /**
   * Each field holds a provider rather than the dependency itself, so nothing is resolved until
   * get runs. Whether two calls share one repository instance depends on how the provider was
   * bound.
   */
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory. It only stores the providers and
   * performs no lookups.
   */
  private ClientUserCall_Factory(Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Java evaluates arguments left to right, so the eight providers are queried in field order once
   * per call. A provider that throws aborts the call before any ClientUserCall is constructed.
   */
  public ClientUserCall get(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return newInstance(supportLineId, recipientId, xCallInfo, callType, callDirection, clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), supportLineRepositoryProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  /**
   * The parameter order here mirrors the constructor, so wiring code must pass the providers in
   * exactly this sequence. All eight have distinct types, so a mismatch fails to compile.
   */
  public static ClientUserCall_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ClientUserCall_Factory(clientUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, supportLineRepositoryProvider, callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Usable without any providers, for example to build a call with hand-made repositories. The
   * supportLineId, recipientId and xCallInfo parameters are all String, so swapping two of them
   * still compiles but passes the wrong value to ClientUserCall. Keep this order in step with that
   * constructor.
   */
  public static ClientUserCall newInstance(String supportLineId, String recipientId,
      String xCallInfo, CallType callType, CallDirection callDirection,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IXmppService xmppService, ISupportLineRepository supportLineRepository,
      ICallRepository callRepository, ICurrentUserRepository currentUserRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository) {
    return new ClientUserCall(supportLineId, recipientId, xCallInfo, callType, callDirection, clientUserRepository, agentRepository, xmppService, supportLineRepository, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository);
  }
}
