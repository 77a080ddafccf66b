/*
 * Sets the localeService field on an existing MovableOutgoingRemoteAccessSkin from the ILocale
 * provider held since create. injectMembers fetches one value per call and passes it to the static
 * setter, which a caller can also use on its own with a value it supplies.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MovableOutgoingRemoteAccessSkin_MembersInjector implements MembersInjector<MovableOutgoingRemoteAccessSkin> {
  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so create is the only way to build one; the provider is stored as given, without a
   * null check.
   */
  private MovableOutgoingRemoteAccessSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MovableOutgoingRemoteAccessSkin instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MovableOutgoingRemoteAccessSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MovableOutgoingRemoteAccessSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin.MovableOutgoingRemoteAccessSkin.localeService")
  public static void injectLocaleService(MovableOutgoingRemoteAccessSkin instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
