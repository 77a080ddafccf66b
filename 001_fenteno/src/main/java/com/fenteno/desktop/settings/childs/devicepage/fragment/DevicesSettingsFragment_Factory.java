/*
 * Builds DevicesSettingsFragment instances by joining two values the caller supplies, a navigator
 * and a Boolean callback, with twelve services taken from Dagger providers. create stores the
 * providers, and get resolves every one of them at call time. get then hands all fourteen values
 * to newInstance, which calls the fragment constructor. DevicesSettingsFragment_Factory_Impl wraps
 * this class so callers pass only the two runtime values. Nothing changes after construction,
 * since every provider field is final.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The empty scope and qualifier metadata record that this fragment binding has no scope and that
 * none of its dependencies carries a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DevicesSettingsFragment_Factory {
  // Every provider field below is read only in get, and none is resolved in the constructor, so
  // building the factory creates no service.
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IQrCodeInteractor> qrCodeInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferencesInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ICentrifugeController> centrifugeControllerProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way in. References are kept as given, including null, and a
  // null provider fails only later when get dereferences it.
  private DevicesSettingsFragment_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IQrCodeInteractor> qrCodeInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferencesInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.qrCodeInteractorProvider = qrCodeInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.preferencesInteractorProvider = preferencesInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.centrifugeControllerProvider = centrifugeControllerProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Each call invokes get on all twelve providers, left to right in argument order, so a fragment
  // receives whatever each provider yields at that moment. Whether that object is shared or fresh
  // depends on the providers' bindings. The navigator and changeSearchFieldEnabled are passed
  // through unchanged, with no null check here.
  public DevicesSettingsFragment get(IBasedNavigator navigator,
      Function1<? super Boolean, Unit> changeSearchFieldEnabled) {
    return newInstance(navigator, changeSearchFieldEnabled, currentUserRepositoryProvider.get(), xmppInteractorProvider.get(), anonymousInteractorProvider.get(), qrCodeInteractorProvider.get(), appEventServiceProvider.get(), linkInteractorProvider.get(), preferencesInteractorProvider.get(), localeServiceProvider.get(), centrifugeControllerProvider.get(), dateTimeUtilsProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  // Static entry point that wraps the providers without resolving them, so the same factory can
  // then serve any number of get calls.
  public static DevicesSettingsFragment_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IQrCodeInteractor> qrCodeInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferencesInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ICentrifugeController> centrifugeControllerProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider) {
    return new DevicesSettingsFragment_Factory(currentUserRepositoryProvider, xmppInteractorProvider, anonymousInteractorProvider, qrCodeInteractorProvider, appEventServiceProvider, linkInteractorProvider, preferencesInteractorProvider, localeServiceProvider, centrifugeControllerProvider, dateTimeUtilsProvider, contextProvider, logServiceProvider);
  }

  // Skips the providers entirely: a caller holding ready-made dependencies can build the fragment
  // directly, and get ends here after resolving its providers.
  public static DevicesSettingsFragment newInstance(
      IBasedNavigator navigator,
      Function1<? super Boolean, Unit> changeSearchFieldEnabled,
      ICurrentUserRepository currentUserRepository, IXmppInteractor xmppInteractor,
      IAnonymousInteractor anonymousInteractor, IQrCodeInteractor qrCodeInteractor,
      IApplicationEventService appEventService, ILinkInteractor linkInteractor,
      ILocalPreferenceInteractor preferencesInteractor, ILocale localeService,
      ICentrifugeController centrifugeController, IDateTimeUtils dateTimeUtils,
      IApplicationContext context, ILogService logService) {
    // Arguments reach the constructor by position in parameter order, so any change to the
    // constructor's parameter list has to be mirrored here, in this method's signature and in get.
    return new DevicesSettingsFragment(navigator, changeSearchFieldEnabled, currentUserRepository, xmppInteractor, anonymousInteractor, qrCodeInteractor, appEventService, linkInteractor, preferencesInteractor, localeService, centrifugeController, dateTimeUtils, context, logService);
  }
}
