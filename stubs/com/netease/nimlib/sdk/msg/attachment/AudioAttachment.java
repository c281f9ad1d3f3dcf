// Stand-in for the NetEase IM SDK's AudioAttachment (the code only tests for it; no audio message is built here).
package com.netease.nimlib.sdk.msg.attachment;

public abstract class AudioAttachment implements MsgAttachment {
}
