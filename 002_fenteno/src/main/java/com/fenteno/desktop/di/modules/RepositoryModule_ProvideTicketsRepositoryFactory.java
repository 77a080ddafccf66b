/*
 * Supplies an ITicketsRepository that RepositoryModule builds from eight dependencies. These
 * include the ISupportLineRepository type that the support-lines factory produces, which in turn
 * needs a message repository. As a result, a tickets request can pull several repository builds
 * through its providers. Construction only records the module and the providers. get() resolves
 * all eight and passes them to the static provideTicketsRepository, which calls the module and
 * turns a null result into a NullPointerException. The factory holds no built instance, so
 * repeated get() calls repeat the whole chain unless the holder caches the results.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideTicketsRepositoryFactory implements Factory<ITicketsRepository> {
  // Module whose provideTicketsRepository performs the actual construction.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Provider of the support-line repository that tickets are built on; it is queried only inside
  // get().
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  // Stores the providers without checks, in the order that create and get() also use.
  public RepositoryModule_ProvideTicketsRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
  }

  @Override
  public ITicketsRepository get() {
    // Arguments are resolved left to right: database, XMPP, API service, agent, counterpart,
    // current user, support line, then preferences. This order differs from the support-lines
    // factory, where the API service comes before XMPP, because each factory follows its own
    // module method's parameter order. A throwing provider stops the remaining lookups.
    return provideTicketsRepository(module, dbServiceProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), preferenceRepositoryProvider.get());
  }

  // Static counterpart of the constructor with identical parameters.
  public static RepositoryModule_ProvideTicketsRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider) {
    return new RepositoryModule_ProvideTicketsRepositoryFactory(module, dbServiceProvider, xmppServiceProvider, connectApiServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, preferenceRepositoryProvider);
  }

  // Builds from ready instances without providers; the module argument is used as the call
  // receiver, so it must not be null.
  public static ITicketsRepository provideTicketsRepository(RepositoryModule instance,
      DatabaseService dbService, XmppService xmppService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      ICurrentUserRepository currentUserRepository, ISupportLineRepository supportLineRepository,
      ILocalPreferenceRepository preferenceRepository) {
    // checkNotNullFromProvides passes a non-null result through and throws a NullPointerException
    // for null.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketsRepository(dbService, xmppService, connectApiService, agentRepository, counterpartRepository, currentUserRepository, supportLineRepository, preferenceRepository));
  }
}
