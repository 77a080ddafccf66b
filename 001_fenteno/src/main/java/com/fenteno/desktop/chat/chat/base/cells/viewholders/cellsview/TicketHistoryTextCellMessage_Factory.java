/*
 * Builds TicketHistoryTextCellMessage objects: the message model is given on each call, and six
 * services come from injected providers. create stores the providers once. Each later get call
 * then pulls a value from every provider and passes these, after the message, to newInstance,
 * which calls the constructor. Whether two cells share a service instance depends on the scope of
 * that service's binding, not on this class.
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
public final class TicketHistoryTextCellMessage_Factory {
  /**
   * The dependencies are kept as providers rather than values, so nothing is resolved until get
   * asks for a cell.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private TicketHistoryTextCellMessage_Factory(Provider<IApplicationContext> contextProvider,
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

  /**
   * The providers are read in the constructor's parameter order, for example the logger sixth and
   * the image loader seventh. If the constructor's parameters are reordered, this call and
   * newInstance must change to match.
   */
  public TicketHistoryTextCellMessage get(BaseMessageModel message) {
    return newInstance(message, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get());
  }

  public static TicketHistoryTextCellMessage_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new TicketHistoryTextCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider);
  }

  /**
   * Constructs directly from dependencies that are already resolved, with no providers involved.
   * It adds nothing beyond the constructor call.
   */
  public static TicketHistoryTextCellMessage newInstance(BaseMessageModel message,
      IApplicationContext context, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils, ILogService logService,
      IImageLoader imageLoader) {
    return new TicketHistoryTextCellMessage(message, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader);
  }
}
