package family.api

import app.member.api.MemberApi
import com.coloros.familyguard.common.network.ApiService

/**
 * ApiHolder provides access to the MemberApi.
 * A new instance is obtained from ApiService on each access.
 */
object ApiHolder {
    /**
     * Not cached here; keep the returned instance locally to reuse it.
     */
    val api: MemberApi
        get() = ApiService.createService(MemberApi::class.java)
}
