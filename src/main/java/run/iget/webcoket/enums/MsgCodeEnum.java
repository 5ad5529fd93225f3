/*
 * A plain holder of a string code, returned through BaseEnum, and a description, both fixed by the
 * constructor.
 */
package run.iget.webcoket.enums;

import run.iget.framework.common.enums.BaseEnum;

public class MsgCodeEnum implements BaseEnum<String> {
    private String code;
    private String desc;

    @Override
    public String getCode() {
        return code;
    }
    public String getDesc(){
        return desc;
    }
    public MsgCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
