/*
 * Builds ContactsSideFilesFragment instances by combining three per-call values (chatId,
 * navigator, sideContactType) with fourteen injected services. The providers for those services
 * are captured once through create. Each get call then asks every provider for a value and passes
 * everything, in a fixed positional order, to newInstance, which calls the fragment constructor.
 * ContactsSideFilesFragment_Factory_Impl wraps this class so callers reach it only through the
 * fragment's Factory interface and never handle the providers themselves.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds only providers and no fragment state, so one factory can build any number of fragments,
 * each from its own round of provider lookups.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContactsSideFilesFragment_Factory {
  /**
   * Each provider field is set once in the constructor and read only in get. None is checked for
   * null, so a missing provider shows up as a NullPointerException on the first get call, not when
   * the factory is built.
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
   * Supplies the controller's Factory type rather than a controller instance, and get passes that
   * factory to the fragment unchanged.
   */
  private final Provider<ContactsSideFilesController.Factory> contactsSideFilesControllerFactoryProvider;

  private final Provider<IContactsSideFilesInteractor> contactsSideFilesInteractorProvider;

  /**
   * Private, so create is the only way in. It just stores the fourteen providers and resolves none
   * of them, so building the factory never causes any service to be created.
   */
  private ContactsSideFilesFragment_Factory(Provider<IGroupDialogNavigator> groupDialogNavigatorProvider,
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
      Provider<ContactsSideFilesController.Factory> contactsSideFilesControllerFactoryProvider,
      Provider<IContactsSideFilesInteractor> contactsSideFilesInteractorProvider) {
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
    this.contactsSideFilesControllerFactoryProvider = contactsSideFilesControllerFactoryProvider;
    this.contactsSideFilesInteractorProvider = contactsSideFilesInteractorProvider;
  }

  /**
   * Joins the caller's three runtime arguments with one value from each provider. Java evaluates
   * arguments left to right, so the providers are asked in field order, from the group dialog
   * navigator to the side-files interactor. If one throws, the later providers are never asked and
   * no fragment is built. Because get is called again for every fragment, whether two fragments
   * share a service depends on how that provider is bound.
   */
  public ContactsSideFilesFragment get(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType) {
    return newInstance(chatId, navigator, sideContactType, groupDialogNavigatorProvider.get(), fileInteractorProvider.get(), appEventServiceProvider.get(), contactsInteractorProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), localeServiceProvider.get(), fileErrorHandlerProvider.get(), logServiceProvider.get(), contactsSideFilesControllerFactoryProvider.get(), contactsSideFilesInteractorProvider.get());
  }

  /**
   * Static entry point that wires in the providers and passes them positionally to the private
   * constructor. Each of the fourteen has a distinct type, so swapping two of them would not
   * compile.
   */
  public static ContactsSideFilesFragment_Factory create(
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
      Provider<ContactsSideFilesController.Factory> contactsSideFilesControllerFactoryProvider,
      Provider<IContactsSideFilesInteractor> contactsSideFilesInteractorProvider) {
    return new ContactsSideFilesFragment_Factory(groupDialogNavigatorProvider, fileInteractorProvider, appEventServiceProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, localeServiceProvider, fileErrorHandlerProvider, logServiceProvider, contactsSideFilesControllerFactoryProvider, contactsSideFilesInteractorProvider);
  }

  /**
   * Builds the fragment directly from values that are already resolved, so a caller can skip the
   * providers entirely, for example to pass hand-made services. It adds no checks, so null
   * arguments reach the fragment constructor as given.
   */
  public static ContactsSideFilesFragment newInstance(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType, IGroupDialogNavigator groupDialogNavigator,
      IFileInteractor fileInteractor, IApplicationEventService appEventService,
      IContactsInteractor contactsInteractor, IXmppInteractor xmppInteractor,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ILocale localeService, IFileErrorHandler fileErrorHandler, ILogService logService,
      ContactsSideFilesController.Factory contactsSideFilesControllerFactory,
      IContactsSideFilesInteractor contactsSideFilesInteractor) {
    // The argument order mirrors the fragment constructor: the three per-call values come first,
    // then the services. Adding a dependency means changing this call, the fields, get, create and
    // the constructor together, keeping the same position in each.
    return new ContactsSideFilesFragment(chatId, navigator, sideContactType, groupDialogNavigator, fileInteractor, appEventService, contactsInteractor, xmppInteractor, preferenceInteractor, linkInteractor, dateTimeLocaleUtils, dateTimeUtils, localeService, fileErrorHandler, logService, contactsSideFilesControllerFactory, contactsSideFilesInteractor);
  }
}
