/*
 * Injects a P2PCall with the six fields it shares with Call plus one peer-to-peer message
 * repository, for seven providers in all. The providers are held from construction, and each
 * injectMembers call fetches one value from every provider. That method writes the Call fields
 * through Call_MembersInjector's static methods, which accept a P2PCall because it is a Call, and
 * then sets p2pMessagesRepository.
 */
package com.fenteno.desktop.data.services.sip.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class P2PCall_MembersInjector implements MembersInjector<P2PCall> {
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The only provider specific to P2PCall. Its value goes into a field declared on P2PCall, not on
   * Call.
   */
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  /**
   * Stores the seven providers with no null checks. Problems with a provider surface only during
   * injectMembers.
   */
  public P2PCall_MembersInjector(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
  }

  /**
   * Static factory that passes its seven arguments unchanged to the constructor and returns the
   * injector as MembersInjector<P2PCall>.
   */
  public static MembersInjector<P2PCall> create(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider) {
    return new P2PCall_MembersInjector(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, p2pMessagesRepositoryProvider);
  }

  /**
   * Six shared writes, then one subclass write, each preceded by its provider's get(). An
   * exception partway through leaves the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(P2PCall instance) {
    // Delegating to Call_MembersInjector means any change to how Call's fields are written applies
    // here without editing this method.
    Call_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    Call_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    Call_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    Call_MembersInjector.injectXmppService(instance, xmppServiceProvider.get());
    Call_MembersInjector.injectIceServerRepository(instance, iceServerRepositoryProvider.get());
    Call_MembersInjector.injectCallAcceptRepository(instance, callAcceptRepositoryProvider.get());
    // Runs last, so p2pMessagesRepository is set only if all six Call providers succeeded.
    injectP2pMessagesRepository(instance, p2pMessagesRepositoryProvider.get());
  }

  /**
   * The annotation records the P2PCall field this method writes. The method is static so the field
   * can be set on any P2PCall without an injector instance.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.P2PCall.p2pMessagesRepository")
  public static void injectP2pMessagesRepository(P2PCall instance,
      IP2PMessagesRepository p2pMessagesRepository) {
    // Direct write of the provider's value, with no validation. A null value is stored as null.
    instance.p2pMessagesRepository = p2pMessagesRepository;
  }
}
