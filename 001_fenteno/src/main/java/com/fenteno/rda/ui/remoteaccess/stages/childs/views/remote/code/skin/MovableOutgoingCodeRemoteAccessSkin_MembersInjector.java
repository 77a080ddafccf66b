/*
 * Sets the locale service field of a MovableOutgoingCodeRemoteAccessSkin that already exists, as a
 * Dagger MembersInjector holding one provider.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MovableOutgoingCodeRemoteAccessSkin_MembersInjector implements MembersInjector<MovableOutgoingCodeRemoteAccessSkin> {
  private final Provider<ILocale> localeServiceProvider;

  private MovableOutgoingCodeRemoteAccessSkin_MembersInjector(
      Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MovableOutgoingCodeRemoteAccessSkin instance) {
    // The provider is asked on every call, so injecting the same skin twice replaces its locale
    // service with whatever the provider returns then. A null provider fails here, not in create.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MovableOutgoingCodeRemoteAccessSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MovableOutgoingCodeRemoteAccessSkin_MembersInjector(localeServiceProvider);
  }

  /**
   * Writes the field directly, so the field must stay visible to this package. The annotation
   * names that field.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin.MovableOutgoingCodeRemoteAccessSkin.localeService")
  public static void injectLocaleService(MovableOutgoingCodeRemoteAccessSkin instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
