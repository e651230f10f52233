/*
 * Sets up a RecyclerView with WeChatImageAdapter and a spacing decoration. It refreshes the clear
 * button's label from the shared WeChatImageStore each time the adapter reports a selection. When
 * something is selected, a clear tap hands off to CleanAnimationFragment. On destroy it posts
 * WXImagesDestroyEvent with eventId to EventBus. mBtnClear and mRvImages are set by the view
 * binding, so initViews and initData depend on binding having run first.
 */
package com.lorriren.master.mvp.view.fragment;

import android.graphics.Rect;
import android.support.v7.widget.base.BasePresenter;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.adapter.WeChatImageAdapter;
import android.support.v7.widget.event.WXImagesDestroyEvent;
import android.support.v7.widget.size.FileSizeFormat;
import android.support.v7.widget.ui.DisplayUtils;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.support.v7.widget.contract.NoCallbackView;
import android.view.View;
import android.widget.Button;

import com.allmate.wifi.R;
import com.lorriren.master.base.BaseMvpActivity;
import com.lorriren.master.base.BaseMvpFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Shows chat images in a three-column grid. The clear button shows the size held by
 * WeChatImageStore.getInstance().getSelectedSize().
 */
public class WXImagesFragment extends BaseMvpFragment implements WeChatImageAdapter.OnImageSelectListener, NoCallbackView {

    private static final int NUMBER_OF_COLUMNS_PER_ROW = 3;

    /**
     * Sent in the destroy event, and stays 0 unless a caller sets it.
     */
    public int eventId = 0;

    public static WXImagesFragment newInstance() {
        return new WXImagesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch;
    }

    public void addPresenters(List<BasePresenter> presenters) {

    }

    @Override
    public void initViews(View rootView) {
        mRvImages.setLayoutManager(new GridLayoutManager(getContext(), NUMBER_OF_COLUMNS_PER_ROW));
        // Converts 5 dp of spacing and a 13 dp side offset to pixels for GridSpacingDecoration.
        mRvImages.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dp2px(5.0F), DisplayUtils.dp2px(13.0F)));
        WeChatImageAdapter adapter = new WeChatImageAdapter(getContext());
        // The fragment itself listens, so each selection change rewrites the button label.
        adapter.setOnImageSelectListener(this);
        mRvImages.setAdapter(adapter);
    }

    @Override
    public void initListeners(View rootView) {

    }

    @Override
    public void initData() {
        // Fills the button text once at start. onImageSelected ignores both arguments.
        onImageSelected(null, 0.0);
    }

    @Override
    public void onImageSelected(View view, double selectSize) {
        // Uses the store's running total rather than selectSize, so the label shows the whole
        // selection, formatted into string resource bg.
        mBtnClear.setText(String.format(getString(R.string.bg), FileSizeFormat.formatSize(WeChatImageStore.getInstance().getSelectedSize())));
    }

    public void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    public void onClearClicked(View view) {
        // With nothing selected (size 0) the tap does nothing.
        if (WeChatImageStore.getInstance().getSelectedSize() > 0.0) {
            openFragment(CleanAnimationFragment.newInstance("entrance_wx_images_clean", WeChatImageStore.getInstance().getSelectedSize()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new WXImagesDestroyEvent(eventId));
    }

    /**
     * Gives every non-header item equal top and bottom spacing and a left offset that depends on
     * its column. The right offset is never set.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;
        public int sideOffset;

        public GridSpacingDecoration(int spacing, int sideOffset) {
            this.spacing = spacing;
            this.sideOffset = sideOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast requires the RecyclerView's adapter to be a WeChatImageAdapter, or a
            // ClassCastException is thrown.
            android.support.v7.widget.adapter.GroupedAdapter adapter = (WeChatImageAdapter) parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            // Items for which adapter.isHeader(position) is true get no offsets at all.
            if (adapter.isHeader(position)) {
                return;
            }

            // column of the item inside its group, counted after the group's first position
            int groupPosition = adapter.getGroupForPosition(position);
            int childPosition = position - adapter.getHeaderPosition(groupPosition);
            // For example, a header at 10 and an item at 14 give childPosition 4 and (4 - 1) % 3 =
            // 0, which is the first column.
            int indexInRow = (childPosition - 1) % NUMBER_OF_COLUMNS_PER_ROW;
            // With 5 dp spacing and a 13 dp side offset, the left offsets are 18 dp, 10 dp and 0
            // for columns one to three.
            if (indexInRow == 0) {
                outRect.bottom = spacing;
                outRect.top = spacing;
                outRect.left = spacing + sideOffset;
            } else if (indexInRow == 1) {
                outRect.bottom = spacing;
                outRect.top = spacing;
                outRect.left = spacing + spacing;
            } else if (indexInRow == 2) {
                outRect.bottom = spacing;
                outRect.top = spacing;
                outRect.left = 0;
            }
        }
    }

    public void openFragment(BaseMvpFragment fragment) {
        FragmentActivity activity = getActivity();
        // Switches only when the host is a BaseMvpActivity. Otherwise the call does nothing.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this, fragment);
        }
    }

    /**
     * Assigned by WXImagesFragment_ViewBinding and nulled again by its unbind.
     */
    public Button mBtnClear;
    public RecyclerView mRvImages;
}
