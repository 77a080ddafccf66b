/*
 * Adapts an AuthUpdateFragment_Factory to the AuthUpdateFragment.Factory interface, so callers
 * pass the root fragment and navigator while the delegate fills in the update, locale and log
 * dependencies.
 */
package com.fenteno.desktop.auth.childs.update.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AuthUpdateFragment_Factory_Impl implements AuthUpdateFragment.Factory {
  private final AuthUpdateFragment_Factory delegateFactory;

  AuthUpdateFragment_Factory_Impl(AuthUpdateFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthUpdateFragment create(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  /**
   * Wraps one new adapter in an InstanceFactory, so the returned provider yields that same adapter
   * on every get; createFactoryProvider differs only in returning Dagger's internal Provider type.
   */
  public static Provider<AuthUpdateFragment.Factory> create(
      AuthUpdateFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AuthUpdateFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AuthUpdateFragment.Factory> createFactoryProvider(
      AuthUpdateFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AuthUpdateFragment_Factory_Impl(delegateFactory));
  }
}
