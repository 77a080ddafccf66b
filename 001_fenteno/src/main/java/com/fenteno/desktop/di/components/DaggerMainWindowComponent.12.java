package com.fenteno.desktop.di.components;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_Factory;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment_Factory;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.di.components.ui.UIComponent;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

// Dagger component implementation for the main window. Among other bindings, it wires the
// side-panel conference, cloud colleague and business contact factories, and the chat side
// fragment, from the providers gathered for them.
@DaggerGenerated
public final class DaggerMainWindowComponent {
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * These Provider fields are read by initialize12 when it builds the factories. None of them is
     * assigned there, so each must be non-null before that method runs.
     */
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

    Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

    /**
     * sideInfoProvider is the one SideInfo source passed to every side-panel controller factory in
     * initialize12. All of those controllers receive their SideInfo through this single provider.
     */
    Provider<SideInfo> sideInfoProvider;

    Provider<SideInfoReceivedLineFragment.Factory> factoryProvider60;

    Provider<SideInfoCloudReceivedLineFragment.Factory> factoryProvider62;

    Provider<SideInfoCommonGroupFragment.Factory> factoryProvider66;

    Provider<SideInfoCloudClientFragment.Factory> factoryProvider70;

    Provider<SideInfoClientFragment.Factory> factoryProvider76;

    Provider<IColleagueSideInteractor> getColleagueSideInteractorProvider;

    Provider<ContactsSideFilesFragment.Factory> factoryProvider78;

    Provider<SideInfoColleagueFragment.Factory> factoryProvider80;

    Provider<IConferenceSideInteractor> getConferenceSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> getBusinessContactSideInteractorProvider;

    Provider<ConferenceSideFilesFragment.Factory> factoryProvider82;

    /**
     * Fields typed as a concrete _Factory hold the intermediate generated factory. The Provider
     * field after each one holds the wrapped Factory interface that consumers receive, so each
     * pair is assigned together in initialize12.
     */
    ConferenceMemberInfoController_Factory conferenceMemberInfoControllerProvider;

    Provider<ConferenceMemberInfoController.Factory> factoryProvider83;

    ConferenceMemberInfoFragment_Factory conferenceMemberInfoFragmentProvider;

    Provider<ConferenceMemberInfoFragment.Factory> factoryProvider84;

    SideInfoConferenceController_Factory sideInfoConferenceControllerProvider;

    Provider<SideInfoConferenceController.Factory> factoryProvider85;

    ConferenceSettingsController_Factory conferenceSettingsControllerProvider;

    Provider<ConferenceSettingsController.Factory> factoryProvider86;

    ConferenceSettingsFragment_Factory conferenceSettingsFragmentProvider;

    Provider<ConferenceSettingsFragment.Factory> factoryProvider87;

    SideInfoConferenceFragment_Factory sideInfoConferenceFragmentProvider;

    Provider<SideInfoConferenceFragment.Factory> factoryProvider88;

    SideInfoCloudColleagueController_Factory sideInfoCloudColleagueControllerProvider;

    Provider<SideInfoCloudColleagueController.Factory> factoryProvider89;

    SideInfoCloudColleagueFragment_Factory sideInfoCloudColleagueFragmentProvider;

    Provider<SideInfoCloudColleagueFragment.Factory> factoryProvider90;

    SideInfoCloudBusinessContactController_Factory sideInfoCloudBusinessContactControllerProvider;

    Provider<SideInfoCloudBusinessContactController.Factory> factoryProvider91;

    CloudSideInfoBusinessContactFragment_Factory cloudSideInfoBusinessContactFragmentProvider;

    Provider<CloudSideInfoBusinessContactFragment.Factory> factoryProvider92;

    SideInfoBusinessContactFragment_Factory sideInfoBusinessContactFragmentProvider;

    Provider<SideInfoBusinessContactFragment.Factory> factoryProvider93;

    ChatSideFragment_Factory chatSideFragmentProvider;

    Provider<ChatSideFragment.Factory> factoryProvider94;

    ConferenceAddMembersPageFragment_Factory conferenceAddMembersPageFragmentProvider;

