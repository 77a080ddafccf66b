/*
 * Injects the localeService field of HotKeysSettingPageControllers: injectMembers takes one value
 * from the stored ILocale provider per call and passes it to injectLocaleService, which assigns it
 * to the instance.
 */
package com.fenteno.rda.ui.viewer.setting.childs.controllers;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HotKeysSettingPageControllers_MembersInjector implements MembersInjector<HotKeysSettingPageControllers> {
  /**
   * Held for the injector's lifetime; get() is not called until injectMembers runs, so building
   * the injector asks the provider for nothing.
   */
  private final Provider<ILocale> localeServiceProvider;

  private HotKeysSettingPageControllers_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(HotKeysSettingPageControllers instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<HotKeysSettingPageControllers> create(
      Provider<ILocale> localeServiceProvider) {
    return new HotKeysSettingPageControllers_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.controllers.HotKeysSettingPageControllers.localeService")
  public static void injectLocaleService(HotKeysSettingPageControllers instance,
      ILocale localeService) {
    // A null instance throws NullPointerException, and a null locale is stored without complaint.
    instance.localeService = localeService;
  }
}
