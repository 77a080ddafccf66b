/*
 * Builds TextCellMessage objects from one message model chosen by the caller plus six services
 * taken from providers. It is wired once through create. After that, each get call reads every
 * provider and passes the services, with the model, to newInstance, which runs the constructor.
 * The providers are the only state, and they are fixed after construction. Unlike the other
 * six-service cell factories, it places the log service third, right after the locale service.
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

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TextCellMessage_Factory {
  /**
   * The six provider fields are set once and read on every get call. How each provider is bound
   * decides whether cells share a service object.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private TextCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public TextCellMessage get(BaseMessageModel messageModel) {
    // Reads all six providers again and builds a new cell on each call. The message model passes
    // through unchanged.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get());
  }

  public static TextCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider) {
    return new TextCellMessage_Factory(contextProvider, localeServiceProvider, logServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider);
  }

  /**
   * The order matches the TextCellMessage constructor: logService comes before
   * dateTimeLocaleUtils, not after chatFeedUtils as in the notification, preview and quality
   * factories.
   */
  public static TextCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils,
      IImageLoader imageLoader) {
    return new TextCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader);
  }
}
