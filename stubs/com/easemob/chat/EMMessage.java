// Stand-in for the Easemob IM SDK's (com.easemob.chat, not served) EMMessage: a chat message. No IM server is
// reachable in this build, so none is ever received.
package com.easemob.chat;

public class EMMessage {
}
