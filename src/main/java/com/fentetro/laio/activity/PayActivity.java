/*
 * Runs the checkout screen for one order. It fetches the order's payment data from the server
 * (request 10625), lets the user combine a coupon, the account balance and one third-party
 * channel, and recomputes the amounts whenever a choice changes. Pressing pay sends request 10626
 * with the chosen split. The reply may report the order paid, open a WeChat payment web page, or
 * hand a pay string to the Alipay SDK on a worker thread, whose result goes through mHandler and
 * is submitted as request 10546. Server replies all arrive in messageBack and are routed by
 * request number. The logOrder extra decides whether leaving the page returns RESULT_OK or opens
 * order details.
 */
package com.fentetro.laio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.IpAdressUtil;
import com.fentetro.laio.common.JsonTools;
import com.fentetro.laio.common.PayUtils;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.CouponData;
import com.fentetro.laio.data.CreatePayURL;
import com.fentetro.laio.data.OrderPayResultData;
import com.fentetro.laio.data.find.OrderPayData;
import com.fentetro.laio.data.pay.PayResultInfo;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.student.zhengxinjx.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台：优惠券 -> 余额 -> 支付宝/微信
 */
public class PayActivity extends BaseStuActivity implements View.OnClickListener {
    // 传递参数的Key
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_Num = "order_num";
    public static final String PRO_TYPE = "pro_type";
    public static final String ORDER_PAY_TYPE = "pay_type";
    /**
     * Values of the pay_type extra. onCreate defaults to PAY_TYPE_ALL, and loadView labels the
     * amount as a deposit only when the value is PAY_TYPE_DEPOSIT and ProType is 0.
     */
    public static final int PAY_TYPE_ALL = 1;
    public static final int PAY_TYPE_DEPOSIT = 0;

    /**
     * Arguments to is3PayWay; any other value clears both channels.
     */
    public static final int _3_PAY_TYPE_ALI = 0;// 支付宝支付
    public static final int _3_PAY_TYPE_WX = 1;// 微信支付

    /**
     * Request codes checked in onActivityResult. The WeChat code is acted on whatever result code
     * or data comes back.
     */
    public static final int REQUEST_CODE_USE_COUPON = 10010;   // 请求码 优惠券使用
    public static final int REQUEST_CODE_WX_PAY = 10011; // 微信支付

    public final int PAY_MODE_ALIPAY = 0;

    /**
     * Order id from the intent. getOrderInfo sends no request when it is 0 or less, so the page
     * then never gets its amounts.
     */
    public int mOrderId;
    public int mPayType;
    public int ProType = 0;
    public String mOrderNum = "";
    /**
     * Order number taken from the signature reply. When it is still empty after the WeChat page
     * returns, the page is left without asking the server for the WeChat result.
     */
    public String orderNumForFeedBack = "";

    /**
     * Sent as PayPassWord in the signature request; no method here assigns it.
     */
    private String PayPsd = "";

    // 为 false 时，关闭支付页面后进入订单详情
    private boolean logOrder = true;


    /**
     * Server reply to request 10625, parsed by parseOrderInfo. loadView and calculateMoney do
     * nothing while it is null.
     */
    public OrderPayData orderPayData;

    //基础控件
    private TextView orderNumTv;
    private TextView subMoneyTv;

    private LinearLayout detailLl;
    private LinearLayout detailContent;

    private LinearLayout couponBtn;
    private TextView couponAvailableTv;
    private TextView couponUseTv;

    private ToggleButton tb_check;
    private TextView tv_laioquan;
    private LinearLayout ll_paysum;
    private LinearLayout ll_laioquan;

    private LinearLayout classHourBtn;
    private TextView classHourAvailableTv;

    private LinearLayout teacherMoneyBtn;
    private TextView teacherMoneyAvailableTv;

    private LinearLayout memberMoneyBtn;
    private TextView memberMoneyAvailableTv;
    private TextView memberMoneyUseTv;
    private TextView txtCoupon;
    private TextView txtCouponPay;

