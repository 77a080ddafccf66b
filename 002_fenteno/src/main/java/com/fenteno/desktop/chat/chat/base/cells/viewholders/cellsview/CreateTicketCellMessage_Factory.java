/*
 * Creates CreateTicketCellMessage objects for a message model, supplying seven services from
 * Dagger providers. create stores the providers, and get resolves each of them per call and passes
 * them with the model to newInstance, which invokes the constructor and returns the cell.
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
public final class CreateTicketCellMessage_Factory {
  // These providers are only queried inside get, one lookup each per created cell.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  // The log service is third here, directly after the locale service, whereas the call and file
  // cell factories place it after the feed utilities. Every argument list in this class follows
  // this third position.
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  // Private, so only create builds the factory. It stores the providers without any null check,
  // and a null provider throws a NullPointerException once get calls it.
  private CreateTicketCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  // Needs only the message model from the caller. Each call returns a new cell; nothing from an
  // earlier call is reused.
  public CreateTicketCellMessage get(BaseMessageModel messageModel) {
    // The order is model, context, locale, log service, date-time locale utilities, feed
    // utilities, image loader, emoji controller. It must match the CreateTicketCellMessage
    // constructor position by position.
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  public static CreateTicketCellMessage_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new CreateTicketCellMessage_Factory(contextProvider, localeServiceProvider, logServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider, emojiControllerProvider);
  }

  // Lets code that already holds the seven services build a cell directly. Arguments are passed on
  // unchecked, null included.
  public static CreateTicketCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils, IImageLoader imageLoader,
      IEmojiController emojiController) {
    return new CreateTicketCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader, emojiController);
  }
}
