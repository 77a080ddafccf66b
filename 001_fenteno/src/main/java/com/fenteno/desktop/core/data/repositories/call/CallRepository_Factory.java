/*
 * Builds CallRepository instances for Dagger's object graph from twelve dependency providers:
 * application context, XMPP and signaling services, media, database, agent, current-user,
 * conference, endpoint and preference repositories, the call service and a factory for
 * unknown-agent entities. create stores the providers, and get resolves one value from each and
 * passes them to newInstance, which invokes the repository constructor. newInstance also works on
 * its own for callers that hold ready dependencies. Only the final provider fields are held, so
 * repeated get calls each build a new repository from whatever the providers return at that
 * moment.
 */
package com.fenteno.desktop.core.data.repositories.call;

import com.fenteno.desktop.app.entities.agents.UnknownAgentEntity;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.media.core.services.call.ICallService;
import com.fenteno.media.core.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope name or qualifier is recorded here, and the factory itself keeps no built repository
 * between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CallRepository_Factory implements Factory<CallRepository> {
  // Each field holds a provider, not a value, so lookups wait until get runs; the field order
  // mirrors the parameter order used in get and newInstance.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IXmppService> xmppServiceProvider;

  private final Provider<ISignalingService> signalingServiceProvider;

  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICallService> callServiceProvider;

  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  // Provider for UnknownAgentEntity.Factory, the factory type nested in that entity class; it is
  // injected like the other dependencies, not built here.
  private final Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider;

  // Private constructor, so create is the only entry point; providers are stored unchecked, so a
  // null one surfaces as a NullPointerException only once get dereferences it.
  private CallRepository_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISignalingService> signalingServiceProvider,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallService> callServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    this.contextProvider = contextProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.signalingServiceProvider = signalingServiceProvider;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.callServiceProvider = callServiceProvider;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.unknownAgentEntityFactoryProvider = unknownAgentEntityFactoryProvider;
  }

  @Override
  public CallRepository get() {
    // Arguments are evaluated left to right, so the context provider is asked first and the
    // unknown-agent factory provider last; an exception from any provider stops the remaining
    // lookups, and no repository is constructed.
    return newInstance(contextProvider.get(), xmppServiceProvider.get(), signalingServiceProvider.get(), mediaRepositoryProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), callServiceProvider.get(), localPreferenceRepositoryProvider.get(), unknownAgentEntityFactoryProvider.get());
  }

  public static CallRepository_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IXmppService> xmppServiceProvider,
      Provider<ISignalingService> signalingServiceProvider,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallService> callServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<UnknownAgentEntity.Factory> unknownAgentEntityFactoryProvider) {
    // Resolves none of the twelve providers, so building the factory never triggers construction
    // of a CallRepository or any of its dependencies.
    return new CallRepository_Factory(contextProvider, xmppServiceProvider, signalingServiceProvider, mediaRepositoryProvider, dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, conferenceRepositoryProvider, endpointRepositoryProvider, callServiceProvider, localPreferenceRepositoryProvider, unknownAgentEntityFactoryProvider);
  }

  public static CallRepository newInstance(IApplicationContext context, IXmppService xmppService,
      ISignalingService signalingService, IMediaRepository mediaRepository,
      DatabaseService dbService, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository,
      IConferenceRepository conferenceRepository, IEndpointRepository endpointRepository,
      ICallService callService, ILocalPreferenceRepository localPreferenceRepository,
      UnknownAgentEntity.Factory unknownAgentEntityFactory) {
    // Forwards each argument unchanged and in constructor order; a new dependency has to be added
    // to this signature, to get and to create together.
    return new CallRepository(context, xmppService, signalingService, mediaRepository, dbService, agentRepository, currentUserRepository, conferenceRepository, endpointRepository, callService, localPreferenceRepository, unknownAgentEntityFactory);
  }
}
