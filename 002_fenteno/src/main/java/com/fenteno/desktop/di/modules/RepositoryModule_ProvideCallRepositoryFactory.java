/*
 * Builds the call repository by pulling each of its eleven collaborators from a Provider and
 * handing them, with the module instance, to the module's provideCallRepository method. The
 * constructor and create() only store the providers, and no dependency is resolved until get()
 * runs. get() forwards to the static provideCallRepository, which is the single place that calls
 * the module and rejects a null result, so both paths share the same null check.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.media.data.services.call.ICallService;
import com.fenteno.media.data.services.sip.ISignalingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata ties this binding to LogicScope, but nothing in this class caches. Each get()
 * call invokes the module again, so holding one repository per scope depends on the caller
 * memoizing this factory.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvideCallRepositoryFactory implements Factory<ICallRepository> {
  // Module instance whose provideCallRepository does the actual construction. It is stored as
  // given, so a null module only shows up as a NullPointerException when get() runs.
  private final RepositoryModule module;

  // Each provider field is read once per get() call and never at construction, so building the
  // factory resolves nothing and a failing dependency only shows at get() time.
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ISignalingService> signalingServiceProvider;

  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICallService> callServiceProvider;

  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  // Keeps the module and the eleven providers without any null check, so a null provider is
  // reported only as a NullPointerException from get().
  public RepositoryModule_ProvideCallRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ISignalingService> signalingServiceProvider,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallService> callServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider) {
    this.module = module;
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
  }

  @Override
  public ICallRepository get() {
    // Java evaluates these arguments left to right, so dependencies are resolved in parameter
    // order, context first and local preferences last. If one provider throws, the later ones are
    // never asked and no repository is created. For example, a failure in the media repository
    // provider leaves the database, agent and later providers untouched.
    return provideCallRepository(module, contextProvider.get(), xmppServiceProvider.get(), signalingServiceProvider.get(), mediaRepositoryProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceRepositoryProvider.get(), endpointRepositoryProvider.get(), callServiceProvider.get(), localPreferenceRepositoryProvider.get());
  }

  // Static entry equivalent to the constructor; it adds no checks or caching.
  public static RepositoryModule_ProvideCallRepositoryFactory create(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<XmppService> xmppServiceProvider,
      Provider<ISignalingService> signalingServiceProvider,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICallService> callServiceProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider) {
    return new RepositoryModule_ProvideCallRepositoryFactory(module, contextProvider, xmppServiceProvider, signalingServiceProvider, mediaRepositoryProvider, dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, conferenceRepositoryProvider, endpointRepositoryProvider, callServiceProvider, localPreferenceRepositoryProvider);
  }

  // Can be called directly by a caller that already holds concrete instances, skipping the
  // Provider layer. get() routes through here too, so the null check below applies to both paths.
  public static ICallRepository provideCallRepository(RepositoryModule instance,
      ApplicationContext context, XmppService xmppService, ISignalingService signalingService,
      IMediaRepository mediaRepository, DatabaseService dbService, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository, IConferenceRepository conferenceRepository,
      IEndpointRepository endpointRepository, ICallService callService,
      ILocalPreferenceRepository localPreferenceRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // call repository fails here at resolution rather than later where it is used. A non-null
    // result is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideCallRepository(context, xmppService, signalingService, mediaRepository, dbService, agentRepository, currentUserRepository, conferenceRepository, endpointRepository, callService, localPreferenceRepository));
  }
}
