/*
 * Tests tab 1 of HomeActivity, which holds the video, picture and text feeds, against the local
 * test server, on a 360x640dp screen with native graphics. Each test opens the tab through
 * openHandpick, which stores the activity in home for feed and next to use. feed switches to the
 * picture or text child fragment and waits for its first page of 10 rows. row and scrolledTo
 * scroll until a row is bound, tap opens a row's action popup, click presses a button in it, and
 * next checks the screen it started. uploadQr and scoreLog call the server directly through
 * ApiClient.
 */
package com.ellevio.www.android.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.TestSupport;
import com.ellevio.www.android.activity.fileset.FileSetSelectActivity;
import com.ellevio.www.android.activity.main.detail.TextDetailActivity;
import com.ellevio.www.android.activity.menu.joinActivity.LuckActivity;
import com.ellevio.www.android.activity.share.QQShareActivity;
import com.ellevio.www.android.activity.video.VideoDetailActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.cache.SeqIdUtils;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.db.DbInitializer;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.utils.ApiSigner;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Tab 1's video, picture and text feeds and their item actions, against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandpickFeedsTest {
    /**
     * Set by openHandpick and read by feed, next and the tests; it stays null until openHandpick
     * runs.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Each test starts with the test server up.
        TestSupport.server();
        // Clearing the stored user makes every test start logged out, unless it saves a uid
        // itself, as sharingScoresFirst does.
        SeqIdUtils.clearUserInfo();
        // the launch screen's step before it opens HomeActivity
        DbInitializer.getInstance().createAllTables();
    }

    /** The device's media store as an app for SDK 28 sees it: it takes a file path (_data). */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The values of the latest insert, or null until one arrives; pictureSaveWritesTheFile
         * reads its DATA column.
         */
        ContentValues inserted;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Returns the given uri with id 1 appended, so the caller receives a row uri rather
            // than null.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query, getType, delete and update record nothing and answer with null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens tab 1 (its video page loads first) and waits for the first page of videos. */
    private RecyclerView openHandpick() {
        // setup runs the activity through create, start and resume, so the home screen is live
        // before the tab is clicked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_handpick).performClick();
        // The video fragment exists only after the tab click has been handled, so the field is
        // polled until it is set.
        TestSupport.waitFor(() -> home.handpickFragment.videoFragment != null);
        RecyclerView videos = list(home.handpickFragment.videoFragment);
        // The first page counts as loaded once 10 rows show, not counting the footer.
        TestSupport.waitFor(() -> count(videos) == 10);
        return videos;
    }

    /** Clicks a feed's tab in tab 1 and waits for its first page. */
    private RecyclerView feed(int tabId, Class<? extends Fragment> page) {
        // The tab click adds that page's fragment, which is then found among handpickFragment's
        // child fragments by its type.
        home.handpickFragment.getView().findViewById(tabId).performClick();
        for (Fragment f : home.handpickFragment.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                RecyclerView feed = list(f);
                TestSupport.waitFor(() -> count(feed) == 10);
                return feed;
            }
        }
        // Reached only when no child fragment has the requested type; the test fails with that
        // type as the message.
        throw new AssertionError(page);
    }

    private static RecyclerView list(Fragment f) {
        RecyclerView v = f.getView().findViewById(R.id.listView);
        // The feeds' layouts give their list one of two ids, so listView is tried first and
        // rec_list_view second.
        return v != null ? v : (RecyclerView) f.getView().findViewById(R.id.rec_list_view);
    }

    /** Rows shown, less the load-more footer. */
    private static int count(RecyclerView list) {
        HeaderFooterAdapter adapter = (HeaderFooterAdapter) list.getAdapter();
        // Example: 11 adapter items with a footer count of 1 give 10 rows.
        return adapter.getItemCount() - adapter.getFooterCount();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling brings the position into range, but the holder is bound on a later frame, so
        // the helper polls until it exists.
        list.scrollToPosition(position);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** As row, scrolling again while frames pass (tall picture rows grow as their pictures come). */
    private static RecyclerView.ViewHolder scrolledTo(RecyclerView list, int position) {
        TestSupport.waitFor(() -> {
            // Each try scrolls again and advances the main looper 20 ms, because pictures that
            // arrive late change row heights and can push the target out of the laid-out range.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps a row and returns the action popup it opens. */
    private static PopupWindow tap(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        // getLatestPopupWindow returns the most recently shown popup, which is the one this click
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order. If nothing was started, the null intent fails the test here.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until seeded picture NAME is in Fresco's disk cache, where the picture actions read it. */
    private static void cached(String name) {
        // The key is the picture's full server URL, built from NAME; hasKey is true once Fresco
        // has stored that picture.
        SimpleCacheKey key = new SimpleCacheKey("http://127.0.0.1:18080/files/" + name);
        TestSupport.waitFor(() -> Fresco.getImagePipelineFactory().getMainFileCache().hasKey(key));
    }

    /** Puts a QR code of text on the server in place of seeded picture NAME (a Qiniu form upload). */
    private static void uploadQr(String name, String text) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // The api_sign for each call is the hash of api_type followed by api_method, here Qiniu
        // plus uploadToken.
        params.put("api_type", "Qiniu");
        params.put("api_method", "uploadToken");
        params.put("api_sign", ApiSigner.Hasher.hash("QiniuuploadToken"));
        params.put("bucket", "lottery");
        // toBlocking().first() waits on this thread for the single reply, which holds the upload
        // token.
        String token = ApiClient.getInstance().uploadToken(params).toBlocking().first().data.token;
        // The text is encoded as a 240x240 QR matrix and copied pixel by pixel into a bitmap: set
        // bits become black, all others white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The form carries the token, the key that names the seeded picture to replace, and the
        // PNG bytes as the file part.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("key", name)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build();
        // The form is posted with a fresh OkHttpClient, and the test fails unless the reply has a
        // 2xx status.
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:18080/").post(body).build()).execute().isSuccessful());
    }

    /** The user's score log on the server, newest first. */
    private static List<IntegralListBean> scoreLog(String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_type", "User");
        params.put("api_method", "scoreLogList");
        // Signed the same way, with the hash of User followed by scoreLogList.
        params.put("api_sign", ApiSigner.Hasher.hash("UserscoreLogList"));
        params.put("uid", uid);
        // Returns data.list of the first reply unchanged, in the server's order.
        return ApiClient.getInstance().getIntegralList(params).toBlocking().first().data.list;
    }

    @Test
    public void feedsRefreshAndLoadMore() throws Exception {
        RecyclerView videos = openHandpick();
        // Row 0 holds the newest video.
        assertEquals("短片 12", title(videos, 0));

        // Scrolling to the last adapter position, the footer, reaches the end; the test then waits
        // until the list cannot scroll further down.
        row(videos, videos.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> !videos.canScrollVertically(1));
        // The idle scroll state is reported by hand at the bottom, which the test expects to load
        // page 2; the count then rises from 10 to 12.
        videos.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> count(videos) == 12);
        // After page 2, row 11 holds the oldest video.
        assertEquals("短片 1", title(videos, 11));

        SwipeRefreshLayout swipe = home.handpickFragment.videoFragment.getView().findViewById(R.id.swipe);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh brings back only the first page, so the list has 10 rows again and the spinner
        // has stopped.
        TestSupport.waitFor(() -> count(videos) == 10 && !swipe.isRefreshing());
        assertEquals("短片 12", title(videos, 0));

        // Clicking the two other tabs creates their fragments; the loop then waits until every
        // child fragment, video included, shows 10 rows.
        home.handpickFragment.getView().findViewById(R.id.tv_img).performClick();
        home.handpickFragment.getView().findViewById(R.id.tv_text).performClick();
        for (Fragment f : home.handpickFragment.getChildFragmentManager().getFragments()) {
            TestSupport.waitFor(() -> count(list(f)) == 10);
        }
    }

    @Test
    public void pictureAndTextFeedsEndAtTheLastPageAndRefreshUnderATap() throws Exception {
        openHandpick();
        for (int tab : new int[]{R.id.tv_img, R.id.tv_text}) {
            RecyclerView feed = feed(tab, tab == R.id.tv_img ? PictureFragment.class : TextFragment.class);
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) feed.getAdapter();
            assertEquals(1, (int) adapter.getFooterCount()); // page 1 of 2 shows the loading footer
            // scrolledTo is used because picture rows change height as they load.
            scrolledTo(feed, adapter.getItemCount() - 1);
            TestSupport.waitFor(() -> !feed.canScrollVertically(1));
            feed.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            TestSupport.waitFor(() -> count(feed) == 12);
            assertEquals(0, (int) adapter.getFooterCount()); // the last page: nothing more to load

            // pull to refresh, and tap the bottom row still shown before the answer comes
            RecyclerView.ViewHolder bottom = scrolledTo(feed, 11);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.getParent();
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // Tapping the old bottom row while the refresh is in flight must not stop the list
            // from settling.
            bottom.itemView.performClick();
            TestSupport.waitFor(() -> count(feed) == 10 && !swipe.isRefreshing());
            // With page 1 of 2 shown again, the loading footer comes back.
            assertEquals(1, (int) adapter.getFooterCount());
        }
    }

    @Test
    public void videoOpensItsDetail() {
        RecyclerView videos = openHandpick();
        // Row 1 is the second video, and its position is passed on as requestContent.
        row(videos, 1).itemView.performClick();
        Intent intent = next(VideoDetailActivity.class);
        assertEquals(1, intent.getIntExtra("requestContent", -1));

        // The captured intent starts a real VideoDetailActivity, to check what it shows for
        // position 1.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        assertEquals("短片 11", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("一段示例短片。", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        // The video view must play the url held at index 1 of VideoFragment's static videoList.
        assertEquals(VideoFragment.videoList.get(1).url, shadowOf((VideoView) detail.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void pictureSaveWritesTheFile() {
        // The provider is registered under MediaStore.AUTHORITY before the activity starts, so the
        // save's media insert lands in it.
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        openHandpick();
        RecyclerView pictures = feed(R.id.tv_img, PictureFragment.class);
        click(tap(pictures, 0), R.id.tv_save);
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saved files are those in lxImageRootDir whose names start with lfyx. Exactly one must
        // exist, it must be non-empty, and its path must be the DATA value that the insert
        // received.
        File[] saved = new File(AppConfig.lxImageRootDir).listFiles((dir, name) -> name.startsWith("lfyx"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(saved[0].getPath(), media.inserted.getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void pictureCodeOpensTheLottery() throws Exception {
        // Only t12.png is replaced with a QR code; t11.png keeps its seeded content, which the
        // test expects not to decode.
        uploadQr("t12.png", "?202405010001");
        openHandpick();
        RecyclerView pictures = feed(R.id.tv_img, PictureFragment.class);
        // The code action reads the picture from the disk cache, so the test waits for it to be
        // there.
        cached("t11.png");
        // Row 1 shows t11.png and row 0 shows t12.png, matching the pictures passed to cached.
        click(tap(pictures, 1), R.id.tv_code);
        assertEquals("无法识别当前图片", ShadowToast.getTextOfLatestToast());

        cached("t12.png");
        click(tap(pictures, 0), R.id.tv_code);
        // The decoded code arrives as a serialized QrInfoParse extra, and its activity_no is the
        // text after the question mark.
        QrInfoParse code = (QrInfoParse) next(LuckActivity.class).getSerializableExtra("luck_draw_code");
        assertEquals("202405010001", code.activity_no);

        // a picture gone from the disk cache: nothing is read, and the screen stays
        Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
        click(tap(pictures, 0), R.id.tv_code);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pictureEditAndCollect() {
        openHandpick();
        RecyclerView pictures = feed(R.id.tv_img, PictureFragment.class);
        cached("t12.png");
        click(tap(pictures, 0), R.id.tv_edit);
        Intent edit = next(EditImageActivity.class);
        // FILE_PATH must name a non-empty copy of the cached picture, and the editor's output path
        // must lie under lxImgDir.
        assertTrue(new File(edit.getStringExtra(EditImageActivity.FILE_PATH)).length() > 0);
        assertTrue(edit.getStringExtra(EditImageActivity.EXTRA_OUTPUT).startsWith(AppConfig.lxImgDir));

        click(tap(pictures, 0), R.id.tv_collect);
        // Collecting opens FileSetSelectActivity, marked as a picture.
        assertEquals("picture", next(FileSetSelectActivity.class).getStringExtra("collect_data_type"));
    }

    @Test
    public void textDetailCopyAndCollect() {
        openHandpick();
        RecyclerView texts = feed(R.id.tv_text, TextFragment.class);
        // Row 0 holds the newest text.
        assertEquals("每日一句 12", title(texts, 0));
        // In a text row's popup, tv_edit opens the text detail.
        click(tap(texts, 0), R.id.tv_edit);
        TextDetailActivity detail = Robolectric.buildActivity(TextDetailActivity.class, next(TextDetailActivity.class)).setup().get();
        // The replayed intent must show the text's full content.
        assertEquals("晚安，明天见。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        click(tap(texts, 0), R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the text's content on the clipboard, not its title.
        assertEquals("晚安，明天见。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(tap(texts, 0), R.id.tv_collect);
        assertEquals("text", next(FileSetSelectActivity.class).getStringExtra("collect_data_type"));
    }

    @Test
    public void sharingScoresFirst() {
        // Saving just a uid is enough for the share to earn score for user 10001.
        SeqIdUtils.saveUid("10001");
        RecyclerView videos = openHandpick();
        row(videos, 0).itemView.findViewById(R.id.tv_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share popup opened from a video row hides its ll_more section.
        assertEquals(android.view.View.GONE, popup.getContentView().findViewById(R.id.ll_more).getVisibility());
        click(popup, R.id.ll_wechat_circle);
        // The share goes through a system chooser; the wrapped send intent in EXTRA_INTENT carries
        // the video's page path for id 312 in its text and the title as its subject.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("vindex?id=312"));
        assertEquals("短片 12", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The score is posted in the background, so the server log is polled until it has an entry
        // with type_biz 2 and a change of 5.
        TestSupport.waitFor(() -> scoreLog("10001").stream().anyMatch(l -> l.type_biz == 2 && l.score_change == 5));

        RecyclerView texts = feed(R.id.tv_text, TextFragment.class);
        // From a text row's popup, QQ sharing opens QQShareActivity with the text's content; that
        // screen starts a chooser and finishes itself.
        click(tap(texts, 0), R.id.ll_qq);
        Intent qq = next(QQShareActivity.class);
        assertEquals("晚安，明天见。", qq.getStringExtra("qq_share_ext_str"));
        QQShareActivity share = Robolectric.buildActivity(QQShareActivity.class, qq).setup().get();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
        assertTrue(share.isFinishing());
    }
}
