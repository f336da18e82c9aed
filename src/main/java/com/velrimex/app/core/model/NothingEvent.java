package com.velrimex.app.core.model;

/**
 * Never posted; it gives base classes a @Subscribe method so that EventBus accepts them.
 */
public class NothingEvent {
}
