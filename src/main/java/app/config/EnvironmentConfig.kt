package app.config

object EnvironmentConfig {
    /**
     * The defaults of 0 pick production hosts until a setter runs. The setters do no range check.
     */
    private var region: Int = 0
    private var country: Int = 0
    private var environment: Int = 0
    @JvmStatic
    var channel: String = "prod"
        private set

    @JvmStatic
    fun setEnvironment(environment: Int) {
        this.environment = environment
    }

    @JvmStatic
    fun setRegion(region: Int) {
        this.region = region
    }

    @JvmStatic
    fun setCountry(country: Int) {
        this.country = country
    }

    /**
     * 运营后台地址（环境相关）
     */
    @JvmStatic
    fun getTrafficUrl(): String {
        // Setting for runs and tests: app.server.url points the questionnaire's requests at a server on this machine.
        System.getProperty("app.server.url")?.let { return it }
        // Only the traffic URL reads environment. The feedback and rest URLs read region instead.
        return UrlProvider.buildTrafficUrl(environment, country)
    }

    /**
     * APP 静态反馈模块地址（环境 + 地区）
     */
    @JvmStatic
    fun getFeedbackUrl(): String {
        return UrlProvider.buildFeedbackUrl(region, country)
    }

    /**
     * APP 动态配置模块地址（环境 + 地区）
     */
    @JvmStatic
    fun getRestUrl(): String {
        return UrlProvider.buildRestUrl(region, country)
    }
}
