/*
 * Builds a fixed catalogue of privacy information as a list of titled groups. Each group holds
 * items that are either leaf entries or categories, and a category wraps a further list of
 * entries. Every text is looked up from string resources through the application context. The
 * whole list is built once, when the object is first accessed, so its strings keep the locale in
 * effect at that moment. PrivacyInfoItem is the shared base type, so code that reads groups must
 * check each item's type to tell a category from an entry.
 */
package com.coloros.familyguard.settings

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.R

/**
 * Because this is a Kotlin object, groups is one shared instance. Its initializer, and every
 * resource lookup in it, runs on first access to the object, not at app start.
 */
object PrivacyInfoData {

    /**
     * Falls back to an empty string when no application context is available. Because groups is
     * built only once, such a fallback stays in every affected title and text for the life of the
     * process.
     */
    private fun getResourceString(resId: Int): String {
        return BaseApplication.getAppContext()?.getString(resId) ?: ""
    }

    /**
     * Top-level section. The title is nullable, although every group built below passes a resource
     * string. The list may mix entries and categories, in the order written. As a data class it
     * compares by title and list, but the items themselves compare by identity, since
     * PrivacyInfoItem and its subclasses override neither equals nor hashCode.
     */
    data class PrivacyInfoGroup(val title: String?, val list: List<PrivacyInfoItem>) {
        /**
         * The items in the list print with the default Object toString (class name plus hash),
         * because none of the item classes override it.
         */
        override fun toString(): String {
            return "Group(title=$title, list=$list)"
        }
    }

    /**
     * Common base that carries only the title. It is open so that categories and entries can sit
     * side by side in the same group list.
     */
    open class PrivacyInfoItem(val title: String)

    /**
     * Sub-heading inside a group. Its list is typed to PrivacyInfoEntry, so nesting stops at one
     * level and a category cannot hold another category.
     */
    class PrivacyInfoCategory(title: String, val list: List<PrivacyInfoEntry>) : PrivacyInfoItem(title)

    /**
     * Leaf row with purpose and scene texts. collectInfo and info default to "/", and every entry
     * built in groups keeps those defaults, since each call passes only title, purpose and scene.
     */
    class PrivacyInfoEntry(
        title: String,
        val usePurpose: String,
        val useScene: String,
        val collectInfo: String = "/",
        val info: String = "/"
    ) : PrivacyInfoItem(title)

