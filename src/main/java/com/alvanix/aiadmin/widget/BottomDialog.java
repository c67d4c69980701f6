/*
 * Shows a bottom-anchored, full-width dialog. For type 1 it lists IdentityBean.AgeBean items
 * through a BottomItemAdapter and passes the chosen item's id to onBtnClickListener.onYesClick
 * before closing. The adapter exists from construction, so setListData may be called before or
 * after the dialog is shown. setOnBtnClickListener must be called before an item is picked. Two
 * constructor flags decide whether the back key and an outside touch close the dialog.
 */
package com.alvanix.aiadmin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.module.my.adapter.BottomItemAdapter;
import com.alvanix.aiadmin.module.my.bean.IdentityBean;

import java.util.List;

public class BottomDialog extends Dialog {

    /**
     * Built in the constructor rather than in onCreate, so list data can arrive before the views
     * exist.
     */
    private BottomItemAdapter adapter;

    private TextView tv_cancel;

    private Context context;

    private boolean iscancelable;

    private boolean isBackCancelable;

    private int type;

    private RecyclerView rv_list_item;

    public interface onBtnClickListener{
        void onYesClick(String id);
        void onNoClick(View v);
    }

    public interface onType2BtnClickListener{
        void onYesClick(View v,String label1,String label2,String label3,String label4);
        void onNoClick(View v);
    }

    private onBtnClickListener listener;

    private onType2BtnClickListener typeListener;

    /**
     * cancelable feeds setCancelable and isBackCancelable feeds setCanceledOnTouchOutside. Only
     * mType 1 inflates a layout.
     */
    public BottomDialog(Context context,boolean cancelable,boolean isBackCancelable,int mType) {
        super(context, R.style.ConfigDialogStyle);
        this.context = context;
        iscancelable = cancelable;
        this.isBackCancelable = isBackCancelable;
        type = mType;
        adapter=new BottomItemAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            if(type==1) {
                setContentView(R.layout.item_bottom_dialog);

                tv_cancel = findViewById(R.id.tv_cancel);
                rv_list_item=findViewById(R.id.rv_list_item);
                rv_list_item.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                rv_list_item.setAdapter(adapter);
                // Picking an item reports its id first and then dismisses, so the dialog closes
                // after the listener returns.
                adapter.setItemData(id->{
                    listener.onYesClick(id);
                    this.dismiss();
                });

                tv_cancel.setOnClickListener(v->{
                    this.dismiss();
                });

            }
            // Applied outside the type check, so both flags take effect for every type.
            setCancelable(iscancelable);
            setCanceledOnTouchOutside(isBackCancelable);

            // Gravity and size are set on the dialog's own window, which pins it to the bottom
            // edge at full width and content height.
            Window window = this.getWindow();
            window.setGravity(Gravity.BOTTOM);//弹出位置
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置dialog宽
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;//设置dialog高
            window.setAttributes(params);
    }

    public void setListData(List<IdentityBean.AgeBean> list){
        adapter.setData(list);
    }

    public void setOnBtnClickListener(onBtnClickListener listener){
        this.listener=listener;
    }

    public void setOnTypeBtnClickListener(onType2BtnClickListener listener){
        this.typeListener=listener;
    }
}
