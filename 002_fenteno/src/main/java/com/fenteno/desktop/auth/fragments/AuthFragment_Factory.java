/*
 * Builds AuthFragment instances by combining two values the caller passes on each request, the
 * AuthStage and the navigator, with nineteen dependencies pulled from Dagger providers that are
 * stored when the factory is made. Callers obtain the factory through create, which stores the
 * providers, then call get for every fragment they need. get resolves each provider and hands
 * everything to newInstance, which performs the constructor call. newInstance is static, so a
 * caller that already holds resolved dependencies can build the fragment without a factory object.
 * The factory holds only final provider references and keeps no per-call state.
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
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations carry no value, so no scope or qualifier is recorded for this binding;
 * because newInstance always calls the constructor, every get yields a new fragment rather than a
 * reused one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthFragment_Factory {
  /**
   * Each provider is read only inside get, so no dependency is produced until a fragment is
   * requested; whether repeated get calls share one instance of a dependency depends on that
   * provider's own binding.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<WebPreferenceInteractor> webPreferenceInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<AuthTray.Factory> authTrayFactoryProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<IAgentProcessController> agentProcessControllerProvider;

  /**
   * This and the other child-fragment factories, plus the CheckHostsDialog factory, are passed on
   * as factories rather than built objects, so the fragment receives a means to build each child
   * instead of a ready child.
   */
  private final Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider;

  private final Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider;

  private final Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider;

  private final Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider;

  private final Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider;

  private final Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider;

  private final Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private so that create is the only way to obtain a factory; no null checks are made, so a null
   * provider is accepted here and only fails with a NullPointerException at the first get.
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
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider,
      Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider,
      Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider,
      Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider,
      Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider,
      Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    // Each provider is stored as given and not called, so building the factory never triggers
    // creation of any dependency.
    this.contextProvider = contextProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.webPreferenceInteractorProvider = webPreferenceInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.authTrayFactoryProvider = authTrayFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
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
   * window and navigator belong to this one fragment, while every other argument is read from its
   * provider on this call; Java evaluates arguments left to right, so the nineteen providers are
   * each called once in field order, and if any of them throws, no fragment is created.
   */
  public AuthFragment get(AuthStage window, IAuthFragmentNavigator navigator) {
    return newInstance(window, navigator, contextProvider.get(), authInteractorProvider.get(), linkInteractorProvider.get(), profileInteractorProvider.get(), preferenceInteractorProvider.get(), webPreferenceInteractorProvider.get(), updateInteractorProvider.get(), authTrayFactoryProvider.get(), localeServiceProvider.get(), centrifugeControllerProvider.get(), agentProcessControllerProvider.get(), authSessionFragmentFactoryProvider.get(), oldVersionFragmentFactoryProvider.get(), authFormFragmentFactoryProvider.get(), authUpdateFragmentFactoryProvider.get(), authSessionLimitFragmentFactoryProvider.get(), authSessionEndFragmentFactoryProvider.get(), checkHostsDialogFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static entry point that wraps the supplied providers in a new factory; calling it twice yields
   * two independent factories that share the same provider objects.
   */
  public static AuthFragment_Factory create(
      Provider<IApplicationContext> contextProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<WebPreferenceInteractor> webPreferenceInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<AuthTray.Factory> authTrayFactoryProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IAgentProcessController> agentProcessControllerProvider,
      Provider<AnotherSessionFragment.Factory> authSessionFragmentFactoryProvider,
      Provider<OldVersionFragment.Factory> oldVersionFragmentFactoryProvider,
      Provider<AuthFormFragment.Factory> authFormFragmentFactoryProvider,
      Provider<AuthUpdateFragment.Factory> authUpdateFragmentFactoryProvider,
      Provider<SessionLimitFragment.Factory> authSessionLimitFragmentFactoryProvider,
      Provider<SessionEndFragment.Factory> authSessionEndFragmentFactoryProvider,
      Provider<CheckHostsDialog.Factory> checkHostsDialogFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new AuthFragment_Factory(contextProvider, authInteractorProvider, linkInteractorProvider, profileInteractorProvider, preferenceInteractorProvider, webPreferenceInteractorProvider, updateInteractorProvider, authTrayFactoryProvider, localeServiceProvider, centrifugeControllerProvider, agentProcessControllerProvider, authSessionFragmentFactoryProvider, oldVersionFragmentFactoryProvider, authFormFragmentFactoryProvider, authUpdateFragmentFactoryProvider, authSessionLimitFragmentFactoryProvider, authSessionEndFragmentFactoryProvider, checkHostsDialogFactoryProvider, logServiceProvider);
  }

  /**
   * Builds the fragment directly from already-resolved values without touching any provider; get
   * delegates here, so both paths end in the same constructor call, and the argument order must
   * match AuthFragment's constructor.
   */
  public static AuthFragment newInstance(AuthStage window, IAuthFragmentNavigator navigator,
      IApplicationContext context, IAuthInteractor authInteractor, ILinkInteractor linkInteractor,
      IProfileInteractor profileInteractor, ILocalPreferenceInteractor preferenceInteractor,
      WebPreferenceInteractor webPreferenceInteractor, IUpdateInteractor updateInteractor,
      AuthTray.Factory authTrayFactory, ILocale localeService,
      ICentrifugeController centrifugeController, IAgentProcessController agentProcessController,
      AnotherSessionFragment.Factory authSessionFragmentFactory,
      OldVersionFragment.Factory oldVersionFragmentFactory,
      AuthFormFragment.Factory authFormFragmentFactory,
      AuthUpdateFragment.Factory authUpdateFragmentFactory,
      SessionLimitFragment.Factory authSessionLimitFragmentFactory,
      SessionEndFragment.Factory authSessionEndFragmentFactory,
      CheckHostsDialog.Factory checkHostsDialogFactory, ILogService logService) {
    // Arguments are forwarded in declared order; every parameter type differs, so a swap that
    // mismatched types would not compile, but adding a dependency means updating the fields,
    // constructor, create, get and this call together.
    return new AuthFragment(window, navigator, context, authInteractor, linkInteractor, profileInteractor, preferenceInteractor, webPreferenceInteractor, updateInteractor, authTrayFactory, localeService, centrifugeController, agentProcessController, authSessionFragmentFactory, oldVersionFragmentFactory, authFormFragmentFactory, authUpdateFragmentFactory, authSessionLimitFragmentFactory, authSessionEndFragmentFactory, checkHostsDialogFactory, logService);
  }
}
