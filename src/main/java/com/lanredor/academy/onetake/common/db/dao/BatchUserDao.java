/*
 * Keeps and queries the mention users through the db handle shared from DaoBase. Writes go through
 * insertUser, which skips nameless users and swallows failures. Reads turn each BatchUserEntity
 * into a UserItemEntity built from avatarUrl, screenName and gender, with botSrc as the title.
 * Listing and sorted search order rows with sortByName, while searchUserItems instead puts rows
 * whose newAdd equals NEW_ADD_FLAG first, in reverse query order. Both searches build their LIKE
 * argument with toLikePattern, and no method throws: failures give null, an empty list or nothing,
 * depending on the method.
 */
package com.lanredor.academy.onetake.common.db.dao;

import com.lanredor.academy.onetake.common.comparator.NameComparator;
import com.lanredor.academy.onetake.data.entity.BatchUserEntity;
import com.lanredor.academy.onetake.media.StringUtils;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;
import com.d.a.a.c.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The users kept on the device for @mentions (the "batchuser" table): the ones followed and the
 * ones picked for a mention, which are marked newly added. The publish screen's mention list and
 * search read it.
 */
public class BatchUserDao extends DaoBase {

    private static final String TAG = BatchUserDao.class.getSimpleName();

    /**
     * Returns null, not an empty list, when the query throws, because the exception is swallowed
     * and users keeps its initial value; callers must handle null.
     */
    public static List<BatchUserEntity> loadAllUsers() {
        List<BatchUserEntity> users = null;
        try {
            users = db.b(
                            e.a(BatchUserEntity.class)
                    );
        }catch (Exception e){
        }
        return users;
    }

    /**
     * Every kept user, by name; an empty list when there are none or loading failed (the publish
     * screen adds the list as it is).
     */
    public static List<UserItemEntity> loadAllUserItems() {
        List<BatchUserEntity> users = loadAllUsers();
        List<UserItemEntity> userItems = new ArrayList<>();
        if (StringUtils.isNotEmpty(users)) {
            // sortByName builds a new list and leaves out users whose screenName is empty.
            users = sortByName(users);
            for (BatchUserEntity user : users) {
                UserItemEntity userItem = new UserItemEntity(user.avatarUrl, user.screenName, user.gender);
                userItem.setTitle(user.botSrc);
                userItems.add(userItem);
            }
        }
        return userItems;
    }

    /**
     * Keeps a user picked for a mention, marked newly added, so searchUserItems lists it first.
     */
    public static void save(UserItemEntity user) {
        BatchUserEntity entity = new BatchUserEntity();
        // getPath supplies the screenName, which insertUser needs non-empty, getPriority the
        // gender and getTitle the botSrc.
        entity.screenName = user.getPath();
        entity.avatarUrl = user.getAvatarUrl();
        entity.gender = user.getPriority();
        entity.botSrc = user.getTitle();
        entity.newAdd = BatchUserEntity.NEW_ADD_FLAG;
        insertUser(entity);
    }

    /**
     * Keeps a user the device's owner follows (the Follow action of a notification).
     */
    public static void saveFollowing(String screenName, String avatarUrl) {
        // newAdd stays 0 while NEW_ADD_FLAG is 1, so searchUserItems lists these users after the
        // ones picked for a mention; gender and botSrc keep their defaults of 0 and null.
        BatchUserEntity entity = new BatchUserEntity();
        entity.screenName = screenName;
        entity.avatarUrl = avatarUrl;
        insertUser(entity);
    }

    /**
     * screenName is unique: a user kept already stays as it is (the insert fails and is ignored).
     */
    private static void insertUser(BatchUserEntity entity) {
        // A user whose screenName StringUtils reports as empty is dropped without any sign to the
        // caller.
        if (StringUtils.isEmpty(entity.screenName)) {
            return;
        }
        try {
            db.a(entity);
        } catch (Exception e) {
        }
    }

    /**
     * Matches the exact screenName only; returns null when nothing matches or when the lookup or
     * the cast throws.
     */
    public static UserItemEntity findUserByScreenName(String userName){
        try {
            BatchUserEntity user = (BatchUserEntity) db.a(e
                    .a(BatchUserEntity.class)
                    .a("screenName", "=", userName));
            if (StringUtils.isNotEmpty(user)) {
                UserItemEntity userItem = new UserItemEntity(user.avatarUrl, user.screenName, user.gender).withTitle(user.botSrc);
                return userItem ;
            }
        } catch (Exception e) {

        }
        return null ;
    }

