/*
 * Builds ConferenceSideFilesFragment instances by combining two values given at call time (chat id
 * and chat navigator) with fourteen dependencies taken from stored providers. The static create
 * method receives the providers once, and the factory keeps them in final fields. Each get call
 * then asks every provider for a value and hands everything to newInstance, which runs the
 * fragment constructor. ConferenceSideFilesFragment_Factory_Impl wraps this class to expose it as
 * ConferenceSideFilesFragment.Factory. Unlike the clients variant, no side contact type is taken.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds no state besides the providers and caches no fragment, so one instance can serve any
 * number of get calls, and each call returns a new fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConferenceSideFilesFragment_Factory {
  /**
   * There is one provider field per injected dependency. The constructor only stores them and
   * never calls get, so each dependency is looked up when a fragment is built, not when this
   * factory is built.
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
   * Supplies a controller factory rather than a controller, so the fragment receives a way to
   * build its conference controller instead of a finished one.
   */
  private final Provider<ConferenceSideFilesController.Factory> conferenceSideFilesControllerFactoryProvider;

  /**
   * The last of the fourteen providers; it feeds the conference-specific interactor, which is the
   * final constructor parameter.
   */
  private final Provider<IConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider;

  /**
   * Private, so create is the only way to obtain an instance.
   */
  private ConferenceSideFilesFragment_Factory(Provider<IGroupDialogNavigator> groupDialogNavigatorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider, Provider<ILocale> localeServiceProvider,
      Provider<IFileErrorHandler> fileErrorHandlerProvider, Provider<ILogService> logServiceProvider,
      Provider<ConferenceSideFilesController.Factory> conferenceSideFilesControllerFactoryProvider,
      Provider<IConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider) {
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
    this.conferenceSideFilesControllerFactoryProvider = conferenceSideFilesControllerFactoryProvider;
    this.conferenceSideFilesInteractorProvider = conferenceSideFilesInteractorProvider;
  }

  /**
   * chatId and navigator come from the caller and pass through unchanged. The other fourteen
   * arguments come from one get call on each provider, evaluated left to right. Whether fragments
   * share an interactor or service object therefore depends on each provider's binding, not on
   * this method. For example, building fragments for three chats runs forty-two provider lookups
   * and yields three distinct fragments.
   */
  public ConferenceSideFilesFragment get(String chatId, IChatNavigator navigator) {
    return newInstance(chatId, navigator, groupDialogNavigatorProvider.get(), fileInteractorProvider.get(), appEventServiceProvider.get(), contactsInteractorProvider.get(), xmppInteractorProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), localeServiceProvider.get(), fileErrorHandlerProvider.get(), logServiceProvider.get(), conferenceSideFilesControllerFactoryProvider.get(), conferenceSideFilesInteractorProvider.get());
  }

  /**
   * Static entry point that takes the providers and returns a factory holding them. No provider is
   * called here, so nothing is resolved until the first get.
   */
  public static ConferenceSideFilesFragment_Factory create(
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
      Provider<ConferenceSideFilesController.Factory> conferenceSideFilesControllerFactoryProvider,
      Provider<IConferenceSideFilesInteractor> conferenceSideFilesInteractorProvider) {
    return new ConferenceSideFilesFragment_Factory(groupDialogNavigatorProvider, fileInteractorProvider, appEventServiceProvider, contactsInteractorProvider, xmppInteractorProvider, preferenceInteractorProvider, linkInteractorProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, localeServiceProvider, fileErrorHandlerProvider, logServiceProvider, conferenceSideFilesControllerFactoryProvider, conferenceSideFilesInteractorProvider);
  }

  /**
   * Skips the providers entirely: the caller passes ready objects, so a fragment can be built with
   * hand-made dependencies. It takes sixteen parameters, two supplied at call time plus the
   * fourteen dependencies.
   */
  public static ConferenceSideFilesFragment newInstance(String chatId, IChatNavigator navigator,
      IGroupDialogNavigator groupDialogNavigator, IFileInteractor fileInteractor,
      IApplicationEventService appEventService, IContactsInteractor contactsInteractor,
      IXmppInteractor xmppInteractor, ILocalPreferenceInteractor preferenceInteractor,
      ILinkInteractor linkInteractor, IDateTimeLocaleUtils dateTimeLocaleUtils,
      IDateTimeUtils dateTimeUtils, ILocale localeService, IFileErrorHandler fileErrorHandler,
      ILogService logService, ConferenceSideFilesController.Factory conferenceSideFilesControllerFactory,
      IConferenceSideFilesInteractor conferenceSideFilesInteractor) {
    // The argument order mirrors the fragment constructor's parameters. Adding or removing a
    // constructor parameter needs matching edits here, in get, in the fields, in the constructor
    // and in create.
    return new ConferenceSideFilesFragment(chatId, navigator, groupDialogNavigator, fileInteractor, appEventService, contactsInteractor, xmppInteractor, preferenceInteractor, linkInteractor, dateTimeLocaleUtils, dateTimeUtils, localeService, fileErrorHandler, logService, conferenceSideFilesControllerFactory, conferenceSideFilesInteractor);
  }
}
