/*
 * Adapts AuthFormFragment_Factory to the AuthFormFragment.Factory interface, forwarding the root
 * fragment and navigator of each create call to the wrapped factory's get.
 */
package com.fenteno.desktop.auth.childs.form.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AuthFormFragment_Factory_Impl implements AuthFormFragment.Factory {
  private final AuthFormFragment_Factory delegateFactory;

  AuthFormFragment_Factory_Impl(AuthFormFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthFormFragment create(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  public static Provider<AuthFormFragment.Factory> create(
      AuthFormFragment_Factory delegateFactory) {
    // InstanceFactory holds this one wrapper and returns it on every get, so all injection points
    // share the same delegate.
    return InstanceFactory.create(new AuthFormFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as create; only the declared Provider type differs.
   */
  public static dagger.internal.Provider<AuthFormFragment.Factory> createFactoryProvider(
      AuthFormFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AuthFormFragment_Factory_Impl(delegateFactory));
  }
}
