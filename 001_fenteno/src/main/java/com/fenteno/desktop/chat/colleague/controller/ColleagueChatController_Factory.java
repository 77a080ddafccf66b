/*
 * Builds ColleagueChatController objects for Dagger assisted injection by combining a
 * ColleagueChatFragment supplied by the caller with ten dependencies taken from stored providers.
 * create only stores the providers. Later, each get call asks every provider for a value and
 * passes those values, with the fragment, to newInstance, which runs the controller constructor.
 * The providers are kept for the whole life of the factory and are asked again on every get call,
 * so earlier results are never cached here.
 */
package com.fenteno.desktop.chat.colleague.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ColleagueChatController_Factory {
  // The ten provider fields are final and set only by the constructor. Each one is read only in
  // get, where its get() is called once for every controller built.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  // The constructor is private, so instances come only from create. It stores the arguments
  // unchecked, so a null provider only shows up later as a NullPointerException when get calls it.
  private ColleagueChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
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

  // The fragment is the only value that does not come from a provider, so it can differ on each
  // call. The providers are called left to right in constructor-parameter order. Whether the
  // controller receives shared or new dependency objects depends on how each provider was bound,
  // not on this method.
  public ColleagueChatController get(ColleagueChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  // This static entry point only wraps the ten providers in a new factory. Nothing is resolved
  // until get runs, so providers whose bindings are not ready yet can still be passed in.
  public static ColleagueChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ColleagueChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider);
  }

  // This method is static, so a caller that already holds every dependency can build a controller
  // without any providers. It passes each argument straight to the ColleagueChatController
  // constructor in the same order and does no checks of its own.
  public static ColleagueChatController newInstance(ColleagueChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IDateTimeLocaleUtils dateTimeLocaleUtils, MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, PinCarousel pinCarouselPanel,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ColleagueChatController(fragment, localeService, logService, context, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, flowlessViewFactory);
  }
}