    /**
     * Five groups in fixed order. Basic information has 8 entries, private information has 1, and
     * user information has 4. Usage information has two entries, then a category of 5 entries,
     * then a final entry. Device attributes holds two categories with 10 and 2 entries. Many rows
     * reuse the same purpose and scene resources, so editing one of those strings changes every
     * row that points to it. For example, address, bank_account and alipay_account all share one
     * purpose/scene pair, and every device and internet row shares another.
     */
    val groups: List<PrivacyInfoGroup> = listOf(
        PrivacyInfoGroup(
            getResourceString(R.string.users_basic_information), listOf(
                PrivacyInfoEntry(getResourceString(R.string.settings_name), getResourceString(R.string.name_purpose_info), getResourceString(R.string.name_scene_info)),
                PrivacyInfoEntry(getResourceString(R.string.id_number), getResourceString(R.string.id_purpose_info), getResourceString(R.string.id_scene_info)),
                PrivacyInfoEntry(
                    getResourceString(R.string.video_call_login_phone),
                    getResourceString(R.string.phone_number_email_purpose_info),
                    getResourceString(R.string.phone_number_email_scene_info)
                ),
                PrivacyInfoEntry(getResourceString(R.string.email), getResourceString(R.string.name_purpose_info), getResourceString(R.string.name_scene_info)),
                PrivacyInfoEntry(getResourceString(R.string.register_sms_content), getResourceString(R.string.text_purpose_info), getResourceString(R.string.text_scene_info)),
                PrivacyInfoEntry(
                    getResourceString(R.string.address),
                    getResourceString(R.string.address_bank_account_alipay_account_purpose_info),
                    getResourceString(R.string.address_bank_account_alipay_account_scene_info)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.bank_account),
                    getResourceString(R.string.address_bank_account_alipay_account_purpose_info),
                    getResourceString(R.string.address_bank_account_alipay_account_scene_info)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.alipay_account),
                    getResourceString(R.string.address_bank_account_alipay_account_purpose_info),
                    getResourceString(R.string.address_bank_account_alipay_account_scene_info)
                )
            )
        ),
        PrivacyInfoGroup(
            getResourceString(R.string.users_private_information), listOf(
                PrivacyInfoEntry(
                    getResourceString(R.string.member_share_data_health_title), getResourceString(R.string.health_purpose_info), getResourceString(R.string.health_scene_info)
                )
            )
        ),
        PrivacyInfoGroup(
            getResourceString(R.string.users_information), listOf(
                PrivacyInfoEntry(
                    getResourceString(R.string.picture), getResourceString(R.string.create_family_album), getResourceString(R.string.album_shared_album)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.video_document), getResourceString(R.string.create_family_album), getResourceString(R.string.album_shared_album)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.personal_info_schedule_info),
                    getResourceString(R.string.calendar_purpose_info),
                    getResourceString(R.string.calendar_scene_info)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.personal_info_leave_message_info),
                    getResourceString(R.string.note_purpose_info),
                    getResourceString(R.string.note_scene_info)
                )
            )
        ),
        PrivacyInfoGroup(
            getResourceString(R.string.users_use_information), listOf(
                PrivacyInfoEntry(
                    getResourceString(R.string.functional_operating_behavior),
                    getResourceString(R.string.function_error_purpose_info),
                    getResourceString(R.string.function_error_scene_info)
                ),
                PrivacyInfoEntry(
                    getResourceString(R.string.error_or_crash_time_information),
                    getResourceString(R.string.function_error_purpose_info),
                    getResourceString(R.string.function_error_scene_info)
                ),
                PrivacyInfoCategory(
                    getResourceString(R.string.app_operation_data), listOf(
                        PrivacyInfoEntry(
                            getResourceString(R.string.geofence_settings),
                            getResourceString(R.string.app_run_purpose_info),
                            getResourceString(R.string.app_run_scene_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.settings_phone_time_usage),
                            getResourceString(R.string.app_run_purpose_info),
                            getResourceString(R.string.app_run_scene_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.type_restriction), getResourceString(R.string.app_run_purpose_info), getResourceString(R.string.app_run_scene_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.location_info), getResourceString(R.string.app_run_purpose_info), getResourceString(R.string.app_run_scene_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.app_use_true), getResourceString(R.string.app_run_purpose_info), getResourceString(R.string.app_run_scene_info)
                        )
                    )
                ),
                PrivacyInfoEntry(getResourceString(R.string.security_data), getResourceString(R.string.safe_purpose_info), getResourceString(R.string.app_run_scene_info))
            )
        ),
        PrivacyInfoGroup(
            getResourceString(R.string.device_attribute_info), listOf(
                PrivacyInfoCategory(
                    getResourceString(R.string.device_info), listOf(
                        PrivacyInfoEntry(
                            getResourceString(R.string.device_id), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.serial_number), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.brand), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.model), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.system_version),
                            getResourceString(R.string.device_info_scene_info),
                            getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.base_band_version),
                            getResourceString(R.string.device_info_scene_info),
                            getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.kernel_version), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.device_type), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.region_code), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.current_language), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        )
                    )
                ),
                PrivacyInfoCategory(
                    getResourceString(R.string.internet_info), listOf(
                        PrivacyInfoEntry(
                            getResourceString(R.string.carrier_info), getResourceString(R.string.device_info_scene_info), getResourceString(R.string.device_info_purpose_info)
                        ),
                        PrivacyInfoEntry(
                            getResourceString(R.string.network_protocol_version),
                            getResourceString(R.string.device_info_scene_info),
                            getResourceString(R.string.device_info_purpose_info)
                        )
                    )
                )
            )
        )
    )
}
