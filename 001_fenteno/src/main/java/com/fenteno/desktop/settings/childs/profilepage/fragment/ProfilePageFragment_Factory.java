/*
 * Builds ProfilePageFragment instances from two kinds of input. The caller supplies eight values
 * per fragment: two navigators and callback functions for scrolling, header state, page switching
 * and search text. Eight more services come from providers. create stores the providers, and get
 * reads each one and passes everything through newInstance to the constructor, caller values first
 * and provided values after, in the constructor's order. Among the provided values are factories
 * for InfoProfileFragment and PasswordChangeFragment, so the profile page receives the means to
 * build its child pages rather than the children themselves.
 */
package com.fenteno.desktop.settings.childs.profilepage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.settings.controller.HeaderButtonsState;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfilePageFragment_Factory {
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  // Supplies a factory rather than a fragment, so the profile page can build info child pages when
  // it needs them.
  private final Provider<InfoProfileFragment.Factory> infoProfileFragmentFactoryProvider;

  // Supplies the factory whose create takes a ProfilePageFragment as its root. That child can
  // therefore only be built once a profile page instance exists.
  private final Provider<PasswordChangeFragment.Factory> passwordChangeFragmentFactoryProvider;

  // Private constructor; create is the only way in, and it passes the eight providers through in
  // the same order.
  private ProfilePageFragment_Factory(Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<InfoProfileFragment.Factory> infoProfileFragmentFactoryProvider,
      Provider<PasswordChangeFragment.Factory> passwordChangeFragmentFactoryProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.localPreferenceInteractorProvider = localPreferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.infoProfileFragmentFactoryProvider = infoProfileFragmentFactoryProvider;
    this.passwordChangeFragmentFactoryProvider = passwordChangeFragmentFactoryProvider;
  }

  // The callbacks use Kotlin function types. Function1 takes one argument and returns Unit, and
  // Function0 takes none. The fragment can trigger these actions, such as resetting the scroll
  // pane with a Boolean or pushing a HeaderButtonsState, through whatever functions the caller
  // passes in.
  public ProfilePageFragment get(IBasedNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator,
      Function1<? super Boolean, Unit> resetMainScrollPane,
      Function1<? super HeaderButtonsState, Unit> changeHeaderState,
      Function0<Unit> showInfoPage, Function0<Unit> showPasswordChangePage,
      Function0<Unit> showConfirmEmailPage,
      Function1<? super String, Unit> updateSearchText) {
    // All eight providers are read on every call, in field order. Arguments are evaluated before
    // the constructor runs, so a provider that throws makes get fail before any fragment is
    // constructed.
    return newInstance(navigator, interceptingBrowserNavigator, resetMainScrollPane, changeHeaderState, showInfoPage, showPasswordChangePage, showConfirmEmailPage, updateSearchText, profileInteractorProvider.get(), localPreferenceInteractorProvider.get(), xmppInteractorProvider.get(), localeServiceProvider.get(), dateTimeUtilsProvider.get(), logServiceProvider.get(), infoProfileFragmentFactoryProvider.get(), passwordChangeFragmentFactoryProvider.get());
  }

  // Does no checking of its arguments, so a null provider only surfaces when get later calls it.
  public static ProfilePageFragment_Factory create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<ILogService> logServiceProvider,
      Provider<InfoProfileFragment.Factory> infoProfileFragmentFactoryProvider,
      Provider<PasswordChangeFragment.Factory> passwordChangeFragmentFactoryProvider) {
    return new ProfilePageFragment_Factory(profileInteractorProvider, localPreferenceInteractorProvider, xmppInteractorProvider, localeServiceProvider, dateTimeUtilsProvider, logServiceProvider, infoProfileFragmentFactoryProvider, passwordChangeFragmentFactoryProvider);
  }

  // Takes sixteen arguments: the eight caller values followed by the eight resolved services, in
  // the constructor's own order.
  public static ProfilePageFragment newInstance(IBasedNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator,
      Function1<? super Boolean, Unit> resetMainScrollPane,
      Function1<? super HeaderButtonsState, Unit> changeHeaderState,
      Function0<Unit> showInfoPage, Function0<Unit> showPasswordChangePage,
      Function0<Unit> showConfirmEmailPage,
      Function1<? super String, Unit> updateSearchText, IProfileInteractor profileInteractor,
      ILocalPreferenceInteractor localPreferenceInteractor, IXmppInteractor xmppInteractor,
      ILocale localeService, IDateTimeLocaleUtils dateTimeUtils, ILogService logService,
      InfoProfileFragment.Factory infoProfileFragmentFactory,
      PasswordChangeFragment.Factory passwordChangeFragmentFactory) {
    return new ProfilePageFragment(navigator, interceptingBrowserNavigator, resetMainScrollPane, changeHeaderState, showInfoPage, showPasswordChangePage, showConfirmEmailPage, updateSearchText, profileInteractor, localPreferenceInteractor, xmppInteractor, localeService, dateTimeUtils, logService, infoProfileFragmentFactory, passwordChangeFragmentFactory);
  }
}
