/*
 * Lists the three environment types, each with a one-letter code.
 */
package com.ixvelor.sfim.config;

public final class EnvironmentTypes {
    public enum EnvType {
        TEST("t"),
        PRE_REL("p"),
        REL("r");

        String code;

        private EnvType(String code) {
            this.code = code;
        }
    }
}
