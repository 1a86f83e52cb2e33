/*
 * Converts follow-content responses into FollowPermission values, copying familyId, observerUserId
 * and subscribeContent and attaching the caller's vaid.
 */
package app.follow

import app.data.FollowPermission
import com.coloros.melrelio.common.member.bean.ListdFollowContentResponse

/**
 * [ListdFollowContentResponse] 转换为 [FollowPermission]
 *
 */
object FollowContentMapper {
    fun toFollowContent(response: ListdFollowContentResponse, vaid: String) : FollowPermission {
        return FollowPermission(response.familyId, vaid, response.observerUserId, response.subscribeContent)
    }

    fun toFollowContentList(response: List<ListdFollowContentResponse>, vaid: String) : List<FollowPermission> {
        // Keeps input order and size, so an empty list gives an empty list, and every item gets
        // the same vaid.
        return response.map {
            toFollowContent(it, vaid)
        }
    }
}
