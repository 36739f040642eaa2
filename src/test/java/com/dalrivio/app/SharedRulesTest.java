/*
 * Checks, without any server, the helpers that many screens share: fen-to-yuan formatting, the
 * phone and WeChat id validators, the cache size label and cache clearing, and the list adapters'
 * footer row, click callback and row rebinding. Each test builds its own objects on the
 * Robolectric application. The only thing the tests share is the app's cache directory, which the
 * cache test empties first.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.LessonsAdapter;
import com.dalrivio.app.adapter.MemberLessonsAdapter;
import com.dalrivio.app.adapter.TeacherInfoAdapter;
import com.dalrivio.app.bean.LessonBean;
import com.dalrivio.app.bean.MemberLessonBean;
import com.dalrivio.app.bean.TeacherInfoBean;
import com.dalrivio.app.utils.AmountUtils;
import com.dalrivio.app.utils.DataCleanManager;
import com.dalrivio.app.utils.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;

/** The rules that many screens rest on: prices, form checks, the cache label, the list footer and paging. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void fenBecomeYuanWithoutOrWithTwoDecimals() {
        // Both methods read the argument as fen, a hundredth of a yuan, so 5 gives 0.05. changeF2Y
        // drops trailing zeros of the fraction (2990 gives 29.9, 2900 gives 29), while
        // changeF2YWithDot always keeps two places.
        assertEquals("29", AmountUtils.changeF2Y(2900));
        assertEquals("29.9", AmountUtils.changeF2Y(2990));
        assertEquals("0.05", AmountUtils.changeF2Y(5));
        assertEquals("0", AmountUtils.changeF2Y(0));
        assertEquals("29.00", AmountUtils.changeF2YWithDot(2900));
        assertEquals("29.90", AmountUtils.changeF2YWithDot(2990));
        assertEquals("0.05", AmountUtils.changeF2YWithDot(5));
        assertEquals("0.00", AmountUtils.changeF2YWithDot(0));
    }

    @Test
    public void phoneAndWxNumBoundaries() {
        assertTrue(Validate.is_Phonenumber("13800138000"));
        assertTrue(Validate.is_Phonenumber("19912345678"));
        // Each bad case breaks one rule: second digit 2, ten digits, twelve digits, a country
        // prefix, a letter, and the empty string. The value is passed as the assertion message, so
        // a failure names it.
        for (String bad : new String[]{"12800138000", "1380013800", "138001380001", "+8613800138000", "1380013800a", ""}) {
            assertFalse(bad, Validate.is_Phonenumber(bad));
        }
        // The accepted cases are 6 to 20 characters starting with a letter, then letters, digits,
        // underscore or hyphen. The 20-character case is a letter plus 19 digits.
        assertTrue(Validate.isWxNumValide("abcdef"));
        assertTrue(Validate.isWxNumValide("Wx_id-2024"));
        assertTrue(Validate.isWxNumValide("a1234567890123456789"));
        // The refused cases are 5 characters, 21 characters, a leading digit, a leading
        // underscore, a dot, and non-Latin letters.
        for (String bad : new String[]{"abcde", "a12345678901234567890", "1abcdef", "_abcdef", "wx.id12", "微信号abcdef"}) {
            assertFalse(bad, Validate.isWxNumValide(bad));
        }
    }

    @Test
    public void cacheSizeIsZeroMbOnlyWhenEmptyCountsNestedFilesAndClears() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cache is emptied first, so files left by earlier runs or tests do not count.
        DataCleanManager.deleteCacheFile(app);
        assertEquals("0MB", DataCleanManager.getCacheSize(app));
        sized(new File(app.getCacheDir(), "tiny"), 1);
        // Even a 1-byte cache shows 0.01MB, so only an empty cache gives 0MB.
        assertEquals("0.01MB", DataCleanManager.getCacheSize(app));
        File sub = new File(app.getCacheDir(), "img");
        assertTrue(sub.mkdirs());
        sized(new File(sub, "a"), 1024 * 1024);
        // sized resizes in place, so tiny now holds 524287 bytes instead of adding to its size.
        // With the nested 1048576 bytes, the total is 1572863 bytes, about 1.49999 MiB, which the
        // label rounds to 1.5MB. This shows that files in subfolders count.
        sized(new File(app.getCacheDir(), "tiny"), 512 * 1024 - 1);
        assertEquals("1.5MB", DataCleanManager.getCacheSize(app));
        DataCleanManager.deleteCacheFile(app);
        assertEquals("0MB", DataCleanManager.getCacheSize(app));
        // Clearing removes the subfolder itself, not only the files in it.
        assertEquals(0, app.getCacheDir().list().length);
    }

    /**
     * setLength grows or shrinks the file to exactly length bytes without writing any content,
     * creating the file if it is missing.
     */
    private static void sized(File f, long length) throws Exception {
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
        }
    }

    @Test
    public void footerOfTypeTwoStaysLastWhilePagesAreAddedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        LessonsAdapter adapter = new LessonsAdapter(app);
        final Object[] clicked = new Object[1];
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                clicked[0] = data;
            }
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);

        adapter.setDatas(Arrays.asList(lesson("L1"), lesson("L2")));
        adapter.setNoMoreData(true);
        adapter.addDatas(Collections.singletonList(lesson("L3")));
        assertEquals(4, adapter.getItemCount());
        assertEquals(BaseRecyclerAdapter.TYPE_NORMAL, adapter.getItemViewType(2));
        assertFalse(adapter.isFooter(2));
        assertEquals(BaseRecyclerAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
        assertTrue(adapter.isFooter(3));

        // Measures and lays out the list at 480 by 2000 px. RecyclerView creates view holders only
        // during layout, so without this findViewHolderForAdapterPosition finds nothing.
        layout(list);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof BaseRecyclerAdapter.BottomViewHolder);
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("L3", ((TextView) third.findViewById(R.id.txt_lesson_name)).getText().toString());
        third.performClick();
        // assertSame proves that the listener gets the very object stored at that position, not a
        // copy.
        assertSame(adapter.getmDatas().get(2), clicked[0]);

        adapter.setDatas(Collections.singletonList(lesson("L9")));
        assertEquals(2, adapter.getItemCount());
        adapter.clear();
        adapter.setNoMoreData(false);
        assertEquals(0, adapter.getItemCount());
    }

    private static LessonBean lesson(String name) {
        LessonBean b = new LessonBean();
        b.setName(name);
        return b;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 2000);
    }

    @Test
    public void aReboundRowKeepsNothingOfTheRowBefore() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        MemberLessonBean named = new MemberLessonBean(), unnamed = new MemberLessonBean();
        named.setOrder_name("第1讲");
        named.setTeacher_name("周老师");
        MemberLessonsAdapter lessons = new MemberLessonsAdapter(app);
        lessons.addDatas(Arrays.asList(named, unnamed));
        // onCreateViewHolder only needs the parent for inflating the row; this RecyclerView is
        // never laid out.
        RecyclerView.ViewHolder row = lessons.onCreateViewHolder(parent, lessons.getItemViewType(0));
        lessons.onBindViewHolder(row, 0);
        lessons.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.txt_lesson_info)).getText().toString());

        TeacherInfoBean without = new TeacherInfoBean(), with = new TeacherInfoBean();
        with.setPic("/img/t1.jpg");
        TeacherInfoAdapter teachers = new TeacherInfoAdapter(app);
        teachers.addDatas(Arrays.asList(without, with));
        row = teachers.onCreateViewHolder(parent, teachers.getItemViewType(0));
        teachers.onBindViewHolder(row, 0);
        teachers.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_teacher_head).getVisibility());
    }
}
