/*
 * Supplies ICallAcceptRepository in LogicScope by combining the media, session info and agent
 * repositories through ProviderRepositoryModule.provideCallAcceptRepository. The factory holds
 * those three as providers, and create() is the only way to obtain it because the constructor is
 * private. get() resolves media, then session info, then agent, and passes them with the module to
 * the static helper. That helper's null check turns a null repository into a NullPointerException.
 */
package com.fenteno.desktop.di.modules.repository;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;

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
public final class ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory implements Factory<ICallAcceptRepository> {
  // The module instance owns the construction logic, and this factory only forwards arguments to
  // it. Changes to how the repository is built belong in the module.
  private final ProviderRepositoryModule module;

  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private final Provider<ISessionInfoRepository> sessionInfoRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory(
      ProviderRepositoryModule module, Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.sessionInfoRepositoryProvider = sessionInfoRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ICallAcceptRepository get() {
    // One get() call triggers exactly three provider lookups and one module call, and none of the
    // results are kept here.
    return provideCallAcceptRepository(module, mediaRepositoryProvider.get(), sessionInfoRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory create(
      ProviderRepositoryModule module, Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ProviderRepositoryModule_ProvideCallAcceptRepositoryFactory(module, mediaRepositoryProvider, sessionInfoRepositoryProvider, agentRepositoryProvider);
  }

  public static ICallAcceptRepository provideCallAcceptRepository(ProviderRepositoryModule instance,
      IMediaRepository mediaRepository, ISessionInfoRepository sessionInfoRepository,
      IAgentRepository agentRepository) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null, so the caller
    // receives the module's repository as is.
    return Preconditions.checkNotNullFromProvides(instance.provideCallAcceptRepository(mediaRepository, sessionInfoRepository, agentRepository));
  }
}
