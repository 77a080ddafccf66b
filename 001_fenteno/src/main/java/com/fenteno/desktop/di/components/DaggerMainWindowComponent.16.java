package com.fenteno.desktop.di.components;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.controller.NotificationController;
import com.fenteno.desktop.notification.controller.NotificationController_Factory;
import com.fenteno.desktop.notification.controller.NotificationController_Factory_Impl;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.notification.fragment.NotificationFragment_Factory;
import com.fenteno.desktop.notification.fragment.NotificationFragment_Factory_Impl;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter_Factory;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter_Factory_Impl;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter_Factory;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter_Factory_Impl;
import com.fenteno.desktop.notification.views.NotificationControl;
import com.fenteno.desktop.notification.views.NotificationControl_Factory;
import com.fenteno.desktop.notification.views.NotificationControl_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;
import com.fenteno.desktop.page.page.controller.ChatPageController;
import com.fenteno.desktop.page.page.controller.ChatPageController_Factory;
import com.fenteno.desktop.page.page.controller.ChatPageController_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField;
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin;
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment_Factory;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment_Factory_Impl;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment_Factory;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment_Factory_Impl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {

    private static final class MainWindowComponentImpl implements MainWindowComponent {
        /**
         * Upstream providers read by initialize16 and initialize17. They must all be assigned
         * before either method runs.
         */
        Provider<IXmppInteractor> getXmppInteractorProvider;

        Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

        Provider<IApplicationEventService> getApplicationEventServiceProvider;

        Provider<ILocale> getLocaleServiceProvider;

        Provider<IApplicationContext> getContextProvider;

        Provider<ILogService> getLogServiceProvider;

        Provider<IRdaInteractor> getRdaInteractorProvider;

        Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

        Provider<ICallInteractor> getCallInteractorProvider;

        Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

        Provider<IEmojiController> getEmojiControllerProvider;

        Provider<IEmojiDecoder> getEmojiDecoderProvider;

        Provider<INotificationInteractor> getNotificationInteractorProvider;

        Provider<ISoundUtils> getSoundUtilsProvider;

        Provider<ITicketHistoryModelFabric> bindTicketHistoryModelFabricProvider;

        /**
         * Shared by the support line, group, P2P and ticket event content panes.
         */
        Provider<MessageLabel.Factory> factoryProvider126;

        /**
         * Only the stacked notification skin reads this.
         */
        Provider<MessageContentClient.Factory> factoryProvider127;

        MessageContentSupportLine_Factory messageContentSupportLineProvider;

        Provider<MessageContentSupportLine.Factory> factoryProvider128;

        MessageContentGroup_Factory messageContentGroupProvider;

        Provider<MessageContentGroup.Factory> factoryProvider129;

        MessageContentP2P_Factory messageContentP2PProvider;

        Provider<MessageContentP2P.Factory> factoryProvider130;

        TicketEventContent_Factory ticketEventContentProvider;

        Provider<TicketEventContent.Factory> factoryProvider131;

        /**
         * The fields below are assigned in dependency order in initialize16. The call panel
         * entries are finished in initialize17.
         */
        StackedNotificationSkin_Factory stackedNotificationSkinProvider;

        Provider<StackedNotificationSkin.Factory> factoryProvider132;

        MacOSNativeNotificationSkin_Factory macOSNativeNotificationSkinProvider;

        Provider<MacOSNativeNotificationSkin.Factory> factoryProvider133;

        NotificationControl_Factory notificationControlProvider;

        Provider<NotificationControl.Factory> factoryProvider134;

        NotificationController_Factory notificationControllerProvider;

        Provider<NotificationController.Factory> factoryProvider135;

        DefaultModelFillAdapter_Factory defaultModelFillAdapterProvider;

        Provider<DefaultModelFillAdapter.Factory> factoryProvider136;

        MacOSModelFillAdapter_Factory macOSModelFillAdapterProvider;

        Provider<MacOSModelFillAdapter.Factory> factoryProvider137;

        NotificationFragment_Factory notificationFragmentProvider;

        Provider<NotificationFragment.Factory> factoryProvider138;

        ChatPageController_Factory chatPageControllerProvider;

        Provider<ChatPageController.Factory> factoryProvider139;

        TalkPanelFragment_Factory talkPanelFragmentProvider;

        Provider<TalkPanelFragment.Factory> factoryProvider140;

        JoinPanelFragment_Factory joinPanelFragmentProvider;

        Provider<JoinPanelFragment.Factory> factoryProvider141;

        /**
         * Builds the notification, chat page and call panel factories. Each _Factory is assigned
         * before the Factory_Impl wrapper that takes it, and create() copies the field values at
         * the moment it runs. A field still null at that point stays null inside the factory, so
         * moving a line above the assignment of something it reads breaks that binding. None of
         * the component parameters are read here.
         */
        private void initialize16(final ContextComponent contextComponentParam,
                final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
                final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
                final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
                final SharedCoreComponent sharedCoreComponentParam,
                final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
                final AppComponent appComponentParam) {
            // The four content pane factories all take factoryProvider126 and
            // getLogServiceProvider, so both must already be assigned when this method starts.
            this.messageContentSupportLineProvider = MessageContentSupportLine_Factory.create(factoryProvider126, getLogServiceProvider);
            this.factoryProvider128 = MessageContentSupportLine_Factory_Impl.createFactoryProvider(messageContentSupportLineProvider);
            this.messageContentGroupProvider = MessageContentGroup_Factory.create(factoryProvider126, getLogServiceProvider);
            this.factoryProvider129 = MessageContentGroup_Factory_Impl.createFactoryProvider(messageContentGroupProvider);
            this.messageContentP2PProvider = MessageContentP2P_Factory.create(factoryProvider126, getLogServiceProvider);
            this.factoryProvider130 = MessageContentP2P_Factory_Impl.createFactoryProvider(messageContentP2PProvider);
            this.ticketEventContentProvider = TicketEventContent_Factory.create(factoryProvider126, getLogServiceProvider);
            this.factoryProvider131 = TicketEventContent_Factory_Impl.createFactoryProvider(ticketEventContentProvider);
            // Needs factoryProvider127 through factoryProvider131, which is why the four content
            // pane factories come first. factoryProvider127 is not set in this method and must be
            // assigned before it runs.
            this.stackedNotificationSkinProvider = StackedNotificationSkin_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getSoundUtilsProvider, factoryProvider127, factoryProvider128, factoryProvider129, factoryProvider130, factoryProvider131);
            this.factoryProvider132 = StackedNotificationSkin_Factory_Impl.createFactoryProvider(stackedNotificationSkinProvider);
            // Unlike the stacked skin, this skin takes only the emoji decoder and emoji
            // controller.
            this.macOSNativeNotificationSkinProvider = MacOSNativeNotificationSkin_Factory.create(getEmojiDecoderProvider, getEmojiControllerProvider);
            this.factoryProvider133 = MacOSNativeNotificationSkin_Factory_Impl.createFactoryProvider(macOSNativeNotificationSkinProvider);
            // Takes both skin factories, so the stacked skin and the macOS skin must both be built
            // before this line.
            this.notificationControlProvider = NotificationControl_Factory.create(factoryProvider132, factoryProvider133);
            this.factoryProvider134 = NotificationControl_Factory_Impl.createFactoryProvider(notificationControlProvider);
            // Depends on factoryProvider134 from the line above.
            this.notificationControllerProvider = NotificationController_Factory.create(getLogServiceProvider, factoryProvider134);
            this.factoryProvider135 = NotificationController_Factory_Impl.createFactoryProvider(notificationControllerProvider);
            // This adapter and the macOS adapter below take the same four dependencies in the same
            // order.
            this.defaultModelFillAdapterProvider = DefaultModelFillAdapter_Factory.create(getNotificationInteractorProvider, getLastMessageModelFabricProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider136 = DefaultModelFillAdapter_Factory_Impl.createFactoryProvider(defaultModelFillAdapterProvider);
            this.macOSModelFillAdapterProvider = MacOSModelFillAdapter_Factory.create(getNotificationInteractorProvider, getLastMessageModelFabricProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider137 = MacOSModelFillAdapter_Factory_Impl.createFactoryProvider(macOSModelFillAdapterProvider);
            // This is the widest binding here. It needs factoryProvider135, factoryProvider136 and
            // factoryProvider137, so it has to follow the controller and both model fill adapters.
            // bindTicketHistoryModelFabricProvider and the interactor providers must already be
            // assigned by this point.
            this.notificationFragmentProvider = NotificationFragment_Factory.create(getNotificationInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getRdaInteractorProvider, getApplicationEventServiceProvider, bindTicketHistoryModelFabricProvider, getLocaleServiceProvider, getSoundUtilsProvider, factoryProvider135, factoryProvider136, factoryProvider137, getLogServiceProvider);
            this.factoryProvider138 = NotificationFragment_Factory_Impl.createFactoryProvider(notificationFragmentProvider);
            // Does not depend on the notification chain, so it could move. It must still come
            // after getDateTimeLocaleUtilsProvider and getContextProvider are assigned.
            this.chatPageControllerProvider = ChatPageController_Factory.create(getLogServiceProvider, getDateTimeLocaleUtilsProvider, getContextProvider);
            this.factoryProvider139 = ChatPageController_Factory_Impl.createFactoryProvider(chatPageControllerProvider);
            // The wrapper for this factory is made at the start of initialize17, so initialize16
            // must run before initialize17. Otherwise factoryProvider140 wraps a null factory.
            this.talkPanelFragmentProvider = TalkPanelFragment_Factory.create(getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
        }

        /**
         * Finishes the call panel factories begun in initialize16. It takes the same parameters
         * and reads none of them.
         */
        private void initialize17(final ContextComponent contextComponentParam,
                final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
                final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
                final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
                final SharedCoreComponent sharedCoreComponentParam,
                final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
                final AppComponent appComponentParam) {
            // Reads talkPanelFragmentProvider, which is assigned as the last step of initialize16.
            this.factoryProvider140 = TalkPanelFragment_Factory_Impl.createFactoryProvider(talkPanelFragmentProvider);
            // The join panel takes the same three dependencies as the talk panel.
            this.joinPanelFragmentProvider = JoinPanelFragment_Factory.create(getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider141 = JoinPanelFragment_Factory_Impl.createFactoryProvider(joinPanelFragmentProvider);
        }

        /**
         * Each inject method fills members on an instance the caller already built. It does not
         * create the object.
         */
        @Override
        public void inject(MainWindowFragment fragment) {
            injectMainWindowFragment(fragment);
        }

        @Override
        public void inject(MainWindowController controller) {
            injectMainWindowController(controller);
        }

        @Override
        public void inject(MainWindowFragmentNavigator navigator) {
            injectMainWindowFragmentNavigator(navigator);
        }

        @Override
        public void inject(MainWindowTray tray) {
        }

        @Override
        public void inject(MenuButtonWithLabelField view) {
            injectMenuButtonWithLabelField(view);
        }

        @Override
        public void inject(MenuButtonWithLabelFieldSkin view) {
            injectMenuButtonWithLabelFieldSkin(view);
        }
    }
}
