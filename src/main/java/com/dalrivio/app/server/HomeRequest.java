/*
 * Sends POST requests for lesson lists, banners, upcoming lessons, the last-played lesson, lesson
 * details, comments, lesson types, banner clicks, version checks, playback progress and download
 * records. Each static method builds a RequestParams set and passes it, with an endpoint from
 * ServerUrlConfig, to the inherited sendServerAskByPost. The methods share only the inherited
 * isTest flag and the static ServerUrlConfig.token, and both are read fresh on every call. When
 * isTest is true, every method except lessonPackPlaying calls callBack.onSuccess at once with a
 * fixed JSON string and returns null without touching the network. Otherwise the token is always
 * put first, then the fields for that method, and the client from sendServerAskByPost is handed
 * back to the caller.
 */
package com.dalrivio.app.server;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Declares no fields or constructor of its own; from NetworkRequest it uses only isTest and
 * sendServerAskByPost, so all behaviour comes from the static methods below.
 */
public class HomeRequest extends NetworkRequest {

	/**
	 * 获取课程列表
	 * 
	 * @param currentPage
	 * @param type
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getLessonList(int currentPage, String type,
			Context context, ServerInterface.ServerAskCallBack callBack) {
		// The branch is picked on each call, so changing isTest at runtime affects the very next
		// request. The fixed JSON has ret_code 200, currentPage as a quoted string, hasNextPage
		// true and a list of lesson objects with id, name, pic, is_recommend, is_new and
		// user_count.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"currentPage\":\"1\",\"hasNextPage\":true,\"list\":[{\"id\":\"536\",\"name\":\"\\u516c\\u5f00\\u8bfe128\\u8bb2\\/\\u8001\\u5468\\/\\u5b66\\u4f1a\\u542c+\\u8bf4\\uff0c\\u804c\\u573a\\u65e0\\u96be\\u9898\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav_1479459760.jpg\",\"is_recommend\":\"1\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"534\",\"name\":\"\\u516c\\u5f00\\u8bfe127\\u8bb2\\/\\u6797\\u4e00\\u5e06\\/YY\\u90a3\\u4e9b\\u7f9e\\u7f9e\\u7684\\u6545\\u4e8b\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav534_1478845763.jpg\",\"is_recommend\":\"0\",\"is_new\":\"1\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"533\",\"name\":\"\\u516c\\u5f00\\u8bfe126\\u8bb2\\/\\u738b\\u5c0f\\u96e8\\/\\u4eb2\\u7231\\u7684\\u90a3\\u4e0d\\u662f\\u7231\\u60c5\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav533_1478671975.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"532\",\"name\":\"\\u516c\\u5f00\\u8bfe125\\u8bb2\\/\\u8d75\\u6674\\/\\u5982\\u4f55\\u5efa\\u7acb\\u4eb2\\u5bc6\\u5173\\u7cfb\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav532_1478500262.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"531\",\"name\":\"\\u516c\\u5f00\\u8bfe124\\u8bb2\\/Iris\\/\\u5b81\\u505ahigh woman,\\u4e0d\\u505aeasy girl\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav531_1478501319.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"530\",\"name\":\"\\u516c\\u5f00\\u8bfe123\\u8bb2\\/\\u5b59\\u60a6\\/\\u4f60\\u6240\\u77e5\\u9053\\u7684\\u5173\\u4e8e\\u5973\\u6027\\u804c\\u573a\\u5fc5\\u5b66\\u7684\\u5de5\\u4f5c\\u4e60\\u60ef\\u90fd\\u662f\\u9519\\u7684\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav530_1477814021.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"529\",\"name\":\"\\u516c\\u5f00\\u8bfe122\\u8bb2\\/\\u5c0f\\u9e7f\\/\\u5b66\\u4f1a\\u9e21\\u5c3e\\u9152-- \\u641e\\u5b9a\\u9ad8\\u5bcc\\u5e05\\u7684\\u9152\\u676f\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav529_1477541863.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"528\",\"name\":\"\\u516c\\u5f00\\u8bfe121\\u8bb2\\/\\u4f55\\u6728\\/\\u5982\\u4f55\\u4e8c\\u6b21\\u5438\\u5f15\\uff0c\\u70b9\\u71c3\\u611f\\u60c5\\u4e4b\\u706b\\uff1f\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav528_1477027492.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"527\",\"name\":\"\\u516c\\u5f00\\u8bfe120\\u8bb2\\/iris\\/\\u5173\\u4e8e\\u5e8a\\u54c1\\u4e0d\\u5f97\\u4e0d\\u8bf4\\u7684\\u90a3\\u4e9b\\u4e8b\\u513f\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav527_1476961705.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"},{\"id\":\"526\",\"name\":\"\\u516c\\u5f00\\u8bfe119\\u8bb2\\/\\u8001\\u5468\\/\\u804c\\u573a\\u5fc3\\u7406\\u5b66---\\u63ed\\u79d8\\u804c\\u573a\\u6c9f\\u901a\\u7684\\u5185\\u5728\\u6a21\\u5f0f\\uff1f\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav526_1476961901.jpg\",\"is_recommend\":\"0\",\"is_new\":\"0\",\"bottom_tag\":\"\",\"user_count\":\"0\"}]}");
			// By now onSuccess has already run on the calling thread, before this method returns.
			// A caller that keeps the returned client, for example to cancel it later, must check
			// for null.
			return null;
		} else {
			RequestParams params = new RequestParams();
			// The token is read from the static field when the parameters are built. It must be
			// set before the call, and a later change does not alter parameters already built.
			params.put("token", ServerUrlConfig.token);
			params.put("currentPage", currentPage);
			// TextUtils.isEmpty is true for both null and the empty string, so both leave the type
			// key out. For example, type null with currentPage 3 posts only token and currentPage.
			if (!TextUtils.isEmpty(type))
				params.put("type", type);
			// The client from the inherited helper is returned unchanged. Results reach callBack
			// through that helper, not through this method.
			return sendServerAskByPost(context, ServerUrlConfig.lessonList,
					params, callBack);
		}
	}

	/**
	 * 获取首页滚动条广告
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getBanners(Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// There is no paging here: the fixed JSON is one list of four entries, each with type, id
		// and pic, and the live request carries only the token.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"list\":[{\"type\":\"lesson_detail\",\"id\":\"123\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615426.jpg\"},{\"type\":\"lesson_detail\",\"id\":\"123\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615426.jpg\"},{\"type\":\"lesson_detail\",\"id\":\"123\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615426.jpg\"},{\"type\":\"lesson_detail\",\"id\":\"123\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615426.jpg\"}]}");
			return null;
		} else {
			
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			return sendServerAskByPost(context, ServerUrlConfig.getBanners,
					params, callBack);
		}
	}

	/**
	 * 获取即将上线
	 * 
	 * @param currentPage
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getPrevLessonList(int currentPage,
			Context context, ServerInterface.ServerAskCallBack callBack) {
		// In this fixed JSON currentPage is the number 1, while getLessonList's JSON quotes it as
		// a string. The entries carry status and status_text along with id, name and pic.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"currentPage\":1,\"hasNextPage\":true,\"list\":[{\"id\":\"123\",\"name\":\"三招教你\",\"recommend\":\"公开课118讲\",\"online_time\":\"张老师\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615375.jpg\",\"status\":\"prev\",\"status_text\":\"预告\"},{\"id\":\"123\",\"name\":\"三招教你\",\"recommend\":\"公开课118讲\",\"online_time\":\"张老师\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615375.jpg\",\"status\":\"prev\",\"status_text\":\"预告\"},{\"id\":\"123\",\"name\":\"三招教你\",\"recommend\":\"公开课118讲\",\"online_time\":\"张老师\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615375.jpg\",\"status\":\"prev\",\"status_text\":\"预告\"},{\"id\":\"123\",\"name\":\"三招教你\",\"recommend\":\"公开课118讲\",\"online_time\":\"张老师\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615375.jpg\",\"status\":\"prev\",\"status_text\":\"预告\"},{\"id\":\"123\",\"name\":\"三招教你\",\"recommend\":\"公开课118讲\",\"online_time\":\"张老师\",\"pic\":\"http://photocdn.sohu.com/20140116/Img393615375.jpg\",\"status\":\"prev\",\"status_text\":\"预告\"}]}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			// There is no type filter, unlike getLessonList. The int page is sent as its decimal
			// text, so 2 goes out as "2".
			params.put("currentPage", currentPage);
			return sendServerAskByPost(context,
					ServerUrlConfig.prevLessonList, params, callBack);
		}
	}

	/**
	 * 上次播放
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient getLastLesson(Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// The response is one object, not a list. It has type, id, pic, name and study_percent as
		// a number (20 in the fixed JSON).
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"type\":\"lesson\",\"id\":\"123\",\"pic\":\"http://file.cbda.cn/uploadfile/2015/0330/20150330041852447.jpg\",\"name\":\"三招教你搞定男人\",\"study_percent\":20}");
			return null;
		} else {
			// Only the token is posted, so the server decides which lesson counts as the last one.
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			return sendServerAskByPost(context, ServerUrlConfig.lastLesson,
					params, callBack);
		}
	}

	/**
	 * 课程详情
	 * 
	 * @param courseid
	 * @param context
	 * @param callBack
	 */
	public static AsyncHttpClient detailInfo(String courseid, Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// The fixed JSON nests everything under a lesson key. price is the number 2900 but
		// member_price is a quoted string. It also has is_owner, a teacher_info object and a
		// lesson_pack_list array whose entries carry price, retrench_price and lesson_count.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"lesson\":{\"name\":\"\\u516c\\u5f00\\u8bfe127\\u8bb2\\/\\u6797\\u4e00\\u5e06\\/YY\\u90a3\\u4e9b\\u7f9e\\u7f9e\\u7684\\u6545\\u4e8b\",\"order_name\":\"\",\"teacher_name\":\"\",\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_nav534_1478845763.jpg\",\"user_count\":\"0\",\"media_type\":\"audio\",\"media_url\":\"http:\\/\\/media.courses.example\\/lesson_c5m_voice_1479465458.mp3\",\"media_duration\":\"300\",\"intro\":\"\",\"price\":2900,\"teacher_info\":{\"name\":null,\"pic\":\"http:\\/\\/media.courses.example\\/Lesson_teacher_photo534_1478832109.jpg\",\"recommend\":\"\\u6797\\u4e00\\u5e06\\r\\n\\u56fd\\u5bb6\\u6ce8\\u518c\\u5fc3\\u7406\\u54a8\\u8be2\\u5e08\\uff0c\\u6e21\\u4ec1\\u5fc3\\u7406\\u54a8\\u8be2\\u8001\\u5e08\\uff0c\\u64c5\\u957f\\u4e24\\u6027\\u5173\\u7cfb\\uff0c\\u6027\\u5fc3\\u7406\\uff0c\\u60c5\\u611f\\u54a8\\u8be2\\u53ca\\u60c5\\u7eea\\u95ee\\u9898\\u7684\\u5904\\u7406 \\u8457\\u6709\\u6027\\u5fc3\\u7406\\u76f8\\u5173\\u6587\\u7ae0\\u300a\\u4e0d\\u8c08\\u6027\\uff0c\\u522b\\u505a\\u7231\\u300b\\u300a\\u4eca\\u591c\\u4f60\\u6562\\u53ea\\u8131\\u4e0d\\u505a\\u5417\\uff1f\\u300b\"},\"is_owner\":true,\"member_banner_pic\":\"http:\\/\\/web.courses.example\\/css\\/xueyuan\\/images\\/lesson_detail_memberbuy1.jpg\",\"member_price\":\"62900\",\"lesson_pack_list\":[{\"id\":134,\"name\":\"脱单套餐包\",\"pic\":\"http://.../x.jpg\",\"price\":23000,\"retrench_price\":4900,\"lesson_count\":23},{\"id\":134,\"name\":\"脱单套餐包\",\"pic\":\"http://.../x.jpg\",\"price\":23000,\"retrench_price\":4900,\"lesson_count\":23}]}}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			// courseid is posted under the key id, the same key commentList uses. No check is made
			// here for a null or empty id.
			params.put("id", courseid);
			return sendServerAskByPost(context,
					ServerUrlConfig.detailInfo, params, callBack);
		}
	}

	/**
	 * 评论
	 * 
	 * @param courseid
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient commentList(String courseid, Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// Each comment entry has user_name, user_pic, content and time. time is display text, not
		// a timestamp.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"list\":[{\"user_name\":\"闰土\",\"user_pic\":\"http://..../xx.jpg\",\"content\":\"我学到了很多东西....\",\"time\":\"10月22日\"},{\"user_name\":\"闰土\",\"user_pic\":\"http://..../xx.jpg\",\"content\":\"我学到了很多东西....\",\"time\":\"10月22日\"},{\"user_name\":\"闰土\",\"user_pic\":\"http://..../xx.jpg\",\"content\":\"我学到了很多东西....\",\"time\":\"10月22日\"}]}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			// No currentPage is posted, unlike the lesson list methods, so one call returns all
			// that this request asks for.
			params.put("id", courseid);
			return sendServerAskByPost(context,
					ServerUrlConfig.commentList, params, callBack);
		}
	}

	/**
	 * 获取课程类别
	 * 
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient lessonTypeList(Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// The fixed JSON is a list of id and name pairs, with both values as strings. The live
		// request sends only the token.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"list\":[{\"id\":\"1\",\"name\":\"1\"},{\"id\":\"1\",\"name\":\"1\"},{\"id\":\"1\",\"name\":\"1\"}]}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			return sendServerAskByPost(context,
					ServerUrlConfig.lessonTypeList, params, callBack);
		}
	}

	/**
	 * 广告图接口
	 * 
	 * @param id
	 * @param context
	 * @param callBack
	 */
	public static AsyncHttpClient clickBanners(String id, Context context,
			ServerInterface.ServerAskCallBack callBack) {
		// The response has only result, so a caller learns nothing more than whether the call
		// succeeded.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			// id is posted exactly as given; nothing here checks it against the ids from
			// getBanners.
			params.put("id", id);
			return sendServerAskByPost(context,
					ServerUrlConfig.clickBanners, params, callBack);
		}
	}

	/**
	 * 检查新版本
	 * 
	 * @param version
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient checkNewVersion(String version,
			Context context, ServerInterface.ServerAskCallBack callBack) {
		// The fixed JSON puts the details under result: newVersion as a number (1.1), name, desc
		// and app_link.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":{\"newVersion\":1.1,\"name\":\"app name\",\"desc\":\"app detail info\",\"app_link\":\"http://msoftdl.360.cn/mobile/shouji360/360safesis/360MobileSafe_7.5.0.1018.apk\"}}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			params.put("version", version);  //app当前版本号
			// system is always the literal android. version is posted as given, and no version
			// comparison happens in this method.
			params.put("system", "android");
			return sendServerAskByPost(context,
					ServerUrlConfig.checkNewVersion, params,
					callBack);
		}
	}
	
	/**
	 * 正在播放
	 * @param id 课程ID
	 * @param duration
	 * @param context
	 */
	public static AsyncHttpClient lessonPlaying(String id, long duration,Context context,
			ServerInterface.ServerAskCallBack callBack){
		// The fixed JSON returns result ok, the same shape as clickBanners and downloadRecord.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			params.put("id", id);
			// duration is a long, and the method does no unit conversion, so the server receives
			// whatever unit the caller measured in.
			params.put("duration", duration);
			return sendServerAskByPost(context,
					ServerUrlConfig.lessonPlaying, params, callBack);
		}
	}
	
	/**
	 * 正在播放
	 * @param lessonPackId 课程包ID
	 * @param lessonId
	 * @param duration
	 * @param context
	 */
	public static AsyncHttpClient lessonPackPlaying(String lessonPackId,String lessonId, long duration,Context context,
			ServerInterface.ServerAskCallBack callBack){
			// There is no isTest check here: this method always builds the parameters and posts,
			// even when the other methods would answer with fixed JSON.
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			params.put("id", lessonPackId);
			// The pack id goes out as id and the lesson inside it as lesson_id, so swapping the
			// two arguments sends both values under the wrong keys. duration is sent as in
			// lessonPlaying.
			params.put("lesson_id", lessonId);
			params.put("duration", duration);
			return sendServerAskByPost(context,
					ServerUrlConfig.lessonPackPlaying, params, callBack);
	}
	
	/**
	 * 下载记录
	 * @param id
	 * @param context
	 * @param callBack
	 * @return
	 */
	public static AsyncHttpClient downloadRecord(String id,Context context,
			ServerInterface.ServerAskCallBack callBack){
		// When isTest is set, the callback gets result ok at once and null comes back, as in the
		// other record-style calls.
		if (isTest) {
			callBack.onSuccess("{\"ret_code\":200,\"ret_msg\":\"\",\"result\":\"ok\"}");
			return null;
		} else {
			RequestParams params = new RequestParams();
			params.put("token", ServerUrlConfig.token);
			// Only token and id are posted. The id is sent as given, with no check for null or
			// empty values here.
			params.put("id", id);
			return sendServerAskByPost(context,
					ServerUrlConfig.downloadRecord, params, callBack);
		}
	}

}
