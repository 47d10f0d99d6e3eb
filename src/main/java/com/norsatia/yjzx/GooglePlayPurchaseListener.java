/*
 * Callbacks for purchase and consume results from GooglePlayPayHelper, which never calls
 * onPHPVerify.
 */
package com.norsatia.yjzx;

import com.android.billingclient.api.Purchase;

//谷歌支付回调接口
public interface GooglePlayPurchaseListener {
	void onPurchaseSuccess(Purchase purchase);
	void onPurchaseFail(String tag, int code, String errMsg);
	void onPurchaseCancel();
	void onConsumeSuccess(String orderId);
	void onConsumeFail(int code, String orderId);
	void onPHPVerify(String out_trade_no, String token);
}
