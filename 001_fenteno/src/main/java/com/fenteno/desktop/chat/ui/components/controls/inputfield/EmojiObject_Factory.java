/*
 * Builds EmojiObject values from caller-supplied text and size together with an IEmojiController
 * taken from an injected provider. get mixes these call-time arguments with the injected
 * controller. EmojiObject_Factory_Impl exposes get through the EmojiObject.Factory interface.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield;

import com.fenteno.desktop.emoji.IEmojiController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmojiObject_Factory {
  private final Provider<IEmojiController> emojiControllerProvider;

  private EmojiObject_Factory(Provider<IEmojiController> emojiControllerProvider) {
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // innerText and size pass through unchanged and unchecked, so a null text or a size of zero
  // reaches the EmojiObject constructor as is.
  public EmojiObject get(String innerText, double size) {
    return newInstance(innerText, size, emojiControllerProvider.get());
  }

  public static EmojiObject_Factory create(
      Provider<IEmojiController> emojiControllerProvider) {
    return new EmojiObject_Factory(emojiControllerProvider);
  }

  public static EmojiObject newInstance(String innerText, double size,
      IEmojiController emojiController) {
    return new EmojiObject(innerText, size, emojiController);
  }
}
