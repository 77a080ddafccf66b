/*
 * Builds SideInfoCloudColleagueFragment instances from three values supplied at call time plus ten
 * dependencies drawn from Dagger providers. A caller first gets a factory through create, passing
 * one provider per dependency. Each later get call then pulls a value from every provider and
 * hands all thirteen values to newInstance, which calls the fragment constructor. newInstance is
 * static and needs no factory, so it can also be called directly with dependencies that are
 * already resolved.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Holds only providers and never resolved dependencies, so nothing is looked up until get runs;
 * the fields are final and fixed once the factory is built.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SideInfoCloudColleagueFragment_Factory {
  // Each provider field is read again on every get call rather than once at construction, so
  // whether two fragments share a dependency instance depends on how that provider is bound, not
  // on this class.
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IColleagueSideInteractor> colleagueInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider;

  private final Provider<SideInfoCloudColleagueController.Factory> sideInfoCloudColleagueControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so create is the only way to obtain a factory; the providers are stored as given, and
  // a null one would surface only when get calls it.
  private SideInfoCloudColleagueFragment_Factory(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<SideInfoCloudColleagueController.Factory> sideInfoCloudColleagueControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.sideInfoCommonGroupFragmentFactoryProvider = sideInfoCommonGroupFragmentFactoryProvider;
    this.colleagueInteractorProvider = colleagueInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.contactsSideFilesFragmentFactoryProvider = contactsSideFilesFragmentFactoryProvider;
    this.sideInfoCloudColleagueControllerFactoryProvider = sideInfoCloudColleagueControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The three parameters are the per-call values the provider set cannot supply: the owning side
  // fragment, the chat navigator and the colleague entity to show.
  public SideInfoCloudColleagueFragment get(ChatSideFragment rootFragment,
      IChatNavigator navigator, CloudColleagueEntity colleague) {
    // The providers are called left to right in field order before the fragment is built, so a
    // provider that throws stops creation before any fragment exists.
    return newInstance(rootFragment, navigator, colleague, sideInfoCommonGroupFragmentFactoryProvider.get(), colleagueInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), contactsSideFilesFragmentFactoryProvider.get(), sideInfoCloudColleagueControllerFactoryProvider.get(), logServiceProvider.get());
  }

  // Static entry point for wiring; it only stores the providers, so calling it resolves nothing.
  public static SideInfoCloudColleagueFragment_Factory create(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<SideInfoCloudColleagueController.Factory> sideInfoCloudColleagueControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoCloudColleagueFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, colleagueInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, contactsSideFilesFragmentFactoryProvider, sideInfoCloudColleagueControllerFactoryProvider, logServiceProvider);
  }

  // Takes the thirteen values in constructor order and passes them through unchanged, so a change
  // to the fragment constructor's parameter list must be matched here, in get and in the provider
  // fields.
  public static SideInfoCloudColleagueFragment newInstance(ChatSideFragment rootFragment,
      IChatNavigator navigator, CloudColleagueEntity colleague,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory,
      IColleagueSideInteractor colleagueInteractor, IXmppInteractor xmppInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ContactsSideFilesFragment.Factory contactsSideFilesFragmentFactory,
      SideInfoCloudColleagueController.Factory sideInfoCloudColleagueControllerFactory,
      ILogService logService) {
    return new SideInfoCloudColleagueFragment(rootFragment, navigator, colleague, sideInfoCommonGroupFragmentFactory, colleagueInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, contactsSideFilesFragmentFactory, sideInfoCloudColleagueControllerFactory, logService);
  }
}
