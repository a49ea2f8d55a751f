/*
 * Checks LangUtils' quiet number parsing, null defaults, emptiness checks and JSON string lookup,
 * plus Funx.match's first-match-wins rule, as plain JUnit tests.
 */
package com.calravel.commons.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.commons.funx.Funx;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class LangUtilsTest {

    @Test
    public void quietParsingAndDefaults() {
        assertEquals(Integer.valueOf(-12), LangUtils.parseIntegerQuietly("-12"));
        // A trailing letter makes the whole parse fail, rather than yielding the leading 12.
        assertNull(LangUtils.parseIntegerQuietly("12s"));
        assertNull(LangUtils.parseIntegerQuietly(""));
        assertEquals(7, LangUtils.parseIntQuietly("x", 7));
        assertEquals(0, LangUtils.intValue(null));
        assertEquals("dflt", LangUtils.check(null, "dflt"));
        assertEquals("v", LangUtils.check("v", "dflt"));
    }

    @Test
    public void emptiness() {
        // The casts pick an overload, since a bare null would be ambiguous between the
        // CharSequence and List versions.
        assertTrue(LangUtils.isEmpty((CharSequence) null));
        assertTrue(LangUtils.isEmpty(""));
        assertFalse(LangUtils.isNotEmpty(" ".trim()));
        assertTrue(LangUtils.isEmpty((List<?>) null));
        assertTrue(LangUtils.isNotEmpty(Collections.singletonList(1)));
    }

    @Test
    public void optStringTreatsJsonNullAsMissing() throws Exception {
        JSONObject json = new JSONObject("{\"a\":\"x\",\"b\":null}");
        assertEquals("x", LangUtils.optString(json, "a"));
        // An explicit JSON null gives null, the same as the absent key c.
        assertNull(LangUtils.optString(json, "b"));
        assertNull(LangUtils.optString(json, "c"));
    }

    @Test
    public void matchYieldsForTheFirstMatchingClassOnly() {
        Object value = 5;
        // 5 is an Integer, so the Number branch matches first, and the later Object branch is not
        // used.
        assertEquals("number", Funx.match(value)
                .is(String.class).yield(s -> "string")
                .is(Number.class).yield(n -> "number")
                .is(Object.class).yield(o -> "object")
                .toJavaOptional().orElse(null));
        // When no branch matches, the result is empty.
        assertFalse(Funx.match(value).is(String.class).yield(s -> "string").toJavaOptional().isPresent());
    }
}
