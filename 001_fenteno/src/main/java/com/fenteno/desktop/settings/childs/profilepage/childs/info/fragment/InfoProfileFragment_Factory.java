/*
 * Builds InfoProfileFragment objects from four values known only at call time (the parent
 * ProfilePageFragment, two navigators and a ProfileInfoModel) plus six services drawn from Dagger
 * providers. The static create method stores the providers, and get(...) resolves them per call
 * and forwards everything to newInstance, which calls the fragment constructor. Because get needs
 * arguments, the class does not implement Dagger's Factory. InfoProfileFragment_Factory_Impl
 * exposes it through the InfoProfileFragment.Factory interface instead.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.model.ProfileInfoModel;
import com.fenteno.desktop.webkit.navigation.IInterceptingBrowserNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoProfileFragment_Factory {
  // The six provider fields are assigned once and only read in get, so one factory object can
  // produce fragments for many different profile models.
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so the only way to obtain a factory is through create.
  private InfoProfileFragment_Factory(Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localPreferenceInteractorProvider = localPreferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The four caller arguments come first and pass through unchanged, followed by the six provider
  // values resolved in constructor order at the time of this call. For example, two calls with
  // different ProfileInfoModel objects yield two separate fragments, each holding its own model,
  // the same rootFragment if the caller passes the same one, and services taken from the providers
  // at each call.
  public InfoProfileFragment get(ProfilePageFragment rootFragment, IBasedNavigator navigator,
      IInterceptingBrowserNavigator interceptingBrowserNavigator, ProfileInfoModel model) {
    return newInstance(rootFragment, navigator, interceptingBrowserNavigator, model, profileInteractorProvider.get(), linkInteractorProvider.get(), localPreferenceInteractorProvider.get(), xmppInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  // Only records the six providers and resolves none, so no service is requested until get runs.
  public static InfoProfileFragment_Factory create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new InfoProfileFragment_Factory(profileInteractorProvider, linkInteractorProvider, localPreferenceInteractorProvider, xmppInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  // Static path that skips providers, for callers already holding all ten values. The order is the
  // four call-time values, then the six services, and it is passed straight to the constructor.
  public static InfoProfileFragment newInstance(ProfilePageFragment rootFragment,
      IBasedNavigator navigator, IInterceptingBrowserNavigator interceptingBrowserNavigator,
      ProfileInfoModel model, IProfileInteractor profileInteractor,
      ILinkInteractor linkInteractor, ILocalPreferenceInteractor localPreferenceInteractor,
      IXmppInteractor xmppInteractor, ILocale localeService, ILogService logService) {
    return new InfoProfileFragment(rootFragment, navigator, interceptingBrowserNavigator, model, profileInteractor, linkInteractor, localPreferenceInteractor, xmppInteractor, localeService, logService);
  }
}
