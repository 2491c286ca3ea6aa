/*
 * Three constants naming where a user entry came from, in declared order.
 */
package com.lanredor.academy.onetake.enums;

import java.io.Serializable;

public enum UserSourceType implements Serializable{
    SearchUser,
    RecommendUser,
    MentionUser
}
