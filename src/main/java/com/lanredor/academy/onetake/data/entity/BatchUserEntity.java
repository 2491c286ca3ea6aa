/*
 * One row of the mention user table that BatchUserDao reads and writes; screenName is the key it
 * looks users up by.
 */
package com.lanredor.academy.onetake.data.entity;

import com.d.a.a.a.h;
import com.d.a.a.a.j;

@h(a = "batchuser")
public class BatchUserEntity extends EntityBase {

    /**
     * A newAdd equal to this value marks a user picked for a mention.
     */
    public static int NEW_ADD_FLAG = 1;

    @j
    @com.d.a.a.a.b_2(a = "screenName")
    public String screenName;
    @com.d.a.a.a.b_2(a = "namePingyin")
    public String namePinyin;
    @com.d.a.a.a.b_2(a = "avatarUrl")
    public String avatarUrl;
    @com.d.a.a.a.b_2(a = "gender")
    public int gender;
    @com.d.a.a.a.b_2(a = "newAdd")
    public int newAdd;
    @com.d.a.a.a.b_2(a = "botSrc")
    public String botSrc;
}
