/*
 * Implements DevicesSettingsFragment.Factory by forwarding to one DevicesSettingsFragment_Factory,
 * so callers supply only the navigator and the search-field callback while the delegate fills in
 * the services.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DevicesSettingsFragment_Factory_Impl implements DevicesSettingsFragment.Factory {
  private final DevicesSettingsFragment_Factory delegateFactory;

  DevicesSettingsFragment_Factory_Impl(DevicesSettingsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Produces a separate fragment on every call, since the delegate's get always constructs one
  // through newInstance.
  @Override
  public DevicesSettingsFragment create(IBasedNavigator navigator,
      Function1<? super Boolean, Unit> changeSearchFieldEnabled) {
    return delegateFactory.get(navigator, changeSearchFieldEnabled);
  }

  // Both static methods wrap one new adapter in InstanceFactory, whose get hands back that same
  // adapter each time. They differ only in which Provider interface they return.
  public static Provider<DevicesSettingsFragment.Factory> create(
      DevicesSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new DevicesSettingsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<DevicesSettingsFragment.Factory> createFactoryProvider(
      DevicesSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new DevicesSettingsFragment_Factory_Impl(delegateFactory));
  }
}
