/*
 * Checks that the voucher link on a paid commission card opens the photo viewer on that order's
 * voucher image. The captured intent is checked for its target and image list, and the viewer
 * built from it shows a position counter for its one image.
 */
package com.bradatra.sales;

import android.content.Intent;
import android.view.View;

import com.bradatra.bradatra.base.base.PhotoPreviewActivity;
import com.bradatra.bradatra.order.R;
import com.bradatra.bradatra.order.ui.OrderDetailsActivity;
import com.bradatra.seafood.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.bradatra.sales.SalesTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A payment voucher on a card opens the photo viewer on that image.
 */
@RunWith(RobolectricTestRunner.class)
public class PayVoucherTest {

    @After
    public void logout() {
        AppTestSupport.logout();
    }

    @Test
    public void voucherOfPaidCommissionOpensPhotoViewerOnIt() throws Exception {
        int id = SalesTestSupport.orderAt("baozhengjin2");
        ActivityController<OrderDetailsActivity> detail = SalesTestSupport.openDetail(id);
        // An order in state baozhengjin2 shows the card of type 32 with the voucher link visible.
        View voucher = SalesTestSupport.card(detail.get(), 32).findViewById(R.id.txt_pay_voucher);
        assertTrue(voucher.isShown());
        voucher.performClick();
        Intent intent = AppTestSupport.nextStarted();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The voucher image is named after the order id. The viewer receives its full URL, built
        // on the server root, as the first item of EXTRA_IMAGES.
        assertEquals(AppTestSupport.server().rootUrl() + "/img/voucher" + id + ".png", intent.getStringArrayListExtra("EXTRA_IMAGES").get(0));
        ActivityController<PhotoPreviewActivity> viewer = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup();
        // With one image in the list, the counter reads 1/1.
        assertEquals("1/1", text(viewer.get(), com.bradatra.bradatra.base.R.id.txt_curr_position));
        viewer.pause().stop().destroy();
        detail.pause().stop().destroy();
    }
}