    /**
     * Unlike searchUserItemsSorted, this gives an empty list rather than null on failure and does
     * no name sort: picked users come first in reversed query order, and the rest follow in query
     * order.
     */
    public static List<UserItemEntity> searchUserItems(String keyWord) {
        List<UserItemEntity> userItems;
        try {
            List<BatchUserEntity> users = db.b(
                    e.a(BatchUserEntity.class)
                            .a("screenName", "like", toLikePattern(keyWord))
            );
            List<BatchUserEntity> tmpUsers = new ArrayList<>();
            List<UserItemEntity> addUsers = new ArrayList<>();
            userItems = new ArrayList<>();
            if (StringUtils.isNotEmpty(users)) {
                for (BatchUserEntity user : users) {
                    if (user.newAdd == BatchUserEntity.NEW_ADD_FLAG) {
                        tmpUsers.add(user);
                    } else {
                        UserItemEntity userItem = new UserItemEntity(user.avatarUrl,
                                user.screenName, user.gender).withTitle(user.botSrc);
                        addUsers.add(userItem);
                    }
                }

                // newly added users come first, most recent first
                int tmpSize = tmpUsers.size();
                // Example: query order A(new), B, C(new), D gives tmpUsers [A, C] and addUsers [B,
                // D]; this backward walk yields C, A, and then B, D are appended.
                for (int i = tmpSize - 1; i >= 0; i--) {
                    BatchUserEntity user = tmpUsers.get(i);
                    UserItemEntity userItem = new UserItemEntity(user.avatarUrl,
                                user.screenName, user.gender).withTitle(user.botSrc);
                    userItems.add(userItem);
                }
                userItems.addAll(addUsers);
            }
        } catch (Exception e) {
            userItems = new ArrayList<>();
        }
        return userItems;
    }

    /**
     * Matches like searchUserItems, but every result goes through sortByName and newAdd is
     * ignored; returns null, not an empty list, if anything throws.
     */
    public static List<UserItemEntity> searchUserItemsSorted(String keyWord) {
        List<UserItemEntity> userItems = null;
        try {
            List<BatchUserEntity> users = db.b(
                    e.a(BatchUserEntity.class)
                            .a("screenName", "like", toLikePattern(keyWord))
                            .a("screenName",false)
            );
            userItems = new ArrayList<>();
            if (StringUtils.isNotEmpty(users)) {
                users = sortByName(users);
                for (BatchUserEntity user : users) {
                    UserItemEntity userItem = new UserItemEntity(user.avatarUrl, user.screenName, user.gender).withTitle(user.botSrc);
                    userItems.add(userItem);
                }
            }
        } catch (Exception e) {
            userItems = null;
        }
        return userItems;
    }

    /**
     * A keyword with any character in the range containsChinese tests matches anywhere in the
     * name, and any other keyword matches only as a prefix. Example: "jo" gives "jo%"; null or
     * empty gives "".
     */
    public static String toLikePattern(String keyWord) {
        if (StringUtils . isEmpty(keyWord)){
            return "" ;
        }
        return containsChinese(keyWord) ? ("%" + keyWord + "%") : (keyWord + "%");
    }

    public static boolean containsChinese(String strName) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(strName);
        return m.find();
    }

    // Orders users: names starting with a digit, then non-ASCII names, then the rest; each group sorted by name
    public static List<BatchUserEntity> sortByName(List<BatchUserEntity> users) {
        long t1 = System.currentTimeMillis() ;

        List<BatchUserEntity> sortUsers = new ArrayList<>();

        if (StringUtils . isNotEmpty(users)){
            List<BatchUserEntity> numUsers = new ArrayList<>();
            List<BatchUserEntity> specUsers = new ArrayList<>();
            List<BatchUserEntity> engUsers = new ArrayList<>();

            char[] nameChars;
            for (BatchUserEntity user : users){
                // Lowercasing only picks the group; each group is then ordered by NameComparator
                // on the entities themselves. A null screenName throws here, and an empty one
                // falls into no group and is dropped.
                nameChars = user.screenName.toLowerCase().toCharArray() ;
                if (nameChars.length > 0){
                    // The bounds '/' and ':' enclose exactly '0' to '9'. Example: "7ate" goes to
                    // numUsers, "émile" (code 233, above 128) to specUsers and "bob" to engUsers,
                    // so the output is 7ate, émile, bob.
                    if ((('/' < nameChars[0]) && (nameChars[0] < ':'))){
                        numUsers.add(user) ;
                    }else if (nameChars[0] > 128){
                        specUsers.add(user) ;
                    }else{
                        engUsers.add(user) ;
                    }
                }
            }

            int size = numUsers.size() ;
            if (size > 0){
                BatchUserEntity[] tempUsers = new BatchUserEntity[size] ;
                int index = 0 ;
                for (BatchUserEntity user : numUsers){
                    tempUsers[index] = user ;
                    index ++ ;
                }
                // Arrays.sort with a comparator is stable, so names that NameComparator treats as
                // equal keep their query order.
                Arrays.sort(tempUsers, new NameComparator());
                Collections.addAll(sortUsers, tempUsers) ;
            }

            size = specUsers.size() ;
            if (size > 0){
                BatchUserEntity[] tempUsers = new BatchUserEntity[size] ;
                int index = 0 ;
                for (BatchUserEntity user : specUsers){
                    tempUsers[index] = user ;
                    index ++ ;
                }
                Arrays.sort(tempUsers, new NameComparator());
                Collections.addAll(sortUsers, tempUsers) ;
            }

            size = engUsers.size() ;
            if (size > 0){
                BatchUserEntity[] tempUsers = new BatchUserEntity[size] ;
                int index = 0 ;
                for (BatchUserEntity user : engUsers){
                    tempUsers[index] = user ;
                    index ++ ;
                }
                Arrays.sort(tempUsers, new NameComparator());
                Collections.addAll(sortUsers, tempUsers) ;
            }
        }

        // An input that StringUtils reports as empty gives an empty list, and the input list
        // itself is never modified.
        return sortUsers;
    }
}
