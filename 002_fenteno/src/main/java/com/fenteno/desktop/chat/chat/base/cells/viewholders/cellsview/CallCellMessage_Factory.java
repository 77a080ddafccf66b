/*
 * Creates CallCellMessage objects for a given message model, adding seven services taken from
 * Dagger providers. create stores the providers, and get resolves them on each call and hands
 * them, together with the model, to newInstance, which runs the constructor.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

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
public final class CallCellMessage_Factory {
  // The seven provider fields are read only in get, so keeping the factory around does not obtain
  // any service ahead of time.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  // Private and reached only through create. It copies the providers without checking them, so a
  // null one is stored and throws a NullPointerException at the first get.
  private CallCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // The message model is the only value the caller must supply. Each call builds a separate cell,
  // so two calls with the same model give two distinct cells.
  public CallCellMessage get(BaseMessageModel messageModel) {
    // Providers are queried left to right in the order the CallCellMessage constructor expects.
    // The locale utilities come ahead of the feed utilities and the log service.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  // Static entry point; each returned factory keeps its own references to the given providers.
  public static CallCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new CallCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider, emojiControllerProvider);
  }

  // Builds the cell from explicit arguments without providers. No argument is checked, so a null
  // model reaches the constructor unchanged.
  public static CallCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IChatFeedUtils chatFeedUtils, ILogService logService, IImageLoader imageLoader,
      IEmojiController emojiController) {
    return new CallCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader, emojiController);
  }
}
