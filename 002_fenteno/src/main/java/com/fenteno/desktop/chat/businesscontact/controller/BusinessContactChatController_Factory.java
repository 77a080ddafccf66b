/*
 * Creates BusinessContactChatController objects by pairing a BusinessContactChatFragment supplied
 * on each call with twelve dependencies taken from Dagger providers that create stores in a new
 * factory. get resolves every provider once and passes the results, along with the fragment, to
 * the static newInstance, which runs the constructor. The factory keeps only final provider
 * references, so one instance can serve any number of get calls and hands each one a new
 * controller.
 */
package com.fenteno.desktop.chat.businesscontact.controller;

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactChatController_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  /**
   * This and the next three providers yield ready component objects rather than factories, so each
   * controller receives whatever instance the provider returns at get time; whether two
   * controllers share one component depends on that provider's binding.
   */
  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<TagListPane> tagListPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * Stores the providers without calling them; a null provider is accepted here and only fails
   * with a NullPointerException at the first get.
   */
  private BusinessContactChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<TagListPane> tagListPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.suggestionCellFactoryProvider = suggestionCellFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.tagListPanelProvider = tagListPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  /**
   * The fragment is the only caller-supplied value; all twelve providers are invoked left to right
   * on each call, and an exception from any of them means no controller is built.
   */
  public BusinessContactChatController get(BusinessContactChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), emojiDecoderProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), tagListPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  /**
   * The only public way to obtain the factory; the provider order here must match the private
   * constructor's, since the providers are forwarded positionally.
   */
  public static BusinessContactChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<TagListPane> tagListPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new BusinessContactChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, emojiDecoderProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, tagListPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * The static path used by get, also usable with values that are already resolved; it adds
   * nothing beyond the constructor call, and its parameter order must match
   * BusinessContactChatController's constructor.
   */
  public static BusinessContactChatController newInstance(BusinessContactChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IEmojiDecoder emojiDecoder, IDateTimeLocaleUtils dateTimeLocaleUtils,
      MessageCell.Factory messageCellFactory, SuggestionCell.Factory suggestionCellFactory,
      PinCarousel pinCarouselPanel, RichInputField messageField,
      QuoteAndEditPane quoteAndEditPanel, TagListPane tagListPanel,
      FlowlessView.Factory flowlessViewFactory) {
    // Parameters pass positionally; every type differs, so a swap would fail to compile, but a new
    // dependency must be threaded through the fields, constructor, create, get and this call
    // together.
    return new BusinessContactChatController(fragment, localeService, logService, context, emojiDecoder, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory);
  }
}
