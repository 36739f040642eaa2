/*
 * Shows a full-width dropdown under an anchor view with a three-column grid of lesson categories
 * plus a separate "all" button, and dims the activity window while it is open. The constructor
 * inflates the layout, binds the views and sets up the grid, but clicks only work after
 * setCategoryNames attaches a new adapter and the click listeners. A pick, either a grid cell or
 * the "all" button, goes to OnCategorySelect and then closes the window. Closing runs
 * popWindowDismiss, which undoes the dimming done in showDialog.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalrivio.app.R;
import com.dalrivio.app.adapter.CategoryAdapter;
import com.dalrivio.app.bean.LessonTypeListBean;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;

import java.util.List;

public class CategoryPopupWindow
{
    private PopupWindow popupwindow;

    private RecyclerView listview = null;

    private OnCategorySelect onCategorySelect;

    private Button btn_all = null;

    private Activity activity = null;

    private LinearLayout ll_root_view = null;

    /**
     * Receives the picked category; for the "all" button it receives allType, whose id is "-1".
     */
    public interface OnCategorySelect
    {
        void onItemSelect(LessonTypeListBean.LessonType lessonType);
    }

    public OnCategorySelect getOnCategorySelect()
    {
        return onCategorySelect;
    }

    public void setOnCategorySelect(OnCategorySelect onCategorySelect)
    {
        this.onCategorySelect = onCategorySelect;
    }

    /**
     * initmPopupWindowView must run before initListView, because it is what binds listview; in the
     * other order initListView would call a method on a null field.
     */
    public CategoryPopupWindow(Activity context)
    {
        activity = context;

        initmPopupWindowView(context);
        initListView();

        allType = new LessonTypeListBean.LessonType();
        allType.setId("-1");
        allType.setName("全部");
    }

    /**
     * The owner's listener runs after the window's own, which restores the dimmed activity.
     */
    public void setOnDismissListener(final PopupWindow.OnDismissListener listener)
    {
        // The listener is called without a null check, so passing null makes the next dismissal
        // throw a NullPointerException.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                popWindowDismiss();
                listener.onDismiss();
            }
        });
    }

    /**
     * Entry for the "all" choice, whose id "-1" is the same value setCategoryNames treats as no
     * specific category being selected.
     */
    private LessonTypeListBean.LessonType allType = null;

    private void initmPopupWindowView(Activity context)
    {
        View customView = context.getLayoutInflater().inflate(R.layout.popview_item, null, false);

        // Passing true makes the window focusable, so it takes key events such as Back while
        // shown; it is as wide as the screen and as tall as its content.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupwindow.setFocusable(true);

        popupwindow.setOutsideTouchable(true);

        // Placeholder background; showDialog replaces it with a transparent ColorDrawable before
        // each show.
        popupwindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                popWindowDismiss();
            }
        });
        // Binds listview, btn_all and rll_all_sel; the constructor's later initListView call
        // depends on listview being set here.
        findViewById(customView);
    }

    /**
     * Fades the activity to 40% opacity and sets the dim flag, then anchors the window below
     * parent; popWindowDismiss reverses both when the window closes.
     */
    public void showDialog(View parent)
    {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupwindow.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Applies the background swap above to the window before it is shown.
        popupwindow.update();
        popupwindow.showAsDropDown(parent);
    }

    /**
     * Restores full opacity and clears the dim flag, undoing showDialog.
     */
    private void popWindowDismiss()
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private RelativeLayout rll_all_sel = null;

    /**
     * A null list returns early and leaves any earlier adapter and listeners in place. Each call
     * builds a new adapter, and the click handlers capture that adapter and this list, so
     * list.get(position) matches what the grid shows.
     */
    public void setCategoryNames(final List<LessonTypeListBean.LessonType> list, final String selId)
    {
        if (list == null)
            return;

        // For example, selId null, "" or "-1" marks "all" pink and shows its marker. selId "5"
        // shows "all" grey and hides the marker, and the adapter, which is given selId, highlights
        // its own matching cell.
        if (TextUtils.isEmpty(selId) || "-1".equals(selId))
        {
            btn_all.setBackgroundResource(R.drawable.category_sel_style);
            rll_all_sel.setVisibility(View.VISIBLE);
            btn_all.setTextColor(activity.getResources().getColor(R.color.font_color_pink));
        }
        else
        {
            btn_all.setBackgroundResource(R.drawable.category_unsel_style);
            btn_all.setTextColor(activity.getResources().getColor(R.color.font_color_gray));
            rll_all_sel.setVisibility(View.GONE);
        }

        final CategoryAdapter adapter = new CategoryAdapter(activity, list, selId);
        listview.setAdapter(adapter);
        adapter.setOnnItemClickListener(new CategoryAdapter.OnRecyclerViewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Unmarks "all", marks the tapped cell through the adapter, reports that cell's
                // category, then closes; closing also restores the activity's opacity.
                btn_all.setBackgroundResource(R.drawable.category_unsel_style);

                adapter.setState(position, true);

                if (onCategorySelect != null)
                {
                    onCategorySelect.onItemSelect(list.get(position));
                }
                dismiss();
            }
        });
        btn_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                btn_all.setBackgroundResource(R.drawable.category_sel_style);

                // Clears the adapter's cell selection; the redraw is needed so the previously
                // marked cell is drawn unselected.
                adapter.resetState();
                adapter.notifyDataSetChanged();
                if (onCategorySelect != null)
                {
                    onCategorySelect.onItemSelect(allType);
                }
                dismiss();
            }
        });
    }

    private void initListView()
    {
        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        listview.setLayoutManager(gridLayoutManager);
        listview.addItemDecoration(new RecyclerViewItemDecoration(2, Color.parseColor("#f7f7f7"), 20));

    }

    private void findViewById(View customView)
    {
        listview = (RecyclerView) customView.findViewById(R.id.listview);
        btn_all = (Button) customView.findViewById(R.id.btn_all);
        rll_all_sel = (RelativeLayout) customView.findViewById(R.id.rll_all_sel);
    }

    /**
     * Runs the dismiss listener, so the activity's opacity and dim flag are restored.
     */
    public void dismiss()
    {
        popupwindow.dismiss();
    }
}
