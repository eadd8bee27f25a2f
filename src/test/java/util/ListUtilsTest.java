package util;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lists that the server left out (null) count as empty. */
public class ListUtilsTest {

    @Test
    public void nullCountsAsEmpty() {
        assertTrue(ListUtils.isEmpty(null));
        assertTrue(ListUtils.isEmpty(Collections.emptyList()));
        assertFalse(ListUtils.isEmpty(Arrays.asList("a")));
        assertEquals(0, ListUtils.getSize(null));
        assertEquals("[a,b]", ListUtils.join(Arrays.asList("a", "b")));
        assertEquals("[]", ListUtils.join(null));
    }
}
