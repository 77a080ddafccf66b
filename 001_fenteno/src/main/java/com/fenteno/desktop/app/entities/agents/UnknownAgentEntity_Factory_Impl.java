/*
 * Exposes UnknownAgentEntity_Factory as UnknownAgentEntity.Factory: create takes no arguments and
 * forwards to the delegate's get, so each call yields a new UnknownAgentEntity.
 */
package com.fenteno.desktop.app.entities.agents;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UnknownAgentEntity_Factory_Impl implements UnknownAgentEntity.Factory {
  private final UnknownAgentEntity_Factory delegateFactory;

  UnknownAgentEntity_Factory_Impl(UnknownAgentEntity_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnknownAgentEntity create() {
    return delegateFactory.get();
  }

  /**
   * Each of the two static methods builds a separate Impl around the same delegate and wraps it in
   * an InstanceFactory; only the Provider type returned differs.
   */
  public static Provider<UnknownAgentEntity.Factory> create(
      UnknownAgentEntity_Factory delegateFactory) {
    return InstanceFactory.create(new UnknownAgentEntity_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UnknownAgentEntity.Factory> createFactoryProvider(
      UnknownAgentEntity_Factory delegateFactory) {
    return InstanceFactory.create(new UnknownAgentEntity_Factory_Impl(delegateFactory));
  }
}
