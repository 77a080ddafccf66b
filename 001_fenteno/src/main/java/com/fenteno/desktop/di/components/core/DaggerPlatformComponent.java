/*
 * Wires the platform component from two supplied components: UtilsComponent gives the log service
 * and ContextComponent the application context. Both must be set on the builder before build().
 * The implementation wraps each in an adapter provider and passes both to the
 * AgentProcessController factory. It memoizes the result, so getAgentProcessController returns one
 * controller per component, typed as IAgentProcessController.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.platform.fileprocess.AgentProcessController;
import com.fenteno.desktop.platform.fileprocess.AgentProcessController_Factory;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerPlatformComponent {
  private DaggerPlatformComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private UtilsComponent utilsComponent;

    private ContextComponent contextComponent;

    private Builder() {
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      // checkNotNull rejects null at once; a component that was never set is caught later, in
      // build().
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public PlatformComponent build() {
      // checkBuilderRequirement throws IllegalStateException when that component was never given.
      // Both setters must therefore be called before build(), because, unlike modules, components
      // get no default.
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      return new PlatformComponentImpl(utilsComponent, contextComponent);
    }
  }

  private static final class PlatformComponentImpl implements PlatformComponent {
    private final PlatformComponentImpl platformComponentImpl = this;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<AgentProcessController> agentProcessControllerProvider;

    Provider<IAgentProcessController> bindAgentProcessControllerProvider;

    PlatformComponentImpl(UtilsComponent utilsComponentParam,
        ContextComponent contextComponentParam) {

      initialize(utilsComponentParam, contextComponentParam);

    }

    private void initialize(final UtilsComponent utilsComponentParam,
        final ContextComponent contextComponentParam) {
      // Order matters: the two adapters must exist before the controller factory is created.
      // create() captures the provider references current at that moment, so a field still null
      // here would be captured as null.
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.agentProcessControllerProvider = AgentProcessController_Factory.create(getContextProvider, getLogServiceProvider);
      // The raw cast lets the memoized provider of the concrete AgentProcessController serve the
      // IAgentProcessController binding. The first get() constructs the controller and later calls
      // return the same object.
      this.bindAgentProcessControllerProvider = DoubleCheck.provider((Provider) agentProcessControllerProvider);
    }

    @Override
    public IAgentProcessController getAgentProcessController() {
      return bindAgentProcessControllerProvider.get();
    }

    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        // Queries the context component on every get() rather than caching. A null from
        // getContext() raises NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        // Same rule for the log service: fetched fresh on each get(), with null rejected by a
        // NullPointerException.
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }
  }
}
