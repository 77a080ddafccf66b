package com.fenteno.desktop.di.components.logic;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.RdaByCodeSessionEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.IQrCodeRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.QrCodeRepository;
import com.fenteno.desktop.core.data.repositories.qrcode.QrCodeRepository_Factory;
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.IRdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository;
import com.fenteno.desktop.core.data.repositories.rdabycode.RdaByCodeRepository_Factory;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.core.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository;
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository_Factory;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService;
import com.fenteno.desktop.core.data.services.update.UpdateService;
import com.fenteno.desktop.core.data.services.update.UpdateService_Factory;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService_Factory;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.MessageFabricInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.NotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.NotificationInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.LocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.LocalPreferenceInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.ProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.ProfileInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.QrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.QrCodeInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor_Factory;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.RdaByCodeInteractor_Factory;
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository;
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Holds the implementation of LogicComponent, which wires repositories and interactors from the
 * core and shared components through Dagger providers.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

  /**
   * Every field is a Provider rather than an instance. Nothing is built until get() is called on
   * one, so wiring order decides which provider a factory captures, not when objects are
   * constructed.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * The fields are neither final nor set in a constructor because they are assigned in
     * initialize steps. A provider read before its assignment is still null.
     */
    Provider<DatabaseService> databaseServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<IEndpointRepository> bindEndpointRepositoryProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IConferenceRepository> bindConferenceRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    Provider<ICallRepository> bindCallRepositoryProvider;

    Provider<IColleagueRepository> bindColleagueRepositoryProvider;

    Provider<IBusinessContactRepository> bindBusinessContactRepositoryProvider;

    Provider<ITicketsRepository> bindTicketsRepositoryProvider;

    Provider<IRdaPreferenceRepository> rdaPreferenceRepositoryProvider;

    Provider<IRdaRepository> bindRdaRepositoryProvider;

    Provider<MessageFabricInteractor> messageFabricInteractorProvider;

    Provider<IMessageFabricInteractor> bindMessageFabricInteractorProvider;

    Provider<NotificationInteractor> notificationInteractorProvider;

    Provider<INotificationInteractor> bindNotificationInteractorProvider;

    Provider<UpdateService> updateServiceProvider;

    Provider<UpdaterNamedPipeService> updaterNamedPipeServiceProvider;

    Provider<UpdateRepository> updateRepositoryProvider;

    Provider<IUpdateRepository> bindUpdateRepositoryProvider;

    Provider<LocalPreferenceInteractor> localPreferenceInteractorProvider;

    Provider<ILocalPreferenceInteractor> bindLocalPreferenceInteractorProvider;

    Provider<WebPreferenceInteractor> bindWebPreferenceInteractorProvider;

    Provider<EmojiPreferenceInteractor> bindEmojiPreferenceInteractorProvider;

    Provider<ProfileInteractor> profileInteractorProvider;

    Provider<IProfileInteractor> bindProfileInteractorProvider;

    Provider<IQrCodeService> getQrCodeServiceProvider;

    Provider<QrCodeRepository> qrCodeRepositoryProvider;

    Provider<IQrCodeRepository> bindQrCodeRepositoryProvider;

    Provider<QrCodeInteractor> qrCodeInteractorProvider;

    Provider<IQrCodeInteractor> bindQrCodeInteractorProvider;

    Provider<IAgentForRdaRepository> agentForRdaRepositoryProvider;

    Provider<RdaInteractor> rdaInteractorProvider;

    Provider<IRdaInteractor> bindRdaInteractorProvider;

    Provider<RdaByCodeRepository> rdaByCodeRepositoryProvider;

    Provider<IRdaByCodeRepository> bindRdaByCodeRepositoryProvider;

    Provider<RdaByCodeInteractor> rdaByCodeInteractorProvider;

    Provider<IRdaByCodeInteractor> bindRdaByCodeInteractorProvider;

    /**
     * Continues the wiring, so every field this method reads but does not assign must already be
     * set when it runs. Of the parameters, only appCoreComponent and baseLogicComponent are read
     * here.
     */
    private void initialize9(final ProviderRepositoryModule providerRepositoryModule,
        final ProviderDomainModule providerDomainModule, final ContextComponent contextComponent,
        final UtilsComponent utilsComponent, final NetworkCoreComponent networkCoreComponent,
        final AppCoreComponent appCoreComponent, final RdaCoreComponent rdaCoreComponent,
        final BaseLogicComponent baseLogicComponent,
        final SharedLogicComponent sharedLogicComponent,
        final DatabaseCoreComponent databaseCoreComponent, final ApiCoreComponent apiCoreComponent) {
      // DoubleCheck.provider caches the first instance it gets and returns that same object on
      // every later call. Each bind… field is therefore one shared instance per component, while
      // the unwrapped factory beside it would build a new object on each get().
      this.bindMessageFabricInteractorProvider = DoubleCheck.provider(messageFabricInteractorProvider);
      // The factory keeps the provider references it is handed. All twenty providers must be
      // assigned before this line, or the interactor is built with a null dependency.
      this.notificationInteractorProvider = NotificationInteractor_Factory.create(getContextProvider, getCounterpartRepositoryProvider, bindSupportLineRepositoryProvider, bindClientUserRepositoryProvider, getAgentRepositoryProvider, bindColleagueRepositoryProvider, bindBusinessContactRepositoryProvider, bindConferenceRepositoryProvider, bindPartnerNotificationRepositoryProvider, bindPartnerReportRepositoryProvider, bindCurrentUserRepositoryProvider, localPreferenceRepositoryProvider, bindRdaRepositoryProvider, bindCallRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindP2PMessagesRepositoryProvider, bindConferenceMessageRepositoryProvider, bindMentionsRepositoryProvider, bindTicketsRepositoryProvider, getLogServiceProvider);
      this.bindNotificationInteractorProvider = DoubleCheck.provider(notificationInteractorProvider);
      // Both services are unscoped factories. A fresh pair is made only when the cached update
      // repository is first created, so one UpdateService and one UpdaterNamedPipeService back all
      // users of bindUpdateRepositoryProvider.
      this.updateServiceProvider = UpdateService_Factory.create(getContextProvider, getLogServiceProvider);
      this.updaterNamedPipeServiceProvider = UpdaterNamedPipeService_Factory.create(getContextProvider, getLogServiceProvider);
      this.updateRepositoryProvider = UpdateRepository_Factory.create(updateServiceProvider, updaterNamedPipeServiceProvider);
      this.bindUpdateRepositoryProvider = DoubleCheck.provider(updateRepositoryProvider);
      // This takes the cached bindUpdateRepositoryProvider, not updateRepositoryProvider, so every
      // preference interactor shares one update repository. It must therefore come after the
      // wrapper on the line above.
      this.localPreferenceInteractorProvider = LocalPreferenceInteractor_Factory.create(getContextProvider, localPreferenceRepositoryProvider, bindEndpointRepositoryProvider, rdaPreferenceRepositoryProvider, bindUpdateRepositoryProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.bindLocalPreferenceInteractorProvider = DoubleCheck.provider(localPreferenceInteractorProvider);
      // The raw cast lets the LocalPreferenceInteractor factory feed a provider typed for
      // WebPreferenceInteractor, and the generic check is skipped. Each DoubleCheck caches on its
      // own. The local, web and emoji bindings therefore each hold a separate
      // LocalPreferenceInteractor, so state set through one is not seen through the others.
      this.bindWebPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      // This is a third independent cache over the same factory. It does not return the instance
      // held by bindWebPreferenceInteractorProvider or bindLocalPreferenceInteractorProvider.
      this.bindEmojiPreferenceInteractorProvider = DoubleCheck.provider((Provider) localPreferenceInteractorProvider);
      this.profileInteractorProvider = ProfileInteractor_Factory.create(getContextProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider, getCounterpartRepositoryProvider, getLocaleServiceProvider);
      this.bindProfileInteractorProvider = DoubleCheck.provider(profileInteractorProvider);
      // The QR code service comes from appCoreComponent. The QR repository and interactor chain
      // below depends on it, so this must be assigned first.
      this.getQrCodeServiceProvider = new GetQrCodeServiceProvider(appCoreComponent);
      this.qrCodeRepositoryProvider = QrCodeRepository_Factory.create(getQrCodeServiceProvider);
      this.bindQrCodeRepositoryProvider = DoubleCheck.provider(qrCodeRepositoryProvider);
      this.qrCodeInteractorProvider = QrCodeInteractor_Factory.create(bindQrCodeRepositoryProvider);
      this.bindQrCodeInteractorProvider = DoubleCheck.provider(qrCodeInteractorProvider);
      // This provider is not wrapped in DoubleCheck here. Each get() goes back to
      // baseLogicComponent, and RdaInteractor and RdaByCodeInteractor both receive this same
      // provider.
      this.agentForRdaRepositoryProvider = new AgentForRdaRepositoryProvider(baseLogicComponent);
      this.rdaInteractorProvider = RdaInteractor_Factory.create(getContextProvider, bindRdaRepositoryProvider, bindCurrentUserRepositoryProvider, agentForRdaRepositoryProvider, getAgentRepositoryProvider);
      this.bindRdaInteractorProvider = DoubleCheck.provider(rdaInteractorProvider);
      // The session entity factory is created with no dependencies, so the repository needs only
      // the context and the database service. databaseServiceProvider must already be assigned
      // before this line.
      this.rdaByCodeRepositoryProvider = RdaByCodeRepository_Factory.create(getContextProvider, databaseServiceProvider, RdaByCodeSessionEntityFactory_Factory.create());
      this.bindRdaByCodeRepositoryProvider = DoubleCheck.provider(rdaByCodeRepositoryProvider);
      // This takes the cached RDA-by-code repository, so the interactor and any other user of
      // bindRdaByCodeRepositoryProvider share one repository instance.
      this.rdaByCodeInteractorProvider = RdaByCodeInteractor_Factory.create(bindRdaByCodeRepositoryProvider, agentForRdaRepositoryProvider);
      this.bindRdaByCodeInteractorProvider = DoubleCheck.provider(rdaByCodeInteractorProvider);
    }

  }
}
