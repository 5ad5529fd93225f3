/*
 * Names the WebSocket lifecycle event carried by each published WSClientMsg; code is the matching
 * handler method name and desc says when it fires.
 */
package run.iget.webcoket.enums;

public enum WsMethod {
    ON_CONNECT("onAfterHandshaked","握手成功后触发该方法"),
    ON_TEXT("onText","当收到Opcode.TEXT消息时，执行该方法。"),
    ON_CLOSE("onClose","当收到Opcode.CLOSE时，执行该方法");
    String code;
    String desc;
    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    WsMethod(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
