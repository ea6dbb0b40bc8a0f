/*
 * Checks TypeUtils' small helpers: varargs builders for maps and lists, and turning bytes into
 * lowercase hex and into Base64 and back. A malformed Base64 string is expected to raise
 * IOException.
 */
package com.tellelio.gaia.android.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Maps, lists, hex and Base64.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeUtilsTest {

    @Test
    public void mapsTakeKeyValuePairsAndAnOddKeyGetsNull() {
        // Arguments are read as key, value pairs in order. The odd trailing "c" still becomes a
        // key, mapped to null, and the LinkedHashMap keeps insertion order.
        LinkedHashMap<String, Object> map = TypeUtils.newMap("a", 1, "b", 2, "c");
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<String>(map.keySet()));
        assertEquals(2, map.get("b"));
        assertTrue(map.containsKey("c"));
        assertNull(map.get("c"));

        assertEquals("v", TypeUtils.newStringMap("k", "v").get("k"));
    }

    @Test
    public void listsHoldTheirArguments() {
        assertEquals(Arrays.asList(1, "x"), TypeUtils.newList(1, "x"));
        ArrayList<String> strings = TypeUtils.newStringList("a", "b");
        assertEquals(Arrays.asList("a", "b"), strings);
    }

    @Test
    public void hexAndBase64() throws IOException {
        byte[] bytes = {0x0f, (byte) 0xa0, 0x00, (byte) 0xff};
        // Each byte gives two lowercase digits, with leading zeros kept: 0x0f gives "0f", and 0xa0
        // gives "a0" rather than a negative value.
        assertEquals("0fa000ff", TypeUtils.byteToHexString(bytes));
        // Four bytes make one full 3-byte group plus one leftover byte, which is why the output
        // ends in two '=' pads.
        assertEquals("D6AA/w==", TypeUtils.byteToBase64(bytes));
        assertArrayEquals(bytes, TypeUtils.base64ToByte("D6AA/w=="));
    }

    @Test(expected = IOException.class)
    public void malformedBase64IsAnIOException() throws IOException {
        // '!' is outside the Base64 alphabet, so decoding must fail with IOException rather than
        // skip the character.
        TypeUtils.base64ToByte("D6A!/w==");
    }
}
