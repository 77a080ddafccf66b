/*
 * Fills the localeService field of a MovableIncomingRemoteAccessSkin that already exists. create
 * stores one ILocale provider, and injectMembers pulls a value from it and hands it to the static
 * setter, which writes the field directly.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MovableIncomingRemoteAccessSkin_MembersInjector implements MembersInjector<MovableIncomingRemoteAccessSkin> {
  /**
   * Queried once on every injectMembers call, so each injected instance gets whatever the provider
   * returns at that moment.
   */
  private final Provider<ILocale> localeServiceProvider;

  private MovableIncomingRemoteAccessSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MovableIncomingRemoteAccessSkin instance) {
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MovableIncomingRemoteAccessSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MovableIncomingRemoteAccessSkin_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin.localeService")
  public static void injectLocaleService(MovableIncomingRemoteAccessSkin instance,
      ILocale localeService) {
    // Direct assignment needs the field to be visible from this package, and a null instance
    // throws NullPointerException here.
    instance.localeService = localeService;
  }
}
