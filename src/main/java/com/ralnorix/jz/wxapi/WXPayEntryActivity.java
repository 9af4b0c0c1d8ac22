/*
 * Activity that WeChat opens to deliver a payment result: onCreate and onNewIntent hand the intent
 * to the WeChat API, which calls back onResp or onReq on this activity. onResp records the outcome
 * in payStatus and shows a message with the current order id; the close button or any key press
 * reports that status to the pay listener. The order-list button sends a request whose reply
 * arrives in onWebTaskFinish, which opens BeeOrderListActivity when the server reports orders. The
 * activity registers with BeeCloseActivityUtils so that the close button can finish it along with
 * the others.
 */
package com.ralnorix.jz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.activities.BeeOrderListActivity;
import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.utils.BeeManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements WebTaskCallback, IWXAPIEventHandler {

    private IWXAPI wxApi;
    /**
     * Log tag, also used by OrderListClickListener.
     */
    static final String TAG = WXPayEntryActivity.class.getName();
 // 0 : recharge succeeded, 1 : failed, -1 : no result yet
    public int payStatus = -1;
    TextView resultText;
    TextView orderIdText;
    Button closeButton;
    Button payIconButton;
    // show the pay result and the order id
    private void showResult(String resultInfo,String orderID){
    	// Looks the views up itself because onResp can be reached from handleIntent in onCreate
    	// before onCreate has assigned these fields.
    	resultText = (TextView) this.findViewById(ResourceUtil.getViewId(this, "pay_result_text_wx"));
        orderIdText = (TextView) this.findViewById(ResourceUtil.getViewId(this, "pay_order_id_text_wx"));
        resultText.setText(resultInfo);
        orderIdText.setText(orderID);
        
    }
    // handles the pay result sent back by WeChat
	@Override
	public void onResp(BaseResp resp) {
		BeeLog.debug(TAG, "onPayFinish, errCode = " + resp.errCode);  
		
		// 5: pay command
		if (resp.getType() == 5) {  
			// Success sets payStatus to 0; every other code sets it to 1, including codes that
			// have no message of their own.
			if(resp.errCode==BaseResp.ErrCode.ERR_OK){
				payStatus = 0;
				BeeLog.debug(TAG, "resp.code == ERR_OK");
				showResult(getString(ResourceUtil.getStringId(this, "tip_you_recharg_success")),BeeManager.getInstance().getOrderInfo().getOrderId());
			}else {
				payStatus = 1;
				if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
					showResult(getString(ResourceUtil.getStringId(this, "tip_auth_error")),BeeManager.getInstance().getOrderInfo().getOrderId());
					BeeLog.debug(TAG, "resp.code == ERR_AUTH_DENIED");
				}else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
					showResult(getString(ResourceUtil.getStringId(this, "tip_wx_version_low")),BeeManager.getInstance().getOrderInfo().getOrderId());
					BeeLog.debug(TAG, "resp.code == ERR_UNSUPPORT");
				}else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
					showResult(getString(ResourceUtil.getStringId(this, "tip_pay_error")),BeeManager.getInstance().getOrderInfo().getOrderId());
					BeeLog.debug(TAG, "resp.code == ERR_COMM");
				}else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
					BeeLog.debug(TAG, "resp.code == ERR_USER_CANCEL");
					showResult(getString(ResourceUtil.getStringId(this, "tip_user_cancel")),BeeManager.getInstance().getOrderInfo().getOrderId());
					BeeLog.debug(TAG, "resp.code == ERR_USER_CANCEL");
				}else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
					showResult(getString(ResourceUtil.getStringId(this, "tip_send_failed")),BeeManager.getInstance().getOrderInfo().getOrderId());
					BeeLog.debug(TAG, "resp.code == ERR_SENT_FAILED");
				}else {
					// Unrecognised error codes keep payStatus at 1 but leave the result text
					// unchanged.
					BeeLog.debug(TAG, "resp.code == else");
				}
			}  
		}  
		
	}

	// requests coming from WeChat are only logged
	@Override
	public void onReq(BaseReq req) {
		BeeLog.debug(TAG, "onReq");
	}

    // call once on activity create, init some logic
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "bee_wx_layout"));
		BeeLog.debug(TAG, "oncreate");
		// get our appid
		String appid = BeeManager.getWxAppId();
		// init wxapi
        wxApi = WXAPIFactory.createWXAPI(this, appid);
        // The app is registered before handleIntent, because the intent that launched the activity
        // may already carry the pay response.
        wxApi.registerApp(appid);
        wxApi.handleIntent(getIntent(),this);
        // init resultInfo
        resultText = (TextView) this.findViewById(ResourceUtil.getViewId(this, "pay_result_text_wx"));
        orderIdText = (TextView) this.findViewById(ResourceUtil.getViewId(this, "pay_order_id_text_wx"));
        
        // close bt click => report the pay result and close the activities
        closeButton = (Button) this.findViewById(ResourceUtil.getViewId(this, "pay_close_bt_wx"));
        closeButton.setOnClickListener(new CloseClickListener(this));
        
        // 订单列表按钮
        payIconButton = (Button) this.findViewById(ResourceUtil.getViewId(this, "pay_money_icon_wx"));
        payIconButton.setOnClickListener(new OrderListClickListener(this));
		super.onCreate(savedInstanceState);
		// Registration lets BeeCloseActivityUtils.finishAll, which the close button calls, finish
		// this activity too.
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}
	
	// call when user click physical keyboard
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Runs for every key, not only back; -1 (no result yet) is reported as failure, and the
		// event then goes on to the default handling.
		if (this.payStatus == 0) {
			BeeListenerManager.getInstance().callPayCallback(0, getString(ResourceUtil.getStringId(this, "tip_recharg_success")));
		}else{
			BeeListenerManager.getInstance().callPayCallback(1, getString(ResourceUtil.getStringId(this, "tip_recharg_failed")));
		}
		return super.onKeyDown(keyCode, event);
	}
	// call when receive new intent, handle intent from weixin
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// setIntent keeps getIntent in step with the latest WeChat intent before that intent's
    	// response is handled.
    	setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
	@Override
	public void onWebTaskFinish(int requestType, String result,int resultCode) {
		 // Replies to any other request type are ignored.
		 if (requestType == ApiConstants.requestOrderList) {
			 BeeLog.debug(TAG, "orderlist result = " + result);
			 // Starts at -1, so if the JSON cannot be parsed the order list is not opened.
			 int ret = -1;
			    try {
			    	JSONObject jObject = new JSONObject(result);
			    	ret = jObject.getInt("ret");
			    	// When handleErrorCode returns false the method stops here; otherwise total
			    	// decides whether the list opens.
			    	if(!BeeManager.handleErrorCode(this, ret)){
			    		return;
			    	}
			    	int total = jObject.getInt("total");
			    	// e.g. {"ret":0,"total":0} shows the no-orders toast and returns, while
			    	// {"ret":0,"total":3} reaches the intent below.
			    	if(total <= 0){
			    		BeeManager.showToast(this, getString(ResourceUtil.getStringId(this, "tip_not_recharg_order")));
			    		return;
			    	}
			    } catch (JSONException e) {
			    	e.printStackTrace();
			    }
			    if(ret==0){
			    	Intent intent=new Intent(this ,BeeOrderListActivity.class);
		    		// The raw response text is passed on whole as the "result" extra.
		    		intent.putExtra("result", result);
		    		startActivity(intent);
			    }
	        }
	} 	
}
