package com.ralnorix.jz;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.ralnorix.jz.start.Host;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.utils.FGCodeContent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game shares a web link through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void linkReachesWechatAsAWebPageMessage() throws Exception {
		AppActivity game = Host.launch();
		File image = new File(game.getCacheDir(), "share.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		JniInterface.sendWechatLink("https://example.com/invite?c=7", "一起来玩", "邀请码 7", image.getPath());
		Host.pump();
		assertEquals(FGCodeContent.WECHAT_APP_ID, WXApiStandIn.registeredAppId);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXApiStandIn.sentRequests.get(0);
		assertEquals("https://example.com/invite?c=7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("一起来玩", req.message.title);
		assertEquals("邀请码 7", req.message.description);
		assertTrue(req.message.thumbData.length > 0);
	}
}
