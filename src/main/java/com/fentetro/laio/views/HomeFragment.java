/*
 * Builds the home tab: a scrolling top banner, a grid of shortcut buttons, a list of packages and
 * a paged list of featured coaches. Each section is requested through Ad.get, TaoCanList.loadData,
 * Teacher.loadStarTeacher, getIndexActivity or setDefaultCity with this fragment as listener, and
 * every reply comes back to messageBack, which picks the section by reply code. City state is
 * shared through the static Config.CITY_DATA, Config.DIS_DATA and the ConfigallStu defaults, and
 * nowCity records the city last loaded so lifecycle callbacks reload only on a change. A one-shot
 * location broadcast can offer a city switch, and until that broadcast arrives, the static
 * showLoadNotLocation keeps onActivityCreated and onResume from reloading by themselves.
 */
package com.fentetro.laio.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.BaseStuActivity;
import com.fentetro.laio.activity.VerifyActivity;
import com.fentetro.laio.activity.find.FindTeacherActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StateQueryActivity;
import com.fentetro.laio.activity.index.TrainCourseActivity;
import com.fentetro.laio.activity.index.TrainCourseNewActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.StuInfoSubmitActivity;
import com.fentetro.laio.adapter.StarTeacherAdapter;
import com.fentetro.laio.common.BDLocationUtil;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.CodeNumConst;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.ImageLoaderUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.common.StringUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.data.find.SetandGetDefaultCityInfo;
import com.fentetro.laio.data.me.StuAuthInfoData;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.member.Teacher;
import com.fentetro.laio.model.sys.Ad;
import com.fentetro.laio.model.sys.MidBannerList;
import com.fentetro.laio.model.sys.TaoCanList;
import com.fentetro.laio.service.BDLocationService;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.utils.CommonUtil;
import com.fentetro.laio.views.exam.ExamAppointActivity;
import com.fentetro.laio.views.exam.TeachActivity;
import com.fentetro.laio.views.experience.FreeExperienceActivity;
import com.fentetro.laio.views.experience.NewestActivitiesData;
import com.fentetro.laio.views.experience.NewestActivitiesListData;
import com.fentetro.laio.views.friend.FriendsListFragment;
import com.fentetro.laio.views.product.ProductRegGuideActivity;
import com.fentetro.laio.widget.Widget_Banner;
import com.fentetro.sdk.addr.AddrNewCZActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.student.zhengxinjx.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the IResponseListener for every request it sends, so messageBack, messageBackFailed and
 * the progress callback all run for this fragment's traffic and must switch on the code to tell
 * replies apart.
 */
public class HomeFragment extends BaseFragment implements IResponseListener {
    private ImageTextButton addrBtn;
    private ImageTextButton msgBtn;
    private Widget_Banner banner;
    private NewestActivitiesListData newestActivitiesListData;
    private LinearLayout ll_button_list;
    private LinearLayout ll_taocan_list;
    private TextView tv_daily;
    private LinearLayout ll_newUI01;
    private LinearLayout ll_xuece;
    private LinearLayout ll_star_teacher;
    private ListView star_teacher_list;
    private ImageView iv_change_icon;
    private LinearLayout change_star_teacher;
    /**
     * Name of the city whose content was last requested. It starts empty, so the first comparison
     * against a real city name differs and causes a load once the location flag allows it.
     */
    private String nowCity = "";
    private StarTeacherAdapter mStarTeacherAdapter;
    /**
     * Backing list handed to mStarTeacherAdapter. A 4869 reply clears and refills it in place, so
     * the adapter keeps the same list object and only needs notifyDataSetChanged.
     */
    private List<TeacherBean.CoachListBean> info = new ArrayList<>();
    /**
     * Login state captured once in onCreate.
     */
    private boolean isLogined = false;
    private LoginStateChangeBroadCastReceiver loginStateChangeBroadCastReceiver;
    /**
     * Broadcast action the login receiver listens for; each broadcast with it resets the coach
     * page and reloads coaches and packages.
     */
    public static final String LOGIN_STATE_CHANGE = "com.fentetro.laio.login_state_change";
    private LinearLayout ll_mid_ad;
    private ImageView iv_mid_ad;
    /**
     * First entry of the mid banner list from the latest cached or live 5425 reply, or null when
     * that list is null or empty. The mid image click handler reads its link.
     */
    private MidBannerList currMidBannerList;