    private LinearLayout alipayLl;
    private TextView alipayBtn;
    private TextView wxPayBtn;
    private TextView alipayMoneyTv;
    private Drawable alipayIco;
    private Drawable wxPayIco;
    private TextView payBtn;

    private Drawable selectedDownIco;
    private Drawable selectedNormalIco;


    /**
     * 优惠券 余额 支付宝/微信
     */
    // 当前选中的优惠券
    private CouponData currentCoupon;
    /**
     * Amount not yet covered after coupon, balance and channel. calculateMoney sets it to 0 once a
     * channel is selected, and getOrderSignatureUrl refuses to go on while it is above 0.
     */
    private double payMoney;

    private boolean isMemberMoney;
    /**
     * Part of the balance applied to this order, capped at what is left after the coupon; sent as
     * LaioBalance.
     */
    private double memberMoney;

    private boolean isAlipay;
    private boolean isWxPay;
    /**
     * Amount shown for the third-party channel, rounded to cents.
     */
    private double is3payMoney;

    private int PayType = -1;

    @Override
    public void messageBack(int reqType, String result) {
        // The wait dialog is closed for every reply. The three parse cases return early, so only
        // the WeChat feedback and unknown request numbers reach super.messageBack.
        closeWaitDialog();
        switch (reqType) {
            case 10625: // 订单支付信息
                parseOrderInfo(result);
                return;
            case 10626: // 支付签名
                parseOrderSignatureUrl(result);
                return;
            case 10546: // 支付结果提交
                parseOrderPayResult(result);
                return;
            // Code 1 means the server confirmed the WeChat payment. With logOrder false, order
            // details are opened and this page is not finished.
            case 10566: // 微信支付结果反馈
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("Code") == 1) {
                        if (logOrder) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
                            i.putExtra("param_key", mOrderId);
                            i.putExtra("param_key_two", ProType);
                            i.putExtra("logOrder", false);
                            startActivity(i);
                        }
                    } else
                        showPrompt(jsonObject.getString("Content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showPrompt("微信支付结果异常");
                }
            // The WeChat feedback case has no break or return, so it runs on into here and
            // super.messageBack also receives its reply.
            default:
                break;
        }
        super.messageBack(reqType, result);
    }

    @Override
    public void messageBackFailed(int reqType, String result) {
        super.messageBackFailed(reqType, result);
        // Every failure shows a toast. For 10100 and 10102, a prompt also appears whose button
        // leaves through closePayActivity.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        switch (reqType) {
            case 10100:
                showPrompt(result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        closePayActivity();
                        dialog.dismiss();
                    }
                });
                break;
            case 10102:
                showPrompt(result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 关闭，显示订单信息
                        closePayActivity();
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Leaves in the way logOrder selects. When true, the page finishes without setting a result.
     * Otherwise order details are started and this page stays open beneath them.
     */
    public void closePayActivity() {
        if (logOrder) {
            finish();
        } else {
            Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
            i.putExtra("param_key", mOrderId);
            i.putExtra("param_key_two", ProType);
            i.putExtra("logOrder", false);
            startActivity(i);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calls the base class's two-argument onCreate rather than the one-parameter method this
        // overrides.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_pay);

        Intent intent = getIntent();
        // Missing extras give order id 0, full payment, ProType 0, logOrder true and PayType -1.
        mOrderId = intent.getIntExtra(ORDER_ID, 0);
        mPayType = intent.getIntExtra(ORDER_PAY_TYPE, PAY_TYPE_ALL);
        ProType = intent.getIntExtra(PRO_TYPE, ProType);
        mOrderNum = intent.getStringExtra(ORDER_Num);
        logOrder = intent.getBooleanExtra("logOrder", true);
        PayType = intent.getIntExtra("PayType", -1);
        initView();
    }

    public void initView() {
        // Bounds are set on each icon because setCompoundDrawables, used by aliPay and wxPay,
        // needs drawables that already have bounds.
        selectedDownIco = getResources().getDrawable(
                R.drawable.selected_down);
        selectedDownIco.setBounds(0, 0, selectedDownIco.getMinimumWidth(),
                selectedDownIco.getMinimumHeight());

        alipayIco = getResources().getDrawable(R.drawable.icon_alipay);
        wxPayIco = getResources().getDrawable(R.drawable.icon_wx_pay);
        selectedNormalIco = getResources().getDrawable(
                R.drawable.selected_normal);
        selectedNormalIco.setBounds(0, 0, selectedNormalIco.getMinimumWidth(),
                selectedNormalIco.getMinimumHeight());
        alipayIco.setBounds(0, 0, alipayIco.getMinimumWidth(),
                alipayIco.getMinimumHeight());
        wxPayIco.setBounds(0, 0, wxPayIco.getMinimumWidth(),
                wxPayIco.getMinimumHeight());

        txtCoupon = findViewById(R.id.txt_coupon);
        txtCoupon.setText("优惠券");
        txtCouponPay = findViewById(R.id.txt_coupon_pay);
        txtCouponPay.setText("优惠券");

        orderNumTv = findViewById(R.id.order_num_tv);
        subMoneyTv = findViewById(R.id.sub_money_tv);

        detailLl = findViewById(R.id.detail_ll);
        detailContent = findViewById(R.id.detail_content);

        payBtn = findViewById(R.id.pay_btn);

        couponBtn = findViewById(R.id.coupon_btn);
        couponAvailableTv = findViewById(R.id.coupon_available_tv);
        couponUseTv = findViewById(R.id.coupon_use_tv);

        classHourBtn = findViewById(R.id.class_hour_btn);
        classHourAvailableTv = findViewById(R.id.class_hour_available_tv);

        teacherMoneyBtn = findViewById(R.id.teacher_money_btn);
        teacherMoneyAvailableTv = findViewById(R.id.teacher_money_available_tv);

        memberMoneyBtn = findViewById(R.id.member_money_btn);
        tb_check = findViewById(R.id.tb_check);
        tv_laioquan = findViewById(R.id.tv_laioquan);
        ll_paysum = findViewById(R.id.ll_paysum);
        ll_laioquan = findViewById(R.id.ll_laioquan);
        memberMoneyAvailableTv = findViewById(R.id.member_money_available_tv);
        memberMoneyUseTv = findViewById(R.id.member_money_use_tv);

        alipayLl = findViewById(R.id.alipay_ll);
        alipayBtn = findViewById(R.id.alipay_btn);
        wxPayBtn = findViewById(R.id.wxPay_btn);
        alipayMoneyTv = findViewById(R.id.alipay_monty_tv);

        couponBtn.setOnClickListener(this);
        alipayBtn.setOnClickListener(this);
        wxPayBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        // When the balance is 0 or less, checking the toggle is undone at once. setChecked(false)
        // calls this listener again before the outer call ends, so in that case isMemberMoney is
        // flipped twice.
        tb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (orderPayData.LaioBalance <= 0) {
                    if (isChecked) {
                        tb_check.setChecked(false);
                    }
                }
                // The flag is flipped rather than set from isChecked, and loadView starts it as
                // true.
                memberPay(!isMemberMoney);
                calculateMoney();
            }
        });

        // Shows the number from the intent until loadView replaces it with the server's OrderNum.
        if (mOrderNum != null) {
            orderNumTv.setText("订单编号：" + mOrderNum);
        }
        // The rest of the screen is filled in by loadView once the reply to this request arrives.
        getOrderInfo();
    }

    /**
     * Converts each double through its string form so BigDecimal works on the printed digits. For
     * example, subtract(0.3, 0.1) gives 0.2, where 0.3 - 0.1 in double gives 0.19999999999999998.
     */
    public double subtract(double value1, double value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1 + "");
        BigDecimal bigDecimal2 = new BigDecimal(value2 + "");
        return bigDecimal1.subtract(bigDecimal2).doubleValue();
    }

    public void loadView() {
        if (orderPayData != null) {
            // 订单信息进行加载
            String content = "";// 用于界面显示

            orderNumTv.setText("订单编号：" + orderPayData.OrderNum);
            // The deposit label is used only for ProType 0 with a deposit payment; every other
            // combination shows the order amount.
            if (ProType == 0 && mPayType == PAY_TYPE_DEPOSIT) {
                subMoneyTv.setText("应付定金：￥" + orderPayData.PaySum);

            } else {
                subMoneyTv.setText("订单金额：￥" + orderPayData.PaySum);
            }

            // PayWay 0 shows the coupon, balance and third-party rows. Any other value shows the
            // class-hour and teacher-balance rows instead, and no amounts are calculated.
            if (orderPayData.PayWay == 0) {
                couponBtn.setVisibility(View.VISIBLE);
                memberMoneyBtn.setVisibility(View.VISIBLE);
                alipayLl.setVisibility(View.VISIBLE);
                ll_paysum.setVisibility(View.VISIBLE);
                ll_laioquan.setVisibility(View.VISIBLE);

                classHourBtn.setVisibility(View.GONE);
                teacherMoneyBtn.setVisibility(View.GONE);

                // The count comes first in this text, which is the part setCountSpannable
                // enlarges.
                couponAvailableTv.setText(orderPayData.LaioTickectEnabled + "张可用");
                if (orderPayData.LaioTickectEnabled == 0) {
                    content = "无优惠券可用";
                    couponUseTv.setText(content);
                } else {
                    content = "未选择优惠券";
                    couponUseTv.setText(content);
                }
                memberMoneyAvailableTv.setText("￥" + orderPayData.LaioBalance);
                // Balance and Alipay start selected. With PaySum 100 and balance 150,
                // calculateMoney uses 100 of the balance, leaves 0 for the channel and deselects
                // Alipay again.
                memberPay(true);
                aliPay(true);
                calculateMoney();

            } else {
                couponBtn.setVisibility(View.GONE);
                memberMoneyBtn.setVisibility(View.GONE);
                alipayLl.setVisibility(View.GONE);
                ll_paysum.setVisibility(View.GONE);
                ll_laioquan.setVisibility(View.GONE);

                classHourBtn.setVisibility(View.VISIBLE);
                teacherMoneyBtn.setVisibility(View.VISIBLE);

                classHourAvailableTv.setText(orderPayData.ICTimes + "学时可用");
                teacherMoneyAvailableTv.setText("￥" + orderPayData.ICBalance);

                // A non-empty ICInfo message is shown as a prompt as soon as the page loads.
                if (!orderPayData.ICInfo.equals("")) {
                    showPrompt(orderPayData.ICInfo);
                }
            }

        }
    }

    public void getOrderSignatureUrl() {
        if (orderPayData != null) {
            if (orderPayData.PayWay == 0) {
                // These checks apply only to PayWay 0. payMoney stays above 0 only when no channel
                // is selected and coupon plus balance fall short.
                if (!isMemberMoney && !isAlipay && !isWxPay) {
                    showPrompt("请选择支付方式");
                    return;
                }

                if (payMoney > 0) {
                    showPrompt("请选择剩余金额支付方式");
                    return;
                }
            }

            showWaitDialog();

            // Fields sent with request 10626 for every channel. The balance and coupon entries
            // below depend on PayWay.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("OrderId", mOrderId);
            map.put("PayType", mPayType);
            map.put("PayPassWord", PayPsd);
            map.put("PayWay", orderPayData.PayWay);

            // For PayWay values other than 0, balance and coupon are sent as 0.
            if (orderPayData.PayWay == 0) {
                map.put("LaioBalance", memberMoney);
                if (currentCoupon != null) {
                    map.put("LaioTicketId", currentCoupon.TicketId);
                } else {
                    map.put("LaioTicketId", 0);
                }
            } else {
                map.put("LaioBalance", 0);
                map.put("LaioTicketId", 0);
            }

            if (isWxPay) {
                // Overwrites the PayWay entry put above, so a WeChat request sends 2 whatever
                // orderPayData.PayWay holds.
                map.put("PayWay", 2);
                map.put("WXAppName", "laio");
                map.put("WXTradeType", 2);

                // 微信下单需要外网 IP，在子线程获取后回到主线程请求
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String netIp = IpAdressUtil.GetNetIpByJsoup();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mylog.i("netIp:" + netIp);
                                map.put("WXSpbillCreateIp", netIp);

                                // Uses the same request number as the Alipay branch. The reply
                                // reaches parseOrderSignatureUrl, which branches on isWxPay again.
                                DataLoadTask.getInstance().loadData((short) 10626,
                                        JsonTools.convertJsonData(map), PayActivity.this);
                            }
                        });
                    }
                }).start();

            } else {
                DataLoadTask.getInstance().loadData((short) 10626,
                        JsonTools.convertJsonData(map), this);
            }
        }
    }

    private void parseOrderSignatureUrl(String result) {
        closeWaitDialog();

        try {
            JSONObject object = new JSONObject(result);
            // Read before the channel branch. If OrderNum is missing, the catch leaves
            // orderNumForFeedBack as it was and the rest still runs.
            orderNumForFeedBack = object.getString("OrderNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isWxPay) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("Code") == 1) {
                    // The first WXPayList entry with a non-empty mweb_url opens the WeChat web
                    // page for a result. A Code 1 reply with no such entry is reported as a
                    // changed order status.
                    JSONArray array = jsonObject.getJSONArray("WXPayList");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = (JSONObject) array.get(i);
                        if (!TextUtils.isEmpty(obj.optString("mweb_url"))) {
                            String url = obj.optString("mweb_url");
                            Intent intent = new Intent(PayActivity.this, WXWebActivity.class);
                            intent.putExtra("base_url_str", url);
                            startActivityForResult(intent, REQUEST_CODE_WX_PAY);
                            return;
                        }
                    }

                    showPrompt("订单状态已更改");
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("Content")))
                        showPrompt(jsonObject.getString("Content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showPrompt("订单状态已更改");
            }
        } else {
            // The Alipay branch parses the same reply with fastjson into CreatePayURL. A null
            // parse result shows nothing.
            CreatePayURL createPayUrl = JSON.parseObject(result, CreatePayURL.class);
            if (createPayUrl != null) {
                if (createPayUrl.Code == 1) {
                    // A success reply with no order number, no pay string or PaySum 0 or less is
                    // treated as already paid. The page reports success and never calls the Alipay
                    // SDK.
                    if (TextUtils.isEmpty(createPayUrl.OrderNum) || TextUtils.isEmpty(createPayUrl.UrlStr) || !(createPayUrl.PaySum > 0)) {
                        showPrompt("支付成功！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (logOrder) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
                                    i.putExtra("param_key", mOrderId);
                                    i.putExtra("param_key_two", ProType);
                                    i.putExtra("logOrder", false);
                                    startActivity(i);
                                }
                            }
                        });
                        return;
                    }
                    // Calls the String overload, which starts the SDK; the boolean overload of the
                    // same name only changes the selection.
                    aliPay(createPayUrl.UrlStr);
                } else {
                    if (!TextUtils.isEmpty(createPayUrl.Content)) {
                        showPrompt(createPayUrl.Content);
                    }
                }
            }
        }


    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and true asks the
     * SDK to show its loading view. The result string is posted to mHandler, which submits it on
     * the main thread. A null payInfo starts nothing.
     */
    public void aliPay(final String payInfo) {
        if (payInfo != null) {
            // 必须异步调用  new Thread 异步不阻塞主线程进行订单支付
            new Thread() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayActivity.this);
                    // 调用支付接口
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = PayActivity.RQF_PAY;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
    }

    public void check(View v) {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(this);
    }

    // 获取支付宝SDK版本号
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        // Shows the Alipay SDK version as a toast.
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    // 计算所需钱各项金额
    private void calculateMoney() {
        // Recomputes from scratch on each call, in the order coupon, balance, channel. Example:
        // PaySum 100, coupon 15.5, balance 50 and Alipay selected give 84.5, then memberMoney 50,
        // then is3payMoney 34.5 and payMoney 0.
        if (orderPayData != null) {
            payMoney = orderPayData.PaySum;
            memberMoney = 0;
            is3payMoney = 0;

            // 优惠券使用
            if (currentCoupon != null) {
                // A coupon worth more than the order brings the amount to 0 rather than a negative
                // value. An equal value goes through the subtraction and also gives 0.
                if (currentCoupon.TicketPrice > payMoney) {
                    payMoney = 0;
                } else {
                    // Rounded to two decimals with half-up, so 100 - 15.5 shows as 84.5 and not as
                    // a long binary fraction.
                    payMoney = new BigDecimal(payMoney - currentCoupon.TicketPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
            // This label shows the amount after the coupon and before the balance is applied.
            memberMoneyUseTv.setText(" ￥" + payMoney);

            // 选课金钥匙
            if (isMemberMoney) {
                // With balance selected but none available, the flag is cleared, so the next run
                // skips this step.
                if (orderPayData.LaioBalance <= 0) {
                    memberPay(false);
                } else {
                    // The balance covers the smaller of itself and the remainder. A remainder of
                    // 84.5 with balance 50 uses 50 and leaves 34.5; with balance 120 it uses 84.5
                    // and leaves 0.
                    memberMoney =
                            orderPayData.LaioBalance > payMoney ? payMoney : orderPayData.LaioBalance;
                    payMoney -= memberMoney;
                }
            }

            // 第三方，进行四舍五入保留两位小数
            is3payMoney = Math.round(payMoney * 100) / 100.0;
            // A selected channel takes the whole remainder, so payMoney drops to 0 and the pay
            // check passes. When nothing is left for it, the channel is deselected.
            if (isAlipay) {
                payMoney = 0;
                if (is3payMoney <= 0) {
                    aliPay(false);
                }
            }

            if (isWxPay) {
                payMoney = 0;
                if (is3payMoney <= 0) {
                    wxPay(false);
                }
            }

            // Shown even when no channel is selected.
            alipayMoneyTv.setText("￥" + is3payMoney);
        }
    }

    /**
     * A null coupon clears the choice. The label then depends on whether any coupon is usable at
     * all.
     */
    private void couponPay(CouponData coupon) {
        currentCoupon = coupon;
        if (currentCoupon != null) {
            couponUseTv.setText("已抵用" + currentCoupon.TicketPrice);
            tv_laioquan.setText("- ￥" + currentCoupon.TicketPrice);
        } else {
            tv_laioquan.setText("- ￥" + "0.00");
            if (orderPayData.LaioTickectEnabled == 0) {
                couponUseTv.setText("无优惠券可用");
            } else {
                couponUseTv.setText("未选择优惠券");
            }
        }

    }

    /**
     * Only sets the flag; the toggle's checked state is not changed here.
     */
    private void memberPay(boolean isUse) {
        isMemberMoney = isUse;
    }

    /**
     * Only records the Alipay choice and swaps the right-hand check icon; no payment starts here.
     */
    private void aliPay(boolean isUse) {
        isAlipay = isUse;
        if (isAlipay) {
            alipayBtn.setCompoundDrawables(alipayIco, null, selectedDownIco,
                    null);
        } else {
            alipayBtn.setCompoundDrawables(alipayIco, null,
                    selectedNormalIco, null);
        }
    }

    private void wxPay(boolean isUse) {
        isWxPay = isUse;
        if (isWxPay) {
            wxPayBtn.setCompoundDrawables(wxPayIco, null, selectedDownIco,
                    null);
        } else {
            wxPayBtn.setCompoundDrawables(wxPayIco, null,
                    selectedNormalIco, null);
        }
    }

    /**
     * Keeps at most one channel selected. Tapping the selected channel deselects it, and tapping
     * the other one switches to it.
     */
    private void is3PayWay(int _3PayType) {
        switch (_3PayType) {
            case _3_PAY_TYPE_ALI:
                aliPay(!isAlipay);
                wxPay(false);
                break;
            case _3_PAY_TYPE_WX:
                aliPay(false);
                wxPay(!isWxPay);
                break;
            default:
                aliPay(false);
                wxPay(false);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_btn:
                // Passes the usable and unusable coupon counts and, when set, the current coupon.
                // The choice comes back through onActivityResult under REQUEST_CODE_USE_COUPON.
                Intent intent = new Intent(PayActivity.this,
                        UseCouponActivity.class);
                intent.putExtra("from_key", 0); // 支付页面跳转至优惠券界面
                intent.putExtra("OrderId", mOrderId);
                intent.putExtra("LaioTickectEnabled", orderPayData.LaioTickectEnabled);
                intent.putExtra("LaioTickectDisabled", orderPayData.LaioTickectDisabled);
                intent.putExtra("PayType", mPayType);
                // 有已选优惠券信息，传递过去，否则不用
                if (currentCoupon != null) {
                    intent.putExtra("currentCoupon", currentCoupon);
                }
                startActivityForResult(intent, REQUEST_CODE_USE_COUPON);
                break;
            case R.id.tb_check:
                memberPay(!isMemberMoney);
                calculateMoney();
                break;
            case R.id.alipay_btn:
                is3PayWay(_3_PAY_TYPE_ALI);
                calculateMoney();
                break;
            case R.id.wxPay_btn:
                // WeChat can be selected only when its app is installed. The toast is skipped when
                // Utils.fastRun returns true.
                if (isWeixinAvailable(PayActivity.this)) {
                    is3PayWay(_3_PAY_TYPE_WX);
                    calculateMoney();

                } else {
                    if (!Utils.fastRun()) {
                        Toast.makeText(PayActivity.this, "当前设备未安装微信，无法进行微信支付！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.pay_btn:
                getOrderSignatureUrl();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A coupon result is applied only with RESULT_OK and non-null data, so cancelling keeps
        // the coupon chosen before.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_USE_COUPON:
                        couponPay((CouponData) data.getSerializableExtra("currentCoupon"));
                        calculateMoney();
                        break;
                    default:
                        break;
                }
            }
        }

        // 微信支付 成功 二次回调
        if (requestCode == REQUEST_CODE_WX_PAY) {
            // Without an order number there is nothing to send in request 10566, so the page is
            // left straight away.
            if (TextUtils.isEmpty(orderNumForFeedBack)) {
                if (logOrder) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
                    i.putExtra("param_key", mOrderId);
                    i.putExtra("param_key_two", ProType);
                    i.putExtra("logOrder", false);
                    startActivity(i);
                }
            } else {
                wxPayFeedBack();
            }

        }

    }

    /**
     * Asks the server for the WeChat result of orderNumForFeedBack. The answer arrives in
     * messageBack under 10566.
     */
    private void wxPayFeedBack() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("OrderNum", orderNumForFeedBack);
            Loading.show(this);
            DataLoadTask.getInstance().loadData((short) 10566, jsonObject.toString(), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单支付信息
     */
    public void getOrderInfo() {
        if (mOrderId > 0) {
            Map<String, Object> map = new HashMap<String, Object>();
            // OrderId is sent as a string here, but as a number in the signature request.
            map.put("OrderId", String.valueOf(mOrderId));
            map.put("PayType", mPayType);
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10625,
                    JsonTools.convertJsonData(map), this);
        }
    }

    public void parseOrderInfo(String result) {
        closeWaitDialog();
        // A null parse result leaves the page without amounts and prompts the user to go back and
        // enter again.
        orderPayData = JSON.parseObject(result, OrderPayData.class);
        if (orderPayData != null) {
            loadView();
        } else {
            showPrompt("未请求到数据，请回到上个页面重新进入");
        }
    }


    /**
     * 提交订单支付结果
     */
    private int Source = 0;

    public void submitOrderPayResult(String result) {
        // A null or empty SDK result sends nothing and shows no wait dialog.
        if (result != null && result.length() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Source", Source);
                jsonObject.put("UrlStr", result);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            showWaitDialog();
            DataLoadTask.getInstance().loadData((short) 10546,
                    jsonObject.toString(), this);
        }
    }

    public void parseOrderPayResult(String result) {
        closeWaitDialog();
        OrderPayResultData data = JSON.parseObject(result,
                OrderPayResultData.class);
        if (data != null) {
            // Codes 1 and 0 both show the server's text and then finish with RESULT_OK whatever
            // logOrder holds. Other codes show nothing and leave the page open.
            switch (data.Code) {
                case 1:
                    showPrompt(data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    break;
                case 0:
                    showPrompt(data.Content, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            // A reply that fastjson cannot turn into OrderPayResultData is only logged.
            mylog.i(">>>UserUUID= " + ConfigAll.UserUUID + ">>>>BuyerUUID= null");
        }

    }


    /**
     * Set as msg.what by aliPay. mHandler does not check what, so every message it receives is
     * submitted as an Alipay result.
     */
    private static final int RQF_PAY = 1;

    // 处理支付宝支付返回的结果
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            submitOrderPayResult(result);
        }
    };

    // 处理微信预支付信息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestPay((PayResultInfo) msg.obj);
        }
    };

    /**
     * Shrinks the last two characters to 80%, such as the cents digits of a price ending in two
     * decimals. Text shorter than two characters gives a negative start, and setSpan then throws.
     */
    public void setPriceSpannable(TextView txtView) {
        Spannable sText = new SpannableString(txtView.getText());
        String s = txtView.getText().toString();
        sText.setSpan(new RelativeSizeSpan(0.8f), s.length() - 2,
                s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtView.setText(sText);
    }
    /**
     * Enlarges as many leading characters as the usable coupon count has digits. For a count of 12
     * in "12张可用", the first two characters are shown at 120%.
     */
    public void setCountSpannable(TextView txtView) {
        Spannable sText = new SpannableString(txtView.getText());
        sText.setSpan(new RelativeSizeSpan(1.2f), 0,
                (orderPayData.LaioTickectEnabled + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtView.setText(sText);
    }

    @Override
    protected void setTitleFunc() {
        setTitle("收银台");
    }

    @Override
    protected void setActionBarButtonFunc() {
        // Button id 0 in actionBarButtonCallBack is handled as a back action.
        addLeftButton(Config.abBack.clone());
    }

    @Override
    public void onBackPressed() {
        // With logOrder true the result is set before the page finishes. With logOrder false,
        // super.onBackPressed finishes this page and order details are opened after that.
        if (logOrder) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
            Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
            i.putExtra("param_key", mOrderId);
            i.putExtra("param_key_two", ProType);
            i.putExtra("logOrder", false);
            startActivity(i);
        }
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {

        // Same as back with logOrder true. With logOrder false, order details are started without
        // finishing this page, unlike onBackPressed.
        switch (id) {
            case 0:
                if (logOrder) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent i = new Intent(PayActivity.this, OrderDetailsActivity.class);
                    i.putExtra("param_key", mOrderId);
                    i.putExtra("param_key_two", ProType);
                    i.putExtra("logOrder", false);
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Partner and prepay ids come from the server object, while the nonce and the timestamp in
     * seconds are made here. PayUtils signs the filled request, so sign must be set after every
     * other field.
     */
    private void requestPay(PayResultInfo parse) {
        //准备微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        PayReq req = new PayReq();

        req.appId = "YOUR_WX_APP_ID";
        //商户号
        req.partnerId = parse.getMch_id();
        //预支付id
        req.prepayId = parse.getPrepay_id();
        //随机字符串
        req.nonceStr = PayUtils.create_nonce_str().toUpperCase();
        //时间戳
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Fixed package value that the WeChat app-pay request expects.
        req.packageValue = "Sign=WXPay";
        //签名
        req.sign = PayUtils.getResponseSign(req);
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
        //发送请求到微信
        api.sendReq(req);
    }


    // 判断用户有没有安装微信
    public boolean isWeixinAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
