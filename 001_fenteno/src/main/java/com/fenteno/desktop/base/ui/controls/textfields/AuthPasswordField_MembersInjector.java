/*
 * Sets the locale service on an AuthPasswordField that already exists, using Dagger's
 * MembersInjector contract. create keeps a provider, and injectMembers takes one value from it and
 * passes that value to the static setter, which writes the field.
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
public final class AuthPasswordField_MembersInjector implements MembersInjector<AuthPasswordField> {
  /**
   * The constructor does not check for null, so a null provider only fails later, when
   * injectMembers calls get().
   */
  private final Provider<ILocale> localeServiceProvider;

  private AuthPasswordField_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(AuthPasswordField instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<AuthPasswordField> create(
      Provider<ILocale> localeServiceProvider) {
    return new AuthPasswordField_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField.localeService")
  public static void injectLocaleService(AuthPasswordField instance, ILocale localeService) {
    // A null instance throws NullPointerException here.
    instance.localeService = localeService;
  }
}
