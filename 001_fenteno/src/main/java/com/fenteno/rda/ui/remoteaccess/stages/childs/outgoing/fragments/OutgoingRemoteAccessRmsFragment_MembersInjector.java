/*
 * Supplies an OutgoingRemoteAccessRmsFragment that already exists with its RdaService, image
 * loader, locale service and log service, as Dagger's MembersInjector requires. create wraps four
 * providers in a new injector. injectMembers draws one value per provider and passes it to a
 * static setter, which writes the fragment field in place with no accessor in between.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments;

import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class OutgoingRemoteAccessRmsFragment_MembersInjector implements MembersInjector<OutgoingRemoteAccessRmsFragment> {
  /**
   * Holding providers means values are fetched at injection time, not at construction, so each
   * injectMembers call asks again.
   */
  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Callers reach this only through create, and the arguments are stored as given.
   */
  private OutgoingRemoteAccessRmsFragment_MembersInjector(Provider<RdaService> rdaServiceProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.rdaServiceProvider = rdaServiceProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(OutgoingRemoteAccessRmsFragment instance) {
    // The steps run in this order. Should a get throw, the RdaService may already be set while
    // later fields keep their prior values.
    injectRdaService(instance, rdaServiceProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<OutgoingRemoteAccessRmsFragment> create(
      Provider<RdaService> rdaServiceProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new OutgoingRemoteAccessRmsFragment_MembersInjector(rdaServiceProvider, imageLoaderProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * Being static, this can set one field without an injector. The annotation names the exact
   * target field, which must stay non-private for this same-package assignment to compile.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment.rdaService")
  public static void injectRdaService(OutgoingRemoteAccessRmsFragment instance,
      RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment.imageLoader")
  public static void injectImageLoader(OutgoingRemoteAccessRmsFragment instance,
      IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment.localeService")
  public static void injectLocaleService(OutgoingRemoteAccessRmsFragment instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }

  /**
   * This is the last field injectMembers writes, after the locale service.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment.logService")
  public static void injectLogService(OutgoingRemoteAccessRmsFragment instance,
      ILogService logService) {
    instance.logService = logService;
  }
}
