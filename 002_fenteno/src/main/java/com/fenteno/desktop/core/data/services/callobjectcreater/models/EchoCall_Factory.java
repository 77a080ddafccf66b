/*
 * Builds EchoCall objects from three per-call values and five collaborators obtained through
 * Dagger providers. The path runs create, then get, then newInstance, then the EchoCall
 * constructor. No identifier of a recipient, line or conference is taken, so the call is described
 * only by xCallInfo, its type and its direction. The factory holds nothing but the provider
 * references.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope and qualifier annotations have no values.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EchoCall_Factory {
  /**
   * These five providers are the same set EmptyCall_Factory uses, in the same order.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Only create calls this. Providers are assigned unchecked, so a null one fails at get rather
   * than here.
   */
  private EchoCall_Factory(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Resolves the five providers in field order and builds a fresh EchoCall. For example, get(info,
   * type, direction) reaches the constructor as info, type, direction followed by the call,
   * current-user, agent, ICE-server and call-accept repositories, eight arguments.
   */
  public EchoCall get(String xCallInfo, CallType callType, CallDirection callDirection) {
    return newInstance(xCallInfo, callType, callDirection, callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static EchoCall_Factory create(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new EchoCall_Factory(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Lets callers holding the collaborators construct an EchoCall without providers; arguments keep
   * the constructor's positional order.
   */
  public static EchoCall newInstance(String xCallInfo, CallType callType,
      CallDirection callDirection, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository) {
    // Always a new object, so each get or newInstance yields a distinct EchoCall.
    return new EchoCall(xCallInfo, callType, callDirection, callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository);
  }
}
