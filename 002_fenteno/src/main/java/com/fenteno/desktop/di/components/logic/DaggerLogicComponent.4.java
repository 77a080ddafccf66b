package com.fenteno.desktop.di.components.logic;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.ConferenceFileMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceFileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ConferenceMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.FilesUploadEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LastReadMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory_Factory;
import com.fenteno.desktop.core.data.factory.P2PMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.PartnerNotificationEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.PartnerReportEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingBotOptionEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingColleagueEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingCounterpartEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory;
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineFileMessageEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineFileTransferEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineMessageEntityFactory_Factory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory;
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory_Factory;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository;
import com.fenteno.desktop.core.data.repositories.file.FileRepository;
import com.fenteno.desktop.core.data.repositories.file.FileRepository_Factory;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.ConferenceMessageRepository_Factory;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.SupportLineMessageRepository_Factory;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.PartnerNotificationRepository_Factory;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.PartnerReportRepository_Factory;
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.reactions.IReactionsRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository;
import com.fenteno.desktop.core.data.repositories.supportline.SupportLineRepository_Factory;
import com.fenteno.desktop.core.data.services.api.ConnectApiService;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.core.data.services.files.DownloadFileService;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor;
import com.fenteno.desktop.core.data.services.files.UploadFileService;
import com.fenteno.desktop.core.data.services.files.UploadImageWork;
import com.fenteno.desktop.core.data.services.files.UploadImageWork_Factory;
import com.fenteno.desktop.core.data.services.files.UploadImageWork_Factory_Impl;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService;
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService_Factory;
import com.fenteno.desktop.core.data.services.xmpp.IXmppService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.di.components.core.ApiCoreComponent;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent;
import com.fenteno.desktop.di.components.core.NetworkCoreComponent;
import com.fenteno.desktop.di.components.core.RdaCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.modules.domain.ProviderDomainModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule;
import com.fenteno.desktop.di.modules.repository.ProviderRepositoryModule_ProvideUploadFileServiceFactory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Dagger component for the logic layer. Each dependency is reached through a Provider field, and
 * the order in which these fields are assigned is the order the graph can be built in.
 */
@DaggerGenerated
public final class DaggerLogicComponent  {
  /**
   * Holds one Provider per binding. Factory providers return a new object on every get(). Fields
   * wrapped in DoubleCheck build their object once and return that same object for the life of
   * this component.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Every field passed as an argument must already be assigned when it is passed. create() keeps
     * the reference it is given, so a field still null at that moment stays null inside the
     * factory. Fields read but not assigned in initialize3 must be set before it runs.
     */
    Provider<DatabaseService> databaseServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<IXmppService> getXmppServiceProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<ICurrentUserRepository> bindCurrentUserRepositoryProvider;

    Provider<ICounterpartRepository> getCounterpartRepositoryProvider;

    Provider<IAgentRepository> getAgentRepositoryProvider;

    Provider<IDepartmentRepository> getDepartmentRepositoryProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IClientUserRepository> bindClientUserRepositoryProvider;

    Provider<IReactionsRepository> bindReactionsRepositoryProvider;

    Provider<IPinnedRepository> bindPinnedRepositoryProvider;

    Provider<IMentionsRepository> bindMentionsRepositoryProvider;

    Provider<IFileRepository> bindFileRepositoryProvider;

    Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IP2PMessagesRepository> bindP2PMessagesRepositoryProvider;

    Provider<DownloadFileService> provideDownloadFileServiceProvider;

    Provider<UploadFileExecutor> provideUploadFileExecutorProvider;

    Provider<ClientUserEntityFactory> clientUserEntityFactoryProvider;

    Provider<SupportLineFileMessageEntityFactory> supportLineFileMessageEntityFactoryProvider;

    Provider<SupportLineMessageRepository> supportLineMessageRepositoryProvider;

    Provider<ISupportLineMessageRepository> bindSupportLineMessageRepositoryProvider;

    Provider<ConferenceFileMessageEntityFactory> conferenceFileMessageEntityFactoryProvider;

    Provider<ConferenceMessageRepository> conferenceMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> bindConferenceMessageRepositoryProvider;

    Provider<ReceivedSupportLineEntityFactory> receivedSupportLineEntityFactoryProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<SupportLineScheduleEntityFactory> supportLineScheduleEntityFactoryProvider;

    Provider<CloudReceivedSupportLineEntityFactory> cloudReceivedSupportLineEntityFactoryProvider;

    Provider<ProvidedSupportLineEntityFactory> providedSupportLineEntityFactoryProvider;

    Provider<AdvertisingSupportLineEntityFactory> advertisingSupportLineEntityFactoryProvider;

    Provider<ReroutingSupportLineEntityFactory> reroutingSupportLineEntityFactoryProvider;

