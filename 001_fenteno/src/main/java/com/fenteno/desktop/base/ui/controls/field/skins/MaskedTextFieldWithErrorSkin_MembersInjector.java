/*
 * Sets localeService on an already built MaskedTextFieldWithErrorSkin. The Provider passed to
 * create is the only state, and it is never replaced. Each injectMembers call obtains an ILocale
 * from that provider and hands it to injectLocaleService, which assigns it to the instance field
 * and returns nothing.
 */
package com.fenteno.desktop.base.ui.controls.field.skins;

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
public final class MaskedTextFieldWithErrorSkin_MembersInjector implements MembersInjector<MaskedTextFieldWithErrorSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private MaskedTextFieldWithErrorSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MaskedTextFieldWithErrorSkin instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MaskedTextFieldWithErrorSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MaskedTextFieldWithErrorSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.skins.MaskedTextFieldWithErrorSkin.localeService")
  public static void injectLocaleService(MaskedTextFieldWithErrorSkin instance,
      ILocale localeService) {
    // Any value already in the field is overwritten, so calling this twice leaves the second
    // ILocale in place.
    instance.localeService = localeService;
  }
}