    /**
     * Runs from the location receiver only after the located area matched an entry of dataCity and
     * the located city differs from the stored one. If the stored city and district already equal
     * the located ones, or either located name is empty, it just loads packages and coaches for
     * the stored city. Otherwise it queues handler message 1 and asks the user whether to switch;
     * type says which intent extra supplies the new area, "city_data" or "dis_data".
     */
    private void BDonReceiveLocation(final Context context, final Intent intent, final short codeNum, final String newCity, final String type) {
        //不弹公告框
        if ((Config.CITY_DATA.getMC().equals(ConfigallStu.bdLocation.getCity()) && Config.DIS_DATA.getMC().equals(ConfigallStu.bdLocation.getDistrict())) || TextUtils.isEmpty(ConfigallStu.bdLocation.getCity()) || TextUtils.isEmpty(ConfigallStu.bdLocation.getDistrict())) {

            // Recording the city here keeps a later onResume from loading the same city a second
            // time.
            nowCity = Config.CITY_DATA.getMC();
            TaoCanList.loadData(this);
            Teacher.loadStarTeacher(this);
            mylog.i("no DialogUtils.showDialog");

        } else {//弹出公告框
            // Message 1 makes mHandler load packages; because it goes through the queue, that load
            // runs after this method returns, while the dialog is showing.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.sendToTarget();
            DialogUtils.showDialog(getContext(), "温馨提示", "当前为:" + newCity + "，是否切换?", false, "是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With "city_data" the city comes from BDLocationUtil and a district is built
                    // from the same fields, so city and district share id, code and name. With
                    // "dis_data" the district comes from the intent and a CityData is built from
                    // it with an empty second field and zeros for the two numeric fields.
                    if (type.equalsIgnoreCase("city_data")) {
                        Config.CITY_DATA = BDLocationUtil.getCity();
                        DistrictData districtData = new DistrictData(Config.CITY_DATA.getId(), Config.CITY_DATA.getDM(), Config.CITY_DATA.getMC(), Config.CITY_DATA.getFirstletter(), Config.CITY_DATA.getSpell(), Config.CITY_DATA.getIsDel());
                        Config.DIS_DATA = districtData;
                    } else if (type.equalsIgnoreCase("dis_data")) {
                        Config.DIS_DATA = (DistrictData) intent.getSerializableExtra("dis_data");
                        CityData city = new CityData(Config.DIS_DATA.getId(), "", Config.DIS_DATA.getDM(), Config.DIS_DATA.getMC(), 0, 0, Config.DIS_DATA.getFirstLetter(), Config.DIS_DATA.getSpell(), Config.DIS_DATA.getIsDel());
                        Config.CITY_DATA = city;
                    }
                    // Both choices are persisted before the in-memory defaults below are updated
                    // from them.
                    Config.saveCityData(Config.CITY_DATA);
                    Config.saveDisData(Config.DIS_DATA);

                    // Integer.valueOf throws NumberFormatException if the stored code is not a
                    // plain integer string.
                    ConfigallStu.setandGetDefaultCityInfo.setCityDM(Integer.valueOf(Config.CITY_DATA.getDM()));
                    ConfigallStu.setandGetDefaultCityInfo.setCityName(Config.CITY_DATA.getMC());

                    ConfigallStu.setandGetDefaultDistrictInfo.setCityDM(Integer.valueOf(Config.DIS_DATA.getDM()));
                    ConfigallStu.setandGetDefaultDistrictInfo.setCityName(Config.DIS_DATA.getMC());

                    // The code number comes from the matching dataCity entry chosen in the
                    // receiver.
                    ConfigAll.CodeNum = codeNum;
                    addrBtn.setTitle(newCity);
                    // Content is reloaded only for a real change of city; if nowCity already
                    // equals newCity, only the title, the stored data and the default city request
                    // happen.
                    if (!nowCity.equalsIgnoreCase(newCity)) {
                        nowCity = newCity;
                        Ad.get(HomeFragment.this);
                        Teacher.loadStarTeacher(HomeFragment.this);

                        mylog.i(" DialogUtils.showDialog click yes");
                        TaoCanList.loadData(HomeFragment.this);
                        getIndexActivity();
                    }
                    // setDefaultCity sends request 8515, and its reply in messageBack reloads ads
                    // and coaches once more.
                    setDefaultCity(ConfigallStu.setandGetDefaultCityInfo.CityDM, ConfigallStu.setandGetDefaultCityInfo.CityName);
                    dialog.dismiss();
                }

            }, "否", new DialogInterface.OnClickListener() {
                // Declining keeps the stored city; only the coach list is reloaded, since packages
                // were already queued through the handler.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Teacher.loadStarTeacher(HomeFragment.this);
                }
            });
        }
    }

    /**
     * dataCity is filled before the receivers are registered, because the location receiver
     * matches against it. The login state snapshot is taken last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOpencity();

        myBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastNameManager.CURRENT_DM_COMPLETE);
        filter.addAction(BDLocationService.DM_FAILED);
        // Receivers are registered on the host activity, so they outlive this fragment's view. The
        // location receiver removes itself after one broadcast, the login receiver in onDestroy.
        getActivity().registerReceiver(myBroadCastReceiver, filter);

        loginStateChangeBroadCastReceiver = new LoginStateChangeBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(LOGIN_STATE_CHANGE);
        getActivity().registerReceiver(loginStateChangeBroadCastReceiver, filter1);

        // Snapshot compared in onResume with the current login state.
        isLogined = ConfigAll.isLogin();
        mylog.i("onCreate");
    }

    private View topView;

    /**
     * The inflated view is kept in topView, so inflation, view lookups and the pre-draw listener
     * happen once per fragment instance; when the view is recreated the same tree is returned. The
     * button grid and cached ads are still rebuilt on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentActivity = getActivity();
        mylog.i("onCreateView init");
        if (topView == null) {
            topView = LayoutInflater.from(fragmentActivity).inflate(
                    R.layout.home_fragment, null);
            banner = (Widget_Banner) topView.findViewById(R.id.index_banner);
            ll_button_list = (LinearLayout) topView
                    .findViewById(R.id.ll_button_list);

            ll_taocan_list = (LinearLayout) topView
                    .findViewById(R.id.ll_taocan_list);

            tv_daily = (TextView) topView
                    .findViewById(R.id.tv_daily);

            ll_newUI01 = (LinearLayout) topView.findViewById(R.id.ll_newUI01);
            ll_xuece = (LinearLayout) topView.findViewById(R.id.ll_xuece);
            ll_star_teacher = (LinearLayout) topView.findViewById(R.id.ll_star_teacher);

            ll_mid_ad = (LinearLayout) topView.findViewById(R.id.ll_mid_ad);
            iv_mid_ad = (ImageView) topView.findViewById(R.id.iv_mid_ad);

            star_teacher_list = (ListView) topView.findViewById(R.id.star_teacher_list);
            iv_change_icon = (ImageView) topView.findViewById(R.id.iv_change_icon);
            change_star_teacher = (LinearLayout) topView.findViewById(R.id.change_star_teacher);
            // Every section starts hidden or empty and is shown only when its data arrives in
            // messageBack.
            ll_xuece.setVisibility(View.GONE);
            ll_star_teacher.setVisibility(View.GONE);
            ll_mid_ad.setVisibility(View.GONE);
            ll_button_list.removeAllViews();
            ll_taocan_list.removeAllViews();
            ll_newUI01.removeAllViews();

            tv_daily.setText("");
            // The adapter wraps the shared info list, which later replies refill in place.
            mStarTeacherAdapter = new StarTeacherAdapter(getActivity(), info);
            star_teacher_list.setAdapter(mStarTeacherAdapter);
            star_teacher_list.setFocusable(false);

            // Keeps the mid banner image at a 4:1 ratio before each draw, e.g. a measured width of
            // 1080 gives a height of 270. Returning true lets the draw go ahead. The params are set
            // only when the ratio does not hold yet, since each set asks for another layout pass.
            ViewTreeObserver vto = iv_mid_ad.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = iv_mid_ad.getMeasuredHeight();
                    int width = iv_mid_ad.getMeasuredWidth();
                    ViewGroup.LayoutParams layoutParams = iv_mid_ad.getLayoutParams();
                    if (layoutParams.width != width || layoutParams.height != width / 4) {
                        layoutParams.width = width;
                        layoutParams.height = width / 4;
                        iv_mid_ad.setLayoutParams(layoutParams);
                    }
                    return true;
                }
            });
        }
        // Rebuilds the shortcut grid and shows cached banner data, or requests it, before the view
        // is returned.
        LocalorOtherPart();
        loadDefaultAdAndActivityIndex();
        return topView;
    }

    /**
     * Sets the address title to the district name or a fixed placeholder when no district is
     * stored. Ads, coaches and activities reload only when that name differs from nowCity and the
     * location broadcast has already arrived; packages load every time. The click listeners are
     * set on each call, so a rerun replaces them instead of adding more.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String s = Config.DIS_DATA == null ? "城市" : Config.DIS_DATA
                .getMC();
        addrBtn.setTitle(s);
        mylog.i("onActivityCreated init");
        if (!nowCity.equalsIgnoreCase(s) && showLoadNotLocation) {
            mylog.i("onActivityCreated");
            nowCity = s;
            Ad.get(this);
            Teacher.loadStarTeacher(this);
            getIndexActivity();
        }
        TaoCanList.loadData(this);
        change_star_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加载旋转动画，第二个参数为动画资源
                Animation rotate = AnimationUtils.loadAnimation(fragmentActivity, R.anim.anim_rotate);
// 设置动画执行模式
                rotate.setRepeatMode(Animation.RESTART); //动画的重复模式
                iv_change_icon.setAnimation(rotate);
                iv_change_icon.startAnimation(rotate);
                // nextPage holds the page from the last 4869 reply, or -1 before any reply. The
                // spinning icon stops when the 4869 reply or its failure arrives.
                Teacher.loadStarTeacher(HomeFragment.this, nextPage);

            }
        });
        mStarTeacherAdapter.setItemClickListener(new StarTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(TeacherBean.CoachListBean item, int position) {
                // The coach's own link is opened in WebViewActivity with type 0.
                String coachURL = item.getCoachURL();
                Intent intent = new Intent(fragmentActivity, WebViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("url", coachURL);
                startActivity(intent);
            }
        });
        iv_mid_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link containing "m=0x" is handed to SkipTools.parseUrlorKey; any other
                // non-empty link opens in WebViewActivity. A null or empty link does nothing.
                String TargetURL = currMidBannerList.getLink();

                if (TargetURL != null && TargetURL.contains("m=0x")) {
                    SkipTools.parseUrlorKey(TargetURL, getContext());
                } else if (TargetURL != null && !TargetURL.equalsIgnoreCase("")) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", TargetURL);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the shortcut grid from mButtonList whatever Config.CITY_DATA holds.
     */
    public void LocalorOtherPart() {
        if (Config.CITY_DATA == null) {
            initButtons(ll_button_list, mButtonList);
        } else {
            initButtons(ll_button_list, mButtonList);
        }
    }

    /**
     * Cities the user can pick from; passed to AddrNewCZActivity and matched by name against
     * located areas in the location receiver.
     */
    private List<CityData> dataCity = new ArrayList<CityData>();

    /**
     * The list depends on the app's package name: one package offers two cities, each with its own
     * code number, every other package offers one. Clearing first keeps a repeated onCreate from
     * adding the same cities twice.
     */
    private void initOpencity() {
        dataCity.clear();
        if ("com.fentetro.student.changzhengjx".equalsIgnoreCase(Func.getPackageName(getActivity()))) {
            CityData city1 = new CityData(312, "cds", "510100", "成都市", 311, 0, "C", "chengdoushi", 0);
            city1.setCodeNum(CodeNumConst.CODENUM_DEFAULT);
            CityData city2 = new CityData(328, "sns", "510900", "遂宁市", 311, 0, "S", "suiningshi", 0);
            city2.setCodeNum(CodeNumConst.CODENUM_DEFAULT_SNS);
            dataCity.add(city1);
            dataCity.add(city2);
        } else {
            CityData city1 = new CityData(312, "cds", "510100", "成都市", 311, 0, "C", "chengdoushi", 0);
            city1.setCodeNum(CodeNumConst.CODENUM_DEFAULT);
            dataCity.add(city1);
        }
    }

    /**
     * Set in onCreateView; the grid builders and click listeners use it, so they need the view to
     * have been created first.
     */
    private FragmentActivity fragmentActivity;
    /**
     * Each row is {button type, drawable id}. The whole row becomes the button's tag, so
     * buttonListClick reads the type from index 0. Only these five types get buttons, so the other
     * cases in buttonListClick are reached only if rows are added here.
     */
    private final Object[][] mButtonList = new Object[][]{
            {EnumBtton.预约培训, R.drawable.home_train},
            {EnumBtton.我要陪练, R.drawable.home_peilian},
            {EnumBtton.考场模拟, R.drawable.home_moni},
            {EnumBtton.学车历程, R.drawable.home_xuecelicheng},
            {EnumBtton.理论学习, R.drawable.home_teach}};

    /**
     * 初始化按钮
     *
     * @param layout
     * @param btnList
     */
    private void initButtons(LinearLayout layout, final Object[][] btnList) {
        // Lays buttons out in rows of three equally weighted cells. For the five rows of
        // mButtonList the first row holds three buttons and the second two; i ends at 5, so out =
        // 3 - 5 % 3 = 1 blank cell is added to keep the last two buttons at a third of the width
        // each. An empty list adds no rows: out is 0, so the unset row is never touched.
        layout.removeAllViews();
        LinearLayout tmpLL = null;
        int i, tmpOneLine = 3;
        for (i = 0; i < btnList.length; i++) {
            if (i % tmpOneLine == 0) {
                tmpLL = new LinearLayout(layout.getContext());
                tmpLL.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tmpLL.setLayoutParams(lp);
                tmpLL.setPadding(0, 10, 0, 10);
                layout.addView(tmpLL);
            }

            // tmpLL is never null here, because index 0 always opens a new row first.
            TextView tv = new TextView(tmpLL.getContext());
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to the
            // minimum size first; without bounds the icon would not show.
            Drawable drawable = fragmentActivity.getResources().getDrawable(
                    (Integer) btnList[i][1]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablePadding(16);
            tv.setTextColor(getResource().getColor(R.color.tc_gray));
            tv.setTextSize(12);
            EnumBtton btn = (EnumBtton) btnList[i][0];
            tv.setText(btn.name());
            LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
            tv.setLayoutParams(txLp);
            tmpLL.addView(tv);

            // The whole row is stored as the tag; buttonListClick reads the type from index 0.
            tv.setTag(btnList[i]);
            tv.setOnClickListener(buttonListClick);
        }
        int out;
        if (i % tmpOneLine == 0) {
            out = 0;
        } else {
            out = tmpOneLine - i % tmpOneLine;
        }

        while (out > 0) {
            out--;
            View v = new View(tmpLL.getContext());
            LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1, 0.5f);
            v.setLayoutParams(txLp);
            tmpLL.addView(v);
        }
    }

    /**
     * Lays items out in rows of two equally weighted cells, rounding the count up to even. For
     * three items, times is 4: the first row holds items 0 and 1, the second item 2 and an empty,
     * untagged cell at i = 3, after which the method returns.
     */
    private void initBottomBtn(LinearLayout layout, List<NewestActivitiesData> infoList) {
        layout.removeAllViews();
        LinearLayout tmpLL = null;
        int i, times = infoList.size();
        if (infoList.size() % 2 != 0) {
            times = times + 1;
        }
        for (i = 0; i < times; i++) {
            if (i % 2 == 0) {
                tmpLL = new LinearLayout(layout.getContext());
                tmpLL.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tmpLL.setLayoutParams(lp);
                tmpLL.setPadding(0, 10, 0, 10);
                layout.addView(tmpLL);
            }

            LinearLayout lLWrapper;
            lLWrapper = new LinearLayout(layout.getContext());
            lLWrapper.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp;
            lp = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            lLWrapper.setLayoutParams(lp);
            lLWrapper.setGravity(Gravity.CENTER);
            // Only real items get a tag and click listener. buttonBottomListClick casts the tag, so
            // padding cells must stay untagged.
            if (i < infoList.size()) {
                lLWrapper.setTag(infoList.get(i));
                lLWrapper.setOnClickListener(buttonBottomListClick);
            }
            tmpLL.addView(lLWrapper);
            // Reached only for the padding cell, which is the last pass of the loop, so returning
            // here ends the build with the row already filled.
            if (i >= infoList.size()) {
                return;
            }
            ImageView iv = new ImageView(lLWrapper.getContext());
            TextView tv = new TextView(lLWrapper.getContext());

            Drawable drawable = fragmentActivity.getResources().getDrawable(R.drawable.btn_dyn);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
            iv.setImageDrawable(drawable);

            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imgLp.bottomMargin = 16;
            iv.setLayoutParams(imgLp);
            lLWrapper.addView(iv);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResource().getColor(R.color.tc_gray));
            tv.setTextSize(12);
            tv.setText(Html.fromHtml(infoList.get(i).getTitleStr()));
            LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            tv.setLayoutParams(txLp);
            lLWrapper.addView(tv);
            // The image URL is read from newestActivitiesListData.InfoList at the same index, so
            // the list passed in must be that list or one in the same order.
            ImageLoaderUtil.displayImage(newestActivitiesListData.InfoList.get(i).ImgSmallURL, iv, ImageLoaderUtil.mDisplaySmallActivity);
        }

        int out;
        if (i % 2 == 0) {
            out = 0;
        } else {
            out = 2 - i % 2;
        }

        while (out > 0) {
            out--;
            View v = new View(tmpLL.getContext());
            LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1, 1f);
            v.setLayoutParams(txLp);
            tmpLL.addView(v);
        }
    }


    /**
     * The tag is the package set in initTaoCanView; its signup link follows the same routing as
     * the mid banner.
     */
    View.OnClickListener buttonTaocanClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TaoCanList.TaoCan data = (TaoCanList.TaoCan) v.getTag();
            String TargetURL = data.getRegURL();//套餐报名链接
            if (TargetURL != null && TargetURL.contains("m=0x")) {
                SkipTools.parseUrlorKey(TargetURL, getContext());
            } else if (TargetURL != null && !TargetURL.equalsIgnoreCase("")) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", TargetURL);
                fragmentActivity.startActivity(intent);
            }
        }
    };

    View.OnClickListener buttonBottomListClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NewestActivitiesData data = (NewestActivitiesData) v.getTag();
            if (data.Key == null || data.Key.length() == 0) {
                return;
            }
            String key = data.Key;//活动链接
            if (key.contains("m=0x")) {
                SkipTools.parseUrlorKey(key, fragmentActivity);
            } else {
                Intent intent = new Intent(fragmentActivity, WebViewActivity.class);
                if (key.startsWith("http://") || key.startsWith("https://")) {
                    intent.putExtra("url", key);
                } else {
                    intent.putExtra("url", "http://" + key);
                }
                fragmentActivity.startActivity(intent);
            }
        }
    };
    /**
     * Picks the screen from the button type stored in the tag. The cases guarded by
     * Member.tipLogin continue only when it returns false. For 学车历程, a StatusRenZheng of 1 leads
     * to one of two course screens chosen by AppExperiment, and any other status leads to
     * VerifyActivity; AppExperiment must be non-null there, since intValue is called on it.
     */
    View.OnClickListener buttonListClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object[] obj = (Object[]) v.getTag();
            EnumBtton btnType = (EnumBtton) obj[0];

            Intent intent;
            switch (btnType) {
                case 我要报名:
                    intent = new Intent(fragmentActivity, ProductRegGuideActivity.class);
                    startActivity(intent);
                    break;
                case 免费试学:
                    intent = new Intent(fragmentActivity, FreeExperienceActivity.class);
                    intent.putExtra("BatchRegUUID", "");
                    startActivity(intent);
                    break;
                case 预约培训:
                    if (!Member.tipLogin(fragmentActivity)) {
                        intent = new Intent(fragmentActivity, FriendsListFragment.class);
                        startActivity(intent);
                    }
                    break;
                case 我要陪练:
                    intent = new Intent(fragmentActivity, FindTeacherActivity.class);
                    intent.putExtra("param_key", 3);
                    intent.putExtra("fixedprotype", 3);
                    startActivity(intent);
                    break;
                case 考场模拟:
                    intent = new Intent(fragmentActivity, WebViewActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case 状态查询:
                    if (!Member.tipLogin(fragmentActivity)) {
                        intent = new Intent(fragmentActivity, StateQueryActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 自主约考:
                    intent = new Intent(fragmentActivity, ExamAppointActivity.class);
                    startActivity(intent);
                    break;
                case 理论学习:
                    if (!Member.tipLogin(fragmentActivity)) {
                        intent = new Intent(fragmentActivity, TeachActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                    break;
                case 学车历程:
                    if (!Member.tipLogin(fragmentActivity)) {
                        if (ConfigallStu.StatusRenZheng == 1) {
                            if (ConfigallStu.AppExperiment.intValue() == 1) {
                                intent = new Intent(fragmentActivity, TrainCourseNewActivity.class);
                            } else {
                                intent = new Intent(fragmentActivity, TrainCourseActivity.class);
                            }
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(fragmentActivity, VerifyActivity.class));
                        }
                    }
                    break;
            }

        }
    };
    MyLog mylog = new MyLog(HomeFragment.class);

    /**
     * The banner scrolls only between onStart and onStop, so a stopped fragment does not keep it
     * moving.
     */
    @Override
    public void onStart() {
        super.onStart();
        banner.startScroll();
        mylog.i("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopScroll();
        mylog.i("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mylog.i("onDestroyView");
    }

    /**
     * msgBtn exists only after setActionBarButtonFunc, so earlier calls are ignored.
     */
    public void setMsgCnt(int cnt) {
        if (msgBtn != null) {
            msgBtn.setCnt(cnt);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mylog.i("onPause");
    }

    /**
     * Showing the fragment again calls the base class's init(true, true); hiding only logs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mylog.i("onHiddenChanged hide");
        } else {
            mylog.i("onHiddenChanged show");
            init(true, true);
        }
    }

    /**
     * Takes the title from the district, else the city; if neither is stored the title is left as
     * is and the name stays empty. When the name differs from nowCity and the location broadcast
     * has arrived, ads, coaches, packages and activities reload: after onActivityResult stores a
     * newly picked city, this is where its content is loaded. The unread count shown is all minus
     * demand messages, floored at 0: 5 and 2 give 3, 2 and 2 give 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        mylog.i("onResume");
        if (isLogined != ConfigAll.isLogin()) {
        }
        String tmpCityName = "";
        if (Config.DIS_DATA != null) {
            tmpCityName = Config.DIS_DATA == null ? "城市" : Config.DIS_DATA
                    .getMC();
            addrBtn.setTitle(tmpCityName);
        } else if (Config.CITY_DATA != null) {
            tmpCityName = Config.CITY_DATA == null ? "城市" : Config.CITY_DATA
                    .getMC();
            addrBtn.setTitle(tmpCityName);
        }
        if (!nowCity.equalsIgnoreCase(tmpCityName) && showLoadNotLocation) {
            mylog.i("onResume");
            nowCity = tmpCityName;
            Ad.get(this);
            Teacher.loadStarTeacher(this);
            TaoCanList.loadData(this);
            getIndexActivity();
        }
        if (SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand > 0) {
            setMsgCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand);
        } else {
            setMsgCnt(0);
        }
    }

    @Override
    protected void setTitleFunc() {
        setTitle(getResource().getString(com.fentetro.sdk.R.string.app_name));
    }

    /**
     * The two bar buttons are cloned from the shared Config templates once and reused on later
     * calls; ids 1 and 2 are the ones actionBarButtonCallBack switches on.
     */
    @Override
    protected void setActionBarButtonFunc() {
        if (addrBtn == null) {
            addLeftButton(1, addrBtn = Config.abAddr.clone());
        } else {
            addLeftButton(1, addrBtn);
        }
        if (msgBtn == null) {
            addRightButton(2, msgBtn = Config.abMsg.clone());
        } else {
            addRightButton(2, msgBtn);
        }
    }

    /**
     * The city picker is started through the host activity with request code 10002, so the result
     * reaches the activity's onActivityResult; the method below sees it only if the activity
     * passes it on.
     */
    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {
        if (id == 1) {
            Intent it = new Intent(fragmentActivity, AddrNewCZActivity.class);
            it.putExtra("dataCity", (Serializable) dataCity);
            fragmentActivity.startActivityForResult(it, 10002);
        } else if (id == 2) {
            if (!Member.tipLogin(fragmentActivity)) {
                startActivity(new Intent(fragmentActivity,
                        SmsClassActivity.class));
            }
        }
    }

    /**
     * Ignores a missing result, a null city, or a city whose name equals the current one;
     * Config.CITY_DATA must be non-null for that comparison. Otherwise the same new default object
     * is used for both city and district, a district is built from the city's fields, and both are
     * saved. Integer.parseInt throws if the city code is not numeric.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && data != null) {

            CityData city = (CityData) data.getSerializableExtra("city");
            if (city == null || city.getMC().equalsIgnoreCase(Config.CITY_DATA.getMC())) {
                return;
            }
            SetandGetDefaultCityInfo defaultCity = new SetandGetDefaultCityInfo();
            defaultCity.CityDM = Integer.parseInt(city.getDM());
            defaultCity.CityName = city.getMC();
            ConfigallStu.setandGetDefaultCityInfo = defaultCity;
            ConfigallStu.setandGetDefaultDistrictInfo = defaultCity;
            DistrictData districtData = new DistrictData(city.getId(), city.getDM(), city.getMC(), city.getFirstletter(), city.getSpell(), city.getIsDel());
            Config.saveCityData(city);
            Config.CITY_DATA = city;
            Config.DIS_DATA = districtData;
            Config.saveDisData(districtData);
        }
    }

    /**
     * Handles reply 10023: stores the parsed data, then opens the info form when the student name
     * is empty or the coach search with param_key 3 when it is set. A reply that parses to null
     * shows a dialog instead.
     */
    public void parseStudentInfo(String result) {
        StuAuthInfoData data = JSON.parseObject(result, StuAuthInfoData.class);
        if (null != data) {
            ConfigallStu.stuAuthInfoData = data;
            Intent i;
            if (TextUtils.isEmpty(ConfigallStu.stuAuthInfoData.StuName)) {
                i = new Intent(fragmentActivity, StuInfoSubmitActivity.class);
            } else {
                i = new Intent(fragmentActivity, FindTeacherActivity.class);
                i.putExtra("param_key", 3);
            }
            startActivity(i);
        } else {
            Utils.showDialog(fragmentActivity, "未获取会员信息");
        }
    }

    /**
     * Sends request 8515 with a body of the form {"CityDM":code,"CityName":name}; its reply
     * reloads ads and coaches.
     */
    public void setDefaultCity(int cityDM, String cityName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("CityDM", cityDM);
        jsonObject.put("CityName", cityName);
        DataLoadTask.getInstance().loadData((short) 8515, jsonObject.toString(), this);
    }

    /**
     * Picks the city code for request 4133: a non-zero default city code wins, else the stored
     * city's code, else ConfigallStu.DefaultCityDM when no city is stored.
     */
    public void getIndexActivity() {
        JSONObject jsonObject = new JSONObject();
        if (ConfigallStu.setandGetDefaultCityInfo.CityDM == 0) {
            if (Config.CITY_DATA == null) {
                jsonObject.put("CityDM", ConfigallStu.DefaultCityDM);
            } else {
                jsonObject.put("CityDM", Config.CITY_DATA.getDM());
            }
        } else {
            jsonObject.put("CityDM", ConfigallStu.setandGetDefaultCityInfo.CityDM);
        }
        DataLoadTask.getInstance().loadData((short) 4133, jsonObject.toString(), this);
    }

    /**
     * Loading.close runs first, so a loading indicator is closed for every reply, including codes
     * with no case below.
     */
    @Override
    public void messageBack(int code, String result) {
        Loading.close();

        switch (code) {
            case 5425:
                // The raw reply is cached under its code, so loadDefaultAdAndActivityIndex can
                // show it on the next start before the network answers.
                SaveJsonData.JsonType(result, (short) 5425);
                Ad.setList(Ad.parseList(result, "TopBannerList"));
                List<MidBannerList> midBannerList = MidBannerList.parseList(result, "MidBannerList");
                // A null and an empty mid banner list both clear currMidBannerList; a non-empty
                // list keeps its first entry and loads its image. In all three branches ll_mid_ad
                // is set to GONE.
                if (midBannerList == null) {
                    currMidBannerList = null;
                    ll_mid_ad.setVisibility(View.GONE);
                } else if (midBannerList.size() > 0) {
                    currMidBannerList = midBannerList.get(0);
                    ImageLoaderUtil.displayImage(currMidBannerList.getUrl(), iv_mid_ad, R.drawable.icon_default_small);
                    ll_mid_ad.setVisibility(View.GONE);
                } else {
                    currMidBannerList = null;
                    ll_mid_ad.setVisibility(View.GONE);
                }
                banner.setBanners(Ad.getList());
                break;
            case 5665://套餐接口
                // The package list is stored first, because initTaoCanView reads
                // TaoCanList.taoCanList.
                TaoCanList.setList(result);
                initTaoCanView();
                break;
            case 8515:
                // Reply to setDefaultCity: ads and coaches are requested again for the new default
                // city.
                Ad.get(this);
                Teacher.loadStarTeacher(this);
                break;
            case 8516:
                // Replaces the default city with the parsed reply, and sends it back with
                // setDefaultCity when its code, turned into a string, equals the stored city's
                // code; a CityDM of 42 matches a stored code of "42". Config.CITY_DATA must be
                // non-null here.
                ConfigallStu.setandGetDefaultCityInfo = JSON.parseObject(result, SetandGetDefaultCityInfo.class);
                if (String.valueOf(ConfigallStu.setandGetDefaultCityInfo.getCityDM()).equals(Config.CITY_DATA.getDM())) {
                    setDefaultCity(ConfigallStu.setandGetDefaultCityInfo.getCityDM(), ConfigallStu.setandGetDefaultCityInfo.getCityName());
                }
                break;
            case 10023:
                parseStudentInfo(result);
                break;
            case 4133:
                // Activities are cached under their code and parsed into newestActivitiesListData;
                // nothing is drawn from them in this case.
                SaveJsonData.JsonType(result, (short) 4133);
                newestActivitiesListData = JSON.parseObject(result, NewestActivitiesListData.class);
                break;
            case 4869:
                // Stops the spinning change icon first, so it stops whether or not the reply has
                // coaches. A non-empty list shows the section, keeps nextPage for the next change
                // click and refills the shared list in place; an empty list hides the section.
                iv_change_icon.clearAnimation();

                mylog.i("code:" + code);
                mylog.i("result:" + result);
                TeacherBean teacherBean = JSON.parseObject(result, TeacherBean.class);
                if (teacherBean.getCoachList().size() > 0) {
                    ll_star_teacher.setVisibility(View.VISIBLE);
                    nextPage = teacherBean.getNextPage();
                    info.clear();
                    info.addAll(teacherBean.getCoachList());
                    mStarTeacherAdapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged, so it works on the new rows.
                    CommonUtil.setListViewHeightBasedOnChildren(star_teacher_list);
                } else {
                    ll_star_teacher.setVisibility(View.GONE);
                }
                break;
            case 4689:
                mylog.i("result:" + result);
                break;
        }
    }

    /**
     * -1 until the first 4869 reply sets it from that reply's next page.
     */
    private int nextPage = -1;
    private boolean haveMore = true;

    /**
     * Progress callback; it only logs the three values.
     */
    @Override
    public void messageBack(int code, int length, int tcpLength) {
        mylog.e("code:" + code);
        mylog.e("length:" + length);
        mylog.e("tcpLength:" + tcpLength);
    }

    /**
     * Closes the loading indicator, then reacts by error code. A network error whose text equals
     * DataLoadTask.ERROR_NETWORK_TEXT shows the reload screen, and any other network text calls
     * LoadingData(true, 0). 10101 and 10103 show a toast, 10100 and 10102 a prompt when the text
     * is non-empty, and 10104 starts Member.autoLogin when the text is non-empty. A 4869 failure
     * stops the spinning icon.
     */
    @Override
    public void messageBackFailed(int errorCode, String error) {
        Loading.close();
        switch (errorCode) {
            case DataLoadTask.ERROR_NETWORK:
                if (error.equals(DataLoadTask.ERROR_NETWORK_TEXT)) {
                    showReloadUi();
                } else {
                    LoadingData(true, 0);
                }
                break;
            case 4096:
                ((BaseStuActivity) getActivity()).showPrompt(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!(getActivity() instanceof LoginActivity)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            if (!(getActivity() instanceof IndexActivity)) {
                                getActivity().finish();
                            }
                        }
                    }
                });
                break;
            case 10101:
            case 10103:
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                break;
            case 10100:
            case 10102:
                if (!TextUtils.isEmpty(error)) {
                    ((BaseStuActivity) getActivity()).showPrompt(error);
                }
                break;
            case 10104:
                if (!TextUtils.isEmpty(error)) {
                    Member.autoLogin(getActivity());
                }
                break;
            case 10200:
                mylog.e(error);
                break;
            case 4869:
                mylog.e(error);
                iv_change_icon.clearAnimation();
                break;
            default:
                mylog.e(this + ">>> errorCode= " + errorCode + ", error= " + error);
                break;
        }
    }

    /**
     * Pairs with the login receiver registration in onCreate; getActivity must still return the
     * host here for unregisterReceiver to be called on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginStateChangeBroadCastReceiver);
        mylog.i("onDestroy");
    }

    /**
     * Called from onCreateView. With no cached 5425 reply, ads and coaches are requested.
     * Otherwise the cached banners and mid banner are shown at once, and then the cached 4133
     * reply is parsed with a coach request, or 4133 is requested when it is not cached. Coaches
     * are requested in the first and last of these three paths.
     */
    private void loadDefaultAdAndActivityIndex() {
        //加载默认的广告和活动载入
        String result = SaveJsonData.ReadTxtFile((short) 5425);
        if (TextUtils.isEmpty(result)) {
            Ad.get(HomeFragment.this);
            Teacher.loadStarTeacher(HomeFragment.this);
        } else {
            Ad.setList(Ad.parseList(result, "TopBannerList"));
            banner.setBanners(Ad.getList());
            List<MidBannerList> midBannerList = MidBannerList.parseList(result, "MidBannerList");
            if (midBannerList == null) {
                currMidBannerList = null;
                ll_mid_ad.setVisibility(View.GONE);
            } else if (midBannerList.size() > 0) {
                currMidBannerList = midBannerList.get(0);
                ImageLoaderUtil.displayImage(currMidBannerList.getUrl(), iv_mid_ad, R.drawable.icon_default_small);
                ll_mid_ad.setVisibility(View.GONE);
            } else {
                currMidBannerList = null;
                ll_mid_ad.setVisibility(View.GONE);
            }
            String result1 = SaveJsonData.ReadTxtFile((short) 4133);
            if (TextUtils.isEmpty(result1)) {
                getIndexActivity();
            } else {
                newestActivitiesListData = JSON.parseObject(result1, NewestActivitiesListData.class);
                //加载默认的明星教练
                Teacher.loadStarTeacher(HomeFragment.this);
            }
        }

    }

    /**
     * Only when ConfigAll.state is not 1, it shows cached top banners and parses the cached
     * activity list.
     */
    private void withoutNetWork() {//无网处理
        if (1 != ConfigAll.state) {
            String result = SaveJsonData.ReadTxtFile((short) 5425);
            if (result != null && result != "") {
                Ad.setList(Ad.parseList(result, "TopBannerList"));
                banner.setBanners(Ad.getList());
                String result1 = SaveJsonData.ReadTxtFile((short) 4133);
                if (result1 != null && result != "") {
                    newestActivitiesListData = JSON.parseObject(result1, NewestActivitiesListData.class);
                }
            }
        }

    }

    /**
     * Each constant's name() becomes the button text in initButtons, so renaming a constant
     * changes what the user sees.
     */
    private enum EnumBtton {
        我要报名, 免费试学, 预约培训, 我要陪练, 理论学习, 状态查询, 考场模拟, 自主约考, 学车历程;
    }

    /**
     * Reply body of request 4869, filled by JSON.parseObject through its setters. getCoachList
     * gives the rows and getNextPage the page asked for on the next change click.
     */
    public static class TeacherBean {
        private List<CoachListBean> CoachList;
        private boolean More;
        private int NextPage;

        public int getNextPage() {
            return NextPage;
        }

        public void setNextPage(int nextPage) {
            NextPage = nextPage;
        }

        public boolean isMore() {
            return More;
        }

        public void setMore(boolean more) {
            More = more;
        }

        public List<CoachListBean> getCoachList() {
            return CoachList;
        }

        public void setCoachList(List<CoachListBean> coachList) {
            CoachList = coachList;
        }

        /**
         * One coach row. writeToParcel and the Parcel constructor must read and write the fields
         * in exactly the same order and types; a field added to one side only shifts every value
         * after it.
         */
        public static class CoachListBean implements Parcelable {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.CoachUUID);
                dest.writeString(this.CoachUserUUID);
                dest.writeString(this.CoachName);
                dest.writeString(this.CoachPhone);
                dest.writeString(this.CoachHeadUrl);
                dest.writeFloat(this.CoachCredit);
                dest.writeInt(this.CoachLevel);
                dest.writeString(this.CarPicUrl);
                dest.writeString(this.CarType);
                dest.writeString(this.Distance);
                dest.writeInt(this.DealNo);
                dest.writeInt(this.EvaluateNo);
                dest.writeInt(this.AuthStatus);
                dest.writeInt(this.AllPapersReady);
                dest.writeString(this.Addr);
                dest.writeString(this.School);
                dest.writeString(this.TrainSiteName);
                dest.writeString(this.TrainSiteAddr);
                dest.writeDouble(this.TrainSiteLat);
                dest.writeDouble(this.TrainSiteLng);
                dest.writeString(this.CoachURL);
                dest.writeList(this.MarkList);
            }

            public CoachListBean() {
            }

            protected CoachListBean(Parcel in) {
                this.CoachUUID = in.readString();
                this.CoachUserUUID = in.readString();
                this.CoachName = in.readString();
                this.CoachPhone = in.readString();
                this.CoachHeadUrl = in.readString();
                this.CoachCredit = in.readFloat();
                this.CoachLevel = in.readInt();
                this.CarPicUrl = in.readString();
                this.CarType = in.readString();
                this.Distance = in.readString();
                this.DealNo = in.readInt();
                this.EvaluateNo = in.readInt();
                this.AuthStatus = in.readInt();
                this.AllPapersReady = in.readInt();
                this.Addr = in.readString();
                this.School = in.readString();
                this.TrainSiteName = in.readString();
                this.TrainSiteAddr = in.readString();
                this.TrainSiteLat = in.readDouble();
                this.TrainSiteLng = in.readDouble();
                this.CoachURL = in.readString();
                // readList fills an existing list, so a fresh one is created before reading.
                this.MarkList = new ArrayList<MarkListBean>();
                in.readList(this.MarkList, MarkListBean.class.getClassLoader());
            }

            /**
             * Parcelable needs this static CREATOR; it rebuilds a row through the Parcel
             * constructor above.
             */
            public static final Creator<CoachListBean> CREATOR = new Creator<CoachListBean>() {
                @Override
                public CoachListBean createFromParcel(Parcel source) {
                    return new CoachListBean(source);
                }

                @Override
                public CoachListBean[] newArray(int size) {
                    return new CoachListBean[size];
                }
            };

            public String getCoachURL() {
                return CoachURL;
            }

            public void setCoachURL(String coachURL) {
                CoachURL = coachURL;
            }

            /**
             * CoachUUID : 教练编码
             * CoachUserUUID : 用户编码
             * CoachName : 教练名
             * CoachPhone : 教练手机
             * CoachHeadUrl : 教练头像地址
             * CoachCredit : 教练诚信度
             * CoachLevel : 教练等级
             * CarPicUrl : 教练车图片
             * CarType : 车牌型号
             * Distance : 距离
             * DealNo : 成交量
             * EvaluateNo : 评价数
             * AuthStatus : 认证状态
             * AllPapersReady :
             * Addr : 教练地址
             * School : 驾校
             * TrainSiteName : 培训基地名称
             * TrainSiteAddr : 培训基地地址
             * TrainSiteLat : 培训基地纬度
             * TrainSiteLng : 培训基地经度
             * MarkList : [{"MarkName":"（培训基地地址）"}]
             */
            private String CoachUUID;
            private String CoachUserUUID;
            private String CoachName;
            private String CoachPhone;
            private String CoachHeadUrl;
            private float CoachCredit;
            private int CoachLevel;
            private String CarPicUrl;
            private String CarType;
            private String Distance;
            private int DealNo;
            private int EvaluateNo;
            private int AuthStatus;
            private int AllPapersReady;
            private String Addr;
            private String School;
            private String TrainSiteName;
            private String TrainSiteAddr;
            private double TrainSiteLat;
            private double TrainSiteLng;

            private String CoachURL;
            private List<MarkListBean> MarkList;

            public String getCoachUUID() {
                return CoachUUID;
            }

            public void setCoachUUID(String CoachUUID) {
                this.CoachUUID = CoachUUID;
            }

            public String getCoachUserUUID() {
                return CoachUserUUID;
            }

            public void setCoachUserUUID(String CoachUserUUID) {
                this.CoachUserUUID = CoachUserUUID;
            }

            public String getCoachName() {
                return CoachName;
            }

            public void setCoachName(String CoachName) {
                this.CoachName = CoachName;
            }

            public String getCoachPhone() {
                return CoachPhone;
            }

            public void setCoachPhone(String CoachPhone) {
                this.CoachPhone = CoachPhone;
            }

            public String getCoachHeadUrl() {
                return CoachHeadUrl;
            }

            public void setCoachHeadUrl(String CoachHeadUrl) {
                this.CoachHeadUrl = CoachHeadUrl;
            }

            public float getCoachCredit() {
                return CoachCredit;
            }

            public void setCoachCredit(float CoachCredit) {
                this.CoachCredit = CoachCredit;
            }

            public int getCoachLevel() {
                return CoachLevel;
            }

            public void setCoachLevel(int CoachLevel) {
                this.CoachLevel = CoachLevel;
            }

            public String getCarPicUrl() {
                return CarPicUrl;
            }

            public void setCarPicUrl(String CarPicUrl) {
                this.CarPicUrl = CarPicUrl;
            }

            public String getCarType() {
                return CarType;
            }

            public void setCarType(String CarType) {
                this.CarType = CarType;
            }

            public String getDistance() {
                return Distance;
            }

            public void setDistance(String Distance) {
                this.Distance = Distance;
            }

            public int getDealNo() {
                return DealNo;
            }

            public void setDealNo(int DealNo) {
                this.DealNo = DealNo;
            }

            public int getEvaluateNo() {
                return EvaluateNo;
            }

            public void setEvaluateNo(int EvaluateNo) {
                this.EvaluateNo = EvaluateNo;
            }

            public int getAuthStatus() {
                return AuthStatus;
            }

            public void setAuthStatus(int AuthStatus) {
                this.AuthStatus = AuthStatus;
            }

            public int getAllPapersReady() {
                return AllPapersReady;
            }

            public void setAllPapersReady(int AllPapersReady) {
                this.AllPapersReady = AllPapersReady;
            }

            public String getAddr() {
                return Addr;
            }

            public void setAddr(String Addr) {
                this.Addr = Addr;
            }

            public String getSchool() {
                return School;
            }

            public void setSchool(String School) {
                this.School = School;
            }

            public String getTrainSiteName() {
                return TrainSiteName;
            }

            public void setTrainSiteName(String TrainSiteName) {
                this.TrainSiteName = TrainSiteName;
            }

            public String getTrainSiteAddr() {
                return TrainSiteAddr;
            }

            public void setTrainSiteAddr(String TrainSiteAddr) {
                this.TrainSiteAddr = TrainSiteAddr;
            }

            public double getTrainSiteLat() {
                return TrainSiteLat;
            }

            public void setTrainSiteLat(double TrainSiteLat) {
                this.TrainSiteLat = TrainSiteLat;
            }

            public double getTrainSiteLng() {
                return TrainSiteLng;
            }

            public void setTrainSiteLng(double TrainSiteLng) {
                this.TrainSiteLng = TrainSiteLng;
            }

            public List<MarkListBean> getMarkList() {
                return MarkList;
            }

            public void setMarkList(List<MarkListBean> MarkList) {
                this.MarkList = MarkList;
            }

            /**
             * One entry of the coach's MarkList as it appears in the reply JSON.
             */
            public static class MarkListBean {
                /**
                 * MarkName : （培训基地地址）
                 */

                private String MarkName;

                public String getMarkName() {
                    return MarkName;
                }

                public void setMarkName(String MarkName) {
                    this.MarkName = MarkName;
                }
            }
        }
    }

    /**
     * Registered in onCreate; it unregisters itself after handling its first broadcast.
     */
    private MyBroadCastReceiver myBroadCastReceiver;

    /**
     * Handles one location result. On success it matches the located city name and then the
     * located district name against dataCity; since the district loop runs second, its match
     * overwrites a city match and sets the type to "dis_data". With one entry in dataCity that
     * equals only the city, the type is "city_data". Whatever the action, the end of the method
     * sets both flags and unregisters.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastNameManager.CURRENT_DM_COMPLETE.equals(intent.getAction())) {
                mylog.i("定位成功！");
                boolean contains = false;
                short codeNum = 0;
                String newCity = "", type = "";
                CityData locatedCity = (CityData) intent.getSerializableExtra("city_data");
                if (locatedCity != null && !TextUtils.isEmpty(locatedCity.getMC())) {
                    for (CityData cityData : dataCity) {
                        if (cityData.getMC().equalsIgnoreCase(locatedCity.getMC())) {
                            contains = true;
                            codeNum = cityData.getCodeNum();
                            newCity = cityData.getMC();
                            type = "city_data";
                            break;
                        }
                    }

                    DistrictData locatedDistrict = (DistrictData) intent.getSerializableExtra("dis_data");
                    for (CityData cityData : dataCity) {
                        if (cityData.getMC().equalsIgnoreCase(locatedDistrict.getMC())) {
                            contains = true;
                            codeNum = cityData.getCodeNum();
                            newCity = cityData.getMC();
                            type = "dis_data";
                            break;
                        }
                    }

                    // A match alone is not enough: the located city must also differ from the
                    // stored one. ConfigallStu.bdLocation and Config.CITY_DATA must be non-null
                    // here.
                    if (contains && !ConfigallStu.bdLocation.getCity().equalsIgnoreCase(Config.CITY_DATA.getMC())) {
                        BDonReceiveLocation(context, intent, codeNum, newCity, type);
                    }
                }
            } else if (BDLocationService.DM_FAILED.equals(intent.getAction())) {

                mylog.i("定位失败！");
                // A failed location still loads packages, since no switch dialog will trigger
                // them.
                TaoCanList.loadData(HomeFragment.this);
                mylog.i("location failed");
            }
            ConfigallStu.showResume = true;
            // The flag is static, so it stays true for later instances of this fragment in the
            // same process.
            showLoadNotLocation = true;
            mylog.i("broadcast over showResume change to true");
            // Unregistering here means later location broadcasts reach this fragment no more;
            // onDestroy therefore unregisters only the login receiver.
            getActivity().unregisterReceiver(this);
        }

    }

    /**
     * Static and set only by the location receiver; while it is false, onActivityCreated and
     * onResume do not reload on a city change.
     */
    private static boolean showLoadNotLocation = false;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and message 1 runs there after the current callback returns.
     */
    private Handler mHandler = new Handler() {// 处理逻辑
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mylog.i("android.os.Handler mHandler");
                    TaoCanList.loadData(HomeFragment.this);//定位框出来后才直接服务器端加载套餐数据
                    break;
            }
        }
    };

    /**
     * Reset to 1 whenever the login state changes, before the coach list reloads.
     */
    public static int STAR_TEACHER_PAGE = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy; on each login change it reloads
     * coaches and packages, since both lists depend on the login state.
     */
    private class LoginStateChangeBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LOGIN_STATE_CHANGE)) {
                mylog.i("登录状态改变了！！！！");
                STAR_TEACHER_PAGE = 1;
                Teacher.loadStarTeacher(HomeFragment.this);
                TaoCanList.loadData(HomeFragment.this);
            }
        }
    }

    /**
     * Does nothing before the view exists. With no package data or an empty list it clears the
     * daily text and hides the section. Otherwise it shows the description and one row per
     * package, each tagged with its package for buttonTaocanClick, with a divider 1 pixel high
     * between rows but not after the last: three packages give row, divider, row, divider, row.
     */
    private void initTaoCanView() {
        if (ll_taocan_list != null) {
            ll_taocan_list.removeAllViews();
            if (TaoCanList.taoCanList == null || TaoCanList.taoCanList.getReglist().size() == 0) {
                tv_daily.setText("");
                ll_xuece.setVisibility(View.GONE);
                return;
            }
            ll_xuece.setVisibility(View.VISIBLE);
            tv_daily.setText(TaoCanList.taoCanList.getRegDesc());

            for (TaoCanList.TaoCan data : TaoCanList.taoCanList.getReglist()) {
                View taocanView = LayoutInflater.from(fragmentActivity).inflate(
                        R.layout.home_fragment_taocan, null);
                taocanView.setTag(data);
                ImageView image_icon = (ImageView) taocanView.findViewById(R.id.image_icon);
                TextView tv_name = (TextView) taocanView.findViewById(R.id.tv_name);
                TextView tv_price = (TextView) taocanView.findViewById(R.id.tv_price);
                TextView tv_desc_1 = (TextView) taocanView.findViewById(R.id.tv_desc_1);
                TextView tv_desc_2 = (TextView) taocanView.findViewById(R.id.tv_desc_2);

                ImageLoaderUtil.displayImage(data.getIconURL(), image_icon, R.drawable.home_icon_youhui);
                tv_name.setText(data.getName());
                // The sale price is shown as given, with a currency sign in front.
                tv_price.setText("￥" + data.getSalePrice());
                tv_desc_1.setText("");
                tv_desc_2.setText("");
                List<String> desc1 = new ArrayList<>();
                List<String> desc2 = new ArrayList<>();
                int i = 0;
                // Features alternate between two columns: items 0, 2, 4 go left and 1, 3 go right.
                // For [a, b, c], the left shows "a\nc" and the right shows "b". A package without
                // features keeps both columns empty.
                for (String str : data.getFeatureDesc() == null ? Collections.<String>emptyList() : data.getFeatureDesc()) {
                    if (i++ % 2 == 0) {
                        desc1.add(str);
                    } else {
                        desc2.add(str);
                    }
                }
                tv_desc_1.setText(StringUtil.join(desc1, "\n"));
                tv_desc_2.setText(StringUtil.join(desc2, "\n"));
                ll_taocan_list.addView(taocanView);
                taocanView.setOnClickListener(buttonTaocanClick);
                if (!(TaoCanList.taoCanList.getReglist().indexOf(data) == TaoCanList.taoCanList.getReglist().size() - 1)) {
                    LinearLayout view = new LinearLayout(ll_taocan_list.getContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(getResource().getColor(R.color.app_bg));
                    ll_taocan_list.addView(view);
                }
            }
        }
    }

    /**
     * Only logs the change; loading does not depend on this hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mylog.i("setUserVisibleHint:" + isVisibleToUser);
    }
}
