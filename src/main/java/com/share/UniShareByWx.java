package com.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.FGCodeContent;

/**
 * Shares through WeChat: a web page message (url, title, description, thumbnail) sent to a chat.
 */
public class UniShareByWx implements IUniShare {
	private static final String TAG = "UniShareByWx";
	/** WeChat's thumbnail is small; the image is scaled down to this side. */
	private static final int THUMB_SIZE = 100;
	private IWXAPI mWxApi;

	@Override
	public void initShareSdk(Activity activity) {
		mWxApi = WXAPIFactory.createWXAPI(activity, FGCodeContent.WECHAT_APP_ID);
		mWxApi.registerApp(FGCodeContent.WECHAT_APP_ID);
	}

	/**
	 * imagePath is a local image file used as the thumbnail; a missing or unreadable file sends
	 * the message without one.
	 */
	@Override
	public void shareLink(String url, String title, String description, String imagePath) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = description;
		Bitmap bmp = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
		if (bmp != null) {
			msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// The flag marks a share waiting for WeChat's answer; the answer clears it.
		FGCodeContent.WECHAT_SEND_FLAG = mWxApi.sendReq(req);
		Log.i(TAG, "shareLink " + url + " sent = " + FGCodeContent.WECHAT_SEND_FLAG);
	}
}
