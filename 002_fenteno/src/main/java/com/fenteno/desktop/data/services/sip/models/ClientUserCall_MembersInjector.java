/*
 * Injects a ClientUserCall: the six fields it shares with Call plus its own support-line message
 * repository, seven providers in all. injectMembers writes the shared fields through
 * Call_MembersInjector's static methods, which accept a ClientUserCall because it is a Call, and
 * then sets supportLineMessageRepository last. Providers are stored at construction and queried
 * only during injectMembers, once per provider per call.
 */
package com.fenteno.desktop.data.services.sip.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ClientUserCall_MembersInjector implements MembersInjector<ClientUserCall> {
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The one provider beyond Call's six. Its value goes into a field declared on ClientUserCall,
   * not on Call.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  /**
   * Stores all seven providers without null checks. A bad provider only fails when injectMembers
   * calls its get().
   */
  public ClientUserCall_MembersInjector(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
  }

  /**
   * Static factory that forwards its seven providers unchanged to the constructor and hides the
   * concrete injector type behind MembersInjector<ClientUserCall>.
   */
  public static MembersInjector<ClientUserCall> create(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    return new ClientUserCall_MembersInjector(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, supportLineMessageRepositoryProvider);
  }

  /**
   * The Call fields are written first, in the same order Call_MembersInjector uses, and the
   * subclass field is written last. An exception from any earlier provider therefore leaves
   * supportLineMessageRepository unset.
   */
  @Override
  public void injectMembers(ClientUserCall instance) {
    // Using Call_MembersInjector's static writers keeps one definition of how each Call field is
    // assigned. A change to those writers reaches this injector too.
    Call_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    Call_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    Call_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    Call_MembersInjector.injectXmppService(instance, xmppServiceProvider.get());
    Call_MembersInjector.injectIceServerRepository(instance, iceServerRepositoryProvider.get());
    Call_MembersInjector.injectCallAcceptRepository(instance, callAcceptRepositoryProvider.get());
    injectSupportLineMessageRepository(instance, supportLineMessageRepositoryProvider.get());
  }

  /**
   * Writes the field declared on ClientUserCall, which is not private because this class assigns
   * it directly. A null value is stored as is.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.ClientUserCall.supportLineMessageRepository")
  public static void injectSupportLineMessageRepository(ClientUserCall instance,
      ISupportLineMessageRepository supportLineMessageRepository) {
    instance.supportLineMessageRepository = supportLineMessageRepository;
  }
}
