/*
 * Collects the server endpoint URLs the app calls, all built by string concatenation from two base
 * addresses. serverUrl and contentUrl are read once from system properties with built-in defaults;
 * apiUrl appends the app path to serverUrl, and each endpoint appends its own path to apiUrl or
 * serverUrl.
 */
package com.nordezo.utils;

public class HttpUrlUnit {

	// 服务器与内容服务器的地址，可由系统属性 jjb.serverUrl、jjb.contentUrl 指定
	public static String serverUrl = System.getProperty("jjb.serverUrl", "http://203.0.113.1:8080/");

	public static String contentUrl = System.getProperty("jjb.contentUrl", "http://203.0.113.5:8080/");

	/**
	 * Computed when the class loads, from serverUrl's value at that moment; apiUrl is not a
	 * constant, so every final below is also evaluated then, in declaration order, and assigning
	 * serverUrl later changes none of them.
	 */
	public static String apiUrl = serverUrl + "childwatch/app/";

	/**
	 * Account endpoints follow: login, validation code, account check, password change and reset,
	 * profile edit and query, registration and agreement text.
	 */
	public static final String loginUrl = apiUrl + "member/login";

	public static final String validateCodeUrl = apiUrl + "member/getValidateCode";

	public static final String validateAccountUrl = apiUrl + "member/validateAccount";

	public static final String modifyPwdUrl = apiUrl + "member/modifyPwd";

	public static final String resetPwdUrl = apiUrl + "member/resetPwd";

	public static final String modifyMyInfoUrl = apiUrl + "member/modifyMyInfo";

	public static final String registerUrl = apiUrl + "member/register";

	public static final String getAgreeUrl = apiUrl + "member/getAgree";

	public static final String queryMyInfoUrl = apiUrl + "member/queryMyInfo";

	public static final String validateAccountAltUrl = apiUrl + "member/validateAccount";

	/**
	 * Sits at the API root, beside the child/queryHistoryTrack path further down.
	 */
	public static final String historyTrackQueryUrl = apiUrl + "queryHistoryTrack";

	/**
	 * Safe and danger areas each have list, edit and delete paths.
	 */
	public static final String safeAreaListUrl = apiUrl + "safearea/list";

	public static final String safeAreaDeleteUrl = apiUrl + "safearea/delete";

	public static final String safeAreaEditUrl = apiUrl + "safearea/edit";

	public static final String dangerAreaListUrl = apiUrl + "dangerarea/list";

	public static final String dangerAreaEditUrl = apiUrl + "dangerarea/edit";

	public static final String dangerAreaDeleteUrl = apiUrl + "dangerarea/delete";

	public static final String childListUrl = apiUrl + "child/list";

	public static final String childEditUrl = apiUrl + "child/edit";

	public static final String childDeleteUrl = apiUrl + "child/delete";

	/**
	 * Already carries a query string, so further parameters must be joined with & rather than ?.
	 */
	public static final String childViewUrl = apiUrl + "childManager?op=viewChild";

	public static final String childQueryRestUrl = apiUrl + "child/queryRest";

	public static final String childEditRestUrl = apiUrl + "child/editRest";

	public static final String childLocationUrl = apiUrl + "child/getChildLocation";

	public static final String childSendCmdUrl = apiUrl + "child/sendCmdToWatch";

	public static final String childChangeSimNoUrl = apiUrl + "child/changeSimNo";

	public static final String childQueryHistoryTrackUrl = apiUrl + "child/queryHistoryTrack";

	public static final String childQueryDeviceUrl = apiUrl + "child/queryDevice";

	/**
	 * Family member paths for list, delete, edit, top and changeAdmin.
	 */
	public static final String familyMemberListUrl = apiUrl + "familymember/list";

	public static final String familyMemberDeleteUrl = apiUrl + "familymember/delete";

	public static final String familyMemberEditUrl = apiUrl + "familymember/edit";

	public static final String familyMemberTopUrl = apiUrl + "familymember/top";

	public static final String familyMemberChangeAdminUrl = apiUrl + "familymember/changeAdmin";

	//修改密码
	public static final String modifyPwdAltUrl = apiUrl + "member/modifyPwd";

	//退出登录
	public static final String logoutUrl = apiUrl + "logout";

	//检查更新
	public static final String checkUpdateUrl = apiUrl + "checkUpdate";

	//运动数据统计
	public static final String childSportStatisUrl = apiUrl + "child/querySportStatis";

	//单天运动数据统计
	public static final String childSportDateUrl = apiUrl + "child/querySportDate";

	//月运动数据统计
	public static final String childMonthSportUrl = apiUrl + "child/queryMonthSport";

	public static final String childHistoryTrackAltUrl = apiUrl + "child/queryHistoryTrack";

	public static final String childPraiseUrl = apiUrl + "child/praise";

	/**
	 * Upload and the .jspx endpoints hang off serverUrl directly, outside the childwatch/app/
	 * prefix.
	 */
	public static final String imageUploadUrl = serverUrl + "childwatch/image/upload";

	public static final String recommendContentListUrl = serverUrl + "getRecommendContentList.jspx";

	/**
	 * These three end in user_id=, so the caller appends the id value directly.
	 */
	public static final String favoritesListUrl = serverUrl + "getFavoritesList.jspx?user_id=";

	public static final String saveFavoritesUrl = serverUrl + "saveFavorites.jspx?user_id=";

	public static final String deleteFavoritesUrl = serverUrl + "deleteFavorites.jspx?user_id=";

	public static final String productListUrl = serverUrl + "getProductList.jspx";


}
