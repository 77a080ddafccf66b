/*
 * Places an ILocale into the localeService field of an EmptyListPlaceHolder. A Dagger Provider
 * handed to create is kept in the injector. Every injectMembers call reads one ILocale from it and
 * writes it through the static injectLocaleService, which requires the field to be reachable from
 * this package.
 */
package com.fenteno.desktop.base.ui.controls.placeholder;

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
public final class EmptyListPlaceHolder_MembersInjector implements MembersInjector<EmptyListPlaceHolder> {
  private final Provider<ILocale> localeServiceProvider;

  private EmptyListPlaceHolder_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(EmptyListPlaceHolder instance) {
    // A null provider given to create only fails here, at the first injection, not when the
    // injector is built.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<EmptyListPlaceHolder> create(
      Provider<ILocale> localeServiceProvider) {
    return new EmptyListPlaceHolder_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.placeholder.EmptyListPlaceHolder.localeService")
  public static void injectLocaleService(EmptyListPlaceHolder instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
