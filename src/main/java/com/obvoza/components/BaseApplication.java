package com.obvoza.components;

import android.app.Application;

import com.gallarix.core.common.utils.Preconditions;

import sbm.app.di.AppComponent;
import sbm.app.di.AppComponentFactory;
import sbm.shared.core.di.modules.ApplicationModule;

public abstract class BaseApplication extends Application {
	private AppComponent sbmComponent;

	/**
	 * Must run before getSbmComponent. Until then the component is null.
	 */
	protected void buildComponent(ApplicationModule applicationModule) {
		AppComponent.Builder builder = AppComponentFactory.builder();
		builder.module(applicationModule);
		sbmComponent = builder.build();
	}

	public AppComponent getSbmComponent() {
		// Checked so a call before buildComponent fails here instead of handing out null.
		return Preconditions.checkNotNull(sbmComponent, "sbmComponent");
	}
}
