/*
 * Builds ReceivedSupportLineCall objects from six call-specific values, including the
 * withAppointed flag, plus seven collaborators taken from stored providers. create fixes the
 * providers once. Each get looks up every provider and passes the combined arguments to
 * newInstance, which calls the ReceivedSupportLineCall constructor. newInstance also works on its
 * own when the collaborators are already available. Compared with the P2PCall factory, it adds a
 * support line repository and has no message repository or date-time helper.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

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
   * Seven collaborator providers, kept for the factory's whole life and consulted again on every
   * get rather than cached.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private, so create is the only way in. create passes the providers through in this same order.
   */
  private ReceivedSupportLineCall_Factory(Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * The first six parameters describe the specific call. withAppointed is forwarded unchanged and,
   * as a primitive boolean, can never be null. Each call makes seven provider lookups.
   */
  public ReceivedSupportLineCall get(String supportLineId, String recipientId, String xCallInfo,
      CallType callType, CallDirection callDirection, boolean withAppointed) {
    return newInstance(supportLineId, recipientId, xCallInfo, callType, callDirection, withAppointed, agentRepositoryProvider.get(), xmppServiceProvider.get(), supportLineRepositoryProvider.get(), callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  /**
   * Nothing is validated here, so a null provider only fails with a NullPointerException once get
   * calls it.
   */
  public static ReceivedSupportLineCall_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new ReceivedSupportLineCall_Factory(agentRepositoryProvider, xmppServiceProvider, supportLineRepositoryProvider, callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  public static ReceivedSupportLineCall newInstance(String supportLineId, String recipientId,
      String xCallInfo, CallType callType, CallDirection callDirection, boolean withAppointed,
      IAgentRepository agentRepository, IXmppService xmppService,
      ISupportLineRepository supportLineRepository, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    // Constructor arguments are positional. supportLineId, recipientId and xCallInfo are all
    // String, so reordering them would still compile but would mix up the identifiers.
    return new ReceivedSupportLineCall(supportLineId, recipientId, xCallInfo, callType, callDirection, withAppointed, agentRepository, xmppService, supportLineRepository, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository);
  }
}
