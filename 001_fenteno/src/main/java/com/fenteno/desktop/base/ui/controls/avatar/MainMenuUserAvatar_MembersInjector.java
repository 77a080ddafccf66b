/*
 * Injects the three fields of a MainMenuUserAvatar: the DPI listener declared on BaseAvatar, the
 * image loader declared on Avatar, and its own xmppUtils. injectMembers fetches one value from
 * each provider and writes them starting with the base class. It reuses the static helpers of
 * BaseAvatar_MembersInjector and Avatar_MembersInjector for the two inherited fields and its own
 * injectXmppUtils for the last one.
 */
package com.fenteno.desktop.base.ui.controls.avatar;

import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MainMenuUserAvatar_MembersInjector implements MembersInjector<MainMenuUserAvatar> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<XmppUtils> xmppUtilsProvider;

  private MainMenuUserAvatar_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<XmppUtils> xmppUtilsProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.xmppUtilsProvider = xmppUtilsProvider;
  }

  @Override
  public void injectMembers(MainMenuUserAvatar instance) {
    // Inherited fields go through the parent injectors' helpers, so a change to how those fields
    // are written is made in one place.
    BaseAvatar_MembersInjector.injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
    Avatar_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    injectXmppUtils(instance, xmppUtilsProvider.get());
  }

  public static MembersInjector<MainMenuUserAvatar> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<XmppUtils> xmppUtilsProvider) {
    return new MainMenuUserAvatar_MembersInjector(screenDpiChangeListenerProvider, imageLoaderProvider, xmppUtilsProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.avatar.MainMenuUserAvatar.xmppUtils")
  public static void injectXmppUtils(MainMenuUserAvatar instance, XmppUtils xmppUtils) {
    instance.xmppUtils = xmppUtils;
  }
}
