/*
 * Injects the locale service into a LocalizedTooltip after the tooltip has been built. The
 * provider stored by create is read once per injectMembers call, and the static setter assigns the
 * result straight to the field.
 */
package com.fenteno.desktop.base.ui.controls.tooltip;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class LocalizedTooltip_MembersInjector implements MembersInjector<LocalizedTooltip> {
  private final Provider<ILocale> localeServiceProvider;

  private LocalizedTooltip_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(LocalizedTooltip instance) {
    // Nothing here runs until the caller invokes injectMembers, so the tooltip's field stays unset
    // before that call.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<LocalizedTooltip> create(Provider<ILocale> localeServiceProvider) {
    return new LocalizedTooltip_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip.localeService")
  public static void injectLocaleService(LocalizedTooltip instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
