/*
 * Builds SideInfoConferenceFragment instances from four values the caller supplies at creation
 * time and thirteen dependencies taken from Dagger providers. The providers are handed to create
 * once and kept in final fields. Later, each get call receives the fragment, the two navigators
 * and the conference entity, pulls one value from every provider, and passes all seventeen
 * arguments to newInstance, which runs the fragment constructor. The Impl class in the same
 * package exposes get through the SideInfoConferenceFragment.Factory interface, so code holding
 * that interface reaches this class through the wrapper.
 */
package com.fenteno.desktop.chat.side.childs.conference.fragments;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfoConferenceFragment_Factory {
  /**
   * The factory stores providers, not their values, so nothing is resolved until get runs.
   * Building the factory constructs no interactor or service, and every get call asks each
   * provider again.
   */
  private final Provider<IConferenceSideInteractor> conferenceSideInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IApplicationEventService> appEventServiceProvider;

  private final Provider<IColleagueSideInteractor> colleagueSideInteractorProvider;

  private final Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * These four providers supply factories for child fragments and the controller rather than the
   * built objects, so the fragment receives the factory objects themselves.
   */
  private final Provider<ConferenceSideFilesFragment.Factory> conferenceSideFilesFragmentFactoryProvider;

  private final Provider<ConferenceMemberInfoFragment.Factory> conferenceMemberInfoFragmentFactoryProvider;

  private final Provider<SideInfoConferenceController.Factory> sideInfoConferenceControllerFactoryProvider;

  private final Provider<ConferenceSettingsFragment.Factory> conferenceSettingsFragmentFactoryProvider;

  /**
   * The thirteen provider fields follow the same order as the constructor and newInstance
   * parameters that come after the four assisted values.
   */
  private final Provider<ILogService> logServiceProvider;

  /**
   * The constructor is private, so instances come only from create. Arguments are matched by
   * position, and each of the thirteen providers has a distinct type argument, so swapping two of
   * them fails to compile instead of silently miswiring.
   */
  private SideInfoConferenceFragment_Factory(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IColleagueSideInteractor> colleagueSideInteractorProvider,
      Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ConferenceSideFilesFragment.Factory> conferenceSideFilesFragmentFactoryProvider,
      Provider<ConferenceMemberInfoFragment.Factory> conferenceMemberInfoFragmentFactoryProvider,
      Provider<SideInfoConferenceController.Factory> sideInfoConferenceControllerFactoryProvider,
      Provider<ConferenceSettingsFragment.Factory> conferenceSettingsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    // Each provider is stored unchanged, and none of them is called here.
    this.conferenceSideInteractorProvider = conferenceSideInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.appEventServiceProvider = appEventServiceProvider;
    this.colleagueSideInteractorProvider = colleagueSideInteractorProvider;
    this.businessContactSideInteractorProvider = businessContactSideInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.conferenceSideFilesFragmentFactoryProvider = conferenceSideFilesFragmentFactoryProvider;
    this.conferenceMemberInfoFragmentFactoryProvider = conferenceMemberInfoFragmentFactoryProvider;
    this.sideInfoConferenceControllerFactoryProvider = sideInfoConferenceControllerFactoryProvider;
    this.conferenceSettingsFragmentFactoryProvider = conferenceSettingsFragmentFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The four parameters are the per-fragment assisted values. They pass through untouched and come
   * first in the argument list, ahead of the injected dependencies.
   */
  public SideInfoConferenceFragment get(ChatSideFragment fragment, IChatNavigator controller,
      IGroupDialogNavigator colleagueController, ConferenceEntity conferenceEntity) {
    // Java evaluates arguments left to right, so conferenceSideInteractorProvider is queried first
    // and logServiceProvider last. Whether a call returns a fresh or a shared object depends on
    // how that binding is scoped elsewhere in the graph. An exception thrown by any provider
    // propagates before the fragment constructor runs.
    return newInstance(fragment, controller, colleagueController, conferenceEntity, conferenceSideInteractorProvider.get(), xmppInteractorProvider.get(), conferenceManagementInteractorProvider.get(), callInteractorProvider.get(), appEventServiceProvider.get(), colleagueSideInteractorProvider.get(), businessContactSideInteractorProvider.get(), localeServiceProvider.get(), conferenceSideFilesFragmentFactoryProvider.get(), conferenceMemberInfoFragmentFactoryProvider.get(), sideInfoConferenceControllerFactoryProvider.get(), conferenceSettingsFragmentFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * This static method replaces the private constructor. It only wraps the providers and does not
   * check them, so a null provider shows up later as a NullPointerException when get calls it.
   */
  public static SideInfoConferenceFragment_Factory create(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IApplicationEventService> appEventServiceProvider,
      Provider<IColleagueSideInteractor> colleagueSideInteractorProvider,
      Provider<IBusinessContactSideInteractor> businessContactSideInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ConferenceSideFilesFragment.Factory> conferenceSideFilesFragmentFactoryProvider,
      Provider<ConferenceMemberInfoFragment.Factory> conferenceMemberInfoFragmentFactoryProvider,
      Provider<SideInfoConferenceController.Factory> sideInfoConferenceControllerFactoryProvider,
      Provider<ConferenceSettingsFragment.Factory> conferenceSettingsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoConferenceFragment_Factory(conferenceSideInteractorProvider, xmppInteractorProvider, conferenceManagementInteractorProvider, callInteractorProvider, appEventServiceProvider, colleagueSideInteractorProvider, businessContactSideInteractorProvider, localeServiceProvider, conferenceSideFilesFragmentFactoryProvider, conferenceMemberInfoFragmentFactoryProvider, sideInfoConferenceControllerFactoryProvider, conferenceSettingsFragmentFactoryProvider, logServiceProvider);
  }

  /**
   * This method is static and needs no providers, so a fragment can be built from values that are
   * already resolved. The argument order is the one the fragment constructor expects.
   */
  public static SideInfoConferenceFragment newInstance(ChatSideFragment fragment,
      IChatNavigator controller, IGroupDialogNavigator colleagueController,
      ConferenceEntity conferenceEntity, IConferenceSideInteractor conferenceSideInteractor,
      IXmppInteractor xmppInteractor, IConferenceManagementInteractor conferenceManagementInteractor,
      ICallInteractor callInteractor, IApplicationEventService appEventService,
      IColleagueSideInteractor colleagueSideInteractor,
      IBusinessContactSideInteractor businessContactSideInteractor, ILocale localeService,
      ConferenceSideFilesFragment.Factory conferenceSideFilesFragmentFactory,
      ConferenceMemberInfoFragment.Factory conferenceMemberInfoFragmentFactory,
      SideInfoConferenceController.Factory sideInfoConferenceControllerFactory,
      ConferenceSettingsFragment.Factory conferenceSettingsFragmentFactory, ILogService logService) {
    // The seventeen arguments go to the constructor in one positional list: the four assisted
    // values, then the thirteen dependencies.
    return new SideInfoConferenceFragment(fragment, controller, colleagueController, conferenceEntity, conferenceSideInteractor, xmppInteractor, conferenceManagementInteractor, callInteractor, appEventService, colleagueSideInteractor, businessContactSideInteractor, localeService, conferenceSideFilesFragmentFactory, conferenceMemberInfoFragmentFactory, sideInfoConferenceControllerFactory, conferenceSettingsFragmentFactory, logService);
  }
}
