/*
 * Applies an agreed follow subscription: dealInstructionAgree builds one FollowPermission from the
 * instruction and the parsed bean, pushes it to the usage repository when one is given, and then
 * inserts it through FollowPermissionManager. Being suspend, it must be called from a coroutine.
 */
package com.coloros.melrelio.notification.headsupnotification

import android.content.Context
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForChildBean
import com.coloros.timemanagement.util.UsageRepository2
import app.data.FollowPermission

/**
 * Syncs the agreed follow permission to the usage repository, then stores it locally.
 */
internal suspend fun dealInstructionAgree(
    context: Context,
    usageRepository: UsageRepository2?,
    instruction: Instruction, bean: InstructionAnotherSubscribeForChildBean
) {
    // senderUserId must be non-null; a null value throws NullPointerException before anything is
    // synced or stored.
    val permission = FollowPermission(
        instruction.familyId, OpenIdManager.getVaid(false),
        instruction.senderUserId!!, bean.subscribeContent
    )
    // With a null repository the sync is skipped, but the local insert below still runs.
    usageRepository?.syncPermission(
        context,
        permission.familyId,
        permission.vaid,
        permission.observerUserId,
        permission.followContent
    )
    FollowPermissionManager.insertPermission(permission)
}
