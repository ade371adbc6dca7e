/*
 * Exercises the shop screens under Robolectric against BackendServer: the goods list with its
 * banner and paging, the detail screen's quantity and buy button, the cart's totals and pay
 * checks, and the address form's wheel picker. setUp resets the shared state these screens read,
 * namely the stored user, the saved address and LXApplication's goods list, so each test starts as
 * a guest with an empty cart. Cart tests start ShopCartActivity from buyIntent, which mimics the
 * detail screen's buy extra. Helpers measure lists before reading rows and drive popup wheels with
 * synthetic touches.
 */
package com.ellevio.www.android.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.user.AddressActivity;
import com.ellevio.www.android.activity.user.LoginActivity;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.bean.user.AddressBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.youth.banner.Banner;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Tab 2 "shop": goods list, detail and cart, order and pay (unpaid), delivery address. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Application context used to build explicit intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        SeqIdUtils.clearUserInfo();
        SeqIdUtils.saveAddress(null);
        // The goods list is reached through a static accessor and can outlive a test, so counts
        // added in one test would otherwise carry into the next.
        LXApplication.getGoodsList().clear();
    }

    private static void saveAddress() {
        AddressBean address = new AddressBean();
        address.name = "小明";
        address.phone = "13800000001";
        address.area = "北京市 北京市 东城区";
        address.detailAddress = "东直门内大街 1 号";
        SeqIdUtils.saveAddress(address);
    }

    /** What GoodsDetailsActivity's "buy" sends for goods 1 (score 10, price 4.9). */
    private Intent buyIntent() {
        GoodsBean goods = new GoodsBean();
        goods.id = 1;
        goods.goods_title = "帆布包";
        goods.score = 10;
        goods.price = 4.9;
        // Score 10 and price 4.9 are per unit; with quantity 2 the cart test expects 20 points or
        // a total of 9.80.
        return new Intent(ctx, ShopCartActivity.class).putExtra("goods_info", goods);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window, so views outside the content frame, such as the title-bar
        // buttons, are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int i) {
        // Forces a 1080 by 1920 layout so the list has children; i is a laid-out child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** A finger on the wheel where it is drawn, moved up by ROWS of the city picker's 18sp rows, held still, lifted. */
    private static void drag(PopupWindow popup, int wheelId, int rows) {
        View wheel = popup.getContentView().findViewById(wheelId);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The drag starts at the wheel's centre in window coordinates, so events dispatched to the
        // root view land on the wheel.
        float x = at[0] + wheel.getWidth() / 2f;
        float y = at[1] + wheel.getHeight() / 2f;
        // One row is taken as 2.2 times the 18sp text size in pixels, so two rows at a scaled
        // density of 1 move 79.2 px.
        float up = rows * 2.2f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        View window = popup.getContentView().getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - up, 0));
        // A second move to the same spot 200 ms later keeps the finger still before the lift, so
        // the wheel settles on the dragged row rather than flinging past it.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y - up, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - up, 0));
        // Advancing the main looper by a second lets posted scroll work finish before the next
        // drag or the confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listShowsBannerAndPagesOfGoodsAndOpensOne() {
        MiracleShopActivity shop = start(MiracleShopActivity.class, new Intent(ctx, MiracleShopActivity.class));
        assertEquals(5, ((Banner) shop.findViewById(R.id.banner)).getChildCount());
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11); // page 1 and the loading footer

        NestedScrollView nested = shop.findViewById(R.id.nested);
        // A 600 px viewport is shorter than the content, so scrolling to content height minus
        // viewport height reaches the bottom, where the next page is requested.
        nested.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        nested.layout(0, 0, 1080, 600);
        nested.scrollTo(0, nested.getChildAt(0).getMeasuredHeight() - nested.getMeasuredHeight());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12); // pages 1 and 2, no more
        assertEquals("帆布包", text(row(list, 0), R.id.tv_title));

        row(list, 0).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The goods travel as a Serializable extra; only its id is checked.
        assertEquals(1, ((GoodsBean) next.getSerializableExtra("goods_info")).id);
    }

    @Test
    public void goodsPageThatFailedLoadsWhenScrolledToAgain() {
        MiracleShopActivity shop = start(MiracleShopActivity.class, new Intent(ctx, MiracleShopActivity.class));
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        NestedScrollView nested = shop.findViewById(R.id.nested);
        nested.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        nested.layout(0, 0, 1080, 600);
        int end = nested.getChildAt(0).getMeasuredHeight() - nested.getMeasuredHeight();
        // Makes the next Shop/goodsList request fail, so the scroll that asks for page 2 ends in
        // the server-error toast.
        BackendServer.failNext("Shop/goodsList");
        nested.scrollTo(0, end);
        TestSupport.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling back to the top and down again gives a fresh reach-the-end event; page 2 must
        // be asked for again rather than given up after the failure.
        nested.scrollTo(0, 0);
        nested.scrollTo(0, end);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12); // pages 1 and 2
    }

    @Test
    public void detailAddsTheSameGoodsUpAndBuyOpensTheCart() {
        GoodsBean goods = new GoodsBean();
        goods.id = 1;
        GoodsDetailsActivity detail = start(GoodsDetailsActivity.class, new Intent(ctx, GoodsDetailsActivity.class).putExtra("goods_info", goods));
        Banner banner = detail.findViewById(R.id.banner);
        // Two banner children show that the detail load has arrived before the buttons are used.
        TestSupport.waitFor(() -> banner.getChildCount() == 2);

        click(detail, R.id.tv_add);
        // Adding the same goods twice keeps one cart entry whose count is 2, not two entries.
        click(detail, R.id.tv_add);
        assertEquals("2", text(detail, R.id.tv_count));
        assertEquals(1, LXApplication.getGoodsList().size());
        assertEquals(2, LXApplication.getGoodsList().get(0).count);

        click(detail, R.id.tv_buy);
        assertEquals(ShopCartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartTotalsTheOptionAndPayAnswersUnpaid() {
        // Pay only reaches the server with both a logged-in user and a saved address, as the next
        // test shows.
        TestSupport.login("10001");
        saveAddress();
        ShopCartActivity cart = start(ShopCartActivity.class, buyIntent());
        RecyclerView list = cart.findViewById(R.id.recycler);
        // One tap on the row's add raises the quantity from 1 to 2, so the score reads 2 × 10 =
        // 20.
        row(list, 0).findViewById(R.id.tv_add).performClick();
        assertEquals("神器积分：20", text(cart, R.id.tv_score));
        // Switching to the price option shows 2 × 4.9 = 9.80, formatted with two decimals.
        click(cart, R.id.ll_2);
        assertEquals("总价：9.80", text(cart, R.id.tv_score));

        click(cart, R.id.tv_pay);
        // The server answers the order as unpaid, which the screen reports with a failure toast.
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payRefusesGuestsThenNoAddressThenNoGoods() {
        // Pay checks run in a fixed order: login first, then the address, then at least one goods.
        ShopCartActivity cart = start(ShopCartActivity.class, buyIntent());
        click(cart, R.id.tv_pay);
        // Confirming the guest dialog leads to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login("10001");
        click(cart, R.id.tv_pay);
        assertEquals("请填写收货人信息", ShadowToast.getTextOfLatestToast());

        saveAddress();
        // Subtracting the only unit leaves no goods selected, which trips the last check.
        row(cart.findViewById(R.id.recycler), 0).findViewById(R.id.tv_subtract).performClick();
        click(cart, R.id.tv_pay);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressIsPickedFromTheWheelsSavedAndShownInTheCart() {
        ActivityController<ShopCartActivity> cart = Robolectric.buildActivity(ShopCartActivity.class, buyIntent()).setup();
        click(cart.get(), R.id.ll_address);
        // The form is built from the intent the cart started, as a user tap would build it.
        AddressActivity form = start(AddressActivity.class, shadowOf(cart.get()).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_name)).setText("小明");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        click(form, R.id.tv_area);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drag(popup, R.id.wheel1, 2); // 广东省
        drag(popup, R.id.wheel3, 1); // 天河区 of 广州市
        // The third wheel is set before the second, so the county picked under the first city must
        // be dropped when a city without counties is chosen; the area text then holds only
        // province and city.
        drag(popup, R.id.wheel2, 1); // 东莞市, a city without counties
        popup.getContentView().findViewById(R.id.confirm).performClick();
        assertEquals("广东省 东莞市", text(form, R.id.tv_area).trim());
        ((EditText) form.findViewById(R.id.et_address)).setText("南城街道 1 号");
        click(form, R.id.tv_confirm);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The saved address keeps regionCode -1 for this pick.
        assertEquals(-1, SeqIdUtils.getAddress().regionCode);

        // Pausing and resuming the cart makes it show the newly saved address, as returning from
        // the form would.
        cart.pause().resume();
        // Name and phone are joined by three spaces, and area and detail address by a newline.
        assertEquals("小明   13800000001", text(cart.get(), R.id.tv_user_info));
        assertEquals("广东省 东莞市\n南城街道 1 号", text(cart.get(), R.id.tv_address));
    }
}
