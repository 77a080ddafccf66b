/*
 * Adapts GeneralSettingsFragment_Factory to the GeneralSettingsFragment.Factory interface, with
 * create(navigator) forwarding to the delegate's get(navigator). Both static methods wrap a new
 * adapter in an InstanceFactory, whose get hands back that same adapter each time. One returns it
 * as a javax.inject.Provider and the other as a dagger.internal.Provider, for callers expecting
 * either type.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment;

import com.fenteno.desktop.settings.navigation.ISettingsNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeneralSettingsFragment_Factory_Impl implements GeneralSettingsFragment.Factory {
  private final GeneralSettingsFragment_Factory delegateFactory;

  GeneralSettingsFragment_Factory_Impl(GeneralSettingsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public GeneralSettingsFragment create(ISettingsNavigator navigator) {
    return delegateFactory.get(navigator);
  }

  public static Provider<GeneralSettingsFragment.Factory> create(
      GeneralSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new GeneralSettingsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<GeneralSettingsFragment.Factory> createFactoryProvider(
      GeneralSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new GeneralSettingsFragment_Factory_Impl(delegateFactory));
  }
}
