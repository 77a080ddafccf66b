/*
 * Builds SuggestionCell objects for Dagger from three dependencies: chat feed utilities, an emoji
 * decoder and an emoji controller. The static create method stores their providers, and get
 * resolves all three and passes them through newInstance to the SuggestionCell constructor.
 * SuggestionCell_Factory_Impl calls get to serve SuggestionCell.Factory.create.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuggestionCell_Factory {
  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  // Private, so the static create method is the only way to build this factory; the providers are
  // stored as given and resolved only in get.
  private SuggestionCell_Factory(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // Resolves each provider at call time, in the order chat feed utils, emoji decoder, emoji
  // controller, and builds a new SuggestionCell from the results on every call.
  public SuggestionCell get() {
    return newInstance(chatFeedUtilsProvider.get(), emojiDecoderProvider.get(), emojiControllerProvider.get());
  }

  public static SuggestionCell_Factory create(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new SuggestionCell_Factory(chatFeedUtilsProvider, emojiDecoderProvider, emojiControllerProvider);
  }

  // Skips the providers and passes the given objects straight to the SuggestionCell constructor,
  // in the same argument order that get uses.
  public static SuggestionCell newInstance(IChatFeedUtils chatFeedUtils,
      IEmojiDecoder emojiDecoder, IEmojiController emojiController) {
    return new SuggestionCell(chatFeedUtils, emojiDecoder, emojiController);
  }
}
