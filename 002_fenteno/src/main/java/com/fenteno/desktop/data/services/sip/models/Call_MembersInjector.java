/*
 * Fills the six dependency fields of a Call object through Dagger's MembersInjector contract. Six
 * providers are stored when the injector is built, directly or through create, and are never
 * replaced. Each injectMembers call asks every provider for one value and writes it into the
 * matching Call field, always in the same order. The public static inject methods each write one
 * field. The injectors for ClientUserCall, ConferenceCall, P2PCall and ReceivedSupportLineCall
 * call these same methods, so the shared Call fields are set by one piece of code for all five
 * types.
 */
package com.fenteno.desktop.data.services.sip.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Final class that holds only the six provider references. One injector can therefore be reused
 * for any number of Call instances, and each instance gets its own round of provider lookups.
 */
@QualifierMetadata
@DaggerGenerated
public final class Call_MembersInjector implements MembersInjector<Call> {
  /**
   * Providers are read lazily: no provider is asked for a value until injectMembers runs. A null
   * or failing provider is therefore only noticed at injection time, not when the injector is
   * built.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Stores the providers exactly as given, with no null checks. A null provider surfaces later as
   * a NullPointerException on the first injectMembers call.
   */
  public Call_MembersInjector(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Static factory that only forwards to the constructor. Its return type is the
   * MembersInjector<Call> interface, so callers can hold the result without naming this class.
   */
  public static MembersInjector<Call> create(
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new Call_MembersInjector(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Each provider.get() is evaluated before its assignment, and the six steps run top to bottom.
   * If a provider throws, fields written by earlier lines stay set and later fields keep whatever
   * they held before. A null instance fails at the first assignment, after
   * callRepositoryProvider.get() has already run.
   */
  @Override
  public void injectMembers(Call instance) {
    injectCallRepository(instance, callRepositoryProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectAgentRepository(instance, agentRepositoryProvider.get());
    injectXmppService(instance, xmppServiceProvider.get());
    injectIceServerRepository(instance, iceServerRepositoryProvider.get());
    injectCallAcceptRepository(instance, callAcceptRepositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified Call field that this method writes. The method is
   * static so the subclass injectors can pass their own instance, for example a ClientUserCall,
   * without creating a Call_MembersInjector.
   */
  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.callRepository")
  public static void injectCallRepository(Call instance, ICallRepository callRepository) {
    // Plain field write with no check, so a null from the provider is stored as null. The field
    // cannot be private, because this class writes it directly.
    instance.callRepository = callRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.currentUserRepository")
  public static void injectCurrentUserRepository(Call instance,
      ICurrentUserRepository currentUserRepository) {
    // Same pattern as the other writers: the value is assigned directly, and nothing about the
    // instance's other fields is read or required.
    instance.currentUserRepository = currentUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.agentRepository")
  public static void injectAgentRepository(Call instance, IAgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.xmppService")
  public static void injectXmppService(Call instance, XmppService xmppService) {
    instance.xmppService = xmppService;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.iceServerRepository")
  public static void injectIceServerRepository(Call instance,
      IIceServerRepository iceServerRepository) {
    instance.iceServerRepository = iceServerRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.sip.models.Call.callAcceptRepository")
  public static void injectCallAcceptRepository(Call instance,
      ICallAcceptRepository callAcceptRepository) {
    // Last of the six writes. When reached through injectMembers, the Call already has its other
    // five fields set.
    instance.callAcceptRepository = callAcceptRepository;
  }
}
