/*
 * Pager adapter that shows five drawable images, one ImageView per page. onNext moves the
 * ViewPager one page at a time, forward to the last page and then back to the first, over and
 * over. It keeps the pager it serves so it can read and set the current page, and it keeps the
 * travel direction in right.
 */
package bhakti.sagar.shiv.aarti;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class ImagePagerAdapter extends PagerAdapter{

	private ViewPager mPager;
	ImagePagerAdapter(ViewPager viewPager){
		this.mPager = viewPager;
	}
int[] mResources={
		R.drawable.image_1,
		R.drawable.image_2,
		R.drawable.image_3,
		R.drawable.image_4,
		R.drawable.image_5,
};
	/**
	 * True while onNext moves forward. With five pages, going right from index 4 flips direction
	 * and moves to 3, and going left from 0 flips and moves to 1.
	 */
	boolean right = true;
	// Moves back and forth through the pages, reversing direction at either end
	public void onNext() {
		int next;
		int currentIndex = mPager.getCurrentItem();
		if(right){
			next = currentIndex + 1;
			if(currentIndex>=(getCount()-1)){
				right=false;
				next = getCount()-2; 
			}
		}else{
			next = currentIndex - 1;
			if(currentIndex<=0){
				right=true;
				next=1;
			}
		}
		mPager.setCurrentItem(next, true);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView mImageView = new ImageView(container.getContext());
		mImageView.setAdjustViewBounds(true);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Each page view is added here and removed in destroyItem. Returning the view itself is
		// what isViewFromObject compares.
		container.addView(mImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mImageView.setImageResource(mResources[position]);
		return mImageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public int getCount() {
		return mResources.length;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
