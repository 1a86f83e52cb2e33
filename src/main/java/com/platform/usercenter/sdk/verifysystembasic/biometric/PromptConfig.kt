package com.platform.usercenter.sdk.verifysystembasic.biometric

/**
 * 生物识别内容参数
 */
class PromptConfig private constructor(builder: PromptConfig.Builder) {
    /*
     * String that appears on the title of the prompt.
     */
    val mTitle = builder.mTitle

    /*
     * Optional String that appears under the prompt's title.
     */
    val mSubTitle = builder.mSubTitle

    /*
     * Optional String that appears inside the prompt, giving a brief description of what the user
     * is supposed to do.
     */
    val mDesc = builder.mDesc

    /*
     * Whether an extra confirmation step is required; always false here.
     */
    val mIsConfirmationRequired = false

    /*
     * String that's displayed on a button that, if tapped, dismisses the prompt.
     */
    val mNegativeButtonText = builder.mNegativeButtonText

    /**
     * Optional String that's get aesAlgorithm name of the prompt.
     */
    val algorithmName = builder.algorithmName

    /**
     * Optional String that's get aesSec of the prompt.
     */
    val aesSec = builder.aesSec

    /**
     * Optional String that's get randomCode of the prompt.
     */
    val randomCode = builder.randomCode
    /**
     * 用于生物识别的构建参数
     */
    class Builder {
        /**
         * Setters are private, so values can only be set through the chained methods below. Every
         * field stays null until its method is called.
         */
        var mTitle: String? = null
            private set

        var mSubTitle: String? = null
            private set

        var mDesc: String? = null
            private set
        /**
         * PromptConfig never reads this field; its mIsConfirmationRequired is always false.
         */
        var mIsConfirmationRequired: Boolean = false
            private set

        /**
         * Left null if negativeButtonText() is never called.
         */
        var mNegativeButtonText: String? = null
            private set

        // 算法名称
        var algorithmName: String? = null
            private set

        // 密钥
        var aesSec: String? = null
            /**
             * Stored as given; an empty string is kept and not checked here.
             */
            private set

        // 随机鉴权标识码
        var randomCode: String? = null
            /**
             * Stored as given, like aesSec.
             */
            private set

        /**
         * Defines the text that will appear on the title.
         *
         * @param title The text that will appear on the title.
         * @return The builder object with this parameter set.
         */
        fun title(title: String): Builder {
            // Each method returns this so calls can be chained; calling one twice keeps the last
            // value.
            mTitle = title
            return this
        }

        /**
         * Defines the text that will appear under the title.
         *
         * @param subTitle The text that will appear under the title.
         * @return The builder object with this parameter set.
         */
        fun subTitle(subTitle: String): Builder {
            mSubTitle = subTitle
            return this
        }

        /**
         * Defines the text that describing what the user should do with the biometric sensor.
         *
         * @param desc The text that describing what the user should do with the biometric sensor.
         * @return The builder object with this parameter set.
         */
        fun desc(desc: String): Builder {
            mDesc = desc
            return this
        }

        /**
         * Sets whether the user must explicitly confirm successful authentication.
         *
         * @param confirmationRequired Indicates whether the user must explicitly confirm successful
         * authentication.
         * @return The builder object with this parameter set.
         */
        fun confirmationRequired(confirmationRequired: Boolean): Builder {
            // The stored value has no effect on the built PromptConfig, whose flag stays false.
            mIsConfirmationRequired = confirmationRequired
            return this
        }

        /**
         * Defines the negative button text.
         *
         * @param negativeButtonText The text that will appear on the negative button of the dialog.
         * @return The builder object with this parameter set.
         */
        fun negativeButtonText(negativeButtonText: String): Builder {
            mNegativeButtonText = negativeButtonText
            return this
        }

        /**
         * Sets the aesSec.
         *
         * @param aesSec aesSec.
         * @return The builder object with this parameter set.
         */
        fun aesSec(aesSec: String): Builder {
            // this is needed because the parameter hides the property of the same name.
            this.aesSec = aesSec
            return this
        }

        /**
         * Sets the algorithmName.
         *
         * @param algorithmName the algorithm name.
         * @return The builder object with this parameter set.
         */
        fun algorithmName(algorithmName: String): Builder {
            this.algorithmName = algorithmName
            return this
        }

        /**
         * Sets the randomCode.
         *
         * @param randomCode randomCode.
         * @return The builder object with this parameter set.
         */
        fun randomCode(randomCode: String): Builder {
            this.randomCode = randomCode
            return this
        }

        /**
         * Builds the `PromptConfig` object.
         *
         * @return `PromptConfig` object.
         */
        fun create(): PromptConfig {
            // Values are copied into PromptConfig's vals here. Builder changes made after create()
            // do not alter an already built config, so one builder can build several configs.
            return PromptConfig(this)
        }
    }
}
