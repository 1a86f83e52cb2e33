/*
 * Defines the typed DataStore Preferences keys that the app's stored settings are read and written
 * through, gathered in one singleton so every access to a setting uses the same name and value
 * type. Each key pairs an on-disk name with a type: boolean, int, long, string or string set.
 * Renaming a key or changing its type leaves values already written under the old pair unreachable
 * through the new key. The object holds nothing but these constants, and instance returns the
 * object itself.
 */
package app.preferences

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/** 存储持久化数据的key集合 */
object PreferenceKeys {
	// The name some callers reach the keys through.
	val instance: PreferenceKeys get() = this


	/**
	 * The string arguments are the names stored on disk and mix snake_case with camelCase, so each
	 * must stay exactly as written for existing data to be found.
	 */
	val showUserNoticeKey = booleanPreferencesKey("is_show_user_notice")
	val userAgreementVersionKey = intPreferencesKey("user_agreement_version")
	/**
	 * Token validity is an int key, not a boolean, so any read or write of it must use this same
	 * int key.
	 */
	val userTokenValidKey = intPreferencesKey("user_token_valid")
	val userTokenKey = stringPreferencesKey("userToken")
	val loginFailCodeKey = intPreferencesKey("login_fail_code")
	/**
	 * Family ids use long keys, so reads of them yield Long values, or null when nothing has been
	 * stored.
	 */
	val familyIdKey = longPreferencesKey("familyId")
	val dissolveFamilyIdKey = longPreferencesKey("dissolveFamilyId")
	val familyNameKey = stringPreferencesKey("familyName")
	val pushTokenKey = stringPreferencesKey("pushToken")
	val vaidKey = stringPreferencesKey("vaid")
	val userIdKey = stringPreferencesKey("userId")
	val userNameKey = stringPreferencesKey("userName")
	val firstEnterInCurrentFamilyKey = booleanPreferencesKey("is_first_enter_in_current_family")
	val networkAllowKey = booleanPreferencesKey("network_allow")
	val accountAuthedKey = booleanPreferencesKey("is_account_authed")
	val receiveFamilyInviteKey = longPreferencesKey("receiveFamilyInvite")
	val inviteFamilyNameKey = stringPreferencesKey("inviteFamilyName")
	val inviteFamilyAvatarKey = stringPreferencesKey("inviteFamilyAvatar")
	/**
	 * A string set stores no order and folds duplicate entries into one.
	 */
	val appLimitDelayKey = stringSetPreferencesKey("appLimitDelay")
	val inviteDialogShowKey = intPreferencesKey("inviteDialogShow")

	val lastShowAppTimeKey = longPreferencesKey("time_last_show_app")

	val calendarCardCountReportTimeKey = longPreferencesKey("calendar_card_count_report_time")
	val albumCardCountReportTimeKey = longPreferencesKey("album_card_count_report_time")

	val videoCallAuthKey = booleanPreferencesKey("video_call_auth")

	val systemVersionKey = intPreferencesKey("system_version")

	val userExperiencePlanKey = booleanPreferencesKey("user_experience_plan")

	private val notifyOpenUsageTimeKey = longPreferencesKey("notify_open_usage_time")
	@JvmField
	val notifyOpenLocationTimeKey = longPreferencesKey("notify_open_location_time")
	val classifyByAgeKey = stringPreferencesKey("classify_by_age")

	/**
	 * These member card settings are single string values, so any list they hold must be encoded
	 * into one string by the code that writes it.
	 */
	val memberCardSortPositionKey = stringPreferencesKey("member_card_sort_position")
	val memberCardSortGuidesKey = booleanPreferencesKey("member_card_sort_guides")
	val memberCardHideListKey = stringPreferencesKey("member_card_hide_list")

	/**
	 * Unlike the other time keys here, which are longs, this sync time is kept as a string.
	 */
	val memberCardSortAndHideSyncTimeKey = stringPreferencesKey("member_card_sort_and_hide_sync_time")
	val memberCardSortGuideTipsKey = booleanPreferencesKey("member_card_sort_guide_tips")
	val membersCountKey = intPreferencesKey("members_count")
	val shareDataHistoryKey = stringPreferencesKey("share_data_history")
	val healthAuthTimeKey = longPreferencesKey("health_auth_time")
	val followStatusKey = booleanPreferencesKey("follow_status")
	val homeHealthDataPermissionCountKey = intPreferencesKey("home_health_data_permission_count")

	/**
	 * The backup_ names differ from the primary keys above, so backup copies never overwrite the
	 * live userId or notice values.
	 */
	val backupUserIdKey = stringPreferencesKey("backup_userid")
	val backupIsShowNoticeKey = booleanPreferencesKey("backup_is_show_notice")
	val backupNoticeVersionKey = intPreferencesKey("backup_notice_version")
	val backupAppVersionCodeKey = intPreferencesKey("backup_app_version_code")

	private val xiaobuPackageKey = stringPreferencesKey("xiaobu_package")

	val requestPermissionLocationKey = booleanPreferencesKey("request_permission_location")
	val requestPermissionCalendarKey = booleanPreferencesKey("request_permission_calendar")
	val requestPermissionMediaKey = booleanPreferencesKey("request_permission_media")
}
