/*
 * Builds one center-cropped SimpleDraweeView per ViewPager page from the banner list, and removes
 * it when the pager destroys that page. setData only replaces the list and does not notify, so the
 * caller must call notifyDataSetChanged itself. A null or empty list yields a pager with no pages.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.model.bean.Banner;

import java.util.List;

/**
 * Pages without end over two or more banners; page n shows banner n % count.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context mContext;
    private List<Banner> mData;

    public BannerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Banner> data) {
        mData = data;
    }

    /**
     * A null list counts as 0, which makes getCount 0, so instantiateItem is never asked for a
     * page.
     */
    public int getRealCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        // Example: 3 banners give Integer.MAX_VALUE pages; 1 banner gives exactly 1 page, so a
        // single banner cannot be swiped onto itself.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, so new banners replace the shown ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Example with 3 banners: position 7 shows banner 7 % 3 = 1. The count is never 0 here,
        // because a pager with no pages never calls this method.
        view.setImageURI(mData.get(position % getRealCount()).getPic());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }
}
