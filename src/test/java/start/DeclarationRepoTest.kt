package start

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.privacy.data.DeclarationRepo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The consent rule of the privacy declaration (S3, S4): first start asks, acceptance is kept, withdrawal asks again. */
@RunWith(RobolectricTestRunner::class)
class DeclarationRepoTest {
    @Test
    fun firstStartAsksAcceptanceKeepsWithdrawalAsksAgain() = runBlocking {
        BaseApplication.context = RuntimeEnvironment.getApplication()
        val repo = DeclarationRepo()

        assertFalse(repo.getShowUserNotice().first())
        assertTrue(repo.getPrivacyUpdateAgreementFlow().first())

        repo.setShowUserNotice(true)
        assertTrue(repo.getShowUserNotice().first())
        assertFalse(repo.getPrivacyUpdateAgreementFlow().first())

        repo.clearPrivacyAgreement()
        assertFalse(repo.getShowUserNotice().first())
        assertTrue(repo.getPrivacyUpdateAgreementFlow().first())
    }
}
