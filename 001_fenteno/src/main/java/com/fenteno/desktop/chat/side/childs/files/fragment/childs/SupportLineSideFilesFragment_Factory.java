/*
 * Builds SupportLineSideFilesFragment instances from three caller-supplied values plus fifteen
 * injected services. Its structure matches the contacts side-files factory, with one extra
 * dependency at the end, the support lines interactor. Providers are stored once through create.
 * Every get call then resolves each provider in turn and forwards the results, with the caller's
 * values first, to newInstance, which invokes the fragment constructor.
 * SupportLineSideFilesFragment_Factory_Impl exposes this through
 * SupportLineSideFilesFragment.Factory.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Keeps no per-fragment state. The fifteen provider fields are its whole content and never change
 * after construction.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLineSideFilesFragment_Factory {
  /**
   * Like every provider field here, it is assigned once and read only inside get. A null provider
   * is not rejected at construction and fails with a NullPointerException only when get first
   * calls it.
   */
  private final Provider<IGroupDialogNavigator> groupDialogNavigatorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IFileErrorHandler> fileErrorHandlerProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Hands the fragment a SupportLineSideFilesController.Factory rather than a ready controller,
   * and get passes it through untouched.
   */
  private final Provider<SupportLineSideFilesController.Factory> supportLineSideFilesControllerFactoryProvider;

  private final Provider<ISupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider;

  /**
   * The one dependency this factory adds beyond the contacts variant. It sits last in the fields,
   * get, create and newInstance, so it must also be the final parameter of the fragment
   * constructor.
   */
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Private, leaving create as the only way to obtain an instance. It only copies the fifteen
   * providers and calls get on none of them, so no service is created until the first fragment is
   * requested.
   */
  private SupportLineSideFilesFragment_Factory(
      Provider<IGroupDialogNavigator> groupDialogNavigatorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILocale> localeServiceProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SupportLineSideFilesController.Factory> supportLineSideFilesControllerFactoryProvider,
      Provider<ISupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    this.groupDialogNavigatorProvider = groupDialogNavigatorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.fileErrorHandlerProvider = fileErrorHandlerProvider;
    this.logServiceProvider = logServiceProvider;
    this.supportLineSideFilesControllerFactoryProvider = supportLineSideFilesControllerFactoryProvider;
    this.supportLineSideFilesInteractorProvider = supportLineSideFilesInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
  }

  /**
   * Combines chatId, navigator and sideContactType with one freshly requested value from each
   * provider. Arguments are evaluated left to right, so the providers are asked in declaration
   * order, ending with supportLinesInteractorProvider. An exception from any provider stops the
   * call before the fragment exists. Repeated get calls ask every provider again, so sharing
   * between fragments depends on each provider's binding.
   */
  public SupportLineSideFilesFragment get(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType) {
    return newInstance(chatId, navigator, sideContactType, groupDialogNavigatorProvider.get(), fileInteractorProvider.get(), appEventServiceProvider.get(), contactsInteractorProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), localeServiceProvider.get(), fileErrorHandlerProvider.get(), logServiceProvider.get(), supportLineSideFilesControllerFactoryProvider.get(), supportLineSideFilesInteractorProvider.get(), supportLinesInteractorProvider.get());
  }

  /**
   * Static wiring point for the fifteen providers, passed positionally to the private constructor.
   * Their types are all distinct, so a misordered argument is a compile error rather than a silent
   * mix-up.
   */
  public static SupportLineSideFilesFragment_Factory create(
      Provider<IGroupDialogNavigator> groupDialogNavigatorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILocale> localeServiceProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider,
      Provider<ILogService> logServiceProvider,
      Provider<SupportLineSideFilesController.Factory> supportLineSideFilesControllerFactoryProvider,
      Provider<ISupportLineSideFilesInteractor> supportLineSideFilesInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    return new SupportLineSideFilesFragment_Factory(groupDialogNavigatorProvider, fileInteractorProvider, appEventServiceProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, localeServiceProvider, fileErrorHandlerProvider, logServiceProvider, supportLineSideFilesControllerFactoryProvider, supportLineSideFilesInteractorProvider, supportLinesInteractorProvider);
  }

  /**
   * Creates the fragment from values already in hand, bypassing the providers, which lets a caller
   * supply its own service instances. Nothing is validated here, so null arguments go straight to
   * the fragment constructor.
   */
  public static SupportLineSideFilesFragment newInstance(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType, IGroupDialogNavigator groupDialogNavigator,
      IFileInteractor fileInteractor, IApplicationEventService appEventService,
      IContactsInteractor contactsInteractor, IXmppInteractor xmppInteractor,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ILocale localeService, IFileErrorHandler fileErrorHandler, ILogService logService,
      SupportLineSideFilesController.Factory supportLineSideFilesControllerFactory,
      ISupportLineSideFilesInteractor supportLineSideFilesInteractor,
      ISupportLinesInteractor supportLinesInteractor) {
    // The order matches the fragment constructor exactly: per-call values first, then the
    // services, then the side-files controller factory and the two interactors. A new dependency
    // has to be added at the same position here, in get, in create, in the fields and in the
    // constructor.
    return new SupportLineSideFilesFragment(chatId, navigator, sideContactType, groupDialogNavigator, fileInteractor, appEventService, contactsInteractor, xmppInteractor, preferenceInteractor, linkInteractor, dateTimeLocaleUtils, dateTimeUtils, localeService, fileErrorHandler, logService, supportLineSideFilesControllerFactory, supportLineSideFilesInteractor, supportLinesInteractor);
  }
}
