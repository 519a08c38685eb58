/*
 * Fixes the environment the app runs against to REL.
 */
package com.ixvelor.sfim.config;

public final class AppEnvironment {
    /**
     * 当前环境配置
     */
    public static final EnvironmentTypes.EnvType current = EnvironmentTypes.EnvType.REL;
}
