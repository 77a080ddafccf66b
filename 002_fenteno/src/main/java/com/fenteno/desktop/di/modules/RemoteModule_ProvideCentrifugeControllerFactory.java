/*
 * Builds the CentrifugeController from two interactor providers through RemoteModule. get()
 * resolves the anonymous interactor first and the centrifuge interactor second. The static
 * provideCentrifugeController then calls the module and throws a NullPointerException if it
 * returns null. create only forwards to the constructor, and no result is stored between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.ICentrifugeInteractor;
import com.fenteno.rda.domain.centrifuge.CentrifugeController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Ties the controller to RemoteScope as metadata only. get() stores nothing, so repeated calls on
 * this same factory each reach the module and each query both providers again.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
public final class RemoteModule_ProvideCentrifugeControllerFactory implements Factory<CentrifugeController> {
  private final RemoteModule module;

  /**
   * Typed with IAnonymousInteractor from rda.data.interactors.
   * RemoteModule_ProvideRemoteModuleFactory imports an IAnonymousInteractor from
   * rda.domain.interactors instead. These two fully qualified names denote different types, so the
   * two factories draw from separate providers.
   */
  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<ICentrifugeInteractor> centrifugeInteractorProvider;

  public RemoteModule_ProvideCentrifugeControllerFactory(RemoteModule module,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ICentrifugeInteractor> centrifugeInteractorProvider) {
    this.module = module;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.centrifugeInteractorProvider = centrifugeInteractorProvider;
  }

  @Override
  public CentrifugeController get() {
    // Arguments are evaluated left to right, so the anonymous interactor is resolved before the
    // centrifuge one. If the first provider throws, the second is never queried and the module is
    // not called.
    return provideCentrifugeController(module, anonymousInteractorProvider.get(), centrifugeInteractorProvider.get());
  }

  public static RemoteModule_ProvideCentrifugeControllerFactory create(RemoteModule module,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ICentrifugeInteractor> centrifugeInteractorProvider) {
    return new RemoteModule_ProvideCentrifugeControllerFactory(module, anonymousInteractorProvider, centrifugeInteractorProvider);
  }

  public static CentrifugeController provideCentrifugeController(RemoteModule instance,
      IAnonymousInteractor anonymousInteractor, ICentrifugeInteractor centrifugeInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCentrifugeController(anonymousInteractor, centrifugeInteractor));
  }
}
