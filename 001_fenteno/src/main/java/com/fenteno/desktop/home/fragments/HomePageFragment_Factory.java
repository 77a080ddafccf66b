package com.fenteno.desktop.home.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomePageFragment_Factory {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IHomeInteractor> homeIntaractorProvider;

  private final Provider<HomeTreatmentsFragment.Factory> homeTreatmentsFragmentFactoryProvider;

  private final Provider<HomeTicketsFragment.Factory> homeTicketsFragmentFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only from create; it just keeps the providers and resolves none of
   * them, so nothing is built until get runs.
   */
  private HomePageFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<HomeTreatmentsFragment.Factory> homeTreatmentsFragmentFactoryProvider,
      Provider<HomeTicketsFragment.Factory> homeTicketsFragmentFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.homeIntaractorProvider = homeIntaractorProvider;
    this.homeTreatmentsFragmentFactoryProvider = homeTreatmentsFragmentFactoryProvider;
    this.homeTicketsFragmentFactoryProvider = homeTicketsFragmentFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The navigators come from the caller, while the other six values are fetched from their
   * providers on every call. The argument list is positional: the navigators lead, and the
   * provider results follow in the order the constructor expects.
   */
  public HomePageFragment get(ITicketNavigator ticketNavigator, IChatNavigator chatNavigator) {
    return newInstance(ticketNavigator, chatNavigator, xmppInteractorProvider.get(), homeIntaractorProvider.get(), homeTreatmentsFragmentFactoryProvider.get(), homeTicketsFragmentFactoryProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static HomePageFragment_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IHomeInteractor> homeIntaractorProvider,
      Provider<HomeTreatmentsFragment.Factory> homeTreatmentsFragmentFactoryProvider,
      Provider<HomeTicketsFragment.Factory> homeTicketsFragmentFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new HomePageFragment_Factory(xmppInteractorProvider, homeIntaractorProvider, homeTreatmentsFragmentFactoryProvider, homeTicketsFragmentFactoryProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Calls the constructor directly with no provider lookup, for callers that already hold all
   * eight values. If the HomePageFragment constructor is reordered, this list and the one in get
   * must change together.
   */
  public static HomePageFragment newInstance(ITicketNavigator ticketNavigator,
      IChatNavigator chatNavigator, IXmppInteractor xmppInteractor,
      IHomeInteractor homeIntaractor,
      HomeTreatmentsFragment.Factory homeTreatmentsFragmentFactory,
      HomeTicketsFragment.Factory homeTicketsFragmentFactory, ILocale localeService,
      ILogService logService) {
    return new HomePageFragment(ticketNavigator, chatNavigator, xmppInteractor, homeIntaractor, homeTreatmentsFragmentFactory, homeTicketsFragmentFactory, localeService, logService);
  }
}
