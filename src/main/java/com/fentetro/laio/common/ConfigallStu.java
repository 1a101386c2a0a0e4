/*
 * Holds the app's process-wide session and settings state as public static fields that any class
 * reads and writes directly, with no locking. Other classes fill the user, status and share
 * fields, and reset or resetNotLocation puts most of them back to their declared defaults. The
 * device GUID is kept in Config.spHelper preferences as well as in memory, so getGUID can restore
 * it after a reset has nulled the field. Location fields start at the default coordinates and
 * district codes, and LocationUtil updates them.
 */
package com.fentetro.laio.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.MyCollCoachUUIDListData;
import com.fentetro.laio.data.db.CarModelData;
import com.fentetro.laio.data.db.CarTypeData;
import com.fentetro.laio.data.db.CityData;
import com.fentetro.laio.data.find.SetandGetDefaultCityInfo;
import com.fentetro.laio.data.find.ShareCodeAndInfo;
import com.fentetro.laio.data.find.ShareContentData;
import com.fentetro.laio.data.find.ShareIncomeInfo;
import com.fentetro.laio.data.index.TrainStatusData;
import com.fentetro.laio.data.me.StuAuthInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConfigallStu {
	public static boolean UpdataCarModel = false;
	public static BDLocation bdLocation;

	public static String SystemVersion = "";

	public static String SystemType = "android";

	//初始化系统生成的key
	public static String initKey = "YOUR_INIT_KEY";

	//应用程序屏幕宽度和高度
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * screenWidth and screenHeight start at the same 720x1280 values as the design size.
	 */
	public static int screenWidth = 720;
	public static int screenHeight = 1280;

	//GUID 应用程序生成的唯一识别号
	public static String GUID = null;
	// 登录成功广播
	public static boolean isBroadcastLogin = false;

	//刷新MyFragment
	public static boolean fragmentMyUpdata = false;
	//刷新地址界面
	public static boolean addrpopupwindowUpdata = false;
	//FragmentActivity传递的参数名
	public static String title = "title_param";

	//LoginType = 1 微信登录；LoginType = 2 手机号登录；LoginType = 3 本机登录
	public static int LoginType = 0;
	// ObjectType=1:是快速登录，直接使用上一次时的注册码Code进行授权
	// ObjectType=2:是手机号登录或本机号码登录两种情况，根据登录请求时的附加参数RequestKey使用微信授权
	public static int ObjectType = 0;

	/**
	 * 学员AccountKey
	 */
	public static String UserToken = "";

	/**
	 * 学员手机号码
	 */
	public static String Username = null;

	/**
	 * 帮-学员编号,学员登录时使用
	 */
	public static String MasterId = null;
	/**
	 * 帮-学员所在驾校编号,学员登录时使用
	 */
	public static String MasterJiaxiao = null;
	/**
	 * 帮-学员姓名,学员登录时使用
	 */
	public static String MasterName = null;
	/**
	 * 帮-学员简称,学员登录时使用
	 */
	public static String MasterShowName = null;

	/***
	 *Baidu访问的AK
	 */
	public static String BMapKey = "YOUR_BAIDU_MAP_AK";

	/* 定位获取的纬度数值 默认为：成都的数值 */
	public static double defaultLng = 104.06;
	/**
	 * LocationUtil falls back to these coordinates when no position arrives before its timeout.
	 */
	public static double defaultLat = 30.67;
	// 默认的定位为 成都市市辖区  定位到默认
	public static String DefaultProvinceDM = "510000";
	/**
	 * LocationUtil.parseLocation overwrites DefaultCityDM with each district code it finds, so
	 * after a successful lookup this may no longer hold 510100.
	 */
	public static String DefaultCityDM = "510100";
	public static String DefaultAreaDM = "510104";

	public static String  CityDM;

	/**
	 * A value of 1 means Lng and Lat hold a real position, and LocationUtil.location then parses
	 * them without querying a provider.
	 */
	public static int LocationStatus = 0;
	public static double Lng = 0.0;
	public static double Lat = 0.0;

	public static ShareContentData ShareContentData = null;

	//分享的账户信息
	public static ShareCodeAndInfo ShareCodeandInfo = new ShareCodeAndInfo();
	//分享的收益金额信息
	public static ShareIncomeInfo shareIncomeInfo ;


	public static SetandGetDefaultCityInfo setandGetDefaultCityInfo= new SetandGetDefaultCityInfo();
	public static SetandGetDefaultCityInfo setandGetDefaultDistrictInfo = new SetandGetDefaultCityInfo();

	//实名认证状态 4：未提交  3：已提交，2：已通过，1：未通过
	public static int  StatusRenZheng = 4;

	//邮箱认证状态 4：未提交  3：已提交，2：已通过，1：未通过
	public static int StatusEmail = 3;

	public static String StatusRenZhengName;

	public static String StatusEmailName;

	/**账户有关信息 */
	public static AccountStatusInfoData accountStatus;

	/**我的收藏的教练 */
	public static MyCollCoachUUIDListData myCollCoachUUIDList;

	/**最新的订单状态 */
	public static TrainStatusData trainStatusData;

	/**学员认证信息 */
	public static StuAuthInfoData stuAuthInfoData;

	public static CarTypeData CarTypeData;

	/**
	 * reset clears these lists in place rather than replacing them, so any code holding a
	 * reference sees them empty afterwards.
	 */
	public static List<CarTypeData> carTypeData = new ArrayList<>();
	public static List<CarModelData> carModelData = new ArrayList<>();

	//上一页面传递的类型：0为以前的逻辑操作，1时逻辑改为解析完成，点击返回按钮亦返回
	public static int OperateType = 0;

	public static List<CityData> data = new ArrayList<>();


	/**
	 * 用户邮箱地址
	 */
	public static String Email;

	/**
	 * 实名认证-用户身份证号码
	 */
	public static String IDCardNum;

	/**
	 *实名认证-用户姓名
	 */
	public static String Name;

	/**
	 *用来记录服务器是否开启 1 开启 0 未开启
	 */
	public static Integer AppExperiment = 0;

	/***
	 * 记录自动登录的用户
	 *手动输入 为0
	 *登录验证 为1
	 *标记发送登录验证 为2中
	 */
	public static  int AUTO_LOGIN = -1;

	/***
	 * 用来记录现在是否是接力赛分享的活动查看
	 */
	public static boolean isShareActivity = false;

	/***
	 * 划分简历的显示内容
	 * 在此划分两个界面：
	 * / 第一个是  showResume  = true 主要服务于webview看简历
	 *  / 第二个是  showResume  = false 主要服务于自定义的View视图看简历
	 */
	public static boolean showResume = true;

	//是否显示分享红点
	public static boolean shareredpoint = false;


	public static String getUsername() {
		return Username;
	}

	public static void setUsername(String username) {
		Username = username;
	}

	public static String getGUID(Context context ) {

		// Reads the stored ID first. Only when none is stored does it create a random UUID and
		// save it, so the value stays the same across launches and across reset, which only nulls
		// the in-memory copy.
		GUID = Config.spHelper.getString("GUID",
				null);
		if (GUID == null) {
			GUID = UUID.randomUUID().toString();
			Config.spHelper.putString("GUID",
					GUID);
			return GUID;
		} else {
			return GUID;
		}
	}

	public static void setGUID(String GUID,Context context) {
		// Writing preferences matters because getGUID always re-reads them. The next getGUID call
		// therefore returns this value.
		Config.spHelper.putString("GUID",
				GUID);
		ConfigallStu.GUID = GUID;
	}

	/**
	 * 清除数据，退出登录时使用
	 */
	public static void reset()
	{
		// UserToken, LoginType, ObjectType, AUTO_LOGIN, Lng, Lat and LocationStatus are left
		// untouched; only the fields listed here are cleared.
		SystemVersion = "";

		GUID = null;
		isBroadcastLogin = false;
		Username = null;
		MasterId = null;
		MasterJiaxiao = null;
		MasterName = null;
		MasterShowName = null;
		// Clearing CityDM is the only step that differs from resetNotLocation.
		CityDM = null;

		accountStatus = null;
		myCollCoachUUIDList = null;
		trainStatusData = null;
		stuAuthInfoData = null;
		ShareContentData = null;
		// Restores the declared defaults: 4 (not submitted) for identity and 3 (submitted) for
		// email.
		StatusRenZheng = 4;
		StatusEmail  =3;
		StatusRenZhengName = null;
		StatusEmailName = null;
		Email = null ;
		IDCardNum =null;
		Name = null;
		OperateType = 0;
		shareredpoint =false;
		carTypeData.clear();
		carModelData.clear();
	}
	/**
	 * 不包括定位定位信息清除数据
	 */
	public  static void resetNotLocation(){
		// Same steps as reset, except that CityDM stays set.
		SystemVersion = "";

		GUID = null;
		isBroadcastLogin = false;
		Username = null;
		MasterId = null;
		MasterJiaxiao = null;
		MasterName = null;
		MasterShowName = null;
		//保持定位的当前城市不变

		accountStatus = null;
		myCollCoachUUIDList = null;
		trainStatusData = null;
		stuAuthInfoData = null;
		ShareContentData = null;
		StatusRenZheng = 4;
		StatusEmail  =3;
		StatusRenZhengName = null;
		StatusEmailName = null;
		Email = null ;
		IDCardNum =null;
		Name = null;
		OperateType = 0;
		shareredpoint =false;
		carTypeData.clear();
		carModelData.clear();
	}

}
