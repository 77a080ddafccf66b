/*
 * Exposes a single DatabaseService built from the application context. The builder takes an
 * optional DatabaseModule and a required ContextComponent. The impl adapts that component into a
 * context provider and passes it to the module's provider method, whose result is cached. The app
 * core component reads this service through databaseService(), so its users receive one instance
 * per DatabaseCoreComponent.
 */
package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.database.DatabaseService;
import com.fenteno.desktop.di.modules.service.DatabaseModule;
import com.fenteno.desktop.di.modules.service.DatabaseModule_ProvideDatabaseServiceFactory;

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
public final class DaggerDatabaseCoreComponent {
  private DaggerDatabaseCoreComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private ContextComponent contextComponent;

    private Builder() {
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    /**
     * A missing DatabaseModule is replaced by a new default instance, while a missing
     * ContextComponent makes build() throw IllegalStateException. Each build() call yields a
     * separate component with its own cached database service.
     */
    public DatabaseCoreComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      return new DatabaseCoreComponentImpl(databaseModule, contextComponent);
    }
  }

  private static final class DatabaseCoreComponentImpl implements DatabaseCoreComponent {
    private final DatabaseCoreComponentImpl databaseCoreComponentImpl = this;

    Provider<IApplicationContext> getContextProvider;

    Provider<DatabaseService> provideDatabaseServiceProvider;

    DatabaseCoreComponentImpl(DatabaseModule databaseModuleParam,
        ContextComponent contextComponentParam) {

      initialize(databaseModuleParam, contextComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DatabaseModule databaseModuleParam,
        final ContextComponent contextComponentParam) {
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      // Receives the context adapter, not the context itself. The DatabaseService is created on
      // the first databaseService() call, and the same instance is returned afterwards.
      this.provideDatabaseServiceProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseServiceFactory.create(databaseModuleParam, getContextProvider));
    }

    @Override
    public DatabaseService databaseService() {
      return provideDatabaseServiceProvider.get();
    }

    /**
     * Forwards each get() to the context component and throws NullPointerException if that returns
     * null.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }
  }
}
