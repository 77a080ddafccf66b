/*
 * Produces one CreateTicketCellMessage per message. The message model comes from the caller and
 * six services come from injected providers. get resolves every provider at call time and goes
 * through newInstance to the constructor. CreateTicketCellMessage_Factory_Impl keeps one instance
 * and calls get from its create method.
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
 * Unscoped and unqualified, so each get builds a new CreateTicketCellMessage rather than reusing
 * an earlier one.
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
public final class CreateTicketCellMessage_Factory {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Unlike the call and file factories, the logger comes third here, before the date-time
  // utilities. The constructor, create, get and newInstance all keep that same order.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  // Private, so instances come only from create; the providers are stored as given without null
  // checks.
  private CreateTicketCellMessage_Factory(Provider<IApplicationContext> contextProvider,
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

  public CreateTicketCellMessage get(BaseMessageModel messageModel) {
    // Every provider is queried at this moment, in the order context, locale, logger, date-time
    // utilities, feed utilities, image loader, which must match the newInstance parameters.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get());
  }

  public static CreateTicketCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider) {
    return new CreateTicketCellMessage_Factory(contextProvider, localeServiceProvider, logServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider);
  }

  // Builds the cell from ready-made services with no providers involved, passing them positionally
  // to the constructor.
  public static CreateTicketCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils,
      IImageLoader imageLoader) {
    return new CreateTicketCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader);
  }
}
