/*
 * Builds a remote page fragment from one remote-by-code navigator supplied by the caller plus nine
 * injected dependencies. create stores one provider per dependency. Each get call draws one value
 * from every provider, in field order, and passes them with the navigator to newInstance, which
 * invokes the fragment's constructor. Only the navigator varies per call. No fragment is kept, so
 * each get returns a new one.
 */
package com.fenteno.desktop.remotebycode.fragments;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.remotebycode.navigation.IRemoteByCodeNavigator;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RemotePageFragment_Factory {
  /**
   * Providers are held rather than values, so each lookup waits until get runs. Whether a lookup
   * returns a shared instance depends on that provider's binding, not on this class.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private; instances come only from create. Here the locale provider comes before the log
   * provider, the reverse of the support-lines factory, so check the argument order for each
   * factory rather than copying it from another.
   */
  private RemotePageFragment_Factory(Provider<IApplicationContext> contextProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.contextProvider = contextProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.rdaByCodeInteractorProvider = rdaByCodeInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * All nine lookups run, left to right, as the arguments are evaluated and before the fragment
   * constructor is entered. A failing lookup therefore ends the call before any fragment exists.
   */
  public RemotePageFragment get(IRemoteByCodeNavigator remoteByCodeNavigator) {
    return newInstance(remoteByCodeNavigator, contextProvider.get(), xmppInteractorProvider.get(), anonymousInteractorProvider.get(), rdaByCodeInteractorProvider.get(), linkInteractorProvider.get(), centrifugeControllerProvider.get(), profileInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  /**
   * Takes the providers in constructor order and checks none of them for null. A null provider
   * only surfaces as an exception inside a later get.
   */
  public static RemotePageFragment_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaByCodeInteractor> rdaByCodeInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new RemotePageFragment_Factory(contextProvider, xmppInteractorProvider, anonymousInteractorProvider, rdaByCodeInteractorProvider, linkInteractorProvider, centrifugeControllerProvider, profileInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Constructs the fragment from values that are already resolved, so it can be used without
   * providers. The navigator comes first, followed by the nine dependencies in field order.
   */
  public static RemotePageFragment newInstance(IRemoteByCodeNavigator remoteByCodeNavigator,
      IApplicationContext context, IXmppInteractor xmppInteractor,
      IAnonymousInteractor anonymousInteractor, IRdaByCodeInteractor rdaByCodeInteractor,
      ILinkInteractor linkInteractor, ICentrifugeController centrifugeController,
      IProfileInteractor profileInteractor, ILocale localeService, ILogService logService) {
    return new RemotePageFragment(remoteByCodeNavigator, context, xmppInteractor, anonymousInteractor, rdaByCodeInteractor, linkInteractor, centrifugeController, profileInteractor, localeService, logService);
  }
}
