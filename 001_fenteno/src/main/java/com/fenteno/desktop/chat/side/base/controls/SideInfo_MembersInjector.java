/*
 * Sets the locale service on an already built SideInfo, using the same VBoxWIthMultiSelectText
 * injector that SideInfo_Factory.get calls, so both paths leave the same member state.
 */
package com.fenteno.desktop.chat.side.base.controls;

import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText_MembersInjector;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SideInfo_MembersInjector implements MembersInjector<SideInfo> {
  private final Provider<ILocale> localeServiceProvider;

  private SideInfo_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(SideInfo instance) {
    // The provider is queried on each call rather than once at creation, so its binding decides
    // whether instances share one locale service.
    VBoxWIthMultiSelectText_MembersInjector.injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<SideInfo> create(Provider<ILocale> localeServiceProvider) {
    return new SideInfo_MembersInjector(localeServiceProvider);
  }
}
