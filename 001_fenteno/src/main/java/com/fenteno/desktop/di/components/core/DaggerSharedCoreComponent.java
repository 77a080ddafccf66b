package com.fenteno.desktop.di.components.core;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.image.IImageRepository;
import com.fenteno.desktop.core.data.services.api.ApiService;
import com.fenteno.desktop.di.modules.utils.ImageLoaderModule;
import com.fenteno.desktop.di.modules.utils.ImageLoaderModule_ProvideImageLoaderFactory;
import com.fenteno.desktop.di.modules.utils.ImageLoaderModule_ProvideImageRepositoryFactory;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds SharedCoreComponent from one ImageLoaderModule and four parent components. Only the image
 * loader is exposed.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSharedCoreComponent {
  private DaggerSharedCoreComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ImageLoaderModule imageLoaderModule;

    private ContextComponent contextComponent;

    private NetworkCoreComponent networkCoreComponent;

    private UtilsComponent utilsComponent;

    private ApiCoreComponent apiCoreComponent;

    private Builder() {
    }

    /**
     * Each setter rejects null at once with NullPointerException. Calling a setter twice keeps the
     * last value.
     */
    public Builder imageLoaderModule(ImageLoaderModule imageLoaderModule) {
      this.imageLoaderModule = Preconditions.checkNotNull(imageLoaderModule);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder networkCoreComponent(NetworkCoreComponent networkCoreComponent) {
      this.networkCoreComponent = Preconditions.checkNotNull(networkCoreComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder apiCoreComponent(ApiCoreComponent apiCoreComponent) {
      this.apiCoreComponent = Preconditions.checkNotNull(apiCoreComponent);
      return this;
    }

    /**
     * ImageLoaderModule is optional and gets a default instance. The four components must all be
     * set, or build throws IllegalStateException.
     */
    public SharedCoreComponent build() {
      if (imageLoaderModule == null) {
        this.imageLoaderModule = new ImageLoaderModule();
      }
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(networkCoreComponent, NetworkCoreComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(apiCoreComponent, ApiCoreComponent.class);
      return new SharedCoreComponentImpl(imageLoaderModule, contextComponent, networkCoreComponent, utilsComponent, apiCoreComponent);
    }
  }

  private static final class SharedCoreComponentImpl implements SharedCoreComponent {
    private final SharedCoreComponentImpl sharedCoreComponentImpl = this;

    Provider<ApiService> getApiServiceProvider;

    Provider<IImageRepository> provideImageRepositoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IImageLoader> provideImageLoaderProvider;

    SharedCoreComponentImpl(ImageLoaderModule imageLoaderModuleParam,
        ContextComponent contextComponentParam, NetworkCoreComponent networkCoreComponentParam,
        UtilsComponent utilsComponentParam, ApiCoreComponent apiCoreComponentParam) {
      initialize(imageLoaderModuleParam, contextComponentParam, networkCoreComponentParam, utilsComponentParam, apiCoreComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ImageLoaderModule imageLoaderModuleParam,
        final ContextComponent contextComponentParam,
        final NetworkCoreComponent networkCoreComponentParam,
        final UtilsComponent utilsComponentParam, final ApiCoreComponent apiCoreComponentParam) {
      // This is assigned first because the factories below read these provider fields when they
      // are created. Moving this line later would pass null into them.
      this.getApiServiceProvider = new GetApiServiceProvider(apiCoreComponentParam);
      // DoubleCheck caches the first result, so one image repository exists per component.
      // ApiService is fetched from apiCoreComponent only when that repository is first built.
      this.provideImageRepositoryProvider = DoubleCheck.provider(ImageLoaderModule_ProvideImageRepositoryFactory.create(imageLoaderModuleParam, getApiServiceProvider));
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // The image loader is also created once, on the first getImageLoader call. It is built from
      // the cached repository plus the context and log service taken from the other components.
      this.provideImageLoaderProvider = DoubleCheck.provider(ImageLoaderModule_ProvideImageLoaderFactory.create(imageLoaderModuleParam, provideImageRepositoryProvider, getContextProvider, getLogServiceProvider));
    }

    @Override
    public IImageLoader getImageLoader() {
      return provideImageLoaderProvider.get();
    }

    private static final class GetApiServiceProvider implements Provider<ApiService> {
      private final ApiCoreComponent apiCoreComponent;

      GetApiServiceProvider(ApiCoreComponent apiCoreComponent) {
        this.apiCoreComponent = apiCoreComponent;
      }

      @Override
      public ApiService get() {
        // If apiCoreComponent returns null, this fails with NullPointerException on every get
        // instead of handing null to the repository.
        return Preconditions.checkNotNullFromComponent(apiCoreComponent.getApiService());
      }
    }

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

    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }
  }
}
