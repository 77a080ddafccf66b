/*
 * Dagger component that builds the application event dispatcher from three parent components. The
 * builder requires all three and passes them to the implementation, which keeps them and asks them
 * for dependencies each time an AppEventer is requested; nothing is cached here.
 */
package com.fenteno.desktop.di.components.ui;

import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.domain.service.appeventer.AppEventer;
import com.fenteno.desktop.domain.service.appeventer.IAppEventer;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerUIComponent {
  private DaggerUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Setters reject null immediately through checkNotNull; there is no module and no optional
  // input.
  public static final class Builder {
    private UtilsComponent utilsComponent;

    private LogicComponent logicComponent;

    private BaseUIComponent baseUIComponent;

    private Builder() {
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    public UIComponent build() {
      // Each missing component makes build throw an IllegalStateException, so all three setters
      // must be called first.
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
      return new UIComponentImpl(utilsComponent, logicComponent, baseUIComponent);
    }
  }

  private static final class UIComponentImpl implements UIComponent {
    private final LogicComponent logicComponent;

    private final BaseUIComponent baseUIComponent;

    private final UtilsComponent utilsComponent;

    private final UIComponentImpl uIComponentImpl = this;

    UIComponentImpl(UtilsComponent utilsComponentParam,
        LogicComponent logicComponentParam, BaseUIComponent baseUIComponentParam) {
      this.logicComponent = logicComponentParam;
      this.baseUIComponent = baseUIComponentParam;
      this.utilsComponent = utilsComponentParam;
    }

    /**
     * Builds a new AppEventer on every call, taking the event service from the logic component,
     * the DPI listener from the base UI component and the log service from the utils component;
     * any of them returning null triggers a NullPointerException before construction.
     */
    AppEventer appEventer() {
      return new AppEventer(Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()), Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    @Override
    public IAppEventer getAppEventer() {
      return appEventer();
    }
  }
}
