/*
 * Builds ReceivedLineChatController objects whose first argument, the ReceivedLineChatFragment, is
 * given by the caller while the other twelve collaborators come from Dagger providers. The static
 * create method wraps twelve providers in a factory instance. Each get call then resolves every
 * provider once and hands the fragment and the resolved values to newInstance, which calls the
 * controller constructor. newInstance can also be used on its own when every dependency is already
 * at hand.
 */
package com.fenteno.desktop.chat.receivedline.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment;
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
 * The class keeps no state except the twelve provider references, which are fixed at construction
 * and never reassigned.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceivedLineChatController_Factory {
  /**
   * The factory stores providers rather than resolved values, so each get call asks them again.
   * Whether that yields a fresh object or a shared one depends on how each provider is bound,
   * which this class does not control.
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
   * The constructor is private, so instances come only from create. It stores each argument as
   * given and performs no null checks, so a null provider fails only later, when get dereferences
   * it.
   */
  private ReceivedLineChatController_Factory(Provider<ILocale> localeServiceProvider,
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
   * The fragment is supplied per call rather than by a provider, so one factory can build a
   * controller for each fragment it is handed. The providers are resolved left to right in
   * argument order, which fixes the order in which any provider side effects run.
   */
  public ReceivedLineChatController get(ReceivedLineChatFragment receivedLineChatFragment) {
    return newInstance(receivedLineChatFragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), emojiDecoderProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), tagListPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  /**
   * This method only forwards its twelve providers to the private constructor in the same order.
   * No provider is resolved here, so creating the factory does not build any dependency.
   */
  public static ReceivedLineChatController_Factory create(Provider<ILocale> localeServiceProvider,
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
    return new ReceivedLineChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, emojiDecoderProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, tagListPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * This method passes its arguments straight to the controller constructor in positional order.
   * Because the thirteen parameter types all differ, swapping two arguments would fail to compile
   * rather than silently inject the wrong collaborator.
   */
  public static ReceivedLineChatController newInstance(
      ReceivedLineChatFragment receivedLineChatFragment, ILocale localeService,
      ILogService logService, IApplicationContext context, IEmojiDecoder emojiDecoder,
      IDateTimeLocaleUtils dateTimeLocaleUtils, MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, PinCarousel pinCarouselPanel,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel, TagListPane tagListPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ReceivedLineChatController(receivedLineChatFragment, localeService, logService, context, emojiDecoder, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory);
  }
}
