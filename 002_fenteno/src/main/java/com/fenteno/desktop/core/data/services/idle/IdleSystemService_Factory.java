/*
 * Builds IdleSystemService objects for Dagger from seven injected dependencies: the application
 * context, local preferences, the current user and agent repositories, logging, the JNativeHook
 * wrapper and a session lock state provider. The factory keeps one Provider per dependency. get()
 * asks each of them for a value and passes all seven to newInstance, which calls the service
 * constructor directly. Nothing is cached here, so each get() yields a new service.
 */
package com.fenteno.desktop.core.data.services.idle;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IdleSystemService_Factory implements Factory<IdleSystemService> {
  // Providers are stored instead of resolved values, so each dependency is looked up only when
  // get() runs, not when the factory is built.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<JNativeHookWrapper> jNativeHookWrapperProvider;

  private final Provider<ISessionLockStateProvider> sessionLockStateProvider;

  // Reached only through create(). It stores the seven providers as given, with no null checks, so
  // a null provider fails only later, inside get().
  private IdleSystemService_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<ISessionLockStateProvider> sessionLockStateProvider) {
    this.contextProvider = contextProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
    this.jNativeHookWrapperProvider = jNativeHookWrapperProvider;
    this.sessionLockStateProvider = sessionLockStateProvider;
  }

  // Resolves the providers in constructor-parameter order and builds a fresh service. Two calls
  // give two distinct IdleSystemService objects, even if the providers hand back shared
  // dependencies.
  @Override
  public IdleSystemService get() {
    return newInstance(contextProvider.get(), preferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), logServiceProvider.get(), jNativeHookWrapperProvider.get(), sessionLockStateProvider.get());
  }

  // Each call wraps the given providers in a new factory, and separate factories share no state.
  public static IdleSystemService_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ILogService> logServiceProvider,
      Provider<JNativeHookWrapper> jNativeHookWrapperProvider,
      Provider<ISessionLockStateProvider> sessionLockStateProvider) {
    return new IdleSystemService_Factory(contextProvider, preferenceRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, logServiceProvider, jNativeHookWrapperProvider, sessionLockStateProvider);
  }

  // Builds the service directly from values the caller already holds. Every parameter has a
  // distinct type, so the compiler rejects any argument order that does not match the constructor.
  public static IdleSystemService newInstance(IApplicationContext context,
      ILocalPreferenceRepository preferenceRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ILogService logService, JNativeHookWrapper jNativeHookWrapper,
      ISessionLockStateProvider sessionLockStateProvider) {
    return new IdleSystemService(context, preferenceRepository, currentUserRepository, agentRepository, logService, jNativeHookWrapper, sessionLockStateProvider);
  }
}
