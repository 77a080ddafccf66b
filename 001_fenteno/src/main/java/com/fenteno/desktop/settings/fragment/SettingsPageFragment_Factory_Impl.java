/*
 * Adapts SettingsPageFragment_Factory to the SettingsPageFragment.Factory interface, so callers
 * holding only the interface can build a page from their navigators and divider property.
 */
package com.fenteno.desktop.settings.fragment;

import com.fenteno.desktop.settings.navigation.ISettingsNavigator;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.beans.property.DoubleProperty;

import javax.inject.Provider;

@DaggerGenerated
public final class SettingsPageFragment_Factory_Impl implements SettingsPageFragment.Factory {
  private final SettingsPageFragment_Factory delegateFactory;

  SettingsPageFragment_Factory_Impl(SettingsPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards all three arguments unchanged and in order to the delegate, which resolves the page's
   * other dependencies on each call.
   */
  @Override
  public SettingsPageFragment create(ISettingsNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator, DoubleProperty dividerPosition) {
    return delegateFactory.get(navigator, interceptingBrowserNavigator, dividerPosition);
  }

  /**
   * Each static method wraps one new adapter in an InstanceFactory, so its provider returns that
   * one adapter every time. The methods differ only in the Provider type returned.
   */
  public static Provider<SettingsPageFragment.Factory> create(
      SettingsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SettingsPageFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SettingsPageFragment.Factory> createFactoryProvider(
      SettingsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SettingsPageFragment_Factory_Impl(delegateFactory));
  }
}
