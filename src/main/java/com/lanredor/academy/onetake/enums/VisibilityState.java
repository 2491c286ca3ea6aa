/*
 * Three visibility constants; GONE is the default in PanelStateEvent and StateEntityEvent.
 */
package com.lanredor.academy.onetake.enums;

import java.io.Serializable;

public enum VisibilityState implements Serializable{
    GONE,
    VISIBLE,
    SelectUserScreenName
}