    Provider<SupportLineRepository> supportLineRepositoryProvider;

    Provider<ISupportLineRepository> bindSupportLineRepositoryProvider;

    /**
     * Kept as the concrete generated factory because createFactoryProvider takes that type, not a
     * Provider.
     */
    UploadBinaryWork_Factory uploadBinaryWorkProvider;

    Provider<UploadBinaryWork.Factory> factoryProvider2;

    UploadImageWork_Factory uploadImageWorkProvider;

    Provider<UploadImageWork.Factory> factoryProvider3;

    Provider<UploadFileService> provideUploadFileServiceProvider;

    Provider<FileRepository> fileRepositoryProvider;

    Provider<PartnerNotificationRepository> partnerNotificationRepositoryProvider;

    Provider<IPartnerNotificationRepository> bindPartnerNotificationRepositoryProvider;

    Provider<PartnerReportRepository> partnerReportRepositoryProvider;

    Provider<IPartnerReportRepository> bindPartnerReportRepositoryProvider;

    Provider<UploadTicketFileService> uploadTicketFileServiceProvider;

    // Wires the message, support line, file upload and partner repositories and their factories.
    private void initialize3(final ProviderRepositoryModule providerRepositoryModuleParam,
        final ProviderDomainModule providerDomainModuleParam,
        final ContextComponent contextComponentParam, final UtilsComponent utilsComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final AppCoreComponent appCoreComponentParam, final RdaCoreComponent rdaCoreComponentParam,
        final BaseLogicComponent baseLogicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final DatabaseCoreComponent databaseCoreComponentParam,
        final ApiCoreComponent apiCoreComponentParam) {
      // Same argument list as the conference repository below except the last one. This one gets
      // the support line file message factory, the conference one gets the conference factory.
      this.supportLineMessageRepositoryProvider = (Provider) SupportLineMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), supportLineFileMessageEntityFactoryProvider);
      // The support line repository and both upload works take this memoized provider rather than
      // the raw one. That way they all share one SupportLineMessageRepository; the raw provider
      // would give each caller its own.
      this.bindSupportLineMessageRepositoryProvider = DoubleCheck.provider((Provider) supportLineMessageRepositoryProvider);
      // The conference file message factory is unscoped, so each get() builds a new one. It must
      // be set before the conference repository captures it.
      this.conferenceFileMessageEntityFactoryProvider = (Provider) ConferenceFileMessageEntityFactory_Factory.create(getAgentRepositoryProvider);
      this.conferenceMessageRepositoryProvider = (Provider) ConferenceMessageRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getAgentRepositoryProvider, bindFileRepositoryProvider, bindPinnedRepositoryProvider, bindMentionsRepositoryProvider, getDepartmentRepositoryProvider, bindReactionsRepositoryProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, (Provider) LastReadMessageEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), getLogServiceProvider, getLocaleServiceProvider, (Provider) P2PMessageEntityFactory_Factory.create(), (Provider) SupportLineMessageEntityFactory_Factory.create(), (Provider) ConferenceMessageEntityFactory_Factory.create(), conferenceFileMessageEntityFactoryProvider);
      this.bindConferenceMessageRepositoryProvider = DoubleCheck.provider((Provider) conferenceMessageRepositoryProvider);
      this.receivedSupportLineEntityFactoryProvider = (Provider) ReceivedSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider);
      // The date and time utils come from the utils component, one of the two parameters this
      // method reads directly.
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
      // Assigned after getDateTimeLocaleUtilsProvider because it captures that field. The cloud
      // support line factory below captures this one in turn.
      this.supportLineScheduleEntityFactoryProvider = (Provider) SupportLineScheduleEntityFactory_Factory.create(getDateTimeLocaleUtilsProvider);
      this.cloudReceivedSupportLineEntityFactoryProvider = (Provider) CloudReceivedSupportLineEntityFactory_Factory.create(supportLineScheduleEntityFactoryProvider);
      this.advertisingSupportLineEntityFactoryProvider = (Provider) AdvertisingSupportLineEntityFactory_Factory.create(getCounterpartRepositoryProvider, bindCurrentUserRepositoryProvider, getAgentRepositoryProvider);
      this.reroutingSupportLineEntityFactoryProvider = (Provider) ReroutingSupportLineEntityFactory_Factory.create(bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider);
      // Receives memoized message, pinned and mentions repositories but unscoped entity factories.
      // Each repository built here therefore gets its own entity factories but shares the
      // repositories.
      this.supportLineRepositoryProvider = (Provider) SupportLineRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getCounterpartRepositoryProvider, getAgentRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindClientUserRepositoryProvider, bindPinnedRepositoryProvider, localPreferenceRepositoryProvider, providedSupportLineEntityFactoryProvider, receivedSupportLineEntityFactoryProvider, cloudReceivedSupportLineEntityFactoryProvider, supportLineScheduleEntityFactoryProvider, advertisingSupportLineEntityFactoryProvider, reroutingSupportLineEntityFactoryProvider, (Provider) ReroutingBotOptionEntityFactory_Factory.create(), (Provider) ReroutingColleagueEntityFactory_Factory.create(), (Provider) ReroutingCounterpartEntityFactory_Factory.create(), (Provider) LinkedMessageInfoFactory_Factory.create(), clientUserEntityFactoryProvider, getLogServiceProvider, bindMentionsRepositoryProvider, getContextProvider);
      // Must be set before the upload works below, which take it as an argument. It also relies on
      // bindSupportLineMessageRepositoryProvider being assigned first, which is why the message
      // repositories are wired before it.
      this.bindSupportLineRepositoryProvider = DoubleCheck.provider((Provider) supportLineRepositoryProvider);
      this.uploadBinaryWorkProvider = UploadBinaryWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      // Wraps the work factory as an assisted factory. Each create call on
      // UploadBinaryWork.Factory builds a new work object with its runtime arguments.
      this.factoryProvider2 = UploadBinaryWork_Factory_Impl.createFactoryProvider(uploadBinaryWorkProvider);
      this.uploadImageWorkProvider = UploadImageWork_Factory.create(getConnectApiServiceProvider, bindFileRepositoryProvider, bindP2PMessagesRepositoryProvider, bindSupportLineMessageRepositoryProvider, bindConferenceMessageRepositoryProvider, bindCurrentUserRepositoryProvider, bindSupportLineRepositoryProvider, getAgentRepositoryProvider, getLogServiceProvider);
      // Same pattern as the binary work. Both factory providers must exist before the upload file
      // service on the next line.
      this.factoryProvider3 = UploadImageWork_Factory_Impl.createFactoryProvider(uploadImageWorkProvider);
      // One UploadFileService per component, built by the module from the upload executor and the
      // two work factories. provideUploadFileExecutorProvider must already be assigned.
      this.provideUploadFileServiceProvider = DoubleCheck.provider(ProviderRepositoryModule_ProvideUploadFileServiceFactory.create(providerRepositoryModuleParam, provideUploadFileExecutorProvider, factoryProvider2, factoryProvider3));
      // Needs provideUploadFileServiceProvider from the line above. This raw provider builds a new
      // FileRepository on each get(); the shared one is exposed only through
      // bindFileRepositoryProvider.
      this.fileRepositoryProvider = (Provider) FileRepository_Factory.create(databaseServiceProvider, getConnectApiServiceProvider, (Provider) FileTransferEntityFactory_Factory.create(), (Provider) ConferenceFileTransferEntityFactory_Factory.create(), (Provider) SupportLineFileTransferEntityFactory_Factory.create(), (Provider) FilesUploadEntityFactory_Factory.create(), provideDownloadFileServiceProvider, provideUploadFileServiceProvider);
      // Closes the cycle FileRepository -> UploadFileService -> upload works -> message
      // repositories -> FileRepository. The message repositories and upload works took
      // bindFileRepositoryProvider above before it had a delegate. That is allowed as long as
      // nothing calls get() on it before this line; an earlier get() throws IllegalStateException.
      // setDelegate also throws if a delegate is already set, so this must run exactly once.
      // Wrapping in DoubleCheck makes every holder of bindFileRepositoryProvider share one
      // FileRepository.
      DelegateFactory.setDelegate(bindFileRepositoryProvider, DoubleCheck.provider((Provider) fileRepositoryProvider));
      this.partnerNotificationRepositoryProvider = (Provider) PartnerNotificationRepository_Factory.create(databaseServiceProvider, (Provider) PartnerNotificationEntityFactory_Factory.create());
      this.bindPartnerNotificationRepositoryProvider = DoubleCheck.provider((Provider) partnerNotificationRepositoryProvider);
      // Takes the delegate-backed file repository provider, so it sees the same FileRepository as
      // the upload path once the delegate is set.
      this.partnerReportRepositoryProvider = (Provider) PartnerReportRepository_Factory.create(databaseServiceProvider, bindFileRepositoryProvider, (Provider) PartnerReportEntityFactory_Factory.create());
      this.bindPartnerReportRepositoryProvider = DoubleCheck.provider((Provider) partnerReportRepositoryProvider);
      // Not wrapped in DoubleCheck, so every get() builds a new UploadTicketFileService.
      this.uploadTicketFileServiceProvider = (Provider) UploadTicketFileService_Factory.create(getConnectApiServiceProvider, localPreferenceRepositoryProvider, databaseServiceProvider, getXmppServiceProvider, bindCurrentUserRepositoryProvider, getLogServiceProvider);
    }
  }
}
