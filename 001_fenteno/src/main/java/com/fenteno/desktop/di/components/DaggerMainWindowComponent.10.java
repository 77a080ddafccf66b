package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell_Factory;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController_Factory;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeViewHolder;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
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
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {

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

    Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    Provider<IContactsInteractor> getContactsInteractorProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<IEmojiDecoder> getEmojiDecoderProvider;

    Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

    Provider<SideFilesListView.Factory> factoryProvider52;

    Provider<SideInfo> sideInfoProvider;

    Provider<CommonGroupBadgeViewHolder> commonGroupBadgeViewHolderProvider;

    CommonGroupBadgeCell_Factory commonGroupBadgeCellProvider;

    Provider<CommonGroupBadgeCell.Factory> factoryProvider63;

    SideInfoCommonGroupListViewSkin_Factory sideInfoCommonGroupListViewSkinProvider;

    Provider<SideInfoCommonGroupListViewSkin.Factory> factoryProvider64;

    Provider<SideInfoCommonGroupListView> sideInfoCommonGroupListViewProvider;

    SideInfoCommonGroupController_Factory sideInfoCommonGroupControllerProvider;

    Provider<SideInfoCommonGroupController.Factory> factoryProvider65;

    SideInfoCommonGroupFragment_Factory sideInfoCommonGroupFragmentProvider;

    Provider<SideInfoCommonGroupFragment.Factory> factoryProvider66;

    Provider<IClientSideInteractor> getClientSideInteractorProvider;

    ClientsSideFilesController_Factory clientsSideFilesControllerProvider;

    Provider<ClientsSideFilesController.Factory> factoryProvider67;

    Provider<IClientsSideFilesInteractor> getClientsSideFilesInteractorProvider;

    ClientsSideFilesFragment_Factory clientsSideFilesFragmentProvider;

    Provider<ClientsSideFilesFragment.Factory> factoryProvider68;

    SideInfoCloudClientController_Factory sideInfoCloudClientControllerProvider;

    Provider<SideInfoCloudClientController.Factory> factoryProvider69;

    SideInfoCloudClientFragment_Factory sideInfoCloudClientFragmentProvider;

    Provider<SideInfoCloudClientFragment.Factory> factoryProvider70;

    SideInfoClientController_Factory sideInfoClientControllerProvider;

    Provider<SideInfoClientController.Factory> factoryProvider71;

    HintCell_Factory hintCellProvider;

    Provider<HintCell.Factory> factoryProvider72;

    HintsListViewSkin_Factory hintsListViewSkinProvider;

    /**
     * Every step only wires providers and creates no objects. Each field must be assigned before a
     * later step reads it, because creation copies the current field value. Fields this method
     * reads but does not assign, such as factoryProvider52, sideInfoProvider and the
     * get...Provider fields, must be non-null before it runs.
     */
    private void initialize10(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // The raw cast lets the factory result be stored in the typed Provider field. It is
      // unchecked, so a wrong element type would show up only when a value is requested.
      this.commonGroupBadgeViewHolderProvider = (Provider) CommonGroupBadgeViewHolder_Factory.create(getImageLoaderProvider, getEmojiControllerProvider);
      this.commonGroupBadgeCellProvider = CommonGroupBadgeCell_Factory.create(getLocaleServiceProvider, getChatFeedUtilsProvider, commonGroupBadgeViewHolderProvider);
      // The _Factory_Impl wrapper turns the constructor factory into the
      // CommonGroupBadgeCell.Factory that callers use to pass their own arguments. Only this
      // wrapped provider is handed on, at the controller step.
      this.factoryProvider63 = CommonGroupBadgeCell_Factory_Impl.createFactoryProvider(commonGroupBadgeCellProvider);
      this.sideInfoCommonGroupListViewSkinProvider = SideInfoCommonGroupListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider64 = SideInfoCommonGroupListViewSkin_Factory_Impl.createFactoryProvider(sideInfoCommonGroupListViewSkinProvider);
      // The list view depends on the skin factory, so factoryProvider64 must be set before this
      // line. The raw cast is unchecked in the same way as the view-holder step.
      this.sideInfoCommonGroupListViewProvider = (Provider) SideInfoCommonGroupListView_Factory.create(factoryProvider64);
      // This needs factoryProvider63 and sideInfoCommonGroupListViewProvider from the steps above.
      // Both would be null if this line moved higher.
      this.sideInfoCommonGroupControllerProvider = SideInfoCommonGroupController_Factory.create(factoryProvider63, getLocaleServiceProvider, sideInfoCommonGroupListViewProvider);
      this.factoryProvider65 = SideInfoCommonGroupController_Factory_Impl.createFactoryProvider(sideInfoCommonGroupControllerProvider);
      // This is the end of the common-group chain: view holder, cell, skin, list view, controller,
      // fragment. Its wrapped factory, factoryProvider66, is a dependency of the cloud-client
      // fragment.
      this.sideInfoCommonGroupFragmentProvider = SideInfoCommonGroupFragment_Factory.create(getXmppInteractorProvider, getContactsInteractorProvider, getLogServiceProvider, getLastMessageModelFabricProvider, factoryProvider65);
      this.factoryProvider66 = SideInfoCommonGroupFragment_Factory_Impl.createFactoryProvider(sideInfoCommonGroupFragmentProvider);
      // Of the component parameters, only logicComponentParam is read in this method. Its
      // interactor provider is assigned here, before the cloud-client fragment step reads it.
      this.getClientSideInteractorProvider = new GetClientSideInteractorProvider(logicComponentParam);
      // factoryProvider52 is not assigned in this method, so it must already hold the
      // SideFilesListView.Factory provider.
      this.clientsSideFilesControllerProvider = ClientsSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider67 = ClientsSideFilesController_Factory_Impl.createFactoryProvider(clientsSideFilesControllerProvider);
      // This must run before the next step, which passes getClientsSideFilesInteractorProvider as
      // its last argument.
      this.getClientsSideFilesInteractorProvider = new GetClientsSideFilesInteractorProvider(logicComponentParam);
      // The argument order must match ClientsSideFilesFragment_Factory.create exactly. Several
      // arguments share no type with their neighbours, but swapping two of the same kind, such as
      // the two date utility providers, would still compile.
      this.clientsSideFilesFragmentProvider = ClientsSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider67, getClientsSideFilesInteractorProvider);
      this.factoryProvider68 = ClientsSideFilesFragment_Factory_Impl.createFactoryProvider(clientsSideFilesFragmentProvider);
      // This and the client controller step read the same sideInfoProvider field. Whether they get
      // one SideInfo or separate ones depends on how that provider was built.
      this.sideInfoCloudClientControllerProvider = SideInfoCloudClientController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider69 = SideInfoCloudClientController_Factory_Impl.createFactoryProvider(sideInfoCloudClientControllerProvider);
      // This reads factoryProvider66, factoryProvider68 and factoryProvider69, so the
      // common-group, client-files and cloud-client controller chains above must all be built
      // first. Creating a factory keeps the provider references it is handed, so moving this line
      // up would store null for any of them.
      this.sideInfoCloudClientFragmentProvider = SideInfoCloudClientFragment_Factory.create(factoryProvider66, getClientSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider68, factoryProvider69, getLogServiceProvider);
      this.factoryProvider70 = SideInfoCloudClientFragment_Factory_Impl.createFactoryProvider(sideInfoCloudClientFragmentProvider);
      this.sideInfoClientControllerProvider = SideInfoClientController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider71 = SideInfoClientController_Factory_Impl.createFactoryProvider(sideInfoClientControllerProvider);
      // The hint cell and the common-group view holder share getEmojiControllerProvider, so both
      // resolve emoji through the same provider.
      this.hintCellProvider = HintCell_Factory.create(getChatFeedUtilsProvider, getEmojiDecoderProvider, getEmojiControllerProvider);
      this.factoryProvider72 = HintCell_Factory_Impl.createFactoryProvider(hintCellProvider);
      // Nothing in this method reads hintsListViewSkinProvider. Its only requirement is that
      // getScreenDpiChangeListenerProvider is already set.
      this.hintsListViewSkinProvider = HintsListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
    }
  }
}
