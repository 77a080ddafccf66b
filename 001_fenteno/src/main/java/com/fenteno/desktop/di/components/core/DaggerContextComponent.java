/*
 * Supplies the application context as a component that other components depend on. The builder
 * requires a ContextModule, and the component caches the context produced by the module's provider
 * method, so every getContext() on one instance returns the same object.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.di.modules.utils.ContextModule;
import com.fenteno.desktop.di.modules.utils.ContextModule_ProvideContextFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerContextComponent {
  private DaggerContextComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ContextModule contextModule;

    private Builder() {
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Unlike the other builders, this one has no default module: build() throws
     * IllegalStateException if contextModule was never set.
     */
    public ContextComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      return new ContextComponentImpl(contextModule);
    }
  }

  private static final class ContextComponentImpl implements ContextComponent {
    private final ContextComponentImpl contextComponentImpl = this;

    Provider<IApplicationContext> provideContextProvider;

    ContextComponentImpl(ContextModule contextModuleParam) {

      initialize(contextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ContextModule contextModuleParam) {
      // DoubleCheck calls the module's provider method once, on the first getContext(), and keeps
      // the result.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    }

    @Override
    public IApplicationContext getContext() {
      return provideContextProvider.get();
    }
  }
}
