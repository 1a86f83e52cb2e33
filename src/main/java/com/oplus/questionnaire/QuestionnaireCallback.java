/*
 * Callback interface delivering a result code, message and data string to its implementer.
 */
package com.oplus.questionnaire;

public interface QuestionnaireCallback {
    void callback(int resultCode, String message, String data);

}
