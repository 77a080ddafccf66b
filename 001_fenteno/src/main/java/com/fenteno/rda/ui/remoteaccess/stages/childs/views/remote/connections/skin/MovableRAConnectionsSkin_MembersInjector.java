/*
 * Gives a MovableRAConnectionsSkin its locale service after construction, implementing Dagger's
 * MembersInjector with a single stored provider.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MovableRAConnectionsSkin_MembersInjector implements MembersInjector<MovableRAConnectionsSkin> {
  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so instances come only from create, and the provider is stored without checks.
   */
  private MovableRAConnectionsSkin_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(MovableRAConnectionsSkin instance) {
    // Each call reads the provider anew and overwrites the skin's field, even if one is already
    // set.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<MovableRAConnectionsSkin> create(
      Provider<ILocale> localeServiceProvider) {
    return new MovableRAConnectionsSkin_MembersInjector(localeServiceProvider);
  }

  /**
   * Assigns the field with no accessor, so it must not be private, and the annotation must track
   * its name.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin.localeService")
  public static void injectLocaleService(MovableRAConnectionsSkin instance, ILocale localeService) {
    instance.localeService = localeService;
  }
}
