/*
 * Injects an Avatar's two fields: the screen DPI listener, which is declared on BaseAvatar and set
 * through that class's static helper, and Avatar's own imageLoader. injectMembers fetches from
 * each provider and assigns in that order, with the base-class field first.
 * MainMenuUserAvatar_MembersInjector also reuses the static injectImageLoader for its subclass.
 */
package com.fenteno.desktop.base.ui.controls.avatar;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class Avatar_MembersInjector implements MembersInjector<Avatar> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private Avatar_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(Avatar instance) {
    // Delegates to BaseAvatar's helper, so the inherited field is written the same way as in
    // BaseAvatar_MembersInjector itself.
    BaseAvatar_MembersInjector.injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<Avatar> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new Avatar_MembersInjector(screenDpiChangeListenerProvider, imageLoaderProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.avatar.Avatar.imageLoader")
  public static void injectImageLoader(Avatar instance, IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
