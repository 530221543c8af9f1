/*
 * Forwards each question from the SDK to Flutter as the question object's Gson JSON.
 */
package com.cm.live.flutter_live_plugin.listener

import com.talkfun.sdk.HtSdk
import com.talkfun.sdk.module.QuestionEntity

/**
 * 收到提问
 */
class QuestionListenerEventHandler : BaseEventStreamHandler(), HtSdk.HtDispatchQuestionListener {

    override fun receiveQuestion(question: QuestionEntity) = sendJson(question)
}
