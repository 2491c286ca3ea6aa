/*
 * Fetches two paged lists for a tag name, page and cursor: the publish tags themselves, and the
 * users under a tag. The users are wrapped as UserItemEntity rows, and their avatars are handed to
 * a prefetcher. Each network callback, success or error, posts its work to the main looper, so
 * parsing, entity building and every responseCallback call run on the main thread. A parse failure
 * goes to onError through the parser's listener and ends the posted task before onSuccess. The
 * last two onSuccess arguments are a cursor for the next request and a flag that is true when that
 * cursor is -1.
 */
package com.lanredor.academy.onetake.controller;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.bean.tag.PublishTagBean;
import com.lanredor.academy.onetake.bean.user.UserBean;
import com.lanredor.academy.onetake.common.callback.ResponseCallback;
import com.lanredor.academy.onetake.common.log.AppLogger;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.fresco.ImagePrefetcher;
import com.lanredor.academy.onetake.network.request.JsonResponseCallback;
import com.lanredor.academy.onetake.network.request.TagRequests;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublishTagApi {

    /**
     * Passes name, page and cursorId unchanged to TagRequests.requestPublishTags.
     */
    public static void fetchPublishTags(String name, int page, long cursorId, ResponseCallback<List<PublishTagBean>> responseCallback) {
        TagRequests.requestPublishTags(name, page, cursorId, new JsonResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Logs the request parameters and the raw response under the "tagdebug" tag on the
                // network callback's thread, before switching threads.
                AppLogger.warn("tagdebug", name + "=name=" + page + "=page=" + cursorId + "=curson_id");
                AppLogger.warn("tagdebug", jsonArray.toString() + "jsonArray");
                // Parsing happens inside the posted task, so it also runs on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The flag is a single-element array because the listener lambda can only
                    // capture effectively final locals.
                    final boolean[] parseFailed = {false};
                    List<PublishTagBean> publishTags = PublishTagBean.parseList(jsonArray.toString(), () -> {
                        parseFailed[0] = true;
                        if (responseCallback != null) {
                            responseCallback.onError(new VolleyError());
                        }
                    });
                    // Stops here after a parse failure, so the caller does not also receive
                    // onSuccess.
                    if (parseFailed[0]) {
                        return;
                    }
                    // The empty case and the non-empty case both leave nextCursorId at -1, so
                    // onSuccess always receives -1 and true for its last two arguments.
                    long nextCursorId = -1;
                    if (StringUtils.isNotEmpty(publishTags)) {
                        nextCursorId = -1;
                    }
                    if (responseCallback != null) {
                        // A parse error calls onError through the listener, and onSuccess is then
                        // not called.
                        responseCallback.onSuccess(publishTags, jsonArray.toString(), nextCursorId, nextCursorId == -1);
                    }
                });
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Error paths also post to the main looper, keeping every callback call on the
                // main thread; super.onError runs first, on the calling thread.
                super.onError(volleyError);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (responseCallback != null) {
                        responseCallback.onError(volleyError);
                    }
                });
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (responseCallback != null) {
                        responseCallback.onError(errorBean);
                    }
                });
            }
        });
    }

    /**
     * Builds one UserItemEntity per parsed UserBean and reports the cursor of the last user for
     * paging; the request parameters pass unchanged to TagRequests.requestTagUsers.
     */
    public static void fetchTags(String name, int page, long cursorId, ResponseCallback<List<UserItemEntity>> responseCallback) {
        TagRequests.requestTagUsers(name, page, cursorId, new JsonResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    final boolean[] parseFailed = {false};
                    List<UserBean> users = UserBean.parseList(jsonArray.toString(), () -> {
                        parseFailed[0] = true;
                        if (responseCallback != null) {
                            responseCallback.onError(new VolleyError());
                        }
                    });
                    if (parseFailed[0]) {
                        return;
                    }
                    List<UserItemEntity> entities = new ArrayList<>();
                    long lastCursorId;
                    // When StringUtils.isNotEmpty rejects the user list, the caller gets an empty
                    // entity list, cursor -1 and a flag of true.
                    if (StringUtils.isNotEmpty(users)) {
                        lastCursorId = -1L;
                        for (UserBean userBean : users) {
                            // followed is stored as 1 or 0, and the full UserBean is also attached
                            // to the entity through setUser.
                            UserItemEntity entity = new UserItemEntity(userBean.screenName, userBean.avatarUrl,
                                    userBean.signature, userBean.id, userBean.cursorId, userBean.followed ? 1 : 0, userBean.relation);
                            entity.setUser(userBean);
                            entities.add(entity);
                            // the last user's cursor pages the next request
                            lastCursorId = userBean.cursorId;
                        }
                        if (StringUtils.isNotEmpty(entities)) {
                            for (UserItemEntity entity : entities) {
                                // Hands each avatar URL to ImagePrefetcher.prefetch, only after
                                // all entities have been built.
                                ImagePrefetcher.prefetch(entity.getAvatarUrl());
                            }
                        }
                    } else {
                        lastCursorId = -1L;
                    }
                    if (responseCallback != null) {
                        // With users whose cursorIds are 10 and 20, lastCursorId ends as 20 and
                        // the flag is false. The flag is true only when the last user's cursorId
                        // is -1 or no users were accepted.
                        responseCallback.onSuccess(entities, jsonArray.toString(), lastCursorId, lastCursorId == -1L);
                    }
                });
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Posts to the main looper in the same way as fetchPublishTags, for both error
                // overloads.
                super.onError(volleyError);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (responseCallback != null) {
                        responseCallback.onError(volleyError);
                    }
                });
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (responseCallback != null) {
                        responseCallback.onError(errorBean);
                    }
                });
            }
        });
    }
}
