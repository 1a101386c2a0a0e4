/*
 * Defines the module codes that tell screens and features apart. Each code is an int constant, and
 * some also have a string form that writes the same code as "m=" followed by its hex literal.
 * Values mostly rise down the list but are neither strictly ordered nor contiguous, so a new code
 * has to be checked against every existing one.
 */
package com.fentetro.laio.common;

/**
 * 广播相关信息
 * 
 * */
public class DefinitionModule {

	/**
	 * 短信管理Activity模块
	 * */
	public static final int SMSCLASSACTIVITY=0x00001;//短信分类页面
	/**短信管理Activity_收件箱模块*/
	public static final String SMSCLASSACTIVITY1="m=0x0001";

	/**
	 * The int and string forms are separate constants. SMSCLASSACTIVITY is 0x00001, which equals
	 * 1, while its string reads m=0x0001. Changing one never changes the other.
	 */
	public static final int SMSTEACHERACTIVITY=0x0002;//我的短信，老师模块
		
	public static final int SMSCONTENTACTIVITY=0x0003;//短信内容页

	public static final int SMSCONTENTACTIVITY_JXTZ=0x0004;//短信类型页面_驾校通知

	public static final int SMSCONTENTACTIVITY_SYSTEM=0x0005;//短信类型页面_系统通知

	/**
	 * 产品申请模块
	 * */
	public static final int PRODUCTREGGUIDEACTIVITY=0x0006;//预约产品
	/**产品申请页面_预约产品*/
	public static final String PRODUCTREGGUIDEACTIVITY1="m=0x0006";
	/**
	 * The three product types continue the shared numbering after PRODUCTREGGUIDEACTIVITY's 6,
	 * taking 7, 8 and 9.
	 */
	public static final int PRODUCTREGGUIDEACTIVITY_PRO_TYPE_SINGLE=0x0007;//单产品
	public static final int PRODUCTREGGUIDEACTIVITY_PRO_TYPE_MULTI=0x0008;//多产品
	public static final int PRODUCTREGGUIDEACTIVITY_PRO_TYPE_TRY=0x0009;//体验产品
	
	/**
	 * 标题Activity模块
	 * */
	public static final int FINDTEACHERACTIVITY_SUBSCRIBE=0x000A;//预约页面
	/**标题Activity_首页_预约*/
	public static final String FINDTEACHERACTIVITY_SUBSCRIBE1="m=0x000A";
	public static final int FINDTEACHERACTIVITY_TRAINING=0x000B;//培训页面
	/**标题Activity_首页_培训*/
	public static final String FINDTEACHERACTIVITY_TRAINING1="m=0x000B";
	

	/**
	 * 理论训练模块
	 * */
	public static final int TEACHACTIVITY_THEORY=0x000C;//理论
	/**理论训练_理论*/
	public static final String TEACHACTIVITY_THEORY1="m=0x000C";
	/**
	 * 0x0013 (19) sits out of order here, between 0x000C (12) and 0x000D (13); 0x0012 below
	 * belongs to EXAMINFOLISTACTIVITY.
	 */
	public static final int TEACHACTIVITY_EXAMINATION=0x0013;//考试
	/**理论训练_考试*/
	public static final String TEACHACTIVITY_EXAMINATION1="m=0x0013";
	public static final int STATEQUERYACTIVITY=0x000D;//成绩状态查询

	/**
	 * 当前预约模块
	 * */
	public static final int TRAINSCHEDULEACTIVITY=0x000E;//当前预约

	/**
	 * 当前培训模块
	 * */
	public static final int TRAINCOURSEACTIVITY=0x000F;//当前培训

	/**
	 * 历史培训模块
	 * */
	public static final int TRAINRECORDACTIVITY=0x0010;//历史培训
	/**换毕业 功能界面**/
	public static final int REACHMARKACTIVITY = 0x0011;

	public static final int EXAMINFOLISTACTIVITY= 0x0012;

	public static final int EXAMAPPOINTACTIVITY= 0x0014;
        /**
         * 我的需求界面
         */
        public static final int DEMANDACTIVITY = 0x0017;

        public static final int  DEMANDLISTACTIVITY = 0x0018;

        /**
	 * 积分管理界面
	 */
	public static final int ACCOUNTMANAGERACTIVITY = 0x0021;

	/**
	 * 优惠券管理界面
	 */
	public static final int USECOUPONACTIVITY = 0x0022;

	/**
	 * 分享页面
	 */
	public static final int SHAREACTIVITY = 0x0024;
	/**
	 * Repeats SHAREACTIVITY's hex literal 0x0024 (decimal 36), so the two must be edited together.
	 */
	public static final String SHAREACTIVITY1 = "m=0x0024";

	/**
	 * 接力赛界面
	 */
	public static final int XUECHENOTICEACTIVITY = 0x0025;

	/**
	 * 关于我们页面
	 */
	public static final int ABOUTUSACTIVITY = 0x0027;

	/**
	 * 订单详情页面
	 */
	public static final int ORDERDETAIL= 0x0028;
	public static final String ORDERDETAIL1 = "m=0x0028";

	/**
	 * 教练产品页面
	 */
	public static final int TEACHERSPRODUCT= 0x0029;

	/**
	 * 分享收益页面
	 */
	public static final int SHAREINCOME = 0x002A;

	/**
	 * 活动
	 */
	public static final int ACTIVITIES = 0x002B;

	/**
	 * 免费体验课
	 */
	public static final int FREEEXPERIENCE = 0x002C;

	/**
	 * 保险
	 */
	public static final int INSURANCE = 0x002D;

	/**
	 * 攻略
	 */
	public static final int STRATEGY = 0x002E;

	/**
	 * 教练动态
	 */
	public static final int TRENDS= 0x0030;

	/**
	 * 课时报名
	 */
	public static final int APPLYCOMBO_SUBMIT = 0x0031;

	/**
	 * 免费体验课提交
	 */
	public static final int FREEEXPERIENCE_SUBMIT= 0x0032;

	/**
	 * 显示培训开始的通知信息
	 */
	public static final int SHOWTRAINSTARTNOTICEVIEW = 0x0033;
	/**
	 * Like every string form here, it must match the int's hex literal after m=.
	 */
	public static final String SHOWTRAINSTARTNOTICEVIEW1= "m=0x0033";
}
