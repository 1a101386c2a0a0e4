/*
 * Runs the account screen as a fragment: it inflates its layout once, then asks DataLoadTask for
 * the profile (tag 5632) and the verification status (tag 5121). Both replies arrive
 * asynchronously in messageBack, which fills the views from them. The 5121 reply also copies the
 * status into ConfigallStu statics, and onClick later reads them for the QR-code row. onClick
 * routes each row to its screen, and most rows first pass the Member.tipLogin check. The logout
 * button reads ConfigAll.isLogin to choose between clearing the views and logging out, or opening
 * the login screen.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.index.XueCheNoticeActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.FeekbackActivity;
import com.fentetro.laio.activity.me.MyQrCodeActivity;
import com.fentetro.laio.activity.me.SetActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.data.me.SchoolAuthInfoData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.laio.views.member.MemberDetailActivity;
import com.fentetro.laio.widget.Widget_Button;
import com.fentetro.sdk.utils.Tel;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.imageview.RoundImageView;
import com.fentetro.student.zhengxinjx.R;

import java.math.BigDecimal;

/**
 * My页面
 */

public class FragmentMyNew extends com.fentetro.sdk.widget.base.BaseFragment implements IResponseListener, View.OnClickListener {
    Context context;
    /**
     * Shared static flag; this class only ever clears it, on resume and when shown while logged
     * in, and never sets it true.
     */
    public static boolean InfohasChange = false;
    private RelativeLayout RL_top;
    private RoundImageView iv_headpic;
    private TextView tv_username, tv_userschool, tv_AccountBalance, tv_Coupon, tv_AuthState;
    private TextView txtCoupon, txtContact;
    private RelativeLayout rl_AccountBalance, rl_RealnameAuthentication, rl_SecuritySetting, rl_LearningGuide, rl_ContactLaio, rl_RealMyQrcode;
    private RelativeLayout layout_feedback;
    private LinearLayout ll_Coupon;
    private Widget_Button layout_my_Logout;
    /**
     * Last parsed profile reply; null until the first tag 5632 reply parses, which is why the
     * balance click checks it before passing the balance on.
     */
    private MyInfoData myInfoData;
    private TextView tv_AuthState_my_qrcode;
    private TextView tv_app_version;

    public FragmentMyNew(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // The layout is inflated and listeners registered only while there is no view yet, so an
        // instance that already has its view does not rebuild or re-register anything.
        if (this.getView() == null) {
            context = getActivity();
            setContentView(R.layout.layout_mynew);
            initView();
        }
        // The button label follows the login flag at creation time, and the click handler reads
        // the same flag. Only the profile request is sent here; the verification status is first
        // requested when the fragment is shown again.
        if (ConfigAll.isLogin)
            layout_my_Logout.setText("退出登录");
        else
            layout_my_Logout.setText(getString(R.string.login));

        // 个人中心信息
        DataLoadTask.getInstance().loadData((short) 5632, null, this);

    }

    /**
     * Every lookup goes through getView(), so this must run after setContentView; it registers
     * this fragment as the click listener for all ten clickable rows that onClick switches on.
     */
    private void initView() {
        txtCoupon = (TextView) getView().findViewById(R.id.txt_coupon);
        txtCoupon.setText("优惠券");
        txtContact = (TextView) getView().findViewById(R.id.txt_contact);
        // The contact label is built by prefixing the name returned by
        // ServerStringAll.replaceStrName().
        txtContact.setText("联系" + ServerStringAll.replaceStrName());

        RL_top = (RelativeLayout) getView().findViewById(R.id.RL_top);
        iv_headpic = (RoundImageView) getView().findViewById(R.id.iv_headpic);
        tv_username = (TextView) getView().findViewById(R.id.tv_username);
        tv_userschool = (TextView) getView().findViewById(R.id.tv_userschool);
        rl_AccountBalance = (RelativeLayout) getView().findViewById(R.id.rl_AccountBalance);
        tv_AccountBalance = (TextView) getView().findViewById(R.id.tv_AccountBalance);

        ll_Coupon = (LinearLayout) getView().findViewById(R.id.ll_Coupon);
        tv_Coupon = (TextView) getView().findViewById(R.id.tv_Coupon);

        rl_RealnameAuthentication = (RelativeLayout) getView().findViewById(R.id.rl_RealnameAuthentication);
        tv_AuthState = (TextView) getView().findViewById(R.id.tv_AuthState);

        rl_RealMyQrcode=(RelativeLayout)getView().findViewById(R.id.rl_RealMyQrcode);
        tv_AuthState_my_qrcode=(TextView)getView().findViewById(R.id.tv_AuthState_my_qrcode);
        
        tv_app_version = (TextView) getView().findViewById(R.id.tv_app_version);

        rl_SecuritySetting = (RelativeLayout) getView().findViewById(R.id.rl_SecuritySetting);
        rl_LearningGuide = (RelativeLayout) getView().findViewById(R.id.rl_LearningGuide);
        rl_ContactLaio = (RelativeLayout) getView().findViewById(R.id.rl_ContactLaio);
        layout_feedback = (RelativeLayout) getView().findViewById(R.id.layout_feedback);
        layout_my_Logout = (Widget_Button) getView().findViewById(R.id.layout_my_Logout);
        RL_top.setOnClickListener(this);
        rl_AccountBalance.setOnClickListener(this);
        ll_Coupon.setOnClickListener(this);
        rl_RealnameAuthentication.setOnClickListener(this);
        rl_RealMyQrcode.setOnClickListener(this);
        rl_SecuritySetting.setOnClickListener(this);
        rl_LearningGuide.setOnClickListener(this);
        rl_ContactLaio.setOnClickListener(this);
        layout_my_Logout.setOnClickListener(this);
        layout_feedback.setOnClickListener(this);
        tv_app_version.setText(Func.packageInfo(getActivity(), "versionName"));
    }

