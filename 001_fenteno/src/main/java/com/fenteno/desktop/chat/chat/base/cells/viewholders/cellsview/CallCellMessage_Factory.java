/*
 * Produces one CallCellMessage per message. The message model comes from the caller and six
 * services come from injected providers. get resolves the providers afresh on each call and goes
 * through newInstance to the constructor. CallCellMessage_Factory_Impl holds an instance of this
 * class and calls get from its create method.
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
 * No scope or qualifier is recorded, so results are not cached and each get builds a new
 * CallCellMessage.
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
public final class CallCellMessage_Factory {
  // Holding providers instead of values defers the lookup of the context, locale, date utilities,
  // feed utilities, logger and image loader until get runs.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  // Private, so create is the only way to obtain an instance; the providers are stored without
  // null checks.
  private CallCellMessage_Factory(Provider<IApplicationContext> contextProvider,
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

  public CallCellMessage get(BaseMessageModel messageModel) {
    // Provider order matches newInstance: context, locale, date-time utilities, feed utilities,
    // logger, then image loader.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get());
  }

  public static CallCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new CallCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider);
  }

  // Lets a caller that already holds the six services build a cell without any providers;
  // arguments pass straight to the constructor in the same order.
  public static CallCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IChatFeedUtils chatFeedUtils, ILogService logService, IImageLoader imageLoader) {
    return new CallCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader);
  }
}
