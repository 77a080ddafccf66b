/*
 * Adapts a SessionEndFragment_Factory to the SessionEndFragment.Factory interface, so callers pass
 * only the navigator and the delegate supplies the locale and log services.
 */
package com.fenteno.desktop.auth.childs.sessionend.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SessionEndFragment_Factory_Impl implements SessionEndFragment.Factory {
  private final SessionEndFragment_Factory delegateFactory;

  SessionEndFragment_Factory_Impl(SessionEndFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SessionEndFragment create(IAuthFragmentNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  /**
   * Wraps one new adapter in an InstanceFactory, so the returned provider hands back that same
   * adapter on every get; createFactoryProvider does the same but returns Dagger's internal
   * Provider type.
   */
  public static Provider<SessionEndFragment.Factory> create(
      SessionEndFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SessionEndFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SessionEndFragment.Factory> createFactoryProvider(
      SessionEndFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SessionEndFragment_Factory_Impl(delegateFactory));
  }
}
