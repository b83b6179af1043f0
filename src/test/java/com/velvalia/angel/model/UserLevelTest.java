/*
 * Runs a table of level-and-points cases through User.setUserLevelAndNotifyIfItChanged. Each case
 * checks both the returned flag and the level written to the signed-in user's record.
 */
package com.velvalia.angel.model;

import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserLevelTest {

    /** Level from points against the remote thresholds (500, 2000, 5000, 10000): flag and saved level. */
    @Test
    public void levelFollowsPointsAndOnlyARiseIsALevelUp() {
        String uid = TestSupport.signUp("levels@example.com").getUid();
        Object[][] cases = {
                // level before, points, level up?, level after
                {null, 499, false, 1}, {null, 500, true, 2}, {2, 1999, false, 2}, {2, 2000, true, 3},
                {3, 9999, true, 4}, {4, 10000, true, 5}, {5, 100, false, 1}, {1, null, false, 1}};
        // Each case uses a fresh User, so only its own level and points count. For example, level
        // 3 with 9999 points becomes level 4 and counts as a rise, while level 5 with 100 points
        // drops to level 1 without the flag.
        for (Object[] k : cases) {
            User u = new User();
            u.level = (Integer) k[0];
            u.points = (Integer) k[1];
            // The label names the failing case in the assertion message.
            String label = k[0] + "/" + k[1];
            assertEquals(label, k[2], u.setUserLevelAndNotifyIfItChanged());
            TestSupport.idle();
            assertEquals(label, ((Integer) k[3]).longValue(), ((Number) TestSupport.read("users/" + uid + "/level")).longValue());
        }
    }
}
