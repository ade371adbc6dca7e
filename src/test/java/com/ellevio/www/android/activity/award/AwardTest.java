/*
 * Exercises the organiser's lottery screens under Robolectric against the local backend, which
 * each test restarts with its seed reloaded and the stored user cleared. Tests drive the screens
 * through clicks, dialogs, popups and wheel positions, then run the main looper until replies
 * posted from io threads have arrived. Results are checked on screen through toasts, rows and
 * started intents. They are also checked on the server through signed Gamble calls made with
 * ApiClient, blocking on the first reply. The create test also fetches the uploaded logo over HTTP
 * to check its size.
 */
package com.ellevio.www.android.activity.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.utils.SpUtils;
import com.view.wheel.WheelView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Organiser side: my lotteries, create (prizes, logo), refusals of the form. */
@RunWith(RobolectricTestRunner.class)
public class AwardTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reloading the seed means every test sees the same lotteries, whatever earlier tests
        // created.
        TestSupport.server();
        // Tests that need a user call login themselves; the time-picker tests run with none
        // stored.
        SeqIdUtils.clearUserInfo();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the whole create, start and resume sequence, so the returned activity is
        // visible and its views can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // An always-true condition skips the waiting loop, so this idles the main looper exactly
        // once and work the click posted runs before the caller continues.
        TestSupport.waitFor(() -> true);
    }

    static View row(RecyclerView list, int i) {
        // A RecyclerView creates child rows only after measure and layout, so the fixed 1080 by
        // 1920 size is applied first. getChildAt counts attached children, so index i is the i-th
        // row only while the list sits unscrolled at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** Fills and confirms the PrizeDialog the last tap opened. */
    static void prize(String name, String number) {
        // The latest dialog is assumed to be the prize dialog the tap just showed; a dialog opened
        // later would be filled instead.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_prize_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_prize_number)).setText(number);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Picks the given 上午/下午 in the DatePickerPopup the last tap opened, and confirms. */
    static void pickTime(int ampm) {
        // Hour 1 with 下午 gives 13:00, the start time that createRefusesEndBeforeStart expects.
        pickTime(1, ampm);
    }

    /** Picks the given hour (1-12) and 上午/下午 in the DatePickerPopup the last tap opened, and confirms. */
    static void pickTime(int hour, int ampm) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView hours = popup.getContentView().findViewById(R.id.wheel3);
        // Hours map to zero-based wheel positions: hour 1 is position 0 and hour 12 is position
        // 11.
        hours.setCurrentItem(hour - 1);
        // After each position is set, the wheel gets a touch release at the origin before the next
        // wheel is set.
        hours.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        WheelView wheel = popup.getContentView().findViewById(R.id.wheel2);
        wheel.setCurrentItem(ampm);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Confirming either writes the chosen time into the tapped field, or, when the end would
        // precede the start, shows a toast and leaves the field empty, as the tests check.
        popup.getContentView().findViewById(R.id.confirm).performClick();
    }

    /** The crop result for the logo: the picture lies at the path stored for the crop. */
    private static void cropped(AwardCreateActivity a) throws IOException {
        File logo = File.createTempFile("crop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // Four known bytes make the upload checkable: createWithPrizesAndLogo reads exactly 4
            // bytes back from the upload host.
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The path must be stored before the result is delivered, because the result handler looks
        // it up when it runs.
        SpUtils.putString(a, SpUtils.CAPTURE_PHOTO_PATH_KEY, logo.getPath());
        // The handler is called directly with request code 1003 and an empty intent, standing in
        // for the return from the crop screen.
        a.onActivityResult(1003, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void listShowsMyLotteriesAndOpensTheDetail() {
        // User 10001 owns the two seed lotteries that the list is expected to show.
        TestSupport.login("10001");
        AwardListActivity a = start(AwardListActivity.class, new Intent(ctx, AwardListActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("元旦抽奖", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("中奖率: 1/2", ((TextView) first.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("抽奖次数: 0/无限制", ((TextView) first.findViewById(R.id.tv_lottery_number)).getText().toString());
        // Tapping a row opens the detail screen for that lottery.
        first.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AwardDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void createWithPrizesAndLogo() throws IOException {
        TestSupport.login("10001");
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        ((EditText) a.findViewById(R.id.et_rate)).setText("5");
        // Two prizes are added, and deleting row 0 must leave only the second, 水杯, which the
        // server's detail later confirms.
        click(a, R.id.tv_add);
        prize("雨伞", "3");
        click(a, R.id.tv_add);
        prize("水杯", "2");
        RecyclerView prizes = a.findViewById(R.id.recycler_view);
        assertEquals(2, prizes.getAdapter().getItemCount());
        row(prizes, 0).findViewById(R.id.img_del).performClick();
        assertEquals(1, prizes.getAdapter().getItemCount());
        // logo: album
        click(a, R.id.logo);
        PopupWindow album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 0 of the picture-source popup starts the ACTION_PICK album chooser; the crop result
        // is then supplied directly instead of going through another screen.
        row((RecyclerView) album.getContentView().findViewById(R.id.recycler), 0).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
        cropped(a);
        // The save runs on an io thread, so the test waits until the activity finishes after the
        // server's reply.
        a.getRightLayout().performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(17820, shadowOf(a).getResultCode());

        // The newly created lottery is expected to be the first entry in this user's mygamble
        // list.
        AwardInfoBean created = ApiClient.getInstance().myGambles(TestSupport.gamble("mygamble", "uid", "10001")).toBlocking().first().data.list.get(0);
        assertEquals("5", created.win_percent);
        // No draw limit was entered, and the server stores -100 for it.
        assertEquals("-100", created.gamble_times_limit);
        AwardListBean detail = ApiClient.getInstance().detail(TestSupport.gamble("gambledetail", "id", created.id)).toBlocking().first().data;
        assertEquals(1, detail.prize_list.size());
        assertEquals("水杯", detail.prize_list.get(0).prize_name);
        assertTrue(created.qrcode_img_url.startsWith("http://lottery.example/LG"));
        // the upload host keeps the logo under its key
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + created.qrcode_img_url.substring("http://lottery.example/".length())).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(4, in.readAllBytes().length);
        }
    }

    @Test
    public void createRefusesNoRate() {
        TestSupport.login("10001");
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        // No rate was typed, so the form is refused on screen and the activity stays open.
        a.getRightLayout().performClick();
        assertEquals("请输入中奖率", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void createRefusesEndBeforeStart() {
        // No login is needed, because the time checks happen on screen before any request.
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        click(a, R.id.tv_start);
        pickTime(1);
        String start = ((TextView) a.findViewById(R.id.tv_start)).getText().toString();
        // endsWith checks only the time part, leaving the date unchecked.
        assertTrue(start, start.endsWith(" 13:00"));
        click(a, R.id.tv_end);
        // An end of 1 上午 falls before the 13:00 start, so it is refused and the end field stays
        // empty.
        pickTime(0);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_end)).getText().toString());
    }

    @Test
    public void twelveMorningIsMidnightAndTwelveAfternoonNoon() {
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        click(a, R.id.tv_start);
        // On the 12-hour wheel, 12 上午 maps to 00:00 and 12 下午 maps to 12:00.
        pickTime(12, 0);
        String start = ((TextView) a.findViewById(R.id.tv_start)).getText().toString();
        assertTrue(start, start.endsWith(" 00:00"));
        click(a, R.id.tv_end);
        pickTime(12, 1);
        String end = ((TextView) a.findViewById(R.id.tv_end)).getText().toString();
        // The end differs from the start only in its time, so both picks landed on the same date.
        assertEquals(start.replace(" 00:00", " 12:00"), end);
    }

    static AwardInfoBean mine(String uid, String id) {
        // A user's lotteries are searched by id in the server's mygamble reply, and the test fails
        // if the id is absent.
        for (AwardInfoBean b : ApiClient.getInstance().myGambles(TestSupport.gamble("mygamble", "uid", uid)).toBlocking().first().data.list) {
            if (b.id.equals(id)) return b;
        }
        throw new AssertionError("no lottery " + id);
    }

    @Test
    public void detailThenEditChangesRateAndPrizes() {
        TestSupport.login("10001");
        // The rate, participant count and QR image are checked right after start, without waiting
        // for any reply.
        AwardDetailActivity d = start(AwardDetailActivity.class, new Intent(ctx, AwardDetailActivity.class).putExtra("awardDetailData", mine("10001", "1")));
        assertEquals("中奖率: 1/2", ((TextView) d.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("3", ((TextView) d.findViewById(R.id.tv_join_number)).getText().toString());
        assertTrue(((ImageView) d.findViewById(R.id.img_qr)).getDrawable() != null);
        // "编辑" answers once the detail has come
        TestSupport.waitFor(() -> {
            d.getRightLayout().performClick();
            return shadowOf(d).peekNextStartedActivity() != null;
        });
        AwardCreateActivity a = start(AwardCreateActivity.class, shadowOf(d).getNextStartedActivity());
        EditText rate = a.findViewById(R.id.et_rate);
        // The editor is filled from the detail passed on, showing seed lottery 1's rate of 2.
        assertEquals("2", rate.getText().toString());
        rate.setText("4");
        RecyclerView prizes = a.findViewById(R.id.recycler_view);
        // Deleting the first prize moves 保温杯 to row 0, and that prize's count is then edited to
        // 12.
        row(prizes, 0).findViewById(R.id.img_del).performClick();
        row(prizes, 0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("保温杯", ((EditText) edit.findViewById(R.id.et_prize_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_prize_number)).setText("12");
        edit.findViewById(R.id.tv_confirm).performClick();
        click(a, R.id.tv_add);
        prize("帽子", "1");
        a.getRightLayout().performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        AwardListBean detail = ApiClient.getInstance().detail(TestSupport.gamble("gambledetail", "id", "1")).toBlocking().first().data;
        assertEquals("4", detail.activity.win_percent);
        assertEquals(2, detail.prize_list.size());
        // The remaining seed prize keeps its id, 2, and comes before the newly added 帽子.
        assertEquals("2", detail.prize_list.get(0).id);
        assertEquals(12, detail.prize_list.get(0).prize_number);
        assertEquals("帽子", detail.prize_list.get(1).prize_name);
    }

    @Test
    public void createRefusedThenConfirmedAgainUploadsTheLogo() throws IOException {
        TestSupport.login("10001");
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class));
        ((EditText) a.findViewById(R.id.et_rate)).setText("0");
        cropped(a);
        a.getRightLayout().performClick();
        TestSupport.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_rate)).setText("5");
        // The second confirm must upload the logo again. The created lottery is looked up as id 5
        // among the user's lotteries.
        a.getRightLayout().performClick();
        TestSupport.waitFor(a::isFinishing);
        assertTrue(mine("10001", "5").qrcode_img_url.startsWith("http://lottery.example/LG"));
    }

    @Test
    public void modifyRefusedThenConfirmedAgainIsSent() {
        TestSupport.login("10001");
        AwardListBean detail = ApiClient.getInstance().detail(TestSupport.gamble("gambledetail", "id", "1")).toBlocking().first().data;
        AwardCreateActivity a = start(AwardCreateActivity.class, new Intent(ctx, AwardCreateActivity.class).putExtra("awardDetailData", detail));
        EditText rate = a.findViewById(R.id.et_rate);
        // This is the same flow as the create test, but for an edit: rate 0 fails at the server,
        // then 4 succeeds and is read back.
        rate.setText("0");
        a.getRightLayout().performClick();
        TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        rate.setText("4");
        a.getRightLayout().performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("4", mine("10001", "1").win_percent);
    }

    @Test
    public void detailThatFailsToLoadSaysSo() {
        TestSupport.login("10001");
        // The backend is made to fail the next gambledetail request, so the screen shows its error
        // toast.
        BackendServer.failNext("Gamble/gambledetail");
        start(AwardDetailActivity.class, new Intent(ctx, AwardDetailActivity.class).putExtra("awardDetailData", mine("10001", "1")));
        TestSupport.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void winnersListDeliversAPrize() {
        TestSupport.login("10001");
        GiftListActivity a = start(GiftListActivity.class, new Intent(ctx, GiftListActivity.class)
                .putExtra("gift_list_data", "202405010001").putExtra("gift_list_type", 2));
        RecyclerView list = a.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View delivery = row(list, 0).findViewById(R.id.tv_delivery);
        assertEquals(View.VISIBLE, delivery.getVisibility());
        delivery.performClick();
        // The row is measured and laid out again on each poll, so the check sees the button hidden
        // after the delivery reply.
        TestSupport.waitFor(() -> "派送成功".equals(ShadowToast.getTextOfLatestToast())
                && row(list, 0).findViewById(R.id.tv_delivery).getVisibility() == View.GONE);
    }

    @Test
    public void codesAreListedAndAdded() {
        // User 10002 owns seed lottery 2, whose code list starts with four entries.
        TestSupport.login("10002");
        CodeListActivity a = start(CodeListActivity.class, new Intent(ctx, CodeListActivity.class).putExtra("gift_list_data", mine("10002", "2")));
        RecyclerView list = a.findViewById(R.id.recycler);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4);
        a.getRightLayout().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.et_number);
        // A count of zero is refused on screen with a toast, and no codes are added.
        number.setText("0");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        number.setText("3");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Adding 3 codes grows the list from 4 to 7 once the reply arrives.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);
    }
}
