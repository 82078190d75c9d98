/*
 * Checks the store's browsing screens: the boy and girl home pages, a category page, the library
 * filter and its paging, and the ranking sites with their first tab. Screens are hosted or started
 * with BookAreaTest helpers. The test then waits with idleUntil for asynchronous loads and
 * inspects adapter rows, fragment fields such as list and recyclerView, and the footer text. Two
 * tests change the server's paging through reflection or the network through offline, and one
 * restores its setting in finally.
 */
package com.app.shuyun.ui;

import static com.app.shuyun.TestSupport.idleUntil;
import static com.app.shuyun.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.app.shuyun.R;
import com.app.shuyun.model.bean.ListItemBean;
import com.app.shuyun.model.resp.TopListArticle;
import com.app.shuyun.ui.activity.BookCateActivity;
import com.app.shuyun.ui.activity.BookDetailActivity;
import com.app.shuyun.ui.activity.BookFilteractivity;
import com.app.shuyun.ui.activity.PaihangActivity;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.ui.fragmet.PaihangBookFragment;
import com.app.shuyun.ui.fragmet.PaihangPageFragment;
import com.app.shuyun.ui.fragmet.ShuchengPageFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J2 store home, J3 categories and the library filter, J4 rankings. */
public class StorePagesTest extends BookAreaTest {
    /**
     * Collects the novel names of items whose novel is set, in list order, so that only book
     * entries are compared.
     */
    static List<String> names(List<ListItemBean> l) {
        List<String> n = new ArrayList<>();
        for (ListItemBean b : l) if (b.novel != null) n.add(b.novel.name);
        return n;
    }

