/*
 * Builds CallAcceptRepository objects for Dagger by taking the media, session-info and agent
 * dependencies from three providers and passing them to the repository constructor. create wraps
 * the providers once. Each later get() resolves all three providers again and builds a new
 * repository, so whether any dependency is shared depends only on what the providers return.
 * newInstance performs the same construction without providers, for callers that already hold the
 * dependencies.
 */
package com.fenteno.desktop.core.data.repositories.callaccept.withcall;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository;
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope and qualifier metadata mean the binding has no scope and no qualifier, and this
 * factory keeps no instance between get() calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CallAcceptRepository_Factory implements Factory<CallAcceptRepository> {
  private final Provider<IMediaRepository> mediaRepositoryProvider;

  private final Provider<ISessionInfoRepository> sessionInfoRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private CallAcceptRepository_Factory(Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.mediaRepositoryProvider = mediaRepositoryProvider;
    this.sessionInfoRepositoryProvider = sessionInfoRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public CallAcceptRepository get() {
    // Providers are resolved in constructor order: media, then session info, then agent. A null
    // result is passed on without any check here.
    return newInstance(mediaRepositoryProvider.get(), sessionInfoRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static CallAcceptRepository_Factory create(
      Provider<IMediaRepository> mediaRepositoryProvider,
      Provider<ISessionInfoRepository> sessionInfoRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new CallAcceptRepository_Factory(mediaRepositoryProvider, sessionInfoRepositoryProvider, agentRepositoryProvider);
  }

  public static CallAcceptRepository newInstance(IMediaRepository mediaRepository,
      ISessionInfoRepository sessionInfoRepository, IAgentRepository agentRepository) {
    return new CallAcceptRepository(mediaRepository, sessionInfoRepository, agentRepository);
  }
}
