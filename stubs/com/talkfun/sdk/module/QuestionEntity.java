// Stand-in for the live SDK's question.
package com.talkfun.sdk.module;

public class QuestionEntity {
    public String id, nickname, content;
}
