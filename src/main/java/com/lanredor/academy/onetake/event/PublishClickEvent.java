/*
 * No members at all; the instance serves purely as a typed notice.
 */
package com.lanredor.academy.onetake.event;

public class PublishClickEvent {
}
