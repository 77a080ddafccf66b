/*
 * Builds CentrifugeInteractor objects for injection from five providers: the application context,
 * the anonymous repository, the agent-for-RDA repository, a log service and a GetWallpaper helper.
 * create stores the providers, and each get resolves all five and passes them to newInstance,
 * which calls the interactor's constructor. No instance is kept, so a new interactor results per
 * call.
 */
package com.fenteno.rda.domain.interactors;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;
import com.fenteno.rda.core.data.repositories.IAnonymousRepository;
import com.fenteno.rda.domain.utils.GetWallpaper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CentrifugeInteractor_Factory implements Factory<CentrifugeInteractor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IAnonymousRepository> anonymousRepositoryProvider;

  // The field is named agentForRdaProvider but yields an IAgentForRdaRepository, which newInstance
  // passes as the constructor's third argument.
  private final Provider<IAgentForRdaRepository> agentForRdaProvider;

  private final Provider<ILogService> logServiceProvider;

  // The only dependency here typed as a concrete class rather than an interface; it is resolved
  // last, after the log service.
  private final Provider<GetWallpaper> getWallpaperProvider;

  private CentrifugeInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IAnonymousRepository> anonymousRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider,
      Provider<ILogService> logServiceProvider, Provider<GetWallpaper> getWallpaperProvider) {
    this.contextProvider = contextProvider;
    this.anonymousRepositoryProvider = anonymousRepositoryProvider;
    this.agentForRdaProvider = agentForRdaProvider;
    this.logServiceProvider = logServiceProvider;
    this.getWallpaperProvider = getWallpaperProvider;
  }

  @Override
  public CentrifugeInteractor get() {
    // Providers resolve left to right, context first and wallpaper helper last; an exception from
    // any of them leaves the later ones unresolved and no interactor built.
    return newInstance(contextProvider.get(), anonymousRepositoryProvider.get(), agentForRdaProvider.get(), logServiceProvider.get(), getWallpaperProvider.get());
  }

  public static CentrifugeInteractor_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<IAnonymousRepository> anonymousRepositoryProvider,
      Provider<IAgentForRdaRepository> agentForRdaProvider,
      Provider<ILogService> logServiceProvider, Provider<GetWallpaper> getWallpaperProvider) {
    return new CentrifugeInteractor_Factory(contextProvider, anonymousRepositoryProvider, agentForRdaProvider, logServiceProvider, getWallpaperProvider);
  }

  public static CentrifugeInteractor newInstance(IApplicationContext context,
      IAnonymousRepository anonymousRepository, IAgentForRdaRepository agentForRda,
      ILogService logService, GetWallpaper getWallpaper) {
    return new CentrifugeInteractor(context, anonymousRepository, agentForRda, logService, getWallpaper);
  }
}
