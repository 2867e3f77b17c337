/*
 * Reacts to taps in a frame-picker list: it shows the chosen frame drawable as the background of
 * one overlay ImageView, or hides that view for the first entry, and records in a shared static
 * flag that a choice was made.
 */
package com.evdenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dorsadex.pencil.color.touchsketches.R;

public class FrameListener implements AdapterView.OnItemClickListener {
	

	private ImageView frame_img;
	public static boolean frame_applied = false;
	
	/**
	 * Drawable IDs indexed by list position, so the adapter's item order must match this order;
	 * entry 0 is never applied as a background.
	 */
	public static final int[] frame = {
			
			R.drawable.no_frame,
			R.drawable.basicframe_01,
			R.drawable.basicframe_02,
			R.drawable.basicframe_03,
			R.drawable.basicframe_04,
			R.drawable.basicframe_05,
			R.drawable.basicframe_06,
			R.drawable.basicframe_07,
			R.drawable.basicframe_08,
			R.drawable.basicframe_09,
			R.drawable.basicframe_10,
			R.drawable.basicframe_11,
			R.drawable.basicframe_12,
			R.drawable.basicframe_13,
			R.drawable.basicframe_14,
			R.drawable.basicframe_15,
			R.drawable.basicframe_16,
			R.drawable.basicframe_17,
			R.drawable.basicframe_18,
			R.drawable.basicframe_19,
			R.drawable.basicframe_20,
			R.drawable.basicframe_21,
			R.drawable.basicframe_22,
			R.drawable.basicframe_23,
			R.drawable.basicframe_24,
			R.drawable.basicframe_25,
			R.drawable.basicframe_26,
			R.drawable.basicframe_27,
			R.drawable.basicframe_28,
			R.drawable.basicframe_29,
			R.drawable.basicframe_30,
			R.drawable.basicframe_31,
	};
	
	public FrameListener(ImageView img)
	{
		this.frame_img = img;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 hides the overlay instead of drawing it; any position past the last index,
		// 31, throws ArrayIndexOutOfBoundsException at frame[position].
		if(position == 0)
		{
			frame_img.setVisibility(View.INVISIBLE);
			frame_img.invalidate();
			frame_applied = true;
		}
		else
		{
			frame_img.setVisibility(View.VISIBLE);
			frame_img.setBackgroundResource(frame[position]);
			frame_img.invalidate();
			frame_applied = true;
		}
	}
}
