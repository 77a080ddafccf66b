/*
 * Injects an ILocale into the localeService field of a ValidateFieldSkin, a type imported from a
 * different package than this injector's own. injectMembers fetches the value from the Provider
 * kept by create and forwards it to injectLocaleService for the assignment.
 */
package com.fenteno.desktop.base.ui.controls.field.skins;

import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ValidateFieldSkin_MembersInjector implements MembersInjector<ValidateFieldSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private ValidateFieldSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ValidateFieldSkin instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  // This is the only way to build the injector, since the constructor is private.
  public static MembersInjector<ValidateFieldSkin> create(Provider<ILocale> localeServiceProvider) {
    return new ValidateFieldSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.skins.ValidateFieldSkin.localeService")
  public static void injectLocaleService(ValidateFieldSkin instance, ILocale localeService) {
    // The target class lives in another package, so this direct write compiles only if
    // localeService is public there.
    instance.localeService = localeService;
  }
}
