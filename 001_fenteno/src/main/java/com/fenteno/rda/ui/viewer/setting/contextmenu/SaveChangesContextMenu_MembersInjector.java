/*
 * Injects the locale service into a SaveChangesContextMenu after it has been built; the provider
 * given to create is stored and read once per injectMembers call.
 */
package com.fenteno.rda.ui.viewer.setting.contextmenu;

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
public final class SaveChangesContextMenu_MembersInjector implements MembersInjector<SaveChangesContextMenu> {
  private final Provider<ILocale> localeServiceProvider;

  private SaveChangesContextMenu_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(SaveChangesContextMenu instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<SaveChangesContextMenu> create(
      Provider<ILocale> localeServiceProvider) {
    return new SaveChangesContextMenu_MembersInjector(localeServiceProvider);
  }

  // Writes the field directly and replaces any earlier value, so the field has to be non-private
  // and in reach of this package; passing a null locale just stores null.
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.contextmenu.SaveChangesContextMenu.localeService")
  public static void injectLocaleService(SaveChangesContextMenu instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
