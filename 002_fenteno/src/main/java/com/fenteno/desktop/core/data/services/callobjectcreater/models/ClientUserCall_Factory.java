/*
 * Builds ClientUserCall objects by pairing five per-call values from the caller with nine
 * collaborators taken from Dagger providers. create wraps the providers in a factory. get resolves
 * every provider on each invocation and passes everything to newInstance, which calls the
 * ClientUserCall constructor. Callers that already hold the collaborators can call newInstance
 * directly and skip the providers. The factory keeps no state beyond the final provider
 * references, so one instance can serve any number of get calls.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.context.IApplicationContext;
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

/**
 * The scope and qualifier annotations carry no values, so nothing here records a scope or
 * qualifier for the objects built.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientUserCall_Factory {
  /**
   * Providers are stored rather than resolved values, so each collaborator is fetched only when
   * get runs, not when the factory is created.
   */
  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain a factory. Nothing checks for
   * null here, so a null provider only fails, with a NullPointerException, at the first get.
   */
  private ClientUserCall_Factory(Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.contextProvider = contextProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Resolves all nine providers in field order and builds a ClientUserCall from the call values
   * followed by the collaborators. For example, get("line-1", "user-7", info, type, direction)
   * reaches the constructor as "line-1", "user-7", info, type, direction and then the nine
   * resolved objects, 14 arguments in all.
   */
  public ClientUserCall get(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection) {
    return newInstance(supportLineId, recipientId, xCallInfo, callType, callDirection, clientUserRepositoryProvider.get(), xmppServiceProvider.get(), contextProvider.get(), supportLineRepositoryProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static ClientUserCall_Factory create(
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ClientUserCall_Factory(clientUserRepositoryProvider, xmppServiceProvider, contextProvider, supportLineRepositoryProvider, callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Arguments reach the constructor by position. supportLineId, recipientId and xCallInfo are all
   * Strings, so swapping any two of them still compiles and silently mislabels the call.
   */
  public static ClientUserCall newInstance(String supportLineId, String recipientId,
      String xCallInfo, CallType callType, CallDirection callDirection,
      IClientUserRepository clientUserRepository, IXmppService xmppService,
      IApplicationContext context, ISupportLineRepository supportLineRepository,
      ICallRepository callRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    // Uses new on every invocation, so two calls never return the same ClientUserCall.
    return new ClientUserCall(supportLineId, recipientId, xCallInfo, callType, callDirection, clientUserRepository, xmppService, context, supportLineRepository, callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository);
  }
}
