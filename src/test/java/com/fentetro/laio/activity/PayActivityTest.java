/*
 * Exercises PayActivity, the order cashier, against the test server: each test opens an order
 * after logging in, checks the amounts shown, and pays with balance, coupon, Alipay or WeChat.
 * Dialogs are told apart through ShadowDialog: a ProgressDialog spinner marks a request round, and
 * any other AlertDialog is a prompt. Payment outcomes are set with PayTask.setNextPaid for Alipay
 * and server.markNextWxPaid for WeChat. Their effect is read back from the server's orders and
 * students data.
 */
package com.fentetro.laio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fentetro.laio.AppTestBase;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.data.CouponData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.student.zhengxinjx.R;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayActivityTest extends AppTestBase {

    /**
     * Disarms Alipay after each test, so a test that armed it and stopped before paying leaves no
     * paid result behind.
     */
    @After
    public void disarmAlipay() {
        PayTask.setNextPaid(false);
    }

    // ---- the cashier as the user meets it

    @Test
    public void showsOrderAndAppliesCouponChosenOnCouponScreen() {
        PayActivity pay = open(1001);
        assertEquals("订单编号：201903150001", text(pay, R.id.order_num_tv));
        assertEquals("订单金额：￥54.5", text(pay, R.id.sub_money_tv));
        assertEquals("2张可用", text(pay, R.id.coupon_available_tv));
        assertEquals("￥24.5", text(pay, R.id.alipay_monty_tv)); // balance 30 on by default

        // The coupon row opens UseCouponActivity for a result with from_key 0; its result is then
        // fed back by hand.
        pay.findViewById(R.id.coupon_btn).performClick();
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(UseCouponActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(PayActivity.REQUEST_CODE_USE_COUPON, asked.requestCode);
        assertEquals(0, asked.intent.getIntExtra("from_key", -1));
        UseCouponActivity coupons = start(UseCouponActivity.class, asked.intent);
        ListView list = coupons.findViewById(R.id.screen_list);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2); // 501 and 502 fit 54.50
        shadowOf(list).performItemClick(0);
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(asked.intent, shadowOf(coupons).getResultCode(),
                shadowOf(coupons).getResultIntent());

        // The 10.0 coupon leaves 54.5 - 10 = 44.5, and the default 30 balance then leaves 14.5 for
        // the third party.
        assertEquals("已抵用10.0", text(pay, R.id.coupon_use_tv));
        assertEquals(" ￥44.5", text(pay, R.id.member_money_use_tv));
        assertEquals("￥14.5", text(pay, R.id.alipay_monty_tv));
    }

    @Test
    public void balanceToggleAndExclusiveAlipayOrWeChat() {
        PayActivity pay = open(1001);
        ToggleButton balance = pay.findViewById(R.id.tb_check);
        assertTrue("the toggle shows the balance in use", balance.isChecked());
        // Turning the balance off puts the whole 54.5 on the third party; turning it on again
        // restores 24.5.
        balance.performClick();
        assertFalse(balance.isChecked());
        assertEquals("￥54.5", text(pay, R.id.alipay_monty_tv));
        balance.performClick();
        assertEquals("￥24.5", text(pay, R.id.alipay_monty_tv));

        // Alipay and WeChat exclude each other: choosing one unmarks the other.
        assertTrue(chosen(pay, R.id.alipay_btn));
        pay.findViewById(R.id.wxPay_btn).performClick(); // WeChat not installed: refused
        assertEquals("当前设备未安装微信，无法进行微信支付！", ShadowToast.getTextOfLatestToast());
        assertTrue(chosen(pay, R.id.alipay_btn));
        assertFalse(chosen(pay, R.id.wxPay_btn));

        installWeChat();
        pay.findViewById(R.id.wxPay_btn).performClick();
        assertTrue(chosen(pay, R.id.wxPay_btn));
        assertFalse(chosen(pay, R.id.alipay_btn));
        pay.findViewById(R.id.alipay_btn).performClick();
        assertTrue(chosen(pay, R.id.alipay_btn));
        assertFalse(chosen(pay, R.id.wxPay_btn));
    }

    @Test
    public void balanceCoveringTheOrderPaysAtOnce() {
        PayActivity pay = open(1003);
        assertEquals("￥0.0", text(pay, R.id.alipay_monty_tv)); // balance used only up to the 15.00 owed
        pay.findViewById(R.id.pay_btn).performClick();
        // Paying with balance alone ends in a success prompt; confirming it closes the page with
        // RESULT_OK, and the server takes 15.00 off the 30 balance.
        confirm(waitPrompt("支付成功！"));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(1, order(1003).getIntValue("Status"));
        assertEquals(15.00, balance(), 0.001);
    }

    @Test
    public void alipayUnpaidKeepsPageOpenThenPaidClosesWithOk() {
        PayActivity pay = open(1001);
        chooseCoupon(pay, 501, 10);
        assertEquals("￥14.5", text(pay, R.id.alipay_monty_tv));

        pay.findViewById(R.id.pay_btn).performClick(); // PayTask reports cancelled -> 10546 Code 2
        int spinners = spinnersShown();
        // One more spinner shown and the latest dialog closed mark the end of the result round; no
        // prompt follows a cancelled payment.
        waitFor(() -> spinnersShown() == spinners + 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(prompt());
        assertFalse(pay.isFinishing());
        assertEquals(0, order(1001).getIntValue("Status"));
        assertEquals(30.00, balance(), 0.001);

        // With Alipay armed, the second attempt pays; the page stays open until the success prompt
        // is confirmed, and the 30 balance is used up.
        PayTask.setNextPaid(true);
        pay.findViewById(R.id.pay_btn).performClick();
        AlertDialog done = waitPrompt("支付成功");
        assertFalse(pay.isFinishing());
        confirm(done);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(1, order(1001).getIntValue("Status"));
        assertEquals(0.00, balance(), 0.001);
    }

    @Test
    public void weChatH5UnpaidPromptsThenPaidClosesWithOk() {
        installWeChat();
        PayActivity pay = open(1002);
        chooseCoupon(pay, 503, 20);
        pay.findViewById(R.id.wxPay_btn).performClick();
        // After the 20 coupon and the balance, 150.0 is left for WeChat.
        assertEquals("￥150.0", text(pay, R.id.alipay_monty_tv));

        // The first return from the WeChat page finds the order unpaid and prompts; confirming
        // keeps the cashier open.
        leaveWeChatPage(pay);
        confirm(waitPrompt("未支付"));
        assertFalse(pay.isFinishing());

        // Once the server marks the next WeChat payment, the second return closes the page without
        // a prompt.
        server.markNextWxPaid();
        leaveWeChatPage(pay);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(1, order(1002).getIntValue("Status"));
        assertEquals(0.00, balance(), 0.001);
    }

    @Test
    public void missingOrPaidOrderClosesOnDismissAndMadeUpAlipayResultLeavesItUnpaid() {
        login(Robolectric.buildActivity(Activity.class).setup().get());
        // 9999 is absent from the server's orders and 1004 is already paid; each refusal closes
        // the page only once it is confirmed.
        for (int id : new int[]{9999, 1004}) {
            PayActivity pay = start(PayActivity.class, new Intent().putExtra(PayActivity.ORDER_ID, id));
            AlertDialog refusal = waitPrompt(id == 1004 ? "订单已支付" : "订单不存在");
            assertFalse(pay.isFinishing());
            confirm(refusal);
            assertTrue(pay.isFinishing());
        }
        PayActivity pay = open(1002);
        int spinners = spinnersShown();
        pay.submitOrderPayResult("resultStatus={9000};memo={};result={out_trade_no=\"201903150002\"}"); // no Alipay payment
        // The made-up result leaves order 1002 unpaid and shows no prompt.
        waitFor(() -> spinnersShown() == spinners + 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(prompt());
        assertEquals(0, order(1002).getIntValue("Status"));
    }

    // ---- the rules calculateMoney and the pay button rest on

    @Test
    public void amountsRoundToCentsAndCouponAboveTheOrderLeavesZero() {
        // Raises the first student's balance on the server before the cashier loads it.
        student().put("Balance", new BigDecimal("30.01"));
        PayActivity pay = open(1001);
        assertEquals("￥24.49", text(pay, R.id.alipay_monty_tv)); // 54.5 - 30.01 in doubles
        chooseCoupon(pay, 501, 10.01);
        // 54.5 - 10.01 = 44.49, once rounded to cents.
        assertEquals(" ￥44.49", text(pay, R.id.member_money_use_tv));

        PayActivity small = open(1003);
        // A 20 coupon on the 15.00 order shows 0.0 rather than a negative rest, and Alipay is
        // unmarked.
        chooseCoupon(small, 503, 20);
        assertEquals(" ￥0.0", text(small, R.id.member_money_use_tv));
        assertEquals("￥0.0", text(small, R.id.alipay_monty_tv));
        assertFalse("nothing left for Alipay", chosen(small, R.id.alipay_btn));
    }

    @Test
    public void restNotCoveredWhenThirdPartyIsOff() {
        PayActivity pay = open(1001);
        // Alipay starts chosen, so this tap unmarks it while 24.5 is still owed.
        pay.findViewById(R.id.alipay_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择剩余金额支付方式", shadowOf(prompt()).getMessage().toString());
    }

    @Test
    public void zeroBalanceCannotBeSwitchedOnNorCountAsAMethod() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This account has no balance; order 2001 is 80.0, and the toggle stays off through two
        // taps.
        Member.login(host, "13800000002", "654321");
        waitFor(() -> ConfigAll.isLogin);
        PayActivity pay = start(PayActivity.class, new Intent().putExtra(PayActivity.ORDER_ID, 2001));
        waitFor(() -> pay.orderPayData != null);
        ToggleButton balance = pay.findViewById(R.id.tb_check);
        for (int i = 0; i < 2; i++) {
            balance.performClick();
            assertFalse(balance.isChecked());
            assertEquals("￥80.0", text(pay, R.id.alipay_monty_tv));
        }
        // With Alipay also off, no method at all is chosen.
        pay.findViewById(R.id.alipay_btn).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择支付方式", shadowOf(prompt()).getMessage().toString());
    }

    // ---- helpers

    private PayActivity open(int orderId) {
        // Logs in only once, so a test may open several cashiers in one session.
        if (!ConfigAll.isLogin) {
            login(Robolectric.buildActivity(Activity.class).setup().get());
        }
        PayActivity pay = start(PayActivity.class, new Intent()
                .putExtra(PayActivity.ORDER_ID, orderId)
                .putExtra(PayActivity.ORDER_Num, "")
                .putExtra(PayActivity.ORDER_PAY_TYPE, PayActivity.PAY_TYPE_ALL));
        // The cashier counts as ready once orderPayData is no longer null.
        waitFor(() -> pay.orderPayData != null);
        return pay;
    }

    /** The coupon screen's answer as PayActivity receives it. */
    private static void chooseCoupon(PayActivity pay, int id, double price) {
        // The coupon button still has to start the coupon screen so that a result can be delivered
        // to its request; the CouponData is built here instead of being picked from a list.
        pay.findViewById(R.id.coupon_btn).performClick();
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        CouponData c = new CouponData();
        c.TicketId = id;
        c.TicketPrice = price;
        shadowOf(pay).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("currentCoupon", c));
    }

    /** Pays, opens the WeChat page PayActivity asks for, and comes back from it. */
    private static void leaveWeChatPage(PayActivity pay) {
        pay.findViewById(R.id.pay_btn).performClick();
        // The WeChat page starts only after a server reply, so its start is awaited.
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(WXWebActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The page address must end with the order's number.
        assertTrue(asked.intent.getStringExtra("base_url_str").endsWith("/wxpay?order=201903150002"));
        WXWebActivity web = start(WXWebActivity.class, asked.intent);
        // Backing out of the page sets its result, which is then handed to the cashier as
        // onActivityResult would receive it.
        web.onBackPressed();
        shadowOf(pay).receiveResult(asked.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        // The cashier refuses WeChat until a package with this name is installed.
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    private static boolean chosen(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Index 2 is the right-hand compound drawable; a method counts as chosen when that
        // drawable is selected_down.
        return shadowOf(v.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.selected_down;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The showing prompt (not the spinner), or null. */
    private static AlertDialog prompt() {
        // Searches newest first and skips ProgressDialog, which is itself an AlertDialog, so the
        // spinner is never returned.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static AlertDialog waitPrompt(String message) {
        // Matches the message exactly and waits up to 10 s.
        waitFor(() -> prompt() != null && message.equals(shadowOf(prompt()).getMessage().toString()));
        return prompt();
    }

    private static void confirm(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the dialog's click handling run before the caller checks the page.
        idle(50);
    }

    private static int spinnersShown() {
        int n = 0;
        // Counts every spinner ever shown, not only those still showing, so a rise by one marks a
        // new request.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof ProgressDialog ? 1 : 0;
        }
        return n;
    }

    private JSONObject order(int id) {
        // Reads the server's live data, so it reflects what payments changed; returns null when
        // the id is absent.
        for (Object o : server.data().getJSONArray("orders")) {
            if (((JSONObject) o).getIntValue("OrderId") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private double balance() {
        return student().getDoubleValue("Balance");
    }

    private JSONObject student() {
        // The first student record, whose balance the PHONE account's payments change in these
        // tests.
        return (JSONObject) server.data().getJSONArray("students").get(0);
    }
}
