/*
 * Builds EmptyCall objects that take no values from the caller. Every constructor argument comes
 * from one of four injected providers, for the call, current-user, ICE-server and call-accept
 * repositories. The create method stores the providers, get resolves all four on each call, and
 * newInstance invokes the EmptyCall constructor with them in a fixed order.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmptyCall_Factory {
  /**
   * Kept as providers, so resolution happens on each get call, not when the factory is created.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  private EmptyCall_Factory(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Providers are queried left to right. Every call yields a new EmptyCall even though it takes no
   * arguments.
   */
  public EmptyCall get() {
    return newInstance(callRepositoryProvider.get(), currentUserRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static EmptyCall_Factory create(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new EmptyCall_Factory(callRepositoryProvider, currentUserRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * Every parameter has a distinct interface type, so an ordering mistake against the EmptyCall
   * constructor is a compile error rather than a silent swap.
   */
  public static EmptyCall newInstance(ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IIceServerRepository iceServerRepository,
      ICallAcceptRepository callAcceptRepository) {
    return new EmptyCall(callRepository, currentUserRepository, iceServerRepository, callAcceptRepository);
  }
}
