/*
 * Maps numeric environment, region and country selectors to fixed base URLs for three backends.
 * The methods keep no state, so equal inputs always give the same string.
 */
package app.config

object UrlProvider {
    /**
     * 运营后台地址（环境相关）
     */
    fun buildTrafficUrl(environment: Int, country: Int): String {
        // Only environment 1 picks the test host; every other value, including 0, picks the
        // production host.
        return if (environment == 1) {
            "http://traffic-operation-test.test-server.example/"
        } else {
            "https://traffic-operation-cn.ops-server.example/"
        }
    }

    /**
     * APP 静态反馈模块地址（环境 + 地区）
     */
    fun buildFeedbackUrl(region: Int, country: Int): String {
        // Region 0 chooses by country (1, 2, 3, else a default), region 1 singles out only country
        // 3, and region 2 does not look at country. Any other region gets the same host as region
        // 0 with an unlisted country.
        return when (region) {
            0 -> when (country) {
                1 -> "https://static-in-feedback.prod-server.example"
                2 -> "https://static-vn-feedback.prod-server.example"
                3 -> "https://static-sg-feedback.prod-server.example"
                else -> "https://static-cn-feedback.cn-server.example"
            }

            1 -> {
                if (country == 3) {
                    "https://static-test-sg-feedback.test-server.example"
                } else {
                    // 默认测试地址
                    "https://feedbackmobile.test-server.example"
                }
            }

            2 -> "https://feedbackmobiledev.test-server.example"
            else -> "https://static-cn-feedback.cn-server.example"
        }
    }

    /**
     * APP 动态配置模块地址（环境 + 地区）
     */
    fun buildRestUrl(region: Int, country: Int): String {
        // This follows the same region and country branching as buildFeedbackUrl. For example,
        // region 1 with country 2 falls to the default test host, and region 1 with country 3 gets
        // its own host.
        return when (region) {
            0 -> when (country) {
                1 -> "https://rest-in-feedback.prod-server.example"
                2 -> "https://rest-vn-feedback.prod-server.example"
                3 -> "https://rest-sg-feedback.prod-server.example"
                else -> "https://rest-cn-feedback.cn-server.example"
            }

            1 -> {
                if (country == 3) {
                    "https://rest-test-sg-feedback.test-server.example"
                } else {
                    // 默认测试地址
                    "https://rest-test-feedback.test-server.example"
                }
            }

            2 -> "https://feedbackmobiledev.test-server.example"
            else -> "https://rest-cn-feedback.cn-server.example"
        }
    }
}
