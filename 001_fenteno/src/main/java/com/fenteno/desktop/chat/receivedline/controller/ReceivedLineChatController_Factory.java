/*
 * Builds ReceivedLineChatController objects for assisted injection: the fragment comes from the
 * caller at creation time, and the ten other collaborators come from Dagger providers held in
 * fields. create() captures the providers once. get(fragment) then pulls a value from each
 * provider and passes everything to newInstance(), which calls the controller constructor
 * directly. The class implements no Factory interface itself;
 * ReceivedLineChatController_Factory_Impl wraps it to expose the single-argument create(fragment).
 */
package com.fenteno.desktop.chat.receivedline.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceivedLineChatController_Factory {
  /**
   * Each provider field is read only inside get(), so the provider's binding decides whether
   * controllers share an instance or each receive their own.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * MessageCell, SuggestionCell and FlowlessView arrive as their nested Factory types rather than
   * as ready instances.
   */
  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  /**
   * These three arrive as ready objects, so with an unscoped binding each new controller gets its
   * own carousel, input field and pane.
   */
  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * Kept private so create() is the only way in; it stores the providers without calling them, so
   * no dependency is built until get().
   */
  private ReceivedLineChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider, Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.suggestionCellFactoryProvider = suggestionCellFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  /**
   * Calls each provider in field order and passes the caller's fragment first; if a provider
   * throws, the build stops before the controller constructor runs.
   */
  public ReceivedLineChatController get(ReceivedLineChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  /**
   * Static entry point Dagger uses to wire the providers; the returned factory keeps them for its
   * whole life and can serve many get() calls.
   */
  public static ReceivedLineChatController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider, Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ReceivedLineChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Takes already-resolved values, so it builds a controller without touching any provider; the
   * argument order follows the controller constructor, with the fragment first.
   */
  public static ReceivedLineChatController newInstance(ReceivedLineChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IDateTimeLocaleUtils dateTimeLocaleUtils, MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, PinCarousel pinCarouselPanel,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ReceivedLineChatController(fragment, localeService, logService, context, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, flowlessViewFactory);
  }
}