    @Test
    public void storeShowsTheBoyAndTheGirlLists() {
        ShuchengPageFragment boy = ShuchengPageFragment.newInstance("boy"), girl = ShuchengPageFragment.newInstance("girl");
        FragmentActivity a = host(boy);
        host(girl);
        // Both fragments load asynchronously. More than 8 items each means the lists have arrived,
        // and the name checks show that each gender gets only its own books.
        assertTrue(idleUntil(() -> boy.list.size() > 8 && girl.list.size() > 8));
        assertTrue(texts(boy.recyclerView).contains("本周推荐"));
        assertTrue(names(boy.list).contains("九霄玄帝") && !names(boy.list).contains("长安月下"));
        assertTrue(names(girl.list).contains("长安月下") && !names(girl.list).contains("九霄玄帝"));
        // Adapter position 2 maps to boy.list index 1, so the started detail screen's bookId must
        // be the novel id of that item.
        row(boy.getView(), 2).performClick(); // after the header and the section title
        Intent it = started(a);
        assertEquals(BookDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(boy.list.get(1).novel.id, it.getStringExtra("bookId"));

        boy.setData("null"); // a refresh whose reply parses to nothing, then a scroll
        boy.recyclerView.scrollBy(0, 300);
        assertEquals(1, boy.recyclerView.getChildCount()); // the header alone
    }

    /** Waits for the first page (4 of 8 boy books), scrolls to its end and waits for the second; the footer then. */
    static String twoPages(View root, View listfooter) {
        assertTrue(idleUntil(() -> rows(root).size() == 4));
        scrollToEnd(root);
        assertTrue(idleUntil(() -> rows(root).size() == 8));
        // footer reads the footer's text, which should report no more data once all 8 books are
        // in.
        return footer(listfooter);
    }

    @Test
    public void categoryAndFilterPage() {
        BookCateActivity cate = start(BookCateActivity.class, "title", "书友推荐", "gender", "boy");
        // The category screen holds its list in its first fragment, taken as a BaseFragment to
        // reach listfooter.
        BaseFragment page = (BaseFragment) cate.getSupportFragmentManager().getFragments().get(0);
        assertEquals("-没有更多数据了-", twoPages(page.getView(), page.listfooter));
        assertEquals("电竞王座", names(rows(page.getView())).get(0)); // most marked first

        BookFilteractivity filter = start(BookFilteractivity.class, "gender", "boy");
        // android.R.id.content is the activity's content root, so rows searches the whole filter
        // screen for its list.
        View root = filter.findViewById(android.R.id.content);
        assertEquals("-没有更多数据了-", twoPages(root, filter.listfooter));
        filter.findViewById(R.id.filterVal).performClick(); // back up to the filters
        // Tapping filterVal brings the filter options back. The test waits until flexboxLayout3
        // exists before it taps that layout's third child.
        assertTrue(idleUntil(() -> filter.findViewById(R.id.flexboxLayout3) != null));
        ((ViewGroup) filter.findViewById(R.id.flexboxLayout3)).getChildAt(2).performClick(); // 状态: 完本
        // Only three boy books are finished, and they fit in one page, so the footer shows no more
        // data at once.
        assertTrue(idleUntil(() -> rows(root).size() == 3));
        assertTrue(names(rows(root)).containsAll(List.of("都市夜行人", "大宋边军", "电竞王座")));
        assertEquals("-没有更多数据了-", footer(filter.listfooter));
    }

    /** Sets the stand-in server's filter page size; gives the one it had. */
    static Object shukuPageSize(Object n) throws Exception {
        // The server object is read from a system property. Reflection then walks from it to
        // store, to data, and to its settings JSON object.
        Object server = System.getProperties().get("shuyun.stubserver");
        Object store = server.getClass().getField("store").get(server);
        Object data = store.getClass().getField("data").get(store);
        Object settings = data.getClass().getMethod("getJSONObject", String.class).invoke(data, "settings");
        // put on a JSON object returns the previous value, or null if the key was absent, and the
        // caller passes that back later to restore it.
        return settings.getClass().getMethod("put", String.class, Object.class).invoke(settings, "shukupagesize", n);
    }

    @Test
    public void theFilterAsksOnceForTheNextPage() throws Exception {
        Object size = shukuPageSize(2); // the 8 boy books in 4 pages
        try {
            BookFilteractivity filter = start(BookFilteractivity.class, "gender", "boy");
            View root = filter.findViewById(android.R.id.content);
            // With a page size of 2, the first page shows two rows.
            assertTrue(idleUntil(() -> rows(root).size() == 2));
            bottom(root, 1); // page 2 is asked for, then the bottom again before it is in
            assertEquals(4, settled(root, 4)); // page 2 alone, not page 3 as well
        } finally {
            // Restoring the old size keeps later tests on the usual paging.
            shukuPageSize(size);
        }
    }

    @Test
    public void aCategoryPageThatFailedIsAskedForAgain() throws Exception {
        BookCateActivity cate = start(BookCateActivity.class, "title", "书友推荐", "gender", "boy");
        View root = cate.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(idleUntil(() -> rows(root).size() == 4));
        // The bottom reached while offline asks for page 2, and that request fails. The later
        // bottom, back online, must ask for page 2 again, which brings the count to 8 rows.
        offline(() -> bottom(root, 0));
        bottom(root, 1);
        assertTrue(idleUntil(() -> rows(root).size() == 8));
    }

    @Test
    public void rankingSitesOpenTheirLists() throws Exception {
        PaihangPageFragment sites = PaihangPageFragment.newInstance("发现");
        FragmentActivity a = host(sites);
        int[] site = {0, 8, 9}; // 下书网, 黑岩, 云起: the first book of their boys' list
        String[] first = {"九霄玄帝", "荒古灵墟", "剑起苍澜"};
        for (int i = 0; i < site.length; i++) {
            // Rows below the first screen need a scroll before row can find their views.
            list(sites.getView()).scrollToPosition(site[i]);
            idleUntil(() -> true);
            row(sites.getView(), site[i]).performClick();
            // next returns the activity that a started, here a PaihangActivity.
            PaihangActivity p = next(a);
            // A ViewPager with a FragmentPagerAdapter tags its fragments android:switcher:<pager
            // id>:<position>, so this tag finds the first tab's fragment.
            String tab0 = "android:switcher:" + R.id.viewPager + ":0";
            assertTrue(idleUntil(() -> p.getSupportFragmentManager().findFragmentByTag(tab0) != null));
            View list = p.getSupportFragmentManager().findFragmentByTag(tab0).getView();
            // Each ranking tab shows five books, and the first must be that site's expected title.
            assertTrue(idleUntil(() -> rows(list).size() == 5));
            assertEquals(first[i], ((TopListArticle) rows(list).get(0)).name);
        }

        PaihangBookFragment none = PaihangBookFragment.newInstance("xiashu", "3"); // a tab with no list
        host(none);
        assertTrue(idleUntil(() -> "-暂无数据-".equals(footer(none.listfooter))));
    }
}
