/*
 * Robolectric tests of StatApi, checked only through the shadow log. One event with a parameter
 * map must show up under each back end's log tag. A timed event on the implementation held in
 * StatApi's private sImpl must report its duration once.
 */
package com.ixvoro.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatApiTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Each message is followed by a newline, so two logged messages give "a\nb\n". The patterns
     * below expect that trailing newline.
     */
    public static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void eventWithMapReachesEveryBackEnd() {
        // Debug mode and the APP_EVENTS behavior make the Facebook SDK log its app events. Debug
        // mode is static, so the test turns it off again at the end.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Drops earlier log lines, so the MobclickAgent pattern, which allows a single line, sees
        // only this event.
        ShadowLog.clear();
        Map<String, String> map = new HashMap<>();
        map.put("click_button", "sure");
        map.put("star", "5");
        StatApi.onEvent(mContext, "page_event", map);

        assertTrue(logs("MobclickAgent").matches("onEvent page_event \\{.*click_button=sure.*}\n"));
        assertTrue(logs("FacebookSDK.AppEvents").matches("(?s).*\"_eventName\":\"page_event\".*\"click_button\":\"sure\".*"));
        assertTrue(logs("FirebaseAnalytics").matches("event page_event Bundle\\[\\{.*click_button=sure.*}]\n"));
        String ga = logs("GoogleAnalytics");
        assertTrue(ga.contains("action=click_button"));
        assertTrue(ga.contains("label=sure"));
        assertTrue(ga.contains("action=star"));
        // Counts hits: two occurrences split the text into three pieces, giving 2, one hit per map
        // entry.
        assertEquals(2, ga.split("hit UA-00000000-0").length - 1);
        FacebookSdk.setIsDebugEnabled(false);
    }

    @Test
    public void timedEventReportsItsDurationOnce() throws Exception {
        Field f = StatApi.class.getDeclaredField("sImpl");
        f.setAccessible(true);
        UmengStatApiImpl impl = (UmengStatApiImpl) f.get(null);
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        ShadowLog.clear();
        // An end with no earlier begin is expected to log nothing, as is the second end below.
        impl.onEventEnd(mContext, "edit", map);
        impl.onEventBegin("edit", map);
        Thread.sleep(200);
        impl.onEventEnd(mContext, "edit", map);
        impl.onEventEnd(mContext, "edit", map);
        String[] log = logs("MobclickAgent").split("\n");
        assertEquals(1, log.length);
        assertTrue(log[0].startsWith("onEventValue edit {k=v} "));
        // The prefix "onEventValue edit {k=v} " is 24 characters long, so the rest is the logged
        // duration in milliseconds.
        int ms = Integer.parseInt(log[0].substring(24));
        assertTrue(ms >= 200 && ms < 10000);
    }
}
