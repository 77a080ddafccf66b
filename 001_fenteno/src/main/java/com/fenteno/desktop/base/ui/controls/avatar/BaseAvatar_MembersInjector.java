/*
 * Sets the screenDpiChangeListener field on a BaseAvatar from a stored provider. Its static
 * injectScreenDpiChangeListener is the shared writer for this field. Avatar_MembersInjector and
 * MainMenuUserAvatar_MembersInjector call it for their subclasses instead of assigning the field
 * themselves.
 */
package com.fenteno.desktop.base.ui.controls.avatar;

import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseAvatar_MembersInjector implements MembersInjector<BaseAvatar> {
  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private BaseAvatar_MembersInjector(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
  }

  @Override
  public void injectMembers(BaseAvatar instance) {
    // The provider is asked on each call, and the returned listener is stored as is.
    injectScreenDpiChangeListener(instance, screenDpiChangeListenerProvider.get());
  }

  public static MembersInjector<BaseAvatar> create(
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider) {
    return new BaseAvatar_MembersInjector(screenDpiChangeListenerProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar.screenDpiChangeListener")
  public static void injectScreenDpiChangeListener(BaseAvatar instance,
      IScreenDpiChangeListener screenDpiChangeListener) {
    instance.screenDpiChangeListener = screenDpiChangeListener;
  }
}
