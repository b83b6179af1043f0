package app.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J25: the set adds, finds, removes and grows. */
public class OpenHashSetTest {

    @Test
    public void addsFindsRemovesAndGrows() {
        OpenHashSet<String> set = new OpenHashSet<>();
        assertEquals(16, set.getTable().length);

        for (int i = 0; i < 12; i++) {
            assertTrue(set.add("item" + i));
        }
        // 12 of 16 slots reach the 0.75 load factor: the table doubles.
        assertEquals(32, set.getTable().length);
        // Present: a second add finds it.
        assertFalse(set.add("item5"));

        assertTrue(set.remove("item5"));
        assertFalse(set.remove("item5"));
        assertTrue(set.add("item5"));
    }
}
