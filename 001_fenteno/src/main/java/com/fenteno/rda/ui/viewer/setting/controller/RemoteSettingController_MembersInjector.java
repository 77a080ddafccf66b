/*
 * Injects the locale service into a RemoteSettingController once the controller exists: the
 * provider handed to create is read on each injectMembers call, and its value is written to the
 * controller's localeService field.
 */
package com.fenteno.rda.ui.viewer.setting.controller;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteSettingController_MembersInjector implements MembersInjector<RemoteSettingController> {
  // One provider per injector; the injector stores no locale object of its own, only this handle,
  // so each injection gets whatever the provider returns at that moment.
  private final Provider<ILocale> localeServiceProvider;

  private RemoteSettingController_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(RemoteSettingController instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<RemoteSettingController> create(
      Provider<ILocale> localeServiceProvider) {
    return new RemoteSettingController_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.controller.RemoteSettingController.localeService")
  public static void injectLocaleService(RemoteSettingController instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
