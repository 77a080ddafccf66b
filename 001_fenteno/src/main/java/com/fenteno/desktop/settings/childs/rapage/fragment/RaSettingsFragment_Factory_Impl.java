/*
 * Adapts RaSettingsFragment_Factory to the RaSettingsFragment.Factory interface: create forwards
 * the navigator to the delegate's get.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class RaSettingsFragment_Factory_Impl implements RaSettingsFragment.Factory {
  private final RaSettingsFragment_Factory delegateFactory;

  RaSettingsFragment_Factory_Impl(RaSettingsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RaSettingsFragment create(IBasedNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  /**
   * Each static method builds one new adapter and wraps it in an InstanceFactory, whose provider
   * returns that same adapter on every get. The two methods differ only in which Provider type
   * they return.
   */
  public static Provider<RaSettingsFragment.Factory> create(RaSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new RaSettingsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RaSettingsFragment.Factory> createFactoryProvider(RaSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new RaSettingsFragment_Factory_Impl(delegateFactory));
  }
}
