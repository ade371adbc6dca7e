/*
 * Tests the player's side of the lottery: LuckActivity opened from a scanned code,
 * AcceptThePrizeActivity claiming a prize, and LuckyDrawListActivity listing the draws a user
 * joined. Each test starts the test server logged out. Lotteries are either created through
 * AwardCreateActivity or directly through ApiClient, found again with the mygamble call, then
 * scanned. scan builds the intent with QrInfoParse.getInfo and waits until the start button is
 * enabled. BackendServer exposes sent SMS codes and can make the next call to an endpoint fail.
 */
package com.ellevio.www.android.activity.menu.joinActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.award.AwardCreateActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Player side: the draw from a scanned code, the claim, the joined list, code refusals. */
@RunWith(RobolectricTestRunner.class)
public class LuckTest {
    /**
     * The application context, used to build intents and to parse scanned text.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        SeqIdUtils.clearUserInfo();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<JoinActItemBean> joined(String uid) {
        // The first page, of up to 10, of the given user's joined draws, read straight from the
        // server.
        return ApiClient.getInstance().getJoinedList(TestSupport.gamble("mygamblejoined", "uid", uid, "page", 1, "page_size", 10)).toBlocking().first().data.list;
    }

    /** The screen a scanned lottery code opens (as HomeActivity builds it). */
    private LuckActivity scan(String text) {
        LuckActivity a = start(LuckActivity.class, new Intent(ctx, LuckActivity.class)
                .putExtra("luck_draw_code", QrInfoParse.getInfo(text, ctx)));
        // The start button is expected to become enabled only once the lottery has loaded, so scan
        // waits for that.
        TestSupport.waitFor(() -> a.findViewById(R.id.tv_start).isEnabled());
        return a;
    }

    @Test
    public void drawWinsOnALotteryTheOrganiserCreated() {
        // organiser: a lottery with one prize and odds 1/1
        TestSupport.login("10001");
        AwardCreateActivity create = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        ((EditText) create.findViewById(R.id.et_rate)).setText("1");
        create.findViewById(R.id.tv_add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_prize_name)).setText("雨伞");
        ((EditText) d.findViewById(R.id.et_prize_number)).setText("1");
        // Confirming the dialog adds the prize to the lottery being created.
        d.findViewById(R.id.tv_confirm).performClick();
        create.getRightLayout().performClick();
        // The right header button submits, and the screen finishing is taken as the lottery being
        // created.
        TestSupport.waitFor(create::isFinishing);
        // Entry 0 of the organiser's lotteries is taken to be the one just created.
        AwardInfoBean lottery = ApiClient.getInstance().myGambles(TestSupport.gamble("mygamble", "uid", "10001")).toBlocking().first().data.list.get(0);

