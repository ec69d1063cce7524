/*
 * Hilt entry point installed in the application component, through which the generated component
 * injects MyApplication.
 */
package com.sm.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ApplicationComponent;

/**
 * 注入入口：MyApplication_HiltComponents.ApplicationC 实现此接口。
 */
@InstallIn(ApplicationComponent.class)
public interface MyApplication_GeneratedInjector {
    void injectMyApplication(MyApplication myApplication);
}
