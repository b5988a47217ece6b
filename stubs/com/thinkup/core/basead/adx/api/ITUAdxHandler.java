package com.thinkup.core.basead.adx.api;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public interface ITUAdxHandler {
}
