/*
 * Title bar view that inflates a layout with a back icon, a title, a right-hand text button and an
 * end image. Taps on the three clickable children all go to a single listener, which receives the
 * tapped view. Setters change the title text, the right button text and whether each control is
 * shown. setOnTitleViewClickListener must be called before the user taps any control.
 */
package com.alvanix.aiadmin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvanix.aiadmin.R;

public class TitleView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView tv_right_btn;
    private ImageView iv_back_btn;
    private ImageView iv_end_img;
    private TextView tv_title_name;
    /**
     * Receives every tap from the three controls; it is null until setOnTitleViewClickListener is
     * called.
     */
    private setTitleClickListener listener;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The two-argument inflate attaches the layout directly to this view, so findViewById
        // below can find its children.
        LayoutInflater.from(context).inflate(R.layout.view_title,this);

        iv_back_btn = findViewById(R.id.iv_back_btn);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_right_btn = findViewById(R.id.tv_right_btn);
        iv_end_img = findViewById(R.id.iv_end_img);

        iv_back_btn.setOnClickListener(this);
        tv_right_btn.setOnClickListener(this);
        iv_end_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_btn) {
            listener.onClick(v);
        } else if (v.getId() == R.id.tv_right_btn) {
            listener.onClick(v);
        } else  if (v.getId() == R.id.iv_end_img) {
            listener.onClick(v);
        }
    }

    public void setOnTitleViewClickListener(setTitleClickListener listener) {
        this.listener = listener;
    }


    public void setTitleName(String name){
        tv_title_name.setText(name);
    }

    /**
     * Controls only the right-hand text button; the end image has its own setter below.
     */
    public void setEndVisible(boolean isVisible){
        if(isVisible){
            tv_right_btn.setVisibility(View.VISIBLE);
        }
        else{
            // GONE rather than INVISIBLE, so the hidden button gives its space back to the layout.
            tv_right_btn.setVisibility(View.GONE);
        }
    }
    public void setEndImgVisible(boolean isVisible){
        if(isVisible){
            iv_end_img.setVisibility(View.VISIBLE);
        }
        else{
            iv_end_img.setVisibility(View.GONE);
        }
    }

    public void setBackVisible(boolean isVisible){
        if(isVisible){
            iv_back_btn.setVisibility(View.VISIBLE);
        }
        else{
            iv_back_btn.setVisibility(View.GONE);
        }
    }

    public void setEndText(String text){
        tv_right_btn.setText(text);
    }

    public interface setTitleClickListener{//用于TitleView的点击事件的监听
        public abstract void onClick(View view);
    }
}
