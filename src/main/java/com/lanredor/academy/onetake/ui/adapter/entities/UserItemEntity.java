package com.lanredor.academy.onetake.ui.adapter.entities;

import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.media.IdUtils;
import com.lanredor.academy.onetake.media.StringUtils;

import java.io.Serializable;

/**
 * Equality depends only on path; uniqueKey gets a new suffix on every construction, so two
 * entities built from the same key still get different keys.
 */
public class UserItemEntity implements Serializable {
    private String title;
    private String uniqueKey;
    private String path;
    private boolean visible;
    private int priority;
    private UserBean user;
    public boolean selected;
    public String label;
    public int count;
    public int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        // A null path makes this entity equal to nothing. The constructors turn a null path into
        // "", so that only happens on deserialized objects. hashCode is not overridden.
        if (path == null) {
            return false;
        }
        if (o instanceof UserItemEntity) {
            return path.equals(((UserItemEntity) o).path);
        }
        return false;
    }

    public UserItemEntity(String uniqueKey, String path) {
        // Defaults to visible with priority 0.
        this(uniqueKey, path, true, 0);
    }

    public UserItemEntity(String uniqueKey, String path, int priority) {
        this(uniqueKey, path, true, priority);
    }

    /**
     * Sets the title and returns the same instance, so it can be chained right after the
     * constructor.
     */
    public UserItemEntity withTitle(String title) {
        this.setTitle(title);
        return this;
    }

    public UserItemEntity(String uniqueKey, String path, boolean visible, int priority) {
        //使得每次生成的都是一个新的key
        this.uniqueKey = StringUtils.isEmpty(uniqueKey) ? "" : uniqueKey + IdUtils.generateId();
        // A null or empty path is stored as "", so getPath never returns null for objects built
        // here.
        this.path = StringUtils.isEmpty(path) ? "" : path;
        this.visible = visible;
        this.priority = priority;
    }

    public UserItemEntity(String uniqueKey, String path, boolean visible, int priority, int count, int index, boolean selected) {
        this.uniqueKey = StringUtils.isEmpty(uniqueKey) ? "" : uniqueKey + IdUtils.generateId();
        // label keeps the raw key as passed, without the generated suffix, and it may be null.
        this.label=uniqueKey;
        this.path = StringUtils.isEmpty(path) ? "" : path;
        this.visible = visible;
        this.priority = priority;
        this.count=count;
        this.index=index;
        this.selected=selected;
    }

    /**
     * A user from a user search: the screen name is the path, the avatar url the key (kept as the
     * label too), and a followed user is visible. The rest is read from the user bean set with it.
     */
    public UserItemEntity(String screenName, String avatar, String description, long id, long cursorId, int following, int relation) {
        this(avatar, screenName, following == 1, 0);
        this.label = avatar;
    }

    /**
     * The avatar url as given, without the key's suffix; null for a user not made from a search.
     */
    public String getAvatarUrl() {
        return label;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getPath() {
        return path;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPriority() {
        return priority;
    }
}
