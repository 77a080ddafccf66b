/*
 * Builds ColleagueChatController instances by joining one caller-supplied ColleagueChatFragment
 * with twelve dependencies held as Dagger providers. A holder is obtained through the static
 * create method, which stores the providers. Each get call then pulls one value from every
 * provider and forwards everything, in a fixed order, to newInstance. newInstance calls the
 * controller constructor directly, so callers that already hold every dependency can skip the
 * providers.
 */
package com.fenteno.desktop.chat.colleague.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment;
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

/**
 * Dagger reads these annotations as metadata; the class carries no scope and its parameters carry
 * no qualifiers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueChatController_Factory {
  /**
   * Each provider field is final and set only once, in the constructor, so one factory always
   * draws from the same twelve sources.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<TagListPane> tagListPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * The constructor is private, so create is the only way to build a factory; the providers are
   * stored without null checks.
   */
  private ColleagueChatController_Factory(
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
    // A null provider is accepted here and only fails with a NullPointerException at the first get
    // call.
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
   * The fragment is the one runtime argument that is not injected, so it differs from call to
   * call, while the other twelve values come from the stored providers.
   */
  public ColleagueChatController get(ColleagueChatFragment fragment) {
    // Java evaluates arguments left to right, so the providers are queried in field order on every
    // call; whether each get yields a new object or a shared one depends on how that provider was
    // bound.
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), emojiDecoderProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), tagListPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  /**
   * The parameter order is positional and must match the constructor's; because most types differ,
   * a swap usually fails to compile rather than mis-wiring at runtime.
   */
  public static ColleagueChatController_Factory create(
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
    // No work happens here beyond storing the providers; the dependencies are first resolved at
    // the first get call.
    return new ColleagueChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, emojiDecoderProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, tagListPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Serves both get and direct callers; the argument order mirrors the ColleagueChatController
   * constructor exactly, with the fragment first.
   */
  public static ColleagueChatController newInstance(ColleagueChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IEmojiDecoder emojiDecoder, IDateTimeLocaleUtils dateTimeLocaleUtils,
      MessageCell.Factory messageCellFactory, SuggestionCell.Factory suggestionCellFactory,
      PinCarousel pinCarouselPanel, RichInputField messageField,
      QuoteAndEditPane quoteAndEditPanel, TagListPane tagListPanel,
      FlowlessView.Factory flowlessViewFactory) {
    // The values pass through unchanged, so any null argument reaches the controller constructor
    // as is.
    return new ColleagueChatController(fragment, localeService, logService, context, emojiDecoder, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory);
  }
}
