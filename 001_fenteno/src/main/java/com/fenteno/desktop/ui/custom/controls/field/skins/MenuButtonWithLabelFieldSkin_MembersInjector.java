/*
 * Gives an already built MenuButtonWithLabelFieldSkin its ILocale by writing straight into its
 * localeService field. The injector holds one provider, set by create. injectMembers resolves that
 * provider and passes the result to the static injectLocaleService, so code that already has an
 * ILocale can skip the provider entirely.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins;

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
public final class MenuButtonWithLabelFieldSkin_MembersInjector implements MembersInjector<MenuButtonWithLabelFieldSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private MenuButtonWithLabelFieldSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MenuButtonWithLabelFieldSkin instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MenuButtonWithLabelFieldSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MenuButtonWithLabelFieldSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin.localeService")
  public static void injectLocaleService(MenuButtonWithLabelFieldSkin instance,
      ILocale localeService) {
    // Direct assignment means localeService must stay non-private for this same-package class to
    // compile; there is no null check, so a null ILocale is stored as is.
    instance.localeService = localeService;
  }
}
