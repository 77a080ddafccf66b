/*
 * Supplies LinkInteractor instances for Dagger from an application context, a link repository, a
 * local preference repository, a VCS repository and a log service. create keeps the five
 * Providers, and get() asks each of them for a value and forwards the results through newInstance
 * to the LinkInteractor constructor. The factory holds no other state, so one instance can serve
 * any number of get() calls.
 */
package com.fenteno.desktop.domain.domain.interactors.link;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.logger.ILogService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LinkInteractor_Factory implements Factory<LinkInteractor> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILinkRepository> linkRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  private final Provider<IVcsRepository> vcsRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Stores the providers without calling them, so building the factory resolves no dependency and
  // cannot fail on a missing one.
  private LinkInteractor_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILinkRepository> linkRepositoryProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IVcsRepository> vcsRepositoryProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.vcsRepositoryProvider = vcsRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public LinkInteractor get() {
    // Each call yields a fresh LinkInteractor; the context is fetched first and the log service
    // last, following left-to-right argument evaluation.
    return newInstance(contextProvider.get(), linkRepositoryProvider.get(), localPreferenceRepositoryProvider.get(), vcsRepositoryProvider.get(), logServiceProvider.get());
  }

  public static LinkInteractor_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILinkRepository> linkRepositoryProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IVcsRepository> vcsRepositoryProvider, Provider<ILogService> logServiceProvider) {
    return new LinkInteractor_Factory(contextProvider, linkRepositoryProvider, localPreferenceRepositoryProvider, vcsRepositoryProvider, logServiceProvider);
  }

  // Direct path for callers that already hold the five dependencies; its parameter order must
  // match the LinkInteractor constructor.
  public static LinkInteractor newInstance(IApplicationContext context,
      ILinkRepository linkRepository, ILocalPreferenceRepository localPreferenceRepository,
      IVcsRepository vcsRepository, ILogService logService) {
    return new LinkInteractor(context, linkRepository, localPreferenceRepository, vcsRepository, logService);
  }
}
