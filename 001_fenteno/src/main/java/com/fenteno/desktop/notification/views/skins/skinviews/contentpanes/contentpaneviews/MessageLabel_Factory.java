/*
 * Builds MessageLabel objects from two caller values, the text and a maximum line width, plus two
 * services taken from injected providers. The static create stores the providers in a factory
 * object. Its get reads both providers and passes all four values to newInstance, which calls the
 * constructor.
 */
package com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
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
public final class MessageLabel_Factory {
  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private MessageLabel_Factory(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // Each call asks both providers again, so the label receives whatever they return at that
  // moment. The two caller values pass through unchanged.
  public MessageLabel get(String initialText, double lineMaxWidth) {
    return newInstance(initialText, lineMaxWidth, chatFeedUtilsProvider.get(), emojiControllerProvider.get());
  }

  public static MessageLabel_Factory create(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new MessageLabel_Factory(chatFeedUtilsProvider, emojiControllerProvider);
  }

  // Static path that skips the providers, for callers that already hold both services.
  public static MessageLabel newInstance(String initialText, double lineMaxWidth, IChatFeedUtils chatFeedUtils,
      IEmojiController emojiController) {
    return new MessageLabel(initialText, lineMaxWidth, chatFeedUtils, emojiController);
  }
}
