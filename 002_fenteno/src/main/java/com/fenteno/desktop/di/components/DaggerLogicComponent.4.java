package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.rdapreferences.IRdaSettingsRepository;
import com.fenteno.desktop.data.repositories.statistic.IStatisticRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.data.repositories.update.IUpdateRepository;
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.data.services.api.ConnectApiService;
import com.fenteno.desktop.data.services.database.DatabaseService;
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService;
import com.fenteno.desktop.data.services.link.ILinkService;
import com.fenteno.desktop.data.services.statistic.IStatisticService;
import com.fenteno.desktop.data.services.update.UpdateService;
import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.di.modules.InteractorModule;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAnonymousInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideAppEventInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideFileInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideLinkInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvidePreferenceInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideProfileInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideRdaPreferenceInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideStatisticInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideSupportLinesInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideTicketDataInteractorFactory;
import com.fenteno.desktop.di.modules.InteractorModule_ProvideUpdateInteractorFactory;
import com.fenteno.desktop.di.modules.RepositoryModule;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAnonymousRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideAppEventRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideLinkRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideRdaSettingsRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideStatisticRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideUpdateRepositoryFactory;
import com.fenteno.desktop.di.modules.RepositoryModule_ProvideVcsRepositoryFactory;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.data.repositories.IAnonymousRepository;
import com.fenteno.rda.data.repositories.IRdaPreferenceRepository;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.interfaces.CurrentAgentForRda;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Holds the providers for the logic layer's interactors and repositories. Services come from the
 * core component, and this class only composes them.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Each field is assigned once during initialization and then only read. A DoubleCheck-wrapped
   * provider builds its instance on the first get(), and the same object is returned for the life
   * of this component instance.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * These fields are null until their initialize step runs. A factory that receives a field
     * still unassigned at that point would keep that null reference, so assignment order matters.
     */
    Provider<ApplicationContext> getContextProvider;

    Provider<DatabaseService> getDbServiceProvider;

    Provider<ConnectApiService> getConnectApiServiceProvider;

    Provider<ILocalPreferenceRepository> providePreferenceRepositoryProvider;

    Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<XmppService> getXmppServiceProvider;

    Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IFileRepository> provideFileRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    Provider<ITicketsRepository> provideTicketsRepositoryProvider;

    Provider<RdaService> getRdaServiceProvider;

    Provider<IRdaPreferenceRepository> provideRdaPreferenceRepositoryProvider;

    Provider<IRdaRepository> provideRdaRepositoryProvider;

    Provider<IChatDraftRepository> provideChatDraftRepositoryProvider;

    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    Provider<IStatisticService> getStatisticServiceProvider;

    Provider<IStatisticRepository> provideStatisticRepositoryProvider;

    Provider<IStatisticInteractor> provideStatisticInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<UpdateService> getUpdateServiceProvider;

    Provider<UpdaterNamedPipeService> getUpdaterNamedPipeServiceProvider;

    Provider<IUpdateRepository> provideUpdateRepositoryProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkService> getLinkServiceProvider;

    Provider<ILinkRepository> provideLinkRepositoryProvider;

    Provider<IVcsRepository> provideVcsRepositoryProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<CurrentAgentForRda> provideCurrentAgentForRdaRepositoryProvider;

    Provider<IAnonymousRepository> provideAnonymousRepositoryProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IProfileInteractor> provideProfileInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<IAppEventsRepository> provideAppEventRepositoryProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<IRdaSettingsRepository> provideRdaSettingsRepositoryProvider;

    Provider<IRdaPreferencesInteractor> provideRdaPreferenceInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    // Wires the statistic, update, link, RDA, profile, application event and support line providers.
    private void initialize3(final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final CoreComponent coreComponentParam) {
      // This uses seven repository providers that this method does not assign. All of them must
      // already be set when this method runs, because create() takes the provider references as
      // they are at the moment of the call.
      this.provideTicketDataInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketDataInteractorFactory.create(interactorModuleParam, provideCurrentUserRepositoryProvider, provideTicketsRepositoryProvider, provideAgentRepositoryProvider, provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider, provideCounterpartsRepositoryProvider, provideChatDraftRepositoryProvider));
      // Service providers taken from the core component are not wrapped in DoubleCheck. This
      // component adds no caching of its own, and each get() goes back to coreComponentParam.
      this.getStatisticServiceProvider = new GetStatisticServiceProvider(coreComponentParam);
      // This must be assigned before the statistic interactor on the next line, which takes this
      // provider reference.
      this.provideStatisticRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideStatisticRepositoryFactory.create(repositoryModuleParam, getStatisticServiceProvider));
      this.provideStatisticInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideStatisticInteractorFactory.create(interactorModuleParam, provideStatisticRepositoryProvider));
      // This relies on provideFileRepositoryProvider, which must be set before this method runs.
      this.provideFileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFileInteractorFactory.create(interactorModuleParam, provideFileRepositoryProvider));
      this.getUpdateServiceProvider = new GetUpdateServiceProvider(coreComponentParam);
      this.getUpdaterNamedPipeServiceProvider = new GetUpdaterNamedPipeServiceProvider(coreComponentParam);
      // Both update service providers must be assigned first. This repository provider must then
      // be in place before the preference interactor and the update interactor are created, since
      // both receive it.
      this.provideUpdateRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideUpdateRepositoryFactory.create(repositoryModuleParam, getUpdateServiceProvider, getUpdaterNamedPipeServiceProvider));
      // The same update repository instance reaches this interactor and the update interactor,
      // because the DoubleCheck wrapper yields a single instance.
      this.providePreferenceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePreferenceInteractorFactory.create(interactorModuleParam, getContextProvider, providePreferenceRepositoryProvider, provideRdaPreferenceRepositoryProvider, provideUpdateRepositoryProvider));
      this.getLinkServiceProvider = new GetLinkServiceProvider(coreComponentParam);
      // This must precede the link interactor and the RDA preference interactor, which both take
      // this provider.
      this.provideLinkRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLinkRepositoryFactory.create(repositoryModuleParam, getLinkServiceProvider));
      // The VCS repository must be assigned here, ahead of the link interactor that depends on it.
      this.provideVcsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVcsRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getDbServiceProvider, provideEndpointRepositoryProvider));
      this.provideLinkInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideLinkInteractorFactory.create(interactorModuleParam, getContextProvider, provideLinkRepositoryProvider, providePreferenceRepositoryProvider, provideVcsRepositoryProvider));
      // The RDA repository, current-user and agent providers come from an earlier step and must
      // already be set.
      this.provideRdaInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaInteractorFactory.create(interactorModuleParam, getContextProvider, provideRdaRepositoryProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider));
      // This has nine dependencies, mixing core services with repositories wired earlier. It must
      // be assigned before the anonymous repository on the next line, which takes it as a
      // dependency.
      this.provideCurrentAgentForRdaRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentAgentForRdaRepositoryFactory.create(repositoryModuleParam, getConnectApiServiceProvider, getXmppServiceProvider, getDbServiceProvider, getContextProvider, provideAgentRepositoryProvider, providePreferenceRepositoryProvider, provideEndpointRepositoryProvider, provideCounterpartsRepositoryProvider, provideCallAcceptRepositoryProvider));
      // getRdaServiceProvider and provideRdaPreferenceRepositoryProvider are not assigned in this
      // method and must already be set.
      this.provideAnonymousRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAnonymousRepositoryFactory.create(repositoryModuleParam, getContextProvider, getRdaServiceProvider, provideRdaPreferenceRepositoryProvider, provideCurrentAgentForRdaRepositoryProvider));
      this.provideAnonymousInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAnonymousInteractorFactory.create(interactorModuleParam, provideAnonymousRepositoryProvider));
      // This shares the preference repository and the update repository instances with the
      // preference interactor.
      this.provideUpdateInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideUpdateInteractorFactory.create(interactorModuleParam, provideUpdateRepositoryProvider, providePreferenceRepositoryProvider));
      // The profile interactor takes the XMPP service provider directly instead of going through a
      // repository.
      this.provideProfileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideProfileInteractorFactory.create(interactorModuleParam, getContextProvider, provideCurrentUserRepositoryProvider, provideAgentRepositoryProvider, getXmppServiceProvider));
      this.getApplicationEventServiceProvider = new GetApplicationEventServiceProvider(coreComponentParam);
      // The application event service provider is created just before this line, and that order is
      // required.
      this.provideAppEventRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAppEventRepositoryFactory.create(repositoryModuleParam, getApplicationEventServiceProvider));
      this.provideAppEventInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAppEventInteractorFactory.create(interactorModuleParam, provideAppEventRepositoryProvider));
      // This must be assigned before the RDA preference interactor on the following lines.
      this.provideRdaSettingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRdaSettingsRepositoryFactory.create(repositoryModuleParam, getContextProvider, getDbServiceProvider));
      // This combines the RDA settings, local preference and link repositories, so all three must
      // be assigned by this point.
      this.provideRdaPreferenceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideRdaPreferenceInteractorFactory.create(interactorModuleParam, provideRdaSettingsRepositoryProvider, providePreferenceRepositoryProvider, provideLinkRepositoryProvider));
      // This is assigned last, and no other provider in this method depends on it. All five
      // repository providers it takes must already be set.
      this.provideSupportLinesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLinesInteractorFactory.create(interactorModuleParam, provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider, provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, providePreferenceRepositoryProvider));
    }
  }
}
