/*
 * Adapts a SessionLimitFragment_Factory to the SessionLimitFragment.Factory interface, so callers
 * pass only the navigator and the delegate supplies the locale and log services.
 */
package com.fenteno.desktop.auth.childs.sessionlimit.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SessionLimitFragment_Factory_Impl implements SessionLimitFragment.Factory {
  private final SessionLimitFragment_Factory delegateFactory;

  SessionLimitFragment_Factory_Impl(SessionLimitFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SessionLimitFragment create(IAuthFragmentNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  /**
   * Wraps one new adapter in an InstanceFactory, so the returned provider hands back that same
   * adapter on every get; createFactoryProvider does the same but returns Dagger's internal
   * Provider type.
   */
  public static Provider<SessionLimitFragment.Factory> create(
      SessionLimitFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SessionLimitFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SessionLimitFragment.Factory> createFactoryProvider(
      SessionLimitFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SessionLimitFragment_Factory_Impl(delegateFactory));
  }
}
