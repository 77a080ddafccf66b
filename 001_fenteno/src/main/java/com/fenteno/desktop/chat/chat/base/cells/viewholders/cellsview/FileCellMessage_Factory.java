/*
 * Produces one FileCellMessage per message. The message model comes from the caller and six
 * services come from injected providers. get resolves each provider when it is called and goes
 * through newInstance to the constructor. FileCellMessage_Factory_Impl holds an instance and calls
 * get from its create method.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier is recorded, so every get builds a new FileCellMessage and none are
 * cached.
 */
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
  // Providers are held rather than values, so the context, locale, date utilities, feed utilities,
  // logger and image loader are looked up only when get runs.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  // Private, so create is the single way to build this factory; the providers are stored without
  // null checks.
  private FileCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public FileCellMessage get(BaseMessageModel messageModel) {
    // Provider order matches newInstance: context, locale, date-time utilities, feed utilities,
    // logger, then image loader.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get());
  }

  public static FileCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new FileCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider);
  }

  // Lets a caller holding the six services build a cell without providers; the values go
  // positionally to the constructor in this same order.
  public static FileCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IChatFeedUtils chatFeedUtils, ILogService logService, IImageLoader imageLoader) {
    return new FileCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader);
  }
}
