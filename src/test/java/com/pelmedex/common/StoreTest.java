/*
 * Robolectric tests of the coin store. They cover its four products and prices, row recycling,
 * crediting coins after a payment, the Play billing path fed by BillingHelper.setAnswers, and
 * signing the payment order. Tests that set b's status to 0 take the inventory path, and the rest
 * use the local prices.
 */
package com.pelmedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelmedex.common.billing.BillingHelper;
import com.pelmedex.common.billing.Inventory;
import com.pelmedex.common.billing.SkuDetails;
import com.pelmedex.common.pay.util.OrderInfoUtil;
import com.pelmedex.drawline.Game;
import com.yuqian.drawoneline.R;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void noPlayServices() {
        // Resetting in @After, not in each test, restores the shared static state even when a test
        // fails partway.
        com.google.android.gms.common.b.setStatus(1);
        BillingHelper.setAnswers(null, false);
    }

    private static ListView openStore(ADBaseActivity game) {
        game.findViewById(R.id.coin).performClick();
        // storeDialog is the dialog the coin button just opened; its list_view holds the products.
        return game.storeDialog.findViewById(R.id.list_view);
    }

    private static View item(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
        // data rather than on-screen layout.
        return list.getAdapter().getView(position, null, list);
    }

    private static String price(ListView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.coin_money)).getText().toString();
    }

    /** Clicks a product and waits for the payment thread that it starts, if any. */
    private static void buy(ListView list, int position) throws Exception {
        // Threads that existed before the click are skipped. Each new one whose name starts with
        // Thread-, the default name of an unnamed Java thread, is joined for up to 5 seconds, and
        // then the looper runs what it posted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        list.performItemClick(item(list, position), position, 0);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int coins() {
        // 10 is the starting coin count, as StartTest also shows.
        return Game.prefs().getInt("total_coins", 10);
    }

    @Test
    public void storeListsTheFourProductsWithLocalPrices() throws Exception {
        ADBaseActivity game = Game.start();
        ListView list = openStore(game);
        assertTrue(game.storeDialog.isShowing());
        assertEquals("10", ((TextView) game.storeDialog.findViewById(R.id.coin_count)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        // In the other tests, positions 0, 1 and 2 credit 10, 25 and 70 coins.
        assertEquals("0.99 2.99 4.99 2.99",
                price(list, 0) + " " + price(list, 1) + " " + price(list, 2) + " " + price(list, 3));
    }

    @Test
    public void aRecycledRowShowsAndCarriesItsOwnProduct() throws Exception {
        ListView list = openStore(Game.start());
        // Passing row 0 as the recycled view for position 2 checks that both its text and its tag
        // switch to the new product.
        View row = list.getAdapter().getView(2, item(list, 0), list);
        assertEquals("4.99", ((TextView) row.findViewById(R.id.coin_money)).getText().toString());
        assertEquals("seventy_coin", ((StoreProduct) row.getTag()).sku);
    }

    @Test
    public void aPaymentCreditsTheProductOnlyWhenPaid() throws Exception {
        ADBaseActivity game = Game.start();
        // Without markNextPaid the payment does not succeed, and coins stay at 10.
        buy(openStore(game), 0);
        assertEquals(10, coins());

        PayTask.markNextPaid();
        buy(openStore(game), 1);
        // Position 1 credits 25: 10 + 25 = 35, and coinText shows it in red.
        assertEquals(35, coins());
        assertEquals("35", game.coinText.getText().toString());
        assertEquals(Color.RED, game.coinText.getCurrentTextColor());
    }

    @Test
    public void eachProductCreditsItsCoinsAndNoAdsRemovesTheBanner() throws Exception {
        ADBaseActivity game = Game.start();
        // Credits add up from 10: +10 is 20, +25 is 45, +70 is 115, and the empty sku, the no-ads
        // product, adds 5 for 120 and also removes the banner.
        game.onProductPurchased("ten_coins");
        assertEquals(20, coins());
        game.onProductPurchased("twenty_five_coin");
        assertEquals(45, coins());
        game.onProductPurchased("seventy_coin");
        assertEquals(115, coins());
        game.onProductPurchased("");
        assertEquals(120, coins());
        assertNull(game.bannerContainer.getParent());
        assertTrue(Game.prefs().getBoolean("google_purchase_no_ads", false));
    }

    @Test
    public void playPurchasesUseTheInventoryAndCreditOnlyWhenPaid() throws Exception {
        Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
        details.put("ten_coins", new SkuDetails("€1", "10 coins"));
        details.put("twenty_five_coin", new SkuDetails("€3", "25 coins"));
        details.put("seventy_coin", new SkuDetails("€5", "70 coins"));
        details.put("", new SkuDetails("€2", "No ads"));
        BillingHelper.setAnswers(new Inventory(details), true);
        com.google.android.gms.common.b.setStatus(0);
        ADBaseActivity game = Game.start();
        ListView list = openStore(game);
        // With inventory details, the price and description come from SkuDetails instead of the
        // local table.
        assertEquals("€5", price(list, 2));
        assertEquals("70 coins", ((TextView) item(list, 2).findViewById(R.id.coin_des)).getText().toString());

        buy(list, 2);
        assertEquals(80, coins());
        // Repeating the purchase credits nothing, so coins stay 80, and the first ADBaseActivity
        // log begins Error purchasing.
        buy(openStore(game), 2);
        assertEquals(80, coins());
        assertTrue(ShadowLog.getLogsForTag("ADBaseActivity").get(0).msg.startsWith("Error purchasing"));
    }

    @Test
    public void aFailedInventoryFallsBackToLocalPricesAndPayments() throws Exception {
        com.google.android.gms.common.b.setStatus(0);
        ADBaseActivity game = Game.start();
        ListView list = openStore(game);
        assertEquals("4.99", price(list, 2));
        // Status 0 without billing answers leaves playServicesAvailable false, so local prices and
        // the local payment apply.
        assertFalse(game.playServicesAvailable);
        PayTask.markNextPaid();
        buy(list, 0);
        assertEquals(20, coins());
    }

    @Test
    public void orderIsSignedWithTheKeyAndAnEmptyKeyGivesAnEmptySign() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Map<String, String> params = OrderInfoUtil.buildOrderParamMap("Coins", false, "0.99", "ten coins", "app");
        String order = OrderInfoUtil.buildOrderParam(params);
        // buildOrderParam URL-encodes values, so the space in ten coins becomes +.
        assertTrue(order.contains("body=ten+coins") && order.contains("total_amount=0.99"));

        String sign = OrderInfoUtil.getSign(params,
                Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()), true);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        // Decoding the order gives back the unencoded text that getSign signed; both use the same
        // key order.
        verifier.update(URLDecoder.decode(order, "UTF-8").getBytes("UTF-8"));
        // substring(5) drops sign= before the URL and Base64 decoding.
        assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign.substring(5), "UTF-8"))));

        assertEquals("sign=", OrderInfoUtil.getSign(params, "", false));
    }
}
