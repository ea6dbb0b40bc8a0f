/*
 * Static helpers that build maps and lists from varargs, create instances reflectively and convert
 * bytes to hex or Base64 and back; the String variants reuse the Object builders through unchecked
 * casts.
 */
package com.tellelio.gaia.android.sdk.util;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helpers for unchecked casts, instance creation and building collections
 */
public class TypeUtils {

    public static <T>
    T cast(Object x) {
        // A wrong type surfaces as ClassCastException only where the caller uses the result.
        return (T) x;
    }

    public static <T>
    T newT(Class<T> target) {
        T result = null;
        try {
            // Needs an accessible no-argument constructor; otherwise null.
            result = target.newInstance();
        } catch (InstantiationException | IllegalAccessException ise) {
        }
        return result;
    }

    public static LinkedHashMap<String, Object> newMap(Object... args) {
        LinkedHashMap<String, Object> dest = new LinkedHashMap<String, Object>();

        if (null != args) {
            // Arguments alternate key and value: newMap("a", 1, "b") gives {a=1, b=null}; a
            // repeated key keeps its first position with the later value, and a non-String key
            // throws ClassCastException.
            for (int i = 0; i < args.length; i += 2) {
                String key = TypeUtils.<String>cast(args[i]);
                dest.put(key, (((1 + i) < args.length) ? args[1 + i] : null));
            }
        }

        return dest;
    }

    public static ArrayList<Object> newList(Object... args) {
        ArrayList<Object> dest = null;

        List<Object> tempList = Arrays.asList(args);

        // Arrays.asList returns a fixed-size view of the array, not a java.util.ArrayList, so the
        // copy normally runs and the result can grow.
        if (tempList instanceof ArrayList) {
            dest = TypeUtils.<ArrayList<Object>>cast(tempList);
        } else {
            dest = new ArrayList<Object>();
            dest.addAll(tempList);
        }

        return dest;
    }

    public static LinkedHashMap<String, String> newStringMap(String... args) {
        return TypeUtils.<LinkedHashMap<String, String>>cast(newMap(args));
    }

    public static ArrayList<String> newStringList(String... args) {
        return TypeUtils.<ArrayList<String>>cast(newList(args));
    }

    public static String byteToHexString(byte[] bytes) {
        StringBuilder ba = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // Masking before the shift avoids sign extension: byte 0xAF (-81) gives 'a' then 'f',
            // lowercase, two characters per byte.
            ba.append(Character.forDigit((b & 0xf0) >> 4, 16));
            ba.append(Character.forDigit((b & 0x0f), 16));
        }

        return ba.toString();
    }

    public static String byteToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64ToByte(String source) throws IOException {
        try {
            // Malformed input is rethrown as IOException, so callers catch one checked type.
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException iae) {
            throw new IOException(iae);
        }
    }

}