        // player, not logged in
        SeqIdUtils.clearUserInfo();
        LuckActivity a = scan("http://www.lottery-app.example/l.php?" + lottery.activity_no);
        // A scanned code with no part after an ampersand leaves the code field disabled.
        assertFalse(a.findViewById(R.id.et_code).isEnabled());
        a.findViewById(R.id.tv_start).performClick();
        // The draw first gives the logged-out player an anonymous account, which shows as a stored
        // uid.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(SeqIdUtils.getUid()));
        // Idling 6 s lets the draw's timed steps finish before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("雨伞", ((TextView) a.findViewById(R.id.tv_goods)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_get).getVisibility());
        a.findViewById(R.id.tv_get).performClick();
        Intent claim = shadowOf(a).getNextStartedActivity();
        assertEquals(AcceptThePrizeActivity.class.getName(), claim.getComponent().getClassName());
        // the claim names the draw the server recorded for the new anonymous account
        JoinActItemBean record = joined(SeqIdUtils.getUid()).get(0);
        assertEquals("1", record.iswin);
        // The claim intent must carry the seq_id of the winning record.
        assertEquals(record.seq_id, claim.getStringExtra("prize_seqId"));
    }

    @Test
    public void claimWithAddressPhoneAndSmsCode() {
        TestSupport.login("10003");
        // The extras name the prize, its record seq id and user_type 2.
        AcceptThePrizeActivity a = start(AcceptThePrizeActivity.class, new Intent(ctx, AcceptThePrizeActivity.class)
                .putExtra("prize_id", "1").putExtra("prize_seqId", "1100031714528800")
                .putExtra("prize_name", "保温杯").putExtra("user_type", 2));
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_address)).setText("北京市朝阳区一号");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000003");
        a.findViewById(R.id.tv_get_code).performClick();
        // The server keeps the code it sends for each phone number, so the test waits for it and
        // types it in.
        TestSupport.waitFor(() -> BackendServer.smsCode("13800000003") != null);
        ((EditText) a.findViewById(R.id.et_verify)).setText(BackendServer.smsCode("13800000003"));
        a.findViewById(R.id.tv_confirm).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(178241013, shadowOf(a).getResultCode());
        for (JoinActItemBean r : joined("10003")) {
            // Only the claimed record is checked; its receive_status must become 1.
            if ("1100031714528800".equals(r.seq_id)) assertEquals("1", r.receive_status);
        }
    }

    @Test
    public void joinedListOffersTheClaimOfAnUnclaimedWin() {
        TestSupport.login("10003");
        LuckyDrawListActivity a = start(LuckyDrawListActivity.class, new Intent(ctx, LuckyDrawListActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Exact measure specs and a layout at 1080x1920 make the list create its row views so they
        // can be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View get = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Keeps the last row whose get button is visible, and each such row must read 中奖未领取.
            // If none is found, get stays null and the click throws.
            if (row.findViewById(R.id.tv_get).getVisibility() == View.VISIBLE) {
                assertEquals("中奖未领取", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
                get = row.findViewById(R.id.tv_get);
            }
        }
        get.performClick();
        Intent claim = shadowOf(a).getNextStartedActivity();
        assertEquals(AcceptThePrizeActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals("1100031714528800", claim.getStringExtra("prize_seqId"));
    }

    @Test
    public void shortAndWrongCodesAreRefused() {
        LuckActivity a = scan("http://www.lottery-app.example/l.php?202405020002&ABC");
        EditText code = a.findViewById(R.id.et_code);
        // The part after the ampersand fills the code field: ABC.
        assertEquals("ABC", code.getText().toString());
        a.findViewById(R.id.tv_start).performClick();
        // ABC is refused at once, without a server reply.
        assertEquals("输入的抽奖码有误", ShadowToast.getTextOfLatestToast());
        code.setText("WRONG123");
        a.findViewById(R.id.tv_start).performClick();
        // WRONG123 is checked by the server, so the test waits for the refusal toast. After it,
        // start is enabled again and the get button stays hidden.
        TestSupport.waitFor(() -> "抽奖码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.tv_start).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.tv_get).getVisibility());
    }

    @Test
    public void drawOnALotteryOfElevenPrizesEndsOnItsResult() {
        StringBuilder prizes = new StringBuilder("[");
        // Builds a JSON array of 11 prizes, each with a number of 1; with win_percent 1 the draw
        // should land on one of them.
        for (int i = 1; i <= 11; i++) prizes.append(i > 1 ? "," : "").append("{\"prize_name\":\"奖品").append(i).append("\",\"prize_number\":1}");
        ApiClient.getInstance().createAward(TestSupport.gamble("creategamble", "uid", "10001", "win_percent", 1, "prize_list", prizes + "]")).toBlocking().first();
        AwardInfoBean lottery = ApiClient.getInstance().myGambles(TestSupport.gamble("mygamble", "uid", "10001")).toBlocking().first().data.list.get(0);
        LuckActivity a = scan("http://www.lottery-app.example/l.php?" + lottery.activity_no);
        a.findViewById(R.id.tv_start).performClick();
        // The start button is disabled while the draw runs; 6 s of idling lets it end, and then
        // the get button must show.
        TestSupport.waitFor(() -> !a.findViewById(R.id.tv_start).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_get).getVisibility());
    }

    @Test
    public void aCodeOfNoLotteryLeavesStartOff() {
        LuckActivity a = start(LuckActivity.class, new Intent(ctx, LuckActivity.class)
                .putExtra("luck_draw_code", QrInfoParse.getInfo("http://www.lottery-app.example/l.php?202412319999", ctx)));
        // A code naming no lottery gets the 活动不存在 toast and leaves start disabled.
        TestSupport.waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.findViewById(R.id.tv_start).isEnabled());
    }

    private static void scrollTo(RecyclerView list, int position) {
        // A smooth scroll runs over frames, so 2 s of idling lets it finish and its scroll
        // callbacks run.
        list.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void joinedPageThatFailedLoadsWhenScrolledToAgain() {
        TestSupport.login("10001");
        LuckyDrawListActivity a = start(LuckyDrawListActivity.class, new Intent(ctx, LuckyDrawListActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11); // page 1 and the loading footer
        // Makes the next mygamblejoined call fail, so scrolling to the footer tries to load page 2
        // and gets a failure toast.
        BackendServer.failNext("Gamble/mygamblejoined");
        scrollTo(list, 10);
        TestSupport.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling away and back to the footer must retry page 2. The footer then drops to 0, and
        // 11 rows remain: 10 from page 1 plus 1 from page 2.
        scrollTo(list, 0);
        scrollTo(list, 10);
        TestSupport.waitFor(() -> ((HeaderFooterAdapter) list.getAdapter()).getFooterCount() == 0);
        assertEquals(11, list.getAdapter().getItemCount()); // pages 1 and 2
    }
}
