/*
 * Full-screen PopupWindow offering two picture choices and a third button, with one
 * caller-supplied click listener on all three. A touch listener on the content view closes the
 * window whenever a finger lifts anywhere on it.
 */
package cn.cyletra.card.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyletra.card.R;

public class SelectPicturePop extends PopupWindow {
    
	
	private View mMenuView=null;
	private TextView mPhotograph=null;
	private TextView mChooseFromAlbum=null;
	private TextView mQuxiao=null;
	public TextView mPopTitile=null;

	/**
	 * The single listener receives clicks from all three buttons, so the caller has to tell them
	 * apart by the clicked view's id.
	 */
	public SelectPicturePop(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		
		
        
        LayoutInflater inflater =(LayoutInflater)context
        	       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
        // Inflating with a null parent leaves the root layout parameters unapplied, so the
        // window's size comes from the setWidth and setHeight calls below.
        mMenuView = inflater.inflate(R.layout.select_picture_pop, null);
        mPhotograph = (TextView) mMenuView.findViewById(R.id.paizhao_tv);
        mChooseFromAlbum = (TextView) mMenuView.findViewById(R.id.xiangce_tv);
        mQuxiao=(TextView) mMenuView.findViewById(R.id.quxiao_tv);
        // Public so the caller can change the title text after construction.
        mPopTitile=(TextView) mMenuView.findViewById(R.id.textView1);
        //设置按钮监听
        mPhotograph.setOnClickListener(itemsOnClick);
        mChooseFromAlbum.setOnClickListener(itemsOnClick);
        mQuxiao.setOnClickListener(itemsOnClick);
        //设置SelectPicturePop的View
        this.setContentView(mMenuView);
        //设置SelectPicturePop弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicturePop弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        //设置SelectPicturePop弹出窗体可点击
        this.setFocusable(true);
      
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicturePop弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
        	
			// The buttons have their own click listeners and handle their own touches; lifting a
			// finger on any other part of the content view dismisses the window.
			public boolean onTouch(View v, MotionEvent event) {
				
				int top =mMenuView.findViewById(R.id.pop_layout).getTop(); 
				int y=(int) event.getY();
				
				if(event.getAction()==MotionEvent.ACTION_UP){
					dismiss();
				}
				
				// Returning true consumes ACTION_DOWN as well; returning false there would stop
				// later events in the gesture, including ACTION_UP, from reaching this listener.
				return true;
			}
		});

	}
 
	
	

}
