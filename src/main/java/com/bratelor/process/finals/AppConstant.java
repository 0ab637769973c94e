/*
 * Holds string key names. Each value is its constant's name in lowercase, with one exception.
 */
package com.bratelor.process.finals;

public interface AppConstant {
	String KEY_VERSION = "key_version";
	String KEY_HOMEINFO = "key_homeinfo";
	String KEY_RELEASE_FLAG = "key_release_flag";
	String KEY_RELEASE_MODEL = "key_release_model";
	String KEY_DELETE_GROUP = "key_delete_group";
	String KEY_CREATE_GROUP_TIME = "key_create_group_time";
	String KEY_DECORATION_INFO = "key_decoration_info";
	String KEY_IS_FIRST_DECORATION_INFO = "key_is_first_decoration_info";
	String KEY_IS_FIRST="key_is_first";
	
	String KEY_LOCALE = "key_locale";
	String KEY_STYLE = "key_style";
	
	String KEY_USERINFO = "key_userinfo";
	String KEY_RELEASE = "key_release";
	String KEY_TOPIC_LIST_NULL = "key_topic_list_null";
	String KEY_ISPIC="key_ispic";
	
	String KEY_ISLEADER = "key_isleader";
	
	/**
	 * The value is "key_msgsend", which does not follow the constant's own name.
	 */
	String KEY_CAN_MSG_SEND = "key_msgsend";
}
