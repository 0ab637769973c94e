/*
 * Builds and sends every request this client makes to one remote endpoint, one public method per
 * server operation. Each method creates a BaseAsyncTask bound to the caller's callback and
 * activity. It then takes the shared parameters from getBaseData, adds a beanName and methodName
 * that pick the server handler plus its own fields, wraps them in a RequestConfig from
 * getBaseConfig, sets the class the reply is read into, and calls execute. No method returns a
 * result; replies reach the ProcotolCallBack, which can tell them apart by the request code string
 * given to getBaseConfig. Nothing is kept between calls: the shared instance has no fields, and
 * every call builds its own task, map and config.
 */
package com.bratelor.process.bill;

import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.finals.AppConfig;
import com.bratelor.process.finals.RequestCodeSet;
import com.bratelor.process.model.AboutModel;
import com.bratelor.process.model.BannerModel;
import com.bratelor.process.model.CommentModel;
import com.bratelor.process.model.ContactModel;
import com.bratelor.process.model.DecorationInfoModel;
import com.bratelor.process.model.Group1stModel;
import com.bratelor.process.model.GroupDetailsModel;
import com.bratelor.process.model.GroupInfoModel;
import com.bratelor.process.model.GroupTypeModel;
import com.bratelor.process.model.InviteMessageListModel;
import com.bratelor.process.model.ListNullModel;
import com.bratelor.process.model.MaterialGroupModel;
import com.bratelor.process.model.MaterialListModel;
import com.bratelor.process.model.MemberModel;
import com.bratelor.process.model.MessageModel;
import com.bratelor.process.model.OrderModel;
import com.bratelor.process.model.OtherInfoModel;
import com.bratelor.process.model.PayModel;
import com.bratelor.process.model.PostInfoModel;
import com.bratelor.process.model.PostModel;
import com.bratelor.process.model.ShopkeeperModel;
import com.bratelor.process.model.TempletInfoModel;
import com.bratelor.process.model.TransactionRecordModel;
import com.bratelor.process.model.UnReadMessageModel;
import com.bratelor.process.model.UserModel;
import com.bratelor.process.net.BaseAsyncTask;
import com.bratelor.process.net.ProcotolCallBack;
import com.bratelor.process.net.RequestConfig;
import com.bratelor.process.utils.DriveInfoUtil;
import com.bratelor.process.utils.MyLogUtil;
import com.bratelor.process.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolBill implements AppConfig, RequestCodeSet {

	/**
	 * Holds the single instance returned by getInstance. It is set on the first call and is never
	 * cleared or replaced, so every caller in the process shares the same object.
	 */
	private static ProtocolBill protocolBill;

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call. The class keeps no per-request state, so sharing one object is enough; what differs
	 * between requests comes only from the arguments passed to each request method.
	 */
	public static ProtocolBill getInstance() {
		if (protocolBill == null) {
			protocolBill = new ProtocolBill();
		}
		return protocolBill;
	}

	/**
	 * Builds the transport settings every request shares: the caller's request code, the POST
	 * method and the endpoint address. The request code is what later lets the callback know which
	 * reply it got. A new config is made per call, so the model class, data or files set on it by
	 * one method never leak into another request.
	 */
	private RequestConfig getBaseConfig(String requestcode) {
		RequestConfig config = new RequestConfig();
		config.setRequestCode(requestcode);
		config.setMethod("post");
		// The address is read from the process.server.url system property each time a config is
		// built, and the built-in default is used when the property is unset. Setting the property
		// while running redirects every request built after that point; requests already built
		// keep the old address.
		config.setWebAddress(System.getProperty("process.server.url", "https://www.server.example/server/servlet/ACSClientHttp"));
		return config;
	}

	/**
	 * Returns a new map of the parameters every request carries, and callers add their own keys to
	 * it. HashMap.put replaces an existing key, so a method that passes page overrides the default
	 * here. For example, getHomeTopicList with page 3 sends page=3, while pagesize stays 10
	 * because no method in this class sets pagesize.
	 */
	private Map<String, String> getBaseData() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("imei", "0000000");
		data.put("appcode", "YGZX");
		data.put("devicetype", "android");
		// The version is looked up through SPUtil under key_version each time a request is built,
		// so a value stored later is sent with the next request without any restart or cache reset
		// here.
		data.put("version", SPUtil.getString("key_version"));
		// This request_code is a fixed form field sent to the server. It is separate from the
		// per-method request code set on the RequestConfig, which is the one used to tell replies
		// apart.
		data.put("request_code", "1");
		// These paging defaults go out with every request, including ones that have nothing to
		// page such as login or getAbout. The server therefore always receives page=1 and
		// pagesize=10 unless the method overwrites page.
		data.put("page", "1");
		data.put("pagesize", "10");
		return data;
	}

	/**
	 * Sends the mobile number and password to the userLogin handler and has the reply read as a
	 * UserModel. Only the mobile number is logged, never the password. Like every request method
	 * here, it returns at once; the outcome arrives later through protocol.
	 */
	public void login(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String mobile, String pswd) {
		MyLogUtil.e("登录", "mobile:" + mobile);
		// The task is bound to the callback and activity before any parameters exist. It only
		// receives them when execute is called with the finished config at the end of the method.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		// beanName and methodName together pick the server handler. Both must be set on every
		// request, because getBaseData supplies neither key.
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "userLogin");
		data.put("mobile", mobile);
		data.put("userpswd", pswd);
		RequestConfig config = getBaseConfig("rq_login");

		config.setCls(UserModel.class);
		config.setData(data);

		// execute must come last, because this is where the config is handed to the task. A model
		// class, data map or file map set after this line would not be part of this request.
		task.execute(config);

	}

	/**
	 * Same shape as login but calls userRegister, and also sends the device ID from DriveInfoUtil
	 * under devicetoken. The password is not logged here either.
	 */
	public void register(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String mobile, String pswd) {
		MyLogUtil.e("注册", "mobile:" + mobile);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "userRegister");
		data.put("mobile", mobile);
		data.put("userpswd", pswd);
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		RequestConfig config = getBaseConfig("rq_regist");

		// A successful registration reply is read as UserModel, the same type login uses, so
		// callers can handle both replies with the same code path.
		config.setCls(UserModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends the same mobile, userpswd and devicetoken fields as register but to the forgetPSWD
	 * handler, with pswd going out as userpswd. The reply type is Object rather than a model
	 * class, which is what all the action-only calls in this class use.
	 */
	public void forgetPswd(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String mobile, String pswd) {
		MyLogUtil.e("忘记密码", "mobile:" + mobile);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "forgetPSWD");
		data.put("mobile", mobile);
		data.put("userpswd", pswd);
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		RequestConfig config = getBaseConfig("rq_forget_pswd");
		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Asks the sendMobileVerificationCode handler for a code for mobile. requesttype is passed
	 * through as given; nothing here checks or restricts its value.
	 */
	public void getVerificationCode(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String mobile, String requesttype) {
		MyLogUtil.e("获取验证码", "mobile:" + mobile + ";requesttype:" + requesttype);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "sendMobileVerificationCode");
		data.put("mobile", mobile);
		data.put("requesttype", requesttype);
		RequestConfig config = getBaseConfig("rq_getcode");
		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Fetches one user's record by userid and reads it as UserModel, the same type returned by
	 * login and register.
	 */
	public void getUserInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取用户信息", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "getUserInfo");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_userinfo");

		config.setCls(UserModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends nothing beyond the base parameters and the handler names; no user ID is involved. The
	 * reply class is set through setElement rather than setCls.
	 */
	public void getAbout(ProcotolCallBack protocol, BaseProtocolActivity activty) {
		MyLogUtil.e("关于", "");
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiuabouthttpservice");
		data.put("methodName", "getAboutMessage");
		RequestConfig config = getBaseConfig("rq_get_about");

		config.setElement(AboutModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Uploads a new avatar. userid goes into the form data, while the headimg value is placed in a
	 * separate files map, so it travels in the config's file map instead of the data map. The
	 * reply is read as UserModel.
	 */
	public void updataHeadimg(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String headimg) {
		MyLogUtil.e("修改用户头像", "userid:" + userid + ";headimg:" + headimg);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "editHeadImg");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_updata_headimg");

		config.setCls(UserModel.class);
		// A new single-entry map is built per call, and its key headimg is the name the image is
		// sent under.
		Map<String, String> file = new HashMap<String, String>();
		file.put("headimg", headimg);
		config.setFiles(file);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends the new user name for userid to the modifyUserName handler; the reply is read as
	 * Object, so the caller gets no updated user model back.
	 */
	public void modifyUserName(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String username) {
		MyLogUtil.e("修改用户名", "userid:" + userid + ";username:" + username);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "modifyUserName");
		data.put("userid", userid);
		data.put("username", username);
		RequestConfig config = getBaseConfig("rq_modify_username");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Follows the same pattern as modifyUserName, sending signature to modifySignature with an
	 * Object reply.
	 */
	public void modifySignature(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String signature) {
		MyLogUtil.e("修改签名", "userid:" + userid + ";signature:" + signature);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "modifySignature");
		data.put("userid", userid);
		data.put("signature", signature);
		RequestConfig config = getBaseConfig("rq_modify_signature");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends the current and new passwords to modifyPSWD. olduserpswd carries the current password,
	 * and the new one is written under both userpswd and userpswd1, so the server always receives
	 * two identical values for those keys. Only userid is logged.
	 */
	public void changePswd(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String olduserpswd, String userpswd) {
		MyLogUtil.e("修改密码", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "appuserinfohttpservice");
		data.put("methodName", "modifyPSWD");
		data.put("userid", userid);
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd);
		data.put("olduserpswd", olduserpswd);
		RequestConfig config = getBaseConfig("rq_change_pswd");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Fetches the user's messages with no page argument, so the default page=1 from getBaseData is
	 * always sent. getMyMessageRead is the paged variant and reads the same MessageModel element
	 * type.
	 */
	public void getMyMessage(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取我的消息", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "getMyMessage");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_mymessage");

		config.setElement(MessageModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Paged message fetch. The int page becomes a string through page + "" and replaces the
	 * default, so page 2 sends "2" with pagesize 10. A zero or negative page is sent as is;
	 * nothing here checks the range.
	 */
	public void getMyMessageRead(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, int page) {
		MyLogUtil.e("获取我的消息分页", "userid:" + userid + ";page:" + page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "getMyMessageRead");
		data.put("userid", userid);
		data.put("page", page + "");
		RequestConfig config = getBaseConfig("rq_get_mymessage_read");

		config.setElement(MessageModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Collected topics are paged the same way and read with PostModel as the element type, the
	 * same one getHomeTopicList and listGroup use.
	 */
	public void getMyCollectTopicList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, int page) {
		MyLogUtil.e("获取我的收藏", "userid:" + userid + ";page:" + page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "getMyCollectTopicList");
		data.put("userid", userid);
		data.put("page", page + "");
		RequestConfig config = getBaseConfig("rq_get_my_collect");

		config.setElement(PostModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Deletes one message, identified by messageid, for userid. The reply is read as Object.
	 */
	public void delMessage(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String messageid) {
		MyLogUtil.e("删除我的消息", "userid:" + userid + ";messageid:" + messageid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "delMyMessage");
		data.put("userid", userid);
		data.put("messageid", messageid);
		RequestConfig config = getBaseConfig("rq_del_mymessage");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends only userid to clearMyMessage. Unlike delMessage there is no message id among the
	 * parameters.
	 */
	public void clearMyMessage(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("清空我的消息", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "clearMyMessage");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_clear_mymessage");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Likes an item whose kind is chosen by type. "4" and "3" send the id under detailid to the
	 * check and templet handlers, "2" sends it as topicid to the topic handler, and any other
	 * value, null included, goes to the home topic handler as hometopicid. For example, type "3"
	 * with hometopicid "57" sends templetDetailPraise on zhuangxiutemplethttpservice with
	 * detailid=57.
	 */
	public void praise(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String hometopicid, String commentid, String type) {
		MyLogUtil.e("点赞", "userid:" + userid + ";hometopicid:" + hometopicid
				+ ";commentid:" + commentid + ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		// The constant is written first, so a null type does not throw and simply ends in the
		// final else branch.
		if("4".equals(type)){
			data.put("beanName", "zhuangxiucheckhttpservice");
			data.put("methodName", "checkDetailPraise");
			data.put("detailid", hometopicid);
		}else if("3".equals(type)){
			data.put("beanName", "zhuangxiutemplethttpservice");
			data.put("methodName", "templetDetailPraise");
			data.put("detailid", hometopicid);
		}else if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "topicPraise");
			data.put("topicid", hometopicid);
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "homeTopicPraise");
			data.put("hometopicid", hometopicid);
		}
		// userid and commentid are added for every type. commentid may be null, in which case
		// HashMap stores the key with a null value.
		data.put("userid", userid);
		data.put("commentid", commentid);
		RequestConfig config = getBaseConfig("rq_praise");
		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Mirrors praise with the same four-way split and id keys but calls the CancelPraise handlers.
	 * When a type is added to praise, it must be added here as well, or cancelling it would fall
	 * into the else branch and go to the home topic handler.
	 */
	public void cancelpraise(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String hometopicid, String commentid, String type) {
		MyLogUtil.e("取消点赞", "userid:" + userid + ";hometopicid:"
				+ hometopicid + ";commentid:" + commentid + ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		if("4".equals(type)){
			data.put("beanName", "zhuangxiucheckhttpservice");
			data.put("methodName", "checkDetailCancelPraise");
			data.put("detailid", hometopicid);
		}else if("3".equals(type)){
			data.put("beanName", "zhuangxiutemplethttpservice");
			data.put("methodName", "templetDetailCancelPraise");
			data.put("detailid", hometopicid);
		}else if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "topicCancelPraise");
			data.put("topicid", hometopicid);
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "homeTopicCancelPraise");
			data.put("hometopicid", hometopicid);
		}
		data.put("userid", userid);
		data.put("commentid", commentid);
		RequestConfig config = getBaseConfig("rq_cancel_praise");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Collecting supports only two kinds. "2" goes to the topic handler with topicid, and every
	 * other value, including "3" and "4" which praise and comment route separately, goes to the
	 * home topic handler with hometopicid.
	 */
	public void collect(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String hometopicid, String type) {
		MyLogUtil.e("收藏", "userid:" + userid + ";hometopicid:" + hometopicid
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "topicCollect");
			data.put("topicid", hometopicid);
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "homeTopicCollect");
			data.put("hometopicid", hometopicid);
		}
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_collect");
		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Undoes collect with the same two-way split. The type passed must match the one used when
	 * collecting, because the two branches call different handlers and send the id under different
	 * keys.
	 */
	public void cancelcollect(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String hometopicid, String type) {
		MyLogUtil.e("取消收藏", "userid:" + userid + ";hometopicid:" + hometopicid
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "topicCancelCollect");
			data.put("topicid", hometopicid);
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "homeTopicCancelCollect");
			data.put("hometopicid", hometopicid);
		}
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_cancel_collect");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Posts a comment using the same type dispatch and id keys as praise, adding commentid and
	 * content for every type. The reply is read as CommentModel rather than Object, so the caller
	 * gets a typed comment back instead of a bare result.
	 */
	public void comment(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String hometopicid, String commentid, String content,
			String type) {
		MyLogUtil.e("评论", "userid:" + userid + ";hometopicid:" + hometopicid
				+ ";commentid:" + commentid + ";content:" + content + ";type:"
				+ type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		if("4".equals(type)){
			data.put("beanName", "zhuangxiucheckhttpservice");
			data.put("methodName", "checkDetailComment");
			data.put("detailid", hometopicid);
		}else if("3".equals(type)){
			data.put("beanName", "zhuangxiutemplethttpservice");
			data.put("methodName", "templetDetailComment");
			data.put("detailid", hometopicid);
		}else if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "topicComment");
			data.put("topicid", hometopicid);
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "homeTopicComment");
			data.put("hometopicid", hometopicid);
		}
		data.put("userid", userid);
		data.put("commentid", commentid);
		data.put("content", content);
		RequestConfig config = getBaseConfig("rq_comment");
		config.setCls(CommentModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Picks the handler by the same type values as comment but sends no item id at all. Only
	 * userid and commentid go with the request, so the comment ID alone names what is deleted.
	 */
	public void deletecomment(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String commentid, String type) {
		MyLogUtil.e("删除评论", "userid:" + userid + ";commentid:" + commentid
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		if("4".equals(type)){
			data.put("beanName", "zhuangxiucheckhttpservice");
			data.put("methodName", "delCheckDetailComment");
		}else if("3".equals(type)){
			data.put("beanName", "zhuangxiutemplethttpservice");
			data.put("methodName", "deltempletDetailComment");
		}else if("2".equals(type)){
			data.put("beanName", "zhuangxiutopichttpservice");
			data.put("methodName", "delTopicComment");
		}else
		{
			data.put("beanName", "zhuangxiuhomehttpservice");
			data.put("methodName", "delHomeTopicComment");
		}
		data.put("userid", userid);
		data.put("commentid", commentid);
		RequestConfig config = getBaseConfig("rq_delete_comment");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Requests banner entries for userid and reads them with BannerModel as the element type.
	 */
	public void getBanner(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取banner", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiuhomehttpservice");
		data.put("methodName", "getBanner");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_banner");

		config.setElement(BannerModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads the reply as a single Group1stModel. getGroup reads into the same type but calls a
	 * different handler.
	 */
	public void getHomeList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("v1.2首页列表（装修群组+固定模块）", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiuhomehttpservice");
		data.put("methodName", "getHomeList");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_home_list");
		config.setCls(Group1stModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * search and type are sent as given, and a null value is stored as a null entry since HashMap
	 * allows it. page replaces the default page=1.
	 */
	public void getHomeTopicList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String search, int page, String type) {
		MyLogUtil.e("首页帖子列表", "userid:" + userid + ";search:" + search
				+ ";page:" + page + ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiuhomehttpservice");
		data.put("methodName", "getHomeTopicList");
		data.put("userid", userid);
		data.put("search", search);
		data.put("page", page + "");
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_get_homeTopiclist");

		config.setElement(PostModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Goes through the general handler and forwards type along with topicid. The handler is not
	 * chosen here by type, as it is in praise and comment.
	 */
	public void getHomeTopicInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String topicid, String type) {
		MyLogUtil.e("获取帖子详情", "userid:" + userid + ";topicid:" + topicid
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugeneralhttpservice");
		data.put("methodName", "getTopicInfo");
		data.put("topicid", topicid);
		data.put("userid", userid);
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_get_homeTopic_info");

		config.setCls(PostInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Looks up another user, otherid, on behalf of userid. Both IDs are sent, and the reply is
	 * read as OtherInfoModel.
	 */
	public void getOtherInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String otherid) {
		MyLogUtil.e("获取ta的信息", "userid:" + userid + ";otherid:" + otherid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiuhomehttpservice");
		data.put("methodName", "getOtherInfo");
		data.put("userid", userid);
		data.put("otherid", otherid);
		RequestConfig config = getBaseConfig("rq_get_other_info");

		config.setCls(OtherInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Comment lists also use the general handler with type forwarded. The reply is read with
	 * CommentModel as the element type, the same class comment uses for its reply.
	 */
	public void getCommentList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String topicid, int page, String type) {
		MyLogUtil.e("获取评论列表", "userid:" + userid + ";topicid:" + topicid
				+ ";page:" + page + ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugeneralhttpservice");
		data.put("methodName", "getCommentList");
		data.put("topicid", topicid);
		data.put("userid", userid);
		data.put("page", page + "");
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_get_comment_list");

		config.setElement(CommentModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Asks the message handler for unread counts and reads the reply as a single
	 * UnReadMessageModel.
	 */
	public void getHomeMessage(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取未读消息", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "getHomeMessage");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_home_message");

		config.setCls(UnReadMessageModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Recent invites come from the message handler and are read with setCls. The full invite list
	 * in getInviteMessageList comes from the group handler, is paged and is read with setElement.
	 * Both use InviteMessageListModel.
	 */
	public void getRecentInviteMessage(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取最近邀请消息", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiumessagehttpservice");
		data.put("methodName", "getRecentInviteMessage");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_getInviteMessage");

		config.setCls(InviteMessageListModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * page replaces the default in the base map, so the first page is requested with 1, not 0.
	 */
	public void getInviteMessageList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, int page) {
		MyLogUtil.e("获取新邀请消息列表", "userid:" + userid + ";page:" + page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getInviteMessageList");
		data.put("userid", userid);
		data.put("page", page + "");
		RequestConfig config = getBaseConfig("rq_getInviteMessageList");

		config.setElement(InviteMessageListModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * The three invite actions from here on send the same fields, userid and inviteid, and differ
	 * only in handler method and request code. Callbacks that match on these codes must use the
	 * strings exactly as written, including their spelling.
	 */
	public void agreeInvite(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String inviteid) {
		MyLogUtil.e("接受邀请", "userid:" + userid + ";inviteid:" + inviteid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "agreeInviteMessage");
		data.put("userid", userid);
		data.put("inviteid", inviteid);
		RequestConfig config = getBaseConfig("rq_agree_nvitet");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Rejects the invite through refuseInviteMessage; the reply is read as Object, as in
	 * agreeInvite.
	 */
	public void refuseInvite(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String inviteid) {
		MyLogUtil.e("拒绝邀请", "userid:" + userid + ";inviteid:" + inviteid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "refuseInviteMessage");
		data.put("userid", userid);
		data.put("inviteid", inviteid);
		RequestConfig config = getBaseConfig("rq_refuse_nvitet");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Removes the invite through delInviteMessage with the same two IDs as the accept and refuse
	 * calls.
	 */
	public void deleteInvite(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String inviteid) {
		MyLogUtil.e("删除邀请", "userid:" + userid + ";inviteid:" + inviteid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "delInviteMessage");
		data.put("userid", userid);
		data.put("inviteid", inviteid);
		RequestConfig config = getBaseConfig("rq_delete_nvitet");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Grants permission to memberid in groupid through agreeTakePic. refuseTakePic below sends
	 * identical fields to the opposite handler, so the two differ only in methodName and request
	 * code.
	 */
	public void agreeTakePic(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String memberid) {
		MyLogUtil.e("允许拍照", "userid:" + userid + ";groupid:" + groupid
				+ ";memberid:" + memberid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "agreeTakePic");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("memberid", memberid);
		RequestConfig config = getBaseConfig("rq_agree_take_pic");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Withdraws the permission that agreeTakePic grants, using the same three IDs.
	 */
	public void refuseTakePic(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String memberid) {
		MyLogUtil.e("禁止拍照", "userid:" + userid + ";groupid:" + groupid
				+ ";memberid:" + memberid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "refuseTakePic");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("memberid", memberid);
		RequestConfig config = getBaseConfig("rq_refuse_take_pic");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * mobiles is sent as a single string. Nothing here splits, trims or validates it, so any list
	 * format the server expects has to be applied by the caller.
	 */
	public void inviteMember(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String mobiles) {
		MyLogUtil.e("邀请成员", "userid:" + userid + ";groupid:" + groupid
				+ ";mobiles:" + mobiles);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "inviteMember");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("mobiles", mobiles);
		RequestConfig config = getBaseConfig("rq_invite_member");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Unlike the other group actions, which read their replies as Object, member deletion reads
	 * its reply with MemberModel as the element type.
	 */
	public void deleteMember(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String memberid) {
		MyLogUtil.e("删除成员", "userid:" + userid + ";groupid:" + groupid
				+ ";memberid:" + memberid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "delMember");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("memberid", memberid);
		RequestConfig config = getBaseConfig("rq_delete_member");

		config.setElement(MemberModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends the new groupname for groupid; the reply is read as Object.
	 */
	public void modifyGroupName(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String groupname) {
		MyLogUtil.e("修改组名", "userid:" + userid + ";groupid:" + groupid
				+ ";groupname:" + groupname);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "modifyGroupName");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("groupname", groupname);
		RequestConfig config = getBaseConfig("rq_modifyGroupName");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends userid and groupid to exitGroup with an Object reply; no other field is needed.
	 */
	public void exitGroup(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("退出装修组", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "exitGroup");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_exit_group");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Although it is paged, this call reads its reply with setCls as a single DecorationInfoModel
	 * rather than through setElement as the other paged lists do.
	 */
	public void getDecorationTopicList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid,int page) {
		MyLogUtil.e("装修首页帖子列表", "userid:" + userid + ";groupid:" + groupid+";page:"+page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "getTopicList");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("page", page+"");
		RequestConfig config = getBaseConfig("rq_get_topic_list");

		config.setCls(DecorationInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Calls getTopicListOfNull with no page argument, so the default page=1 goes out, and reads
	 * the reply as a ListNullModel.
	 */
	public void getTopicListOfNull(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("马甲", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "getTopicListOfNull");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_topic_list_null");

		config.setCls(ListNullModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Switches userid to groupid through changeGroup; the reply is read as Object.
	 */
	public void changeGroup(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("修改所在装修组", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "changeGroup");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_change_group");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Fetched from the topic handler, not the group handler, and read as Group1stModel, the same
	 * type as getHomeList.
	 */
	public void getGroup(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("获取装修组", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "getGroup");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_group");

		config.setCls(Group1stModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads the full group detail as a single GroupDetailsModel.
	 */
	public void getGroupInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("装修组详情", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getGroupInfo");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_group_info");

		config.setCls(GroupDetailsModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Template information for a group, read as TempletInfoModel under the request code
	 * rq_get_TempletInfo.
	 */
	public void getGroupTempletInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("装修——获取装修组模版信息", "userid:" + userid + ";groupid:"
				+ groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getGroupTempletInfo");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_TempletInfo");

		config.setCls(TempletInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Calls getGroupCheckInfo but uses the same request code and TempletInfoModel as
	 * getGroupTempletInfo. A callback that switches on the request code receives both replies
	 * under one code, so it has to track which of the two calls it made.
	 */
	public void getGroupCheckInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("装修——获取装修组验收信息", "userid:" + userid + ";groupid:"
				+ groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getGroupCheckInfo");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_TempletInfo");

		config.setCls(TempletInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads recent contacts for the group with ContactModel as the element type; no page is
	 * passed.
	 */
	public void getRecentMemberList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("最近联系人列表", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getRecentMemberList");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_getRecentMemberList");

		config.setElement(ContactModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Publishes a topic. All the text fields go into the data map, and each entry of url becomes a
	 * file entry keyed headimg followed by its index. The whole url list is written to the log.
	 */
	public void releaseTopic(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String stepid, String detailid, String descr,
			String address, String longitude, String latitude, String type,
			List<String> url) {
		MyLogUtil.e("发布帖子", "userid:" + userid + ";stepid:" + stepid
				+ ";detailid:" + detailid + ";descr:" + descr + ";address:"
				+ address + ";longitude:" + longitude + ";latitude:" + latitude
				+ ";type:" + type + ";url:" + url);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "releaseTopic");
		data.put("userid", userid);
		data.put("stepid", stepid);
		data.put("detailid", detailid);
		data.put("descr", descr);
		data.put("address", address);
		data.put("longitude", longitude);
		data.put("latitude", latitude);
		data.put("type", type);
		Map<String, String> file = new HashMap<String, String>();
		// For url ["a.jpg", "b.jpg"] the files map gets headimg0=a.jpg and headimg1=b.jpg. An
		// empty list attaches no files, and a null list throws here before the task is started.
		for (int i = 0; i < url.size(); i++) {
			file.put("headimg" + i, url.get(i));
		}
		RequestConfig config = getBaseConfig("rq_release_topic_");

		config.setCls(Object.class);
		config.setData(data);
		config.setFiles(file);

		task.execute(config);

	}

	/**
	 * Deletes a topic by topicid for userid; the reply is read as Object.
	 */
	public void deleteTopic(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String topicid) {
		MyLogUtil.e("帖子删除", "userid:" + userid + ";topicid:" + topicid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "delTopic");
		data.put("userid", userid);
		data.put("topicid", topicid);
		RequestConfig config = getBaseConfig("rq_delete_topic_");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends point, type and pointer to addMark as given; adopt below calls the same handler method
	 * with a fixed type.
	 */
	public void addMark(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String topicid, String point,
			String type, String pointer) {
		MyLogUtil.e("评分、通过操作", "userid:" + userid + ";groupid:" + groupid
				+ ";topicid:" + topicid + ";point:" + point + ";type:" + type
				+ ";pointer:" + pointer);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "addMark");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("topicid", topicid);
		data.put("point", point);
		data.put("type", type);
		data.put("pointer", pointer);
		RequestConfig config = getBaseConfig("rq_add_mark_");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Calls the same addMark handler as addMark, but with type fixed to "2" and no point or
	 * pointer keys. It uses its own request code, rq_adopt_, so the callback can tell this reply
	 * from a scoring one.
	 */
	public void adopt(ProcotolCallBack protocol, BaseProtocolActivity activty,
			final String userid, String groupid, final String topicid) {
		MyLogUtil.e("通过操作", "userid:" + userid + ";groupid:" + groupid
				+ ";topicid:" + topicid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiutopichttpservice");
		data.put("methodName", "addMark");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("topicid", topicid);
		data.put("type", "2");
		RequestConfig config = getBaseConfig("rq_adopt_");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends homerid for groupid to setHomer on behalf of userid; the reply is read as Object.
	 */
	public void setHomer(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String homerid, String groupid) {
		MyLogUtil.e("设置业主", "userid:" + userid + ";homerid:" + homerid
				+ ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "setHomer");
		data.put("userid", userid);
		data.put("homerid", homerid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_set_homer");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Pins the group for userid. setHomeGroupCancelTop sends the same two IDs to the opposite
	 * handler.
	 */
	public void setHomeGroupTop(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("设置群组置顶", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "homeGroupTop");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_set_home_group_top");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Unpins the group through homeGroupCancelTop, with the same fields as setHomeGroupTop.
	 */
	public void setHomeGroupCancelTop(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("设置群组取消置顶", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "homeGroupCancelTop");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_set_home_group_cancel_top");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Fetches the material list for houseid and reads it with MaterialListModel as the element
	 * type.
	 */
	public void getShopList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String houseid) {
		MyLogUtil.e("商品商铺——获取材料清单", "userid:" + userid + ";houseid:"
				+ houseid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "getShopList");
		data.put("userid", userid);
		data.put("houseid", houseid);
		RequestConfig config = getBaseConfig("rq_get_shop_list");

		config.setElement(MaterialListModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * prodouctparam is sent as one string that the caller has already built. The key keeps the
	 * spelling used here, and changing it would change the field name the server receives.
	 */
	public void submitShopList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String prodouctparam, String address, String mobile,
			String name, String groupid) {
		MyLogUtil.e("商品商铺——提交订单", "userid:" + userid + ";prodouctparam:"
				+ prodouctparam + ";address:" + address + ";mobile:" + mobile
				+ ";name:" + name + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "submitShopList");
		data.put("userid", userid);
		data.put("prodouctparam", prodouctparam);
		data.put("address", address);
		data.put("mobile", mobile);
		data.put("name", name);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_submit_shop_list");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads the available group types with GroupTypeModel as the element type; only userid is
	 * sent.
	 */
	public void getGroupType(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("装修——获取群组类型A4、A6、A8", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getGroupType");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_group_type");
		config.setElement(GroupTypeModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Coordinates, address and mobile are strings sent unchanged, with no parsing or range check
	 * here. page replaces the default as in the other paged calls.
	 */
	public void getAroundRoleInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String address, String longitude, String latitude,
			String mobile, String type, int page) {
		MyLogUtil.e("装修——获取附近掌柜", "userid:" + userid + ";address:" + address
				+ ";longitude:" + longitude + ";latitude:" + latitude
				+ ";mobile:" + mobile + ";type:" + type + ";page:" + page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushopkeeperhttpservice");
		data.put("methodName", "getAroundRoleInfo");
		data.put("userid", userid);
		data.put("address", address);
		data.put("longitude", longitude);
		data.put("latitude", latitude);
		data.put("mobile", mobile);
		data.put("type", type);
		data.put("page", page + "");
		RequestConfig config = getBaseConfig("rq_get_around_role_info");

		config.setElement(ShopkeeperModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends the house fields area, rooms, address, username, type and houseid as given to
	 * createGroup, and reads the reply as Object.
	 */
	public void createGroup(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String mobile, String area, String rooms,
			String address, String username, String type, String houseid) {
		MyLogUtil.e("装修——获取附近掌柜", "userid:" + userid + ";mobile:" + mobile
				+ ";area:" + area + ";rooms:" + rooms + ";address:" + address
				+ ";username:" + username + ";type:" + type + ";houseid:"
				+ houseid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "createGroup");
		data.put("userid", userid);
		data.put("mobile", mobile);
		data.put("area", area);
		data.put("rooms", rooms);
		data.put("address", address);
		data.put("username", username);
		data.put("type", type);
		data.put("houseid", houseid);
		RequestConfig config = getBaseConfig("rq_create_group");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads the components for a group with MaterialGroupModel as the element type.
	 */
	public void getElementList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("商品商铺——获取组件", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "getElementList");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_element_list");
		config.setElement(MaterialGroupModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Reads the group's home details as a single GroupInfoModel.
	 */
	public void getHomeInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid) {
		MyLogUtil.e("装修——获取家的装修信息", "userid:" + userid + ";groupid:" + groupid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "getHomeInfo");
		data.put("userid", userid);
		data.put("groupid", groupid);
		RequestConfig config = getBaseConfig("rq_get_home_info");

		config.setCls(GroupInfoModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Paged list from the group handler, read with PostModel as the element type, the same one the
	 * topic lists use.
	 */
	public void listGroup(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, int page) {
		MyLogUtil.e("装修——装修案例", "userid:" + userid + ";page:" + page);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "listGroup");
		data.put("userid", userid);
		data.put("page", page + "");
		RequestConfig config = getBaseConfig("rq_list_group");
		config.setElement(PostModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * status is forwarded to searchShopList as given, and the reply is read with OrderModel as the
	 * element type.
	 */
	public void searchShopList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String status) {
		MyLogUtil.e("商品商铺——查看订单", "userid:" + userid + ";status:" + status);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "searchShopList");
		data.put("userid", userid);
		data.put("status", status);
		RequestConfig config = getBaseConfig("rq_search_shop_list");

		config.setElement(OrderModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Only userid is sent, and the reply is read with TransactionRecordModel as the element type.
	 */
	public void getOrderInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid) {
		MyLogUtil.e("商品商铺——获取交易记录", "userid:" + userid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "getOrderInfo");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_get_order_info");

		config.setElement(TransactionRecordModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends groupid and houseid to chooseGroupStyle; the reply is read as Object.
	 */
	public void chooseGroupStyle(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String groupid, String houseid) {
		MyLogUtil.e("商品商铺——获取交易记录", "userid:" + userid + "groupid:" + groupid
				+ "houseid:" + houseid);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiugrouphttpservice");
		data.put("methodName", "chooseGroupStyle");
		data.put("userid", userid);
		data.put("groupid", groupid);
		data.put("houseid", houseid);
		RequestConfig config = getBaseConfig("rq_choose_group_style");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * money and the receivable fields are strings passed through as given; nothing here converts
	 * or checks the amount.
	 */
	public void extract(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String money, String receivable_type,
			String receivable_account, String type) {
		MyLogUtil.e("支付接口——提现", "userid:" + userid + ";money:" + money
				+ ";receivable_type:" + receivable_type
				+ ";receivable_account:" + receivable_account + ";type:"
				+ type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiupayhttpservice");
		data.put("methodName", "extract");
		data.put("userid", userid);
		data.put("money", money);
		data.put("receivable_type", receivable_type);
		data.put("receivable_account", receivable_account);
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_extract");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends money and type to the recharge handler, with an Object reply.
	 */
	public void recharge(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String money, String type) {
		MyLogUtil.e("支付接口——充值", "userid:" + userid + ";money:" + money
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiupayhttpservice");
		data.put("methodName", "recharge");
		data.put("userid", userid);
		data.put("money", money);
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_recharge");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * The only pay-handler call here that reads a typed reply, a PayModel. orderidlist is sent as
	 * one preformatted string.
	 */
	public void payment(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String money, String pay_type, String orderidlist,
			String type) {
		MyLogUtil.e("支付接口——支付", "userid:" + userid + ";money:" + money
				+ ";pay_type:" + pay_type + ";orderidlist:" + orderidlist
				+ ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiupayhttpservice");
		data.put("methodName", "payment");
		data.put("userid", userid);
		data.put("money", money);
		data.put("pay_type", pay_type);
		data.put("orderidlist", orderidlist);
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_payment");

		config.setCls(PayModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * The request code here is written in upper case, unlike the other codes in this class, so a
	 * callback matching on it must use that exact case. The reply is read with OrderModel as the
	 * element type.
	 */
	public void dealShopList(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String status, String orderid, String point) {
		MyLogUtil.e("商品商铺——处理订单", "userid:" + userid + ";status:" + status
				+ ";orderid:" + orderid + ";point:" + point);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushophttpservice");
		data.put("methodName", "dealShopList");
		data.put("userid", userid);
		data.put("status", status);
		data.put("orderid", orderid);
		data.put("point", point);
		RequestConfig config = getBaseConfig("RQ_DEAL_SHOP_LIST");

		config.setElement(OrderModel.class);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * headimg0 goes only into the files map, not into the data map; every other argument goes into
	 * data.
	 */
	public void submitShopKeeperInfo(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String address, String longitude, String latitude,
			String headimg0, String name, String idcard, String mobile,
			String price1, String price2, String type) {
		MyLogUtil.e("首页帖子列表", "userid:" + userid + ";address:" + address
				+ ";longitude:" + longitude + ";latitude:" + latitude
				+ ";headimg0:" + headimg0 + ";name:" + name + ";idcard:"
				+ idcard + ";mobile:" + mobile + ";price1:" + price1
				+ ";price2:" + price2 + ";type:" + type);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushopkeeperhttpservice");
		data.put("methodName", "submitShopKeeperInfo");
		data.put("userid", userid);
		data.put("address", address);
		data.put("longitude", longitude);
		data.put("latitude", latitude);
		data.put("name", name);
		data.put("idcard", idcard);
		data.put("mobile", mobile);
		data.put("price1", price1);
		data.put("price2", price2);
		data.put("type", type);
		RequestConfig config = getBaseConfig("rq_submit_shop_keeper_info");
		config.setCls(Object.class);
		Map<String, String> file = new HashMap<String, String>();
		// Single-entry file map, built the same way as in updataHeadimg but keyed headimg0.
		file.put("headimg0", headimg0);
		config.setFiles(file);
		config.setData(data);

		task.execute(config);

	}

	/**
	 * Sends price1 and price2 as given to submitPrice; the reply is read as Object.
	 */
	public void submitPrice(ProcotolCallBack protocol, BaseProtocolActivity activty,
			String userid, String price1, String price2) {
		MyLogUtil.e("我——提交收费信息", "userid:" + userid + ";price1:" + price1
				+ ";price2:" + price2);
		BaseAsyncTask task = new BaseAsyncTask(protocol, activty);
		Map<String, String> data = getBaseData();
		data.put("beanName", "zhuangxiushopkeeperhttpservice");
		data.put("methodName", "submitPrice");
		data.put("userid", userid);
		data.put("price1", price1);
		data.put("price2", price2);
		RequestConfig config = getBaseConfig("rq_submit_price");

		config.setCls(Object.class);
		config.setData(data);

		task.execute(config);

	}

}
