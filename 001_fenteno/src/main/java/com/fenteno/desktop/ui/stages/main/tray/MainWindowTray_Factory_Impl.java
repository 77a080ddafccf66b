/*
 * Implements MainWindowTray.Factory by passing each create(fragment) call to a
 * MainWindowTray_Factory, which supplies the injected services. The two static methods each wrap
 * one new Impl in InstanceFactory, so the returned provider yields that same object every time.
 * They differ only in returning the javax.inject or the dagger.internal Provider type.
 */
package com.fenteno.desktop.ui.stages.main.tray;

import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainWindowTray_Factory_Impl implements MainWindowTray.Factory {
  private final MainWindowTray_Factory delegateFactory;

  MainWindowTray_Factory_Impl(MainWindowTray_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MainWindowTray create(MainWindowFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<MainWindowTray.Factory> create(MainWindowTray_Factory delegateFactory) {
    return InstanceFactory.create(new MainWindowTray_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MainWindowTray.Factory> createFactoryProvider(
      MainWindowTray_Factory delegateFactory) {
    return InstanceFactory.create(new MainWindowTray_Factory_Impl(delegateFactory));
  }
}
