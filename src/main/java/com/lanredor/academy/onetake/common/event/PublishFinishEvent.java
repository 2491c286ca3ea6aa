package com.lanredor.academy.onetake.common.event;

/**
 * The publish screen has handed its story over and closes; the upload goes on without it.
 */
public class PublishFinishEvent {
}
