package com.applovin.sdk;

/** Stand-in for the AppLovin MAX SDK (Maven Central serves none with the context-free calls the code makes). */
public class AppLovinSdkConfiguration {
}
