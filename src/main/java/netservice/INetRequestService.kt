package netservice

import com.coloros.sharescreen.request.model.bean.BaseResponse
import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The share-screen server's one call form: NetBuild posts the encrypted, signed JSON body
 * (aesKey + data) to a path under its base URL, with the signature and the seconds timestamp it
 * was signed with. The reply is code/msg with the payload left as JSON, which NetBuild reads into
 * the bean that each endpoint answers with.
 */
interface INetRequestService {
    @POST
    fun request(
        @Url url: String,
        @Body json: String,
        @Header("sign") sign: String,
        @Header("timestamp") ts: Int
    ): Observable<BaseResponse<JsonElement>>
}
