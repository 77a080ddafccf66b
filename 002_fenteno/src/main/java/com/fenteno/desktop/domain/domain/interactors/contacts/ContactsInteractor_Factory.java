/*
 * Supplies ContactsInteractor instances to Dagger from eleven providers: colleagues, business and
 * cloud contacts, conferences, the current user, peer-to-peer and conference messages, local
 * preferences, logging, mentions and agents. The static create() wraps the providers in a factory.
 * get() then resolves each provider once and passes the eleven values by position to
 * newInstance(), which makes the single constructor call here. Nothing is kept between calls, so
 * two get() calls build two separate interactors. Whether those interactors share the same
 * repository objects depends on how each provider is bound.
 */
package com.fenteno.desktop.domain.domain.interactors.contacts;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.cloudcontact.ICloudContactRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContactsInteractor_Factory implements Factory<ContactsInteractor> {
  /**
   * Each field holds the provider itself rather than its value, so creating the factory resolves
   * nothing. All eleven fields are set once in the constructor and never reassigned.
   */
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider;

  private final Provider<ICloudContactRepository> cloudContactRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  /**
   * The log service comes through the same provider path as the repositories, so it is also
   * requested from its provider on every get().
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Private: instances come only from create(). The parameter order here mirrors create() and the
   * field list. The assignments copy references without checks, so a null provider is not noticed
   * until get() dereferences it.
   */
  private ContactsInteractor_Factory(Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceMessagesRepositoryProvider = conferenceMessagesRepositoryProvider;
    this.cloudContactRepositoryProvider = cloudContactRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ContactsInteractor get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // colleagues first and agents last. If a provider throws, the call stops before any later
    // provider is asked and before the interactor exists.
    return newInstance(colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessagesRepositoryProvider.get(), cloudContactRepositoryProvider.get(), preferenceRepositoryProvider.get(), logServiceProvider.get(), mentionsRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Entry point for wiring: stores the eleven providers unchanged in a new factory and resolves
   * none of them.
   */
  public static ContactsInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessagesRepositoryProvider,
      Provider<ICloudContactRepository> cloudContactRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ContactsInteractor_Factory(colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessagesRepositoryProvider, cloudContactRepositoryProvider, preferenceRepositoryProvider, logServiceProvider, mentionsRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Lets code that already has the eleven dependencies, such as stub objects, build an interactor
   * without providers. The argument order must match the ContactsInteractor constructor exactly,
   * because the values are passed by position.
   */
  public static ContactsInteractor newInstance(IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessagesRepository,
      ICloudContactRepository cloudContactRepository,
      ILocalPreferenceRepository preferenceRepository, ILogService logService,
      IMentionsRepository mentionsRepository, IAgentRepository agentRepository) {
    return new ContactsInteractor(colleagueRepository, businessContactRepository, conferenceRepository, currentUserRepository, p2pMessagesRepository, conferenceMessagesRepository, cloudContactRepository, preferenceRepository, logService, mentionsRepository, agentRepository);
  }
}
