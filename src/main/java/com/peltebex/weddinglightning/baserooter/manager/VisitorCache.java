/*
 * Keeps visitor data under the "hl_visitor" preference key using the application context. Visitor
 * ids are made by MD5-hashing IdUtil's id joined with the current time in milliseconds.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;

import com.peltebex.app.util.IdUtil;
import com.peltebex.weddinglightning.PelteBexApplication;
import com.peltebex.weddinglightning.baserooter.manager.module.bean.VisitorData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import library.util.UserPreferenceUtil;

public class VisitorCache {

    private static String md5Hex(String str) {
        byte[] digest = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 explicitly. Both checked exceptions are rethrown unchecked, so
            // callers need no try block.
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // this should never happen
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            // this should never happen
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Sized for two hex digits per byte: 16 MD5 bytes make 32 characters, with a leading zero
        // for bytes under 0x10.
        StringBuilder hash = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            if ((b & 0xFF) < 0x10)
                hash.append("0");
            hash.append(Integer.toHexString(b & 0xFF));
        }

        return hash.toString();
    }

    public static void clearVisitor() {
        UserPreferenceUtil.getInstance().putObject(PelteBexApplication.getInstance(),
                "hl_visitor", (Object) null);
    }

    public static void saveVisitor(VisitorData visitorData) {
        UserPreferenceUtil.getInstance().putObject(PelteBexApplication.getInstance(),
                "hl_visitor", visitorData);
    }

    public static VisitorData getVisitor() {
        Object object = UserPreferenceUtil.getInstance().getObject(
                PelteBexApplication.getInstance(), "hl_visitor");
        // Returns null both when nothing is stored and when the stored object is of another type.
        if (object != null && object instanceof VisitorData) {
            return (VisitorData) object;
        }
        return null;
    }

    public static String generateVisitorId() {
        // The millisecond time makes each call differ, unless two calls share the same
        // millisecond.
        return md5Hex(IdUtil.getId() + System.currentTimeMillis());
    }
}
