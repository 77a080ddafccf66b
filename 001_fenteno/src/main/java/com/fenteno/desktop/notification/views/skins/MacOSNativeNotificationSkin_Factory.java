/*
 * Produces MacOSNativeNotificationSkin objects for a given NotificationControl. The caller
 * supplies the control on each get, and an emoji decoder and an emoji controller are pulled from
 * their providers during that same call. All three are passed to newInstance, which calls the
 * skin's constructor.
 */
package com.fenteno.desktop.notification.views.skins;

import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.notification.views.NotificationControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MacOSNativeNotificationSkin_Factory {
  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private MacOSNativeNotificationSkin_Factory(Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  /**
   * One skin is built per call, so calling get twice with the same control yields two separate
   * skins bound to it.
   */
  public MacOSNativeNotificationSkin get(NotificationControl control) {
    return newInstance(control, emojiDecoderProvider.get(), emojiControllerProvider.get());
  }

  public static MacOSNativeNotificationSkin_Factory create(
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new MacOSNativeNotificationSkin_Factory(emojiDecoderProvider, emojiControllerProvider);
  }

  public static MacOSNativeNotificationSkin newInstance(NotificationControl control,
      IEmojiDecoder emojiDecoder, IEmojiController emojiController) {
    return new MacOSNativeNotificationSkin(control, emojiDecoder, emojiController);
  }
}
