package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves. */
public class TUCustomContentResult {
}
