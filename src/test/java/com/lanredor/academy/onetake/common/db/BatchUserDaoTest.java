/*
 * Checks the @mention search over users kept by BatchUserDao. It covers how picked users and
 * followed users are ordered, where a Latin keyword may match compared with a Chinese one, and the
 * sorted search's order by a name's first character.
 */
package com.lanredor.academy.onetake.common.db;

import static org.junit.Assert.assertEquals;

import com.lanredor.academy.onetake.OneTakeTestBase;
import com.lanredor.academy.onetake.common.db.dao.BatchUserDao;
import com.lanredor.academy.onetake.ui.adapter.entities.UserItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The publish screen's @mention list: the users kept by BatchUserDao, searched by name as the
 * user types after "@" (names are kept across the tests of a run, so each test has its own).
 */
public class BatchUserDaoTest extends OneTakeTestBase {

    @Test
    public void aSearchListsPickedUsersNewestFirstThenFollowedOnes() {
        BatchUserDao.saveFollowing("qa_zed", null);
        BatchUserDao.saveFollowing("qa_amy", null);
        // Picked users are added after the followed ones, and the expected list puts them newest
        // first: cat before bob, then zed and amy.
        BatchUserDao.save(new UserItemEntity("", "qa_bob"));
        BatchUserDao.save(new UserItemEntity("", "qa_cat"));
        BatchUserDao.save(new UserItemEntity("", "qa_zed")); // kept already: stays followed
        // xqa contains qa, but not at its start, and is not listed. So a Latin keyword matches
        // from the front of a name, and, since QA finds the qa_ names, without regard to case.
        BatchUserDao.saveFollowing("xqa", null);

        assertEquals(List.of("qa_cat", "qa_bob", "qa_zed", "qa_amy"), names(BatchUserDao.searchUserItems("QA")));
    }

    @Test
    public void aChineseKeywordMatchesAnywhereAndTheSortedSearchPutsDigitsThenOtherScriptsFirst() {
        // 王五 lacks the keyword and drops out, while b小李 matches with 李 mid-name. The sorted order
        // expected is 9李 (a digit), 李a (another script), then A李 and b小李.
        for (String name : new String[]{"b小李", "李a", "9李", "A李", "王五"}) {
            BatchUserDao.saveFollowing(name, null);
        }
        assertEquals(List.of("9李", "李a", "A李", "b小李"), names(BatchUserDao.searchUserItemsSorted("李")));
    }

    /**
     * The expected lists are compared with what getPath returns for each user.
     */
    private static List<String> names(List<UserItemEntity> users) {
        List<String> names = new ArrayList<>();
        for (UserItemEntity user : users) {
            names.add(user.getPath());
        }
        return names;
    }
}
