/*
 * Builds a LoadingDialog. setMessages records the two texts, and create inflates the loading
 * layout, fills the top and bottom message views and sets the layout as the dialog's content.
 * setMessages must be called before create to have any effect, because the texts are copied into
 * the views only during create; each call to create yields a new dialog.
 */
package com.ralnorix.jz.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.jz.utils.ResourceUtil;

public final class LoadingDialogBuilder {
	private Context context;
	private ImageView icon;
	private TextView topView;
	private TextView bottomView;
	private String topMessage;
	private String bottomMessage;
	public LoadingDialogBuilder(Context context){
		this.context = context;
	}
	
	public final LoadingDialog create(){
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LoadingDialog loadingDialog = new LoadingDialog(context,ResourceUtil.getStyleId(context, "BeeLoadingDialog"));
    	View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "bee_loading_dialog"),null);
    	loadingDialog.addContentView(layout, new RelativeLayout.LayoutParams(
                                      RelativeLayout.LayoutParams.FILL_PARENT, 
                                      RelativeLayout.LayoutParams.WRAP_CONTENT));
    	// If setMessages was never called, both messages are null and the views show empty text.
    	topView = (TextView)layout.findViewById(ResourceUtil.getViewId(context, "loading_top_message"));
        topView.setText(topMessage);
        bottomView = (TextView)layout.findViewById(ResourceUtil.getViewId(context, "loading_bottom_message"));
        bottomView.setText(bottomMessage);
        
        icon = (ImageView)layout.findViewById(ResourceUtil.getViewId(context, "loading_icon"));
        
        // The inflated layout becomes the dialog's content, which is where LoadingDialog later
        // finds loading_icon.
        loadingDialog.setContentView(layout);
        return loadingDialog;
	}
	
	/**
	 * Returns this so that calls can be chained, e.g. new LoadingDialogBuilder(ctx).setMessages(a,
	 * b).create().
	 */
	public final LoadingDialogBuilder setMessages(String topMessage,String bottomMessage){
		this.topMessage = topMessage;
		this.bottomMessage = bottomMessage;
		 return this;
	}
}
