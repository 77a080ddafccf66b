/*
 * Builds ChatFeedUtils instances for dependency injection. create stores four providers. Each get
 * asks every provider for a value and passes the four results to newInstance, which calls the
 * ChatFeedUtils constructor, so each get yields a new ChatFeedUtils.
 */
package com.fenteno.desktop.chat.chat.base.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatFeedUtils_Factory implements Factory<ChatFeedUtils> {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IUrlUtils> urlUtilsProvider;

  /**
   * Private, so instances come only from create; the providers are stored as given and read again
   * on every get.
   */
  private ChatFeedUtils_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<IUrlUtils> urlUtilsProvider) {
    this.contextProvider = contextProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.urlUtilsProvider = urlUtilsProvider;
  }

  @Override
  public ChatFeedUtils get() {
    // Dependencies are fetched in constructor order: context, emoji decoder, emoji controller, URL
    // utils; if any provider throws, no ChatFeedUtils is built.
    return newInstance(contextProvider.get(), emojiDecoderProvider.get(), emojiControllerProvider.get(), urlUtilsProvider.get());
  }

  public static ChatFeedUtils_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<IUrlUtils> urlUtilsProvider) {
    return new ChatFeedUtils_Factory(contextProvider, emojiDecoderProvider, emojiControllerProvider, urlUtilsProvider);
  }

  /**
   * Lets callers build ChatFeedUtils directly from instances they already hold, skipping the
   * providers.
   */
  public static ChatFeedUtils newInstance(IApplicationContext context, IEmojiDecoder emojiDecoder,
      IEmojiController emojiController, IUrlUtils urlUtils) {
    return new ChatFeedUtils(context, emojiDecoder, emojiController, urlUtils);
  }
}
