/*
 * Builds ColleagueCloudChatController instances that need one value known only at call time, the
 * fragment, plus six services held as Dagger providers. create stores the providers once. get then
 * reads a value from each provider and passes everything to newInstance, which calls the
 * controller constructor. newInstance can also be called on its own when all seven arguments are
 * already at hand.
 */
package com.fenteno.desktop.chat.colleaguecloud.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ColleagueCloudChatController_Factory {
  /**
   * None of the six providers is read until get runs, so each controller receives whatever its
   * provider yields at that moment.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * Private, so instances come only through create; the constructor stores references without
   * checking them, and a null provider fails only when get calls it.
   */
  private ColleagueCloudChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  /**
   * Each call asks every provider again, so two controllers share a service only if its provider
   * returns the same object both times; the fragment goes through unchanged as the first argument.
   */
  public ColleagueCloudChatController get(ColleagueCloudChatFragment fragment) {
    return newInstance(
        fragment,
        localeServiceProvider.get(),
        logServiceProvider.get(),
        contextProvider.get(),
        messageCellFactoryProvider.get(),
        pinCarouselPanelProvider.get(),
        flowlessViewFactoryProvider.get());
  }

  public static ColleagueCloudChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ColleagueCloudChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, messageCellFactoryProvider, pinCarouselPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Argument order mirrors the controller constructor, so a change to that constructor's
   * parameters has to be repeated here and in get.
   */
  public static ColleagueCloudChatController newInstance(ColleagueCloudChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      MessageCell.Factory messageCellFactory, PinCarousel pinCarouselPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ColleagueCloudChatController(fragment, localeService, logService, context, messageCellFactory, pinCarouselPanel, flowlessViewFactory);
  }
}
