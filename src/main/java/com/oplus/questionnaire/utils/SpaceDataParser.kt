/*
 * Converts a space data response into Room entities, one SpaceDataEntity per service content
 * entry. Each entry's content JSON is parsed with Gson into a Content, from which the code derives
 * a template name, a display position, text and image lists, and link settings. These are packed
 * into a ContentInfo that is serialized back to JSON for the entity's content column. Module id
 * and timestamp come from the response and are shared by all entities, and a null data block
 * yields an empty list.
 */
package com.oplus.questionnaire.utils

import com.google.gson.Gson
import com.oplus.questionnaire.data.bean.Content
import com.oplus.questionnaire.data.bean.ContentInfo
import com.oplus.questionnaire.data.bean.ImageInfo
import com.oplus.questionnaire.data.bean.SpaceDataResponse
import com.oplus.questionnaire.data.bean.TextInfo
import com.oplus.questionnaire.data.entity.SpaceDataEntity

object SpaceDataParser {

    fun toSpaceDataEntities(response: SpaceDataResponse): ArrayList<SpaceDataEntity> {
        val data = response.data
        val moduleId = data?.moduleId
        val timestamp = data?.timestamp

        val spaceDataList = ArrayList<SpaceDataEntity>()
        // A null entry still becomes an entity, with serviceId, version and every content-derived
        // field left at their defaults.
        data?.serviceContentsInfos?.forEach { serviceContentInfo ->
            var content: Content? = null
            serviceContentInfo?.content?.let {
                // Gson throws on malformed JSON and nothing here catches it, so one bad entry ends
                // the whole parse. A null content field leaves content null.
                content = Gson().fromJson(it, Content::class.java)
            }

            // Only materialType 1 and 3 are mapped. Any other value, or no content at all, gives
            // an empty template name, which skips both the card and the banner title rules below.
            val templateName = when (content?.materialType) {
                1 -> "card"
                3 -> "banner"
                else -> ""
            }
            val position =
                    if (content?.operatePositions.isNullOrEmpty()) {
                        0
                    } else {
                        content!!.operatePositions!![0].sort
                    } ?: 0

            val textInfoList = ArrayList<TextInfo>().apply {
                content?.let {
                    when {
                        // Card titles come from the content itself and banner titles from its
                        // attributes below. Entries keep their insertion order: title, desc, then
                        // buttons for cards, and buttons before title and desc for banners.
                        templateName == "card" -> {
                            if (it.title != null) {
                                TextInfo().apply {
                                    text = it.title
                                    type = "title"
                                    add(this)
                                }
                            }
                            if (it.desc != null) {
                                TextInfo().apply {
                                    text = it.desc
                                    type = "desc"
                                    add(this)
                                }
                            }
                        }
                    }
                    val attributesSdk = it.convertAttributes()
                    attributesSdk?.let { attribute ->
                        if (attribute.closeBtnText != null) {
                            TextInfo().apply {
                                text = attribute.closeBtnText
                                type = "btnClose"
                                add(this)
                            }
                        }
                        if (attribute.jumpText != null) {
                            TextInfo().apply {
                                text = attribute.jumpText
                                type = "btnJump"
                                add(this)
                            }
                        }
                        when {
                            templateName == "banner" -> {
                                if (attribute.masterTitle != null) {
                                    TextInfo().apply {
                                        text = attribute.masterTitle
                                        color = attribute.masterTitleFontColor
                                        type = "title"
                                        add(this)
                                    }
                                }
                                if (attribute.slaveTitle != null) {
                                    TextInfo().apply {
                                        text = attribute.slaveTitle
                                        color = attribute.slaveTitleFontColor
                                        type = "desc"
                                        add(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            val imageInfoList = ArrayList<ImageInfo>().apply {
                content?.let {
                    // At most one image entry is created, and only when picUrl is set; darkPicUrl
                    // may still be null.
                    it.picUrl?.let { picUrl ->
                        ImageInfo().apply {
                            this.picUrl = picUrl
                            darkPicUrl = it.darkPicUrl
                            type = "image_bg"
                            add(this)
                        }
                    }
                }
            }

            val contentInfo = ContentInfo().apply {
                this.textInfoList = textInfoList
                this.imageInfoList = imageInfoList
                // convertAttributes is called a second time here. When it returns null, the link
                // fields keep ContentInfo's own defaults.
                content?.convertAttributes()?.let {
                    this.linkType = it.linkType ?: 0
                    this.linkUrl = it.linkUrl
                    this.linkTitle = it.hLinkTitle
                    this.containTitle = it.isContainTitle ?: false
                    this.bakLinkUrl = it.bakLinkUrl
                    this.closeBtn = it.isCloseBtn
                    // isBanner true selects Banner1 and false selects Banner2, independently of
                    // templateName.
                    this.type = if (it.isBanner) "Banner1" else "Banner2"
                }
            }

            // safmoduleName is always stored empty, and content holds the rebuilt ContentInfo JSON
            // rather than the raw content string.
            spaceDataList.add(
                    SpaceDataEntity(
                            serviceId = serviceContentInfo?.serviceId ?: 0,
                            moduleId = moduleId ?: "",
                            timestamp = timestamp ?: "",
                            version = serviceContentInfo?.version ?: 0,
                            templateName = templateName,
                            safmoduleName = "",
                            operatePositionSort = position,
                            content = Gson().toJson(contentInfo),
                            contentTypeId = content?.contentTypeId ?: 0,
                            antifatigueExposureMax = content?.antifatigueExposureMax ?: 0,
                            filletSize =
                                data.filletSizeConf?.let { filletSizeConf ->
                                    content?.materialType?.let { materialType ->
                                        val needCutTemplateTypes =
                                            filletSizeConf.needCutTemplateTypes
                                        // The fillet size applies only when the config lists this
                                        // materialType. For example, needCutTemplateTypes [3] with
                                        // filletSize 8 gives 8F for a banner and 0F for a card. A
                                        // missing config or a missing materialType also gives 0F.
                                        if (needCutTemplateTypes!=null&&materialType in needCutTemplateTypes) {
                                            filletSizeConf.filletSize
                                        } else {
                                            0F
                                        }
                                    }
                                }?:0F
                    )
            )
        }
        return spaceDataList
    }
}
