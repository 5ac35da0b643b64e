package com.drarorex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import resources.ResourceLookup;

/**
 * Modal tips dialog with one button; with an OnCloseListener the listener decides whether to
 * dismiss it, without one the button dismisses it.
 */
public class DrarorexTipsDialog  extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private String bt_content;

    private OnCloseListener listener;
    public DrarorexTipsDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DrarorexTipsDialog(Context context,int themeResId, String content) {
        super(context,themeResId);
        this.mContext = context;
        this.content = content;
    }

    public DrarorexTipsDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * This constructor passes the cancelable flag to Dialog, but onCreate later forces
     * setCancelable(false), so that flag does not survive showing.
     */
    protected DrarorexTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
    public DrarorexTipsDialog setContent(String text){
        this.content = text;
        return this;
    }
    public DrarorexTipsDialog setCommomButton(String text){
        this.bt_content = text;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so the resource names
        // "drarorex_layout_tips", "drarorex_tips_content" and "drarorex_tips_bt" must exist in the host
        // package.
        setContentView(ResourceLookup.getIdentifier(mContext, "layout", "drarorex_layout_tips"));
        // Outside taps and the back key are both disabled, so the button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    /**
     * Runs once from onCreate; calling setContent or setCommomButton after the dialog is first
     * shown does not update the views.
     */
    private void initView(){
        TextView tv_content = (TextView) findViewById(ResourceLookup.getViewId(mContext,"drarorex_tips_content"));
        TextView tv_bt = (TextView) findViewById(ResourceLookup.getViewId(mContext,"drarorex_tips_bt"));
        tv_bt.setOnClickListener(this);
        // A null or empty value keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(bt_content)){
            tv_bt.setText(bt_content);
        }
    }

    @Override
    public void onClick(View view) {
        // The id is resolved again by name, so it matches the id wired up in initView.
        if (view.getId() == ResourceLookup.getViewId(mContext,"drarorex_tips_bt")){
            if (listener != null) {
                listener.onClick(DrarorexTipsDialog.this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }
}
