/*
 * Gives a GeneralSettingPageControllers instance its ILocale after it exists. create keeps the
 * provider, and injectMembers reads it once per call and writes the localeService field through
 * the static setter.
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
public final class GeneralSettingPageControllers_MembersInjector implements MembersInjector<GeneralSettingPageControllers> {
  private final Provider<ILocale> localeServiceProvider;

  private GeneralSettingPageControllers_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(GeneralSettingPageControllers instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  /**
   * The only way to build this injector, since the constructor is private.
   */
  public static MembersInjector<GeneralSettingPageControllers> create(
      Provider<ILocale> localeServiceProvider) {
    return new GeneralSettingPageControllers_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.childs.controllers.GeneralSettingPageControllers.localeService")
  public static void injectLocaleService(GeneralSettingPageControllers instance,
      ILocale localeService) {
    // A plain field write from the same package, so a second call replaces the earlier value.
    instance.localeService = localeService;
  }
}
