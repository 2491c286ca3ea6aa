package com.lanredor.academy.onetake.common.event;

/**
 * The publish screen starts publishing a story: its PublishStoryEvent follows.
 */
public class PublishStartEvent {
}
