/*
 * Sets the localeService field of a SaveScreenRecordingContextMenu. The factory method create
 * wraps one locale provider in a new injector; injectMembers fetches a value from it and passes
 * that to the static injectLocaleService, which assigns the field.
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
public final class SaveScreenRecordingContextMenu_MembersInjector implements MembersInjector<SaveScreenRecordingContextMenu> {
  private final Provider<ILocale> localeServiceProvider;

  // The constructor is private so every instance comes from create, and the provider reference is
  // kept unchanged for all later injectMembers calls.
  private SaveScreenRecordingContextMenu_MembersInjector(
      Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(SaveScreenRecordingContextMenu instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<SaveScreenRecordingContextMenu> create(
      Provider<ILocale> localeServiceProvider) {
    return new SaveScreenRecordingContextMenu_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.setting.contextmenu.SaveScreenRecordingContextMenu.localeService")
  public static void injectLocaleService(SaveScreenRecordingContextMenu instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