    /**
     * Opens LoginActivity with the boolean extra "param_key" set to true; the logout button calls
     * this when the user is not logged in.
     */
    public void Login() {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("param_key", true);

        context.startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work happens only when the fragment becomes visible. Both requests are sent each time
        // and handled independently in messageBack, so their replies may arrive in either order.
        if (!hidden) {
            init(false, true);
            if (ConfigAll.isLogin) {
                InfohasChange = false;

                Send_STU_GETVERIFYSTATUS();
                DataLoadTask.getInstance().loadData((short) 5632, null, this);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (ConfigAll.isLogin)
            InfohasChange = false;

    }
    /**
     * Sends tag 5121 with no body; the reply updates the ConfigallStu statics and the
     * authentication label.
     */
    public void Send_STU_GETVERIFYSTATUS(){
        DataLoadTask.getInstance().loadData((short) 5121, null, this);
    }
    @Override
    protected void setTitleFunc() {
        setTitle("");
    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {

    }

    @Override
    public void messageBack(int msgTag, String json) {
        switch (msgTag) {
            case 5632:
                try {
                    // Parse errors are caught and printed, so a malformed reply leaves the views
                    // as they were. A failure partway through leaves the fields set before it
                    // updated.
                    myInfoData = JSON.parseObject(json, MyInfoData.class);
                    if (null != myInfoData) {
                        tv_username.setText(myInfoData.StuName);
                        tv_userschool.setText(myInfoData.CarTypeMC);
                        // The balance is rounded half up to two decimals, so a balance of 3.5
                        // shows as "3.50元".
                        BigDecimal b = new BigDecimal(myInfoData.Balance.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                        tv_AccountBalance.setText(b.toString() + "元");
                        tv_Coupon.setText(myInfoData.TicketCount + "张");
                        // A null or empty picture URL falls back to the default head image;
                        // otherwise the image loader uses that drawable as its placeholder.
                        if (!TextUtils.isEmpty(myInfoData.StuPicURL)) {
                            ImageLoaderUtil.displayImage(myInfoData.StuPicURL, iv_headpic, R.drawable.icon_default_headstu);
                        } else {
                            iv_headpic.setImageResource(R.drawable.icon_default_headstu);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 5121: {
                try {
                    // Each field is copied into the ConfigallStu statics, which the QR-code row in
                    // onClick reads later.
                    SchoolAuthInfoData data_verify = JSON.parseObject(json, SchoolAuthInfoData.class);
                    if (data_verify != null) {
                        ConfigallStu.StatusRenZheng = data_verify.StatusRenZheng;
                        ConfigallStu.StatusEmail = data_verify.StatusEmail;
                        ConfigallStu.StatusRenZhengName = data_verify.StatusRenZhengName;
                        ConfigallStu.StatusEmailName = data_verify.StatusEmailName;
                        ConfigallStu.Email = data_verify.Email;
                        ConfigallStu.IDCardNum = data_verify.IDCardNum;
                        ConfigallStu.Name = data_verify.Name;
                        ConfigallStu.AppExperiment = data_verify.AppExperiment;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // This runs even when parsing failed, so it shows whatever status name an earlier
                // reply left behind; a null name shows the fixed unverified text.
                if (ConfigallStu.StatusRenZhengName!=null) {
	                String verifyStatus = ConfigallStu.StatusRenZhengName;
	
		        	SpannableStringBuilder builder = new SpannableStringBuilder(verifyStatus);
		        	//ForegroundColorSpan 前景色着色
		        	ForegroundColorSpan red_span= new ForegroundColorSpan(Color.RED);
		        	// The span covers the whole string, from 0 to its length, so the entire status
		        	// text is red; EXCLUSIVE_EXCLUSIVE means text inserted at either edge would
		        	// not be coloured.
		        	int start = 0;
		        	int end = verifyStatus.length();
		        	builder.setSpan(red_span, start, end,
		        	Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        	tv_AuthState.setText(builder);
	
				}else{
					tv_AuthState.setText("未认证");
				}
                break;
            }
        }

    }

    @Override
    public void messageBack(int rspTag, int status, int progress) {

    }

    /**
     * Failures are ignored, so a failed request leaves the views showing their previous values.
     */
    @Override
    public void messageBackFailed(int errorCode, String errorMessage) {

    }

    @Override
    protected void setActionBarButtonFunc() {

    }


    /**
     * Most rows open their screen only when Member.tipLogin returns false. The QR-code,
     * learning-guide, contact and logout rows skip that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RL_top:
                if (!Member.tipLogin(getActivity())) {
                    Intent intent = new Intent(context, MemberDetailActivity.class);
                    context.startActivity(intent);

                }
                break;
            case R.id.ll_Coupon:
                if (!Member.tipLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), UseCouponActivity.class);
                    intent.putExtra("from_key", 1);
                    startActivity(intent);
                }

                break;
            case R.id.rl_AccountBalance:
                if (!Member.tipLogin(getActivity())) {
                    Intent intent = new Intent(context, AccountManagerActivity.class);
                    if (myInfoData != null) {
                        // The balance goes out as the "sum" extra only once a profile reply has
                        // parsed; before that, AccountManagerActivity gets no "sum" extra.
                        intent.putExtra("sum", myInfoData.Balance);
                    }
                    context.startActivity(intent);
                }


                break;
            case R.id.rl_RealMyQrcode:
                // A status of 1 opens the QR-code screen; any other value, including the default
                // before any 5121 reply, opens VerifyActivity.
                if (ConfigallStu.StatusRenZheng==1){
                    Intent intent =new Intent(context,MyQrCodeActivity.class);
                    context.startActivity(intent);
                }else{
                    Intent intent =new Intent(context,VerifyActivity.class);
                    context.startActivity(intent);
                }
            ;break;
            case R.id.rl_RealnameAuthentication:
                if (!Member.tipLogin(getActivity())) {
                    Intent intent = new Intent(context, VerifyActivity.class);
                    context.startActivity(intent);
                }

                break;
            case R.id.rl_SecuritySetting:
                if (!Member.tipLogin(getActivity())) {
                    Intent intent = new Intent(context, SetActivity.class);
                    context.startActivity(intent);
                }

                break;
            case R.id.rl_LearningGuide:
                Intent intent = new Intent(context, XueCheNoticeActivity.class);
                // The guide page URL is ServerConfigall.WebHost with a fixed path appended.
                intent.putExtra("URL", ServerConfigall.WebHost + "/xcxz/xcxz.html");
                intent.putExtra("Title", "学车指南");
                startActivity(intent);
                break;
            case R.id.rl_ContactLaio:
            	// The number is dialled only from the dialog's positive button; the negative
            	// listener does nothing, so cancelling just closes the dialog.
            	String message="是否拨打电话？"+ServerStringAll.replacePhone();
                Utils.showDialog(getActivity(), message, "拨打", "取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 Tel.getInstance().dial(getActivity(), ServerStringAll.replacePhone());
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});

                break;
            case R.id.layout_feedback:
                if (!Member.tipLogin(getActivity())) {
                    Intent intentFeedBack = new Intent(context, FeekbackActivity.class);
                    // With a stored phone the URL ends "?pid=21&m=" followed by the phone; without
                    // one it ends "?pid=21&m=".
                    String id = "21";
                    String m = "";
                    if (ConfigAll.UserPhone!= null) {
                        m = ConfigAll.UserPhone;
                    } else {
                        m = "";
                    }
                    intentFeedBack.putExtra("URL", ServerConfigall.Feekbackurl+"?pid="+id + "&m=" + m );
                    context.startActivity(intentFeedBack);
                }

                break;
            case R.id.layout_my_Logout:
            	// The state-change broadcast goes out before the branch, so it is sent both for
            	// logout and for the login path.
            	getActivity().sendBroadcast(new Intent(HomeFragment.LOGIN_STATE_CHANGE));
                if (ConfigAll.isLogin) {
                    // The views are reset to defaults ("0.0元", "0张", blank names) before
                    // Member.logOut runs, so no profile data stays visible.
                    iv_headpic.setImageResource(R.drawable.icon_default_headstu);
                    tv_username.setText("");
                    tv_userschool.setText("");
                    tv_AccountBalance.setText("0.0元");
                    tv_Coupon.setText("0张");
                    Member.logOut(getActivity(), 1);
                } else {
                    Login();
                }
                break;
            default:
                break;
        }
    }
}
