/*
 * Fills in the locale service of a MovableTalkingPanelSkin that already exists. injectMembers
 * fetches a locale from the stored provider and passes it to injectLocaleService, which writes the
 * skin's localeService field directly. Because that writer is static, it can also be called
 * without an injector instance, as DaggerMediaComponent does.
 */
package com.fenteno.media.ui.childs.talkingpanel.skin;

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
public final class MovableTalkingPanelSkin_MembersInjector implements MembersInjector<MovableTalkingPanelSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private MovableTalkingPanelSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MovableTalkingPanelSkin instance) {
    // A new locale is requested from the provider on every injection, not once per injector.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MovableTalkingPanelSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MovableTalkingPanelSkin_MembersInjector(localeServiceProvider);
  }

  // The annotation names the exact target field. That field must stay visible from this package,
  // or the direct assignment below will not compile.
  @InjectedFieldSignature("com.fenteno.media.ui.childs.talkingpanel.skin.MovableTalkingPanelSkin.localeService")
  public static void injectLocaleService(MovableTalkingPanelSkin instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