    /**
     * Builds the side-panel factory chain in dependency order. Each create call receives a field's
     * value at that moment, so a field assigned later in this method would reach its consumer as
     * null. Every field read here but not assigned here, such as sideInfoProvider,
     * factoryProvider66 and factoryProvider82, must already be set before this method runs.
     */
    private void initialize12(ContextComponent contextComponentParam, UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam, ChatComponent chatComponentParam, AppComponent appComponentParam) {
      this.conferenceMemberInfoControllerProvider = ConferenceMemberInfoController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      // Wraps the generated factory into a Provider of the controller's Factory interface. The
      // fragment factory on the next line takes that wrapped type, not the raw _Factory.
      this.factoryProvider83 = ConferenceMemberInfoController_Factory_Impl.createFactoryProvider(conferenceMemberInfoControllerProvider);
      // factoryProvider83 is passed into the fragment factory, so the controller factory pair on
      // the two lines above must come first. The fragment then receives a controller factory
      // rather than a single controller instance.
      this.conferenceMemberInfoFragmentProvider = ConferenceMemberInfoFragment_Factory.create(getConferenceSideInteractorProvider, getConferenceManagementInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider83, getLogServiceProvider);
      this.factoryProvider84 = ConferenceMemberInfoFragment_Factory_Impl.createFactoryProvider(conferenceMemberInfoFragmentProvider);
      this.sideInfoConferenceControllerProvider = SideInfoConferenceController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider85 = SideInfoConferenceController_Factory_Impl.createFactoryProvider(sideInfoConferenceControllerProvider);
      // Unlike the other controllers, the settings controller takes only sideInfoProvider and no
      // locale provider.
      this.conferenceSettingsControllerProvider = ConferenceSettingsController_Factory.create(sideInfoProvider);
      this.factoryProvider86 = ConferenceSettingsController_Factory_Impl.createFactoryProvider(conferenceSettingsControllerProvider);
      this.conferenceSettingsFragmentProvider = ConferenceSettingsFragment_Factory.create(factoryProvider86, getLocalPreferenceInteractorProvider, getConferenceManagementInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider87 = ConferenceSettingsFragment_Factory_Impl.createFactoryProvider(conferenceSettingsFragmentProvider);
      // The conference side fragment takes factoryProvider84, 85 and 87, which are built just
      // above. Moving this line above any of them would hand it a null factory. factoryProvider82
      // is not built in this method and must already be set.
      this.sideInfoConferenceFragmentProvider = SideInfoConferenceFragment_Factory.create(getConferenceSideInteractorProvider, getXmppInteractorProvider, getConferenceManagementInteractorProvider, getCallInteractorProvider, getApplicationEventServiceProvider, getColleagueSideInteractorProvider, getBusinessContactSideInteractorProvider, getLocaleServiceProvider, factoryProvider82, factoryProvider84, factoryProvider85, factoryProvider87, getLogServiceProvider);
      this.factoryProvider88 = SideInfoConferenceFragment_Factory_Impl.createFactoryProvider(sideInfoConferenceFragmentProvider);
      this.sideInfoCloudColleagueControllerProvider = SideInfoCloudColleagueController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider89 = SideInfoCloudColleagueController_Factory_Impl.createFactoryProvider(sideInfoCloudColleagueControllerProvider);
      // factoryProvider66 and factoryProvider78 are shared with both business contact fragments
      // below, so changing either one affects all three fragments.
      this.sideInfoCloudColleagueFragmentProvider = SideInfoCloudColleagueFragment_Factory.create(factoryProvider66, getColleagueSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider78, factoryProvider89, getLogServiceProvider);
      this.factoryProvider90 = SideInfoCloudColleagueFragment_Factory_Impl.createFactoryProvider(sideInfoCloudColleagueFragmentProvider);
      this.sideInfoCloudBusinessContactControllerProvider = SideInfoCloudBusinessContactController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider91 = SideInfoCloudBusinessContactController_Factory_Impl.createFactoryProvider(sideInfoCloudBusinessContactControllerProvider);
      // The cloud and non-cloud business contact fragments are built from the same providers,
      // including the same controller factory, factoryProvider91. Changing the controller wiring
      // therefore affects both fragments.
      this.cloudSideInfoBusinessContactFragmentProvider = CloudSideInfoBusinessContactFragment_Factory.create(factoryProvider66, getBusinessContactSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider91, factoryProvider78, getLogServiceProvider);
      this.factoryProvider92 = CloudSideInfoBusinessContactFragment_Factory_Impl.createFactoryProvider(cloudSideInfoBusinessContactFragmentProvider);
      // The non-cloud business contact fragment takes the same arguments in the same order as the
      // cloud one above, factoryProvider91 before factoryProvider78. This differs from the cloud
      // colleague fragment, which takes factoryProvider78 before its controller factory.
      this.sideInfoBusinessContactFragmentProvider = SideInfoBusinessContactFragment_Factory.create(factoryProvider66, getBusinessContactSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider91, factoryProvider78, getLogServiceProvider);
      this.factoryProvider93 = SideInfoBusinessContactFragment_Factory_Impl.createFactoryProvider(sideInfoBusinessContactFragmentProvider);
      // The chat side fragment gathers nine fragment factories (60, 62, 70, 76, 80 and 88 through
      // 93), so it must stay after all of them are assigned. Adding a new side fragment kind means
      // building its factory above this line and passing it here.
      this.chatSideFragmentProvider = ChatSideFragment_Factory.create(factoryProvider60, factoryProvider62, factoryProvider70, factoryProvider76, factoryProvider80, factoryProvider88, factoryProvider90, factoryProvider92, factoryProvider93, getLocaleServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getLogServiceProvider);
      this.factoryProvider94 = ChatSideFragment_Factory_Impl.createFactoryProvider(chatSideFragmentProvider);
      // This factory is stored only as the raw generated factory; no Factory interface provider is
      // built from it in this method.
      this.conferenceAddMembersPageFragmentProvider = ConferenceAddMembersPageFragment_Factory.create(getConferenceManagementInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
    }
  }
}
