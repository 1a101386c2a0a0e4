/*
 * Hosts the app's main screen, a bottom tab bar whose four tabs swap four fragments, and runs
 * startup work once from onCreate: permissions, location, version check and auto-login. Tab taps
 * arrive in state(). For tabs 1 to 3 it first calls Member.tipLogin and switches through
 * setFragment only when that call returns false. setFragment hides the current fragment and adds
 * or shows the chosen one under its class-name tag. Server replies come into messageBack keyed by
 * request code, and several handlers send the next request, so account, collection, verification,
 * teacher and unread-message loads run as a chain. A version reply can start DownLoadThread, which
 * reports to myHandler; myHandler checks the file's MD5 before installing, while a broadcast
 * receiver and a two-minute handler loop keep badges and training status current.
 */
package com.fentetro.laio.views;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.laio.activity.BaseStuActivity;
import com.fentetro.laio.activity.FragmentMyNew;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.FileUtil;
import com.fentetro.laio.common.Func;
import com.fentetro.laio.common.MD5;
import com.fentetro.laio.common.ServerStringAll;
import com.fentetro.laio.common.TTSUtils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.CarTypeData;
import com.fentetro.laio.data.find.SetandGetDefaultCityInfo;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.login.CheckVersionUpdate;
import com.fentetro.laio.data.me.SchoolAuthInfoData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.model.order.Order;
import com.fentetro.laio.service.BDLocationService;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.utils.PermissionUtil;
import com.fentetro.laio.views.demand.DemandTeacherListActivity;
import com.fentetro.laio.views.order.OrderFragment;
import com.fentetro.laio.views.order.OrderKeChengFragment;
import com.fentetro.sdk.config.BaseMember;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.BaseFragment;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.tabbar.BaseTabBar;
import com.fentetro.student.zhengxinjx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseStuActivity implements BaseTabBar.StateListener, View.OnClickListener, IResponseListener {
    /**
     * Set to true right after the optional-update dialog is shown, and only set, never cleared, in
     * this class. Because it is static, that dialog appears at most once while this flag stays
     * true, even if the activity is recreated.
     */
    public static boolean updata;
    /**
     * Permission request code whose result only shows a toast on denial. The number 11 in
     * onActivityResult belongs to activity results, which are a separate set of codes.
     */
    private static final int READ_SD_REQUEST = 11;
    /**
     * Message code for mHandler. Each delayed message with this code calls startGetTrainState
     * again.
     */
    private final int Get_Train_Status = 10;
    private static final int REQUEST_TO_SETTING_FOR_LOCATION = 7;
    private static final int REQUEST_TO_SETTING_FOR_WRITE_SD = 8;
    private static final int REQUEST_WRITE_SD = 9;
    /**
     * Request code for the four-permission request made in showContacts. It is matched in
     * onRequestPermissionsResult.
     */
    private static final int BAIDU_READ_PHONE_STATE = 10;
    public static final String appName = ServerStringAll.replaceVersionName();
    /* 更新地址 */
    public static String downUrl = "";
    /**
     * The versionName read in onCreate. It must be set before initTabs runs, because initTabs
     * calls checkVersion, which sends it.
     */
    private String softVersion;
    /**
     * Filled only by the 4176 reply. UpdateApp, DownLoadThread and myHandler all read it, so none
     * of them may run before that reply has been parsed.
     */
    private CheckVersionUpdate checkVersionUpdate;
    /**
     * Built once in onCreate, shown by UpdateApp, then updated and dismissed by myHandler as
     * download messages arrive.
     */
    private ProgressDialog progressDialog;
    /**
     * 1000 * 60 * 2 = 120000 ms between two training-status requests.
     */
    private final int Get_Train_Status_Spacing = 1000 * 60 * 2;// 获取培训中学员状态 的时间间隔 1000毫秒*60秒*2分钟
    /**
     * Keeps onResume from starting a second polling loop. It is set only when a request actually
     * goes out while logged in, and it is cleared by stopGetTrainState in onStop.
     */
    private boolean mIsGetTraining = false;// 记录是否已发起获取培训中学员的请求
    /**
     * Holds the four IndexTabBarView instances in tab order after initTabs. The badge code checks
     * the list size before indexing into it.
     */
    public List<View> tabs = new ArrayList<View>();
    /**
     * Holds the last Member.tipLogin result. A false value is what lets a tab switch go ahead.
     */
    private boolean isLogin = false;
    /* 记录当前显示的标签索引 */
    private int currentIndex = 0;
    /**
     * Each slot stays null until its tab is selected for the first time. setTabFocus reads these
     * slots.
     */
    private IndexTabBarView[] tabBarViews = new IndexTabBarView[4];
    public BaseTabBar tabbar;
    /**
     * The order must match the tab positions: 0 HomeFragment, 1 OrderKeChengFragment, 2
     * OrderFragment, 3 FragmentMyNew. setUnReadCnt casts index 0 to HomeFragment.
     */
    private ArrayList<Fragment> fragmentArrayList;// fragment数据
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Taken from the "from_order_detail" extra in onNewIntent. setFragment uses it for one refresh
     * and then clears it.
     */
    private boolean fromDetail;
    /**
     * The fragment that is visible now. The next setFragment call hides it.
     */
    private Fragment mCurrentFragment;

    private void setFragment(int index) {
        currentIndex = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // Looking the fragment up by its class-name tag first lets an instance restored by the
        // FragmentManager be reused. Without this, a second copy would be added. The list instance
        // is used only when no fragment carries that tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentArrayList.get(currentIndex).getClass().getName());
        if (fragment == null) {
            fragment = fragmentArrayList.get(index);
        }
        mCurrentFragment = fragment;
        // A fragment that is not added yet is added with its class name as the tag, so the lookup
        // above finds it on later switches.
        if (!fragment.isAdded()) {
            ft.add(R.id.index_content, fragment, fragment.getClass().getName());
            mylog.i("add " + fragment.getClass().getName());
        } else {
            ft.show(fragment);
            mylog.i("show " + fragment.getClass().getName());
            // Tab 1 is told to refresh every time it is shown again, and its cast assumes a
            // BaseFragment. Any other BaseFragment refreshes only once, after the activity arrived
            // from an order detail.
            if (index == 1) {
                ((BaseFragment) fragment).setShowRefreshData(true);
            } else if (fragment instanceof BaseFragment && fromDetail) {
                ((BaseFragment) fragment).setShowRefreshData(fromDetail);
                fromDetail = false;
            }
        }
        // Allowing state loss lets the switch commit even after onSaveInstanceState has run. The
        // cost is that this transaction may not survive a state restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // Sets up speech before anything can speak. The receiver uses this synthesizer, and
        // onDestroy releases it.
        speechSynthesizer = TTSUtils.initialTts(speechSynthesizer, this);
        // The fragment list is built before the tab bar is wired, because any selection callback
        // reaches setFragment, which indexes this list.
        initFragmentList();
        setContentView(R.layout.index_activity);
        SharedPreferences sp = getSharedPreferences("ShowRedPoint", MODE_PRIVATE);
        // Reads the red-point flag from private preferences. It defaults to false when the key has
        // never been written.
        ConfigallStu.shareredpoint = sp.getBoolean("ShowRedPoint", false);
        softVersion = Func.packageInfo(this, "versionName");
        // Reads the starting tab from the "index" extra, defaulting to 0. initTabs hands this
        // value to the tab bar.
        currentIndex = getIntent().getIntExtra("index", 0);
        tabbar = (BaseTabBar) findViewById(R.id.tabbar);
        tabbar.setAutoWidth();
        tabbar.setGravity(Gravity.BOTTOM);
        // The listener is set before initTabs, so selections made while tabs are installed reach
        // state().
        tabbar.setStateListener(this);
        tabbar.setAutoWidth();
        initTabs();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastNameManager.CONN_CHANGE);
        intentFilter.addAction(BroadCastNameManager.Recv_Message);
        intentFilter.addAction(BroadCastNameManager.Read_Message);
        // Registered here and unregistered only in onDestroy, so broadcasts are still handled
        // while the activity is stopped.
        registerReceiver(broadcastReceiver, intentFilter);
        // From API 23 on, location and storage must be granted at runtime before location starts.
        // On older versions they are granted at install time, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showContacts();
        } else {
            initBDLocation();
        }

        // Prepared in advance so UpdateApp only has to show the dialog. The horizontal style lets
        // myHandler report percent progress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_update));
        progressDialog.setMessage("准备下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mylog.i("onNewIntent");
        // Only records the new tab and flag here. onResume applies the tab through
        // setPosition(currentIndex).
        currentIndex = intent.getIntExtra("index", 0);
        fromDetail = intent.getBooleanExtra("from_order_detail", false);
    }

    private void initFragmentList() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new HomeFragment());
        fragmentArrayList.add(new OrderKeChengFragment());
        fragmentArrayList.add(new OrderFragment());
        fragmentArrayList.add(new FragmentMyNew());

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests all four permissions together if any one of them is missing. Otherwise it starts
     * location at once.
     */
    public void showContacts() {
        // 检查该权限是否已经获取
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 权限还没有授予，需要在这里写申请权限的代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
        } else {// 权限已经获得，在这里存放业务逻辑代码
            initBDLocation();
        }
    }

    /* 请求权限回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the four-permission request, only the first two results are checked (coarse and fine
        // location); the storage results do not matter here. For example, results [GRANTED,
        // DENIED, GRANTED, GRANTED] lead to the settings dialog. An empty result array, which
        // means the request was cancelled, also leads there.
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // 如果请求被取消，那么result数组将会为空
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //初始化定位
                    initBDLocation();
                } else {
                    // The "去开启" button opens system settings with REQUEST_TO_SETTING_FOR_LOCATION,
                    // and onActivityResult checks again on return. The other button starts
                    // location anyway.
                    ShowDoubleDialog("该功能需要访问您的位置信息，而您当前未允许app访问位置信息，请前往系统设置，打开访问位置信息开关", "去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoMiuiPermission(REQUEST_TO_SETTING_FOR_LOCATION);/* 跳转到权限设置界面 */
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            initBDLocation();
                        }
                    });
                }
                return;
            // This is the result of the storage request made from the update dialog. A grant
            // continues straight into UpdateApp.
            case REQUEST_WRITE_SD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateApp();
                } else {
                    ShowDoubleDialog("更新应用需要开启读写手机存储权限。", "去开启", new DialogInterface.OnClickListener() {
                        @Override
                        /* 跳转到权限设置界面 */
                        public void onClick(DialogInterface dialog, int which) {
                            gotoMiuiPermission(REQUEST_TO_SETTING_FOR_WRITE_SD);
                        }
                    });
                }
                return;
            // A denial here only produces a toast, and nothing else is retried.
            case READ_SD_REQUEST:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "缺少读写权限可能会导致应用更新，分享等功能失效，可在\"应用->设置->权限管理\"中重新开启", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                return;
        }
    }

    /* 初始化定位 */
    private void initBDLocation() {
        // Skips starting the location service when ConfigallStu.LocationStatus is already 1.
        ConfigallStu.showResume = false;
        if (ConfigallStu.LocationStatus != 1) {
            BDLocationService.startBDLocationService(this);
        }
    }

    /**
     * Creates four identical tab views and then gives each one its icons and label, in the same
     * order as fragmentArrayList.
     */
    public void initTabs() {
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        tabs.add(new IndexTabBarView(this, R.layout.index_tab_layout));
        ((IndexTabBarView) tabs.get(0)).setResource(R.drawable.index_home_normal, R.drawable.index_home_selected, "首页");
        ((IndexTabBarView) tabs.get(1)).setResource(R.drawable.index_kebiao_nornal, R.drawable.index_kebiao_select, "课程");
        ((IndexTabBarView) tabs.get(2)).setResource(R.drawable.index_order_normal, R.drawable.index_order_selected, "订单");
        ((IndexTabBarView) tabs.get(3)).setResource(R.drawable.index_member_nornal, R.drawable.index_member_selected, "我");
        // The position is set before the views are handed over, so the initial tab is the one from
        // the intent.
        tabbar.setPosition(currentIndex);
        tabbar.setTabViews(tabs);
        // Version check and auto-login run from here, so they happen once per onCreate and not on
        // every resume.
        checkVersion();
        doLogin();
    }

    /* 调用检查版本更新的方法 */
    private void checkVersion() {
        // Builds the version-check request from app, OS and device details. An empty body stops it
        // before anything is sent.
        CheckVersionUpdate update = new CheckVersionUpdate();
        update.setSoftVersion(softVersion);
        update.setSystemType(ConfigallStu.SystemType);
        update.setSystemVersion(Build.VERSION.RELEASE);
        update.setPhoneManufacturers(Build.MANUFACTURER);
        update.setPhoneModel(Build.MODEL);
        update.setGUID(ConfigallStu.getGUID(this));
        update.setAppType(1);// 学车版：1，练车版：2
        String content = null;
        try {
            content = update.getCheckVersionUpgrade();
            if (content == null || content.equals("")) {
                mylog.e("send JSON：is empty!");
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        mylog.e("学车升级：" + content);
        // Request 4176. The reply is handled in messageBack case 4176.
        DataLoadTask.getInstance().loadData((short) 4176, content, this);
    }

    /* 调用登录的方法 */
    public void doLogin() {
        // Clears the stored "password" before trying auto-login. Auto-login runs only when a
        // default login exists and has auto-login turned on.
        Config.spHelper.putString("password", "");
        BaseMember.LoginEntry login = Member.getDefaultLogin();
        if (login != null && login.isAutoLogin()) {
            Member.autoLogin(this);
        }
    }

    public void setPosition(int i) {
        currentIndex = i;
        tabbar.setPosition(i);
    }

    /**
     * Switches the content to the order fragment behind the same login check as the tabs. It calls
     * setFragment directly, so the tab bar's position is left unchanged.
     */
    public void gotomyOrder() {
        isLogin = Member.tipLogin(this);
        if (!isLogin) {
            setFragment(2);
        }
    }

    /* 切换底部标签 */
    @Override
    public void state(View v, int position, BaseTabBar.tabBarState state) {
        // When a tab is selected, tab 0 always switches. Tabs 1 to 3 switch only when tipLogin
        // returns false; otherwise the method returns before setSelected, so the view is not
        // highlighted. When a tab is deselected, it goes back to normal only while logged in.
        if (state == BaseTabBar.tabBarState.SELECTED) {
            switch (position) {
                case 0:
                    tabBarViews[0] = (IndexTabBarView) v;
                    setFragment(position);
                    break;
                case 1:
                    isLogin = Member.tipLogin(this);
                    if (!isLogin) {
                        tabBarViews[1] = (IndexTabBarView) v;
                        setFragment(position);
                    } else {
                        return;
                    }
                    break;
                case 2:
                    isLogin = Member.tipLogin(this);
                    if (!isLogin) {
                        tabBarViews[2] = (IndexTabBarView) v;
                        setFragment(position);
                    } else {
                        return;
                    }
                    break;
                case 3:
                    isLogin = Member.tipLogin(this);
                    if (!isLogin) {
                        tabBarViews[3] = (IndexTabBarView) v;
                        setFragment(position);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            ((IndexTabBarView) v).setSelected();
            setTabFocus(position);
        } else {
            if (ConfigAll.isLogin)
                ((IndexTabBarView) v).setNormal();
        }
    }

    /**
     * The only visible effect is this: selecting tab 0, once both the tab 0 and tab 3 views have
     * been recorded, resets tab 3 to normal. Position 1 passes the outer check but changes
     * nothing.
     */
    private void setTabFocus(int position) {
        if (position <= 1) {
            if (tabBarViews[0] != null) {
                if (position == 0) {
                    if (tabBarViews[3] != null) {
                        tabBarViews[3].setNormal();
                    }
                }
            }
        }
    }

    /**
     * 定时获取培训中学员的状态
     */
    public void startGetTrainState() {
        // Each call sends one request and schedules the next call 120000 ms later through
        // mHandler, which forms a loop. The loop ends after logout, since nothing is rescheduled,
        // or when stopGetTrainState runs. Without a login the flag stays false, so onResume tries
        // again.
        if (ConfigAll.isLogin) {
            mIsGetTraining = true;
            com.fentetro.laio.model.sys.Config.getTrainState(this);
            mHandler.sendEmptyMessageDelayed(Get_Train_Status, Get_Train_Status_Spacing);
        }
    }

    /**
     * 　停止此项功能
     */
    public void stopGetTrainState() {
        // Removing the pending message breaks the loop. Clearing the flag lets onResume start a
        // new loop.
        mHandler.removeMessages(Get_Train_Status);
        mIsGetTraining = false;
    }

    /**
     * 解析评价教练通知接口数据
     */
    public void parseTrainState(String result) {
        // The parsed data is kept only when OrderId is above 0 and EndTime is not empty; otherwise
        // the global is cleared. For example, {"OrderId":0} or a missing EndTime sets it to null.
        TrainStatusData data = JSON.parseObject(result, TrainStatusData.class);
        if (data == null || data.OrderId <= 0 || TextUtils.isEmpty(data.EndTime))
            ConfigallStu.trainStatusData = null;
        else ConfigallStu.trainStatusData = data;
    }

    /**
     * Bound to the main looper, so the repeated request runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case Get_Train_Status:
                    startGetTrainState();
                    break;

                default:
                    break;
            }
        }

    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(BroadCastNameManager.CONN_CHANGE)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Skips the restart only when both network infos exist and neither is
                    // connected. For example, Wi-Fi connected with mobile off restarts the data
                    // center. A missing info object for either network also restarts it.
                    if ((gprs == null || wifi == null) || (gprs.isConnected() || wifi.isConnected())) {
                        Func.startDataCenter(getApplicationContext());
                        // After a connection returns, push work is resumed if it is currently
                        // disabled.
                        if (!PushManager.isPushEnabled(context)) {
                            PushManager.resumeWork(context.getApplicationContext());
                        }
                    }
                }

                // Both message actions refresh the badges. Only a received message also speaks and
                // may show a dialog.
                if (intent.getAction().equals(BroadCastNameManager.Recv_Message) || intent.getAction().equals(BroadCastNameManager.Read_Message)) {
                    setUnReadCnt();
                    if (intent.getAction().equals(BroadCastNameManager.Recv_Message)) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            try {
                                // Type 12 speaks a prompt and shows a two-button dialog. "立即处理"
                                // opens DemandTeacherListActivity with Key as DemandUUID and
                                // Status 1. Key is final so the click listener can capture it.
                                int Type = bundle.getInt("Type");
                                final String Key = bundle.getString("Key");

                                switch (Type) {
                                    case 12:
                                        speechSynthesizer.speak("有教练抢单，请及时处理");
                                        Utils.showDialog(IndexActivity.this, "有教练抢单，请及时处理！", "稍后处理", "立即处理", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 跳转至教练预约签
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("DemandUUID", Key);
                                                bundle.putInt("Status", 1);
                                                intent.setClass(IndexActivity.this, DemandTeacherListActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                        break;
                                    default:
                                        // Any other type only speaks a generic reminder prefixed
                                        // with the app name.
                                        speechSynthesizer.speak(ServerStringAll.replaceVersionName() + "提醒您：您有新消息");
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }

        }
    };

    /**
     * The home badge shows All minus Demand, clamped at 0. For example, All 5 and Demand 2 give 3,
     * while All 2 and Demand 3 give 0. The same number goes to HomeFragment through the cast on
     * index 0, and the order badge takes Order.ORDER_NEW_CNT.
     */
    private void setUnReadCnt() {
        SmsClassActivity.getMsgCount(this);
        Order.getNewCnt(this);
        if (tabs.size() > 0) {
            if (SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand > 0) {
                ((IndexTabBarView) tabs.get(0)).setCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand);
            } else {
                ((IndexTabBarView) tabs.get(0)).setCnt(0);
            }
        }
        if (fragmentArrayList.get(0) != null) {
            if (SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand > 0) {
                ((HomeFragment) fragmentArrayList.get(0)).setMsgCnt(SmsClassActivity.UnReadCount_All - SmsClassActivity.UnReadCount_Demand);
            } else {
                ((HomeFragment) fragmentArrayList.get(0)).setMsgCnt(0);
            }
        }

        // Besides updating the order badge, this marks OrderFragment as allowed to refresh.
        if (tabs.size() >= 3) {
            ((IndexTabBarView) tabs.get(2)).setCnt(Order.ORDER_NEW_CNT);
            OrderFragment.setTrueCanRefresh();
        }
    }

    @Override
    protected void onResume() {
        mylog.i("onResume");
        super.onResume();
        // Applies currentIndex to the tab bar, including a value that onNewIntent may have just
        // changed.
        setPosition(currentIndex);
        // When AUTO_LOGIN is 0, this starts the collection chain: 5445, then 5121, then 4357, then
        // the unread list.
        if(ConfigallStu.AUTO_LOGIN == 0){
            getMyCollection();
        }
        setUnReadCnt();
        if (ConfigAll.isLogin)
            Send_GetUnreadSMSList();
        // Starts training polling unless a loop is already running. onStop stops it, so polling
        // runs only while the activity is visible.
        if (!mIsGetTraining)
            startGetTrainState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the polling loop so no requests are sent while the activity is not visible.
        stopGetTrainState();
    }

    @Override
    protected void onDestroy() {
        // Releases speech first, then unregisters the receiver that uses it. Dismissing the update
        // dialog keeps it from outliving the activity's window.
        speechSynthesizer.release(); //退出应用时回收TTS资源
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    @Override
    protected void setTitleFunc() {

    }

    @Override
    protected void setActionBarButtonFunc() {

    }

    @Override
    protected void actionBarButtonCallBack(int id, View v, Event e) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void messageBack(int code, final String result) {
        // Handles replies by request code. Several cases send the next request, so the loads run
        // in order rather than at the same time.
        switch (code) {
            case 4176:
                try {
                    JSONObject js = new JSONObject(result);
                    checkVersionUpdate = CheckVersionUpdate.InitData(js);
                    if (checkVersionUpdate == null) {
                        mylog.e("parse checkVersionUpdate hapen error!");
                    } else {
                        // Value 1 offers an optional update. Value 2 takes the stricter path: a
                        // single-button prompt, a progress dialog that cannot be cancelled, and
                        // killApp after the installer starts.
                        switch (checkVersionUpdate.getIsNeetUpgrade()) {
                            case 1:
                                String appPath = this.getApplicationInfo().sourceDir;
                                // The optional prompt appears only when the server gives an MD5
                                // and it differs from the MD5 of the installed APK file, so an
                                // install that already matches is not prompted.
                                if (!TextUtils.isEmpty(checkVersionUpdate.getMD5()) && !MD5.md5sum(appPath).equalsIgnoreCase(checkVersionUpdate.getMD5())) {
                                    if (!updata) {
                                        // "忽略该版" only closes the dialog. "确定" calls UpdateApp
                                        // directly only when PermissionUtil.getPermission returns
                                        // false; otherwise the REQUEST_WRITE_SD result starts it.
                                        updateDialog = DialogUtils.showDialogDiy(this, "版本更新", checkVersionUpdate.getContent(), false, "忽略该版", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }, "确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        /* 首先判断APP有无读写权限 */
                                                        if (!PermissionUtil.getPermission(IndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_SD))
                                                            UpdateApp();
                                                    }
                                                });
                                        // Set after the dialog is shown, so later 4176 replies in
                                        // this process skip the optional prompt.
                                        updata = true;
                                    }
                                }
                                break;
                            case 2:
                                // The forced path gives no choice to ignore: the prompt's button
                                // goes straight to UpdateApp.
                                showPrompt("版本更新", checkVersionUpdate.getContent(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UpdateApp();
                                    }
                                });
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8513:
                // First step of the account chain. Parsing the account status leads to the
                // collection request, whose reply (5445) continues the chain.
                parseAccountStatusInfo(result);
                getMyCollection();
                break;
            case 5121:
                try {
                    SchoolAuthInfoData authInfoData = JSON.parseObject(result, SchoolAuthInfoData.class);
                    if (authInfoData != null) {
                        ConfigallStu.StatusRenZheng = authInfoData.StatusRenZheng;
                        ConfigallStu.StatusEmail = authInfoData.StatusEmail;
                        ConfigallStu.StatusRenZhengName = authInfoData.StatusRenZhengName;
                        ConfigallStu.StatusEmailName = authInfoData.StatusEmailName;
                        ConfigallStu.Email = authInfoData.Email;
                        ConfigallStu.IDCardNum = authInfoData.IDCardNum;
                        // Looks up the car type by its DM code and keeps the first match. An empty
                        // result leaves the previous CarTypeData unchanged.
                        PublicDBManager.getInstance(this).queryList(CarTypeData.class, 3, "DM=?", new String[]{authInfoData.CarType}, new DBCallBack<CarTypeData>() {
                            @Override
                            public void onCallBackList(List<CarTypeData> list) {
                                if (list.size() > 0) {
                                    ConfigallStu.CarTypeData = list.get(0);
                                }
                            }
                        });
                        ConfigallStu.Name = authInfoData.Name;
                        ConfigallStu.AppExperiment = authInfoData.AppExperiment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The next request in the chain is sent even if parsing above failed.
                Send_GetMyTeacher_List();
                break;
            case 5445:
                parseMyCollection(result);
                getVerifyStatus();
                break;
            case 4357:
                try {
                    JSONObject jb = new JSONObject(result);
                    JSONArray jsonObjs = jb.getJSONArray("info");
                    // Each entry overwrites the same globals, so the last entry wins. For example,
                    // with two entries the second one's master values remain, and an empty array
                    // changes nothing.
                    for (int i = 0; i < jsonObjs.length(); i++) {
                        JSONObject jsonObj = jsonObjs.getJSONObject(i);
                        ConfigallStu.MasterId = jsonObj.getString("MasterId");
                        ConfigallStu.MasterJiaxiao = jsonObj.getString("MasterJiaxiao");
                        ConfigallStu.MasterName = jsonObj.getString("MasterName");
                        ConfigallStu.MasterShowName = jsonObj.getString("MasterShowName");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Sent whether or not parsing succeeded, which ends the chain with the
                // unread-message list.
                Send_GetUnreadSMSList();
                break;
            case 4096:
                Send_GetUnreadSMSList();
                break;
            case 10326:
                // The order badge is set from the parsed count whenever at least four tabs exist.
                Order o = Order.parse(result);
                Order.ORDER_NEW_CNT = o.getCnt();
                if (tabs.size() >= 4) {
                    ((IndexTabBarView) tabs.get(2)).setCnt(Order.ORDER_NEW_CNT);

                }
                break;
            case 8516: //获取默认城市信息
                // Stores the parsed default-city info globally without any further checks.
                ConfigallStu.setandGetDefaultCityInfo = JSON.parseObject(result, SetandGetDefaultCityInfo.class);
                break;
            case 10582:
                parseTrainState(result);
                break;
            default:
                // Codes not handled here are passed to the base activity.
                super.messageBack(code, result);
                break;
        }

    }

    /* 获取审核状态 */
    private void getVerifyStatus() {
        // Request 5121 is sent with no body. Its reply fills the verification globals and then
        // asks for the teacher list.
        DataLoadTask.getInstance().loadData((short) 5121, null, this);
    }

    /**
     * Sends request 4357 with the body {"Type":0}. Its reply stores the master fields.
     */
    private void Send_GetMyTeacher_List() {
        JSONObject js = new JSONObject();
        try {
            js.put("Type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = js.toString();
        mylog.e("send JSON：" + content);
        DataLoadTask.getInstance().loadData((short) 4357, content, this);
    }

    /**
     * Downloads the APK off the main thread and sends progress, finish or failure messages to
     * myHandler. It does nothing if external storage is not mounted.
     */
    private class DownLoadThread extends Thread {

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(checkVersionUpdate.getUpgradeURL());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    // getContentLength returns -1 when the size is unknown, and the progress below
                    // then stays 0.
                    long length = conn.getContentLength();

                    InputStream is = conn.getInputStream();
                    // Creates the update directory if needed, then writes into a file named after
                    // the last part of the URL.
                    File file = new File(ConfigAll.APP_UPDATE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(ConfigAll.APP_UPDATE_PATH + "/" + FileUtil.getFileNameByPath(checkVersionUpdate.getUpgradeURL()));
                    if (!apkFile.exists()) {
                        apkFile.createNewFile();
                    }
                    // Records the path actually written, which myHandler hashes when the download
                    // finishes.
                    apkPath = apkFile.getAbsolutePath();
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte buf[] = new byte[1024];
                    int numread;

                    while (true) {
                        numread = is.read(buf);
                        if (numread == -1) {
                            break;
                        }
                        count += numread;
                        // Float division gives the percent. For example, 512000 of 1024000 bytes
                        // gives (int)(0.5 * 100) = 50.
                        int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // 下载进度
                        Message msg = myHandler.obtainMessage();
                        msg.what = DOWNLOAD_PROGRESS;
                        msg.arg1 = progress;
                        msg.sendToTarget();
                        fos.write(buf, 0, numread);
                    }
                    // Reached once read returns -1, so the finish message carries the completed
                    // file.
                    if (numread <= 0) {
                        // 下载完成
                        Message msg_over = myHandler.obtainMessage();
                        msg_over.what = DOWNLOAD_FINISH;
                        msg_over.obj = apkFile;
                        msg_over.sendToTarget();
                    }
                    is.close();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during connect, read or write ends the download with a failure
                // message instead of a finish message.
                myHandler.sendEmptyMessage(DOWNLOAD_FAILURE);
            }
        }
    }

    // 下载完成后由handler来完成原生apk安装
    private final int DOWNLOAD_FINISH = 100;
    // 下载进度
    private final int DOWNLOAD_PROGRESS = 101;
    // 下载错误
    private final int DOWNLOAD_FAILURE = 102;
    /**
     * Kept so that onDestroy can dismiss the optional-update dialog.
     */
    private AlertDialog updateDialog;

    /**
     * Runs on the main looper, so the progress dialog and toasts are touched only on the UI
     * thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_FINISH: // 下载完成
                    progressDialog.setMessage("下载完成，请升级，安装...");
                    progressDialog.dismiss();// 关闭ProgressDialog
                    // 开始安装
                    // 安装MD5校验
                    String str = MD5.md5sum(apkPath);
                    Log.e("=============", "handleMessage:str值：==== " + str);
                    Log.e("=============", "handleMessage:str值：MD5匹配吗==== " + checkVersionUpdate.getMD5());
                    // An exact, case-sensitive match with the server's MD5 is required before
                    // installing. On a mismatch the file is left in place and only a toast is
                    // shown.
                    if (str.equals(checkVersionUpdate.getMD5())) {
                        installApk(apkPath, IndexActivity.this);
                        // For a forced update, the process is ended right after the installer is
                        // launched.
                        if (checkVersionUpdate.getIsNeetUpgrade().intValue() == 2) {
                            killApp();
                        }
                    } else
                        Toast.makeText(IndexActivity.this, "下载文件错误", Toast.LENGTH_SHORT).show();

                    break;
                case DOWNLOAD_PROGRESS: // 下载进度
                    progressDialog.setMessage("正在下载,请稍候...");
                    // A max of 100 matches the percent values that DownLoadThread computes.
                    progressDialog.setMax(100);
                    progressDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_FAILURE: // 下载失败
                    // On failure the dialog is closed and a long toast is shown. The partial file
                    // is not removed here.
                    progressDialog.dismiss();
                    Toast.makeText(IndexActivity.this, "下载文件失败...", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新apk的本地路径
     */
    private String apkPath;

    /**
     * 更新apk
     */
    private void UpdateApp() {
        // Has three outcomes. An existing file whose MD5 matches is installed at once. An existing
        // file that does not match is deleted and downloaded again. A missing file is simply
        // downloaded.
        showToastShortTime("正在下载最新版本--");
        downUrl = checkVersionUpdate.getUpgradeURL();

        try {
            // Builds the expected local path from the update directory and the URL's file name, so
            // a file from an earlier download can be found again.
            apkPath = ConfigAll.APP_UPDATE_PATH + FileUtil.getFileNameByPath(checkVersionUpdate.getUpgradeURL());
            if (FileUtil.isFileExist(apkPath)) {
                String apkMD5Str = MD5.md5sum(apkPath);
                if (apkMD5Str.equals(checkVersionUpdate.getMD5())) {
                    // MD5相同，文件已下载完毕，直接安装。
                    installApk(apkPath, this);
                    if (checkVersionUpdate.getIsNeetUpgrade().intValue() == 2) {
                        killApp();
                    }
                } else {
                    // 存储空间内存在系统更新文件，但是MD5不同
                    FileUtil.deleteFile(apkPath);
                    DownLoadThread downLoadThread = new DownLoadThread();
                    downLoadThread.start();
                    // A forced update makes the progress dialog impossible to cancel, so the user
                    // cannot leave it while the download runs.
                    if (checkVersionUpdate.getIsNeetUpgrade().intValue() == 2) {
                        progressDialog.setCancelable(false);
                    }
                    // 进度条对话框 显示
                    progressDialog.show();
                }
            } else {
                // 存储空间内不存在系统更新文件
                DownLoadThread downLoadThread = new DownLoadThread();
                downLoadThread.start();
                if (checkVersionUpdate.getIsNeetUpgrade().intValue() == 2) {
                    progressDialog.setCancelable(false);
                }
                // 进度条对话框 显示
                progressDialog.show();
            }
        } catch (Exception e) {
            // Any error, such as a bad URL, ends here with a long toast and no download.
            e.printStackTrace();
            Toast.makeText(this, "升级下载地址有误！！", Toast.LENGTH_LONG).show();
        }
    }

    // 安装应用的流程
    private void installApk(String path, Context context) {
        File apkfile = new File(path);
        if (!apkfile.exists()) {
            Toast.makeText(this, "安装文件不存在。。。", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    /* 退出事物 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is always consumed and sent to CloseAPP. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseAPP();
            flag = true;
        }
        return flag;
    }

    /* 短时间内按两次推出 */
    long mBeginTime = 0;
    long mEndTime = 0;

    public void CloseAPP() {
        // Exits when two presses come within 2000 ms. For example, a press at 10000 ms with
        // mBeginTime 0 differs by more than 2000, so it records 10000 and shows a toast; a press
        // at 11500 ms differs by 1500 and exits. The first press always shows the toast.
        mEndTime = System.currentTimeMillis();
        if (mEndTime - mBeginTime <= 2 * 1000) {
            killApp();
        } else {
            mBeginTime = mEndTime;
            Toast.makeText(this, "再按一次将退出" + getString(com.fentetro.sdk.R.string.app_name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets global config, broadcasts DESTROY, finishes the activities and closes the data center
     * before killing the process. Once the process is gone, no later cleanup step could run.
     */
    public void killApp() {
        mylog.e("-------------killApp---------");

        FlashActivity.msgPush = false;
        ConfigAll.reset();
        ConfigallStu.reset();

        sendBroadcast(new Intent(BroadCastNameManager.DESTROY));
        ActivityMgr.finishActivity();
        DataCenter.close("LoginActivity.killApp");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the location settings screen checks permissions again, and coming back
        // from the storage settings screen retries the update.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TO_SETTING_FOR_LOCATION: {
                /* 判断系统版本后再申请相关权限 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    showContacts();
                else initBDLocation();
                break;
            }

            case REQUEST_TO_SETTING_FOR_WRITE_SD: {
                /* 判断APP有无读写权限 */
                if (!PermissionUtil.getPermission(IndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_SD))
                    UpdateApp();
                break;
            }

            // Codes 11 and 12 go to the first OrderKeChengFragment in the list, and 10002 goes to
            // the HomeFragment.
            case 11:
            case 12:
                for (Fragment fr : fragmentArrayList) {
                    if (fr instanceof OrderKeChengFragment) {
                        fr.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
                break;
            case 10002:
                for (Fragment fr : fragmentArrayList) {
                    if (fr instanceof HomeFragment) {
                        fr.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
                break;
        }
    }

}
