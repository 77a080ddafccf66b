/*
 * Builds HintCell objects from three injected services: get() asks each of the three providers for
 * a value at call time and passes the values to newInstance, which calls the HintCell constructor.
 * create() only stores the providers, so nothing is resolved until get() runs.
 * HintCell_Factory_Impl wraps this class to serve the HintCell.Factory interface.
 */
package com.fenteno.desktop.chat.side.base.hints.cell;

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
public final class HintCell_Factory {
  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private HintCell_Factory(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  /**
   * A cell made here gets whatever the providers return at the time of this call, not values
   * captured when the factory was built.
   */
  public HintCell get() {
    return newInstance(chatFeedUtilsProvider.get(), emojiDecoderProvider.get(), emojiControllerProvider.get());
  }

  public static HintCell_Factory create(Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new HintCell_Factory(chatFeedUtilsProvider, emojiDecoderProvider, emojiControllerProvider);
  }

  /**
   * Skips the providers entirely, so a caller such as a test can pass concrete services in the
   * same order the HintCell constructor expects.
   */
  public static HintCell newInstance(IChatFeedUtils chatFeedUtils, IEmojiDecoder emojiDecoder,
      IEmojiController emojiController) {
    return new HintCell(chatFeedUtils, emojiDecoder, emojiController);
  }
}
