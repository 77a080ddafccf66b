/*
 * Builds HomeTreatmentsFragment objects from a chat navigator and parent HomePageFragment supplied
 * by the caller, plus nine services pulled from Dagger providers. The providers are set once via
 * create. Each get call resolves every one of them in declaration order and passes the eleven
 * values by position to newInstance, which calls the fragment constructor. Among the services is a
 * HomeTreatmentsController.Factory, the interface implemented by
 * HomeTreatmentsController_Factory_Impl, so the fragment gets a way to build a controller from a
 * HomeTreatmentsFragment.
 */
package com.fenteno.desktop.home.treatments.fragments;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeTreatmentsFragment_Factory {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IHomeInteractor> homeIntaractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * Unlike the tickets fragment factory, which has a ticket time utility here, this factory
   * injects a last-message model source and places it between the two date utilities.
   */
  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Source of the controller factory given to the fragment; since that factory needs a
   * HomeTreatmentsFragment, the controller can only be created after the fragment itself.
   */
  private final Provider<HomeTreatmentsController.Factory> homeTreatmentsControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way in; the nine provider types all differ, so a reordered
   * argument list is rejected at compile time instead of swapping services.
   */
  private HomeTreatmentsFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<HomeTreatmentsController.Factory> homeTreatmentsControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeIntaractorProvider = homeIntaractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.homeTreatmentsControllerFactoryProvider = homeTreatmentsControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Slots one and two take the caller's navigator and root fragment, and slots three to eleven
   * take one freshly resolved value from each provider. No result is cached, so repeated calls
   * yield separate fragments whose shared services depend on provider scoping.
   */
  public HomeTreatmentsFragment get(IChatNavigator chatNavigator, HomePageFragment rootFragment) {
    // Provider order here must match the constructor: xmpp, homeIntaractor, app events, locale,
    // date-time locale, last-message fabric, date-time, controller factory, then logging.
    return newInstance(chatNavigator, rootFragment, xmppInteractorProvider.get(), homeIntaractorProvider.get(), appEventServiceProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), lastMessageModelFabricProvider.get(), dateTimeUtilsProvider.get(), homeTreatmentsControllerFactoryProvider.get(), logServiceProvider.get());
  }

  public static HomeTreatmentsFragment_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<HomeTreatmentsController.Factory> homeTreatmentsControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new HomeTreatmentsFragment_Factory(xmppInteractorProvider, homeIntaractorProvider, appEventServiceProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, lastMessageModelFabricProvider, dateTimeUtilsProvider, homeTreatmentsControllerFactoryProvider, logServiceProvider);
  }

  /**
   * Accepts ready-made values instead of providers, allowing the fragment to be constructed
   * without injection wiring.
   */
  public static HomeTreatmentsFragment newInstance(IChatNavigator chatNavigator,
      HomePageFragment rootFragment, IXmppInteractor xmppInteractor,
      IHomeInteractor homeIntaractor, IApplicationEventService appEventService,
      ILocale localeService, IDateTimeLocaleUtils dateTimeLocaleUtils,
      ILastMessageModelFabric lastMessageModelFabric, IDateTimeUtils dateTimeUtils,
      HomeTreatmentsController.Factory homeTreatmentsControllerFactory, ILogService logService) {
    // Passed strictly by position, so any change to the HomeTreatmentsFragment constructor's
    // parameter order has to be repeated here.
    return new HomeTreatmentsFragment(chatNavigator, rootFragment, xmppInteractor, homeIntaractor, appEventService, localeService, dateTimeLocaleUtils, lastMessageModelFabric, dateTimeUtils, homeTreatmentsControllerFactory, logService);
  }
}
