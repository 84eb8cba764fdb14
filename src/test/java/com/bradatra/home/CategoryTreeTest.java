/*
 * Opens ProductCategoryListActivity against the test server and checks its two lists. The left
 * adapter holds first-level categories and the right holds the chosen one's rows. Tapping a left
 * row reloads the right side, and tapping a right row starts CateDetailActivity with title and
 * ids. The names and rows helpers flatten adapter data into strings, so a whole list compares in
 * one assertion.
 */
package com.bradatra.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bradatra.home.adapter.FirstCateLeftAdapter;
import com.bradatra.home.adapter.SecondCateRightAdapter;
import com.bradatra.home.entites.FirstCateInfo;
import com.bradatra.home.entites.SecondCateInfo;
import com.bradatra.home.ui.CateDetailActivity;
import com.bradatra.home.ui.ProductCategoryListActivity;
import com.bradatra.seafood.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 2: the category tree, first level on the left, the chosen one's second and third levels on the right. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {

    @Test
    public void choosingAFirstLevelShowsItsTreeAndAnEntryOpensItsProducts() throws Exception {
        AppTestSupport.server();
        // With categoryId 0 the first assertions expect the first entry, 虾类, to be checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCategoryListActivity.class).putExtra("categoryId", 0);
        ActivityController<ProductCategoryListActivity> controller = Robolectric.buildActivity(ProductCategoryListActivity.class, intent).setup();
        ProductCategoryListActivity activity = controller.get();
        RecyclerView left = activity.findViewById(R.id.rv_left);
        RecyclerView right = activity.findViewById(R.id.rv_right);
        FirstCateLeftAdapter firsts = (FirstCateLeftAdapter) left.getAdapter();
        SecondCateRightAdapter seconds = (SecondCateRightAdapter) right.getAdapter();

        // The first load counts as done only when both adapters hold five items.
        AppTestSupport.await(() -> firsts.getData().size() == 5 && seconds.getData().size() == 5);
        assertEquals("[虾类*, 鱼类, 蟹类, 贝类, 头足类]", names(firsts.getData()));
        // A single flat list mixes second levels (type 2) with the third levels under them (type
        // 3).
        assertEquals("[2 冷冻虾, 3 白虾, 3 黑虎虾, 2 鲜活虾, 3 基围虾]", rows(seconds.getData()));

        // Tapping position 1 moves the star to 鱼类. The wait keys on 鲈鱼, a row only 鱼类's tree
        // holds, so it passes only after the right side has reloaded.
        HomeTests.clickRow(left, 1);
        AppTestSupport.await(() -> rows(seconds.getData()).contains("鲈鱼"));
        assertEquals("[虾类, 鱼类*, 蟹类, 贝类, 头足类]", names(firsts.getData()));
        assertEquals("[2 海水鱼, 3 三文鱼, 3 带鱼, 2 淡水鱼, 3 鲈鱼]", rows(seconds.getData()));

        // Emptying the started queue first means nextStarted returns the screen this tap opens.
        HomeTests.clearStarted();
        HomeTests.clickRow(right, 1);
        Intent list = HomeTests.nextStarted(CateDetailActivity.class);
        // Row 1 is 三文鱼 (type 3). The list therefore gets the "first,third" title, the first
        // level's id 2, and the third level's own id 211.
        assertEquals("鱼类,三文鱼", list.getStringExtra("subTitle"));
        assertEquals(2, list.getIntExtra("firstCateId", 0));
        assertEquals(211, list.getIntExtra("id", 0));
        controller.pause().stop().destroy();
    }

    private static String names(List<FirstCateInfo> list) {
        List<String> names = new ArrayList<>();
        for (FirstCateInfo info : list) {
            // A star marks the checked entry, so the selection is visible in the compared string.
            names.add(info.getName() + (info.isChecked() ? "*" : ""));
        }
        return names.toString();
    }

    private static String rows(List<SecondCateInfo.ChildrenEntity> list) {
        List<String> rows = new ArrayList<>();
        for (SecondCateInfo.ChildrenEntity row : list) {
            // Produces strings such as "3 三文鱼": the type, then the name.
            rows.add(row.getType() + " " + row.getName());
        }
        return rows.toString();
    }
}
