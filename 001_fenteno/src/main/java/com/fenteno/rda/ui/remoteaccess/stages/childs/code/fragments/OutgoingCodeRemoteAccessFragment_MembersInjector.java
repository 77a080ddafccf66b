/*
 * Fills four fields of an existing OutgoingCodeRemoteAccessFragment: the RdaService, an
 * IAnonymousInteractor, the log service and the locale service. create stores one provider per
 * field, and injectMembers asks each provider in turn and passes the value to a static setter that
 * assigns the fragment field directly. These fields are written from outside the fragment class,
 * so they must be visible within the package. They hold nothing until injectMembers has run, so
 * fragment code that reads them earlier would see null.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments;

import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class OutgoingCodeRemoteAccessFragment_MembersInjector implements MembersInjector<OutgoingCodeRemoteAccessFragment> {
  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * Private, so injectors are obtained only through create.
   */
  private OutgoingCodeRemoteAccessFragment_MembersInjector(Provider<RdaService> rdaServiceProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    this.rdaServiceProvider = rdaServiceProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(OutgoingCodeRemoteAccessFragment instance) {
    // The fields are set in a fixed order: service, interactor, log service, locale.
    injectRdaService(instance, rdaServiceProvider.get());
    // If the interactor provider throws here, rdaService is already assigned but the last three
    // fields stay unset, leaving the fragment partly injected.
    injectAnonymousInteractor(instance, anonymousInteractorProvider.get());
    injectLogService(instance, logServiceProvider.get());
    // Each call reads all four providers again, so injecting the same fragment twice replaces
    // every field with whatever the providers return then.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  /**
   * The provider order here must match the constructor and the field order used by injectMembers.
   */
  public static MembersInjector<OutgoingCodeRemoteAccessFragment> create(
      Provider<RdaService> rdaServiceProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider) {
    return new OutgoingCodeRemoteAccessFragment_MembersInjector(rdaServiceProvider, anonymousInteractorProvider, logServiceProvider, localeServiceProvider);
  }

  /**
   * The annotation names the fragment field that this setter fills. Like the other three setters,
   * it can be used directly with a resolved value, skipping the providers.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment.rdaService")
  public static void injectRdaService(OutgoingCodeRemoteAccessFragment instance,
      RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment.anonymousInteractor")
  public static void injectAnonymousInteractor(OutgoingCodeRemoteAccessFragment instance,
      IAnonymousInteractor anonymousInteractor) {
    instance.anonymousInteractor = anonymousInteractor;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment.logService")
  public static void injectLogService(OutgoingCodeRemoteAccessFragment instance,
      ILogService logService) {
    instance.logService = logService;
  }

  /**
   * The setter assigns the value exactly as given, with no null check, so a null locale would
   * leave the field null.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment.localeService")
  public static void injectLocaleService(OutgoingCodeRemoteAccessFragment instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }
}
