/*
 * Checks that LoginTypes and PayTypes map channel names to ids with parseChannel and back with
 * getChannel on an instance built from the id. Names that are unknown or null parse to NULL, and
 * an id that has no name, or no id at all, gives an empty channel.
 */
package com.dh.platform.constants;

import static org.junit.Assert.assertEquals;

import com.dh.platform.constants.PlatformChannels.LoginTypes;
import com.dh.platform.constants.PlatformChannels.PayTypes;

import org.junit.Test;

public class PlatformChannelsTest {

    @Test
    public void namesMapToIdsAndBack() {
        assertEquals(LoginTypes.LOGIN_JCODE, new LoginTypes().parseChannel("jcode"));
        assertEquals(PayTypes.PAY_AMAZON, new PayTypes().parseChannel("amazon"));
        for (String name : new String[]{"all", "google", "facebook", "naver", "esoul", "kick9", "jcode"}) {
            // Round trip: name to id to name must give the same name for each listed channel.
            assertEquals(name, new LoginTypes(new LoginTypes().parseChannel(name)).getChannel());
        }
        for (String name : new String[]{"all", "google", "mol", "huaweioversea", "onestore", "naver", "esoul",
                "mycard", "bluepay", "ucoc", "samsungoc", "amazon"}) {
            assertEquals(name, new PayTypes(new PayTypes().parseChannel(name)).getChannel());
        }
    }

    @Test
    public void unknownNameParsesToNullAndUnlistedIdGivesEmpty() {
        // Matching is case-sensitive, so "Google" is unknown.
        assertEquals(LoginTypes.NULL, new LoginTypes().parseChannel("Google"));
        assertEquals(PayTypes.NULL, new PayTypes().parseChannel(null));
        // Id 3 is not listed and so maps to "".
        assertEquals("", new LoginTypes(3).getChannel());
        assertEquals("", new LoginTypes().getChannel());
        assertEquals("", new PayTypes(PayTypes.NULL).getChannel());
    }
}
