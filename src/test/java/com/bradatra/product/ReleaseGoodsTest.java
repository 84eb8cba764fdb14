/*
 * Robolectric tests, run in native graphics mode so the bitmaps used for photos and video frames
 * hold real pixels, covering publishing and editing a product against the test server. The publish
 * test fills CreateReleaseGoodsActivity step by step. It picks the category in
 * GoodsCategoryChooseActivity, units and places from sheets through ProductTestSupport.choose,
 * photos by answering the activity's pending picture requests, and a video whose content uri the
 * VideoStore provider resolves. It then checks the stored record and the reviewing list. The edit
 * tests open UpdateGoodsReleaseActivity on a product copied by addProduct and check the prefilled
 * form, the id sent and the detail screen's refresh. Counting requests before and after an action
 * shows when nothing was sent.
 */
package com.bradatra.product;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.product.R;
import com.bradatra.seafood.product.main.ProductMainActivity;
import com.bradatra.seafood.product.ui.CreateReleaseGoodsActivity;
import com.bradatra.seafood.product.ui.GoodsCategoryChooseActivity;
import com.bradatra.seafood.product.ui.ProductDetailsActivity;
import com.bradatra.seafood.product.ui.ProductListCheckingSubFragment;
import com.bradatra.seafood.product.ui.UpdateGoodsReleaseActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.bradatra.product.ProductTestSupport.SELLER;
import static com.bradatra.product.ProductTestSupport.choose;
import static com.bradatra.product.ProductTestSupport.clickRow;
import static com.bradatra.seafood.AppTestSupport.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a product and editing one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseGoodsTest {

    /** The next test (of any class) starts logged out, as the app does after a logout. */
    @After
    public void logout() {
        AppTestSupport.logout();
    }

    /** The media store as the video picker's answer is read: a video's file path by its uri. */
    public static class VideoStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection and sort are ignored, and the single row comes only from the uri.
         * For example, ...media/1?path=/cache/clip.mp4 yields a DATA column holding
         * /cache/clip.mp4, the file path the video picker's answer is read for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getQueryParameter("path");
            // a video without a path is a picked document: it has a name and no file path
            MatrixCursor cursor = new MatrixCursor(new String[]{path != null ? MediaStore.Video.Media.DATA : OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{path != null ? path : "clip.mp4"});
            return cursor;
        }

        /**
         * Every uri is reported as some video type, whatever it points at.
         */
        @Override
        public String getType(Uri uri) {
            return "video/*";
        }

        /**
         * The tests never write to the store, so insert returns no uri and delete and update
         * report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /**
     * Counts the test server's recorded calls to one path. Tests compare a count taken before an
     * action with one taken after, so calls made earlier on the same server do not affect the
     * result.
     */
    private static int requests(String path) throws Exception {
        int n = 0;
        for (apiserver.ApiServer.Call call : AppTestSupport.server().requests()) {
            n += call.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Works for EditText fields too, since EditText is a TextView, and returns the current text as
     * a String for comparing.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes the bytes to a named file in the app's cache directory, overwriting any earlier file
     * of that name. try-with-resources closes the stream even if the write throws.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Answers the activity's last request for a picture or a video. */
    private static void answer(ShadowActivity activity, Intent data) {
        // A request must be pending, or asked is null. The result is delivered with the request's
        // own intent and RESULT_OK, so onActivityResult receives the data under the code the
        // activity used.
        ShadowActivity.IntentForResult asked = activity.getNextStartedActivityForResult();
        activity.receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private static void pickVideo(CreateReleaseGoodsActivity activity, File video) {
        // Clicking the video slot starts the picker request that answer then fulfils. The path
        // query parameter is what VideoStore returns as this file's DATA path.
        activity.findViewById(R.id.img_goods_video_1).performClick();
        answer(shadowOf(activity), new Intent().setData(Uri.parse("content://media/external/video/media/1?path=" + video.getPath())));
    }

    /**
     * The order follows the form: category, text fields and sheets, date, photos, video, then the
     * merchant rule and the submit.
     */
    @Test
    public void publishWithCategoryUnitsPlacesPhotosVideoAndChecksThenListedUnderReview() throws Exception {
        AppTestSupport.loginAs(SELLER);
        Robolectric.setupContentProvider(VideoStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CreateReleaseGoodsActivity> controller = Robolectric.buildActivity(CreateReleaseGoodsActivity.class).setup();
        CreateReleaseGoodsActivity activity = controller.get();
        // Baseline for the create calls, so the later comparison ignores creates made before this
        // test.
        int creates = requests("product/doCreateV1");
        // nothing filled in: stopped at the first check
        activity.findViewById(R.id.btn_edit_goods).performClick();

        // category: three levels
        activity.findViewById(R.id.ll_goods_category).performClick();
        // The category screen is built from the intent the form started. Clicks pick the first and
        // third levels, and the form's text then shows all three levels joined by dashes.
        ActivityController<GoodsCategoryChooseActivity> category = Robolectric.buildActivity(GoodsCategoryChooseActivity.class, nextStarted()).setup();
        clickRow(category.get().findViewById(R.id.fl_container), "鱼类");
        clickRow(category.get().findViewById(R.id.fl_container), "带鱼");
        category.get().findViewById(R.id.btn_ok).performClick();
        // The wait ensures the ok button has finished the chooser before its choice is read in the
        // form.
        AppTestSupport.await(() -> category.get().isFinishing());
        assertEquals("鱼类-海水鱼-带鱼", text(activity, R.id.txt_goods_category));
        category.pause().stop().destroy();

        ((EditText) activity.findViewById(R.id.edit_goods_name)).setText("冰鲜带鱼");
        ((EditText) activity.findViewById(R.id.edit_goods_rule)).setText("1-2");
        // Each unit or place field opens a sheet. choose taps the named entry and then a confirm
        // button if the sheet has one.
        activity.findViewById(R.id.text_goods_rule_unit).performClick();
        choose("kg/条");
        ((EditText) activity.findViewById(R.id.edit_price)).setText("45.5");
        activity.findViewById(R.id.txt_price_type).performClick();
        choose("斤");
        ((EditText) activity.findViewById(R.id.edit_store_num)).setText("200");
        activity.findViewById(R.id.txt_store_num).performClick();
        choose("箱");
        activity.findViewById(R.id.txt_country).performClick();
        choose("中国");
        activity.findViewById(R.id.txt_province).performClick();
        choose("山东");
        activity.findViewById(R.id.txt_city).performClick();
        choose("青岛");
        activity.findViewById(R.id.ll_bulao_date).performClick();
        // The date picker is confirmed without changing it, so the expected value is the current
        // day formatted here as yyyy-MM-dd.
        ProductTestSupport.confirm();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(activity, R.id.txt_result_bulao_date));

        // photos: camera (permission granted) and gallery; a detail image from the gallery
        Bitmap photo = Bitmap.createBitmap(130, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        activity.findViewById(R.id.ttv_goods_img_1).performClick();
        choose("拍照");
        // The camera answer carries the bitmap in the data extra. A String tag on the slot is the
        // sign the test waits for before going on.
        answer(shadowOf(activity), new Intent().putExtra("data", photo));
        AppTestSupport.await(() -> activity.findViewById(R.id.ttv_goods_img_1).getTag() instanceof String);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The same bitmap is saved as a PNG file, and its file uri answers the gallery requests
        // for the second photo slot and the detail image.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = file("picked.png", png.toByteArray());
        activity.findViewById(R.id.ttv_goods_img_2).performClick();
        choose("从相册选择");
        answer(shadowOf(activity), new Intent().setData(Uri.fromFile(picture)));
        AppTestSupport.await(() -> activity.findViewById(R.id.ttv_goods_img_2).getTag() instanceof String);
        GridView detailImages = activity.findViewById(R.id.gridView);
        // The cell view is taken straight from the adapter, so the grid need not be laid out.
        // After one picture the adapter counts 2, while the stored record later holds 1 detail
        // image.
        detailImages.getAdapter().getView(0, null, detailImages).findViewById(R.id.img_product_image_text).performClick();
        choose("从相册选择");
        answer(shadowOf(activity), new Intent().setData(Uri.fromFile(picture)));
        AppTestSupport.await(() -> detailImages.getAdapter().getCount() == 2);

        // a video: only .mp4 is uploaded
        int videos = requests("upload/uploadVideoV1");
        File avi = file("clip.avi", new byte[]{1, 2, 3});
        File mp4 = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        for (File video : new File[]{avi, mp4}) {
            // Both files get a frame at time 1 in the shadow retriever, so reading a frame
            // succeeds for either. Only the avi pick is expected to be refused.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, photo);
        }
        pickVideo(activity, avi);
        // the toast shows its text in its own view
        AppTestSupport.await(() -> ShadowToast.getLatestToast() != null
                && AppTestSupport.viewWithText(ShadowToast.getLatestToast().getView(), "请上传mp4视频文件") != null);
        // The refused avi leaves the upload count at its baseline.
        assertEquals(videos, requests("upload/uploadVideoV1"));
        pickVideo(activity, mp4);
        // The mp4 is accepted once the video slot's tag becomes a String.
        AppTestSupport.await(() -> activity.findViewById(R.id.img_goods_video_1).getTag() instanceof String);

        // a merchant must give the commission rate: without it nothing is sent
        activity.findViewById(R.id.rb_type_merchant).performClick();
        // The create count staying at its baseline and the activity staying open together show
        // that the submit was stopped.
        activity.findViewById(R.id.btn_edit_goods).performClick();
        AppTestSupport.await(() -> true);
        assertEquals(creates, requests("product/doCreateV1"));
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.edit_commission_rate)).setText("5");
        activity.findViewById(R.id.btn_edit_goods).performClick();
        // With the rate filled in, the submit goes through and the form finishes.
        AppTestSupport.await(activity::isFinishing);

        // The record is looked up by title, newest first, so earlier products with another title
        // do not interfere.
        JsonObject stored = ProductTestSupport.productTitled("冰鲜带鱼");
        assertEquals("冰鲜带鱼", stored.get("title").getAsString());
        // The server stores codes, not the chosen texts, for the category, the place and the
        // units.
        assertEquals("212", stored.get("cate").getAsString());
        assertEquals("1-11-111", stored.get("placeOrigin").getAsString());
        assertEquals(today, stored.get("fishingDate").getAsString());
        assertEquals("1-2", stored.getAsJsonObject("productNorm").get("value").getAsString());
        assertEquals("3", stored.getAsJsonObject("productNorm").get("unitId").getAsString());
        assertEquals("45.5", stored.getAsJsonObject("price").get("value").getAsString());
        assertEquals("41", stored.getAsJsonObject("stocks").get("unitId").getAsString());
        assertEquals(1, stored.get("owner").getAsInt());
        assertEquals("5", stored.get("commissionRate").getAsString());
        assertEquals(2, stored.getAsJsonArray("imgList").size());
        assertEquals(1, stored.getAsJsonArray("detailImages").size());
        assertTrue(stored.get("videos").getAsString().endsWith("clip.mp4"));
        // Status 2 is the one the reviewing tab lists, which the end of this test checks.
        assertEquals(2, stored.get("status").getAsInt());
        // the uploads are served back
        String image = stored.getAsJsonArray("imgList").get(1).getAsString();
        // A fresh OkHttpClient fetches the second image by its stored url. Its bytes must match
        // the file the server kept under that url.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute().body().bytes();
        assertArrayEquals(AppTestSupport.server().storedFile(image).bytes, served);
        controller.pause().stop().destroy();

        ActivityController<ProductMainActivity> lists = Robolectric.buildActivity(ProductMainActivity.class).setup();
        // A newly built main activity must list the product under review.
        AppTestSupport.await(() -> ProductTestSupport.titles(ProductTestSupport.list(lists.get(), ProductListCheckingSubFragment.class)).contains("冰鲜带鱼"));
        lists.pause().stop().destroy();
    }

    @Test
    public void editFillsTheFormSendsTheIdAndTheDetailShowsTheChange() throws Exception {
        AppTestSupport.loginAs(SELLER);
        // The copy of seed product 201 keeps that product's other fields, such as price, category,
        // spec and places, which the prefill below is checked against.
        int id = ProductTestSupport.addProduct(2, "编辑前的鲳鱼", 2);
        // The detail screen is opened first and kept alive, so the end of the test can see it
        // refresh after the edit.
        ActivityController<ProductDetailsActivity> detail = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("goodsId", id).putExtra("status", 2)).setup();
        // The id travels as a String extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsReleaseActivity.class)
                .putExtra(UpdateGoodsReleaseActivity.EXTRA_GOODS_ID, "" + id);
        ActivityController<UpdateGoodsReleaseActivity> controller = Robolectric.buildActivity(UpdateGoodsReleaseActivity.class, intent).setup();
        UpdateGoodsReleaseActivity activity = controller.get();

        // The form fills from a request, so the test waits for the name before reading the other
        // fields.
        AppTestSupport.await(() -> text(activity, R.id.edit_goods_name).equals("编辑前的鲳鱼"));
        assertEquals("虾类-海虾-白虾", text(activity, R.id.txt_goods_category));
        assertEquals("58.00", text(activity, R.id.edit_price));
        assertEquals("斤", text(activity, R.id.txt_price_type));
        assertEquals("20-30", text(activity, R.id.edit_goods_rule));
        assertEquals("只/斤", text(activity, R.id.text_goods_rule_unit));
        assertEquals("厄瓜多尔", text(activity, R.id.txt_country));
        assertEquals("青岛", text(activity, R.id.txt_deal_have_city));
        assertEquals("冷冻", text(activity, R.id.txt_store_type));
        assertEquals("进口", text(activity, R.id.txt_title_label));

        ((EditText) activity.findViewById(R.id.edit_goods_name)).setText("编辑后的鲳鱼");
        ((EditText) activity.findViewById(R.id.edit_price)).setText("60.00");
        activity.findViewById(R.id.btn_edit_goods).performClick();
        AppTestSupport.await(activity::isFinishing);
        // The update goes to the create endpoint, carrying the product's id as a parameter.
        assertEquals("" + id, AppTestSupport.server().lastRequest("product/doCreateV1").param("id"));
        JsonObject stored = ProductTestSupport.product(id);
        assertEquals("编辑后的鲳鱼", stored.get("title").getAsString());
        assertEquals("60.00", stored.getAsJsonObject("price").get("value").getAsString());
        // The two images from the copied seed survive, so untouched fields are kept by the save.
        assertEquals(2, stored.getAsJsonArray("imgList").size());

        RecyclerView header = detail.get().findViewById(R.id.recyclerView);
        // The detail screen, still alive, must show the new title at the end of its header row's
        // title text.
        AppTestSupport.await(() -> header.findViewHolderForAdapterPosition(0) != null && ((TextView) header
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title)).getText().toString().endsWith("编辑后的鲳鱼"));
        controller.pause().stop().destroy();
        detail.pause().stop().destroy();
    }

    /**
     * Without a path parameter, VideoStore answers with only a display name. The test expects no
     * upload and the form to stay open.
     */
    @Test
    public void aVideoWithoutAFilePathIsNotUploaded() throws Exception {
        AppTestSupport.loginAs(SELLER);
        Robolectric.setupContentProvider(VideoStore.class, "media");
        ActivityController<CreateReleaseGoodsActivity> controller = Robolectric.buildActivity(CreateReleaseGoodsActivity.class).setup();
        int videos = requests("upload/uploadVideoV1");
        controller.get().findViewById(R.id.img_goods_video_1).performClick();
        answer(shadowOf(controller.get()), new Intent().setData(Uri.parse("content://media/external/video/media/2")));
        AppTestSupport.await(() -> true);
        assertEquals(videos, requests("upload/uploadVideoV1"));
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void editFillsATradePlaceOfCountryAndProvinceOnly() throws Exception {
        AppTestSupport.loginAs(SELLER);
        int id = ProductTestSupport.addProduct(2, "只到省的鲳鱼", 2);
        // The trade place has an empty part after its last dash, meaning a country and a province
        // with no city. The city field is then expected to read 市 while the later fields still
        // fill.
        ProductTestSupport.product(id).addProperty("tradeWay", "1-11-");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateGoodsReleaseActivity.class)
                .putExtra(UpdateGoodsReleaseActivity.EXTRA_GOODS_ID, "" + id);
        ActivityController<UpdateGoodsReleaseActivity> controller = Robolectric.buildActivity(UpdateGoodsReleaseActivity.class, intent).setup();
        UpdateGoodsReleaseActivity activity = controller.get();
        // the fields after the trade place are filled too
        AppTestSupport.await(() -> text(activity, R.id.edit_price).equals("58.00"));
        assertEquals("中国", text(activity, R.id.txt_deal_have_country));
        assertEquals("山东", text(activity, R.id.txt_deal_have_province));
        assertEquals("市", text(activity, R.id.txt_deal_have_city));
        controller.pause().stop().destroy();
    }
}
