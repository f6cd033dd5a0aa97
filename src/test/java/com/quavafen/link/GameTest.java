/*
 * Exercises the learning home InventedActivity and a hosted InventedFragment, both of which run
 * the matching game, under Robolectric's paused main looper. There, idle(ms) moves the clock so
 * that countdowns and the delayed removal of matched pairs run. tap clicks a grid cell and idles
 * 20 ms, and cell maps an adapter position to its visible child view. A pair counts when two
 * picked cells' texts form one answer; the pair then waits about a second before both adapter
 * items become null. Each category's saved level lives in PreferenceUtils, and the win dialog's
 * next button advances it.
 */
package com.quavafen.link;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.link.main.InventedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The learning home, the matching game, InventedFragment where a caller hosts it; then the game's rules. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    // Level 1 of 成语: Left 画蛇 守株 亡羊 in cells 6 11 16, Right 补牢 添足 待兔 in cells 8 13 18.

    @Test
    public void tabTapShowsItsPage() {
        InventedActivity a = home();
        ViewPager pager = a.findViewById(R.id.view_pager);
        ViewGroup tabs = a.findViewById(R.id.tabs);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).findViewById(R.id.tab_selected).isSelected());

        // The 数学 level is saved before switching, so the my_levels text read afterwards can show
        // 数学：第 3 关, while 成语 stays at its default of 1.
        PreferenceUtils.setInventedKey("数学", 3);
        tabs.getChildAt(3).performClick();
        // 300 ms lets the pager's page change settle before its state is read.
        idle(300);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(tabs.getChildAt(0).findViewById(R.id.tab_selected).isSelected());
        assertTrue(tabs.getChildAt(3).findViewById(R.id.tab_selected).isSelected());
        String levels = ((TextView) a.findViewById(R.id.my_levels)).getText().toString();
        assertTrue(levels, levels.contains("成语：第 1 关") && levels.contains("数学：第 3 关"));
    }

    @Test
    public void playedLevelWinsAndKeepsTheNextLevelForItsCategory() {
        View group = home().findViewById(R.id.chenyu_layout);
        GridView grid = group.findViewById(R.id.grid_content);
        tap(grid, 6);
        // Cell 6 on the left and cell 13 on the right are a pair in the level map above. star1
        // lights at once, while removal waits out the second.
        grid.performItemClick(cell(grid, 13), 13, 13);
        tap(grid, 13); // again while the pair waits out its second: counted once
        assertTrue(group.findViewById(R.id.star1).isSelected());
        assertFalse(group.findViewById(R.id.star2).isSelected());
        // 1100 ms is past the one-second wait. After it, both adapter items are null and the
        // cell's content view is invisible.
        idle(1100);
        assertNull(grid.getAdapter().getItem(6));
        assertNull(grid.getAdapter().getItem(13));
        assertEquals(View.INVISIBLE, cell(grid, 6).findViewById(R.id.item_content).getVisibility());

        // The remaining pairs are 11 with 18 and 16 with 8, each waited out. The third pair lights
        // star3 and opens the win dialog.
        tap(grid, 11);
        tap(grid, 18);
        idle(1100);
        tap(grid, 16);
        tap(grid, 8);
        idle(1100);
        assertTrue(group.findViewById(R.id.star3).isSelected());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("恭喜过关！", ((TextView) dialog.findViewById(R.id.invented_dialog_text)).getText().toString());

        // Next closes the dialog, saves level 2 for 成语 only, lays out level 2 in the same grid,
        // and resets star_progress to 0.
        dialog.findViewById(R.id.invented_next).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, PreferenceUtils.getInventedKey("成语"));
        assertEquals(1, PreferenceUtils.getInventedKey("拼音"));
        assertEquals("对牛", grid.getAdapter().getItem(6));
        assertEquals(0, ((ProgressBar) group.findViewById(R.id.star_progress)).getProgress());
    }

    @Test
    public void timeOutAfter90SecondsAndAgainRestartsTheLevel() {
        View group = home().findViewById(R.id.chenyu_layout);
        TextView time = group.findViewById(R.id.time);
        // first tick after 2 s, then one a second (a little later here: Robolectric moves the
        // clock on for each frame that the tick's text change asks for)
        idle(90_000);
        // At 90 s of clock there is no dialog yet because the ticks drift later, so up to ten more
        // seconds are stepped one at a time until it appears.
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() == null; i++) {
            idle(1000);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0s", time.getText().toString());
        assertEquals("时间到，没能过关", ((TextView) dialog.findViewById(R.id.invented_dialog_text)).getText().toString());
        // Five more seconds leave the counter at 0s, so the countdown has stopped.
        idle(5000);
        assertEquals("0s", time.getText().toString());

        // Again restarts the same level: the counter reads 90s, the saved level stays at 1, and
        // within 1.1 s the counter has moved off 90s.
        dialog.findViewById(R.id.invented_again).performClick();
        assertEquals("90s", time.getText().toString());
        assertEquals(1, PreferenceUtils.getInventedKey("成语"));
        idle(1100);
        assertNotEquals("90s", time.getText().toString());
    }

    @Test
    public void aLevelSavedPastTheLastPlaysTheLastAgainAndTimesOut() {
        // Level 4 is past 成语's last level. The grid shows a different cell 6 from level 1's, and
        // that level still times out within 100 s.
        PreferenceUtils.setInventedKey("成语", 4);
        View group = home().findViewById(R.id.chenyu_layout);
        assertEquals("刻舟", ((GridView) group.findViewById(R.id.grid_content)).getAdapter().getItem(6));
        idle(100_000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void countdownsStopWhenTheirScreenGoes() {
        ActivityController<InventedActivity> home = Robolectric.buildActivity(InventedActivity.class).setup();
        InventedViewGroup group = home.get().findViewById(R.id.chenyu_layout);
        InventedFragment hosted = host("成语");
        // Both hosts are torn down, the activity through its lifecycle and the fragment by
        // removal. Afterwards neither mHander may still hold a queued message with what 10000.
        home.pause().stop().destroy();
        hosted.getParentFragmentManager().beginTransaction().remove(hosted).commitNow();
        assertFalse(((Handler) ReflectionHelpers.getField(group, "mHander")).hasMessages(10000));
        assertFalse(((Handler) ReflectionHelpers.getField(hosted, "mHander")).hasMessages(10000));
    }

    @Test
    public void inventedFragmentHostedInAnActivityPlays() {
        View root = host("成语").getView();
        assertEquals("成语连连看", ((TextView) root.findViewById(R.id.title)).getText().toString());
        GridView grid = root.findViewById(R.id.grid_content);
        // Cells 8 and 16 pair with the right cell picked first. One of the level's three pairs
        // shows as 33 on star_progress.
        tap(grid, 8);
        tap(grid, 16);
        assertTrue(root.findViewById(R.id.star1).isSelected());
        assertEquals(33, ((ProgressBar) root.findViewById(R.id.star_progress)).getProgress());
        assertNull(grid.getAdapter().getItem(8));
        assertNull(grid.getAdapter().getItem(16));
    }

    @Test
    public void pairMatchesWhenOneAnswerHoldsBothTexts() {
        // 数学 level 1: 2+3 4+4 6+1 in cells 6 11 16, 7 5 8 in cells 8 13 18; answers like "6+1=7".
        View root = host("数学").getView();
        GridView grid = root.findViewById(R.id.grid_content);
        // Cell 11 (4+4) and cell 16 (6+1) are both left texts, and no answer holds both. The
        // second pick replaces the first, leaving only 16 picked.
        tap(grid, 11);
        tap(grid, 16);
        assertFalse(root.findViewById(R.id.star1).isSelected());
        assertFalse(picked(grid, 11));
        assertTrue(picked(grid, 16));
        // Cell 16 with cell 8 (7) forms 6+1=7, so the pair counts and cell 16 empties.
        tap(grid, 8);
        assertTrue(root.findViewById(R.id.star1).isSelected());
        assertNull(grid.getAdapter().getItem(16));
    }

    @Test
    public void categorySwitchLaysOutItsSavedLevelInPairRowsAfresh() {
        // 英语 is saved at level 3 before hosting, so the switch lays out that level rather than
        // level 1.
        PreferenceUtils.setInventedKey("英语", 3);
        View root = host("成语").getView();
        GridView grid = root.findViewById(R.id.grid_content);
        // Making progress on 成语 first shows that the switch clears both the stars and the progress
        // bar.
        tap(grid, 8);
        tap(grid, 16);
        root.findViewById(R.id.yingyu).performClick();
        idle(100);
        assertFalse(root.findViewById(R.id.star1).isSelected());
        assertEquals(0, ((ProgressBar) root.findViewById(R.id.star_progress)).getProgress());
        String[] left = {"water", "bird", "tree", "egg", "moon"};
        String[] right = {"树", "月亮", "水", "鸟", "鸡蛋"};
        for (int i = 0; i < 30; i++) {
            // Row 0 (cells 0-4) stays empty, then each pair gets a row with the left word in
            // column 1 and the right word in column 3. For example, i=6 gives row 0, col 1,
            // "water", and i=18 gives row 2, col 3, "水".
            int row = i / 5 - 1, col = i % 5;
            Object expected = row < 0 ? null : col == 1 ? left[row] : col == 3 ? right[row] : null;
            assertEquals("cell " + i, expected, grid.getAdapter().getItem(i));
        }
        tap(grid, 6);
        // Tapping empty cell 7 leaves cell 6 picked. Cell 18 then completes water with 水 for one
        // star.
        tap(grid, 7);
        assertTrue(picked(grid, 6));
        assertFalse(picked(grid, 7));
        tap(grid, 18);
        assertTrue(root.findViewById(R.id.star1).isSelected());
        assertFalse(root.findViewById(R.id.star2).isSelected());
    }

    private static InventedActivity home() {
        InventedActivity a = Robolectric.buildActivity(InventedActivity.class).setup().get();
        idle(100);
        return a;
    }

    private static InventedFragment host(String category) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InventedFragment f = InventedFragment.newInstance("#F2E5BE", category);
        // commitNow attaches the fragment synchronously, so getView is ready when host returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle(100);
        return f;
    }

    private static View cell(GridView grid, int position) {
        // GridView has children only for visible rows, so the adapter position is offset by the
        // first visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static boolean picked(GridView grid, int position) {
        return cell(grid, position).findViewById(R.id.item_content).isSelected();
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(cell(grid, position), position, position);
        // 20 ms lets the click's posted work run without reaching the one-second removal of a
        // pair.
        idle(20);
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward and runs everything that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
