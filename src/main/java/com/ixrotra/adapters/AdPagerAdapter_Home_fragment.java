/*
 * Feeds a ViewPager an endless carousel of ad images. getCount reports Integer.MAX_VALUE and each
 * position is folded onto viewList by modulo, so the same few ImageView objects come back again
 * and again as the user swipes. A tap on an image opens AdDetailActivity with the link of the
 * AdDetail at the same index. viewList and adDetailList are read as parallel lists. destroyItem
 * removes nothing, so pages stay attached until their view is taken for another position.
 */
package com.ixrotra.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.ixrotra.activitys.AdDetailActivity;
import com.ixrotra.bean.AdDetail;

import java.util.List;

public class AdPagerAdapter_Home_fragment extends PagerAdapter {
	private List<ImageView> viewList;//装载View的容器
	List<AdDetail> adDetailList=null;
	Context context=null;
	
	//从外部传入viewList
	public AdPagerAdapter_Home_fragment(List<ImageView> viewList,List<AdDetail> adDetailList,Context context) {
		super();
		this.viewList = viewList;
		this.adDetailList=adDetailList;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		/*
		 * 这里返回最大值，可以使viewPager无限滑动
		 */
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	//container:container是指viewpager
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view=null;
		//这里进行有效位置判断，因为位置是一直增大的，而viewList的范围只有0~viewList.size()-1
		if(position%viewList.size()<0){
			view=viewList.get(viewList.size()+position);
		}else{
			// Folds the ever-growing position onto the list: with 3 images, position 7 gives index
			// 7 % 3 = 1.
			view=viewList.get(position%viewList.size());
		}
		
		// The same ImageView can be asked for at another position while still attached, and
		// addView throws if a child already has a parent, so it is detached first.
		ViewParent vp=view.getParent();
		if(vp!=null){
			ViewGroup parent=(ViewGroup)vp;
			parent.removeView(view);
		}
		((ViewPager) container).addView(view);
		
		/*
		 * 在这里给每个item布局添加点击事件，我们在这里通过position判断具体哪个，通过内部类访问到此方法的Context
		 */
		final int finalPosition=position%viewList.size();
		// The listener is set again each time, so it always carries the folded index of this view.
		viewList.get(finalPosition).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//注意这里的位置索引应该是final,否则只有最后一个能通过点击事件
				Intent intent = new Intent(context, AdDetailActivity.class);
				// Uses the same index into adDetailList, so that list needs at least as many
				// entries as viewList.
				intent.putExtra("adDetail", adDetailList.get(finalPosition).getLink());
				context.startActivity(intent);
			}
		});
		
		// Returning the view itself makes the identity check in isViewFromObject match it.
		return view;//这里相当于重写getView，返回这个item的布局
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//这里由于getCount到最大值，position也一直增加，不进行销毁操作
	}

	
}
