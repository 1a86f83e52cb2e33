/*
 * Carries a refresh notice naming the service and source that changed, with refreshType set to one
 * of the three TYPE_ constants.
 */
package com.oplus.questionnaire.data.update

class UpdateModel(val serviceId: Int?, val source: String?, val refreshType: Int) {

    companion object {

        const val TYPE_SURVEY_SUBMITTED = 0
        const val TYPE_UPDATE_SPACE = 1
        const val TYPE_IGNORE_CARD = 2
    }

    override fun toString(): String {
        return "UpdateModel(serviceId=$serviceId, source=$source, refreshType=$refreshType)"
    }
}
