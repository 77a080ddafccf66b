/*
 * Builds AuthFragment objects by combining two values chosen per call, the AuthStage window and a
 * navigator, with eighteen dependencies held as providers. Those providers cover the application
 * context, several interactors, locale and log services, an agent process controller, and
 * factories for a tray, a hosts-check dialog and the child screens built by the other factories in
 * these packages. The private constructor only stores the providers; create is the public entry
 * point, get resolves every provider on each call, and newInstance hands the full argument list to
 * the AuthFragment constructor. AuthFragment_Factory_Impl exposes get through the
 * AuthFragment.Factory interface.
 */
package com.fenteno.desktop.auth.fragments;

import com.fenteno.desktop.auth.childs.anothersession.fragments.AnotherSessionFragment;
import com.fenteno.desktop.auth.childs.form.fragments.AuthFormFragment;
import com.fenteno.desktop.auth.childs.oldversion.fragments.OldVersionFragment;
import com.fenteno.desktop.auth.childs.sessionend.fragments.SessionEndFragment;
import com.fenteno.desktop.auth.childs.sessionlimit.fragments.SessionLimitFragment;
import com.fenteno.desktop.auth.childs.update.fragments.AuthUpdateFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;
import com.fenteno.desktop.auth.stages.AuthStage;
import com.fenteno.desktop.auth.tray.AuthTray;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthFragment_Factory {
  /**
   * The eighteen provider fields are set once in the constructor and read only in get; their order
   * matches the parameter order of the constructor, create and newInstance.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<WebPreferenceInteractor> webPreferenceInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  /**
   * Yields an AuthTray.Factory rather than a tray, so AuthFragment receives a means of building a
   * tray, not a built one.
   */
  private final Provider<AuthTray.Factory> authTrayFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IAgentProcessController> agentProcessControllerProvider;

  /**
   * The field name says authSession while its type is AnotherSessionFragment.Factory; get passes
   * its value into the AnotherSessionFragment.Factory parameter of newInstance.
   */
  private final Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider;

  private final Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider;

  private final Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider;

  /**
   * An AuthUpdateFragment.Factory is what AuthUpdateFragment_Factory_Impl implements, so this
   * provider can be the one that adapter's create methods return.
   */
  private final Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider;

  /**
   * With the next provider, supplies the SessionLimitFragment and SessionEndFragment factories
   * whose adapters appear in the sessionlimit and sessionend packages.
   */
  private final Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider;

  private final Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider;

  private final Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Only stores the providers and calls get on none of them, so no dependency is resolved until
   * get runs.
   */
  private AuthFragment_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<WebPreferenceInteractor> webPreferenceInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<AuthTray.Factory> authTrayFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider,
      Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider,
      Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider,
      Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider,
      Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider,
      Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.webPreferenceInteractorProvider = webPreferenceInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.authTrayFactoryProvider = authTrayFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.agentProcessControllerProvider = agentProcessControllerProvider;
    this.authSessionFragmentFactoryProvider = authSessionFragmentFactoryProvider;
    this.oldVersionFragmentFactoryProvider = oldVersionFragmentFactoryProvider;
    this.authFormFragmentFactoryProvider = authFormFragmentFactoryProvider;
    this.authUpdateFragmentFactoryProvider = authUpdateFragmentFactoryProvider;
    this.authSessionLimitFragmentFactoryProvider = authSessionLimitFragmentFactoryProvider;
    this.authSessionEndFragmentFactoryProvider = authSessionEndFragmentFactoryProvider;
    this.checkHostsDialogFactoryProvider = checkHostsDialogFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Resolves all eighteen providers in field order on every call, then passes the caller's window
   * and navigator first, followed by the resolved values, to newInstance. Because Java evaluates
   * arguments left to right, a provider that throws stops the call after earlier providers have
   * already been resolved and before any AuthFragment exists.
   */
  public AuthFragment get(AuthStage window, IAuthFragmentNavigator navigator) {
    return newInstance(window, navigator, contextProvider.get(), authInteractorProvider.get(), linkInteractorProvider.get(), profileInteractorProvider.get(), preferenceInteractorProvider.get(), webPreferenceInteractorProvider.get(), updateInteractorProvider.get(), authTrayFactoryProvider.get(), localeServiceProvider.get(), agentProcessControllerProvider.get(), authSessionFragmentFactoryProvider.get(), oldVersionFragmentFactoryProvider.get(), authFormFragmentFactoryProvider.get(), authUpdateFragmentFactoryProvider.get(), authSessionLimitFragmentFactoryProvider.get(), authSessionEndFragmentFactoryProvider.get(), checkHostsDialogFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * The only public way to build this factory; it forwards the eighteen providers unchanged and in
   * the same order to the private constructor.
   */
  public static AuthFragment_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<WebPreferenceInteractor> webPreferenceInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<AuthTray.Factory> authTrayFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider,
      Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider,
      Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider,
      Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider,
      Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider,
      Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new AuthFragment_Factory(contextProvider, authInteractorProvider, linkInteractorProvider, profileInteractorProvider, preferenceInteractorProvider, webPreferenceInteractorProvider, updateInteractorProvider, authTrayFactoryProvider, localeServiceProvider, agentProcessControllerProvider, authSessionFragmentFactoryProvider, oldVersionFragmentFactoryProvider, authFormFragmentFactoryProvider, authUpdateFragmentFactoryProvider, authSessionLimitFragmentFactoryProvider, authSessionEndFragmentFactoryProvider, checkHostsDialogFactoryProvider, logServiceProvider);
  }

  /**
   * Public and static, so a caller already holding resolved values can build an AuthFragment
   * without providers. The twenty arguments go unchanged and in the same order to the AuthFragment
   * constructor, so a change to that constructor's parameters must be mirrored here, in get, and
   * in the field list, constructor and create.
   */
  public static AuthFragment newInstance(AuthStage window, IAuthFragmentNavigator authNavigator,
      IApplicationContext context, IAuthInteractor authInteractor, ILinkInteractor linkInteractor,
      IProfileInteractor profileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      WebPreferenceInteractor webPreferenceInteractor, IUpdateInteractor updateInteractor,
      AuthTray.Factory authTrayFactory, ILocale localeService,
      IAgentProcessController agentProcessController, AnotherSessionFragment.Factory authSessionFragmentFactory,
      OldVersionFragment.Factory oldVersionFragmentFactory, AuthFormFragment.Factory authFormFragmentFactory,
      AuthUpdateFragment.Factory authUpdateFragmentFactory,
      SessionLimitFragment.Factory authSessionLimitFragmentFactory,
      SessionEndFragment.Factory authSessionEndFragmentFactory,
      CheckHostsDialog.Factory checkHostsDialogFactory, ILogService logService) {
    return new AuthFragment(window, authNavigator, context, authInteractor, linkInteractor, profileInteractor, preferenceInteractor, webPreferenceInteractor, updateInteractor, authTrayFactory, localeService, agentProcessController, authSessionFragmentFactory, oldVersionFragmentFactory, authFormFragmentFactory, authUpdateFragmentFactory, authSessionLimitFragmentFactory, authSessionEndFragmentFactory, checkHostsDialogFactory, logService);
  }
}
