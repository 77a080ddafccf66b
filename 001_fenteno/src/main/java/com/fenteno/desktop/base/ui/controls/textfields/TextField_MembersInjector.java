/*
 * Fills the locale service field of an existing TextField: create stores the provider, and each
 * injectMembers call asks it for a value and hands that value to the static setter.
 */
package com.fenteno.desktop.base.ui.controls.textfields;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TextField_MembersInjector implements MembersInjector<TextField> {
  private final Provider<ILocale> localeServiceProvider;

  private TextField_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(TextField instance) {
    // get() is called on every injection, so two fields injected one after the other hold whatever
    // the provider returned each time.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<TextField> create(Provider<ILocale> localeServiceProvider) {
    return new TextField_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.textfields.TextField.localeService")
  public static void injectLocaleService(TextField instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
