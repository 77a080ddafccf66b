/*
 * Injects a ReceivedSupportLineCall: the six fields it shares with Call plus a support-line
 * message repository, seven providers in all. The constructor and create only store the providers.
 * injectMembers asks each provider once, writes the Call fields through Call_MembersInjector's
 * static methods, which accept a ReceivedSupportLineCall because it is a Call, and then sets
 * supportLineMessageRepository. ClientUserCall_MembersInjector has a field of the same name and
 * type, but here the value goes into the field declared on ReceivedSupportLineCall, through this
 * class's own writer.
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
public final class ReceivedSupportLineCall_MembersInjector implements MembersInjector<ReceivedSupportLineCall> {
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * The only provider beyond Call's six. It supplies the field declared on
   * ReceivedSupportLineCall.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  /**
   * Keeps the seven providers as passed, without checks. A null provider fails only when
   * injectMembers calls its get().
   */
  public ReceivedSupportLineCall_MembersInjector(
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
   * Static factory that forwards its seven providers unchanged to the constructor.
   */
  public static MembersInjector<ReceivedSupportLineCall> create(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    return new ReceivedSupportLineCall_MembersInjector(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, supportLineMessageRepositoryProvider);
  }

  /**
   * Seven provider lookups happen per call, in a fixed order. If one throws, the remaining fields
   * for that instance are not written.
   */
  @Override
  public void injectMembers(ReceivedSupportLineCall instance) {
    // The shared Call fields are written through Call_MembersInjector's static methods, in the
    // order that class uses for Call itself.
    Call_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    Call_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    Call_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    Call_MembersInjector.injectXmppService(instance, xmppServiceProvider.get());
    Call_MembersInjector.injectIceServerRepository(instance, iceServerRepositoryProvider.get());
    Call_MembersInjector.injectCallAcceptRepository(instance, callAcceptRepositoryProvider.get());
    // Written last, after all six Call fields, so it is set only when every earlier provider
    // returned normally.
    injectSupportLineMessageRepository(instance, supportLineMessageRepositoryProvider.get());
  }

  /**
   * The annotation names the ReceivedSupportLineCall field this method writes. This writer is
   * separate from ClientUserCall_MembersInjector's, because each writes a field on a different
   * class.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall.supportLineMessageRepository")
  public static void injectSupportLineMessageRepository(ReceivedSupportLineCall instance,
      ISupportLineMessageRepository supportLineMessageRepository) {
    // Plain assignment with no check, so a null value from the provider is stored as null.
    instance.supportLineMessageRepository = supportLineMessageRepository;
  }
}
