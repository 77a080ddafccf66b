/*
 * Injects a ConferenceCall with eight values: the six fields shared with Call and two
 * conference-specific repositories. All eight providers are captured by the constructor or by
 * create, and none is queried before injectMembers. That method first delegates the Call fields to
 * Call_MembersInjector's static writers, which take a ConferenceCall because it is a Call. It then
 * sets conferenceRepository and conferenceMessageRepository through this class's own static
 * methods, in that order.
 */
package com.fenteno.desktop.data.services.sip.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConferenceCall_MembersInjector implements MembersInjector<ConferenceCall> {
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * First of the two providers used only by ConferenceCall. Its value lands in a field declared on
   * ConferenceCall itself.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  /**
   * Second conference-only provider, read after conferenceRepositoryProvider on every injection.
   */
  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  /**
   * Assigns the eight providers without checking them. A null provider throws a
   * NullPointerException only when injectMembers reaches its get() call.
   */
  public ConferenceCall_MembersInjector(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
  }

  /**
   * Static factory that forwards the eight providers, in this parameter order, to the constructor.
   */
  public static MembersInjector<ConferenceCall> create(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider) {
    return new ConferenceCall_MembersInjector(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider, conferenceRepositoryProvider, conferenceMessageRepositoryProvider);
  }

  /**
   * Each call makes exactly eight provider lookups, one per field. Whether the same object is
   * returned each time depends on the provider, not on this code.
   */
  @Override
  public void injectMembers(ConferenceCall instance) {
    // The six Call fields come first. If any of these providers throws, neither conference field
    // is written for this instance.
    Call_MembersInjector.injectCallRepository(instance, callRepositoryProvider.get());
    Call_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    Call_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    Call_MembersInjector.injectXmppService(instance, xmppServiceProvider.get());
    Call_MembersInjector.injectIceServerRepository(instance, iceServerRepositoryProvider.get());
    Call_MembersInjector.injectCallAcceptRepository(instance, callAcceptRepositoryProvider.get());
    // The conference fields are written after the Call ones, and conferenceRepository is set
    // before conferenceMessageRepository. A failure in conferenceMessageRepositoryProvider
    // therefore leaves conferenceRepository already set.
    injectConferenceRepository(instance, conferenceRepositoryProvider.get());
    injectConferenceMessageRepository(instance, conferenceMessageRepositoryProvider.get());
  }

  /**
   * The annotation names the ConferenceCall field this method writes. The method is static and
   * public, so other code can set this one field without running the full injection.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.ConferenceCall.conferenceRepository")
  public static void injectConferenceRepository(ConferenceCall instance,
      IConferenceRepository conferenceRepository) {
    // Direct assignment with no check, so a null from the provider is kept as null.
    instance.conferenceRepository = conferenceRepository;
  }

  /**
   * Writes the second conference field. It is independent of conferenceRepository, and nothing
   * here reads one field when setting the other.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.ConferenceCall.conferenceMessageRepository")
  public static void injectConferenceMessageRepository(ConferenceCall instance,
      IConferenceMessageRepository conferenceMessageRepository) {
    instance.conferenceMessageRepository = conferenceMessageRepository;
  }
}
