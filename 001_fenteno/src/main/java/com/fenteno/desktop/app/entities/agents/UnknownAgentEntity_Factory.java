/*
 * Builds UnknownAgentEntity objects, each given a SessionInfoEntity.Factory taken from a provider.
 * Like SessionInfoEntity_Factory it implements no Factory interface and is reached through
 * UnknownAgentEntity_Factory_Impl, whose create calls get.
 */
package com.fenteno.desktop.app.entities.agents;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UnknownAgentEntity_Factory {
  private final Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider;

  private UnknownAgentEntity_Factory(
      Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider) {
    this.sessionInfoEntityFactoryProvider = sessionInfoEntityFactoryProvider;
  }

  /**
   * Asks the provider for a SessionInfoEntity.Factory on each call, then constructs a new
   * UnknownAgentEntity around it.
   */
  public UnknownAgentEntity get() {
    return newInstance(sessionInfoEntityFactoryProvider.get());
  }

  public static UnknownAgentEntity_Factory create(
      Provider<SessionInfoEntity.Factory> sessionInfoEntityFactoryProvider) {
    return new UnknownAgentEntity_Factory(sessionInfoEntityFactoryProvider);
  }

  public static UnknownAgentEntity newInstance(
      SessionInfoEntity.Factory sessionInfoEntityFactory) {
    return new UnknownAgentEntity(sessionInfoEntityFactory);
  }
}
