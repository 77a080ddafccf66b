/*
 * Supplies CommentEntityFactory instances built around an IAgentRepository. create stores the
 * provider only; get resolves the repository and hands it to newInstance, which calls the
 * constructor, so every get yields a new CommentEntityFactory.
 */
package com.fenteno.desktop.core.data.factory;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentEntityFactory_Factory implements Factory<CommentEntityFactory> {
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private CommentEntityFactory_Factory(Provider<IAgentRepository> agentRepositoryProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public CommentEntityFactory get() {
    return newInstance(agentRepositoryProvider.get());
  }

  public static CommentEntityFactory_Factory create(
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new CommentEntityFactory_Factory(agentRepositoryProvider);
  }

  /**
   * Callers already holding a repository can use this directly and skip the provider lookup in
   * get.
   */
  public static CommentEntityFactory newInstance(IAgentRepository agentRepository) {
    return new CommentEntityFactory(agentRepository);
  }
}
