/*
 * Puts a locale service into an existing ScaleContextMenu: create stores the provider, and
 * injectMembers reads it and assigns the result through injectLocaleService.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu;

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
public final class ScaleContextMenu_MembersInjector implements MembersInjector<ScaleContextMenu> {
  private final Provider<ILocale> localeServiceProvider;

  private ScaleContextMenu_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ScaleContextMenu instance) {
    // A null menu fails with a NullPointerException inside injectLocaleService, after the provider
    // has already been asked for a value.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<ScaleContextMenu> create(Provider<ILocale> localeServiceProvider) {
    return new ScaleContextMenu_MembersInjector(localeServiceProvider);
  }

  // Static so callers can set the field without building an injector.
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.contextmenu.ScaleContextMenu.localeService")
  public static void injectLocaleService(ScaleContextMenu instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
