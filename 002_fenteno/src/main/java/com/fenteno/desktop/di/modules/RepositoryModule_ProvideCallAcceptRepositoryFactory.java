/*
 * Supplies an ICallAcceptRepository built by RepositoryModule.provideCallAcceptRepository from the
 * media, session-info and agent repositories. The providers are stored at construction and
 * resolved on each get() call, and the static helper rejects a null result. No instance is cached
 * in the factory.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.data.repositories.sessioninfo.ISessionInfoRepository;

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
public final class RepositoryModule_ProvideCallAcceptRepositoryFactory implements Factory<ICallAcceptRepository> {
  private final RepositoryModule module;

  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private final Provider<ISessionInfoRepository> sessionInfoRepositoryProvider;

  // The agent repository comes last here, after media and session info, and the module method
  // expects that same order.
  private final Provider<IAgentRepository> agentRepositoryProvider;

  public RepositoryModule_ProvideCallAcceptRepositoryFactory(RepositoryModule module,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.sessionInfoRepositoryProvider = sessionInfoRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ICallAcceptRepository get() {
    // Providers are queried left to right, media first. Each call asks all three again and builds
    // through the module, so sharing across calls depends on the providers and any wrapping scope.
    return provideCallAcceptRepository(module, mediaRepositoryProvider.get(), sessionInfoRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideCallAcceptRepositoryFactory create(RepositoryModule module,
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new RepositoryModule_ProvideCallAcceptRepositoryFactory(module, mediaRepositoryProvider, sessionInfoRepositoryProvider, agentRepositoryProvider);
  }

  public static ICallAcceptRepository provideCallAcceptRepository(RepositoryModule instance,
      IMediaRepository mediaRepository, ISessionInfoRepository sessionInfoRepository,
      IAgentRepository agentRepository) {
    // checkNotNullFromProvides throws NullPointerException on a null module result, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideCallAcceptRepository(mediaRepository, sessionInfoRepository, agentRepository));
  }
}
