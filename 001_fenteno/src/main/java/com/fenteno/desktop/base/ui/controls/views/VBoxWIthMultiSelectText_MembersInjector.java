/*
 * Supplies the locale service to a VBoxWIthMultiSelectText instance after construction. create
 * wraps a provider; injectMembers draws a value from it and routes it through the static setter,
 * which assigns the field in one step.
 */
package com.fenteno.desktop.base.ui.controls.views;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class VBoxWIthMultiSelectText_MembersInjector implements MembersInjector<VBoxWIthMultiSelectText> {
  private final Provider<ILocale> localeServiceProvider;

  private VBoxWIthMultiSelectText_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(VBoxWIthMultiSelectText instance) {
    // Whatever the provider yields, including null, is stored unchanged, because this class does
    // no checking of its own.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<VBoxWIthMultiSelectText> create(
      Provider<ILocale> localeServiceProvider) {
    return new VBoxWIthMultiSelectText_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText.localeService")
  public static void injectLocaleService(VBoxWIthMultiSelectText instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
