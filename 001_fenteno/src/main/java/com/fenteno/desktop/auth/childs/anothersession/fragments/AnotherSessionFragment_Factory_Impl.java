/*
 * Exposes AnotherSessionFragment_Factory through the AnotherSessionFragment.Factory interface, so
 * code that knows only the navigator can request a fragment while the providers stay inside the
 * wrapped factory.
 */
package com.fenteno.desktop.auth.childs.anothersession.fragments;

import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class AnotherSessionFragment_Factory_Impl implements AnotherSessionFragment.Factory {
  private final AnotherSessionFragment_Factory delegateFactory;

  AnotherSessionFragment_Factory_Impl(AnotherSessionFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AnotherSessionFragment create(IAuthFragmentNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  public static Provider<AnotherSessionFragment.Factory> create(
      AnotherSessionFragment_Factory delegateFactory) {
    // InstanceFactory hands back this same wrapper on every get, so all users of the returned
    // provider share one delegate.
    return InstanceFactory.create(new AnotherSessionFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as create, typed as Dagger's own Provider rather than
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<AnotherSessionFragment.Factory> createFactoryProvider(
      AnotherSessionFragment_Factory delegateFactory) {
    return InstanceFactory.create(new AnotherSessionFragment_Factory_Impl(delegateFactory));
  }
}
