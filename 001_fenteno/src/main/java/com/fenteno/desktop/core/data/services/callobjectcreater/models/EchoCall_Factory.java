/*
 * Produces EchoCall objects from three values the caller supplies (xCallInfo, callType and
 * callDirection) together with four dependencies from injected providers. The create method
 * captures the providers. Each get resolves them again and passes everything to newInstance, which
 * calls the EchoCall constructor with its arguments in a fixed order. No agent, XMPP or recipient
 * inputs are involved, only the call, current-user, ICE-server and call-accept repositories.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.media.core.enums.CallDirection;
import com.fenteno.media.core.enums.CallType;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EchoCall_Factory {
  /**
   * Held as providers rather than instances, so each get call fetches current values. Whether
   * instances are shared follows the bindings.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private, so create is the only entry point. It only stores the providers.
   */
  private EchoCall_Factory(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * The four providers are queried left to right. A failure in any of them prevents the EchoCall
   * from being built.
   */
  public EchoCall get(String xCallInfo, CallType callType, CallDirection callDirection) {
    return newInstance(xCallInfo, callType, callDirection, callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static EchoCall_Factory create(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new EchoCall_Factory(callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Argument order must match the EchoCall constructor. Only xCallInfo is a String here, so any
   * other parameter put in the wrong place would fail to compile.
   */
  public static EchoCall newInstance(String xCallInfo, CallType callType,
      CallDirection callDirection, ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    return new EchoCall(xCallInfo, callType, callDirection, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository);
  }
}
