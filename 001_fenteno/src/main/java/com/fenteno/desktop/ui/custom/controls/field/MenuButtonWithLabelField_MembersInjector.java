/*
 * Fills the localeService field of an already constructed MenuButtonWithLabelField with an ILocale
 * taken from a Dagger provider. create wraps the provider once. Each injectMembers call asks that
 * provider for a value and hands it to the static injectLocaleService, which can also be called
 * directly with any ILocale.
 */
package com.fenteno.desktop.ui.custom.controls.field;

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
public final class MenuButtonWithLabelField_MembersInjector implements MembersInjector<MenuButtonWithLabelField> {
  private final Provider<ILocale> localeServiceProvider;

  private MenuButtonWithLabelField_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MenuButtonWithLabelField instance) {
    // The provider is queried on every call, so whether two instances share one ILocale depends on
    // how that provider is bound.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MenuButtonWithLabelField> create(
      Provider<ILocale> localeServiceProvider) {
    return new MenuButtonWithLabelField_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField.localeService")
  public static void injectLocaleService(MenuButtonWithLabelField instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
