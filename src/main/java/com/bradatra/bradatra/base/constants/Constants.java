/*
 * Holds shared string constants read elsewhere: a base address, a config key, a service number and
 * a link scheme.
 */
package com.bradatra.bradatra.base.constants;

public class Constants {
    public static final String BASE_URL = "https://seafood.app.example/";
    public static final String SP_CONFIG = "SP_CONFIG";
    public static final String SERVICE_NUMBER = "4001234567";

    public static final String SCHEME = "exampleappseafood://app.example.seafood/";

}
