/*
 * Builds EmptyCall objects from five collaborators supplied by Dagger providers, with no
 * caller-supplied values at all. create stores the providers, get resolves them and passes them to
 * newInstance, and newInstance calls the EmptyCall constructor. Because nothing varies per call,
 * every EmptyCall differs only in which collaborator instances the providers return.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier value is recorded for the factory's product.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EmptyCall_Factory {
  /**
   * Providers, not instances, so each repository is looked up afresh at every get.
   */
  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IIceServerRepository> iceServerRepositoryProvider;

  private final Provider<ICallAcceptRepository> callAcceptRepositoryProvider;

  /**
   * Private, so a factory exists only through create. A null provider is stored as is and fails on
   * first use.
   */
  private EmptyCall_Factory(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    this.callRepositoryProvider = callRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.iceServerRepositoryProvider = iceServerRepositoryProvider;
    this.callAcceptRepositoryProvider = callAcceptRepositoryProvider;
  }

  /**
   * Takes no arguments. It resolves the five providers in field order and hands them straight to
   * newInstance, so two calls produce two separate EmptyCall objects.
   */
  public EmptyCall get() {
    return newInstance(callRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), iceServerRepositoryProvider.get(), callAcceptRepositoryProvider.get());
  }

  public static EmptyCall_Factory create(Provider<ICallRepository> callRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IIceServerRepository> iceServerRepositoryProvider,
      Provider<ICallAcceptRepository> callAcceptRepositoryProvider) {
    return new EmptyCall_Factory(callRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, iceServerRepositoryProvider, callAcceptRepositoryProvider);
  }

  /**
   * The only way to build an EmptyCall here without providers. Every argument is a distinct
   * interface type, so a misordered call fails to compile.
   */
  public static EmptyCall newInstance(ICallRepository callRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IIceServerRepository iceServerRepository, ICallAcceptRepository callAcceptRepository) {
    // A new EmptyCall is created on each call.
    return new EmptyCall(callRepository, currentUserRepository, agentRepository, iceServerRepository, callAcceptRepository);
  }
}
