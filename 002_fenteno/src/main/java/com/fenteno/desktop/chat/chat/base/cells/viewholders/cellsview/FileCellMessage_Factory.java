/*
 * Creates FileCellMessage objects for a message model together with seven services from Dagger
 * providers. create stores the providers, and get looks up every provider on each call and passes
 * the results with the model to newInstance, which calls the constructor.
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
public final class FileCellMessage_Factory {
  // Each provider field is final and only read in get, so one factory can serve many cells without
  // holding any service itself.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  // Private, so create is the only way in. The providers are stored as given with no null check,
  // and a null one fails with a NullPointerException at the first get.
  private FileCellMessage_Factory(Provider<IApplicationContext> contextProvider,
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

  // The caller supplies only the message model. Every call asks each provider again and returns a
  // new cell, even for the same model.
  public FileCellMessage get(BaseMessageModel messageModel) {
    // The argument order matches the FileCellMessage constructor and is the same as in the call
    // cell factory: context, locale, date-time locale utilities, feed utilities, log service,
    // image loader, emoji controller.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  // Static entry point; each factory it returns holds its own references to the providers passed
  // in.
  public static FileCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new FileCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider, emojiControllerProvider);
  }

  // Builds a cell from explicitly given services without any provider. Nothing is validated, so
  // null values reach the constructor unchanged.
  public static FileCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IChatFeedUtils chatFeedUtils, ILogService logService, IImageLoader imageLoader,
      IEmojiController emojiController) {
    return new FileCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader, emojiController);
  }
}
