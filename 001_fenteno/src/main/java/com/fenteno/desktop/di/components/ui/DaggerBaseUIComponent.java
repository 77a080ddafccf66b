/*
 * Wires the base UI services (CSS property loader, screen DPI change listener, emoji controller
 * and emoji decoder) into a Dagger component. The Builder collects four required parent components
 * and an optional provider module, and build hands them to the implementation. The
 * implementation's initialize method links the providers in dependency order. Each exposed getter
 * reads through a DoubleCheck wrapper, so within one built component the first call creates the
 * object and later calls return that same instance. The emoji decoder is fed the cached controller
 * provider, so it shares the controller that getEmojiController returns.
 */
package com.fenteno.desktop.di.components.ui;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.modules.ui.BaseUiProviderModule;
import com.fenteno.desktop.di.modules.ui.BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.emoji.EmojiController;
import com.fenteno.desktop.emoji.EmojiController_Factory;
import com.fenteno.desktop.emoji.EmojiDecoder;
import com.fenteno.desktop.emoji.EmojiDecoder_Factory;
import com.fenteno.desktop.emoji.EmojiPreferenceInteractor;
import com.fenteno.desktop.emoji.EmojiReplacingRuleSet_Factory;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.style.CssPropertyLoader_Factory;
import com.fenteno.desktop.style.ICssPropertyLoader;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point only: the constructor is private and the type holds no state, so components are
 * obtained through builder().
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerBaseUIComponent {
  private DaggerBaseUIComponent() {
  }

  // Returns a new Builder on every call, so separate builds never share setter state.
  public static Builder builder() {
    return new Builder();
  }

  // Each setter rejects null at once through checkNotNull, which throws a NullPointerException,
  // and calling a setter again replaces the earlier value.
  public static final class Builder {
    private BaseUiProviderModule baseUiProviderModule;

    private ContextComponent contextComponent;

    private LogicComponent logicComponent;

    private AppCoreComponent appCoreComponent;

    private UtilsComponent utilsComponent;

    private Builder() {
    }

    public Builder baseUiProviderModule(BaseUiProviderModule baseUiProviderModule) {
      this.baseUiProviderModule = Preconditions.checkNotNull(baseUiProviderModule);
      return this;
    }

    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public BaseUIComponent build() {
      // The provider module is the only optional input: when it was not set, a default instance is
      // created here, while the four components below have no fallback.
      if (baseUiProviderModule == null) {
        this.baseUiProviderModule = new BaseUiProviderModule();
      }
      // checkBuilderRequirement throws an IllegalStateException naming the class when its setter
      // was never called, so all four components must be supplied before build succeeds.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      // Every build call creates a new implementation with its own DoubleCheck caches, so objects
      // cached by one built component are not shared with another.
      return new BaseUIComponentImpl(baseUiProviderModule, contextComponent, logicComponent, appCoreComponent, utilsComponent);
    }
  }

  private static final class BaseUIComponentImpl implements BaseUIComponent {
    private final BaseUIComponentImpl baseUIComponentImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so the first get builds the loader and every later get
     * returns it.
     */
    Provider<ICssPropertyLoader> bindCssPropertyLoaderProvider;

    /**
     * Adapter onto the context component, which is asked again on each get and is not cached here.
     */
    Provider<IApplicationContext> getContextProvider;

    Provider<IScreenDpiChangeListener> provideScreenDpiChangeListenerProvider;

    Provider<EmojiPreferenceInteractor> getEmojiPreferenceInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    /**
     * Unscoped factory: each get on it builds a new EmojiController; single-instance behaviour
     * comes only from the wrapper in the next field.
     */
    Provider<EmojiController> emojiControllerProvider;

    Provider<IEmojiController> bindEmojiControllerProvider;

    Provider<EmojiDecoder> emojiDecoderProvider;

    Provider<IEmojiDecoder> bindEmojiDecoderProvider;

    BaseUIComponentImpl(BaseUiProviderModule baseUiProviderModuleParam,
        ContextComponent contextComponentParam, LogicComponent logicComponentParam,
        AppCoreComponent appCoreComponentParam, UtilsComponent utilsComponentParam) {

      initialize(baseUiProviderModuleParam, contextComponentParam, logicComponentParam, appCoreComponentParam, utilsComponentParam);

    }

    private void initialize(final BaseUiProviderModule baseUiProviderModuleParam,
        final ContextComponent contextComponentParam, final LogicComponent logicComponentParam,
        final AppCoreComponent appCoreComponentParam, final UtilsComponent utilsComponentParam) {
      // Fields are assigned in dependency order: a provider read by a later line while still
      // unassigned would be passed on as null and fail only when get is first called.
      this.bindCssPropertyLoaderProvider = DoubleCheck.provider((Provider) CssPropertyLoader_Factory.create());
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      // Needs getContextProvider from the line above; the listener is built once and cached by
      // DoubleCheck.
      this.provideScreenDpiChangeListenerProvider = DoubleCheck.provider(BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory.create(baseUiProviderModuleParam, getContextProvider));
      this.getEmojiPreferenceInteractorProvider = new GetEmojiPreferenceInteractorProvider(logicComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      this.emojiControllerProvider = EmojiController_Factory.create(getEmojiPreferenceInteractorProvider, getLogServiceProvider);
      // The raw cast lets the concrete-controller factory be stored as a provider of the
      // interface; DoubleCheck makes getEmojiController return one instance.
      this.bindEmojiControllerProvider = DoubleCheck.provider((Provider) emojiControllerProvider);
      // Uses the cached controller provider rather than the unscoped factory, so the decoder and
      // getEmojiController see the same controller.
      this.emojiDecoderProvider = EmojiDecoder_Factory.create(EmojiReplacingRuleSet_Factory.create(), bindEmojiControllerProvider, getLogServiceProvider);
      this.bindEmojiDecoderProvider = DoubleCheck.provider((Provider) emojiDecoderProvider);
    }

    @Override
    public ICssPropertyLoader getCssPropertyLoader() {
      return bindCssPropertyLoaderProvider.get();
    }

    @Override
    public IScreenDpiChangeListener getScreenDpiChangeListener() {
      return provideScreenDpiChangeListenerProvider.get();
    }

    @Override
    public IEmojiController getEmojiController() {
      return bindEmojiControllerProvider.get();
    }

    @Override
    public IEmojiDecoder getEmojiDecoder() {
      return bindEmojiDecoderProvider.get();
    }

    /**
     * Adapts a component accessor to Provider; checkNotNullFromComponent throws a
     * NullPointerException when the component returns null instead of passing it on.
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

    /**
     * Fetches the interactor from the logic component on every get, with the same null check as
     * the context adapter.
     */
    private static final class GetEmojiPreferenceInteractorProvider implements Provider<EmojiPreferenceInteractor> {
      private final LogicComponent logicComponent;

      GetEmojiPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public EmojiPreferenceInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getEmojiPreferenceInteractor());
      }
    }

    /**
     * Fetches the log service from the utils component on every get; both emoji factories share
     * this one adapter.
     */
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
