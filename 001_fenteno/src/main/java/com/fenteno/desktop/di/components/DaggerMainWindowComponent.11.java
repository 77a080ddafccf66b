package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController_Factory;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment_Factory;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin_Factory;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView_Factory;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment_Factory;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController_Factory;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment_Factory;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the wiring for the main window's object graph; every binding here is a provider, so
 * objects are built on each get() call rather than when the graph is assembled.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {
  /**
   * Each field is assigned once during initialisation and then only read, and later providers
   * capture earlier ones by value. A field read before it has been assigned is captured as null,
   * and the failure only shows when that provider is first used.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IFileInteractor> getFileInteractorProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    Provider<IContactsInteractor> getContactsInteractorProvider;

    Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<SideFilesListView.Factory> factoryProvider52;

    Provider<SideInfo> sideInfoProvider;

    Provider<SideInfoTicketsFragment.Factory> factoryProvider59;

    Provider<SideInfoCommonGroupFragment.Factory> factoryProvider66;

    Provider<IClientSideInteractor> getClientSideInteractorProvider;

    Provider<ClientsSideFilesFragment.Factory> factoryProvider68;

    Provider<SideInfoClientController.Factory> factoryProvider71;

    Provider<HintCell.Factory> factoryProvider72;

    HintsListViewSkin_Factory hintsListViewSkinProvider;

    Provider<HintsListViewSkin.Factory> factoryProvider73;

    Provider<HintsListView> hintsListViewProvider;

    SideInfoHintsController_Factory sideInfoHintsControllerProvider;

    Provider<SideInfoHintsController.Factory> factoryProvider74;

    SideInfoHintsFragment_Factory sideInfoHintsFragmentProvider;

    Provider<SideInfoHintsFragment.Factory> factoryProvider75;

    SideInfoClientFragment_Factory sideInfoClientFragmentProvider;

    Provider<SideInfoClientFragment.Factory> factoryProvider76;

    Provider<IColleagueSideInteractor> getColleagueSideInteractorProvider;

    ContactsSideFilesController_Factory contactsSideFilesControllerProvider;

    Provider<ContactsSideFilesController.Factory> factoryProvider77;

    Provider<IContactsSideFilesInteractor> getContactsSideFilesInteractorProvider;

    ContactsSideFilesFragment_Factory contactsSideFilesFragmentProvider;

    Provider<ContactsSideFilesFragment.Factory> factoryProvider78;

    SideInfoColleagueController_Factory sideInfoColleagueControllerProvider;

    Provider<SideInfoColleagueController.Factory> factoryProvider79;

    SideInfoColleagueFragment_Factory sideInfoColleagueFragmentProvider;

    Provider<SideInfoColleagueFragment.Factory> factoryProvider80;

    Provider<IConferenceSideInteractor> getConferenceSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> getBusinessContactSideInteractorProvider;

    ConferenceSideFilesController_Factory conferenceSideFilesControllerProvider;

    Provider<ConferenceSideFilesController.Factory> factoryProvider81;

    Provider<IConferenceSideFilesInteractor> getConferenceSideFilesInteractorProvider;

    ConferenceSideFilesFragment_Factory conferenceSideFilesFragmentProvider;

    Provider<ConferenceSideFilesFragment.Factory> factoryProvider82;

    /**
     * Precondition: factoryProvider52, factoryProvider59, factoryProvider66, factoryProvider68,
     * factoryProvider71, factoryProvider72, hintsListViewSkinProvider, sideInfoProvider and the
     * get*Provider fields used below must already be assigned when this runs. Inside the method,
     * every step must follow the steps that assign the fields it reads, so moving a line up can
     * silently pass null.
     */
    private void initialize11(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam, final PlatformComponent platformComponentParam,
        final ChatComponent chatComponentParam, final AppComponent appComponentParam) {
      // Turns the skin factory into an assisted factory: callers pass their own runtime arguments,
      // and each call builds a new skin.
      this.factoryProvider73 = HintsListViewSkin_Factory_Impl.createFactoryProvider(hintsListViewSkinProvider);
      // Needs factoryProvider73 from the line above, so these two lines cannot swap.
      this.hintsListViewProvider = (Provider) HintsListView_Factory.create(factoryProvider73);
      // Arguments are positional and follow the controller's injected constructor order; adding a
      // dependency there means inserting its provider at the same position here.
      this.sideInfoHintsControllerProvider = SideInfoHintsController_Factory.create(factoryProvider72, getLocaleServiceProvider, hintsListViewProvider);
      this.factoryProvider74 = SideInfoHintsController_Factory_Impl.createFactoryProvider(sideInfoHintsControllerProvider);
      // factoryProvider74 must be assigned first; the fragment gets a controller factory, not a
      // controller, so each fragment can create its own.
      this.sideInfoHintsFragmentProvider = SideInfoHintsFragment_Factory.create(getXmppInteractorProvider, getClientUserChatInteractorProvider, getLogServiceProvider, factoryProvider74);
      this.factoryProvider75 = SideInfoHintsFragment_Factory_Impl.createFactoryProvider(sideInfoHintsFragmentProvider);
      // Reads factoryProvider75 from the previous step, plus factoryProvider59, 66, 68 and 71,
      // which are assigned before this method runs. The twelve arguments must match the fragment
      // constructor's order.
      this.sideInfoClientFragmentProvider = SideInfoClientFragment_Factory.create(factoryProvider66, getClientSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider68, factoryProvider71, factoryProvider59, factoryProvider75, getLogServiceProvider);
      this.factoryProvider76 = SideInfoClientFragment_Factory_Impl.createFactoryProvider(sideInfoClientFragmentProvider);
      // The colleague interactor is taken from logicComponentParam rather than built here; it must
      // be assigned before line 194 reads it.
      this.getColleagueSideInteractorProvider = new GetColleagueSideInteractorProvider(logicComponentParam);
      // The contacts and conference file controllers share the same SideFilesListView factory
      // (factoryProvider52), so both file lists are built the same way.
      this.contactsSideFilesControllerProvider = ContactsSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider77 = ContactsSideFilesController_Factory_Impl.createFactoryProvider(contactsSideFilesControllerProvider);
      // Must be set before line 190, which passes it as the last argument.
      this.getContactsSideFilesInteractorProvider = new GetContactsSideFilesInteractorProvider(logicComponentParam);
      // Same argument list as the conference files fragment on line 201, except for the controller
      // factory and the files interactor. Keep the two in step when a shared dependency changes.
      this.contactsSideFilesFragmentProvider = ContactsSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider77, getContactsSideFilesInteractorProvider);
      this.factoryProvider78 = ContactsSideFilesFragment_Factory_Impl.createFactoryProvider(contactsSideFilesFragmentProvider);
      // Depends on sideInfoProvider, which is assigned before this method; the colleague
      // controller gets a SideInfo directly instead of a list factory.
      this.sideInfoColleagueControllerProvider = SideInfoColleagueController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider79 = SideInfoColleagueController_Factory_Impl.createFactoryProvider(sideInfoColleagueControllerProvider);
      // Uses factoryProvider78 and factoryProvider79 from the steps just above, so the contacts
      // files fragment and the colleague controller chains must stay before this line.
      this.sideInfoColleagueFragmentProvider = SideInfoColleagueFragment_Factory.create(factoryProvider66, getColleagueSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider78, factoryProvider79, getLogServiceProvider);
      this.factoryProvider80 = SideInfoColleagueFragment_Factory_Impl.createFactoryProvider(sideInfoColleagueFragmentProvider);
      // Both side interactors are taken from logicComponentParam, like the other interactor
      // providers in this method.
      this.getConferenceSideInteractorProvider = new GetConferenceSideInteractorProvider(logicComponentParam);
      this.getBusinessContactSideInteractorProvider = new GetBusinessContactSideInteractorProvider(logicComponentParam);
      // Same inputs as the contacts files controller on line 187; only the controller type
      // differs.
      this.conferenceSideFilesControllerProvider = ConferenceSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider81 = ConferenceSideFilesController_Factory_Impl.createFactoryProvider(conferenceSideFilesControllerProvider);
      // Must precede line 201, which captures it.
      this.getConferenceSideFilesInteractorProvider = new GetConferenceSideFilesInteractorProvider(logicComponentParam);
      // Last step of the chain; factoryProvider82 is only valid after both the conference
      // controller factory (line 199) and this interactor (line 200) exist.
      this.conferenceSideFilesFragmentProvider = ConferenceSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider81, getConferenceSideFilesInteractorProvider);
      this.factoryProvider82 = ConferenceSideFilesFragment_Factory_Impl.createFactoryProvider(conferenceSideFilesFragmentProvider);
    }
  }
}
