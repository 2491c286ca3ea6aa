package com.lanredor.academy.onetake.location;

import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;

/**
 * The name the publish screen first gave the @mention store; it is BatchUserDao, which the callers
 * use.
 */
public class FollowingStore extends BatchUserDao {
}
