/*
 * Builds a ConferenceChatController for a given ConferenceChatFragment. The fragment is the one
 * value the caller passes to get at the moment of creation, and the twelve other constructor
 * arguments come from Provider fields fixed when create builds the factory. The get method reads
 * each provider once per call and hands the fragment plus those twelve values to the static
 * newInstance, which alone calls the controller's constructor.
 */
package com.fenteno.desktop.chat.conference.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment;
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
 * Instances come only from create, because the constructor is private; the only state is the final
 * provider fields.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceChatController_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * The message cell, suggestion cell and FlowlessView dependencies arrive as factories, while the
   * pin carousel, input field, quote-and-edit pane and tag list pane below arrive as finished
   * components, each drawn from its provider once per get call.
   */
  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<TagListPane> tagListPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * Stores the providers without reading them or checking them for null, so a failing provider
   * surfaces only when get is first called.
   */
  private ConferenceChatController_Factory(Provider<ILocale> localeServiceProvider,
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
   * Takes the fragment from the caller and fills the other twelve arguments with one get() from
   * each provider, in declaration order; the fragment is forwarded unchanged, even if null.
   */
  public ConferenceChatController get(ConferenceChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), emojiDecoderProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), tagListPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  /**
   * Takes the twelve providers in constructor order and returns a new factory around them; this is
   * the only public way to obtain one.
   */
  public static ConferenceChatController_Factory create(Provider<ILocale> localeServiceProvider,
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
    return new ConferenceChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, emojiDecoderProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, tagListPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Builds the controller straight from finished values without any provider, with the fragment
   * first and the twelve services after it.
   */
  public static ConferenceChatController newInstance(ConferenceChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IEmojiDecoder emojiDecoder, IDateTimeLocaleUtils dateTimeLocaleUtils,
      MessageCell.Factory messageCellFactory, SuggestionCell.Factory suggestionCellFactory,
      PinCarousel pinCarouselPanel, RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      TagListPane tagListPanel, FlowlessView.Factory flowlessViewFactory) {
    // The arguments are positional, so this order must stay matched to the controller
    // constructor's parameter list.
    return new ConferenceChatController(fragment, localeService, logService, context, emojiDecoder, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory);
  }
}
