/*
 * Builds ReceivedSupportLineCall objects from six per-call values and eight dependencies. The
 * per-call values are the support line id, the recipient id, the call info string, the call type,
 * the direction and the appointed flag. The dependencies are the XMPP service, the application
 * context and six repositories, each held as a provider. A caller first obtains a factory through
 * create, then calls get once per call object. get pulls every dependency from its provider and
 * hands all fourteen values to newInstance, which runs the constructor.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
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
public final class ReceivedSupportLineCall_Factory {
  /**
   * Like the seven provider fields below it, this is read only inside get, so the dependency is
   * resolved when a call object is built, not when the factory is created.
   */
  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; the providers are stored as given,
   * without being invoked or checked for null.
   */
  private ReceivedSupportLineCall_Factory(Provider<IXmppService> xmppServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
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
   * Each invocation calls get on all eight providers, in field order, and returns a new
   * ReceivedSupportLineCall. Whether two call objects share a dependency instance depends on how
   * each provider is bound, not on this method.
   */
  public ReceivedSupportLineCall get(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection, boolean withAppointed) {
    // Example: get("line-1", "user-7", info, type, direction, false) reaches the constructor as
    // those six values, followed by the XMPP service, the context and six repositories.
    // supportLineId, recipientId and xCallInfo are all String, so swapping them here would still
    // compile.
    return newInstance(supportLineId, recipientId, xCallInfo, callType, callDirection, withAppointed, xmppServiceProvider.get(), contextProvider.get(), supportLineRepositoryProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  /**
   * Providers are taken positionally, so a new dependency has to be added at the same position in
   * the fields, constructor, create, get and newInstance.
   */
  public static ReceivedSupportLineCall_Factory create(Provider<IXmppService> xmppServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ReceivedSupportLineCall_Factory(xmppServiceProvider, contextProvider, supportLineRepositoryProvider, callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Builds the call object from already resolved values with no provider lookup, so a caller
   * holding concrete dependencies can skip the factory instance; all fourteen arguments are
   * forwarded unchanged, null included.
   */
  public static ReceivedSupportLineCall newInstance(String supportLineId, String recipientId,
      String xCallInfo, CallType callType, CallDirection callDirection, boolean withAppointed,
      IXmppService xmppService, IApplicationContext context,
      ISupportLineRepository supportLineRepository, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository) {
    return new ReceivedSupportLineCall(supportLineId, recipientId, xCallInfo, callType, callDirection, withAppointed, xmppService, context, supportLineRepository, callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository);
  }
}
