/*
 * Maps integer error codes to named constants, grouped by range (common, login, room, device,
 * gateway). A reverse lookup by value falls back to UNKNOWN for any value with no match.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumErrorCode {
    OK(0),

    /** common error code, 256~511 **/
    ERR_COMMAND_NOT_SUPPORTED(0x0100),

    ERR_COMMAND_TIMEOUT( 0x0102),
    ERR_NETWORK_NOT_CONNECT( 0x0103),
    ERR_GATEWAY_NOT_ONLINE(0x0104),
    ERR_DATA_NOT_SAVE(0x0105),
    ERR_USER_NOT_LOGIN(0x0106),
    ERR_NOT_PERMISSION(0x0107),
    ERR_COM_ERR(0x0108),
    ERR_SYSTEM_ERR(0x0109),
    ERR_DATA_JSON_ERR(0x010a),
    ERR_DATA_PARAM_ERR(0x010b),

    /** login error code, 512~767**/
    ERR_USERNAME_ERROR(0x0200),
    ERR_PASSWORD_ERROR(0x0201),
    ERR_SN_ERROR(0x0202),
    ERR_PIN_ERROR(0x0203),
    ERR_USERNAME_EXIST( 0x0204),
    ERR_USER_NOT_EXIST( 0x0205),    // username is not exist
    ERR_LOGIN_FAILED(0x0206),
    ERR_ZW_NETWORK_BUSY(0x0207),
    ERR_UPGRADE_ERR(0x0208),

    /** room error code, 768~1023 **/
    ERR_ROOM_NOT_EXIST(0x0300),
    ERR_ROOMNAME_EXIST(0x0301),

    /** device error code, 1024~1279 **/
    ERR_DEVICE_NOT_EXIST(0x0400),
    ERR_SERVICE_NOT_EXIST(0x0401),

    /** gateway error code, 1280~1535 **/
    ERR_GATEWAY_NOT_EXIST(0x0501),

    UNKNOWN(0xffff);

    private int value;

    EnumErrorCode(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) and scans every constant in turn. For example, 0x0101
     * matches nothing because no constant sits between 0x0100 and 0x0102, so it returns UNKNOWN
     * rather than throwing.
     */
    public static EnumErrorCode valueOf(int value) {
        for (EnumErrorCode type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
