/*
 * Wraps a Play Billing client in one shared instance. Init builds the client once, bound to the
 * purchase listener, and starts a connection. Pay reconnects if needed, then ShowPayFlow looks up
 * the product and launches the purchase screen on the UI thread, reporting the launch through
 * MainActivity.DoCallBack. Results reach mPurchasesUpdatedListener, which forwards them to the
 * GooglePlayPurchaseListener given to Init. GetMissOrder lists unconsumed in-app purchases as
 * JSON, and LuaConsume consumes one by token. Init must run before Pay, GetMissOrder or
 * LuaConsume, because they use mBillingClient directly; endConnection clears the init flag so Init
 * can run again.
 */
package com.norsatia.yjzx;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//支付帮助类
public class GooglePlayPayHelper {
	/**
	 * Shared instance behind the static entry points GetMissOrderS and LuaConsumeS.
	 */
	public static GooglePlayPayHelper Instance = new GooglePlayPayHelper();

	/**
	 * Built only once in Init and kept after endConnection, so a later Init reuses it with the
	 * listener it was built with.
	 */
	private BillingClient mBillingClient;
	/**
	 * Stops Init from running twice; endConnection resets it to false.
	 */
	private Boolean mIsInit = false;

	private GooglePlayPurchaseListener mListener;
	/**
	 * Held weakly so the helper does not keep the activity alive; ShowPayFlow reads it again to
	 * run and launch the billing flow.
	 */
	private WeakReference<Activity> mActivityRef;
	//初始化
	public void Init(Activity activity, GooglePlayPurchaseListener l) {
		// A repeat call returns here, so an activity or listener passed later is ignored until
		// endConnection resets the flag.
		if(mIsInit) return;
		mIsInit = true;

		ToolActivity.Logger("谷歌支付初始化");
		mActivityRef = new WeakReference<>(activity);
		mListener = l;

		if (mBillingClient == null) {
			mBillingClient = BillingClient.newBuilder(mActivityRef.get())
				.setListener(mPurchasesUpdatedListener)
				.enablePendingPurchases()
				.build();
		}
		ToolActivity.Logger("检查谷歌支服连接状态");
		// The setup result is only logged, so Pay and LuaConsume check isReady again and reconnect
		// on their own.
		if(!mBillingClient.isReady()) {
			ToolActivity.Logger("尝试连接谷歌支付服务器");
			mBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						ToolActivity.Logger("与谷歌支付服务器连接上");
					}
				}
				@Override
				public void onBillingServiceDisconnected() {
					ToolActivity.Logger("与谷歌支付服务器连接断开");
				}
			});
		}
	}

	public void Pay(final String productId, final String attach) {
		ToolActivity.Logger("请求支付 参数 productId："+productId+" attach:"+attach);

		if(!mBillingClient.isReady()) {
			ToolActivity.Logger("与服务器已断开，尝试重连:");
			mBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						ToolActivity.Logger("与服务器连接上");

						ShowPayFlow(productId, attach);
					}
				}
				@Override
				public void onBillingServiceDisconnected() {
					ToolActivity.Logger("与谷歌支付服务器连接断开");
				}
			});
		} else {
			ShowPayFlow(productId, attach);
		}
	}

	private void ShowPayFlow(final String productId, final String attach) {
		// If the client is not ready, no query is made and only the log line at the end runs.
		if(mBillingClient != null && mBillingClient.isReady()) {

			List<String> skuList = new ArrayList<>();
			skuList.add(productId);

			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			ToolActivity.Logger("请求所有产品列表:");

			mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener(){
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
					// The first detail whose sku equals productId is launched, and the method
					// returns; an empty list or no match only logs an error, and neither
					// DoCallBack nor the listener hears of it.
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
						if(skuDetailsList.size() == 0) {
							ToolActivity.LoggerErr("请求购买列表为空");
						}
						for(SkuDetails skuDetails : skuDetailsList) {
							String sku = skuDetails.getSku();
							ToolActivity.Logger("后台已有产品id:"+sku);
							if(productId.equals(sku)) {
								final BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
									.setSkuDetails(skuDetails)
									.setObfuscatedAccountId(attach)
									.build();
								// launchBillingFlow runs on the UI thread with the activity, and
								// its result code goes to OnlaunchBillingFlow whether or not it is
								// OK.
								mActivityRef.get().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										BillingResult launchResult = mBillingClient.launchBillingFlow(mActivityRef.get(), purchaseParams);
										if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
											ToolActivity.LoggerErr("打开支付界面出错 code："+launchResult.getResponseCode());
										}
										OnlaunchBillingFlow(productId, attach, launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
									}
								});
								return;
							}
						}
						ToolActivity.LoggerErr("后台列表中没有找到购买的产品id:"+productId);

					} else {
						if(skuDetailsList == null) {
							ToolActivity.LoggerErr("请求购买列表为空");
						} else {
							ToolActivity.LoggerErr("请求购买列表响应错误"+billingResult.getResponseCode());
						}
					}
				}
			});
		}

		// Runs right after the async query is queued, so it logs before the product details come
		// back.
		ToolActivity.Logger("谷歌支付初始化状态:"+mIsInit);
	}

	/**
	 * Reads cached in-app purchases synchronously. For two purchases the result is
	 * {"len":2,"missOrder_1":{...},"missOrder_2":{...}}, with keys counted from 1, and each entry
	 * holds order, productId, token, signature, json and attachid.
	 */
	public String GetMissOrder() {
		ToolActivity.Logger("获取未消耗确认的订单!");
		Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
		// No pending purchases gives an empty string, not an empty JSON object; a JSON error below
		// also leaves res empty.
		if(purchasesResult.getPurchasesList().size()<=0) return "";

		String res = "";
		try {
			JSONObject jsonObj = new JSONObject();
			int len = purchasesResult.getPurchasesList().size();
			jsonObj.put("len", len);
			for(int i= 0; i < len; i++) {
				Purchase missP = purchasesResult.getPurchasesList().get(i);
				JSONObject jsonTemp = new JSONObject();
				jsonTemp.put("order", missP.getOrderId());
				jsonTemp.put("productId", missP.getSku());
				jsonTemp.put("token", missP.getPurchaseToken());
				jsonTemp.put("signature", missP.getSignature());
				jsonTemp.put("json", missP.getOriginalJson());
				jsonTemp.put("attachid", missP.getAccountIdentifiers().getObfuscatedAccountId());
				jsonObj.put("missOrder_"+(i+1), jsonTemp);
			}
			res = jsonObj.toString();
		}
		catch (Exception e) {
			ToolActivity.LoggerErr("GetMissOrder err!"+e.toString());
		}
		return res;
	}

	public static String GetMissOrderS() {
		return Instance.GetMissOrder();
	}

	/**
	 * Takes orderId then token, but the private overload takes token then orderId, so the
	 * arguments are swapped in the call below.
	 */
	public static void LuaConsumeS(String orderId, String token) {
		ToolActivity.Logger("LuaConsumeS orderId!"+orderId+" token:"+token);
		Instance.LuaConsume(token, orderId);
	}

	/**
	 * Expects {"orderId":...,"token":...}; if parsing fails or either value is empty, nothing is
	 * consumed and no listener callback is made.
	 */
	public void LuaConsume(String jsonOrder) {
		String orderId = "";
		String token = "";

		try {
			JSONObject jsonObj = new JSONObject(jsonOrder);
			orderId = jsonObj.getString("orderId");
			token = jsonObj.getString("token");
		}
		catch (Exception e) {
			ToolActivity.LoggerErr("LuaConsume err!"+e.toString());
		}

		if(orderId.equals("") || token.equals("")) return;

		LuaConsume(token, orderId);
	}

	//lua里消耗
	private void LuaConsume(final String token, final String orderId) {
		ToolActivity.LoggerErr("LuaConsume token: "+token+" orderId:"+orderId);

		// When connected, the token is consumed at once; otherwise it reconnects and consumes in
		// the setup callback, and a failed setup drops the request silently.
		if(mBillingClient.isReady()) {
			ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(token)
				.build();

			mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(BillingResult billingResult, String outToken) {
					// The result is passed on only when the returned token matches the one sent; a
					// mismatch is only logged.
					if (token.equals(outToken)) {
						LuaOnConsumeFinished(orderId, billingResult.getResponseCode());
					} else {
						ToolActivity.LoggerErr("消耗返回token不一样");
					}
				}
			});
		} else {
			mBillingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						ToolActivity.Logger("与服务器连接上");

						ConsumeParams consumeParams = ConsumeParams.newBuilder()
							.setPurchaseToken(token)
							.build();

						mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
							@Override
							public void onConsumeResponse(BillingResult consumeResult, String outToken) {
								if (token.equals(outToken)) {
									LuaOnConsumeFinished(orderId, consumeResult.getResponseCode());
								} else {
									ToolActivity.LoggerErr("消耗返回token不一样");
								}
							}
						});
					}
				}
				@Override
				public void onBillingServiceDisconnected() {
					ToolActivity.Logger("与谷歌支付服务器连接断开");
				}
			});
		}
	}

	/**
	 * OK becomes onConsumeSuccess, and any other code becomes onConsumeFail with the raw code;
	 * with no listener, nothing is reported.
	 */
	private void LuaOnConsumeFinished(String orderId, int code) {
		ToolActivity.Logger("此处消耗返回");
		boolean isSuccess = code == BillingClient.BillingResponseCode.OK;

		if(mListener != null) {
			if (isSuccess) {
				mListener.onConsumeSuccess(orderId);
			} else {
				mListener.onConsumeFail(code, orderId);
			}
		}
	}

	/**
	 * Sends {"productId","attach"} with the launch flag to DoCallBack as launchBillingFlow; if
	 * building the JSON throws, it sends false with the exception text.
	 */
	private void OnlaunchBillingFlow(String productId, String attach, boolean isSucccess) {
		try {
			JSONObject jsonLauch = new JSONObject();
			jsonLauch.put("productId", productId);
			jsonLauch.put("attach", attach);
			if(MainActivity.mMainActivity != null)
				MainActivity.mMainActivity.DoCallBack("launchBillingFlow", isSucccess, jsonLauch.toString());
		} catch (Exception e) {
			if(MainActivity.mMainActivity != null)
				MainActivity.mMainActivity.DoCallBack("launchBillingFlow", false, e.toString());
		}
	}

	/**
	 * Signals that the purchase screen has returned, with false and an empty payload whatever the
	 * outcome.
	 */
	private void OnPurchasesFinish() {
		if(MainActivity.mMainActivity != null)
			MainActivity.mMainActivity.DoCallBack("OnPurchasesFinish", false, "");
	}

	private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			// Runs first for every update, successful or not.
			OnPurchasesFinish();
			// With purchases and OK, each purchase goes to onPurchaseSuccess; with purchases but
			// any other code, the listener gets nothing. Nothing here consumes the purchase, which
			// is left for LuaConsume.
			if (purchases != null && purchases.size()>0) {
				int responseCode = billingResult.getResponseCode();
				if(responseCode == BillingClient.BillingResponseCode.OK) {
					ToolActivity.Logger("支付成功");
					for(Purchase p : purchases) {
						ToolActivity.Logger("支付完成产品id："+p.toString());
						if (mListener != null) {
							mListener.onPurchaseSuccess(p);
						}
					}
				}
			} else {
				int responseCode = billingResult.getResponseCode();
				ToolActivity.LoggerErr("支付失败："+responseCode);
				// Codes not listed, such as OK with an empty list, are only logged.
				switch (responseCode) {
					case BillingClient.BillingResponseCode.USER_CANCELED:
						if (mListener != null) {
							mListener.onPurchaseCancel();
						}
						break;
					case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
					case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
					case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
					case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
					case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
					case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
					case BillingClient.BillingResponseCode.ERROR:
					case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
					case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
					case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
						if (mListener != null) {
							mListener.onPurchaseFail("onPurchasesUpdated", responseCode, "");
						}
						break;
				}
			}
		}
	};

	public void OnDestory() {
		//google init destory
		endConnection();
	}

	/**
	 * 销毁
	 *
	 */
	public void endConnection() {
		// The connection is ended only if ready, but mIsInit is cleared either way, so the next
		// Init runs again with the same client.
		if (mBillingClient != null) {
			if (mBillingClient.isReady()) {
				mBillingClient.endConnection();
			}
		}
		mIsInit = false;
	}

}
