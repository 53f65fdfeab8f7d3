/*
 * Provides the base game screen, which ties its buttons, coin counter and ad banner to a
 * preferences file named "config" that holds coins, level, ad type and the no-ads flag. The store
 * dialog lists coin packs in one of two ways: through the billing helper when the availability
 * check in onCreate passed, or from a local price list. startPurchase builds a signed order and
 * runs it on a worker thread, and onProductPurchased adds the bought coins and saves the total.
 * onResume reapplies immersive mode and reloads the ad type, which showInterstitial consults
 * before showing an ad.
 */
package com.pelmedex.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmedex.common.billing.BillingHelper;
import com.pelmedex.common.billing.ConsumeListener;
import com.pelmedex.common.billing.InventoryListener;
import com.pelmedex.common.billing.PurchaseListener;
import com.pelmedex.common.pay.util.OrderInfoUtil;
import com.pelmedex.drawline.LevelDialog;
import com.yuqian.drawoneline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADBaseActivity extends Activity {

	static String PRODUCT_TEN_COINS = "ten_coins";
	static String PRODUCT_TWENTY_FIVE_COINS = "twenty_five_coin";
	static String PRODUCT_SEVENTY_COINS = "seventy_coin";
	static String PRODUCT_NO_ADS = "";
	BillingHelper billingHelper;

	/**
	 * Copies the static default when the activity is constructed; loadSettings replaces it with
	 * the stored "ad_type" value on every resume.
	 */
	int adType = MainApplication.adType;
	public SharedPreferences prefs = null;
	public Context context = null;

	ImageView reloadButton = null;
	ImageView selectButton = null;
	ImageView voiceButton = null;
	ImageView likeButton = null;
	View searchButton = null;
	private TextView searchText = null;

	View coinButton = null;
	TextView coinText = null;

	private boolean unusedFlag = false;
	RelativeLayout bannerContainer = null;

	/**
	 * Filled from "game_level" by refreshLevel, defaulting to 1; hintCost depends on it.
	 */
	public int currentLevel;
	public int maxLevel;

	// Store dialog
	boolean playServicesAvailable = false;
	Dialog hintDialog = null;
	Dialog storeDialog = null;
	ProductAdapter storeAdapter = null;

	private static String signKey = "";

	/**
	 * Field initialisers have already created the click, cancel and billing listeners before this
	 * body runs; the prefs-change listener, ad listener and handler are created here, each holding
	 * this activity.
	 */
	public ADBaseActivity() {
		new ActivityCallback(this);
		prefsChangeListener = new AdTypeChangeListener(this);
		adListener = new AdEventHandler(this);
		handler = new UiMessageHandler(this);
	}

	private AdEventListener adListener;

	Handler handler;

	// Immersive stuff
	void hideSystemUi() {
		// Called again on every resume and by the dialog cancel listener, so the game returns to
		// full screen after those interruptions.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	DialogInterface.OnCancelListener dialogCancelListener = new ImmersiveCancelListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new StoreItemClickListener(this);

	private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener;

	final void loadSettings() {
		// restore ad settings
		adType = prefs.getInt("ad_type", MainApplication.adType);
		Log.d("chicken", "loadSwitch:" + adType);

		prefs.getBoolean("google_purchase_no_ads", false);
	}

	// Credits the purchased product and stores the new coin total
	void onProductPurchased(String productId) {
		// The total is read fresh from preferences, with 10 as the starting balance; e.g. a new
		// install buying the twenty-five pack ends at 10 + 25 = 35.
		int coins = prefs.getInt("total_coins", 10);
		if (productId.equals(PRODUCT_TEN_COINS)) {
			coins += 10;
			com.b.a.b.a(this, PRODUCT_TEN_COINS);
		} else if (productId.equals(PRODUCT_TWENTY_FIVE_COINS)) {
			coins += 25;
			com.b.a.b.a(this, PRODUCT_TWENTY_FIVE_COINS);
		} else if (productId.equals(PRODUCT_SEVENTY_COINS)) {
			coins += 70;
			com.b.a.b.a(this, PRODUCT_SEVENTY_COINS);
		} else if (productId.equals(PRODUCT_NO_ADS)) {
			com.b.a.b.a(this, PRODUCT_NO_ADS);
			// Besides the persisted flag, which also makes showInterstitial skip ads, the banner
			// is detached from its parent at once and 5 bonus coins are added.
			prefs.edit().putBoolean("google_purchase_no_ads", true).commit();
			((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
			coins += 5;
		}
		// An id matching no branch still reaches here, turning the counter red and saving the
		// unchanged total.
		coinText.setText(String.valueOf(coins));
		coinText.setTextColor(Color.RED);
		com.b.a.b.a(this, "purchaseProductSuc");
		// commit writes synchronously, so the new total is stored before the method returns.
		prefs.edit().putInt("total_coins", coins).commit();
	}

	// Always clears the flag; the argument is not used
	boolean clearPlayServicesFlag(boolean value) {
		playServicesAvailable = false;
		return false;
	}

	void showPopupDialog() {
		LevelDialog dialog = new LevelDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new LevelCancelListener(this, dialog));
		dialog.show();
	}

	// Asks the billing service for the details of all store products
	void queryInventory() {
		List<String> skus = new ArrayList<String>();
		skus.add(PRODUCT_TEN_COINS);
		skus.add(PRODUCT_TWENTY_FIVE_COINS);
		skus.add(PRODUCT_SEVENTY_COINS);
		skus.add(PRODUCT_NO_ADS);
		try {
			// Needs billingHelper, which only showStoreDialog creates, and only when play services
			// were found; results arrive through inventoryListener, and any exception is printed
			// and ignored.
			billingHelper.queryInventoryAsync(true, skus, null, inventoryListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startPurchase(String productId) {
		
		com.b.a.b.a(this, "doAlipay");
		// Starts at the 0.99 price; each branch then picks its pack's price, with the no-ads item
		// sharing the 2.99 price of the twenty-five pack.
		String price = price099;
		String description = "";
		if (productId.equals(PRODUCT_TEN_COINS)) {
			price = price099;
			description = "";
		} else if (productId.equals(PRODUCT_TWENTY_FIVE_COINS)) {
			price = price299;
			description = "";
		} else if (productId.equals(PRODUCT_SEVENTY_COINS)) {
			price = price499;
			description = "";
		} else if (productId.equals(PRODUCT_NO_ADS)) {
			price = price299;
			description = "";
		}
		String subject = "";
		boolean isMobile = false;
		Map<String, String> params = OrderInfoUtil
				.buildOrderParamMap(subject, isMobile, price, description, "");
		// The order string is the encoded parameters, then "&", then a signature computed over the
		// same map, so both parts must come from params.
		String orderInfo = OrderInfoUtil.buildOrderParam(params) + "&"
				+ OrderInfoUtil.getSign(params, signKey, false);
		PayResultRunnable payRunnable = new PayResultRunnable(this, orderInfo,
				productId);
		// The payment runs on a new thread rather than the UI thread; the runnable also receives
		// the product id so it can act on the result.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private String billingPayload = "";

	private String price099 = "0.99";
	private String price299 = "2.99";
	private String price499 = "4.99";

	private String priceNoAds = "2.99";
	private String pricePrefix = "";

	/**
	 * Builds the fixed local list that is shown when billing is not used; storeAdapter must
	 * already exist, which showStoreDialog ensures by creating it first.
	 */
	final void fillStoreItems() {
		List<StoreProduct> items = new ArrayList<StoreProduct>();
		StoreProduct product = new StoreProduct(this);
		product.price = pricePrefix + price099;
		product.description = "";
		product.sku = PRODUCT_TEN_COINS;
		items.add(product);

		StoreProduct product1 = new StoreProduct(this);
		product1.price = pricePrefix + price299;
		product1.description = "";
		product1.sku = PRODUCT_TWENTY_FIVE_COINS;
		items.add(product1);

		StoreProduct product2 = new StoreProduct(this);
		product2.price = pricePrefix + price499;
		product2.description = "";
		product2.sku = PRODUCT_SEVENTY_COINS;
		items.add(product2);

		StoreProduct product3 = new StoreProduct(this);
		product3.price = pricePrefix + priceNoAds;
		product3.description = "";
		product3.sku = PRODUCT_NO_ADS;
		items.add(product3);

		storeAdapter.setItems(items);
	}

	public void refreshLevel() {
		// e.g. a stored level of 25 shows a hint cost of 2 and the level number 25.
		currentLevel = prefs.getInt("game_level", 1);
		searchText.setText("" + hintCost());
		TextView levelText = findViewById(R.id.level);
		levelText.setText("" + currentLevel);
	}

	// Coins a hint costs on the current level
	int hintCost() {
		// e.g. level 19 costs 1 coin, while level 20 and above cost 2.
		return currentLevel >= 20 ? 2 : 1;
	}

	View.OnClickListener clickListener = new ControlClickListener(this);

	public void showHint() {
	}

	final void showStoreDialog() {

		// The dialog, its adapter and the billing setup are created only on the first call; later
		// calls reuse them.
		if (storeDialog == null) {
			// Get ready to populate the dialog
			storeDialog = new Dialog(this);
			storeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			storeDialog.setContentView(R.layout.store_dlg);
			ListView list = storeDialog.findViewById(R.id.list_view);
			storeAdapter = new ProductAdapter(this, context);
			list.setAdapter(storeAdapter);
			list.setOnItemClickListener(itemClickListener);

			// Use Google Play billing when available, else list the local products
			if (playServicesAvailable) {
				billingHelper = new BillingHelper(this, billingPayload);
				// Setup is asynchronous, and BillingSetupListener receives its outcome.
				billingHelper.startSetup(new BillingSetupListener(this));
			} else {
				fillStoreItems();
			}
			storeDialog.setOnCancelListener(dialogCancelListener);
		}

		// The balance is refreshed on every show, because coins may have changed since the dialog
		// was built.
		TextView cashText = storeDialog.findViewById(R.id.coin_count);
		int cash = prefs.getInt("total_coins", 10);
		cashText.setText(String.valueOf(cash));
		storeDialog.show();
	}
	
	// Receives the result of the inventory query
	InventoryListener inventoryListener = new InventoryLoadedListener(this);

	PurchaseListener purchaseListener = new PurchaseResultListener(this);

	ConsumeListener consumeListener = new ConsumeResultListener(this);

	public final void showInterstitial() {
		boolean canSkipAds = prefs.getBoolean(
				"google_purchase_no_ads", false);
		// An ad is shown only for an ad type other than 0 and -1, and only while the no-ads
		// purchase flag is unset.
		if (adType != 0 && adType != -1 && !canSkipAds) {
			AdManager.getInstance();
			AdManager.showInterstitialAd(this, adListener);
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		context = this;
		// showStoreDialog takes the billing path only when this check returned 0.
		playServicesAvailable = com.google.android.gms.common.b
				.a().a(this) == 0;

		prefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Registered on the same file that holds ad type and coins, so changes to those values
		// reach prefsChangeListener.
		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findViewById(R.id.contents_main);
		bannerContainer = findViewById(R.id.banner_adcontainer);

		// Defaults to 10 when no value is stored.
		maxLevel = prefs.getInt("max_sgame_level",10);

		// find and hook up UI items
		reloadButton = findViewById(R.id.reload);
		reloadButton.setOnClickListener(clickListener);

		selectButton = findViewById(R.id.select);
		selectButton.setOnClickListener(clickListener);

		likeButton = findViewById(R.id.likeit);
		likeButton.setOnClickListener(clickListener);

		voiceButton = findViewById(R.id.voice);
		voiceButton.setOnClickListener(clickListener);
		// Voice defaults to on, and the icon shows the stored state.
		boolean voice = prefs.getBoolean("voice", true);
		voiceButton.setImageResource(voice ? R.drawable.voice : R.drawable.mute);

		searchButton = findViewById(R.id.search);
		searchButton.setOnClickListener(clickListener);

		searchText = findViewById(R.id.search_text);

		coinButton = findViewById(R.id.coin);
		coinButton.setOnClickListener(clickListener);

		coinText = findViewById(R.id.coin_text);
		// Uses the same starting balance of 10 as onProductPurchased and showStoreDialog.
		int cash = prefs.getInt("total_coins", 10);
		coinText.setText(String.valueOf(cash));

		com.b.a.b.b(false);
		com.b.a.b.a(false);
		com.b.a.b.a(context, com.b.a.c.E_UM_NORMAL);
		prefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposal errors are swallowed so teardown completes; the field is cleared so no later
		// call uses a disposed helper.
		try {
			if (billingHelper != null)
				billingHelper.dispose();
		} catch (Exception e) {

		}
		billingHelper = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		com.b.a.b.b("Main");
		com.b.a.b.a(context);
	}

	@Override
	public void onResume() {
		super.onResume();

		hideSystemUi();

		// Picks up an ad type that changed in preferences while the activity was paused.
		loadSettings();

		com.b.a.b.a("Main");
		com.b.a.b.b(context);
	}
}
