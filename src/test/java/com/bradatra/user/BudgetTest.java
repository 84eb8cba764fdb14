/*
 * Drives the budget screens of a partner account against the test API server, whose shared JSON
 * data the tests edit directly before or between page loads. The first test seeds a contract for a
 * fresh account, opens the main screen and checks the home header's budget box with remainStatus
 * 0, with remainStatus 1 and with no contract at all. The second uses the seeded contract of
 * account 13800000001 and goes from the budget page's paged spending list into the contract page
 * and its photo viewer. The third seeds only contract photos and captures the grid's divider
 * drawing with a Canvas whose drawRect records each rectangle.
 */
package com.bradatra.user;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.allen.library.SuperTextView;
import com.bradatra.bradatra.base.base.PhotoPreviewActivity;
import com.bradatra.bradatra.base.helper.Config;
import com.bradatra.bradatra.common.widget.refresh.SuperRecyclerView;
import com.bradatra.my.R;
import com.bradatra.seafood.AppTestSupport;
import com.bradatra.seafood.main.MainActivity;
import com.bradatra.user.ui.BudgetContractActivity;
import com.bradatra.user.ui.BudgetManagerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.router.navigation.RouterUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner's budget: the home header's box, the budget page with its spending, and the yearly contract.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    /**
     * The first login only gives the user id, which is the key of the account's entry in the
     * contracts object. The server user is then marked as partner and its contract added, and the
     * account logs in again after those changes, so the session the main screen starts with
     * follows the edited data.
     */
    @Test
    public void homeBudgetBoxShowsTheRemainderOrDialsWithoutBudget() throws Exception {
        ApiServer server = AppTestSupport.server();
        String uid = String.valueOf(AppTestSupport.loginAs("13900000071").getUserid());
        JsonObject user = ProfileTest.serverUser(server, "13900000071");
        user.addProperty("partner", 1);
        JsonObject contract = new JsonObject();
        contract.addProperty("budget", "5000.00");
        contract.addProperty("remainBudget", "100.00");
        contract.addProperty("remainStatus", 0);
        server.data().getAsJsonObject("contracts").add(uid, contract);
        AppTestSupport.loginAs("13900000071");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The box is awaited rather than checked at once, since the contract reaches the screen
        // only after setup.
        AppTestSupport.await(() -> main.findViewById(R.id.ll_budget_content_1) != null
                && main.findViewById(R.id.ll_budget_content_1).isShown());
        TextView remain = main.findViewById(R.id.txt_remain_budget);
        // endsWith leaves any text before the amount unchecked; with remainStatus 0 the remainder
        // must be drawn in #FF0505.
        assertTrue(remain.getText().toString().endsWith("100.00"));
        assertEquals(Color.parseColor("#FF0505"), remain.getCurrentTextColor());
        assertTrue(((TextView) main.findViewById(R.id.txt_budget)).getText().toString().endsWith("5000.00"));
        main.findViewById(R.id.ll_budget_content_1).performClick();
        // A tap on the box must start the budget page; only the started intent is checked, and no
        // activity is built from it.
        assertEquals(BudgetManagerActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());

        // within the budget the remainder is black; with no budget the box offers the service line
        SuperRecyclerView home = main.findViewById(R.id.superRecyclerView);
        // The contract object was added to the server data itself, not copied, so changing
        // remainStatus here changes what the next refresh returns; autoRefresh reloads the home
        // list.
        contract.addProperty("remainStatus", 1);
        home.autoRefresh();
        AppTestSupport.await(() -> remain.getCurrentTextColor() == Color.BLACK);
        // Removing the user's entry leaves the account with no contract, and the box must switch
        // to ll_budget_content_2, whose tap dials the service number held in Config.
        server.data().getAsJsonObject("contracts").remove(uid);
        home.autoRefresh();
        AppTestSupport.await(() -> main.findViewById(R.id.ll_budget_content_2).isShown());
        main.findViewById(R.id.ll_budget_content_2).performClick();
        Intent dial = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Config.getServiceNumber(), dial.getData().toString());

        // The activity's lifecycle is ended and the session logged out, so later tests do not
        // start logged in as this account.
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    /**
     * The seeded contract of this account has 8000.00 remaining of 10000.00 and a spending list
     * longer than one page of 10.
     */
    @Test
    public void budgetPageListsTheSpendingAndOpensTheContract() throws Exception {
        ApiServer server = AppTestSupport.server();
        AppTestSupport.loginAs("13800000001");
        RouterUser.goBudgetManager();
        ActivityController<BudgetManagerActivity> controller = Robolectric.buildActivity(BudgetManagerActivity.class,
                AppTestSupport.nextStarted()).setup();
        BudgetManagerActivity budget = controller.get();
        SuperRecyclerView list = budget.findViewById(R.id.superRecyclerView);
        // The headings are found by searching each figure's parent view for the caption text, so a
        // caption placed elsewhere would fail.
        AppTestSupport.await(() -> list.getAdapter().getData().size() == 10);
        assertTrue(((TextView) budget.findViewById(R.id.txt_remain_budget)).getText().toString().endsWith("8000.00"));
        assertTrue(((TextView) budget.findViewById(R.id.txt_budget)).getText().toString().endsWith("10000.00"));
        // each figure is captioned
        assertNotNull(AppTestSupport.findText((View) budget.findViewById(R.id.txt_remain_budget).getParent(), "剩余预算"));
        assertNotNull(AppTestSupport.findText((View) budget.findViewById(R.id.txt_budget).getParent(), "年度预算"));
        // Scrolling far past the end makes the list load its next page; 12 entries afterwards
        // means the second page added two. With ten entries loaded, the follow-up request to
        // getBudgetListV1 must carry lastId 10.
        list.getRecyclerView().scrollBy(0, 100000);
        AppTestSupport.await(() -> list.getAdapter().getData().size() == 12);
        assertEquals("10", server.lastRequest("user/partner/getBudgetListV1").param("lastId"));

        // The contract link's intent is captured and BudgetContractActivity is built from it, so
        // any extras it carries reach the page.
        budget.findViewById(R.id.txt_contract).performClick();
        ActivityController<BudgetContractActivity> contract = Robolectric.buildActivity(BudgetContractActivity.class,
                AppTestSupport.nextStarted()).setup();
        BudgetContractActivity page = contract.get();
        SuperTextView term = page.findViewById(R.id.stxt_time);
        // The term row shows the start and end of the contract joined by 至 as a single string, and
        // the amounts are shown without any prefix.
        AppTestSupport.await(() -> "2024-01-01至2024-12-31".equals(term.getRightTextView().getText().toString()));
        assertEquals("10000.00", ((SuperTextView) page.findViewById(R.id.stxt_total_price)).getRightTextView().getText().toString());
        assertEquals("1000.00", ((SuperTextView) page.findViewById(R.id.stxt_margin_money)).getRightTextView().getText().toString());

        // a contract photo opens the photo viewer
        RecyclerView photos = page.findViewById(R.id.recyclerView);
        // Position 0 of the photo grid is a header, so the first photo sits at adapter position 1,
        // and its image path is the first entry of EXTRA_IMAGES.
        AppTestSupport.await(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The viewer is started for a result, so it is read from the activity's shadow rather than
        // from nextStarted.
        Intent viewer = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("EXTRA_IMAGES").get(0).endsWith("/img/contract1.png"));

        contract.pause().stop().destroy();
        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }

    /**
     * The seeded contract holds only the contractPic array, so the grid is the header at position
     * 0 plus photos at positions 1 and 2.
     */
    @Test
    public void contractPhotosHaveTheLeftLineInTheFirstColumnOnly() throws Exception {
        ApiServer server = AppTestSupport.server();
        String uid = String.valueOf(AppTestSupport.loginAs("13900000072").getUserid());
        JsonObject contract = new JsonObject();
        JsonArray pictures = new JsonArray();
        pictures.add("/img/contract1.png");
        pictures.add("/img/contract2.png");
        contract.add("contractPic", pictures);
        server.data().getAsJsonObject("contracts").add(uid, contract);

        ActivityController<BudgetContractActivity> controller = Robolectric.buildActivity(BudgetContractActivity.class).setup();
        RecyclerView photos = controller.get().findViewById(R.id.recyclerView);
        AppTestSupport.await(() -> photos.findViewHolderForAdapterPosition(2) != null);
        // the dividers drawn under the grid: below the full-width header, two photos a row
        List<RectF> lines = new ArrayList<>();
        // The first item decoration's onDraw is called directly with this recording Canvas, so the
        // divider geometry is checked without rendering anything.
        photos.getItemDecorationAt(0).onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                lines.add(new RectF(left, top, right, bottom));
            }
        }, photos, new RecyclerView.State());
        // A divider is size_10dp wide and runs the item's full height from its left edge. With two
        // photos a row, position 1 is the first column and must get the line, while position 2 is
        // the second column and must not.
        int width = photos.getResources().getDimensionPixelSize(R.dimen.size_10dp);
        View first = photos.findViewHolderForAdapterPosition(1).itemView;
        View second = photos.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(lines.contains(new RectF(first.getLeft(), first.getTop(), first.getLeft() + width, first.getBottom())));
        assertFalse(lines.contains(new RectF(second.getLeft(), second.getTop(), second.getLeft() + width, second.getBottom())));

        controller.pause().stop().destroy();
        AppTestSupport.logout();
    }
}
