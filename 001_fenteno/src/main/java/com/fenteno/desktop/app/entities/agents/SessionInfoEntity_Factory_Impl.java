/*
 * Adapts SessionInfoEntity_Factory to the SessionInfoEntity.Factory interface, so code that asks
 * for that interface gets an object whose create forwards straight to the delegate's get.
 */
package com.fenteno.desktop.app.entities.agents;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@DaggerGenerated
public final class SessionInfoEntity_Factory_Impl implements SessionInfoEntity.Factory {
  private final SessionInfoEntity_Factory delegateFactory;

  SessionInfoEntity_Factory_Impl(SessionInfoEntity_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SessionInfoEntity create(String jid, List<SessionInfo> sessionInfo) {
    return delegateFactory.get(jid, sessionInfo);
  }

  /**
   * Both static methods wrap a fresh Impl in an InstanceFactory; they differ only in returning the
   * javax.inject or the dagger.internal Provider type.
   */
  public static Provider<SessionInfoEntity.Factory> create(
      SessionInfoEntity_Factory delegateFactory) {
    return InstanceFactory.create(new SessionInfoEntity_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SessionInfoEntity.Factory> createFactoryProvider(
      SessionInfoEntity_Factory delegateFactory) {
    return InstanceFactory.create(new SessionInfoEntity_Factory_Impl(delegateFactory));
  }
}
