/*
 * Adapts an AuthFragment_Factory to the AuthFragment.Factory interface, so callers pass only the
 * window and navigator while the delegate resolves the other eighteen dependencies.
 */
package com.fenteno.desktop.auth.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.auth.stages.AuthStage;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AuthFragment_Factory_Impl implements AuthFragment.Factory {
  private final AuthFragment_Factory delegateFactory;

  AuthFragment_Factory_Impl(AuthFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthFragment create(AuthStage window, IAuthFragmentNavigator navigator) {
    return delegateFactory.get(window, navigator);
  }

  /**
   * Wraps one new adapter in an InstanceFactory, so the returned provider yields that same adapter
   * on every get; createFactoryProvider returns Dagger's internal Provider type instead.
   */
  public static Provider<AuthFragment.Factory> create(AuthFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AuthFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AuthFragment.Factory> createFactoryProvider(
      AuthFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AuthFragment_Factory_Impl(delegateFactory));
  }
}
