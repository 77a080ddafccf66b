/*
 * Builds EmojiPane objects through their constructor, which takes an IEmojiController and an
 * ILogService. get fetches one value from each stored Provider and hands both to newInstance, so
 * every get call makes a new EmojiPane. newInstance can also be called directly when both
 * dependencies are already at hand.
 */
package com.fenteno.desktop.base.ui.controls.emoji;

import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class EmojiPane_Factory implements Factory<EmojiPane> {
  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<ILogService> logServiceProvider;

  private EmojiPane_Factory(Provider<IEmojiController> emojiControllerProvider,
      Provider<ILogService> logServiceProvider) {
    this.emojiControllerProvider = emojiControllerProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public EmojiPane get() {
    // The controller is fetched first and the log service second, matching the order of the
    // constructor's parameters.
    return newInstance(emojiControllerProvider.get(), logServiceProvider.get());
  }

  // create only stores the providers; neither one is queried until get runs.
  public static EmojiPane_Factory create(Provider<IEmojiController> emojiControllerProvider,
      Provider<ILogService> logServiceProvider) {
    return new EmojiPane_Factory(emojiControllerProvider, logServiceProvider);
  }

  public static EmojiPane newInstance(IEmojiController emojiController, ILogService logService) {
    return new EmojiPane(emojiController, logService);
  }
}
