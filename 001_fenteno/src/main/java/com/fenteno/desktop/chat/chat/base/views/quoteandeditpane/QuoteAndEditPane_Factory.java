/*
 * Builds QuoteAndEditPane objects for dependency injection. Five providers are held from
 * construction, and each get call asks every provider for its current value and passes the five
 * results to the pane's constructor. create is the only way to obtain a factory, while newInstance
 * builds a pane straight from already-resolved objects without any providers.
 */
package com.fenteno.desktop.chat.chat.base.views.quoteandeditpane;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.services.locale.ILocale;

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
    "rawtypes"
})
public final class QuoteAndEditPane_Factory implements Factory<QuoteAndEditPane> {
  // Each of the five provider fields is final and set once in the constructor; the factory keeps
  // no other state, so get can be called any number of times.
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  private QuoteAndEditPane_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.screenDpiChangeListenerProvider = screenDpiChangeListenerProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // Providers are queried on every call, so each pane receives whatever those providers return at
  // that moment. The argument order here must match newInstance's parameter order: image loader,
  // locale, DPI listener, chat feed utils, emoji controller.
  @Override
  public QuoteAndEditPane get() {
    return newInstance(imageLoaderProvider.get(), localeServiceProvider.get(), screenDpiChangeListenerProvider.get(), chatFeedUtilsProvider.get(), emojiControllerProvider.get());
  }

  public static QuoteAndEditPane_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IScreenDpiChangeListener> screenDpiChangeListenerProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new QuoteAndEditPane_Factory(imageLoaderProvider, localeServiceProvider, screenDpiChangeListenerProvider, chatFeedUtilsProvider, emojiControllerProvider);
  }

  // Called by get, and also usable on its own; it does no checks and forwards the arguments
  // unchanged to the constructor.
  public static QuoteAndEditPane newInstance(IImageLoader imageLoader, ILocale localeService,
      IScreenDpiChangeListener screenDpiChangeListener, IChatFeedUtils chatFeedUtils,
      IEmojiController emojiController) {
    return new QuoteAndEditPane(imageLoader, localeService, screenDpiChangeListener, chatFeedUtils, emojiController);
  }
}
