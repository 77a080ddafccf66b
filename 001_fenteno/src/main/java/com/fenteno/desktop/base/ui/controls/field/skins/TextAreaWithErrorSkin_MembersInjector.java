/*
 * Gives an existing TextAreaWithErrorSkin its ILocale by writing the localeService field.
 * injectMembers pulls the value from the Provider stored by create and delegates to the static
 * injectLocaleService. Calling injectLocaleService directly skips the Provider entirely.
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
public final class TextAreaWithErrorSkin_MembersInjector implements MembersInjector<TextAreaWithErrorSkin> {
  // The field is final and set once in the constructor, so a given injector always draws from the
  // same Provider.
  private final Provider<ILocale> localeServiceProvider;

  private TextAreaWithErrorSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(TextAreaWithErrorSkin instance) {
    // Nothing is returned; the only effect is the field write on the instance passed in.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<TextAreaWithErrorSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new TextAreaWithErrorSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.field.skins.TextAreaWithErrorSkin.localeService")
  public static void injectLocaleService(TextAreaWithErrorSkin instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
