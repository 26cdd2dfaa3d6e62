/*
 * Tests the points feature end to end against a local PointServer whose address is published as
 * the "point.url" system property. Each test seeds a signed-in user, saved point info and the
 * server's balance, cards and orders. It then drives the list, exchange and make-point screens and
 * checks toasts, started intents, saved state and the server balance. Network results arrive
 * asynchronously, so await() polls a condition while draining the main looper. A fresh server is
 * made before each test and stopped after it, and the property is cleared so it does not carry
 * into other tests.
 */
package com.ixvoro.point.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.PerfectActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.login.LoginManager;
import com.ixvoro.point.PointManager;
import com.ixvoro.point.presenter.PointUserInfo;
import com.ufotosoft.challenge.login.LoginActivity;
import com.ufotosoft.login.UserInfo;

import java.util.Arrays;
import java.util.concurrent.Callable;

import local.server.PointServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private PointServer mServer;
    private UserInfo mUser;
    private PointListActivity mList;

    @Before
    public void setUp() throws Exception {
        mServer = new PointServer();
        // The address is published before any screen is started by the test.
        System.setProperty("point.url", mServer.getUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("point.url");
    }

    /**
     * Polls up to 250 times with 20 ms pauses, about five seconds, and idles the main looper after
     * each pause so posted callbacks run; the final assertTrue fails the test if the condition
     * never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Stores the same balance in three places, the login user, the locally saved point info and
     * the server, so the screens and the server start in agreement; the uid is always "u1".
     */
    private void signIn(String token, int points) {
        mUser = new UserInfo();
        mUser.uid = "u1";
        mUser.token = token;
        LoginManager.getIntance().setUserInfo(mContext, mUser);
        PointUserInfo info = new PointUserInfo();
        info.integralNum = points;
        PointManager.getInstance().savePointUserInfo(mContext, info, mUser);
        mServer.setBalance("u1", points);
    }

    private PointUserInfo saved() {
        return PointManager.getInstance().getPointUserInfo(mContext, mUser);
    }

    /**
     * Waits until both the adapter count and the number of laid-out children equal count, so
     * callers can use getChildAt or view holders right away.
     */
    private RecyclerView cards(final int count) throws Exception {
        final RecyclerView rcv = mList.findViewById(R.id.point_list_rcv);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rcv.getAdapter().getItemCount() == count && rcv.getChildCount() == count;
            }
        });
        return rcv;
    }

    private void openList() {
        mList = start(PointListActivity.class, null);
    }

    /** opens the list with the server's cards and taps the second one (100 points) */
    private PointExchangeActiivty openCard() throws Exception {
        // Cards are given as id, day count and points: the tests read id 1 with 50 points and 30
        // days on the second card. The second card costs 100, which is set against balances of
        // 120, 60 and 200.
        mServer.addCard(1, 7, 50);
        mServer.addCard(2, 30, 100);
        openList();
        cards(2).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tapped card only records a start; the exchange page is built here from that intent.
        return start(PointExchangeActiivty.class, next());
    }

    /**
     * ShadowToast counts toasts for the whole test, so the wait target is cumulative and a second
     * exchange in one test passes 2.
     */
    private void exchange(final PointExchangeActiivty page, final int toasts) throws Exception {
        page.findViewById(R.id.exchange_btn_txt).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == toasts;
            }
        });
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsPlaceholdersOrCachedCardsAndThenTheServerList() throws Exception {
        // the launcher's points button leads to the points page, and that to the list
        start(PerfectActivity.class, null).findViewById(R.id.home_point).performClick();
        // With no user signed in, the balance reads 0.
        MakePointActivity page = start(MakePointActivity.class, next());
        assertEquals("My points: 0", ((TextView) page.findViewById(R.id.make_point_balance)).getText().toString());
        page.findViewById(R.id.make_point_list_btn).performClick();
        mList = start(PointListActivity.class, next());

        // nothing cached and no cards from the server: four placeholders, which tell of the network
        cards(4).getChildAt(0).performClick();
        // With nothing cached and no cards on the server, four placeholder cards appear; tapping
        // one shows the network error toast and starts nothing.
        assertEquals(mContext.getString(R.string.common_network_error), toast());
        assertEquals(null, next());

        mServer.addCard(1, 7, 50);
        mServer.addCard(2, 30, 100);
        openList();
        // After a successful load the list is saved locally, and the second card's 30 days become
        // its big title.
        assertEquals(30, PointManager.getInstance().getSavedPointList(mContext).get(1).dayNum);
        assertEquals("30", ((TextView) cards(2).getChildAt(1).findViewById(R.id.big_title_txt)).getText().toString());

        // the server is down: the cached cards show
        mServer.stop();
        // With the server stopped the list comes from the saved copy; tapping the first card
        // passes id 1, 50 points and a colour name to the exchange page.
        openList();
        cards(2).getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(1, intent.getIntExtra("detail_point_shop_id", -1));
        assertEquals(50, intent.getIntExtra("detail_point_integral_num", 0));
        assertEquals("blue_big", intent.getStringExtra("detail_card_view_color"));
    }

    @Test
    public void pendingOrdersAreCreditedOnceAndRemoved() throws Exception {
        signIn(mServer.signIn("u1"), 10);
        PointUserInfo info = saved();
        // Three pending order ids are saved, but the server knows only o1 and o2.
        info.orderIds.addAll(Arrays.asList("o1", "o2", "unknown"));
        PointManager.getInstance().savePointUserInfo(mContext, info, mUser);
        mServer.addOrder("o1", 20);
        mServer.addOrder("o2", 30);
        openList();
        // A balance of 10 + 20 + 30 = 60 shows that both known orders were credited once, and one
        // remaining id shows that both were removed.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.getBalance("u1") == 60 && saved().orderIds.size() == 1;
            }
        });
        // every id was sent (none skipped by the removals); the refused one stays for the next visit
        assertEquals(Arrays.asList("unknown"), saved().orderIds);
    }

    @Test
    public void exchangeLowersTheBalanceAndSetsVipThenVipIsRefused() throws Exception {
        signIn(mServer.signIn("u1"), 120);
        PointExchangeActiivty page = openCard();
        // 120 minus the 100-point card leaves 20, both saved locally and on the server, and the
        // ad-free flag is set.
        exchange(page, 1);
        assertEquals(mContext.getString(R.string.txt_point_exchange_success), toast());
        assertEquals(20, saved().integralNum);
        assertEquals(20, mServer.getBalance("u1"));
        assertTrue(AppConfig.getInstance().isVipAds());

        // A second exchange is refused with the already-paid message, and the balance stays at 20.
        exchange(page, 2);
        assertEquals(mContext.getString(R.string.setting_pay_for_ad_payed), toast());
        assertEquals(20, mServer.getBalance("u1"));
    }

    @Test
    public void tooFewPointsLeadToMakePointAndCloseTheList() throws Exception {
        // 60 points is below the card's 100, so the exchange button opens a dialog; accepting it
        // starts the make-point page and finishes the exchange page.
        signIn(mServer.signIn("u1"), 60);
        PointExchangeActiivty page = openCard();
        page.findViewById(R.id.exchange_btn_txt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = next();
        assertEquals(MakePointActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Robolectric passes an activity result on only when told, so the exchange page's result
        // code is delivered to the list here, and the list then finishes.
        shadowOf(mList).receiveResult(new Intent(mList, PointExchangeActiivty.class), shadowOf(page).getResultCode(), null);
        assertTrue(mList.isFinishing());

        MakePointActivity make = start(MakePointActivity.class, intent);
        // The make-point page shows the too-few-points tip and the 60-point balance, and the
        // server balance is untouched.
        assertTrue(make.findViewById(R.id.make_point_less_tip).isShown());
        assertEquals("My points: 60", ((TextView) make.findViewById(R.id.make_point_balance)).getText().toString());
        assertEquals(60, mServer.getBalance("u1"));
    }

    @Test
    public void invalidTokenOpensLoginAndTheNewUserCanExchange() throws Exception {
        // The server never issued the token "stale", so the exchange is refused as an invalid
        // token, login opens, and the ad-free flag stays off.
        signIn("stale", 200);
        PointExchangeActiivty page = openCard();
        exchange(page, 1);
        assertEquals(mContext.getString(R.string.str_login_tokeninvalid), toast());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(AppConfig.getInstance().isVipAds());

        // The login page finishes on its own; its result is fed back to the exchange page, and the
        // retried exchange then succeeds, leaving 200 - 100 = 100.
        final LoginActivity loginPage = start(LoginActivity.class, login);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return loginPage.isFinishing();
            }
        });
        shadowOf(page).receiveResult(login, shadowOf(loginPage).getResultCode(), null);
        exchange(page, 2);
        assertEquals(mContext.getString(R.string.txt_point_exchange_success), toast());
        assertEquals(100, mServer.getBalance("u1"));
    }
}
