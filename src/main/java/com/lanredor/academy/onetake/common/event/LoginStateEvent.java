package com.lanredor.academy.onetake.common.event;

/**
 * Asks the receivers to check the login state again (OneTakeApp.isLoggedIn()); carries nothing.
 */
public class LoginStateEvent {
}
