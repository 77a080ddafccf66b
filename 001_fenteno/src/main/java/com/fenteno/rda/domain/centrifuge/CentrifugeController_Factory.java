/*
 * Builds CentrifugeController objects for injection from three providers: the anonymous
 * interactor, the centrifuge interactor and a log service. Each get resolves the three providers
 * and constructs a new controller through newInstance. The scope metadata is empty and the factory
 * keeps no instance, so callers receive a fresh controller per call.
 */
package com.fenteno.rda.domain.centrifuge;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class CentrifugeController_Factory implements Factory<CentrifugeController> {
  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<ICentrifugeInteractor> centrifugeInteractorProvider;

  private final Provider<ILogService> loggerProvider;

  private CentrifugeController_Factory(Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ICentrifugeInteractor> centrifugeInteractorProvider,
      Provider<ILogService> loggerProvider) {
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.centrifugeInteractorProvider = centrifugeInteractorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CentrifugeController get() {
    // Resolution order is anonymous interactor, centrifuge interactor, then logger, following
    // Java's left-to-right argument evaluation.
    return newInstance(anonymousInteractorProvider.get(), centrifugeInteractorProvider.get(), loggerProvider.get());
  }

  public static CentrifugeController_Factory create(
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ICentrifugeInteractor> centrifugeInteractorProvider,
      Provider<ILogService> loggerProvider) {
    return new CentrifugeController_Factory(anonymousInteractorProvider, centrifugeInteractorProvider, loggerProvider);
  }

  // Static and free of providers, so code that already holds the three dependencies can build a
  // controller directly; argument order follows the CentrifugeController constructor.
  public static CentrifugeController newInstance(IAnonymousInteractor anonymousInteractor,
      ICentrifugeInteractor centrifugeInteractor, ILogService logger) {
    return new CentrifugeController(anonymousInteractor, centrifugeInteractor, logger);
  }
}
