/*
 * Builds PartnerReportCellMessage objects from one message model chosen by the caller plus seven
 * services taken from providers. It is wired once through create. After that, each get call reads
 * all seven providers and passes the results, with the model, to newInstance, which runs the
 * constructor. The providers are its only state, and they are never reassigned. It differs from
 * the notification, preview and quality factories in two ways: it needs FileUtils, and it takes
 * the image loader before the log service.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.core.utils.FileUtils;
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
public final class PartnerReportCellMessage_Factory {
  /**
   * The seven provider fields are set once and read on every get call. Whether cells share a
   * service object depends on how each provider is bound.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * FileUtils is requested as a concrete class, not an interface. It is the one dependency here
   * that the six-service cell factories do not take.
   */
  private final Provider<FileUtils> fileUtilsProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private PartnerReportCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<ILogService> logServiceProvider, Provider<FileUtils> fileUtilsProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.logServiceProvider = logServiceProvider;
    this.fileUtilsProvider = fileUtilsProvider;
  }

  public PartnerReportCellMessage get(BaseMessageModel messageModel) {
    // Each call resolves every provider again and constructs a new cell. Only the message model
    // varies between calls.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get(), logServiceProvider.get(), fileUtilsProvider.get());
  }

  public static PartnerReportCellMessage_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<ILogService> logServiceProvider, Provider<FileUtils> fileUtilsProvider) {
    return new PartnerReportCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider, logServiceProvider, fileUtilsProvider);
  }

  /**
   * The parameter order matches the PartnerReportCellMessage constructor, with imageLoader before
   * logService and fileUtils last. Code that calls this directly must follow that order.
   */
  public static PartnerReportCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils,
      IImageLoader imageLoader, ILogService logService, FileUtils fileUtils) {
    return new PartnerReportCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, imageLoader, logService, fileUtils);
  }
}
