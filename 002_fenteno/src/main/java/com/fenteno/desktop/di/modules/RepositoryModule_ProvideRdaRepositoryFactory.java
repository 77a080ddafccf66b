/*
 * Assembles the main RDA repository from eleven dependencies: a context, the RDA service, the
 * connect API service, agent, endpoint, current user, local preference, RDA preference and support
 * line repositories, the XMPP service and the database service. get resolves every provider in the
 * order of the module method's parameters and hands the results to
 * RepositoryModule.provideRdaRepository, which does the construction. Several of these inputs are
 * repositories made by sibling factories; the local preference repository is one of them. This
 * factory therefore sits above them in the call chain, and one get may trigger their construction
 * too. The scope metadata is only recorded here; no instance is cached.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideRdaRepositoryFactory implements Factory<IRdaRepository> {
  private final RepositoryModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  // Local preference repository provider; kept separate from the RDA preference provider below,
  // and the module receives both.
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  // The RDA preference repository's provider may itself resolve a local preference repository, so
  // within one get call the local preference repository can be requested twice, and each request
  // may build its own instance, through this provider and through preferenceRepositoryProvider.
  private final Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  // The parameter order here must match create and the static provideRdaRepository. The eleven
  // providers are all of distinct types, so any mismatch fails at compile time rather than
  // silently swapping values.
  public RepositoryModule_ProvideRdaRepositoryFactory(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.rdaPreferenceRepositoryProvider = rdaPreferenceRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
  }

  @Override
  public IRdaRepository get() {
    // Arguments are evaluated left to right: context first, support line repository last. A
    // failure in, say, the XMPP provider leaves the earlier objects already built but unused, and
    // the module method is not reached.
    return provideRdaRepository(module, contextProvider.get(), rdaServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), endpointRepositoryProvider.get(), currentUserRepositoryProvider.get(), preferenceRepositoryProvider.get(), rdaPreferenceRepositoryProvider.get(), xmppServiceProvider.get(), dbServiceProvider.get(), supportLineRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideRdaRepositoryFactory create(RepositoryModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider) {
    // Same result as the constructor; it is a static entry point that takes the same eleven
    // providers in the same order.
    return new RepositoryModule_ProvideRdaRepositoryFactory(module, contextProvider, rdaServiceProvider, connectApiServiceProvider, agentRepositoryProvider, endpointRepositoryProvider, currentUserRepositoryProvider, preferenceRepositoryProvider, rdaPreferenceRepositoryProvider, xmppServiceProvider, dbServiceProvider, supportLineRepositoryProvider);
  }

  public static IRdaRepository provideRdaRepository(RepositoryModule instance,
      ApplicationContext context, RdaService rdaService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IEndpointRepository endpointRepository,
      ICurrentUserRepository currentUserRepository, ILocalPreferenceRepository preferenceRepository,
      IRdaPreferenceRepository rdaPreferenceRepository, XmppService xmppService,
      DatabaseService dbService, ISupportLineRepository supportLineRepository) {
    // Passes the eleven ready objects straight to the module. checkNotNullFromProvides throws
    // NullPointerException when the module returns null, so get never returns a null
    // IRdaRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaRepository(context, rdaService, connectApiService, agentRepository, endpointRepository, currentUserRepository, preferenceRepository, rdaPreferenceRepository, xmppService, dbService, supportLineRepository));
  }
}
